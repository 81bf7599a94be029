/*
 * Shows the mix-bet slip held in Utility's shared bet collections, checks the entered stake
 * against the user's limits and submits the slip in the background through BetToServer. A
 * submission runs through the onClick checks, then BetToServer rebuilds Utility.betMatchList from
 * Utility.MixBetTreeMap, posts it, and branches on the static betState in onPostExecute to show an
 * accepted-bets list, an odds-change confirmation or a count warning. The odds-change dialog
 * writes updated matches back into MixBetTreeMap and starts a fresh task, so one slip can go
 * through several submissions. The Bet Now button is made unclickable while a check or request
 * runs and is re-enabled on every exit path.
 */
package fentetia.bitstech.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import fentetia.bitstech.R;
import fentetia.bitstech.adapter.MixBetDisplayAdapter;
import fentetia.bitstech.adapter.MixBetSuccessAdapter;
import fentetia.bitstech.model.Match;
import fentetia.bitstech.utility.Utility;
import fentetia.bitstech.utility.ViewUtility;

public class MixBetDisplayActivity extends AppCompatActivity implements View.OnClickListener {

    Toolbar toolbar;
    ListView betInfoRecyclerView;
    MixBetDisplayAdapter adapter;
    TextView tvBetInfoEmpty;
    public String amount;
    /**
     * Bound in initUIComponent; clearBet and the odds-change Cancel button reach it through
     * BetToServer, an inner class of this activity.
     */
    EditText etAmount;
    Button btnBetNow;
    public static final String TAG = "MixPerLayBetDisplay";

    List<Match> betMatchDisplayList;
    // 0: bet accepted, 1: odds changed, 2: invalid number of matches, 3: refused or failed
    public static int betState;
    /**
     * Shared by the three stake-limit dialogs in onClick; each OK listener dismisses whatever
     * alertDialog holds when pressed, which is the dialog just shown.
     */
    static AlertDialog.Builder alertBuilder;
    static AlertDialog alertDialog;
    /**
     * Only width is assigned later, as the screen width minus 100 pixels; it becomes the minimum
     * width of the accepted-bets and odds-change dialog views.
     */
    int width, height = 0;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow only closes the screen, and returning true for every item marks all menu
        // selections as handled.
        if (android.R.id.home == item.getItemId()) {
             finish();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Result code 1 is set only on this back-key path, before super.onBackPressed finishes the
        // activity and hands the result on; leaving through the up arrow goes through finish
        // without setting it.
        setResult(1);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mixbet_display);

        initUIComponent();
        // The adapter is created in initVariable, so it must run before the adapter is attached
        // below.
        initVariable();

        betInfoRecyclerView.setAdapter(adapter);

        btnBetNow.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_BetNow) {
            // Kept in the activity field that BetToServer sends and prints in the success footer;
            // tasks started again from the odds-change dialog reuse this same text.
            amount = etAmount.getText().toString();
            // Disabled first so repeated taps cannot start a second check or request; each failing
            // branch re-enables it, and the request path re-enables it in onPostExecute.
            btnBetNow.setClickable(false);
            if (etAmount.getText().length() < 1) {
                ViewUtility.showAlertDialog(this, getResources().getString(R.string.warning_002));
                btnBetNow.setClickable(true);
            }else {
                // Checks run in order minimum, available units, maximum, and the first failure
                // wins: with minimum 1000, main unit 5000 and maximum 10000, a stake of 6000 stops
                // at the unit check and never reaches the maximum check, and a stake of 500 stops
                // at the minimum.
                double amt =Double.parseDouble(amount);
                if(amt < Utility.TempUser.getMin_bet_credit()){
                    alertBuilder = new AlertDialog.Builder(this);
                    alertBuilder.setTitle(getString(R.string.amount_error))
                            .setMessage(getString(R.string.less_than_min_bet)+" "+Utility.TempUser.getMin_bet_credit())
                            .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dg, int id) {
                                    alertDialog.dismiss();
                                }
                            });
                    alertDialog = alertBuilder.create();
                    alertDialog.setCanceledOnTouchOutside(false);
                    alertDialog.show();
                    btnBetNow.setClickable(true);
                    return;
                }else if(amt > Utility.TempUser.getMain_Unit()){
                    alertBuilder = new AlertDialog.Builder(this);
                    alertBuilder.setTitle(getString(R.string.amount_error))
                            .setMessage(getString(R.string.not_enough_unit))
                            .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dg, int id) {
                                    alertDialog.dismiss();
                                }
                            });
                    alertDialog = alertBuilder.create();
                    alertDialog.setCanceledOnTouchOutside(false);
                    alertDialog.show();
                    btnBetNow.setClickable(true);
                    return;
                }else if(amt > Utility.TempUser.getMax_bet_credit()){
                    alertBuilder = new AlertDialog.Builder(this);
                    alertBuilder.setTitle(getString(R.string.amount_error))
                            .setMessage(getString(R.string.greater_than_max_bet)+" "+Utility.TempUser.getMax_bet_credit())
                            .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dg, int id) {
                                    alertDialog.dismiss();
                                }
                            });
                    alertDialog = alertBuilder.create();
                    alertDialog.setCanceledOnTouchOutside(false);
                    alertDialog.show();
                    btnBetNow.setClickable(true);
                    return;
                }
                // The activity is passed as the context later used to inflate the result dialogs
                // and to write the warning log.
                BetToServer betToServer = new BetToServer(MixBetDisplayActivity.this);
                betToServer.execute();
            }
        }
    }

    private void initUIComponent() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        betInfoRecyclerView = (ListView) findViewById(R.id.rv_recycler_list);
        tvBetInfoEmpty = (TextView) findViewById(R.id.tv_empty);
        etAmount = (EditText) findViewById(R.id.et_Amount);
        btnBetNow = (Button) findViewById(R.id.btn_BetNow);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getResources().getString(R.string.mbd_toolbar_title));
        Display display = getWindowManager().getDefaultDisplay();
        width = display.getWidth() - 100;



    }

    private void initVariable() {
        betMatchDisplayList = new ArrayList<>();
        // The adapter wraps the list object Utility.betMatchList holds right now; generateBetMatch
        // replaces that field with a new list, which is why onPostExecute builds a fresh adapter
        // after a success.
        adapter = new MixBetDisplayAdapter(this, Utility.betMatchList);
    }

    /**
     * One submission: shows a progress dialog, posts the slip off the UI thread, parses the reply
     * into acceptList or oddChangeList and reports back on the UI thread. Results live in instance
     * fields, so every submission uses a new instance, which also suits AsyncTask allowing one
     * execute per instance.
     */
    public class BetToServer extends AsyncTask<Void, Void, Void> {
        ProgressDialog pgd = new ProgressDialog(MixBetDisplayActivity.this);
        /**
         * Replaced by the wrong-count text or the server's status message, and shown when betState
         * is 2 or 3.
         */
        String message = "Error has occurred at betting.";
        List<Match> acceptList = new ArrayList<>();
        List<Match> oddChangeList = new ArrayList<>();
        String availBalance=null;
        Context context;

        public BetToServer(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pgd.setCanceledOnTouchOutside(false);
            pgd.setTitle(getString(R.string.send_to_server));
            pgd.setMessage(getString(R.string.send_to_server_message));
            pgd.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            generateBetMatch();

            UserAction betAction = new UserAction();
            generateBetMatch();
            // A mix bet needs 3 to 7 matches inclusive, counted from the list just rebuilt from
            // MixBetTreeMap: a slip of 2 or 8 sets betState 2 with no request sent, while 5 goes
            // to the server.
            if (Utility.betMatchList.size() >= 3 && Utility.betMatchList.size() <= 7) {
                // The stake goes out as the raw entered text; the per-match payload is the list just
                // rebuilt from MixBetTreeMap, which holds the review's edits and any new odds.
                JSONObject response = betAction.mixBetToServer(Utility.TempUser.getSid(), amount, Utility.betMatchList);
                // Stays 3 unless the reply reads as accepted or odds changed.
                betState = 3;
                try {
                    JSONObject status = response.getJSONObject("status");
                    message = status.getString("message");
                    JSONObject data = response.getJSONObject("data");
                    // Read before the status code, so a reply whose data lacks available_balance
                    // throws here and skips all branching below.
                    availBalance=data.getString("available_balance");

                    int code = status.getInt("code");
                    // 200 means the bets were accepted and 500 means odds changed; any other code
                    // keeps betState 3 and its message is shown.
                    if (code == 200) {
                        betState = 0;
                        JSONArray accept_bet = data.getJSONArray("accept_bet");
                        if (accept_bet.length() > 0) {
                            for (int i = 0; i < accept_bet.length(); i++) {
                                Match match = new Match();
                                JSONObject bet = (JSONObject) accept_bet.get(i);
                                match.setSid(bet.getInt("bet_id"));
                                match.setBet_team_id(bet.getInt("bet_team_id"));
                                match.setAmount(bet.getDouble("amount"));
                                match.setBetType(bet.getString("bet_type"));

                                // The server's odd and odd_unit go into the body fields when
                                // bet_type is "body" and into the gp fields for any other type;
                                // the odds-change branch splits them the same way.
                                if (bet.getString("bet_type").equals("body")) {
                                    match.setBody_odd(bet.getInt("odd"));
                                    match.setBody_odd_unit(bet.getInt("odd_unit"));
                                } else {
                                    match.setGp_odd(bet.getInt("odd"));
                                    match.setGp_odd_unit(bet.getInt("odd_unit"));
                                }

                                // The home-up flag and Myanmar team names come from the local list
                                // at the same index, so this relies on accept_bet listing bets in
                                // the order of Utility.betMatchList and having no more entries
                                // than it.
                                match.setIs_home_up(Utility.betMatchList.get(i).is_home_up());

                                match.setHometeam_id(bet.getInt("home_team_id"));
                                match.setHometeam_eng_name(bet.getString("eng_home_team"));
                                match.setHometeam_myan_name(Utility.betMatchList.get(i).getHometeam_myan_name());

                                match.setAwayteam_id(bet.getInt("away_team_id"));
                                match.setAwayteam_eng_name(bet.getString("eng_away_team"));
                                match.setAwayteam_myan_name(Utility.betMatchList.get(i).getAwayteam_myan_name());

                                match.setBetteam(bet.getString("bet_team"));
                                // With i counting from 0 on an empty list, inserting at i appends
                                // in server order.
                                acceptList.add(i, match);
                            }
                        }
                    } else if (code == 500) {
                        betState = 1;
                        List<Match> bMList = Utility.betMatchList;
                        for (Match i : bMList) {
                            String sid = String.valueOf(i.getSid());
                            // Changed odds are keyed in data by each local match's sid as a
                            // string, so a match with sid 42 is looked up under "42"; a match
                            // whose odds did not change has no key and is skipped.
                            JSONObject oddChangeJson = data.optJSONObject(sid);
                            if (oddChangeJson != null) {
                                // The copy keeps the local identity, teams, league, time, goals
                                // and flags, and takes bet type, odds, home-up and bet team from
                                // the server.
                                Match match = new Match();
                                match.setSid(i.getSid());
                                match.setBet_team_id(i.getBet_team_id());
                                match.setAmount(i.getAmount());

                                match.setBetType(oddChangeJson.getString("bet_type"));

                                if (oddChangeJson.getString("bet_type").equals("body")) {
                                    match.setBody_odd(oddChangeJson.getInt("odd"));
                                    match.setBody_odd_unit(oddChangeJson.getInt("odd_unit"));
                                } else {
                                    match.setGp_odd(oddChangeJson.getInt("odd"));
                                    match.setGp_odd_unit(oddChangeJson.getInt("odd_unit"));
                                }

                                // home_up arrives as an int and is turned into a boolean by
                                // Utility.changeIntToBoolean.
                                match.setIs_home_up(Utility.changeIntToBoolean(oddChangeJson.getInt("home_up")));

                                match.setHometeam_id(i.getHometeam_id());
                                match.setHometeam_eng_name(i.getHometeam_eng_name());
                                match.setHometeam_myan_name(i.getHometeam_myan_name());

                                match.setAwayteam_id(i.getAwayteam_id());
                                match.setAwayteam_eng_name(i.getAwayteam_eng_name());
                                match.setAwayteam_myan_name(i.getAwayteam_myan_name());

                                match.setBetteam(oddChangeJson.getString("bet_team"));

                                match.setSid(i.getSid());
                                match.setLeague_id(i.getLeague_id());
                                match.setSt_match_time(i.getSt_match_time());
                                match.setLeague_eng_name(i.getLeague_eng_name());
                                match.setLeague_myan_name(i.getLeague_myan_name());
                                match.setHomegoal(i.getHomegoal());
                                match.setAwaygoal(i.getAwaygoal());
                                match.setIs_only_paid_user(i.is_only_paid_user());
                                match.setIs_finish(i.is_finish());

                                oddChangeList.add(match);
                            }
                        }
                    }
                } catch (JSONException e) {
                    // A malformed reply is logged; the lists keep whatever was parsed before the
                    // failure and onPostExecute still branches on betState, which is 3 unless the
                    // failure came after the code was read.
                    e.printStackTrace();
                }
            } else {
                betState = 2;
                message = getResources().getString(R.string.warning_005);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            pgd.dismiss();
            if (betState == 0) {
                btnBetNow.setClickable(true);
                showBettingSuccessDialog();
                // The accepted-bets dialog is already built from acceptList, so emptying the
                // shared list and map here does not change what it shows.
                clearBet();
                // Rebinding to the now-empty shared list clears the slip on screen.
                adapter = new MixBetDisplayAdapter(MixBetDisplayActivity.this, Utility.betMatchList);
                adapter.notifyDataSetChanged();
                betInfoRecyclerView.setAdapter(adapter);
            } else if (betState == 1) {
                showOddChangeDialog();
                etAmount.setFocusable(true);
            } else if (betState == 2) {
                Utility.saveWarningLog(context, "Warning", "MixPerLayBetDisplay:You must bet at least 3 matches and can't bet more than 7 matches!");
                ViewUtility.showAlertDialog(context, message);
            } else if (betState == 3) {
                ViewUtility.showAlertDialog(context, message);
            }
            // Re-enabled whatever the outcome, including the odds-change case while its dialog is
            // still open.
            btnBetNow.setClickable(true);
        }

        private void generateBetMatch() {
            // Replaces the shared list with a new one holding the map's values in the map's
            // iteration order; an empty map yields an empty list, which then fails the 3-to-7
            // count check.
            Utility.betMatchList = new ArrayList<>();
            if (Utility.MixBetTreeMap.size() > 0) {
                for (Map.Entry<Integer, Match> entry : Utility.MixBetTreeMap.entrySet()) {
                    Utility.betMatchList.add(entry.getValue());
                }
            }
        }

        private void clearBet() {
            etAmount.setText("");
            etAmount.clearFocus();
            Utility.betMatchList.clear();
            Utility.MixBetTreeMap.clear();
        }


        private void showBettingSuccessDialog() {
            AlertDialog.Builder builder = new AlertDialog.Builder(MixBetDisplayActivity.this);
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = layoutInflater.inflate(R.layout.dialog_mixbet_success, null, false);
            TextView tvAvailBalane = (TextView) v.findViewById(R.id.tv_avail_balance);
            ListView lvList = (ListView) v.findViewById(R.id.lv_list);
            TextView tvFooter = (TextView) v.findViewById(R.id.tv_footer);

            tvAvailBalane.setText(getResources().getString(R.string.avail_balance)+availBalance);
            if (acceptList.size() > 0) {
                lvList.setAdapter(new MixBetSuccessAdapter(MixBetDisplayActivity.this, acceptList));
            } else {
                lvList.setAdapter(null);
            }
            // Footer example: stake "5000" with 4 accepted bets reads str_bet_amount, then "5000",
            // then str_bet_count, then "4".
            int count = acceptList.size();
            tvFooter.setText(getResources().getString(R.string.str_bet_amount) + amount + getResources().getString(R.string.str_bet_count) + count);

            v.setMinimumWidth(width);
            builder.setView(v);
            AlertDialog dialog = builder.create();
            // This dialog closes on an outside touch, whereas the odds-change dialog needs one of
            // its buttons.
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }

        private void showOddChangeDialog() {
            AlertDialog.Builder builder = new AlertDialog.Builder(MixBetDisplayActivity.this);
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = layoutInflater.inflate(R.layout.dialog_mixbet_odd_change, null, false);
            ListView lvList = (ListView) v.findViewById(R.id.lv_list);
            Button btnBet = (Button) v.findViewById(R.id.btn_bet);
            Button btnCancel = (Button) v.findViewById(R.id.btn_cancel);
            v.setMinimumWidth(width);
            if (oddChangeList.size() > 0) {
                lvList.setAdapter(new MixBetSuccessAdapter(MixBetDisplayActivity.this, oddChangeList));
            }

            builder.setView(v);

            final AlertDialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();

            btnBet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no changed matches the Bet button does nothing and the dialog stays
                    // open.
                    if (oddChangeList.size() > 0) {
                        for (int i = 0; i < oddChangeList.size(); i++) {
                            // Each changed match overwrites the map entry under its own sid
                            // through Utility.setMatch, so the new task's generateBetMatch sends
                            // the updated odds with the same stake text.
                            Utility.MixBetTreeMap.put(oddChangeList.get(i).getSid(), Utility.setMatch(oddChangeList.get(i)));
                        }
                        BetToServer betToServer = new BetToServer(context);
                        betToServer.execute();
                        dialog.dismiss();
                    }
                }
            });
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Clears only the map and the stake field; Utility.betMatchList keeps the last
                    // generated list until generateBetMatch runs again.
                    Utility.MixBetTreeMap.clear();
                    etAmount.getText().clear();
                    dialog.dismiss();
                }
            });
        }

    }  // end of BetToServer Class
}
