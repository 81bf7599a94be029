/*
 * Shows the settings user manual page through TextPageActivity with its title and text.
 */
package fentetia.bitstech.activity;

import fentetia.bitstech.R;

/**
 * User manual page: settings.
 */
public class UMSettingActivity extends TextPageActivity {

    public UMSettingActivity() {
        super(R.string.um_setting, R.string.um_setting_text);
    }
}
