/*
 * About screen that shows a hard-coded version name and three contact buttons. Each button starts
 * a dial or email intent built from string resources.
 */
package co.renrinex.genie.android.home;

import android.base.library.ActivityBase;
import android.base.library.utils.IntentUtils;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import co.renrinex.genie.android.R;

public class ActivityAppInfo extends ActivityBase implements View.OnClickListener {

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_app_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //region bind widgets
        TextView textVersionName = (TextView) findViewById(R.id.text_version_name);
        //endregion

        //region bind data
        textVersionName.setText("2.0.5");
        //endregion

        //region register listener
        findViewById(R.id.button_contact_phone).setOnClickListener(this);
        findViewById(R.id.button_contact_email).setOnClickListener(this);
        findViewById(R.id.button_author_email).setOnClickListener(this);
        //endregion
    }


    @Override
    public void onClick(View v) {
        // Only the three registered buttons reach here; any other ID falls through with no action.
        switch (v.getId()) {
            case R.id.button_contact_phone:
                // IntentUtils builds the dial intent from the contact phone string resource.
                startActivity(IntentUtils.createDialIntent(getString(R.string.app_info__contact__phone_value)));
                break;

            case R.id.button_contact_email:
                // Both email buttons pass the app name and null as the other arguments and differ
                // only in the address resource.
                startActivity(IntentUtils.createEmailIntent(getString(R.string.app_info__contact__email_value), getString(R.string.app_name), null));
                break;

            case R.id.button_author_email:
                startActivity(IntentUtils.createEmailIntent(getString(R.string.app_info__my_email), getString(R.string.app_name), null));
                break;
        }
    }
}
