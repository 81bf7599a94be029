/*
 * Feeds an ExpandableListView of matches grouped under League headers. Headers come from
 * listHeader by position, and each header's League is also the key into listChild for the matches
 * shown beneath it, so the two collections must agree on the League objects. The filterby mode
 * decides how headers and match times are formatted, and Utility.lang chooses between the eng and
 * myan name fields. Each header and row view is inflated fresh on every call instead of reusing
 * the recycled view.
 */
package fentetia.bitstech.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import fentetia.bitstech.R;
import fentetia.bitstech.model.League;
import fentetia.bitstech.model.Match;
import fentetia.bitstech.utility.Utility;

public class MatchAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<League> listHeader;
    /**
     * Every League in listHeader needs an entry here, because getChildrenCount calls size() on
     * whatever list this map returns for it.
     */
    private HashMap<League, List<Match>> listChild;
    /**
     * Expected to be "league" or "time". League mode shows the plain league name and the converted
     * date-time. Time mode passes the header name through Utility.splitMatchHeader and shows only
     * the hour.
     */
    private String filterby;

    public MatchAdapter(Context context, List<League> listHeader, HashMap<League, List<Match>> listChild, String filterby) {
        this.context = context;
        this.listHeader = listHeader;
        this.listChild = listChild;
        this.filterby = filterby;
    }

    @Override
    public int getGroupCount() {
        // The group count comes from the map's keys rather than from listHeader, so both are
        // expected to hold the same number of leagues.
        return listChild.keySet().size();
    }

    @Override
    public League getGroup(int groupPosition) {
        return listHeader.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isLashChild, View view, ViewGroup viewGroup) {
        View convertView = view;

        LayoutInflater infalInflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The view passed in is not used; a new header is inflated on each call with no parent.
        convertView = infalInflater.inflate(R.layout.header_match_league, null);

        String headerTitle = null;

        // With any filterby other than "league" or "time", the title stays null and the header
        // shows no text.
        if (filterby.equals("league")) {
            if (Utility.lang.equals("0"))
                headerTitle = listHeader.get(groupPosition).getEng_name();
            else
                headerTitle = listHeader.get(groupPosition).getMyan_name();
        } else if (filterby.equals("time")) {
            if (Utility.lang.equals("0"))
                headerTitle = Utility.splitMatchHeader(listHeader.get(groupPosition).getEng_name());
            else
                headerTitle = Utility.splitMatchHeader(listHeader.get(groupPosition).getMyan_name());
        }


        TextView heading = (TextView) convertView.findViewById(R.id.tvHeader);
        heading.setText(headerTitle);

        return convertView;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return listChild.get(getGroup(groupPosition)).size();
    }

    @Override
    public List<Match> getChild(int groupPosition, int childPosititon) {
        List<Match> strings = new ArrayList<Match>();
        strings = listChild.get(getGroup(groupPosition));
        return strings;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLashChild, View view, ViewGroup viewGroup) {
        View view1;

        LayoutInflater infalInflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view1 = infalInflater.inflate(R.layout.list_row_match_item, viewGroup, false);


        LinearLayout layoutMatch = (LinearLayout) view1.findViewById(R.id.layoutMatch);
        TextView tvMatchTime = (TextView) view1.findViewById(R.id.tvMatchTime);
        TextView tvHomeTeam = (TextView) view1.findViewById(R.id.tvHomeTeam);
        TextView tvAwayTeam = (TextView) view1.findViewById(R.id.tvAwayTeam);
        TextView tvBodyHDP = (TextView) view1.findViewById(R.id.tvBodyHDP);
        TextView tvGPHDP = (TextView) view1.findViewById(R.id.tvGPHDP);


        List<Match> matches = new ArrayList<Match>();
        matches = getChild(groupPosition, childPosition);
        // childPosition selects the match within its group's list; for example, group 1 with child
        // 3 is the fourth match under the second header.
        Match match = matches.get(childPosition);

        String homeup;

        // League grouping shows the converted date and time, and any other mode shows only the
        // hour.
        if (filterby.equals("league")) {
            tvMatchTime.setText(Utility.changeToDateTime(match.getSt_match_time()).trim());
        } else
            tvMatchTime.setText(Utility.changeToHour(match.getSt_match_time().trim()));

        // The team marked up (home when is_home_up is true) is colored red and the other blue. The
        // H or A suffix records which side that is, so a home-up match shows getOdd's text
        // followed by "H".
        if (match.is_home_up()) {
            homeup = Utility.getOdd(match.getBody_odd(), match.getBody_odd_unit()) + "H";
            tvHomeTeam.setTextColor(this.context.getResources().getColor(R.color.text_color_red));
            tvAwayTeam.setTextColor(this.context.getResources().getColor(R.color.text_color_blue));
        } else {
            homeup = Utility.getOdd(match.getBody_odd(), match.getBody_odd_unit()) + "A";
            tvHomeTeam.setTextColor(this.context.getResources().getColor(R.color.text_color_blue));
            tvAwayTeam.setTextColor(this.context.getResources().getColor(R.color.text_color_red));
        }
        if (Utility.lang.equals("0")) {
            tvHomeTeam.setText(match.getHometeam_eng_name().trim());
            tvAwayTeam.setText(match.getAwayteam_eng_name().trim());
        } else {
            tvHomeTeam.setText(match.getHometeam_myan_name().trim());
            tvAwayTeam.setText(match.getAwayteam_myan_name().trim());
        }

        // Stripes alternate by position within the group: child 0 is white, child 1 gray, child 2
        // white again.
        if (childPosition % 2 == 0) {
            layoutMatch.setBackgroundResource(R.color.text_color_white);
        } else {
            layoutMatch.setBackgroundResource(R.color.bg_gray);
        }

        tvBodyHDP.setText(homeup);
        // The GP odds are shown with no H or A suffix, unlike the body odds above.
        tvGPHDP.setText(Utility.getOdd(match.getGp_odd(), match.getGp_odd_unit()));

        return view1;
    }
}
