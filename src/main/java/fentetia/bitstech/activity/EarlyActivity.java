package fentetia.bitstech.activity;

import fentetia.bitstech.R;

/**
 * Early betting: the same two tabs as TodayActivity over the server's "early" matches.
 */
public class EarlyActivity extends TodayActivity {

    public EarlyActivity() {
        type = "early";
        title = R.string.early;
    }
}
