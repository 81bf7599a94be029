package fentetia.bitstech.activity;

import fentetia.bitstech.R;

/**
 * User manual page: the bet statement.
 */
public class UMBetStatementActivity extends TextPageActivity {

    public UMBetStatementActivity() {
        super(R.string.um_bet_statement, R.string.um_bet_statement_text);
    }
}
