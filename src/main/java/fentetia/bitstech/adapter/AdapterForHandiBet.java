/*
 * RecyclerView adapter that shows one row per Bet_History_Detail in the given list, inflating
 * hdp_list for each row. onBindViewHolder picks the team names by Utility.lang, then sets the
 * bet-team label, the odds text with its H or A suffix and the team colours. It also colours the
 * result text and fills the result amount. CartViewHolder looks up the row's text views once when
 * it is created, so binding only sets text and colours.
 */
package fentetia.bitstech.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.List;

import fentetia.bitstech.R;
import fentetia.bitstech.model.Bet_History_Detail;
import fentetia.bitstech.utility.Utility;

public class AdapterForHandiBet extends RecyclerView.Adapter<AdapterForHandiBet.CartViewHolder> {
    Context context;
    Activity activity;
    /**
     * The list is held as passed in, and getItemCount and binding read it directly.
     */
    List<Bet_History_Detail> hdpHistoryList;

    /*Constructor*/
    public AdapterForHandiBet(Context context, List<Bet_History_Detail> hdpHistoryList, Activity activity) {
        this.activity = activity;
        this.context = context;
        this.hdpHistoryList = hdpHistoryList;
    }

    @Override
    public CartViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.hdp_list, viewGroup, false);
        CartViewHolder cvh = new CartViewHolder(v);

        return cvh;
    }

    /**
     * The pattern keeps at least one integer digit and exactly two decimals: 5 becomes "5.00" and
     * 0.5 becomes "0.50".
     */
    public String formatDoubleValue(Double d) {
        DecimalFormat df = new DecimalFormat("#0.00");
        return df.format(d);
    }

    @Override
    public void onBindViewHolder(CartViewHolder cartViewHolder, int position) {
        // Only an out-of-range position is caught; the row then keeps whatever it showed before.
        try {
            /*Get Hdp Realbet History Details*/
            Bet_History_Detail historyDetail = hdpHistoryList.get(position);

            /*Check For Language Change*/
            if (Utility.lang.equals("0")) {
                // When Utility.lang is "0" the plain team getters are used, otherwise the _myan
                // ones.
                cartViewHolder.tv_home_team.setText("" + historyDetail.getHometeam());
                cartViewHolder.tv_away_team.setText("" + historyDetail.getAwaytam());
            } else {
                cartViewHolder.tv_home_team.setText("" + historyDetail.getHometeam_myan());
                cartViewHolder.tv_away_team.setText("" + historyDetail.getAwayteam_myan());
            }


            // Bet team id 0 shows the over string and -1 the under string. Any other id matching
            // the home team id shows the home name, and everything else shows the away name.
            if (historyDetail.getBet_team_id() == 0) {
                cartViewHolder.betTeam.setText("" + activity.getString(R.string.over));
            } else if (historyDetail.getBet_team_id() == -1) {
                cartViewHolder.betTeam.setText("" + activity.getString(R.string.under));
            } else {
                if (Utility.lang.equals("0")) {
                    if (historyDetail.getBet_team_id() == historyDetail.getHometeam_id()) {
                        cartViewHolder.betTeam.setText("" + historyDetail.getHometeam());
                    } else {
                        cartViewHolder.betTeam.setText("" + historyDetail.getAwaytam());
                    }
                } else {
                    if (historyDetail.getBet_team_id() == historyDetail.getHometeam_id()) {
                        cartViewHolder.betTeam.setText("" + historyDetail.getHometeam_myan());
                    } else {
                        cartViewHolder.betTeam.setText("" + historyDetail.getAwayteam_myan());
                    }
                }
            }


            // The odds text comes from Utility.getOdd with the odd and its unit.
            int ishomeup = historyDetail.getIs_home_up();
            int odd = historyDetail.getOdd();
            int oddunit = historyDetail.getOdd_unit();
            int betteamid = historyDetail.getBet_team_id();

            String homeup;
            // Only a team bet (id above 0) gets a suffix, "H" when is_home_up is 1 and "A"
            // otherwise; over and under bets get none.
            if (betteamid > 0) {
                if (ishomeup == 1) {
                    homeup = Utility.getOdd(odd, oddunit) + "H";
                } else
                    homeup = Utility.getOdd(odd, oddunit) + "A";
            } else
                homeup = Utility.getOdd(odd, oddunit);


            // With is_home_up equal to 1 the home name turns red and the away name blue; any other
            // value swaps the two colours.
            if (ishomeup == 1) {
                cartViewHolder.tv_home_team.setTextColor(context.getResources().getColor(R.color.red_light));
                cartViewHolder.tv_away_team.setTextColor(context.getResources().getColor(R.color.blue_bright));
            } else {
                cartViewHolder.tv_home_team.setTextColor(context.getResources().getColor(R.color.blue_bright));
                cartViewHolder.tv_away_team.setTextColor(context.getResources().getColor(R.color.red_light));
            }

            /*Set Data To Related Views*/
            cartViewHolder.slip.setText("Slip : " + historyDetail.getSlip());
            cartViewHolder.goal.setText(historyDetail.getHomegoal() + " - " + historyDetail.getAwaygoal());
            cartViewHolder.tvResult.setText("" + historyDetail.getBetResult());

            /*Handle Bet Result With Conditional Statement*/
            String result = historyDetail.getBetResult();

            // Unknown results fall to the same colour as "draw"; the switch needs a non-null
            // string.
            switch (result) {
                case "win":
                    cartViewHolder.tvResult.setTextColor(context.getResources().getColor(R.color.green_light));
                    break;
                case "lose":
                    cartViewHolder.tvResult.setTextColor(context.getResources().getColor(R.color.red_light));
                    break;
                case "running":
                    cartViewHolder.tvResult.setTextColor(context.getResources().getColor(R.color.blue_bright));
                    break;
                case "draw":
                    cartViewHolder.tvResult.setTextColor(context.getResources().getColor(R.color.colorPrimaryDark3));
                    break;
                default:
                    cartViewHolder.tvResult.setTextColor(context.getResources().getColor(R.color.colorPrimaryDark3));
                    break;
            }

            cartViewHolder.odd.setText(homeup);
            // A zero balance shows "Result = 0.00". Otherwise amount plus balance is shown, so
            // amount 100 and balance 50 give "Result = 150.00".
            if (historyDetail.getBalance() == 0) {
                cartViewHolder.amount.setText("Result = " + formatDoubleValue(Double.valueOf(historyDetail.getBalance())));
            } else
                cartViewHolder.amount.setText("Result = " + formatDoubleValue(Double.valueOf(historyDetail.getAmount() + historyDetail.getBalance())));
            cartViewHolder.winLose.setText(historyDetail.getWin_lose_percent() + " %");
            // The unit text always multiplies by 1: amount 100 shows "(100 * 1)".
            cartViewHolder.tvBetUnit.setText("(" + historyDetail.getAmount() + " * 1)");
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {

        // The row count follows the list's current size.
        return hdpHistoryList.size();
    }

    /**
     * Holds the row's ten text views; initData runs from the constructor, so every holder has them
     * bound before binding starts.
     */
    public class CartViewHolder extends RecyclerView.ViewHolder {

        TextView slip, goal, odd, betTeam, amount, winLose,
                tv_home_team, tv_away_team, tvBetUnit, tvResult;


        public void initData(View view) {

            slip = (TextView) view.findViewById(R.id.slip);
            goal = (TextView) view.findViewById(R.id.goal);
            odd = (TextView) view.findViewById(R.id.odd);

            betTeam = (TextView) view.findViewById(R.id.betTeam);
            amount = (TextView) view.findViewById(R.id.amount);
            winLose = (TextView) view.findViewById(R.id.winLose);

            tv_home_team = (TextView) view.findViewById(R.id.tv_home_team);
            tv_away_team = (TextView) view.findViewById(R.id.tv_away_team);
            tvBetUnit = (TextView) view.findViewById(R.id.tvBetUnit);
            tvResult = (TextView) view.findViewById(R.id.tvResult);

        }

        public CartViewHolder(View view) {
            super(view);
            initData(view);
        }
    }

}
