/*
 * Shows bet slip history in an expandable list. Each group is one Bet_History slip with its stake,
 * match count and accumulated result, and each child is one match from that slip's detail list.
 * Group and child views are built fresh from historyList on every call. Team names are chosen by
 * Utility.lang, and colours are set by which side is up and by the result text.
 */
package fentetia.bitstech.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.List;

import fentetia.bitstech.R;
import fentetia.bitstech.model.Bet_History;
import fentetia.bitstech.model.Bet_History_Detail;
import fentetia.bitstech.utility.Utility;

public class MixBetHistoryAdapter extends BaseExpandableListAdapter {
    List<Bet_History> historyList;
    Context context;

    public MixBetHistoryAdapter(Context con, List<Bet_History> hl) {
        this.context = con;
        this.historyList = hl;
    }

    @Override
    public int getGroupCount() {
        return historyList.size();
    }

    @Override
    public int getChildrenCount(int posGroup) {
        // A group's children are the entries in its detail list.
        return historyList.get(posGroup).getBetHistoryDetailList()
                .size();
    }

    @Override
    public String getGroup(int pos) {
        return historyList.get(pos).getSlip();
    }

    @Override
    public List<Bet_History_Detail> getChild(int posGroup, int posChild) {
        // Returns the group's whole detail list whatever posChild is; getChildView reads the
        // single entry itself.
        return historyList.get(posGroup).getBetHistoryDetailList();
    }

    @Override
    public long getGroupId(int posGroup) {
        return posGroup;
    }

    @Override
    public long getChildId(int posGroup, int posChild) {
        return posChild;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int posGroup, boolean isExpanded, View converView,
                             ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent on every call; converView is not reused.
        View rowView = inflater.inflate(R.layout.header_slip, null);
        TextView tvSlipId = (TextView) rowView.findViewById(R.id.tv_slip_id);
        TextView tvSlipInfo = (TextView) rowView.findViewById(R.id.tv_slip_info);
        TextView tvAccumulateAmount = (TextView) rowView.findViewById(R.id.tv_accumulated_amount);
        tvSlipId.setText("Slip : " + getGroup(posGroup));
        // Shows stake times match count, e.g. amount 1000 with 3 matches gives "(1000 * 3)".
        String info = "(" + historyList.get(posGroup).getAmount() + " * " + historyList.get(posGroup).getMatch_count() + ")";
        tvSlipInfo.setText(info);
        // The pattern "#.0" keeps one decimal and drops a leading zero: 2500 prints "2500.0",
        // 12.34 prints "12.3" and 0.5 prints ".5".
        DecimalFormat df = new DecimalFormat("#.0");
        tvAccumulateAmount.setText("Result = " + df.format(historyList.get(posGroup).getAccumulatedAmount()));

        return rowView;
    }

    @Override
    public View getChildView(int posGroup, int posChild, boolean isLastChild,
                             View converView, ViewGroup parent) {
        LayoutInflater infalInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = infalInflater.inflate(R.layout.list_row_mixbet_history,
                parent, false);
        LinearLayout layoutMatch = (LinearLayout) rowView
                .findViewById(R.id.layoutMatch);
        TextView tvHomeTeam = (TextView) rowView.findViewById(R.id.tv_home_team);
        TextView tvAwayTeam = (TextView) rowView.findViewById(R.id.tv_away_team);
        TextView tvGoal = (TextView) rowView.findViewById(R.id.tv_goal);
        TextView tvOdds = (TextView) rowView.findViewById(R.id.tv_odds);
        TextView tvBetTeam = (TextView) rowView.findViewById(R.id.tv_bet_team);
        TextView tvResult = (TextView) rowView.findViewById(R.id.tvResult);
        TextView tvWinLosePercent = (TextView) rowView.findViewById(R.id.tv_win_lose_percent);

        Bet_History_Detail bm = historyList.get(posGroup)
                .getBetHistoryDetailList().get(posChild);

        if (Utility.lang.equals("0")) {
            tvHomeTeam.setText(bm.getHometeam());
            tvAwayTeam.setText(bm.getAwaytam());
        } else {
            tvHomeTeam.setText(bm.getHometeam_myan());
            tvAwayTeam.setText(bm.getAwayteam_myan());
        }

        // Alternates the row background by child position within the group.
        if (posChild % 2 == 0) {
            layoutMatch.setBackgroundResource(R.color.text_color_white);
        } else {
            layoutMatch.setBackgroundResource(R.color.bg_gray);
        }

        // is_home_up is an int flag here: 1 colours home red and away blue, and any other value
        // swaps them.
        if (bm.getIs_home_up() == 1) {
            tvHomeTeam.setTextColor(context.getResources().getColor(
                    R.color.red_light));
            tvAwayTeam.setTextColor(context.getResources().getColor(
                    R.color.blue_bright));
        } else {
            tvHomeTeam.setTextColor(context.getResources().getColor(
                    R.color.blue_bright));
            tvAwayTeam.setTextColor(context.getResources().getColor(
                    R.color.red_light));
        }
        String homeup;
        int ishomeup = bm.getIs_home_up();
        int odd = bm.getOdd();
        int oddunit = bm.getOdd_unit();
        int betteamid = bm.getBet_team_id();
        // Only a team pick, with an id above 0, gets the H or A suffix; over (0) and under (-1)
        // show the plain odds.
        if (betteamid > 0) {

            if (ishomeup == 1) {
                homeup = Utility.getOdd(odd, oddunit) + "H";
            } else {
                homeup = Utility.getOdd(odd, oddunit) + "A";

            }

        } else {
            homeup = Utility.getOdd(odd, oddunit);
        }

        tvOdds.setText(homeup);
        tvGoal.setText(bm.getHomegoal() + " - " + bm.getAwaygoal());
        tvResult.setText(bm.getBetResult() + "");
        String result = bm.getBetResult();
        // Colour follows the result text: running is blue, win green, lose red, and draw or any
        // other text the same dark colour.
        switch (result) {
            case "running":
                tvResult.setTextColor(context.getResources().getColor(
                        R.color.blue_bright));
                break;
            case "win":
                tvResult.setTextColor(context.getResources().getColor(
                        R.color.green_light));
                break;
            case "draw":
                tvResult.setTextColor(context.getResources().getColor(
                        R.color.colorPrimaryDark3));
                break;
            case "lose":
                tvResult.setTextColor(context.getResources().getColor(
                        R.color.red_light));
                break;
            default:
                tvResult.setTextColor(context.getResources().getColor(
                        R.color.colorPrimaryDark3));
                break;
        }

        // 0 and -1 are over and under; for other ids, a match on the home id shows the home name
        // and every other id shows the away name.
        if (bm.getBet_team_id() == 0) {
            tvBetTeam.setText(context.getResources().getString(R.string.over));
        } else if (bm.getBet_team_id() == -1) {
            tvBetTeam.setText(context.getResources().getString(R.string.under));
        } else {
            if (Utility.lang.equals("0")) {
                if (bm.getBet_team_id() == bm.getHometeam_id()) {
                    tvBetTeam.setText(bm.getHometeam());
                } else {
                    tvBetTeam.setText(bm.getAwaytam());
                }
            } else {
                if (bm.getBet_team_id() == bm.getHometeam_id()) {
                    tvBetTeam.setText(bm.getHometeam_myan());
                } else {
                    tvBetTeam.setText(bm.getAwayteam_myan());
                }
            }
        }
        // Shown as the percent value followed by " %".
        tvWinLosePercent.setText(bm.getWin_lose_percent() + " %");

        return rowView;
    }

    @Override
    public boolean isChildSelectable(int posGroup, int posChild) {

        return true;
    }

}
