/*
 * Shows the account tab. initView looks up the views and sends the four navigation buttons to
 * onClick. onResume rereads the user info from ApplicationConfig every time the tab resumes,
 * showing either the profile block (name, email, avatar, cover, new-notification dot) or the
 * signed-out block. It also starts a user-info sync when the data is not synchronized. onClick
 * maps each button id to the screen it opens.
 */
package co.renrinex.genie.android.home;

import android.base.library.FragmentBase;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import co.renrinex.genie.android.ApplicationConfig;
import co.renrinex.genie.android.R;
import co.renrinex.genie.android.home.signin.ActivitySignIn;
import co.renrinex.genie.android.models.UserInfo;

import com.bumptech.glide.Glide;

/**
 * Tab with various user account related navigation options.
 */
public class FragmentTabAccount extends FragmentBase implements View.OnClickListener {

    // Attributes.

    // Login-logout states.
    private View viewSignIn;
    /**
     * viewSignIn is the block shown while logged in; viewSignOut is shown only when the user is
     * not logged in.
     */
    private View viewSignOut;

    // Login data.
    private TextView textProfileName;
    private TextView textProfileEmail;

    // Profile cover and image.
    private ImageView imageProfile;
    private ImageView imageCover;

    // Items.
    private View    buttonTickets;
    private View    buttonNotifications;
    /**
     * Shown or hidden on each resume, from ApplicationConfig.isHasNewNotification, but only while
     * logged in.
     */
    private View    notificationIndicator;


    // Fragment lifecycle and UI

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_account;
    }

    /**
     * onResume uses every field set here, so each id looked up must exist in fragment_account.
     */
    @Override
    protected void initView(LayoutInflater inflater, View contentView, Bundle savedInstanceState) {

        // Init states.
        viewSignIn  = contentView.findViewById(R.id.layoutSignIn);
        viewSignOut = contentView.findViewById(R.id.layoutSignOut);

        // Init profile views.
        textProfileName     = (TextView) contentView.findViewById(R.id.textProfileName);
        textProfileEmail    = (TextView) contentView.findViewById(R.id.textProfileEmail);

        imageProfile        = (ImageView) contentView.findViewById(R.id.imgProfile);
        imageCover          = (ImageView) contentView.findViewById(R.id.imgCover);

        // Init list items.
        buttonTickets       = contentView.findViewById(R.id.button_tickets);
        buttonNotifications = contentView.findViewById(R.id.button_notifications);

        buttonTickets.setOnClickListener(this);
        buttonNotifications.setOnClickListener(this);

        // Init notification indicator.
        notificationIndicator = contentView.findViewById(R.id.notification_indicator);

        // These two buttons are not kept in fields because only their clicks matter.
        contentView.findViewById(R.id.buttonAccount).setOnClickListener(this);
        contentView.findViewById(R.id.buttonSignIn).setOnClickListener(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reading the user state on every resume lets the tab reflect a sign-in done on another
        // screen once the user returns.
        UserInfo userInfo = ApplicationConfig.getUserInfo();
        if (userInfo.isLogged()) {

            viewSignIn.setVisibility(View.VISIBLE);
            viewSignOut.setVisibility(View.GONE);

            textProfileName.setText(userInfo.getName());
            textProfileEmail.setText(userInfo.getEmail());

            Glide
                    .with(getContext())
                    .load(userInfo.getImgUrl())
                    .centerCrop()
                    .into(imageProfile);

            // A null or empty cover URL falls back to the bundled image. Otherwise that same image
            // is the placeholder while Glide loads the cover.
            if (TextUtils.isEmpty(userInfo.getCoverUrl())) {
                imageCover.setImageResource(R.drawable.image_intro_bg_1);
            } else {

                Glide
                        .with(getContext())
                        .load(userInfo.getCoverUrl())
                        .placeholder(R.drawable.image_intro_bg_1)
                        .centerCrop()
                        .into(imageCover);

            }

            // Synchronize user info.
            if (!userInfo.isSynchronizedData()) {

                // Synchronize data.
                ApplicationConfig.synchronizeUserInfo();

            }

            // Update notifications status.
            notificationIndicator.setVisibility(ApplicationConfig.isHasNewNotification()?View.VISIBLE:View.GONE);

        } else {

            // Logging out only flips the two blocks; the profile texts and images keep whatever
            // they last held.
            viewSignIn.setVisibility(View.GONE);
            viewSignOut.setVisibility(View.VISIBLE);

        }
    }

    // Public API implementation.

    @Override
    public void onClick(View v) {

        // Navigate to the screen of the clicked item.
        Intent intent;
        // Each case opens its screen with no extras, so the target screens load their own data.
        switch (v.getId()) {
            case R.id.buttonSignIn:
                intent = new Intent(getContext(), ActivitySignIn.class);
                startActivity(intent);
                break;
            case R.id.buttonAccount:
                intent = new Intent(getContext(), ActivityAccount.class);
                startActivity(intent);
                break;
            case R.id.button_tickets:
                intent = new Intent(getContext(), ActivityTickets.class);
                startActivity(intent);
                break;
            case R.id.button_notifications:
                intent = new Intent(getContext(), ActivityNotifications.class);
                startActivity(intent);
                break;
        }

    }

}
