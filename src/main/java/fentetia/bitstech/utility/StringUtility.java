/*
 * Holds fixed alert texts for bet amount checks, plus getTrans. ALERT_LESS and ALERT_MORE begin
 * with a period and space, so they only read correctly after a preceding sentence.
 */
package fentetia.bitstech.utility;

public class StringUtility {
    public static final String ALERT_MIN = "Minimum Bet Amount is ";
    public static final String ALERT_MAX = "Maximum Bet Amount is ";
    public static final String ALERT_LESS = ". The entered amount is less than ";
    public static final String ALERT_MORE = ". The entered amount is more than ";
    public static final String ALERT_ENTER_AMOUNT = "Please enter bet amount.";
    public static final String ALER_BET = "Please choose one of bet.";

    /**
     * Returns text only: for "title" it gives context.getResources().getString(R.string.title) as
     * a literal string, with no resource lookup.
     */
    public static String getTrans(String tranString) {

        return "context.getResources().getString(R.string." + tranString + ")";
    }
}
