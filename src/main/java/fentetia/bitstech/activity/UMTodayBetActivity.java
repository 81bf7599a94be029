/*
 * Shows the today betting user manual page through TextPageActivity, using its title and text
 * resources.
 */
package fentetia.bitstech.activity;

import fentetia.bitstech.R;

/**
 * User manual page: today betting.
 */
public class UMTodayBetActivity extends TextPageActivity {

    public UMTodayBetActivity() {
        super(R.string.um_today_bet, R.string.um_today_bet_text);
    }
}
