/*
 * Shows the early betting user manual page through TextPageActivity, using its title and text
 * resources.
 */
package fentetia.bitstech.activity;

import fentetia.bitstech.R;

/**
 * User manual page: early betting.
 */
public class UMEarlyBetActivity extends TextPageActivity {

    public UMEarlyBetActivity() {
        super(R.string.um_early_bet, R.string.um_early_bet_text);
    }
}
