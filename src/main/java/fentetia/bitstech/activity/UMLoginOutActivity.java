package fentetia.bitstech.activity;

import fentetia.bitstech.R;

/**
 * User manual page: login and logout.
 */
public class UMLoginOutActivity extends TextPageActivity {

    public UMLoginOutActivity() {
        super(R.string.um_login_out, R.string.um_login_out_text);
    }
}
