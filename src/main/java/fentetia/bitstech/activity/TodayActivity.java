/*
 * Builds a toolbar screen with a ViewPager and a TabLayout whose pages come from addTabs. Subclass
 * constructors set type and title before onCreate reads them, and a subclass may override addTabs
 * to pass its own fragments to setTabs. By default both tab fragments get the same "type"
 * argument, so that one value decides which matches they are told to load.
 */
package fentetia.bitstech.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import fentetia.bitstech.R;
import fentetia.bitstech.fragment.HandiBetFragment;
import fentetia.bitstech.fragment.MixBetFragment;

/**
 * Today's betting: a mix parlay tab and a handicap tab over the server's "today" matches.
 * EarlyActivity shows the "early" ones the same way.
 */
public class TodayActivity extends AppCompatActivity {

    /**
     * Sent to the fragments as the "type" argument; EarlyActivity replaces it with "early".
     */
    protected String type = "today";
    /**
     * Toolbar title resource, read once in onCreate.
     */
    protected int title = R.string.today;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bet_history);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Called last, once the layout that holds the viewpager and tabs views has been set.
        addTabs();
    }

    protected void addTabs() {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        MixBetFragment mixFragment = new MixBetFragment();
        HandiBetFragment hdpFragment = new HandiBetFragment();
        // Both fragments hold the same Bundle instance, so a change made through one is seen by
        // the other.
        mixFragment.setArguments(bundle);
        hdpFragment.setArguments(bundle);
        setTabs(new Fragment[]{mixFragment, hdpFragment}, new int[]{R.string.tab_mixperlay, R.string.tab_handicup});
    }

    /**
     * The fragments and titles arrays are matched by index, so tab i shows titles[i] over
     * fragments[i].
     */
    protected void setTabs(final Fragment[] fragments, int[] titles) {
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The adapter returns the given fragment instances by position, and it captures the final
        // array.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }
        });
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        // setupWithViewPager makes one tab per adapter page, so getTabAt(i) exists for every index
        // below the fragment count.
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < titles.length; i++) {
            // Tab 0 uses the mix layout and every later tab uses the handicap layout. In
            // LogActivity's three tabs, the warning and info tabs both get tab_handibet.
            View tabView = LayoutInflater.from(this).inflate(i == 0 ? R.layout.tab_mixbet : R.layout.tab_handibet, null);
            ((TextView) tabView.findViewById(R.id.tv_tabs_text)).setText(titles[i]);
            tabLayout.getTabAt(i).setCustomView(tabView);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
