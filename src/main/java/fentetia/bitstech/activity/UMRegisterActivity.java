/*
 * Shows the registering user manual page through TextPageActivity with its title and text.
 */
package fentetia.bitstech.activity;

import fentetia.bitstech.R;

/**
 * User manual page: registering.
 */
public class UMRegisterActivity extends TextPageActivity {

    public UMRegisterActivity() {
        super(R.string.um_register, R.string.um_register_text);
    }
}
