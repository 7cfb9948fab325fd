/*
 * Account screen that shows the signed-in user's profile from ApplicationConfig. It lets the user
 * change birthday and gender, toggle notifications or sign out. A birthday or gender edit updates
 * the shared UserInfo, marks it unsynchronized and stores it at once. The notification switch
 * writes straight to StoreGcmData. Sign-out asks for confirmation first and then goes through
 * HandlerSignIn; on success the returned user replaces the stored one before the screen closes.
 */
package co.renrinex.genie.android.home;

import android.base.library.ActivityBase;
import android.base.library.utils.DateTimeUtils;
import android.base.library.utils.StoreGcmData;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import co.renrinex.genie.android.ApplicationConfig;
import co.renrinex.genie.android.R;
import co.renrinex.genie.android.models.SignInInfo;
import co.renrinex.genie.android.models.UserInfo;
import co.renrinex.genie.android.rest.HandlerSignIn;
import co.renrinex.genie.android.utils.DatePickerFragment;

import com.bumptech.glide.Glide;

public class ActivityAccount extends ActivityBase implements
        View.OnClickListener, DialogInterface.OnClickListener, DatePickerFragment.DatePickerListener,
        Spinner.OnItemSelectedListener, HandlerSignIn.HandlerSignInListener, CompoundButton.OnCheckedChangeListener {

    private TextView textProfileName, textProfileEmail;
    private TextView textBirthday, textGender;
    private ImageView imageProfile, imageCover;
    private SwitchCompat switchNotifications;
    private Spinner spinnerGender;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_account;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read once for the initial bind; later edits go back through
        // ApplicationConfig.getUserInfo() instead of this local.
        final UserInfo userInfo = ApplicationConfig.getUserInfo();

        getSupportActionBar().setDisplayShowTitleEnabled(false);

        //region bind widgets
        textProfileName = (TextView) findViewById(R.id.textProfileName);
        textProfileEmail = (TextView) findViewById(R.id.textProfileEmail);
        imageProfile = (ImageView) findViewById(R.id.imgProfile);
        imageCover = (ImageView) findViewById(R.id.imgCover);
        textBirthday = (TextView) findViewById(R.id.textBirthday);
        textGender = (TextView) findViewById(R.id.textGender);
        spinnerGender = (Spinner) findViewById(R.id.spinner_gender);
        //endregion

        //region bind data
        final ArrayAdapter<CharSequence> adapterGenders = ArrayAdapter.createFromResource(this,
                R.array.genders, android.R.layout.simple_list_item_1);
        spinnerGender.setAdapter(adapterGenders);
        // The stored gender value is used directly as the spinner position, so it must be a valid
        // index into the genders array.
        spinnerGender.setSelection(userInfo.getGender());
        // Posting defers the listener until after the pending layout pass, where the spinner
        // reports its initial selection. If the listener were attached earlier, that report would
        // reach onItemSelected and mark unchanged data as unsynchronized.
        spinnerGender.post(new Runnable() {
            @Override
            public void run() {
                spinnerGender.setOnItemSelectedListener(ActivityAccount.this);
            }
        });
        textProfileName.setText(userInfo.getName());
        textProfileEmail.setText(userInfo.getEmail());

        // The birthday is stored in SQL date format and shown in display format. An empty value
        // leaves the layout's default text in place.
        if (!TextUtils.isEmpty(userInfo.getBirthday()))
            textBirthday.setText(DateTimeUtils.formatDate(userInfo.getBirthday(), DateTimeUtils.DATE_SQL_FORMAT, DateTimeUtils.DATE_FORMAT));

        textGender.setText(userInfo.getGenderNameResId());
        Glide.with(this)
                .load(userInfo.getImgUrl())
                .centerCrop()
                .into(imageProfile);

        // Without a cover URL the bundled background image is shown. With a URL, the same image
        // serves as the placeholder while loading.
        if (TextUtils.isEmpty(userInfo.getCoverUrl())) {
            imageCover.setImageResource(R.drawable.image_intro_bg_1);
        } else {
            Glide.with(this)
                    .load(userInfo.getCoverUrl())
                    .placeholder(R.drawable.image_intro_bg_1)
                    .centerCrop()
                    .into(imageCover);
        }

        switchNotifications = (SwitchCompat) findViewById(R.id.switchNotifications);
        // This is set before the listener is registered below, so the initial value is not written
        // back to StoreGcmData.
        switchNotifications.setChecked(StoreGcmData.isNotificationEnabled(this));
        //endregion


        //region register listeners
        switchNotifications.setOnCheckedChangeListener(this);
        findViewById(R.id.button_birthday_picker).setOnClickListener(this);
        findViewById(R.id.button_gender_picker).setOnClickListener(this);
        findViewById(R.id.buttonLogout).setOnClickListener(this);
        //endregion
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_birthday_picker:
                DatePickerFragment.newInstance(textBirthday.getText().toString()).show(getSupportFragmentManager(), "DatePickerFragment");
                break;

            case R.id.button_gender_picker:
                // The gender button opens the spinner's dropdown, so the user's choice arrives
                // through onItemSelected.
                spinnerGender.performClick();
                break;

            case R.id.buttonLogout:
                // Both dialog buttons report to this activity's DialogInterface onClick, which
                // acts only on the positive one.
                new AlertDialog.Builder(this, R.style.AppThemeDialog)
                        .setTitle(R.string.account__sign_out)
                        .setMessage(R.string.account__sign_out_info)
                        .setPositiveButton(R.string.ok, this)
                        .setNegativeButton(R.string.cancel, this)
                        .create()
                        .show();
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the local preference changes; no server request is made here.
        StoreGcmData.setNotificationEnabled(this, isChecked);
    }

    @Override
    public void onDatePicked(String date) {
        // The picker returns a date in display format, which is converted back to SQL format
        // before storing. This is the reverse of the conversion in onCreate.
        ApplicationConfig.getUserInfo().setBirthday(DateTimeUtils.formatDate(date, DateTimeUtils.DATE_FORMAT, DateTimeUtils.DATE_SQL_FORMAT));
        // Marks the data unsynchronized and stores it straight away, the same three steps that
        // onItemSelected uses.
        ApplicationConfig.getUserInfo().setSynchronizedData(false);
        ApplicationConfig.storeCurrentUserInfo();
        textBirthday.setText(date);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The spinner position becomes the gender value, mirroring how onCreate maps gender to a
        // position; for example, choosing position 1 stores 1.
        ApplicationConfig.getUserInfo().setGender(position);
        ApplicationConfig.getUserInfo().setSynchronizedData(false);
        ApplicationConfig.storeCurrentUserInfo();
        textGender.setText(ApplicationConfig.getUserInfo().getGenderNameResId());
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // The sign-out result comes back through onSignInOutSuccess or onError.
            new HandlerSignIn(this, this).signOut();
        }
    }

    @Override
    public void onSignInOutSuccess(SignInInfo signInInfo) {
        // The sign-out response carries the user info to keep. It replaces and persists the
        // current user before the screen closes.
        ApplicationConfig.setUserInfo(signInInfo.getUserInfo());
        ApplicationConfig.storeCurrentUserInfo();
        finish();
    }

    @Override
    public void onError(int errorCode, String message) {
        // On failure the screen stays open and the current user is left unchanged.
        Toast.makeText(this, R.string.signout__error, Toast.LENGTH_SHORT).show();
    }
}
