/*
 * Gives a PreferenceActivity an AppCompat action bar by forwarding content and lifecycle calls to
 * a single AppCompatDelegate that is made on first use. Create, post-create, post-resume, stop and
 * destroy each reach the delegate in step with the activity, and getSupportActionBar reads the bar
 * from it.
 */
package fentetia.bitstech.activity;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatDelegate;

/**
 * A PreferenceActivity that routes its content and lifecycle through an AppCompatDelegate, so the
 * settings screens get an AppCompat action bar from getSupportActionBar().
 */
public abstract class AppCompatPreferenceActivity extends PreferenceActivity {

    private AppCompatDelegate delegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The view factory must be installed before super.onCreate inflates anything, so AppCompat
        // can supply its widgets. The delegate's onCreate also comes first.
        getDelegate().installViewFactory();
        getDelegate().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        getDelegate().onPostCreate(savedInstanceState);
    }

    public ActionBar getSupportActionBar() {
        return getDelegate().getSupportActionBar();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Content goes through the delegate so that it sits under the AppCompat decor that hosts
        // the action bar.
        getDelegate().setContentView(layoutResID);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        getDelegate().onPostResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        getDelegate().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getDelegate().onDestroy();
    }

    private AppCompatDelegate getDelegate() {
        // The delegate is made on first use because any lifecycle hook may be the first caller.
        // The null argument passes no AppCompatCallback.
        if (delegate == null) {
            delegate = AppCompatDelegate.create(this, null);
        }
        return delegate;
    }
}
