/*
 * Lets the user pick matches for a mix bet, enter a stake and send the bet to the server. When the
 * view is created, a background task loads the matches of the given type and groups them under
 * headers, by league or by time, for an expandable list. Picks are kept in the shared
 * Utility.MixBetTreeMap, and the counter button shows how many there are. Tapping the counter
 * copies the picks into Utility.betMatchList and opens a review screen; the counter is refreshed
 * when that screen returns. Bet Now checks the stake against the user's limits, then a second task
 * posts the bet and shows either an accepted-bets dialog or an odds-change dialog that can resend
 * the bet.
 */
package fentetia.bitstech.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import fentetia.bitstech.R;
import fentetia.bitstech.activity.MixBetDisplayActivity;
import fentetia.bitstech.activity.UserAction;
import fentetia.bitstech.adapter.MixBetAdapter;
import fentetia.bitstech.adapter.MixBetSuccessAdapter;
import fentetia.bitstech.model.League;
import fentetia.bitstech.model.Match;
import fentetia.bitstech.utility.MatchUtil;
import fentetia.bitstech.utility.Utility;
import fentetia.bitstech.utility.ViewUtility;

public class MixBetFragment extends Fragment implements View.OnClickListener {
    int result;
    /**
     * Replaced by the load task on its background thread with the matches for type.
     */
    List<Match> matchList = new ArrayList<>();
    TextView tvBetEmpty;
    /**
     * Static so that the static clearBet and increaseBetCount can reach it; each onCreateView
     * reassigns it to the newest view.
     */
    static EditText etAmount;
    static Button btnMixPerLay;
    Button btnBetNow;
    ExpandableListView explMixBet;
    /**
     * Static pair shared by the three stake-error dialogs: each OK listener dismisses whichever
     * dialog was stored last.
     */
    static AlertDialog.Builder alertBuilder;
    static AlertDialog alertDialog;
    public String type;
    private MixBetAdapter adapter;
    /**
     * Stake text captured when Bet Now is tapped; BetToServer sends it and the success footer
     * shows it.
     */
    public static String amount;
    /**
     * True only after the counter was tapped with at least one pick; Bet Now refuses to send while
     * it is false.
     */
    public static boolean isBetChoose;
    public final static String TAG = "MixBetFragment";
    public static String btnName;
    /**
     * Static grouping mode read by the load task: "league" or "time"; any other value leaves the
     * task's header list and child map empty.
     */
    public static String filterBy = "league";
    /**
     * Screen width minus 100 px, set in onCreateView and used as the minimum width of both result
     * dialogs.
     */
    int height = 0, width;
    private int REQ_MIX_BET_DISPLAY= 1;
    /**
     * Kept so that onDestroyView can cancel the load and close its progress dialog.
     */
    LoadMatchFromServerToBet loadTask;
    // 0 = bet accepted, 1 = odds changed, 2 = match count out of range
    public static int betState;
    /**
     * Needs arguments holding "type", which is later passed to MatchUtil.getMatchList; with no
     * arguments, getArguments() returns null and this line throws.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getArguments().getString("type");

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The load started with this view is cancelled with its dialog.
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask.pgd.dismiss();
        }
    }

    /**
     * Clears the shared picks, so a fragment created later starts with none.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Utility.MixBetTreeMap.clear();
    }

    /**
     * Refreshes the counter from Utility.betMatchList whatever resultCode is: 3 entries show "3";
     * an empty list restores the label and clears the adapter's choices.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == REQ_MIX_BET_DISPLAY){
            if(Utility.betMatchList.size()>0)
            {
                adapter.setChooseMatch();
                btnMixPerLay.setText("" + Utility.betMatchList.size());
            }
            else {
                btnMixPerLay.setText(getString(R.string.mixperlay));
                adapter.clearChoose();
            }
        }
    }

    /**
     * Each view creation computes the dialog width, wires the views and starts a fresh load.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_mixbet,container,false);
        setHasOptionsMenu(true);
        btnName = getContext().getResources().getString(R.string.mixperlay);
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        // For example, a display 1080 px wide gives a width of 980.
        width = display.getWidth()-100;
        initUIComponents(view);
        loadMatchFromServerToBet();
        return view;
    }

    /**
     * Bet Now is made unclickable before it is handled so that repeated taps can't queue a second
     * send; each error branch re-enables it, and BetToServer re-enables it when it finishes.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId())
        {
            case R.id.btn_MixPerLay :
                doButtonMixPerLayClick();
                break;
            case R.id.btn_BetNow :
                Log.i("switch","betNow");
                btnBetNow.setClickable(false);
                doButtonBetNowClick();
                break;
            default:
                break;
        }

    }

    private void initUIComponents(View view){

        matchList = new ArrayList<>();
        tvBetEmpty = (TextView)view.findViewById(R.id.tv_empty);
        etAmount = (EditText)view.findViewById(R.id.et_Amount);
        btnMixPerLay = (Button)view.findViewById(R.id.btn_MixPerLay);
        btnBetNow = (Button)view.findViewById(R.id.btn_BetNow);
        explMixBet = (ExpandableListView)view.findViewById(R.id.expl_mixbet);

        btnMixPerLay.setOnClickListener(this);
        btnBetNow.setOnClickListener(this);

    }

    /**
     * When the device is offline, only the error_001 alert is shown and no load starts. A
     * NullPointerException thrown here shows the same alert.
     */
    private void loadMatchFromServerToBet(){

        try {

            if(!Utility.isOnline(getActivity()))
            {
                ViewUtility.showAlertDialog(getActivity(),getResources().getString(R.string.error_001));

            }
            else
            {
                loadTask = new LoadMatchFromServerToBet();
                loadTask.execute();
            }
        }
        catch (NullPointerException e)
        {
            e.printStackTrace();
            ViewUtility.showAlertDialog(getContext(),getResources().getString(R.string.error_001));
        }

    }

    /**
     * Sets the counter to the number of picks in Utility.MixBetTreeMap, so 4 picks show "4". It
     * uses the static button, so a view must have been created first.
     */
    public static void increaseBetCount(){
        btnMixPerLay.setText("" + Utility.MixBetTreeMap.size());
    }



    /**
     * Only with at least one pick does it copy them into Utility.betMatchList and open the review
     * screen for a result. This is the only place that sets isBetChoose to true.
     */
    private void doButtonMixPerLayClick(){

        if(Utility.MixBetTreeMap.size()>0)
        {
            generateBetMatch();
            Intent intent = new Intent(getActivity(),MixBetDisplayActivity.class);
            startActivityForResult(intent, REQ_MIX_BET_DISPLAY);
            isBetChoose = true;
        }
        else {
            ViewUtility.showAlertDialog(getContext(),getResources().getString(R.string.warning_001));
            isBetChoose = false;
        }

    }

    /**
     * Checks run in this order: empty stake, below the minimum bet, above the balance (Main_Unit),
     * above the maximum bet; only a stake that passes all four is sent.
     */
    private void doButtonBetNowClick(){

        amount = etAmount.getText().toString();
        if(isBetChoose)
        {
            if(etAmount.getText().length()<1)
            {
                ViewUtility.showAlertDialog(getContext(),getResources().getString(R.string.warning_002));
                btnBetNow.setClickable(true);
            }
            else
            {
                // Example: with a minimum of 1000, a maximum of 50000 and a balance of 20000, a
                // stake of 30000 fails the balance check before the maximum check is reached.
                double amt = Double.parseDouble(amount);

                if (amt < Utility.TempUser.getMin_bet_credit()) {

                    // The dialog is stored in the static alertDialog so that the OK listener can
                    // dismiss it; tapping outside it does not close it.
                    alertBuilder = new AlertDialog.Builder(getContext());
                    alertBuilder
                            .setTitle(getContext().getResources().getString(R.string.amount_error))
                            .setMessage(getContext().getResources().getString(R.string.less_than_min_bet)+" "+Utility.TempUser.getMin_bet_credit())
                            .setPositiveButton(getContext().getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dg, int id) {
                                    alertDialog.dismiss();

                                }
                            });
                    alertDialog = alertBuilder.create();
                    alertDialog.setCanceledOnTouchOutside(false);
                    alertDialog.show();
                    btnBetNow.setClickable(true);
                }
                else if (amt > Utility.TempUser.getMain_Unit())
                {
                    alertBuilder = new AlertDialog.Builder(getContext());
                    alertBuilder
                            .setTitle(getContext().getResources().getString(R.string.amount_error))
                            .setMessage(getContext().getResources().getString(R.string.not_enough_unit))
                            .setPositiveButton(getContext().getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dg, int id) {
                                    alertDialog.dismiss();

                                }
                            });
                    alertDialog = alertBuilder.create();
                    alertDialog.setCanceledOnTouchOutside(false);
                    alertDialog.show();
                    btnBetNow.setClickable(true);
                }

                else if(amt > Utility.TempUser.getMax_bet_credit())
                {
                    alertBuilder = new AlertDialog.Builder(getContext());
                    alertBuilder
                            .setTitle(getContext().getResources().getString(R.string.amount_error))
                            .setMessage(getContext().getResources().getString(R.string.greater_than_max_bet)+" "+Utility.TempUser.getMax_bet_credit())
                            .setPositiveButton(getContext().getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dg, int id) {
                                    alertDialog.dismiss();

                                }
                            });
                    alertDialog = alertBuilder.create();
                    alertDialog.setCanceledOnTouchOutside(false);
                    alertDialog.show();
                    btnBetNow.setClickable(true);
                }
                else
                {
                    // Bet Now stays unclickable until this task's onPostExecute runs.
                    new BetToServer(getContext()).execute();
                }
            }



        }
        else {
            ViewUtility.showAlertDialog(getContext(),getResources().getString(R.string.warning_001));
            btnBetNow.setClickable(true);
        }


    }

    /**
     * Replaces Utility.betMatchList with a new list holding the map's values in the map's entry
     * order; with no picks the new list is empty.
     */
    private void generateBetMatch(){

        Utility.betMatchList = new ArrayList<>();

       if(Utility.MixBetTreeMap.size()>0)
       {
           for (Map.Entry<Integer,Match> entry : Utility.MixBetTreeMap.entrySet()) {
               Utility.betMatchList.add(entry.getValue());
           }
       }

    }

    /**
     * Clears the stake and both pick collections but leaves the counter text and the adapter's
     * check marks as they are, so the success path resets those before it calls this.
     */
    public static void clearBet(){
        etAmount.setText("");
        etAmount.clearFocus();
        Utility.betMatchList.clear();
        Utility.MixBetTreeMap.clear();
    }

  /**
   * Loads matches off the main thread and builds the header list and header-to-matches map that
   * MixBetAdapter displays.
   */
  public class LoadMatchFromServerToBet extends AsyncTask<Void,Void,Boolean>{
        /**
         * Created along with the task, so it uses the fragment's context at construction time.
         */
        ProgressDialog pgd = new ProgressDialog(getContext());
        List<League> headerForMatchList = new ArrayList<>();
        HashMap<League,List<Match>> childForMatchList = new HashMap<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pgd.setCanceledOnTouchOutside(false);
            pgd.setMessage(getResources().getString(R.string.pgd_please_wait));
            pgd.show();
        }

        /**
         * Returns true only when at least one match came back; any exception is printed and counts
         * as no matches.
         */
        @Override
        protected Boolean doInBackground(Void... voids) {

          try
          {

              matchList = MatchUtil.getMatchList(type);

              if(matchList.size()>0)
              {
                  if(filterBy.equals("league"))
                  {
                      // In league mode the headers come from MatchUtil and each header is mapped
                      // to its matches from matchList.
                      headerForMatchList = MatchUtil.getHeaderListByPosition();
                      childForMatchList = MatchUtil.getChildDataForMatchList(headerForMatchList,matchList);
                  }
                  else if(filterBy.equals("time"))
                  {
                      headerForMatchList = MatchUtil.getHeaderTimeWithLeagueForMatchList();
                      childForMatchList = MatchUtil.getChildDataForTimeMatchList(headerForMatchList,matchList);
                  }

              }

              return matchList.size()>0?true:false;
          }
          catch (Exception e)
          {
              e.printStackTrace();
              return false;
          }
        }

        /**
         * On success the adapter is rebuilt and every group is expanded; otherwise the list is
         * emptied and the info_001 text is shown.
         */
        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            pgd.dismiss();

            if(result)
            {
                adapter = new MixBetAdapter(headerForMatchList,childForMatchList,getContext(),filterBy);
                explMixBet.setAdapter(adapter);
                explMixBet.expandGroup(0);
                for(int i=0; i < headerForMatchList.size(); i++)
                {
                    explMixBet.expandGroup(i);
                }
            }
            else {
                explMixBet.setAdapter((BaseExpandableListAdapter)null);
                tvBetEmpty.setText(getResources().getString(R.string.info_001));
                tvBetEmpty.setVisibility(View.VISIBLE);
            }
        }
    }

  /**
   * Posts the current picks and stake. On the main thread it shows accepted bets, odds changes or
   * an error message.
   */
  public class BetToServer extends AsyncTask<Void,Void,Boolean>{

      ProgressDialog pgd = new ProgressDialog(getActivity());
      /**
       * Shown when the response can't be parsed; server messages and the range message replace it.
       */
      String message = "Error has occurred at betting.";
      List<Match> acceptList = new ArrayList<>();
      List<Match> oddChangeList = new ArrayList<>();
      String availBalance = null;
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

      /**
       * Rebuilds Utility.betMatchList from the map first, so that a resend after an odds change
       * uses the updated picks.
       */
      @Override
        protected Boolean doInBackground(Void... voids) {

        Boolean isResponseSuccess;
          UserAction userAction = new UserAction();
          generateBetMatch();

          int min = Utility.TempUser.getMin_mpl_bet_count(), max = Utility.TempUser.getMax_mpl_bet_count();

          // The pick count must lie in min..max inclusive. With min 2 and max 10, a single pick
          // skips the request and sets betState to 2 with the range message.
          if(Utility.betMatchList.size() >= min && Utility.betMatchList.size() <= max)
          {

              int sessionId = Utility.TempUser.getSid();
              JSONObject json = userAction.mixBetToServer(sessionId,amount,Utility.betMatchList);

              try {

                  // Every response is expected to carry status.code; code 200 means accepted and
                  // 500 means the odds changed.
                  JSONObject statusObj = json.getJSONObject("status");

                  int code = statusObj.getInt("code");

                  if(code == 200)
                  {
                      betState = 0;
                      JSONObject dataObj = json.getJSONObject("data");
                      availBalance = dataObj.getString("available_balance");
                      // The user's balance is replaced by the server's available_balance, which
                      // the success dialog also shows.
                      Utility.TempUser.setMain_Unit(Double.parseDouble(availBalance));

                      Utility.saveInfoLog(context,"Info","MixBetFragment:AvailBalance="+availBalance);

                      JSONArray acceptArr = dataObj.getJSONArray("accept_bet");

                      // Builds one Match per accepted bet from the response fields, filling either
                      // the body odds or the gp odds according to bet_type.
                      if(acceptArr.length() > 0)
                      {
                          for(int i=0; i < acceptArr.length(); i++)
                          {

                              Match match = new Match();
                              JSONObject obj = (JSONObject) acceptArr.get(i);

                              match.setSid(obj.getInt("bet_id"));
                              match.setBet_team_id(obj.getInt("bet_team_id"));
                              match.setAmount(obj.getDouble("amount"));
                              match.setBetType(obj.getString("bet_type"));

                              if(obj.getString("bet_type").equals("body"))
                              {
                                  match.setBody_odd(obj.getInt("odd"));
                                  match.setBody_odd_unit(obj.getInt("odd_unit"));
                              }
                              else
                              {
                                  match.setGp_odd(obj.getInt("odd"));
                                  match.setGp_odd_unit(obj.getInt("odd_unit"));
                              }

                              // The home_up flag and the myan team names come from the pick at the
                              // same position i in Utility.betMatchList, not from the response.
                              match.setIs_home_up(Utility.betMatchList.get(i).is_home_up());
                              match.setHometeam_id(obj.getInt("home_team_id"));
                              match.setHometeam_eng_name(obj.getString("eng_home_team"));
                              match.setHometeam_myan_name(Utility.betMatchList.get(i).getHometeam_myan_name());
                              match.setAwayteam_id(obj.getInt("away_team_id"));
                              match.setAwayteam_eng_name(obj.getString("eng_away_team"));
                              match.setAwayteam_myan_name(Utility.betMatchList.get(i).getAwayteam_myan_name());
                              match.setBetteam(obj.getString("bet_team"));
                              acceptList.add(i,match);

                          }
                      }

                      isResponseSuccess = true;
                  }

                  else if(code == 500)
                  {

                      betState = 1;
                      try
                      {
                          JSONObject dataObj = json.getJSONObject("data");

                          // The data object is keyed by each pick's sid as a string. A pick with
                          // no key, or with a malformed entry, throws a JSONException that is
                          // caught per pick, so only the picks the server listed are collected.
                          for(Match i : Utility.betMatchList)
                          {

                              try
                              {
                                  String oddChangeId = String.valueOf(i.getSid());
                                  JSONObject oddChangeJson = dataObj.getJSONObject(oddChangeId);

                                  if(oddChangeJson!=null)
                                  {

                                      // Merges the server's new odds, home_up flag and bet team
                                      // with the pick's own teams, league, time, goals and flags.
                                      Match modelMatch = new Match();
                                      modelMatch.setSid(i.getSid());
                                      modelMatch.setBet_team_id(i.getBet_team_id());
                                      modelMatch.setAmount(i.getAmount());
                                      modelMatch.setBetType(oddChangeJson.getString("bet_type"));

                                      if(oddChangeJson.getString("bet_type").equals("body"))
                                      {
                                          modelMatch.setBody_odd(oddChangeJson.getInt("odd"));
                                          modelMatch.setBody_odd_unit(oddChangeJson.getInt("odd_unit"));
                                      }
                                      else
                                      {
                                          modelMatch.setGp_odd(oddChangeJson.getInt("odd"));
                                          modelMatch.setGp_odd_unit(oddChangeJson.getInt("odd_unit"));
                                      }

                                      modelMatch.setIs_home_up(Utility.changeIntToBoolean(oddChangeJson.getInt("home_up")));
                                      modelMatch.setHometeam_id(i.getHometeam_id());
                                      modelMatch.setHometeam_eng_name(i.getHometeam_eng_name());
                                      modelMatch.setHometeam_myan_name(i.getHometeam_myan_name());
                                      modelMatch.setAwayteam_id(i.getAwayteam_id());
                                      modelMatch.setAwayteam_eng_name(i.getAwayteam_eng_name());
                                      modelMatch.setAwayteam_myan_name(i.getAwayteam_myan_name());
                                      modelMatch.setBetteam(oddChangeJson.getString("bet_team"));
                                      modelMatch.setSid(i.getSid());
                                      modelMatch.setLeague_id(i.getLeague_id());
                                      modelMatch.setSt_match_time(i.getSt_match_time());
                                      modelMatch.setLeague_eng_name(i.getLeague_eng_name());
                                      modelMatch.setLeague_myan_name(i.getLeague_myan_name());
                                      modelMatch.setHomegoal(i.getHomegoal());
                                      modelMatch.setAwaygoal(i.getAwaygoal());
                                      modelMatch.setIs_only_paid_user(i.is_only_paid_user());
                                      modelMatch.setIs_finish(i.is_finish());

                                      oddChangeList.add(modelMatch);
                                  }
                              }
                              catch (JSONException e)
                              {
                                  e.printStackTrace();

                              }

                          }
                          isResponseSuccess = true;
                      }
                      catch (JSONException e)
                      {
                          // A response without a data object is a failure, shown with the server's
                          // status message.
                          message = statusObj.getString("message");
                          isResponseSuccess = false;
                      }
                  }
                  else
                  {
                      // Any other code is a failure, shown with the server's status message.
                      message = statusObj.getString("message");
                      isResponseSuccess = false;
                  }

              }
              catch (JSONException e)
              {
                  // A malformed response keeps the default message.
                  e.printStackTrace();
                  isResponseSuccess = false;
              }
          }

          else
          {

              betState = 2;
              message = getResources().getString(R.string.bet_match_count_error,""+Utility.TempUser.getMin_mpl_bet_count(),""+Utility.TempUser.getMax_mpl_bet_count());
              isResponseSuccess = false;

          }

          return isResponseSuccess;
        }

      /**
       * Bet Now is re-enabled first on every path. The task returns true only for state 0 or 1; a
       * false result shows message, which is the range text for state 2.
       */
      @Override
        protected void onPostExecute(Boolean result) {

          pgd.dismiss();
          btnBetNow.setClickable(true);

          if(result)
          {
              // On acceptance, the check marks and counter label are reset before the dialog is
              // shown, and clearBet then drops the picks and the stake.
              if(betState == 0)
              {
                  Log.i("Betting success","_____________");
                  btnBetNow.setClickable(true);
                  adapter.clearChoose();
                  btnMixPerLay.setText(""+getString(R.string.mixperlay));
                  showBettingSuccessDialog();
                  clearBet();
              }
              else if(betState == 1)
              {
                  showOddChangeDialog();
                  etAmount.setFocusable(true);
              }
          }
          else
          {
             ViewUtility.showAlertDialog(context,message);
          }

        }

      /**
       * Shows the new balance, the accepted bets and a footer with the stake and the number of
       * accepted bets; for example, 3 bets at a stake of 5000 give "5000" and "3" in the footer.
       */
      private void showBettingSuccessDialog(){

          AlertDialog.Builder builder= new AlertDialog.Builder(getContext());
          LayoutInflater inflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
          View v = inflater.inflate( R.layout.dialog_mixbet_success, null, false);
          TextView tvAvailBalane = (TextView)v.findViewById(R.id.tv_avail_balance);
          ListView lvList = (ListView)v.findViewById(R.id.lv_list);
          TextView tvFooter = (TextView)v.findViewById(R.id.tv_footer);
          tvAvailBalane.setText(getResources().getString(R.string.avail_balance)+availBalance);

          if(acceptList.size() > 0)
          {
              lvList.setAdapter(new MixBetSuccessAdapter(getActivity(),acceptList));
          }
          else {
              lvList.setAdapter(null);
          }

          int count = acceptList.size();
          tvFooter.setText(getResources().getString(R.string.str_bet_amount)+amount+getResources().getString(R.string.str_bet_count)+count);

          v.setMinimumWidth(width);

          builder.setView(v);

          final AlertDialog dialog = builder.create();

          dialog.show();
      }

      /**
       * Lists the changed odds. Bet accepts them and sends again; Cancel drops the whole bet.
       */
      private void showOddChangeDialog(){

          AlertDialog.Builder builder= new AlertDialog.Builder(getContext());
          LayoutInflater inflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
          View v = inflater.inflate( R.layout.dialog_mixbet_odd_change, null, false);
          ListView lvList = (ListView)v.findViewById(R.id.lv_list);
          Button btnBet = (Button)v.findViewById(R.id.btn_bet);
          Button btnCancel = (Button)v.findViewById(R.id.btn_cancel);
          v.setMinimumWidth(width);
          if(oddChangeList.size() > 0)
          lvList.setAdapter(new MixBetSuccessAdapter(getActivity(),oddChangeList));
          builder.setView(v);

          final AlertDialog dialog = builder.create();

          dialog.show();

          // Each changed pick is written back into Utility.MixBetTreeMap under its sid, replacing
          // the entry with the same key, so the new task sends the new odds; with no changed picks
          // this button does nothing.
          btnBet.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                  if(oddChangeList.size()>0)
                  {
                      for(int i=0; i < oddChangeList.size(); i++)
                      {
                          Utility.MixBetTreeMap.put(oddChangeList.get(i).getSid(),Utility.setMatch(oddChangeList.get(i)));
                      }
                      new BetToServer(context).execute();
                      dialog.dismiss();
                  }
              }
          });

          btnCancel.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                  // Cancel drops every pick, its check mark and the stake, and the counter then
                  // shows 0.
                  Utility.MixBetTreeMap.clear();
                  Utility.betMatchList.clear();
                  adapter.clearChoose();
                  increaseBetCount();
                  etAmount.getText().clear();
                  dialog.dismiss();
              }
          });
      }

    }

}
