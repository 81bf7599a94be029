/*
 * Shows a bet statement for one date in two tabs, one backed by MixBetHistoryFragment and one by
 * HandiBetHistoryFragment. On creation, and each time a date is picked from the filter menu, a
 * LoadBetHistoryFromServer task fetches that date's history for Utility.TempUser's id. The task
 * parses the "mpl" array into Bet_History records with nested details and the "hdp" array into
 * flat Bet_History_Detail records. It hands both lists to the fragments by assigning their fields
 * and then calling setData. The shared Calendar c holds the last picked date, so the picker
 * reopens on it, and the latest task is kept so onDestroy can cancel it.
 */
package fentetia.bitstech.activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import fentetia.bitstech.R;
import fentetia.bitstech.fragment.HandiBetHistoryFragment;
import fentetia.bitstech.fragment.MixBetHistoryFragment;
import fentetia.bitstech.model.Bet_History;
import fentetia.bitstech.model.Bet_History_Detail;
import fentetia.bitstech.utility.Utility;
import fentetia.bitstech.utility.ViewUtility;

public class BetStatementActivity extends AppCompatActivity {
    ViewPagerAdapter adapter;
    private HandiBetHistoryFragment hdpFragment;
    private MixBetHistoryFragment mixFragment;
    /**
     * Starts at the current date and is overwritten by each picked date; the picker reads it for
     * its initial day, month and year.
     */
    final Calendar c = Calendar.getInstance();
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Text of the date being shown, in the picker's "yyyy-MM-dd" form or from Utility.getDate();
     * it is also shown in the toolbar title.
     */
    private String selectedDate;
    Toolbar toolbar;
    /** The latest load; cancelled with its progress dialog when the screen is destroyed. */
    LoadBetHistoryFromServer loadTask;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow enabled in initUIComponents closes the screen and the filter item opens
        // the date picker; every item returns true as handled.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        if (item.getItemId() == R.id.action_filter) {
            showDateTimePicker();
        }
        return true;
    }

    public void showDateTimePicker() {
        // Calendar.MONTH is zero-based, as DatePickerDialog expects, so the values pass through
        // without adjustment.
        int myDay = c.get(Calendar.DAY_OF_MONTH);
        int myMonth = c.get(Calendar.MONTH);
        int myYear = c.get(Calendar.YEAR);

        DatePickerDialog dpd = new DatePickerDialog(BetStatementActivity.this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                c.set(Calendar.YEAR, year);
                c.set(Calendar.MONTH, monthOfYear);
                c.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                // Month index 2 and day 5 format as "-03-05" after the year, because the formatter
                // adds one to the zero-based month and pads to two digits.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                selectedDate = formatter.format(c.getTime());
                // When offline, c and selectedDate already hold the new date, but no load starts
                // and the title keeps the previous date.
                if (Utility.isOnline(BetStatementActivity.this)) {
                    loadTask = new LoadBetHistoryFromServer(selectedDate);
                    loadTask.execute();
                    setActionBarTitle();
                } else {
                    ViewUtility.showAlertDialog(BetStatementActivity.this, getResources().getString(R.string.error_001));
                }

            }
        }, myYear, myMonth, myDay);
        dpd.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bet_history);

        initUIComponents();

        // The two listeners keep tabs and pages in step both ways: a swipe selects the matching
        // tab, and a tab tap moves the pager.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Order matters here. The adapter must exist before setupViewPager adds fragments to it. The
     * pager needs its adapter before setupWithViewPager builds tabs from it, and setTabLayout
     * needs those tabs to exist.
     */
    private void initUIComponents() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.bs_toolbar_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        setupViewPager(viewPager);

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        // The tabs are created here from the adapter's two pages, so the getTabAt(0) and
        // getTabAt(1) calls in setTabLayout only return tabs after this call.
        tabLayout.setupWithViewPager(viewPager);
        setTabLayout();
        selectedDate = Utility.getDate();
        setActionBarTitle();
        // The first load uses today's date; later loads come from the date picker.
        loadTask = new LoadBetHistoryFromServer(selectedDate);
        loadTask.execute();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cancel(true) makes AsyncTask skip onPostExecute, so the fragments are not touched after
        // destruction; the dialog is dismissed so it is not left attached to the closing window.
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask.pgd.dismiss();
        }
    }

    public void setActionBarTitle() {
        getSupportActionBar().setTitle(getString(R.string.bs_toolbar_title) + " (" + selectedDate + ")");
    }

    // Add Fragments to Tabs
    private void setupViewPager(ViewPager viewPager) {
        // Both fragments share one Bundle, read under the key "date".
        Bundle bundle = new Bundle();
        bundle.putString("date", selectedDate);
        hdpFragment = new HandiBetHistoryFragment();
        mixFragment = new MixBetHistoryFragment();

        hdpFragment.setArguments(bundle);
        mixFragment.setArguments(bundle);

        // The order of the add calls sets the tab positions: the mix page is at 0 and the handi
        // page at 1, which setTabLayout and onPostExecute's pairing rely on.
        adapter.addFragment(mixFragment, getResources().getString(R.string.tab_mixperlay));
        adapter.addFragment(hdpFragment, getResources().getString(R.string.tab_handicup));

        viewPager.setAdapter(adapter);
    }

    private void setTabLayout() {

        // Custom tab views are inflated without a parent because the TabLayout attaches them
        // through setCustomView.
        View mView = LayoutInflater.from(BetStatementActivity.this).inflate(R.layout.tab_mixbet, null);
        TextView mText = (TextView) mView.findViewById(R.id.tv_tabs_text);
        mText.setText(getResources().getString(R.string.tab_mixperlay));
        tabLayout.getTabAt(0).setCustomView(mView);

        View hView = LayoutInflater.from(BetStatementActivity.this).inflate(R.layout.tab_handibet, null);
        TextView hText = (TextView) hView.findViewById(R.id.tv_tabs_text);
        hText.setText(getResources().getString(R.string.tab_handicup));
        tabLayout.getTabAt(1).setCustomView(hView);

    }

    /**
     * Keeps two parallel lists indexed by page position; addFragment appends to both, so
     * getPageTitle(n) always names the fragment getItem(n) returns.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    /**
     * The lists start out empty rather than null, so if the request fails before parsing,
     * onPostExecute still hands the fragments empty lists.
     */
    public class LoadBetHistoryFromServer extends AsyncTask<Void, Void, Boolean> {

        ProgressDialog pgd;
        String date;
        List<Bet_History> mplhistoryList;
        List<Bet_History_Detail> bet_history_details;

        public LoadBetHistoryFromServer(String date) {
            // The dialog is built in the constructor, so it exists for onDestroy's dismiss call as
            // soon as loadTask is assigned.
            pgd = new ProgressDialog(BetStatementActivity.this);
            this.date = date;
            mplhistoryList = new ArrayList<>();
            bet_history_details = new ArrayList<>();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pgd.setCanceledOnTouchOutside(false);
            pgd.setMessage(BetStatementActivity.this.getResources().getString(R.string.pgd_please_wait));
            pgd.show();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            UserAction userAction = new UserAction();
            Boolean b;
            try {
                // Uses the signed-in user from Utility.TempUser; if it is null, the exception is
                // caught below and the load reports failure.
                JSONObject jsonObject = userAction.getBetHistory(Utility.translateMMDigit(date), Utility.TempUser.getSid());
                JSONObject keyObject = (JSONObject) jsonObject.get("status");
                int key = keyObject.getInt("code");
                if (key == 200) {
                    JSONObject dataObject = (JSONObject) jsonObject.get("data");
                    JSONArray jsonMixArray = dataObject.getJSONArray("mpl");
                    JSONArray jsonHandiArray = dataObject.getJSONArray("hdp");

                    // With an empty "hdp" array, bet_history_details stays the empty list from the
                    // constructor.
                    if (jsonHandiArray.length() > 0) {
                        // getHandiBetHistories returns null when any element fails to parse, and
                        // that null is what the handi fragment receives, while b is still true.
                        bet_history_details = getHandiBetHistories(jsonHandiArray);
                    }

                    if (jsonMixArray.length() > 0) {

                        for (int i = 0; i < jsonMixArray.length(); i++) {
                            Bet_History betHistory = new Bet_History();
                            JSONObject obj = (JSONObject) jsonMixArray.get(i);

                            betHistory.setSid(obj.getInt("id"));
                            betHistory.setUser_id(obj.getInt("user_id"));
                            betHistory.setMatch_count(obj.getInt("match_count"));
                            betHistory.setAmount(obj.getDouble("amount"));

                            betHistory.setSlip(obj.getString("slip"));
                            betHistory.setPlay_type(obj.getString("play_type"));

                            // org.json's getString turns a JSON null into the text "null"; that
                            // case maps to 0.0 here, where getDouble would throw.
                            if (obj.getString("balance").equals("null")) {
                                betHistory.setAccumulatedAmount(0.0);
                            } else {
                                betHistory.setAccumulatedAmount(obj.getDouble("balance"));
                            }

                            JSONArray detailArray = obj.getJSONArray("bet_detail");
                            // The bet's own login_name becomes the customer of each of its
                            // details, because the detail objects in this array are not read for
                            // one.
                            String name = obj.getString("login_name");
                            List<Bet_History_Detail> mplDetailLst = new ArrayList<>();
                            mplDetailLst = getBetHistory(detailArray, name);

                            betHistory.setBetHistoryDetailList(mplDetailLst);
                            // Elements are added in order, so index i always equals the current
                            // size and this acts as an append.
                            mplhistoryList.add(i, betHistory);
                        }
                    }
                    b = true;
                } else {
                    b = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                b = false;
            }
            return b;
        }

        /**
         * Unlike mix details, each handi detail carries its own login_name, slip and balance,
         * takes bet_detail_id as its bet id and created_at as its time, and records its array
         * position in lst_index. The method returns null for an empty array or at the first
         * element that fails to parse, discarding the entries already built.
         */
        private List<Bet_History_Detail> getHandiBetHistories(JSONArray jsonHandiArray) {
            List<Bet_History_Detail> detailList = new ArrayList<>();
            if (jsonHandiArray.length() > 0) {
                try {
                    for (int j = 0; j < jsonHandiArray.length(); j++) {
                        JSONObject objDetail = (JSONObject) jsonHandiArray.get(j);
                        Bet_History_Detail detail = new Bet_History_Detail();
                        detail.setLst_index(j);
                        detail.setId(objDetail.getInt("id"));
                        detail.setBet_id(objDetail.getInt("bet_detail_id"));
                        detail.setMatch_id(objDetail.getInt("match_id"));
                        detail.setBet_team_id(objDetail.getInt("bet_team_id"));
                        detail.setBet_type(objDetail.getString("bet_type"));
                        detail.setAmount(objDetail.getDouble("amount"));
                        detail.setOdd(objDetail.getInt("odd"));
                        detail.setOdd_unit(objDetail.getInt("odd_unit"));
                        detail.setIs_home_up(objDetail.getInt("is_home_up"));
                        detail.setMatch_time(objDetail.getString("created_at"));
                        detail.setHometeam(objDetail.getString("eng_hometeam"));
                        detail.setAwaytam(objDetail.getString("eng_awayteam"));
                        detail.setHometeam_myan(objDetail.getString("myan_hometeam"));
                        detail.setAwayteam_myan(objDetail.getString("myan_awayteam"));
                        detail.setBetteam(objDetail.getString("betteam"));
                        detail.setHomegoal(objDetail.getInt("homegoal"));
                        detail.setAwaygoal(objDetail.getInt("awaygoal"));
                        detail.setHometeam_id(objDetail.getInt("hometeam_id"));
                        detail.setAwayteam_id(objDetail.getInt("awayteam_id"));
                        detail.setSlip(objDetail.getString("slip"));
                        detail.setBetResult(objDetail.getString("result"));

                        if (objDetail.getString("balance").equals("null")) {
                            detail.setBalance(0.0);
                        } else {
                            detail.setBalance(objDetail.getDouble("balance"));
                        }

                        if (objDetail.getString("balance").equals("null")) {
                            detail.setBalance(0.0);
                        } else {
                            detail.setBalance(objDetail.getDouble("balance"));
                        }

                        // A JSON null percent becomes 0; any other value must parse as an int or
                        // the whole list becomes null.
                        if (objDetail.getString("percent").equals("null")) {
                            detail.setWin_lose_percent(0);
                        } else {
                            detail.setWin_lose_percent(objDetail.getInt("percent"));
                        }

                        detail.setCustomer(objDetail.getString("login_name"));

                        detailList.add(detail);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    detailList = null;
                }
            } else {
                detailList = null;
            }
            return detailList;
        }

        /**
         * Parses one bet's "bet_detail" array. On the first failure it sets the list to null and
         * stops, so the caller stores null as that bet's detail list while keeping the bet itself.
         */
        private List<Bet_History_Detail> getBetHistory(JSONArray jsonArray, String name) {
            List<Bet_History_Detail> detailList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    JSONObject objDetail = (JSONObject) jsonArray.get(i);
                    Bet_History_Detail detail = new Bet_History_Detail();

                    detail.setId(objDetail.getInt("id"));
                    detail.setBet_id(objDetail.getInt("bet_id"));
                    detail.setMatch_id(objDetail.getInt("match_id"));
                    detail.setBet_team_id(objDetail.getInt("bet_team_id"));
                    detail.setBet_type(objDetail.getString("bet_type"));
                    detail.setOdd(objDetail.getInt("odd"));
                    detail.setOdd_unit(objDetail.getInt("odd_unit"));
                    detail.setIs_home_up(objDetail.getInt("is_home_up"));
                    detail.setMatch_time(objDetail.getString("match_time"));
                    detail.setHometeam(objDetail.getString("eng_hometeam"));
                    detail.setAwaytam(objDetail.getString("eng_awayteam"));
                    detail.setHometeam_myan(objDetail.getString("myan_hometeam"));
                    detail.setAwayteam_myan(objDetail.getString("myan_awayteam"));
                    detail.setBetteam(objDetail.getString("betteam"));
                    detail.setHomegoal(objDetail.getInt("homegoal"));
                    detail.setAwaygoal(objDetail.getInt("awaygoal"));
                    detail.setBetResult(objDetail.getString("result"));
                    detail.setHometeam_id(objDetail.getInt("hometeam_id"));
                    detail.setAwayteam_id(objDetail.getInt("awayteam_id"));

                    if (objDetail.getString("percent").equals("null")) {
                        detail.setWin_lose_percent(0);
                    } else {
                        detail.setWin_lose_percent(objDetail.getInt("percent"));
                    }

                    detail.setCustomer(name);

                    detailList.add(i, detail);
                } catch (Exception e) {
                    e.printStackTrace();
                    detailList = null;
                    break;
                }
            }
            return detailList;
        }

        @Override
        protected void onPostExecute(Boolean isSuccess) {
            super.onPostExecute(isSuccess);
            pgd.dismiss();
            if (isSuccess) {

                mixFragment.mplhistoryList = mplhistoryList;
                hdpFragment.bet_history_details = bet_history_details;
                mixFragment.setData();
                hdpFragment.setData();

            } else {

                mixFragment.mplhistoryList = mplhistoryList;
                hdpFragment.bet_history_details = bet_history_details;
                mixFragment.setData();
                hdpFragment.setData();
                ViewUtility.showAlertDialog(BetStatementActivity.this, getString(R.string.load_fail));
            }
        }
    }
}
