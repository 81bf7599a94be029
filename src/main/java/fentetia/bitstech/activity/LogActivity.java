package fentetia.bitstech.activity;

import android.support.v4.app.Fragment;

import fentetia.bitstech.R;
import fentetia.bitstech.fragment.ErrorFragment;
import fentetia.bitstech.fragment.InfoFragment;
import fentetia.bitstech.fragment.WarningFragment;

/**
 * The event log: the entries the app logged through Utility.save*Log, one tab per type.
 */
public class LogActivity extends TodayActivity {

    public LogActivity() {
        title = R.string.event_log;
    }

    @Override
    protected void addTabs() {
        setTabs(new Fragment[]{new ErrorFragment(), new WarningFragment(), new InfoFragment()},
                new int[]{R.string.log_error, R.string.log_warning, R.string.log_info});
    }
}
