/*
 * Expandable-list adapter in which each group is one Bet_History, headed by its slip and "(amount
 * * match count)". Its children are that slip's Bet_History_Detail entries. The group and child
 * views are built from fresh inflations on every call. Child rows pick team names by Utility.lang,
 * stripe alternate rows and show the bet team, odds, score and either "Running" or the win/lose
 * percent.
 */
package fentetia.bitstech.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import fentetia.bitstech.R;
import fentetia.bitstech.model.Bet_History;
import fentetia.bitstech.model.Bet_History_Detail;
import fentetia.bitstech.utility.Utility;

public class HandiBetHistoryAdapter extends BaseExpandableListAdapter {

    /**
     * The simple class name, usable as a log tag.
     */
    public static String tag = HandiBetHistoryAdapter.class.getSimpleName();

    /**
     * Each adapter keeps its own list and context.
     */
    List<Bet_History> historyList;
    Context context;

    public HandiBetHistoryAdapter(Context context, List<Bet_History> historyList) {
        this.context = context;
        this.historyList = historyList;
    }

    @Override
    public int getGroupCount() {
        // One group per history entry; each group's child count is the size of its detail list.
        return historyList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return historyList.get(groupPosition).getBetHistoryDetailList().size();
    }

    @Override
    public String getGroup(int groupPosition) {
        return historyList.get(groupPosition).getSlip();
    }

    @Override
    public List<Bet_History_Detail> getChild(int groupPosition, int childPosition) {
        // Returns the group's whole detail list, not the single child at childPosition.
        return historyList.get(groupPosition).getBetHistoryDetailList();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions, which hasStableIds reports as stable.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        // convertView is not reused; a new header is inflated on every call.
        View rowView = null;
        LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rowView = infalInflater.inflate(R.layout.header_slip, null);

        TextView tvSlipId = (TextView) rowView.findViewById(R.id.tv_slip_id);
        TextView tvSlipInfo = (TextView) rowView.findViewById(R.id.tv_slip_info);
        TextView tvAccumulatedAmount = (TextView) rowView.findViewById(R.id.tv_accumulated_amount);

        tvSlipId.setText(getGroup(groupPosition));
        // Amount 100 with 3 matches gives "(100 * 3)".
        String info = "(" + historyList.get(groupPosition).getAmount() + " * " + historyList.get(groupPosition).getMatch_count() + ")";
        tvSlipInfo.setText(info);

        return rowView;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = infalInflater.inflate(R.layout.list_row_mixbet_history, parent, false);
        LinearLayout layoutMatch = (LinearLayout) rowView.findViewById(R.id.layoutMatch);
        TextView tvHomeTeam = (TextView) rowView.findViewById(R.id.tv_home_team);
        TextView tvAwayTeam = (TextView) rowView.findViewById(R.id.tv_away_team);
        TextView tvGoal = (TextView) rowView.findViewById(R.id.tv_goal);
        TextView tvOdds = (TextView) rowView.findViewById(R.id.tv_odds);
        TextView tvBetTeam = (TextView) rowView.findViewById(R.id.tv_bet_team);
        TextView tvWinLosePercent = (TextView) rowView.findViewById(R.id.tv_win_lose_percent);
        // The child's detail is read from the list directly rather than through getChild.
        Bet_History_Detail historyDetail = historyList.get(groupPosition).getBetHistoryDetailList().get(childPosition);

        // Even child positions get a white background and odd ones gray, starting white at
        // position 0.
        if (childPosition % 2 == 0) {
            layoutMatch.setBackgroundResource(R.color.text_color_white);
        } else {
            layoutMatch.setBackgroundResource(R.color.bg_gray);
        }

        // Language Changing
        if (Utility.lang.equals("0")) {
            // "0" in Utility.lang selects the plain getters; any other value selects the _myan
            // ones.
            tvHomeTeam.setText(historyDetail.getHometeam());
            tvAwayTeam.setText(historyDetail.getAwaytam());
        } else {
            tvHomeTeam.setText(historyDetail.getHometeam_myan());
            tvAwayTeam.setText(historyDetail.getAwayteam_myan());
        }

        // Ids 0 and -1 show the over and under strings; other bets compare bet team and home team
        // by name, not by id, to pick the label.
        if (historyDetail.getBet_team_id() == 0) {
            tvBetTeam.setText(context.getResources().getString(R.string.over));
        } else if (historyDetail.getBet_team_id() == -1) {
            tvBetTeam.setText(context.getResources().getString(R.string.under));
        } else {
            if (Utility.lang.equals("0")) {
                if (historyDetail.getBetteam().equals(historyDetail.getHometeam())) {
                    tvBetTeam.setText(historyDetail.getHometeam());
                } else {
                    tvBetTeam.setText(historyDetail.getAwaytam());
                }
            } else {
                if (historyDetail.getBetteam().equals(historyDetail.getHometeam())) {
                    tvBetTeam.setText(historyDetail.getHometeam_myan());
                } else {
                    tvBetTeam.setText(historyDetail.getAwayteam_myan());
                }
            }
        }

        int ishomeup = historyDetail.getIs_home_up();
        int odd = historyDetail.getOdd();
        int oddunit = historyDetail.getOdd_unit();
        int betteamid = historyDetail.getBet_team_id();

        String homeup;
        // Same rule as the odds text elsewhere: only a team bet (id above 0) gets "H" or "A" from
        // is_home_up.
        if (betteamid > 0) {
            if (ishomeup == 1)
                homeup = Utility.getOdd(odd, oddunit) + "H";
            else
                homeup = Utility.getOdd(odd, oddunit) + "A";
        } else
            homeup = Utility.getOdd(odd, oddunit);

        tvOdds.setText(homeup);
        tvGoal.setText(historyDetail.getHomegoal() + " - " + historyDetail.getAwaygoal());
        // The percent label is always red; a status of exactly "running" shows "Running" instead
        // of the number.
        tvWinLosePercent.setTextColor(context.getResources().getColor(R.color.text_color_red));
        String status = historyDetail.getStatus();
        if (status.equals("running")) {
            tvWinLosePercent.setText("Running");
        } else {
            tvWinLosePercent.setText("" + historyDetail.getWin_lose_percent());
        }

        return rowView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children can be selected, so taps on them reach the list's click handling.
        return true;
    }

}
