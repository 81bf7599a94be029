/*
 * Shows the signed-in user's bet report for a date range, grouped by the "name" value of each row,
 * with totals underneath. On open it loads today's range, and the date-filter menu item opens a
 * dialog whose two fields are set through date pickers. The loadUserReportFromServer task fetches
 * JSON off the main thread, turns each row into a Bet and groups them through groupByDate, which
 * also fills the task's running totals. onPostExecute then binds a UserReportAdapter to the
 * expandable list and writes and colours the three totals. On failure it clears the list and shows
 * an alert.
 */
package fentetia.bitstech.activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import fentetia.bitstech.R;
import fentetia.bitstech.adapter.UserReportAdapter;
import fentetia.bitstech.model.Bet;
import fentetia.bitstech.model.UserReport;
import fentetia.bitstech.utility.Utility;
import fentetia.bitstech.utility.ViewUtility;

public class UserReportActivity extends AppCompatActivity {

    /**
     * startDate and endDate are set only by the dialog's search button, from whatever text the two
     * fields hold at that moment.
     */
    String selectedDate, endDate, startDate;
    ExpandableListView lstReport;
    TextView total_amount, total_Unit, total_balance, tvDate;

    TextView tvTitle;
    /**
     * The last dates chosen in a picker, kept so a reopened dialog shows them again; they stay
     * empty until a date is picked, and the dialog then falls back to Utility.getDate().
     */
    String tempStateDate = "", tempEndDate = "";
    Button search;
    EditText fromDate, toDate;
    /**
     * Calendars backing the from and to pickers; they start at the current time and keep the last
     * picked day, so each picker reopens on it.
     */
    private Calendar fc = Calendar.getInstance();
    private Calendar tc = Calendar.getInstance();

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_with_datetime, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home button finishes the activity, but control still reaches the switch, whose
        // default hands the item to the superclass.
        if (android.R.id.home == item.getItemId()) {
            finish();
        }

        switch (id) {
            case R.id.dateFilter:
                doFilterDialog();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Builds a fresh dialog each time and rebinds fromDate, toDate and search to its views, so
     * these fields always point at the newest dialog.
     */
    public void doFilterDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_for_date_time, null, false);

        fromDate = (EditText) view.findViewById(R.id.fromDate);
        toDate = (EditText) view.findViewById(R.id.toDate);
        search = (Button) view.findViewById(R.id.search);

        view.setMinimumWidth(0);

        builder.setView(view);
        final AlertDialog dialog = builder.create();
        dialog.show();
        // Each field shows the last picked date or, if none was picked yet, the value of
        // Utility.getDate().
        if (tempStateDate.length() == 0) {
            fromDate.setText(Utility.getDate());
        } else {
            fromDate.setText(tempStateDate);
        }
        if (tempEndDate.length() == 0) {
            toDate.setText(Utility.getDate());
        } else {
            toDate.setText(tempEndDate);
        }

        // Tapping a field opens a date picker rather than the keyboard; true selects the from
        // calendar and false the to calendar.
        fromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateTimePicker(true);
            }
        });

        toDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateTimePicker(false);
            }
        });


        // Search updates the range label and starts a new task, which fetches the report for the
        // text in the two fields, then closes the dialog.
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDate = fromDate.getText().toString();
                endDate = toDate.getText().toString();
                tvDate.setText(startDate + "  <=>  " + endDate);
                new loadUserReportFromServer(startDate, endDate).execute();

                dialog.dismiss();
            }
        });


    }


    /*Date Filter*/
    public void showDateTimePicker(final Boolean isFromDate) {

        // The picker opens on the stored calendar's day; Calendar and DatePickerDialog both use
        // zero-based months, so the month passes through unchanged.
        int myDay;
        int myMonth;
        int myYear;
        if (isFromDate) {
            myDay = fc.get(Calendar.DAY_OF_MONTH);
            myMonth = fc.get(Calendar.MONTH);
            myYear = fc.get(Calendar.YEAR);

        } else {
            myDay = tc.get(Calendar.DAY_OF_MONTH);
            myMonth = tc.get(Calendar.MONTH);
            myYear = tc.get(Calendar.YEAR);

        }

        DatePickerDialog dpd = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int myear, int mmonth, int dayOfMonth) {


                // Writing the pick back into the calendar makes the next picker for the same field
                // open on this day.
                if (isFromDate) {
                    fc.set(Calendar.YEAR, myear);
                    fc.set(Calendar.MONTH, mmonth);
                    fc.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                } else {
                    tc.set(Calendar.YEAR, myear);
                    tc.set(Calendar.MONTH, mmonth);
                    tc.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                }

                // The pattern pads month and day to two digits, and the picker's zero-based month
                // index 0 prints as 01.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                if (isFromDate) {
                    fromDate.setText(formatter.format(fc.getTime()));
                    tempStateDate = formatter.format(fc.getTime());
                    selectedDate = formatter.format(fc.getTime());
                } else {
                    toDate.setText(formatter.format(tc.getTime()));
                    tempEndDate = formatter.format(tc.getTime());
                    selectedDate = formatter.format(tc.getTime());
                }

            }
        }, myYear, myMonth, myDay);

        dpd.show();
    }

    /**
     * Runs from onCreate after setContentView, since every findViewById here needs the inflated
     * layout; it ends by loading today's report.
     */
    public void initUIComponents() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_timer);
        setSupportActionBar(toolbar);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(getString(R.string.user_report));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        lstReport = (ExpandableListView) findViewById(R.id.lstReport);
        total_amount = (TextView) findViewById(R.id.total_amount);
        total_Unit = (TextView) findViewById(R.id.total_Unit);
        total_balance = (TextView) findViewById(R.id.total_balance);
        tvDate = (TextView) findViewById(R.id.tvDate);

        String currentDate = Utility.getDate();
        // Both ends of the range are today, so the first load covers a single day.
        new loadUserReportFromServer(currentDate, currentDate).execute();
        tvDate.setText(currentDate + "  <=>  " + currentDate);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_report);

        initUIComponents();
    }

    /**
     * Each search creates a new task, so every run starts with empty lists, zero totals and its
     * own progress dialog.
     */
    public class loadUserReportFromServer extends AsyncTask<Void, Void, Boolean> {
        List<Bet> betList;
        List<UserReport> userReportList;
        /**
         * The dialog cannot be cancelled by touch or back, which keeps it up until onPostExecute
         * dismisses it.
         */
        ProgressDialog pgd = new ProgressDialog(UserReportActivity.this);
        String start, end;
        /**
         * These totals are filled only inside groupByDate, summed over all groups.
         */
        double totalUnit = 0, totalAmount = 0, totalBalance = 0;

        public loadUserReportFromServer(String start, String end) {
            this.start = start;
            this.end = end;
            betList = new ArrayList<>();
            userReportList = new ArrayList<>();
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
            Boolean b = false;
            try {
                // The request sends the stored session id and both range dates, each passed
                // through Utility.translateMMDigit.
                JSONObject jsonObject = userAction.getUserReport(Utility.TempUser.getSid(), Utility.translateMMDigit(start), Utility.translateMMDigit(end));
                // The data array is read before the status, so a response without it throws, and
                // the exception leaves the result false.
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                JSONObject status = (JSONObject) jsonObject.get("status");
                // Only status code 200 yields success; an empty data array still succeeds, with no
                // groups and zero totals.
                if (status.getInt("code") == 200) {
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            Bet bet = new Bet();
                            JSONObject obj = (JSONObject) jsonArray.get(i);

                            bet.setDateTime(obj.getString("name"));
                            bet.setPlay_type(obj.getString("play_type"));

                            // A JSON null read as a string gives "null", so such rows count as 0
                            // instead of failing getDouble.
                            if (obj.getString("amount").equals("null")) {
                                bet.setAmount(0);
                            } else {
                                bet.setAmount(obj.getDouble("amount"));
                            }

                            if (obj.getString("unit").equals("null")) {
                                bet.setUnit(0);
                            } else {
                                bet.setUnit(obj.getDouble("unit"));
                            }
                            // Balance is amount minus unit, rounded to one decimal by the pattern:
                            // amount 100 and unit 37.26 give 62.74, formatted as "62.7".
                            double balance = bet.getAmount() - bet.getUnit();

                            DecimalFormat df = new DecimalFormat("#.0");
                            balance = Double.parseDouble(Utility.translateMMDigit(df.format(balance)));
                            bet.setBalance(balance);
                            betList.add(bet);
                        }

                    }

                    // Grouping also adds to the task's totals, which onPostExecute then shows.
                    userReportList = groupByDate(betList);
                    b = true;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return b;
        }

        /**
         * Groups bets by their getDateTime value, which is read from the "name" field. A new group
         * starts only for a value that has no group yet. The inner loop then collects every bet
         * with that value from the whole list and adds its sums to the activity totals.
         */
        public List<UserReport> groupByDate(List<Bet> bList) {

            List<UserReport> userReportList = new ArrayList<>();
            String tmpdate = "";
            List<String> dates = new ArrayList<>();
            for (Bet b : bList) {
                // Groups keep the order in which their values first appear: names A, B, A give
                // group A with two bets, then group B with one.
                if (!dates.contains(b.getDateTime())) {
                    double amount = 0, unit = 0, balance = 0;
                    tmpdate = b.getDateTime();
                    dates.add(tmpdate);
                    UserReport userReport = new UserReport();
                    userReport.setRepo_date(tmpdate);
                    List<Bet> tmpbetList = new ArrayList<>();
                    for (Bet bb : bList) {
                        if (tmpdate.equals(bb.getDateTime())) {
                            amount += bb.getAmount();
                            unit += bb.getUnit();
                            balance += bb.getBalance();
                            tmpbetList.add(bb);
                        }
                    }
                    userReport.setBetList(tmpbetList);

                    // Each group's sums go into the task-wide totals once, because only the first
                    // bet with a new value enters this branch.
                    totalUnit += unit;
                    totalAmount += amount;
                    totalBalance += balance;
                    userReport.setTotal_amount(amount);
                    userReport.setTotal_unit(unit);
                    userReport.setTotal_balance(balance);
                    userReportList.add(userReport);
                }
            }

            return userReportList;
        }

        @Override
        protected void onPostExecute(Boolean isSuccess) {
            super.onPostExecute(isSuccess);
            pgd.dismiss();
            // Success binds the grouped list and formats each total with two decimals.
            if (isSuccess) {
                UserReportAdapter userReportAdapter = new UserReportAdapter(UserReportActivity.this, userReportList, UserReportActivity.this);
                lstReport.setAdapter(userReportAdapter);
                // Two decimals with a leading zero, so 0 shows as "0.00" and 0.5 as "0.50".
                DecimalFormat df = new DecimalFormat("0.00");

                total_Unit.setText("" + df.format(totalUnit));
                total_amount.setText("" + df.format(totalAmount));
                total_balance.setText("" + df.format(totalBalance));
                total_Unit.setTextColor(getResources().getColor(R.color.blue_bright));
                // A negative total turns red; zero or above stays blue, the same colour the unit
                // total always uses.
                if (0 > totalAmount) {
                    total_amount.setTextColor(getResources().getColor(R.color.red_light));
                } else {
                    total_amount.setTextColor(getResources().getColor(R.color.blue_bright));
                }

                if (0 > totalBalance) {
                    total_balance.setTextColor(getResources().getColor(R.color.red_light));
                } else {
                    total_balance.setTextColor(getResources().getColor(R.color.blue_bright));
                }

                // Every group is expanded so each day's bets show without tapping.
                for (int i = 0; i < userReportList.size(); i++) {
                    lstReport.expandGroup(i);
                }
            } else {
                // On failure the list is cleared, each total reads "0" and the user is told.
                lstReport.setAdapter((ExpandableListAdapter) null);
                total_Unit.setText("0");
                total_amount.setText("0");
                total_balance.setText("0");
                ViewUtility.showAlertDialog(UserReportActivity.this, getString(R.string.load_fail));
            }
        }

    }

}
