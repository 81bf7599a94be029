package fentetia.bitstech.activity;

import fentetia.bitstech.R;

/**
 * User manual page: the home screen.
 */
public class UMAppHomeActivity extends TextPageActivity {

    public UMAppHomeActivity() {
        super(R.string.um_app_home, R.string.um_app_home_text);
    }
}
