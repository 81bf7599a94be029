package fentetia.bitstech.activity;

import fentetia.bitstech.R;

/**
 * User manual page: about the app.
 */
public class UMAboutAppActivity extends TextPageActivity {

    public UMAboutAppActivity() {
        super(R.string.um_about_app, R.string.um_about_app_text);
    }
}
