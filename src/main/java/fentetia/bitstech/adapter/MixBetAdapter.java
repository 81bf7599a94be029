/*
 * Lists matches under League headers like a plain match list, and also lets the user pick a side
 * for each match to build a mixed bet. Tapping a row opens a dialog whose radio group offers home,
 * away, over and under. OK stores the pick in Utility.MixBetTreeMap under the match sid, Reset
 * removes it, and picked matches are drawn pink through their choose flag. Much of the working
 * state (the tapped match pos, its key, the dialog widgets) lives in static fields, so it is
 * shared by every instance and overwritten whenever a row is drawn or tapped.
 */
package fentetia.bitstech.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import fentetia.bitstech.R;
import fentetia.bitstech.fragment.MixBetFragment;
import fentetia.bitstech.model.League;
import fentetia.bitstech.model.Match;
import fentetia.bitstech.utility.Utility;
import fentetia.bitstech.utility.ViewUtility;

public class MixBetAdapter extends BaseExpandableListAdapter implements View.OnClickListener {

    static String tag = "MixBetAdapter";
    /**
     * Bet codes shared by setRadioGroup and putBetsToBetHashMap are a team id for home or away, 0
     * for over and -1 for under. The starting value -2 is written by neither method.
     */
    public static int betteam_id = -2,home_id = 0, away_id = 0;
    public static TextView tvHome, tvAway;
    static AlertDialog alertDialog;
    /**
     * Holds the sid of pos and is used as the MixBetTreeMap key for the match being handled.
     */
    static int key;
    public View vReset;
    /**
     * Holds the match currently being drawn or handled. getChildView overwrites it for every row
     * it binds, and onClick and the dialog buttons point it back at the tapped match.
     */
    public static Match pos;
    Context context;
    public String betteam = null;
    TextView tvBody, tvGP, tvTime;
    private List<League> listHeader;
    private HashMap<League, List<Match>> listChild;
    /**
     * Gathers the match lists of every row drawn so far, so the choose-flag sweeps reach each
     * displayed match. It is appended to on every getChildView call and is not cleared anywhere in
     * this class.
     */
    private List<Match> totalMatchList;
    private String filterBy;
    static RadioGroup rgBet;
    static RadioButton radioButton,rbHome,rbAway,rbOver,rbUnder;
    static List<Match> matchList;
    static View v;
    static android.support.v7.app.AlertDialog.Builder builder;
    static android.support.v7.app.AlertDialog.Builder alertBuilder;

    static Button btnReset,btnCancel,btnOk;

    public MixBetAdapter(List<League> listHeader, HashMap<League, List<Match>> listChild, Context context, String filterby) {
        this.listHeader = listHeader;
        this.listChild = listChild;
        this.context = context;
        this.filterBy = filterby;
        // matchList is static, so building a new adapter resets it for every instance.
        this.matchList = new ArrayList<>();
        this.totalMatchList = new ArrayList<>();
    }

    @Override
    public int getGroupCount() {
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
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
        View convertView = view;

        LayoutInflater infalInflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = infalInflater.inflate(R.layout.header_match_league, null);

        String strTitle = null;

        if (filterBy.equals("league")) {
            if (Utility.lang.equals("0"))
                strTitle = listHeader.get(groupPosition).getEng_name();
            else
                strTitle = listHeader.get(groupPosition).getMyan_name();
        } else if (filterBy.equals("time")) {
            if (Utility.lang.equals("0"))
                strTitle = Utility.splitMatchHeader(listHeader.get(groupPosition).getEng_name());
            else
                strTitle = Utility.splitMatchHeader(listHeader.get(groupPosition).getMyan_name());
        }

        TextView heading = (TextView) convertView.findViewById(R.id.tvHeader);
        heading.setText(strTitle);

        return convertView;

    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return listChild.get(getGroup(groupPosition)).size();
    }

    @Override
    public List<Match> getChild(int groupPosition, int childPosition) {
        return listChild.get(getGroup(groupPosition));

    }

    // get childID
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Marks a drawn match as chosen when Utility.betMatchList holds a match with the same sid, and
     * unmarks the rest. For example, if betMatchList holds sids 7 and 9, only drawn matches with
     * those sids turn pink. An empty betMatchList leaves the flags and the view untouched, unlike
     * clearChoose.
     */
    public void setChooseMatch() {
        if (Utility.betMatchList.size() > 0) {
            for (Match m1 : totalMatchList) {
                m1.setChoose(false);
                for (Match m2 : Utility.betMatchList) {
                    if (m2.getSid() ==(m1.getSid()))
                        m1.setChoose(true);
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Drops every choose flag among the drawn matches and redraws, so all rows return to their
     * stripes.
     */
    public void clearChoose(){
        for(Match m: totalMatchList)
            m.setChoose(false);
        notifyDataSetChanged();
    }

    @Override

    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
        View convertView = view;
        // Points the shared matchList and pos at this row's group and match, replacing whatever an
        // earlier row or tap left there.
        matchList = getChild(groupPosition, childPosition);

        totalMatchList.addAll(matchList);

        pos = matchList.get(childPosition);


        LayoutInflater infalInflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = infalInflater.inflate(R.layout.list_row_match_item, viewGroup, false);


        LinearLayout layoutMatch = (LinearLayout) convertView.findViewById(R.id.layoutMatch);
        tvTime = (TextView) convertView.findViewById(R.id.tvMatchTime);
        tvHome = (TextView) convertView.findViewById(R.id.tvHomeTeam);
        tvAway = (TextView) convertView.findViewById(R.id.tvAwayTeam);
        tvBody = (TextView) convertView.findViewById(R.id.tvBodyHDP);
        tvGP = (TextView) convertView.findViewById(R.id.tvGPHDP);


        String homeup;


        // A chosen match shows pink in place of the alternating white and gray stripe.
        if (pos.isChoose()) {
            layoutMatch.setBackgroundColor(context.getResources().getColor(R.color.pink));
        } else {
            if (childPosition % 2 == 0) {
                layoutMatch.setBackgroundResource(R.color.text_color_white);
            } else {
                layoutMatch.setBackgroundResource(R.color.bg_gray);
            }
        }

        if (filterBy.equals("league")) {
            tvTime.setText(Utility.changeToDateTime(pos.getSt_match_time()).trim());
        } else
            tvTime.setText(Utility.changeToHour(pos.getSt_match_time().trim()));

        if (Utility.lang.equals("0")) {
            tvHome.setText(pos.getHometeam_eng_name().trim());
            tvAway.setText(pos.getAwayteam_eng_name().trim());
        } else {
            tvHome.setText(pos.getHometeam_myan_name().trim());
            tvAway.setText(pos.getAwayteam_myan_name().trim());
        }


        if (pos.is_home_up()) {
            homeup = Utility.getOdd(pos.getBody_odd(), pos.getBody_odd_unit()) + "H";
            tvHome.setTextColor(this.context.getResources().getColor(R.color.text_color_red));
            tvAway.setTextColor(this.context.getResources().getColor(R.color.text_color_blue));
        }

        else {
            homeup = Utility.getOdd(pos.getBody_odd(), pos.getBody_odd_unit()) + "A";
            tvHome.setTextColor(this.context.getResources().getColor(R.color.text_color_blue));
            tvAway.setTextColor(this.context.getResources().getColor(R.color.text_color_red));
        }


        tvBody.setText(homeup);
        tvGP.setText(Utility.getOdd(pos.getGp_odd(), pos.getGp_odd_unit()));


        // The tag stores the positions as "group,child", for example "2,5", which onClick parses
        // to find the tapped match again.
        convertView.setTag(groupPosition + "," + childPosition);

        // This key only holds until the next row is drawn; onClick recomputes it from the tag.
        key = pos.getSid();

        // The adapter itself handles taps on every match row.
        convertView.setOnClickListener(this);

        return convertView;

    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Returns the list of the group last drawn or tapped, not every match.
     */
    public List<Match> getMatchList() {
        return matchList;
    }

    public void setChooseList(List<Match> mList){
        this.matchList = mList;
        notifyDataSetChanged();
    }

    /**
     * Finds the stored bet for the given sid and checks the radio button for its bet code. Team
     * ids are read from each entry as the loop runs, so the test uses the teams of the matching
     * entry, and afterwards home_id and away_id hold the last entry's teams. With no stored bet,
     * nothing is checked. Home and away are tested before 0 and -1, so a team whose id is 0 or -1
     * selects that team's button.
     */
    private void setRadioGroup(int key){
        if (Utility.MixBetTreeMap.keySet().size()>0) {
            for (Map.Entry<Integer, Match> entry: Utility.MixBetTreeMap.entrySet() ) {
                home_id = entry.getValue().getHometeam_id();
                away_id = entry.getValue().getAwayteam_id();

                if (key == entry.getKey()){
                    int bet_team_id = entry.getValue().getBet_team_id();

                    if (bet_team_id == home_id)
                        rgBet.check(R.id.rb_home_team);
                    else if (bet_team_id == away_id)
                        rgBet.check(R.id.rb_away_team);
                    else if (bet_team_id == 0)
                        rgBet.check(R.id.rb_over);
                    else if (bet_team_id == -1)
                        rgBet.check(R.id.rb_under);
                }
            }
         }
    }

    private void putBetsToBetHashMap() {

        // Turns the checked button into a bet code and label. The team label always uses the
        // English name, whatever the display language. If no button is checked, the previous
        // betteam_id and betteam stay as they were.
        switch (rgBet.getCheckedRadioButtonId()) {
            case R.id.rb_home_team:
                betteam_id = pos.getHometeam_id();
                betteam = pos.getHometeam_eng_name();
                break;
            case R.id.rb_away_team:
                betteam_id = pos.getAwayteam_id();
                betteam = pos.getAwayteam_eng_name();
                break;
            case R.id.rb_over:
                betteam_id = 0;
                betteam = "over";
                break;
            case R.id.rb_under:
                betteam_id = -1;
                betteam = "under";
                break;
        }

      // The map is keyed by sid, so a new pick for the same match replaces its earlier bet instead
      // of adding a second one.
      Utility.MixBetTreeMap.put(key, Utility.setMatchWithBet(pos, betteam_id, betteam));

        MixBetFragment.increaseBetCount();

        // set Choose Value
        pos.setChoose(true);
        // Raises the flag MixBetFragment reads to learn that a bet was chosen.
        MixBetFragment.isBetChoose = true;
        notifyDataSetChanged();


    }

    @Override
    public void onClick(View view) {
        // Only users whose can_play is "both" or "mpl" get the bet dialog; everyone else gets the
        // sorry alert below.
        if (Utility.TempUser.getCan_play().equals("both")||Utility.TempUser.getCan_play().equals("mpl")) {
            // Parsing the tag recovers the tapped row, so "2,5" means child 5 of group 2.
            String[] id = ((String) view.getTag()).split(",");
            int group = Integer.parseInt("" + id[0]);
            int child = Integer.parseInt("" + id[1]);


            matchList = getChild(group, child);

            pos = matchList.get(child);

            key = pos.getSid();
            // Rows redrawn while the dialog is open (after Reset, say) overwrite pos and key, so
            // Reset and OK set them back to the tapped match first.
            final Match tapped = pos;

            builder = new AlertDialog.Builder(context);

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.dialog_betmixperlay, null, false);

            rgBet = (RadioGroup) v.findViewById(R.id.rg_bet);

            rbHome = (RadioButton)v.findViewById(R.id.rb_home_team);
            rbAway = (RadioButton)v.findViewById(R.id.rb_away_team);
            rbOver = (RadioButton)v.findViewById(R.id.rb_over);
            rbUnder = (RadioButton)v.findViewById(R.id.rb_under);

            btnReset = (Button)v.findViewById(R.id.btn_reset);
            btnCancel = (Button)v.findViewById(R.id.btn_cancel);
            btnOk = (Button)v.findViewById(R.id.btn_ok);


            // Pre-checks the button for any bet already stored for this match, so reopening the
            // dialog shows the earlier pick.
            setRadioGroup(key);

            // The team buttons follow the row's coloring, with the up side red and the other blue.
            if (pos.is_home_up()){
                rbHome.setTextColor(context.getResources().getColor(R.color.red_light));
                rbAway.setTextColor(context.getResources().getColor(R.color.blue_bright));
            }else {
                rbHome.setTextColor(context.getResources().getColor(R.color.blue_bright));
                rbAway.setTextColor(context.getResources().getColor(R.color.red_light));
            }

            // Only the team buttons are relabeled; over and under keep their layout text.
            if (Utility.lang.equals("0")){
                rbHome.setText(pos.getHometeam_eng_name());
                rbAway.setText(pos.getAwayteam_eng_name());
            }else {
                rbHome.setText(pos.getHometeam_myan_name());
                rbAway.setText(pos.getAwayteam_myan_name());
            }

            builder.setView(v);

            final android.support.v7.app.AlertDialog dialog = builder.create();
            // Touching outside closes the dialog without changing MixBetTreeMap.
            dialog.setCanceledOnTouchOutside(true);

            dialog.show();

            // Cancel leaves any stored bet as it was; clearing the check only resets the radio
            // group.
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rgBet.clearCheck();
                    dialog.dismiss();

                }
            });


            // Reset removes the stored bet and unmarks the match but keeps the dialog open, so the
            // user can pick again and press OK.
            btnReset.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    pos = tapped;
                    key = tapped.getSid();
                    rgBet.clearCheck();

                    Utility.MixBetTreeMap.remove(key);
                    pos.setChoose(false);
                    notifyDataSetChanged();

                    MixBetFragment.increaseBetCount();

                }
            });

            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Pressing OK with nothing checked just closes the dialog and stores nothing.
                    if (rgBet.getCheckedRadioButtonId()==-1)
                        dialog.dismiss();
                    else {
                        try {
                            pos = tapped;
                            key = tapped.getSid();
                            putBetsToBetHashMap();
                            rgBet.clearCheck();
                            dialog.dismiss();
                        }catch (NullPointerException npe){
                            alertBuilder = new AlertDialog.Builder(context);
                            alertBuilder.setTitle(context.getResources().getString(R.string.alert_bet_not_choose))
                                    .setMessage(context.getResources().getString(R.string.alert_bet_choose))
                                    .setPositiveButton(context.getResources().getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dg, int id) {
                                            alertDialog.dismiss();
                                            dialog.show();
                                        }
                                    });

                            alertDialog = alertBuilder.create();
                            alertDialog.setCanceledOnTouchOutside(false);
                            alertDialog.show();
                        }

                        // This runs after both the stored path and the alert path, so the bet
                        // dialog is closed even while the alert is showing.
                        dialog.dismiss();
                    }
                }
            });
        }
        else
            ViewUtility.showAlertDialogWithTitle(context, context.getString(R.string.sorry),context.getString(R.string.can_not_play_mpl));
    }


}
