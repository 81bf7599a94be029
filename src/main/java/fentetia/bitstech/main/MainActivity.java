/*
 * Drives the signed-in home screen: it builds the toolbar, navigation drawer, floating action menu
 * and a scrolling notice, then loads matches in a background task and shows them grouped in an
 * expandable list. Inner AsyncTask classes each show a progress dialog, call UserAction or
 * MatchUtil off the UI thread, and report back through alert dialogs while reading and updating
 * the shared Utility.TempUser record. The static filterBy and loadBy values choose how the next
 * load fetches and groups matches, and the static balance TextViews let the static setMainBalance
 * refresh the balance labels. A MatchTimer, restarted in onResume and stopped in onStop, counts
 * seconds on screen and periodically checks connectivity. Profile, profile-edit, cash-request and
 * top-up dialogs collect input and hand it to the matching task.
 */
package fentetia.bitstech.main;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import fentetia.bitstech.R;
import fentetia.bitstech.activity.AboutUsActivity;
import fentetia.bitstech.activity.BetStatementActivity;
import fentetia.bitstech.activity.EarlyActivity;
import fentetia.bitstech.activity.LoginActivity;
import fentetia.bitstech.activity.PointToCashActivity;
import fentetia.bitstech.activity.SettingActivity;
import fentetia.bitstech.activity.TodayActivity;
import fentetia.bitstech.activity.UserAction;
import fentetia.bitstech.activity.UserReportActivity;
import fentetia.bitstech.adapter.MatchAdapter;
import fentetia.bitstech.database.MatchDAO;
import fentetia.bitstech.model.League;
import fentetia.bitstech.model.Match;
import fentetia.bitstech.model.TopUp;
import fentetia.bitstech.model.User;
import fentetia.bitstech.utility.MatchUtil;
import fentetia.bitstech.utility.Utility;
import fentetia.bitstech.utility.ViewUtility;

/**
 * Implements the three listener interfaces so the drawer menu, swipe-to-refresh, the floating
 * buttons and the load-type icon all route back to this activity; initializeUIComponents registers
 * it on each of those views.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener,
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    /**
     * Both Y ends of the ticker's TranslateAnimation are zero, so the notice only moves
     * horizontally.
     */
    private static final float START_POS_Y = 0;
    private static final float END_POS_Y = 0;
    /**
     * Static so the static setMainBalance can write the balance without an activity reference;
     * they point at the views of the most recently created instance and stay null until
     * initializeUIComponents assigns them.
     */
    public static TextView tvDrawerAvailBalance;
    public static TextView tvToolAvailBalance;
    public static TextView tvVersionName;
    /**
     * Grouping key for the match list, "league" or "time"; being static it survives recreate() and
     * is read when LoadMatchFromServer runs.
     */
    public static String filterBy = "league";
    /**
     * Load type passed to MatchUtil.getMatchList; the popup menu only ever sets it to "today".
     */
    public static String loadBy = "today";
    /**
     * These collections are replaced by fresh empty instances in initVariables, which runs in
     * onCreate and again at the start of every match load.
     */
    public HashMap<String, List<Match>> listChild;
    public List<String> leagueList;
    public List<String> leagueTimeList;
    public List<String> leagueid;
    public DrawerLayout drawer;
    public ActionBarDrawerToggle toggle;
    public Toolbar toolbar;
    public SwipeRefreshLayout swipeRefreshLayout;
    public NavigationView navigationView;
    View navigationHeader;
    public ExpandableListView expandableListView;
    public List<Match> matchList;
    public TextView tvEmptyMatch;
    public TextView tvMatch;
    public TopUp topUp;
    /**
     * Floating action menu and its four buttons; each button is routed through onClick by view id.
     */
    LinearLayout clContainer;
    FloatingActionMenu fabMenu;
    FloatingActionButton fab_shop, fab_profile, fab_cash_transfer, fab_edit_profile;
    SharedPreferences sp;
    SharedPreferences.Editor editor;
    public ImageView imgloadBy;
    /**
     * Scrolling notice that shows the user's ads message and is animated by DisplayAnimateString.
     */
    public TextView information;
    /**
     * Profile fields filled from the edit dialog's inputs on each Update press and then passed to
     * ChangeUserInfo.
     */
    public String phone = null;
    public String newUserName;
    public String newPassword;
    public String retypePassword;
    public String address;
    public String email;
    /**
     * editstate becomes true only once both password fields match; as a field, its value carries
     * over between Update presses.
     */
    public boolean editstate;
    /**
     * Set false by any failed check during an Update press, which skips the password match step
     * that follows.
     */
    public boolean isConfirmValid;
    public MatchDAO matchDAO;
    public boolean isLoadFromTimer;
    /**
     * Ticker duration in milliseconds, reassigned by DisplayAnimateString from the measured text
     * width; being static, it is shared by every instance.
     */
    private static int TICKER_DURATION = 20000;
    private LinearLayout layoutEarly;
    private LinearLayout layoutToday;
    private LinearLayout layoutChoiceStatement;
    private LinearLayout layoutUserReport;
    /**
     * Created with the activity; onResume restarts it and onStop cancels it.
     */
    private MatchTimer matchTimer = new MatchTimer();

    /**
     * Runs when any child activity started with startActivityForResult returns, whatever its
     * request code or result, and re-checks the first drawer item so the drawer highlights home
     * again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        navigationView.getMenu().getItem(0).setChecked(true);
    }

    /**
     * The language is applied before setContentView so the inflated layout and string lookups use
     * the chosen locale. initializeUIComponents must run before initVariables and the first load,
     * since later steps read the views it finds. The four shortcut tiles open the same screens as
     * the matching drawer items and use the same request codes: 1 early, 0 today, 2 statement, 5
     * report.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCurrentLanguage();
        topUp = new TopUp();
        setContentView(R.layout.activity_main);
        initializeUIComponents();
        initVariables();
        swipeRefreshLayout.setColorSchemeResources(R.color.blue_bright, R.color.green_light, R.color.orange_light, R.color.red_light);
        // Posting to the view queues the first load as a message on the UI thread that runs after
        // onCreate returns, instead of starting the task in the middle of creation.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                loadMatchFromServer(true);
            }
        });
        layoutEarly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, EarlyActivity.class);
                startActivityForResult(intent, 1);
            }
        });
        layoutToday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, TodayActivity.class);
                startActivityForResult(intent, 0);
            }
        });
        layoutChoiceStatement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, BetStatementActivity.class);
                startActivityForResult(intent, 2);
            }
        });
        layoutUserReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, UserReportActivity.class);
                startActivityForResult(intent, 5);
            }
        });
    }

    /**
     * Syncing after state restoration makes the toolbar's drawer icon match whether the drawer is
     * open or closed.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        toggle.syncState();
    }

    /**
     * The toolbar label gets the avail_balance string followed by the given value, while the
     * drawer label always shows TempUser's main unit and ignores the argument. Callers cast the
     * unit to long, so 152.9 shows as 152 in the toolbar. Both static views must already be
     * assigned by initializeUIComponents.
     */
    public static void setMainBalance(long mainBalance, Context context) {
        tvToolAvailBalance.setText(context.getString(R.string.avail_balance) + mainBalance);
        tvDrawerAvailBalance.setText(Utility.TempUser.getMain_Unit() + "");

    }

    /**
     * Armed by a first back press and cleared 1000 ms later by a posted Runnable.
     */
    boolean doubleBackPressed = false;

    /**
     * A single back press only arms the flag; a second press within one second opens a dialog
     * instead of leaving at once. "Close application" stores key_is_logout as false and finishes,
     * while "LOGOUT" stores true, opens LoginActivity and finishes. commit() writes the preference
     * synchronously, before the activity ends.
     */
    @Override
    public void onBackPressed() {
        if (doubleBackPressed) {
            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
            builder.setMessage(getString(R.string.logout_message));
            builder.setPositiveButton(getString(R.string.close_application), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    editor.putBoolean(Utility.key_is_logout, false);
                    editor.commit();
                    dialogInterface.dismiss();
                    finish();
                }
            });
            builder.setNegativeButton("LOGOUT", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    editor.putBoolean(Utility.key_is_logout, true);
                    editor.commit();
                    Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        } else {
            doubleBackPressed = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doubleBackPressed = false;
                }
            }, 1000);
        }

    }

    /**
     * Forwarded so the drawer toggle can adjust its icon when the device configuration changes.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        toggle.onConfigurationChanged(newConfig);
    }

    /**
     * Request codes match the shortcut tiles in onCreate, with 3 for about and 4 for settings;
     * logout shows its own confirmation dialog instead. Every branch, including an unknown id,
     * closes the drawer and returns true, so the item is shown as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.nav_today) {
            Intent intent = new Intent(MainActivity.this, TodayActivity.class);
            startActivityForResult(intent, 0);
        } else if (id == R.id.nav_early) {
            Intent intent = new Intent(MainActivity.this, EarlyActivity.class);
            startActivityForResult(intent, 1);
        } else if (id == R.id.nav_bet_history) {
            Intent intent = new Intent(MainActivity.this, BetStatementActivity.class);
            startActivityForResult(intent, 2);
        } else if (id == R.id.nav_about_app) {
            Intent intent = new Intent(MainActivity.this, AboutUsActivity.class);
            startActivityForResult(intent, 3);
        } else if (id == R.id.nav_logout) {
            logout();
        } else if (id == R.id.nav_setting) {
            Intent intent = new Intent(MainActivity.this, SettingActivity.class);
            startActivityForResult(intent, 4);
        } else if (id == R.id.nav_user_report) {
            Intent intent = new Intent(MainActivity.this, UserReportActivity.class);
            startActivityForResult(intent, 5);
        }
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Shared handler for the floating buttons and the load-type icon. fab_shop goes to the
     * point-to-cash screen through doFabCashTransferJob, and fab_cash_transfer opens the
     * cash-request dialog; any other view id does nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fab_profile:
                doFabProfileJob();
                break;
            case R.id.fab_shop:
                doFabCashTransferJob();
                break;
            case R.id.fab_cash_transfer:
                doCashRequestJob();
                break;
            case R.id.fab_edit_profile:
                doFabEditProfileJob();
                break;
            case R.id.img_loadBy:
                showPopUpMenu(view);
                break;
        }
    }

    /**
     * Pull-to-refresh reloads with the current filterBy and loadBy, and LoadMatchFromServer stops
     * the spinner when it finishes.
     */
    @Override
    public void onRefresh() {
        loadMatchFromServer(true);
    }

    /**
     * The counter label stays hidden until the restarted timer's first tick, about two seconds
     * later. Restarting cancels any timer left from before, so only one runs.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isLoadFromTimer = true;
        tvMatch.setVisibility(View.GONE);
        matchTimer.restartTimer();
    }

    /**
     * Re-applies the saved language when returning from another activity. The balance labels are
     * refreshed only when Utility.avail_balance is non-empty. recreate() then rebuilds the
     * activity, so onCreate runs again under the new locale and starts a fresh match load.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        setCurrentLanguage();
        if (!Utility.avail_balance.equals("")) {
            tvDrawerAvailBalance.setText(Utility.TempUser.getMain_Unit() + "");
            tvToolAvailBalance.setText(getResources().getString(R.string.avail_balance) + "   " + Utility.avail_balance);
        }
        recreate();
    }

    /**
     * Cancelling here stops the timer thread while the activity is not visible; onResume starts a
     * new one.
     */
    @Override
    protected void onStop() {
        super.onStop();
        matchTimer.stopTimer();
    }

    /**
     * Nothing extra happens on pause, so the timer keeps ticking until onStop.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Picking League or Time sets filterBy, resets loadBy to "today" and returns true to mark the
     * click as handled. The choice is used by the next load, such as a pull-to-refresh. Any other
     * item returns false.
     */
    private void showPopUpMenu(View v) {
        PopupMenu popup = new PopupMenu(this, v);
        popup.getMenuInflater().inflate(R.menu.match_type, popup.getMenu());

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                boolean taskStatus;
                switch (item.getItemId()) {
                    case R.id.menu_league:
                        loadBy = "today";
                        filterBy = "league";
                        taskStatus = true;
                        break;
                    case R.id.menu_time:
                        filterBy = "time";
                        loadBy = "today";
                        taskStatus = true;
                        break;
                    default:
                        taskStatus = false;
                        break;
                }
                return taskStatus;
            }
        });
        popup.show();
    }

    /**
     * Finds every view, builds the drawer toggle and attaches this activity as a listener.
     * navigationHeader is first bound to the match header layout and then replaced by the drawer's
     * header view, which supplies the drawer balance and version labels.
     */
    private void initializeUIComponents() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_main);
        imgloadBy = (ImageView) findViewById(R.id.img_loadBy);
        toolbar.setTitle(getResources().getString(R.string.home));
        tvToolAvailBalance = (TextView) findViewById(R.id.tv_tool_avail_balance);
        setSupportActionBar(toolbar);
        // editor is kept for the logout choices, which write key_is_logout through it.
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        editor = sp.edit();
        navigationHeader = findViewById(R.id.layout_match_header);
        clContainer = (LinearLayout) findViewById(R.id.llView);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        fabMenu = (FloatingActionMenu) findViewById(R.id.fabMenu);
        fab_shop = (FloatingActionButton) findViewById(R.id.fab_shop);
        fab_profile = (FloatingActionButton) findViewById(R.id.fab_profile);
        fab_cash_transfer = (FloatingActionButton) findViewById(R.id.fab_cash_transfer);
        fab_edit_profile = (FloatingActionButton) findViewById(R.id.fab_edit_profile);
        layoutEarly = (LinearLayout) findViewById(R.id.layoutEarly);
        layoutToday = (LinearLayout) findViewById(R.id.layoutToday);
        layoutChoiceStatement = (LinearLayout) findViewById(R.id.layoutChoiceStatement);
        layoutUserReport = (LinearLayout) findViewById(R.id.layoutUserReport);
        toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);

        navigationView = (NavigationView) findViewById(R.id.nav_view);
        // Marks the first menu item as checked so the drawer opens with home highlighted.
        navigationView.getMenu().getItem(0).setChecked(true);

        navigationHeader = navigationView.getHeaderView(0);
        tvEmptyMatch = (TextView) findViewById(R.id.tv_empty);
        tvMatch = (TextView) findViewById(R.id.tvStrMatch);
        information = (TextView) findViewById(R.id.information);
        // Looked up in the navigation header view, not the main layout, because the drawer balance
        // label lives in the header.
        tvDrawerAvailBalance = (TextView) navigationHeader.findViewById(R.id.tv_drawer_cash_balance);

        tvVersionName = (TextView) navigationHeader.findViewById(R.id.tvVersionName);
        String versionName = "1.6";
        // The version name is a fixed literal here and is not read from the package.
        tvVersionName.setText(getString(R.string.version) + " - (" + versionName + ")");

        navigationView.setNavigationItemSelectedListener(this);
        expandableListView = (ExpandableListView) findViewById(R.id.explvMatch);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        // Runs only after both balance views are assigned, which setMainBalance needs.
        setMainBalance((long) Utility.TempUser.getMain_Unit(), MainActivity.this);
        swipeRefreshLayout.setOnRefreshListener(this);
        imgloadBy.setOnClickListener(this);
        fab_shop.setOnClickListener(this);
        fab_profile.setOnClickListener(this);
        fab_cash_transfer.setOnClickListener(this);
        fab_edit_profile.setOnClickListener(this);
        information.setText(Utility.TempUser.getAds_message());

        // Called last because it measures the notice text set just above.
        DisplayAnimateString();


    }

    /**
     * Runs from onCreate and again at the start of every load, so each load begins with empty
     * lists and a new matchDAO.
     */
    private void initVariables() {
        matchList = new ArrayList<>();
        listChild = new HashMap<>();
        leagueList = new ArrayList<>();
        leagueTimeList = new ArrayList<>();
        leagueid = new ArrayList<>();
        matchDAO = new MatchDAO(this);

    }

    /**
     * The notice slides from the screen's right edge (x = screen width) to minus its own measured
     * width, so it fully clears the left edge before restarting, and it repeats forever. Example:
     * a 1080 px screen and 2000 px text give a 3080 px trip over 35000 ms, since text wider than
     * 1500 px gets the longer duration. Text 800 px wide travels 1880 px in 20000 ms.
     */
    private void DisplayAnimateString() {
        information.setGravity(Gravity.CENTER_VERTICAL);
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        // UNSPECIFIED on both axes gives the text's natural one-line width instead of the laid-out
        // width.
        information.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width_text = information.getMeasuredWidth();
        if (width_text > 1500) {
            TICKER_DURATION = 35000;
        } else {
            TICKER_DURATION = 20000;
        }
        int end_pos_x = width_text * -1;
        Animation mAnimation = new TranslateAnimation(width, end_pos_x, START_POS_Y, END_POS_Y);
        mAnimation.setDuration(TICKER_DURATION);
        mAnimation.setRepeatMode(Animation.RESTART);
        mAnimation.setRepeatCount(Animation.INFINITE);
        information.setAnimation(mAnimation);
    }

    /**
     * Offline, an alert is shown. When online and load is true, the matches of loadBy are loaded
     * and grouped by filterBy.
     */
    private void loadMatchFromServer(Boolean load) {
        if (!Utility.isOnline(this)) {
            ViewUtility.showAlertDialog(this, getResources().getString(R.string.error_001));
        } else {
            if (load) {
                // Each call starts a new task; the constructor captures the current static
                // filterBy and loadBy.
                new LoadMatchFromServer(filterBy, loadBy, load).execute();
            }
        }
    }

    /**
     * Shows a dialog whose amount field text is sent unchanged as the pin number to TopUpProcess.
     * No local check is made, so an empty field is sent as an empty string. The dialog is
     * dismissed before the task starts, leaving only the progress dialog on screen.
     */
    private void doTopUp() {
        View view = getLayoutInflater().inflate(R.layout.dialog_cash_transfer, null, false);
        final EditText et_amount = (EditText) view.findViewById(R.id.et_amount);
        Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        Button btn_send = (Button) view.findViewById(R.id.btn_send);

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();
        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                String pin_number = et_amount.getText().toString();
                new TopUpProcess(pin_number).execute();

            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Builds a full-screen, read-only profile dialog from TempUser. Fields that arrive as the text
     * "null" are shown as "-". Numeric limits and discounts are turned into text by concatenation
     * with "". The Edit button opens the edit dialog and then closes this one.
     */
    private void doFabProfileJob() {
        View view = getLayoutInflater().inflate(R.layout.dialog_user_profile, null, false);
        TextView tvUserName = (TextView) view.findViewById(R.id.userName);
        TextView tvLoginName = (TextView) view.findViewById(R.id.loginName);
        TextView tvPhone = (TextView) view.findViewById(R.id.phoneno);
        TextView tvEmail = (TextView) view.findViewById(R.id.email);
        TextView tvAddress = (TextView) view.findViewById(R.id.address);
        TextView tvAgentName = (TextView) view.findViewById(R.id.agentName);
        TextView tvAgentEmail = (TextView) view.findViewById(R.id.agentEmail);
        TextView tvAgentPhone = (TextView) view.findViewById(R.id.agentPhone);
        final TextView tvCashBalance = (TextView) view.findViewById(R.id.tv_cash_balance);
        tvUserName.setText(Utility.TempUser.getUser_name());
        tvLoginName.setText(Utility.TempUser.getLogin_name());
        TextView tvPlayType = (TextView) view.findViewById(R.id.tvPlayType);
        TextView tvMplDiscont = (TextView) view.findViewById(R.id.tvMplDiscont);
        TextView tvGPDiscount = (TextView) view.findViewById(R.id.tvGPDiscount);
        TextView tvBodyDiscount = (TextView) view.findViewById(R.id.tvBodyDiscount);
        TextView tvMaxBetCredit = (TextView) view.findViewById(R.id.tvMaxBetCredit);
        TextView tvMaxBetPerMatch = (TextView) view.findViewById(R.id.tvMaxBetPerMatch);
        TextView tvMinBetCount = (TextView) view.findViewById(R.id.tvMinBetCount);
        TextView tvMaxBetCount = (TextView) view.findViewById(R.id.tvMaxBetCount);
        TextView tvMinBetCredit = (TextView) view.findViewById(R.id.tvMinBetCredit);
        Button btnCancel = (Button) view.findViewById(R.id.btnCancel);
        Button btnEdit = (Button) view.findViewById(R.id.btnEdit);
        tvMplDiscont.setText(Utility.TempUser.getMpl_discount() + "");
        tvGPDiscount.setText(Utility.TempUser.getGp_discount() + "");
        tvBodyDiscount.setText(Utility.TempUser.getBody_discount() + "");
        tvMaxBetCredit.setText(Utility.TempUser.getMax_bet_credit() + "");
        tvMinBetCredit.setText(Utility.TempUser.getMin_bet_credit() + "");
        tvMaxBetPerMatch.setText(Utility.TempUser.getMax_bet_per_match() + "");
        tvMinBetCount.setText(Utility.TempUser.getMin_mpl_bet_count() + "");
        tvMaxBetCount.setText(Utility.TempUser.getMax_mpl_bet_count() + "");

        // The getters are compared with equals, so they must return non-null strings; only the
        // literal "null" is treated as missing.
        if (Utility.TempUser.getPhone().equals("null")) {
            tvPhone.setText("-");

        } else {
            tvPhone.setText(Utility.TempUser.getPhone());
        }
        if (Utility.TempUser.getEmail().equals("null")) {
            tvEmail.setText("-");
        } else {
            tvEmail.setText(Utility.TempUser.getEmail());
        }
        if (Utility.TempUser.getAddress().equals("null")) {
            tvAddress.setText("-");
        } else {
            tvAddress.setText(Utility.TempUser.getAddress());
        }

        if (Utility.TempUser.getAgent_email().equals("null")) {
            tvAgentEmail.setText("-");
        } else {
            tvAgentEmail.setText(Utility.TempUser.getAgent_email());
        }
        tvAgentName.setText(Utility.TempUser.getAgent_name());
        // The agent phone is set in two places: "-" here when it is "null", and the real number
        // further down otherwise.
        if (Utility.TempUser.getAgent_phone().equals("null")) {
            tvAgentPhone.setText("-");
        }
        // A can_play value of "mpl" shows one play type and "hdp" shows the other; any other value
        // shows both names joined by a comma.
        if (Utility.TempUser.getCan_play().equals("mpl")) {
            tvPlayType.setText("" + getString(R.string.tab_mixperlay));
        } else if (Utility.TempUser.getCan_play().equals("hdp")) {
            tvPlayType.setText("" + getString(R.string.tab_handicup));
        } else {
            tvPlayType.setText(getString(R.string.tab_mixperlay) + ", " + getString(R.string.tab_handicup));
        }
        if (!Utility.TempUser.getAgent_phone().equals("null")) {
            tvAgentPhone.setText(Utility.TempUser.getAgent_phone());
        }
        // Shows the credit unit, not the main unit used by the balance labels.
        tvCashBalance.setText(String.valueOf(Utility.TempUser.getCredit_unit()));
        AlertDialog.Builder builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Light_NoActionBar_Fullscreen);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doFabEditProfileJob();
                dialog.dismiss();
            }
        });


    }

    /**
     * Started with startActivity, so no result comes back through onActivityResult.
     */
    private void doFabCashTransferJob() {
        Intent intent = new Intent(MainActivity.this, PointToCashActivity.class);
        startActivity(intent);
    }

    /**
     * Pre-fills the form from TempUser and turns "null" into an empty field, so those fields must
     * be typed in again. Update checks name, phone, address, email and new password in that order
     * and stops at the first empty one, marking it with an error and focus. The password must have
     * at least 6 characters, and the retype field must be filled and equal. Only then does
     * ChangeUserInfo run with TempUser's sid and the dialog close; otherwise the dialog stays
     * open.
     */
    private void doFabEditProfileJob() {
        View view = getLayoutInflater().inflate(R.layout.dialog_edit_user_info, null, false);
        final EditText etUserName = (EditText) view.findViewById(R.id.et_user_name);
        final EditText etPhone = (EditText) view.findViewById(R.id.et_phone);
        final EditText etAddress = (EditText) view.findViewById(R.id.et_address);
        final EditText etEmail = (EditText) view.findViewById(R.id.et_email);
        final EditText etNewPassword = (EditText) view.findViewById(R.id.et_new_password);
        final EditText etRetypePassword = (EditText) view.findViewById(R.id.et_retype_password);
        final TextView tvError = (TextView) view.findViewById(R.id.tv_error);
        Button btnUpdate = (Button) view.findViewById(R.id.btn_update);
        Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);
        etUserName.setText(Utility.TempUser.getUser_name());
        if (Utility.TempUser.getPhone().equals("null")) {
            etPhone.setText("");
        } else {
            etPhone.setText(Utility.TempUser.getPhone());
        }
        if (Utility.TempUser.getAddress().equals("null")) {
            etAddress.setText("");
        } else {
            etAddress.setText(Utility.TempUser.getAddress());
        }
        if (Utility.TempUser.getEmail().equals("null")) {
            etEmail.setText("");
        } else {
            etEmail.setText(Utility.TempUser.getEmail());
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isConfirmValid = true;
                try {
                    newUserName = etUserName.getText().toString().trim();
                    address = etAddress.getText().toString().trim();
                    phone = etPhone.getText().toString().trim();
                    email = etEmail.getText().toString().trim();
                    newPassword = etNewPassword.getText().toString().trim();
                    retypePassword = etRetypePassword.getText().toString().trim();
                    if (newUserName.isEmpty()) {
                        etUserName.setError(getResources().getString(R.string.dl_edit_usif_err_01));
                        etUserName.requestFocus();
                        isConfirmValid = false;
                        return;
                    }
                    if (phone.isEmpty()) {
                        etPhone.setError(getResources().getString(R.string.dl_edit_usif_err_02));
                        etPhone.requestFocus();
                        isConfirmValid = false;
                        return;

                    }
                    if (address.isEmpty()) {
                        etAddress.setError(getResources().getString(R.string.dl_edit_usif_err_03));
                        etAddress.requestFocus();
                        isConfirmValid = false;
                        return;
                    }
                    if (email.isEmpty()) {
                        etEmail.setError(getResources().getString(R.string.dl_edit_usif_err_04));
                        etEmail.requestFocus();
                        isConfirmValid = false;
                        return;
                    }
                    if (newPassword.isEmpty()) {
                        etNewPassword.setError(getResources().getString(R.string.dl_edit_usif_err_05));
                        etNewPassword.requestFocus();
                        isConfirmValid = false;
                        return;
                    } else if (etNewPassword.getText().toString().trim().length() < 6) {
                        tvError.setVisibility(View.VISIBLE);
                        tvError.setText(getResources().getString(R.string.dl_edit_usif_err_06));
                        etNewPassword.requestFocus();
                        isConfirmValid = false;
                        return;
                    } else if (etNewPassword.getText().toString().trim().length() > 6) {
                        tvError.setVisibility(View.GONE);
                    }
                    if (retypePassword.isEmpty()) {
                        etRetypePassword.setError(getResources().getString(R.string.dl_edit_usif_err_07));
                        etRetypePassword.requestFocus();
                        isConfirmValid = false;
                        return;
                    }
                } catch (NullPointerException n) {
                    n.printStackTrace();
                    tvError.setVisibility(View.VISIBLE);
                    tvError.setText(getResources().getString(R.string.dl_edit_usif_err_08));
                }
                // Reached with isConfirmValid still true only when no check above failed. Equal
                // passwords set editstate true, and a mismatch sets it false and shows the
                // mismatch error.
                if (isConfirmValid) {
                    if (newPassword.equals(retypePassword)) {
                        editstate = true;
                        tvError.setVisibility(View.GONE);
                    } else {
                        editstate = false;
                        tvError.setText(getResources().getString(R.string.dl_edit_usif_err_09));
                        tvError.setVisibility(View.VISIBLE);
                    }
                }

                // Submits and closes the dialog only when editstate is true; TempUser's sid is
                // passed as the user id.
                if (editstate) {
                    new ChangeUserInfo(Utility.TempUser.getSid(), newUserName, newPassword, email, address, phone).execute();
                    tvError.setVisibility(View.GONE);
                    dialog.dismiss();
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * The dialog needs a non-empty whole-number amount, and the checked radio button picks the
     * request type. Valid input is sent through RequestCashProcess and closes the dialog; bad
     * input keeps the dialog open with an error on the amount field.
     */
    private void doCashRequestJob() {
        View view = getLayoutInflater().inflate(R.layout.cash_request_dialog, null, false);
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final RadioGroup rdgCashReqType = (RadioGroup) view.findViewById(R.id.rdgCashReqType);
        final EditText editReqAmount = (EditText) view.findViewById(R.id.editReqAmount);

        Button btnCancel = (Button) view.findViewById(R.id.btnCancel);
        Button btnRequest = (Button) view.findViewById(R.id.btnRequest);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String requestAmount = editReqAmount.getText().toString().trim();
                if (TextUtils.isEmpty(requestAmount)) {
                    editReqAmount.setError(getString(R.string.enter_request_amount));
                } else {
                    // Input that is not numeric or overflows a long gets the same error as an
                    // empty field.
                    long req_Amount;
                    try {
                        // Example: "500" becomes 500, while "5.5" or "abc" throw and keep the
                        // dialog open.
                        req_Amount = Long.parseLong(requestAmount);
                    } catch (NumberFormatException e) {
                        editReqAmount.setError(getString(R.string.enter_request_amount));
                        return;
                    }
                    String req_type;
                    int checkId = rdgCashReqType.getCheckedRadioButtonId();
                    // Only the withdraw button yields "withdrawl". Any other checked id, including
                    // -1 when nothing is checked, sends "deposit". The string is passed to
                    // cashReqApi unchanged.
                    if (R.id.rdbWithdraw == checkId) {
                        req_type = "withdrawl";
                    } else {
                        req_type = "deposit";
                    }
                    new RequestCashProcess(req_type, req_Amount).execute();
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Yes stores key_is_logout as true with a synchronous commit, finishes this activity and opens
     * LoginActivity; No only closes the dialog.
     */
    private void logout() {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage(getResources().getString(R.string.logout_question))
                .setNegativeButton(getResources().getString(R.string.logout_no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .setPositiveButton(getResources().getString(R.string.logout_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        editor.putBoolean(Utility.key_is_logout, true);
                        editor.commit();
                        dialogInterface.dismiss();
                        finish();
                        Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                        startActivity(intent);
                    }
                })
                .create();
        dialog.show();
    }

    /**
     * Works on a copy of the current configuration and pushes it back with updateConfiguration, so
     * only resources looked up or inflated afterwards use the new locale. Locale.setDefault also
     * changes the process-wide default used for formatting everywhere else.
     */
    protected void setCurrentLanguage() {
        Configuration configuration = new Configuration(getResources().getConfiguration());
        // Utility.lang picks the locale. "0" gives English, any value ending in "1" gives "my",
        // "2" gives "my" with region MM, and any other value leaves the configuration untouched.
        if (Utility.lang.equalsIgnoreCase("0")) {
            Locale localeEng = new Locale("en");
            Locale.setDefault(localeEng);
            configuration.locale = localeEng;
            getResources().updateConfiguration(configuration, null);
        } else if (Utility.lang.endsWith("1")) {
            Locale localeMyan = new Locale("my");
            Locale.setDefault(localeMyan);
            configuration.locale = localeMyan;
            getResources().updateConfiguration(configuration, null);
        } else if (Utility.lang.equals("2")) {
            Locale localeMM = new Locale("my", "MM");
            Locale.setDefault(localeMM);
            configuration.locale = localeMM;
            getResources().updateConfiguration(configuration, null);
        }
    }

    /**
     * Sends a top-up pin for the signed-in user and stores the reply in the activity's shared
     * topUp object. The progress dialog cannot be cancelled, so the user waits for the reply.
     */
    private class TopUpProcess extends AsyncTask<Void, Void, Boolean> {
        ProgressDialog pgd = new ProgressDialog(MainActivity.this);
        String pin_Number;
        String msg;

        public TopUpProcess(String pin_Number) {
            this.pin_Number = pin_Number;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pgd.setCanceledOnTouchOutside(false);
            pgd.setMessage(getString(R.string.pgd_please_wait));
            pgd.setCancelable(false);
            pgd.show();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            UserAction userAction = new UserAction();
            try {
                // The data object is read before the status, so a reply without "data" throws and
                // counts as a failure even when the status is 200. Any exception, including a null
                // reply or a missing key, returns false.
                JSONObject jsonObject = userAction.topUp(Utility.TempUser.getSid(), pin_Number);
                JSONObject object = jsonObject.getJSONObject("data");
                JSONObject keyObject = (JSONObject) jsonObject.get("status");
                if (keyObject.getInt("code") == 200) {
                    topUp.setAmount(object.getDouble("amount"));
                    topUp.setStart_date(object.getString("start_date"));
                    topUp.setExpired_date(object.getString("expired_date"));
                    topUp.setUnit(object.getDouble("available_balance"));
                } else {
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }

            return true;
        }

        /**
         * On success, TempUser's main unit becomes the reply's available balance, and the message
         * joins start date, new balance and expiry date between two string resources. The balance
         * labels are refreshed in both cases.
         */
        @Override
        protected void onPostExecute(Boolean flag) {
            pgd.dismiss();
            if (flag) {
                Utility.TempUser.setMain_Unit(topUp.getUnit());
                msg = topUp.getStart_date() + getString(R.string.top_up_success_one) + Utility.TempUser.getMain_Unit() + getString(R.string.top_up_success_two) + topUp.getExpired_date() + ".";
                returnMessageDialog(msg);
            } else {
                msg = getString(R.string.top_up_fail);
                returnMessageDialog(msg);
            }
            setMainBalance((long) Utility.TempUser.getMain_Unit(), MainActivity.this);
        }

        /**
         * The dialog has only an OK button with no listener, which just closes it.
         */
        public void returnMessageDialog(String msg) {
            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
            builder.setMessage(msg);
            builder.setNegativeButton(getString(R.string.ok), null);
            builder.show();
        }
    }

    /**
     * Fetches matches for loadType, groups them into headers and per-header child lists, and hands
     * both to a MatchAdapter. The grouping branch reads the static filterBy when the task runs,
     * while the adapter gets the filterby captured in the constructor.
     */
    public class LoadMatchFromServer extends AsyncTask<Void, Void, Void> {

        ProgressDialog pgd = new ProgressDialog(MainActivity.this);
        /**
         * These start empty, so when no matches come back, or filterBy is neither "league" nor
         * "time", onPostExecute takes the empty branch.
         */
        List<League> headerForMatchList = new ArrayList<>();
        HashMap<League, List<Match>> childForMatchList = new HashMap<>();

        String filterby;
        String loadType;
        Boolean flag;

        public LoadMatchFromServer(String filterby, String loadType, Boolean flag) {
            this.filterby = filterby;
            this.loadType = loadType;
            this.flag = flag;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pgd.setCanceledOnTouchOutside(false);
            pgd.setMessage(getResources().getString(R.string.pgd_please_wait));
            pgd.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Resets the activity's lists before the new matchList replaces the old one.
            initVariables();
            matchList = MatchUtil.getMatchList(loadType);
            // With zero matches, MatchUtil's header and child methods are not called at all.
            if (matchList.size() > 0) {
                if (filterBy.equals("league")) {
                    headerForMatchList = MatchUtil.getHeaderListByPosition();
                    childForMatchList = MatchUtil.getChildDataForMatchList(headerForMatchList, matchList);
                } else if (filterBy.equals("time")) {
                    headerForMatchList = MatchUtil.getHeaderTimeWithLeagueForMatchList();
                    childForMatchList = MatchUtil.getChildDataForTimeMatchList(headerForMatchList, matchList);
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            pgd.dismiss();
            // When headers exist, every group is expanded after the adapter is set. With no
            // headers, the adapter is detached, the list hidden, the empty-match text shown and a
            // line written to the error log. Either way the refresh spinner stops.
            MatchAdapter matchAdapter = new MatchAdapter(MainActivity.this, headerForMatchList, childForMatchList, filterby);
            if (headerForMatchList.size() > 0) {
                expandableListView.setVisibility(View.VISIBLE);
                tvEmptyMatch.setVisibility(View.GONE);
                expandableListView.setAdapter(matchAdapter);
                expandableListView.expandGroup(0);
                for (int i = 0; i < headerForMatchList.size(); i++) {
                    expandableListView.expandGroup(i);
                }
            } else {
                Utility.saveErrorLog(MainActivity.this, "Error", "No matches for this date in Server!");
                expandableListView.setAdapter((BaseExpandableListAdapter) null);
                expandableListView.setVisibility(View.GONE);
                tvEmptyMatch.setVisibility(View.VISIBLE);
                tvEmptyMatch.setText(getResources().getString(R.string.error_empty_match));
            }
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Sends the edited profile for user_id and, on a 200 reply, copies the server's record into
     * TempUser; the outcome is shown as a success or failure alert.
     */
    public class ChangeUserInfo extends AsyncTask<Void, Void, Void> {


        boolean state;
        ProgressDialog pgd = new ProgressDialog(MainActivity.this);
        int user_id;
        String userName, newPassword, address, email, phone;
        /**
         * Holds the TempUser reference taken when the task is constructed; since it is the same
         * object, the setters below change TempUser directly.
         */
        User user = Utility.TempUser;

        public ChangeUserInfo(int user_id, String userName, String newPassword, String email, String address, String phone) {
            this.user_id = user_id;
            this.userName = userName;
            this.newPassword = newPassword;
            this.address = address;
            this.email = email;
            this.phone = phone;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pgd.setCanceledOnTouchOutside(false);
            pgd.setMessage(getResources().getString(R.string.pgd_editing));
            pgd.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            UserAction action = new UserAction();
            JSONObject jsonObject = action.updateUserProfile(String.valueOf(user_id), userName, newPassword, email, address, phone);
            try {
                // A missing status, or a null response, is caught and leaves state false. The
                // profile fields of TempUser are updated only on a 200 response; the rest of the
                // signed-in user is kept.
                if (((JSONObject) jsonObject.get("status")).getInt("code") == 200) {
                    state = true;
                    JSONObject dataObj = (JSONObject) jsonObject.get("data");
                    user.setSid(dataObj.getInt("id"));
                    user.setUser_name(dataObj.getString("name"));
                    user.setLogin_name(dataObj.getString("login_name"));
                    user.setUser_type_id(dataObj.getInt("user_type_id"));
                    user.setCredit_unit(dataObj.getDouble("credit"));
                    user.setEmail(dataObj.getString("email"));
                    user.setPhone(dataObj.getString("phone"));
                    user.setAddress(dataObj.getString("address"));
                    user.setBody_discount(dataObj.getDouble("body_discount"));
                    user.setGp_discount(dataObj.getDouble("gp_discount"));
                    user.setMin_bet_credit(dataObj.getDouble("min_bet_credit"));
                    user.setMax_bet_credit(dataObj.getDouble("max_bet_credit"));
                    user.setMax_bet_per_match(dataObj.getDouble("max_bet_per_match"));
                    // The server sends the first-login marker as a number, and any value above 0
                    // counts as true.
                    if (dataObj.getInt("is_first_time_login") > 0) {
                        user.setIs_first_time_login(true);
                    } else {
                        user.setIs_first_time_login(false);
                    }
                    Utility.TempUser = user;

                } else {
                    state = false;
                }
            } catch (JSONException | NullPointerException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * state stays false unless a 200 reply was parsed, so any caught exception leads to the
         * failure alert.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            pgd.dismiss();
            if (state) {
                ViewUtility.showAlertDialog(MainActivity.this, getResources().getString(R.string.alert_update_success));
            } else {
                ViewUtility.showAlertDialog(MainActivity.this, getResources().getString(R.string.alert_update_fail));
            }
        }
    }

    /**
     * Posts an amount and cash type for user_id through transferCash and shows the success alert
     * only for a 200 status. A non-200 status, a null reply or a missing status key all lead to
     * the failure alert, because state stays false.
     */
    public class SendCashToServer extends AsyncTask<Void, Void, Void> {
        boolean state;
        ProgressDialog pgd = new ProgressDialog(MainActivity.this);
        String amount, user_id, cashType;

        public SendCashToServer(String amount, String user_id, String cashType) {
            this.amount = amount;
            this.user_id = user_id;
            this.cashType = cashType;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pgd.setCanceledOnTouchOutside(false);
            pgd.setMessage(getResources().getString(R.string.pgd_sending));
            pgd.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            UserAction userAction = new UserAction();
            JSONObject object = userAction.transferCash(user_id, amount, cashType);
            try {
                if (((JSONObject) object.get("status")).getInt("code") == 200) {
                    state = true;
                } else {
                    state = false;
                }
            } catch (JSONException | NullPointerException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            pgd.dismiss();
            if (state) {
                ViewUtility.showAlertDialog(MainActivity.this, getResources().getString(R.string.alert_success));
            } else {
                ViewUtility.showAlertDialog(MainActivity.this, getResources().getString(R.string.alert_fail));
            }
        }
    }

    // Sends a deposit or withdrawal request and shows the server's message.
    public class RequestCashProcess extends AsyncTask<Void, Void, Boolean> {
        ProgressDialog pgd = new ProgressDialog(MainActivity.this);
        long request_amount;
        String request_type;
        String message = "";

        public RequestCashProcess(String request_type, long request_amount) {
            this.request_amount = request_amount;
            this.request_type = request_type;
        }

        /**
         * The progress dialog cannot be dismissed by the user, so it stays up until onPostExecute.
         */
        @Override
        protected void onPreExecute() {
            pgd.setTitle("" + getString(R.string.cash_request_title));
            pgd.setMessage("" + getString(R.string.cash_request_message));
            pgd.setCanceledOnTouchOutside(false);
            pgd.setCancelable(false);
            pgd.show();
            super.onPreExecute();

        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // HttpURLConnection.HTTP_OK is 200, so the returned flag is true only for a 200 status
            // code and stays false when an exception is caught.
            boolean status = false;
            UserAction userAction = new UserAction();
            try {
                status = false;
                JSONObject statusObj = (JSONObject) userAction.cashReqApi(Utility.TempUser.getSid(), request_type, request_amount).get("status");
                // The server's message is kept on both success and failure. If the call throws,
                // the sending-failed message is shown instead.
                if (HttpURLConnection.HTTP_OK == statusObj.getInt("code")) {
                    message = statusObj.getString("message");
                    status = true;
                } else {
                    message = statusObj.getString("message");
                    status = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                message = getString(R.string.alert_fail);
            }

            return status;
        }

        /**
         * The alert is shown for any non-empty message; the success flag plays no part in choosing
         * the text.
         */
        @Override
        protected void onPostExecute(Boolean isSuccess) {
            super.onPostExecute(isSuccess);
            pgd.dismiss();
            if (!TextUtils.isEmpty(message)) {
                ViewUtility.showAlertDialog(MainActivity.this, message);
            }
        }
    }

    // Shows elapsed seconds on tvMatch and checks the connection every 120 seconds.
    public class MatchTimer {
        /**
         * count is the number of seconds shown; stopTimer, startTimer and the check after 120 all
         * reset it.
         */
        public int count;
        /**
         * Created with the activity on the UI thread, so runnables posted to it update views on
         * that thread rather than on the Timer's own thread.
         */
        public Handler mTimerHandler = new Handler();
        public TimerTask timerTask;
        public Timer timer;

        /**
         * With no timer running this does nothing, so a second call finds timer null. Cancelling
         * stops all future ticks.
         */
        public void stopTimer() {
            if (timer != null) {
                count = 0;
                timer.cancel();
                timer = null;
            }
        }


        /**
         * The first tick comes 2000 ms after scheduling, then one every 1000 ms. Each tick shows
         * count followed by "s" and then increments it. After the tick that shows "120s", count
         * reaches 121 and is reset to 0, and a connectivity check runs that alerts only when
         * offline.
         */
        public void startTimer() {
            // set a new Timer
            timer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    mTimerHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            tvMatch.setVisibility(View.VISIBLE);
                            tvMatch.setText(count + "s");
                            count++;
                            if (count > 120) {
                                count = 0;
                                if (!Utility.isOnline(MainActivity.this)) {
                                    ViewUtility.showAlertDialog(MainActivity.this, "Cannot connect with server, check your connection!");
                                } else {
                                    count = 0;
                                }
                            }
                        }
                    });
                }
            };
            timer.schedule(timerTask, 2000, 1000);
            // Resetting after scheduling does not race the task, because the first tick is two
            // seconds away.
            count = 0;
        }

        /**
         * Stopping first means only one Timer runs, even if onResume comes again without a
         * matching onStop.
         */
        public void restartTimer() {
            stopTimer();
            startTimer();
        }
    }


}
