/*
 * Shows the matches picked for a mix bet as list rows, and lets the user delete a pick or change
 * it through a dialog. Three shared structures hold the selection: the adapter's static
 * displayList, Utility.betMatchList and Utility.MixBetTreeMap, keyed by each match's sid. getView
 * reads displayList, editBet reads the current pick from betMatchList by row position, and
 * deleteBet and putNewBet update the lists and the map before the list is redrawn. Each row's edit
 * and delete icons carry their position as a tag and send taps through onClick, while refresh and
 * sendBetListg let other code replace or read the shared list.
 */
package fentetia.bitstech.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.List;

import fentetia.bitstech.R;
import fentetia.bitstech.model.Match;
import fentetia.bitstech.utility.Utility;

public class MixBetDisplayAdapter extends BaseAdapter implements
        View.OnClickListener {
    /**
     * Static, so every instance and sendBetListg share one list; constructing another adapter
     * replaces it for all of them.
     */
    public static List<Match> displayList;
    /**
     * Pick chosen in the edit dialog, written by the OK handler before putNewBet: a team id, 0 for
     * over or -1 for under.
     */
    public int betteam_id = -2;
    /**
     * Label of the last pick made through the OK handler; getView uses its own local of the same
     * name and never touches this field.
     */
    public String betteam = null;
    /**
     * These row views are overwritten by every getView call, so after a redraw they point at the
     * last row built.
     */
    TextView tvTime;
    TextView tvHomeTeam;
    TextView tvAwayTeam;
    TextView tvBodyHDP;
    TextView tvGPHDP;
    TextView tvWhatSelected;
    ImageView imgvDelete;
    ImageView imgvEdit;
    Context context;
    int key;
    View v;
    Button btnReset;
    Button btnCancel;
    Button btnOk;
    /**
     * Dialog views from editBet; the OK listener reads rgBet and the radio labels, so they must be
     * the ones inflated for the dialog being shown.
     */
    RadioGroup rgBet;
    RadioButton rbHome;
    RadioButton rbAway;
    RadioButton rbOver;
    RadioButton rbUnder;
    /**
     * alertBuilder and alertDialog serve the warning shown from the OK handler's catch; builder
     * and dialog are the edit dialog itself.
     */
    AlertDialog.Builder alertBuilder;
    AlertDialog alertDialog;
    AlertDialog.Builder builder;
    AlertDialog dialog;

    public MixBetDisplayAdapter(Context con, List<Match> ml) {
        context = con;
        displayList = ml;

    }

    @Override
    public int getCount() {
        // Row count follows the static list, so it changes when another adapter or refresh
        // replaces that list.
        return displayList.size();
    }

    @Override
    public Match getItem(int pos) {
        return displayList.get(pos);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so they shift after a delete.
        return position;
    }

    @Override
    public View getView(int position, View converView, ViewGroup parent) {
        // A new row is inflated on every call and converView is not reused, so the tags and
        // listeners set below always land on a fresh view.
        View rowview = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.list_row_mixbet_display, parent, false);
        LinearLayout mixBetLayout = (LinearLayout) rowview
                .findViewById(R.id.mixBetLayout);
        tvTime = (TextView) rowview.findViewById(R.id.tvMatchTime);
        tvHomeTeam = (TextView) rowview.findViewById(R.id.tvHomeTeam);
        tvAwayTeam = (TextView) rowview.findViewById(R.id.tvAwayTeam);
        tvBodyHDP = (TextView) rowview.findViewById(R.id.tvBodyHDP);
        tvGPHDP = (TextView) rowview.findViewById(R.id.tvGPHDP);
        tvWhatSelected = (TextView) rowview.findViewById(R.id.tv_what_selected);
        imgvDelete = (ImageView) rowview.findViewById(R.id.imgv_delete);
        imgvEdit = (ImageView) rowview.findViewById(R.id.imgv_edit);

        Match m = getItem(position);
        tvTime.setText(Utility.changeToDateTime(m.getSt_match_time()));

        if (position % 2 == 0) {// to fill the background color according to
            // even and odd
            mixBetLayout.setBackgroundResource(R.color.text_color_white);
        } else {
            mixBetLayout.setBackgroundResource(R.color.bg_gray);
        }
        // Utility.lang "0" picks the eng_name getters and any other value the myan_name ones; the
        // same test recurs for the pick label and in editBet.
        if (Utility.lang.equals("0")) {
            tvHomeTeam.setText(m.getHometeam_eng_name().trim());
            tvAwayTeam.setText(m.getAwayteam_eng_name().trim());
        } else {
            tvHomeTeam.setText(m.getHometeam_myan_name().trim());
            tvAwayTeam.setText(m.getAwayteam_myan_name().trim());
        }
        int body_odd = m.getBody_odd();
        int body_odd_unit = m.getBody_odd_unit();
        String body;
        // The side that is up gets red text and an H or A suffix on the body odds: home up gives
        // the getOdd text plus "H" with home red and away blue, otherwise the suffix is "A" and
        // the colours swap.
        if (m.is_home_up()) {
            body = Utility.getOdd(body_odd, body_odd_unit) + "H";
            tvHomeTeam.setTextColor(context.getResources().getColor(
                    R.color.text_color_red));
            tvAwayTeam.setTextColor(context.getResources().getColor(
                    R.color.text_color_blue));
        } else {
            body = Utility.getOdd(body_odd, body_odd_unit) + "A";
            tvHomeTeam.setTextColor(context.getResources().getColor(
                    R.color.text_color_blue));
            tvAwayTeam.setTextColor(context.getResources().getColor(
                    R.color.text_color_red));
        }
        tvBodyHDP.setText(body);

        int gpodd = m.getGp_odd();
        int gpoddunit = m.getGp_odd_unit();
        // Goal odds carry no side suffix.
        String gp = Utility.getOdd(gpodd, gpoddunit);
        tvGPHDP.setText(gp);

        int bet_team_id = m.getBet_team_id();
        int home_team_id = m.getHometeam_id();
        int away_team_id = m.getAwayteam_id();
        // Local label, shadowing the field of the same name.
        String betteam = null;

        // Bet team ids 0 and -1 mean over and under; any other value is matched against the home
        // and away ids to get the team name in the current language.
        if (bet_team_id == 0) {
            betteam = context.getResources().getString(R.string.over);
        } else if (bet_team_id == -1) {
            betteam = context.getResources().getString(R.string.under);
        } else {
            if (Utility.lang.equals("0")) {
                if (bet_team_id == home_team_id) {
                    betteam = m.getHometeam_eng_name();
                } else if (bet_team_id == away_team_id) {
                    betteam = m.getAwayteam_eng_name();
                }
            } else {
                if (bet_team_id == home_team_id) {
                    betteam = m.getHometeam_myan_name();
                } else if (bet_team_id == away_team_id) {
                    betteam = m.getAwayteam_myan_name();
                }
            }
        }
        tvWhatSelected.setText(context.getResources().getString(
                R.string.selected_bet)
                + betteam);
        // Setting Tag for detect click event position.
        imgvDelete.setTag(position);
        imgvEdit.setTag(position);
        rowview.setTag(position);
        // The adapter itself handles both icons, and onClick tells them apart by view id.
        imgvDelete.setOnClickListener(this);
        imgvEdit.setOnClickListener(this);
        return rowview;
    }

    @Override
    public void onClick(View view) {
        // Taps on any other view id are ignored.
        switch (view.getId()) {
            case R.id.imgv_edit:
                editBet(view);

                break;
            case R.id.imgv_delete:
                deleteBet(view);
                break;
            default:
                break;

        }

    }

    /**
     * Removes the bet at the tapped row from three places: the TreeMap keyed by sid,
     * displayList, and Utility.betMatchList, which is pointed at displayList again. They must stay
     * in step, since editBet reads betMatchList by the same position.
     */
    private void deleteBet(View view) {
        // The tag set in getView is the row's position at the time it was drawn.
        Integer position = (Integer) view.getTag();
        // sid must be read before the list is changed, because the removal shifts later rows
        // down by one.
        key = getItem(position).getSid();
        Utility.MixBetTreeMap.remove(key);
        // intValue() makes this List.remove(int), removing by index; passing the Integer itself
        // would call remove(Object) instead.
        displayList.remove(position.intValue());
        // A bet attempt may have replaced Utility.betMatchList with a new list; as after an edit,
        // it is pointed at displayList, so it loses the same row.
        Utility.betMatchList = displayList;
        notifyDataSetChanged(); // Redraw the list again after deleting one item.
        Utility.mixPerLayCount = Utility.MixBetTreeMap.size(); // It check the mix per
        // lay.
    }

    private void editBet(View view) {
        // position is read once from the tag and captured by the OK listener below, so the dialog
        // acts on the row that was tapped.
        Integer position = (Integer) view.getTag();
        key = getItem(position).getSid();
        builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent because the dialog supplies its own container through setView.
        v = inflater.inflate(R.layout.dialog_betmixperlay, null);
        rgBet = (RadioGroup) v.findViewById(R.id.rg_bet);
        rbHome = (RadioButton) v.findViewById(R.id.rb_home_team);
        rbAway = (RadioButton) v.findViewById(R.id.rb_away_team);
        rbOver = (RadioButton) v.findViewById(R.id.rb_over);
        rbUnder = (RadioButton) v.findViewById(R.id.rb_under);

        btnReset = (Button) v.findViewById(R.id.btn_reset);
        btnCancel = (Button) v.findViewById(R.id.btn_cancel);
        btnOk = (Button) v.findViewById(R.id.btn_ok);

        // Reset is hidden, so its listener below cannot be reached by a tap.
        btnReset.setVisibility(View.GONE);

        builder.setView(v);

        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);// false is:not cancel on touch
        // outside the dialog box. (default
        // is true).
        int bet_team_id = Utility.betMatchList.get(position).getBet_team_id();
        int home_team_id = Utility.betMatchList.get(position).getHometeam_id();
        int away_team_id = Utility.betMatchList.get(position).getAwayteam_id();

        if (Utility.lang.equals("0")) {
            rbHome.setText(getItem(position).getHometeam_eng_name());
            rbAway.setText(getItem(position).getAwayteam_eng_name());
        } else {
            rbHome.setText(getItem(position).getHometeam_myan_name());
            rbAway.setText(getItem(position).getAwayteam_myan_name());
        }
        // Team ids are tested before 0 and -1, so a pick equal to a team id checks that team; if
        // nothing matches, no button starts checked.
        if (bet_team_id == home_team_id) {
            rbHome.setChecked(true);
        } else if (bet_team_id == away_team_id) {
            rbAway.setChecked(true);
        } else if (bet_team_id == 0) {
            rbOver.setChecked(true);
        } else if (bet_team_id == -1) {
            rbUnder.setChecked(true);
        }
        dialog.show();
        // Listening to button event
        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rgBet.clearCheck();
                dialog.dismiss();
            }
        });
        // Listening to button event
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Listening to button event
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayList.remove(position);
                try {
                    // Each branch records the pick id and its radio label and passes them to
                    // putNewBet: the team's id for home or away, 0 for over, -1 for under. With
                    // nothing checked, RadioGroup returns -1, which falls to default, so nothing
                    // is stored.
                    switch (rgBet.getCheckedRadioButtonId()) {
                        case R.id.rb_home_team:
                            betteam_id = getItem(position).getHometeam_id();
                            betteam = rbHome.getText().toString();
                            putNewBet(position, betteam_id, betteam);
                            break;
                        case R.id.rb_away_team:
                            betteam_id = getItem(position).getAwayteam_id();
                            betteam = rbAway.getText().toString();
                            putNewBet(position, betteam_id, betteam);
                            break;
                        case R.id.rb_over:
                            betteam_id = 0;
                            betteam = rbOver.getText().toString();
                            putNewBet(position, betteam_id, betteam);
                            break;
                        case R.id.rb_under:
                            betteam_id = -1;
                            betteam = rbUnder.getText().toString();
                            putNewBet(position, betteam_id, betteam);
                            break;
                        default:
                            break;
                    }
                } catch (NullPointerException e) {
                    alertBuilder = new AlertDialog.Builder(context);
                    String title = context.getResources().getString(R.string.alert_bet_choose);
                    String message = context.getResources().getString(R.string.alert_bet_choose);
                    String ok = context.getResources().getString(R.string.btn_ok);
                    alertBuilder.setTitle(title).setMessage(message)
                            .setPositiveButton(ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dg, int id) {
                                    alertDialog.dismiss();
                                    dialog.show();
                                }
                            });

                    alertDialog = alertBuilder.create();
                    alertDialog.setCanceledOnTouchOutside(false);// false is:not cancel on touch outside the dialog box. (default is true).
                    alertDialog.show();

                }

                // Runs on every path, including after the warning appears, so the edit dialog
                // closes until the warning's OK button reopens it.
                dialog.dismiss();

            }
        });
    }

    /**
     * Static, so callers can read the current selection without an adapter instance; it returns
     * the list itself, so changes made through it reach the adapter.
     */
    public static List<Match> sendBetListg() {

        return displayList;

    }

    /**
     * Builds a copy of the row's match carrying the new pick and stores it in MixBetTreeMap under
     * key. Bet type follows the pick: 0 or -1 gives "gp" and any team id gives "body", so
     * betteamid 0 yields "gp" and a home team id yields "body".
     */
    private void putBetsToBetHashMap(int position, int key, int betteamid, String betteam) {
        Match m1 = new Match();
        Match m2 = getItem(position);
        m1.setSid(m2.getSid());
        m1.setTerm_id(m2.getTerm_id());
        m1.setLeague_id(m2.getLeague_id());
        m1.setSt_match_time(m2.getSt_match_time());
        m1.setLeague_eng_name(m2.getLeague_eng_name());
        m1.setLeague_myan_name(m2.getLeague_myan_name());
        m1.setHometeam_id(m2.getHometeam_id());
        m1.setHometeam_eng_name(m2.getHometeam_eng_name());
        m1.setHometeam_myan_name(m2.getHometeam_myan_name());
        m1.setAwayteam_id(m2.getAwayteam_id());
        m1.setAwayteam_eng_name(m2.getAwayteam_eng_name());
        m1.setAwayteam_myan_name(m2.getAwayteam_myan_name());
        m1.setHomegoal(m2.getHomegoal());
        m1.setAwaygoal(m2.getAwaygoal());
        m1.setBody_odd(m2.getBody_odd());
        m1.setBody_odd_unit(m2.getBody_odd_unit());
        m1.setGp_odd(m2.getGp_odd());
        m1.setGp_odd_unit(m2.getGp_odd_unit());
        m1.setIs_home_up(m2.is_home_up());
        m1.setIs_finish(m2.is_finish());
        m1.setIs_only_paid_user(m2.is_only_paid_user());
        m1.setBetType(betteamid == 0 || betteamid == -1 ? "gp" : "body");
        m1.setBet_team_id(betteamid);
        m1.setBetteam(betteam);

        // put replaces any earlier entry for the same key, so each sid holds one pick in the map.
        Utility.MixBetTreeMap.put(key, m1);
    }

    /**
     * Works on a new Match instead of changing the existing one, so other holders of the old
     * object keep its old pick; the copy then takes its place in displayList and, with the bet
     * type of the new pick, in MixBetTreeMap.
     */
    private void putNewBet(int position, int betteamid, String betteam) {
        Match m1 = new Match();

        m1.setSid(displayList.get(position).getSid());
        m1.setTerm_id(displayList.get(position).getTerm_id());
        m1.setLeague_id(displayList.get(position).getLeague_id());
        m1.setSt_match_time(displayList.get(position).getSt_match_time());
        m1.setLeague_eng_name(displayList.get(position).getLeague_eng_name());
        m1.setLeague_myan_name(displayList.get(position)
                .getLeague_myan_name());
        m1.setHometeam_id(displayList.get(position).getHometeam_id());
        m1.setHometeam_eng_name(displayList.get(position)
                .getHometeam_eng_name());
        m1.setHometeam_myan_name(displayList.get(position)
                .getHometeam_myan_name());
        m1.setAwayteam_id(displayList.get(position).getAwayteam_id());
        m1.setAwayteam_eng_name(displayList.get(position)
                .getAwayteam_eng_name());
        m1.setAwayteam_myan_name(displayList.get(position)
                .getAwayteam_myan_name());
        m1.setHomegoal(displayList.get(position).getHomegoal());
        m1.setAwaygoal(displayList.get(position).getAwaygoal());
        m1.setBody_odd(displayList.get(position).getBody_odd());
        m1.setBody_odd_unit(displayList.get(position).getBody_odd_unit());
        m1.setGp_odd(displayList.get(position).getGp_odd());
        m1.setGp_odd_unit(displayList.get(position).getGp_odd_unit());
        m1.setIs_home_up(displayList.get(position).is_home_up());
        m1.setIs_finish(displayList.get(position).is_finish());
        m1.setIs_only_paid_user(displayList.get(position)
                .is_only_paid_user());
        m1.setBetType(betteamid == 0 || betteamid == -1 ? "gp" : "body");

        m1.setBet_team_id(betteamid);
        m1.setBetteam(betteam);
        // Called before the set below, so getItem(position) inside it still returns the old match;
        // the map receives its own Match object, separate from m1.
        putBetsToBetHashMap(position, m1.getSid(), betteamid, betteam);
        displayList.set(position, m1);
        refresh(displayList); // update the whole displayList.
    }

    /**
     * Points both the static displayList and Utility.betMatchList at bMatch, so editBet's position
     * lookups read the same list the rows show, then redraws.
     */
    public void refresh(List<Match> bMatch) {

        displayList = bMatch;
        Utility.betMatchList = bMatch;
        notifyDataSetChanged();
    }

}
