/*
 * Shows leagues as expandable groups of matches and runs a two-step handicap betting flow from
 * each match row. A tap on a row's body or gp button stores that row's match in the static
 * tempMatch and starts GetUpdateOddFromServer, which writes the server's current odds into
 * tempMatch and, on success, sets sendState and opens the betBody or betGP dialog. The dialog
 * checks the typed amount against the user's limits, copies tempMatch and the chosen side into a
 * new Match, and submits it through HandiBetToServer. The reply then either adds the bet to
 * Utility.handiMatchList, offers a resubmit with new odds, or shows an error. The context,
 * dialogs, views, tempMatch, amounts and flags are static, so a newer adapter or bet flow
 * overwrites what an earlier one set.
 */
package fentetia.bitstech.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import fentetia.bitstech.R;
import fentetia.bitstech.activity.UserAction;
import fentetia.bitstech.model.League;
import fentetia.bitstech.model.Match;
import fentetia.bitstech.model.User;
import fentetia.bitstech.utility.Utility;
import fentetia.bitstech.utility.ViewUtility;

/**
 * Group rows come from listHeader, and child rows come from the list that listChild holds for the
 * same League key. The static members carry the bet flow's state between the list, the entry
 * dialogs and the two async tasks.
 */
public class HandiBetAdapter extends BaseExpandableListAdapter {

    /**
     * Log tag for the adapter and the odd refresh; HandiBetToServer declares its own tag field
     * that shadows this one.
     */
    public static String tag = "_HandiBetAdapter_";

    /**
     * Betting limits are read from Utility.TempUser each time a child row is bound. Only maxAmount
     * has an explicit zero; minAmount takes the default static zero.
     */
    static double minAmount, maxAmount = 0;
    /**
     * Set true by a dialog's OK handler once an amount passes every limit check. Only the gp
     * dialog's alert buttons set it back to false; otherwise it keeps its value from one dialog to
     * the next.
     */
    static boolean checkState = false;
    /**
     * True only after HandiBetToServer reads a code 200 reply with an accept list. onPostExecute
     * uses it to choose between the success dialog and the odd-change dialog.
     */
    public static boolean betState;

    /**
     * Header Leagues in display order. getGroup indexes this list, and the returned League is then
     * used as the key into listChild.
     */
    private List<League> listHeader;
    private HashMap<League, List<Match>> listChild;
    /**
     * Reassigned from getChild on every row bind and every button tap, so it holds the match list
     * of whichever group was touched last.
     */
    static List<Match> matchList;
    List<Match> dialogList;

    /**
     * Root of the bet dialog that was inflated last. putHDPBodyToMap and putHDPGPToMap look up the
     * checked radio button inside it, so they depend on the matching betBody or betGP call having
     * run first.
     */
    static View v;
    /**
     * Static and set by the constructor. Every dialog, progress dialog and task below is built on
     * it, so the newest adapter's context is used for all of them.
     */
    private static Context context;
    /**
     * builder and dialog belong to the open bet-entry dialog. alertBuilder and alertDialog belong
     * to the latest error alert, whose button dismisses it and shows dialog again.
     */
    static AlertDialog.Builder builder;
    static AlertDialog alertDialog;
    static AlertDialog.Builder alertBuilder;
    static AlertDialog dialog;

    /**
     * Views inside the body (HDPBody) and gp (HDPGP) dialogs. They are rebound each time betBody
     * or betGP inflates a new layout, so they always point at the latest dialog.
     */
    static Button btnHDPBodyOk, btnHDPBodyCancel, btnHDPGPOk, btnHDPGPCancel;
    static RadioButton radioButton, rbHDPBodyHome, rbHDPBodyAway, rbHDPGPOver, rbHDPGPUnder;
    static RadioGroup rgHDPBody, rgHDPGP;
    static TextView tvHDPBody, tvHDPGP, tvError;
    static EditText etHDPBodyAmount, etHDPGPAmount;

    /**
     * pos is the match of the child row bound last. tempMatch is the match whose bet button was
     * tapped; GetUpdateOddFromServer refreshes it in place, and the bet dialogs and put methods
     * read it.
     */
    public static Match pos, tempMatch;
    public static int id;

    /**
     * Instance fields that getChildView overwrites on every call, so they only refer to the row
     * bound most recently.
     */
    Button btnBodyBet, btnGpBet;
    TextView tvTime, tvHomeTeam, tvAwayTeam, tvBodyHDP, tvGPHDP;

    /**
     * The bet amount that was parsed last. The put...ToMap methods copy it into the Match they
     * submit.
     */
    static double dAmount; //amount

    /**
     * Either "league" or "time". It chooses the header text and the row time format. The field is
     * static even though the constructor sets it through this, so every adapter shares one value.
     */
    public static String filterBy;

    /**
     * Set by GetUpdateOddFromServer.onPostExecute from the outcome of the odd refresh. betBody and
     * betGP do nothing while it is false.
     */
    public static boolean sendState;
    /**
     * Set true by both put methods just before they submit a bet.
     */
    public static boolean isBetChoose = false;
    public static Match betPos;

    /**
     * Besides storing the data, this writes the shared context and filterBy, so creating another
     * adapter changes them for any earlier adapter as well.
     */
    public HandiBetAdapter(Context context, List<League> listHeader, HashMap<League, List<Match>> listChild, String filterby) {
        HandiBetAdapter.context = context;
        this.listHeader = listHeader;
        this.listChild = listChild;
        this.filterBy = filterby;
        dialogList = new ArrayList<>();
        matchList = new ArrayList<>();

    }

    @Override
    public int getGroupCount() {
        // Counts the map's keys rather than listHeader. getGroup expects both to have the same
        // size, with each header League also being a key of listChild.
        return this.listChild.keySet().size();
    }

    @Override
    public League getGroup(int groupPosition) {
        return this.listHeader.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The group position doubles as the group id.
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {

        // A new header view is inflated on each call; the recycled view passed in is replaced
        // rather than reused.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        view = inflater.inflate(R.layout.header_match_league, null);

        // The header text depends on filterBy and Utility.lang. If filterBy is neither "league"
        // nor "time", group stays null and the header gets no name.
        String group = null;
        // In league mode the League name is shown as is: the eng_name getter when Utility.lang is
        // "0", and the myan_name getter otherwise.
        if (filterBy.equals("league")) {
            if (Utility.lang.equals("0"))
                group = listHeader.get(groupPosition).getEng_name();
            else
                group = listHeader.get(groupPosition).getMyan_name();
        } else if (filterBy.equals("time")) {
            // In time mode the same language choice applies, but the name first passes through
            // Utility.splitMatchHeader.
            if (Utility.lang.equals("0"))
                group = Utility.splitMatchHeader(listHeader.get(groupPosition).getEng_name());
            else
                group = Utility.splitMatchHeader(listHeader.get(groupPosition).getMyan_name());
        }

        TextView heading = (TextView) view.findViewById(R.id.tvHeader);

        heading.setText(group);

        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The size of this group's match list. If the header League is not a key in listChild, get
        // returns null and this call throws.
        return listChild.get(this.getGroup(groupPosition)).size();
    }

    @Override
    public List<Match> getChild(int groupPosition, int childPosition) {
        // Returns the group's whole match list and ignores childPosition. Every caller picks the
        // match with get(childPosition) on the result.
        return this.listChild.get(this.getGroup(groupPosition));
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The child position doubles as the child id.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View view, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh row is inflated against the parent without attaching it, so the parent's layout
        // params apply; the recycled view is not reused.
        view = inflater.from(parent.getContext()).inflate(R.layout.list_row_handi_bet, parent, false);
        LinearLayout layoutMatch = (LinearLayout) view.findViewById(R.id.layoutMatch);
        tvTime = (TextView) view.findViewById(R.id.tvMatchTime);
        tvHomeTeam = (TextView) view.findViewById(R.id.tvHomeTeam);
        tvAwayTeam = (TextView) view.findViewById(R.id.tvAwayTeam);

        tvBodyHDP = (TextView) view.findViewById(R.id.tvBodyHDP);
        tvGPHDP = (TextView) view.findViewById(R.id.tvGPHDP);

        btnBodyBet = (Button) view.findViewById(R.id.btn_body_bet);
        btnGpBet = (Button) view.findViewById(R.id.btn_gp_bet);

        // pos is the match shown in this row. Both pos and matchList are static, so each bind
        // overwrites the values from the previous one.
        matchList = getChild(groupPosition, childPosition);
        pos = matchList.get(childPosition);

        // Rows alternate by position within the group: 0, 2, 4 get the white background and 1, 3,
        // 5 get the gray one.
        if (childPosition % 2 == 0) {
            layoutMatch.setBackgroundResource(R.color.text_color_white);
        } else {
            layoutMatch.setBackgroundResource(R.color.bg_gray);
        }

        Log.i(tag, "pos=" + pos.getSid());

        // League mode shows Utility.changeToDateTime of the start time. Any other mode shows only
        // Utility.changeToHour of it.
        if (filterBy.equals("league")) {
            tvTime.setText(Utility.changeToDateTime(pos.getSt_match_time()).trim());
        } else
            tvTime.setText(Utility.changeToHour(pos.getSt_match_time().trim()));
        // Tags the time view with the match sid.
        tvTime.setTag(pos.getSid());
        // Team names follow Utility.lang: eng_name when it is "0", myan_name otherwise.
        if (Utility.lang.equals("0")) {
            tvHomeTeam.setText(pos.getHometeam_eng_name().trim());
            tvAwayTeam.setText(pos.getAwayteam_eng_name().trim());
        } else {
            tvHomeTeam.setText(pos.getHometeam_myan_name().trim());
            tvAwayTeam.setText(pos.getAwayteam_myan_name().trim());
        }

        String homeup;
        // The side that is_home_up marks is coloured red and the other side blue. The body odd
        // text gets an "H" or "A" suffix for that side, so getOdd's text plus "H" means home is
        // up.
        if (pos.is_home_up()) {
            homeup = Utility.getOdd(pos.getBody_odd(), pos.getBody_odd_unit()) + "H";
            tvHomeTeam.setTextColor(context.getResources().getColor(R.color.text_color_red));
            tvAwayTeam.setTextColor(context.getResources().getColor(R.color.text_color_blue));
        } else {
            homeup = Utility.getOdd(pos.getBody_odd(), pos.getBody_odd_unit()) + "A";
            tvHomeTeam.setTextColor(context.getResources().getColor(R.color.text_color_blue));
            tvAwayTeam.setTextColor(context.getResources().getColor(R.color.text_color_red));
        }

        tvBodyHDP.setText(homeup);
        // The gp odd is shown without a side suffix.
        tvGPHDP.setText(Utility.getOdd(pos.getGp_odd(), pos.getGp_odd_unit()));

        // Limits are refreshed from Utility.TempUser on every bind, so the dialogs check against
        // the values read at the most recent bind.
        User user = Utility.TempUser;
        minAmount = user.getMin_bet_credit();
        maxAmount = user.getMax_bet_credit();

        // The tag carries "group,child" so the click handler can find the match again. For
        // example, the tag "2,5" selects the sixth match of the third group.
        btnBodyBet.setTag(groupPosition + "," + childPosition);
        btnGpBet.setTag(groupPosition + "," + childPosition);

        btnBodyBet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only users whose can_play is "hdp" or "both" may bet; everyone else gets the
                // can_not_play_hdp alert. The gp button runs the same check.
                if (Utility.TempUser.getCan_play().equals("hdp") ||
                        Utility.TempUser.getCan_play().equals("both")) {
                    // Splits the tag back into the group and child indexes. parseInt would throw
                    // if the tag were not two integers separated by a comma.
                    String[] id = ((String) view.getTag()).split(",");
                    int group = Integer.parseInt("" + id[0]);
                    int child = Integer.parseInt("" + id[1]);
                    // tempMatch must be set before the task runs, because GetUpdateOddFromServer
                    // writes the fresh odds into it and betBody then reads them.
                    matchList = getChild(group, child);
                    tempMatch = matchList.get(child);
                    new GetUpdateOddFromServer(tempMatch.getSid(),"body").execute();
                } else {
                    ViewUtility.showAlertDialogWithTitle(context, context.getString(R.string.sorry),
                            context.getString(R.string.can_not_play_hdp));
                }

            }
        });

        // Works like the body button, except the refreshed odds open the gp dialog instead.
        btnGpBet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utility.TempUser.getCan_play().equals("hdp") ||
                        Utility.TempUser.getCan_play().equals("both")) {
                    String[] id = ((String) view.getTag()).split(",");
                    int group = Integer.parseInt("" + id[0]);
                    int child = Integer.parseInt("" + id[1]);
                    matchList = getChild(group, child);
                    tempMatch = matchList.get(child);
                    new GetUpdateOddFromServer(tempMatch.getSid(),"gp").execute();
                } else {
                    ViewUtility.showAlertDialogWithTitle(context, context.getString(R.string.sorry),
                            context.getString(R.string.can_not_play_hdp));
                }

            }
        });

        return view;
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
     * Builds and shows the body bet dialog for tempMatch, but only after a successful odd refresh.
     * The OK handler checks the amount in this order: empty, not a number, below minAmount, above
     * the user's main unit, above maxAmount. Each failure shows an alert whose button dismisses
     * it, restores the odd text and shows the bet dialog again. An amount that passes goes to
     * putHDPBodyToMap, which reads the chosen team from v.
     */
    public static void betBody() {
        if (sendState) {
            builder = new AlertDialog.Builder(context);
            // The layout is inflated with no parent, and the result is stored in the static v so
            // putHDPBodyToMap can find the radio group later.
            v = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_bethandicup_body, null, false);

            tvHDPBody = (TextView) v.findViewById(R.id.tv_hdp_body);
            rgHDPBody = (RadioGroup) v.findViewById(R.id.rg_hdp_body);
            rbHDPBodyHome = (RadioButton) v.findViewById(R.id.rb_hdp_body_home);
            rbHDPBodyAway = (RadioButton) v.findViewById(R.id.rb_hdp_body_away);
            etHDPBodyAmount = (EditText) v.findViewById(R.id.et_hdp_body_amount);
            btnHDPBodyOk = (Button) v.findViewById(R.id.btn_hdp_body_ok);
            btnHDPBodyCancel = (Button) v.findViewById(R.id.btn_hdp_body_cancel);

            // These are the odds that GetUpdateOddFromServer has just written into tempMatch, not
            // the ones shown in the list row.
            int odd = tempMatch.getBody_odd();
            int unit = tempMatch.getBody_odd_unit();

            final String up;
            // up is final so the alert listeners below can restore the odd text, including its
            // side suffix, after an error.
            if (tempMatch.is_home_up()) {
                up = Utility.getOdd(odd, unit) + "H";
            } else {
                up = Utility.getOdd(odd, unit) + "A";
            }

            tvHDPBody.setText(up);

            // The radio label of the side that is up is coloured red_light and the other
            // blue_bright, matching the red and blue of the list row.
            if (tempMatch.is_home_up()) {
                rbHDPBodyHome.setTextColor(context.getResources().getColor(R.color.red_light));
                rbHDPBodyAway.setTextColor(context.getResources().getColor(R.color.blue_bright));
            } else {
                rbHDPBodyHome.setTextColor(context.getResources().getColor(R.color.blue_bright));
                rbHDPBodyAway.setTextColor(context.getResources().getColor(R.color.red_light));
            }

            // Radio labels use team names in the current language. putHDPBodyToMap later compares
            // the checked label with both name sets to work out which team was chosen.
            if (Utility.lang.equals("0")) {
                rbHDPBodyHome.setText(tempMatch.getHometeam_eng_name());
                rbHDPBodyAway.setText(tempMatch.getAwayteam_eng_name());
            } else {
                rbHDPBodyHome.setText(tempMatch.getHometeam_myan_name());
                rbHDPBodyAway.setText(tempMatch.getAwayteam_myan_name());
            }

            builder.setView(v);
            // The dialog is kept in a static field so the alert handlers can show it again. A
            // touch outside closes it without submitting.
            dialog = builder.create();
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();

            btnHDPBodyOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A blank field skips parsing and goes straight to the warning_002 alert in
                    // the else branch at the end.
                    if (etHDPBodyAmount.getText().toString().trim().length() > 0) {
                        String amount = etHDPBodyAmount.getText().toString().trim();
                        try {
                            // Double.parseDouble also accepts forms like "1e3", which becomes
                            // 1000.
                            dAmount = Double.parseDouble(amount);
                            // The order of the checks decides which message is shown. With min
                            // 100, main unit 3000 and max 5000, an amount of 4000 fails the main
                            // unit check first, so the user sees not_enough_unit rather than
                            // greater_than_max_bet.
                            if (dAmount < minAmount) {
                                alertBuilder = new AlertDialog.Builder(context);
                                alertBuilder.setTitle(
                                        context.getResources().getString(R.string.amount_error))
                                        .setMessage(context.getResources().getString(R.string.less_than_min_bet)
                                                + " " + minAmount)
                                        .setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                // alertDialog holds this alert at the moment the
                                                // button is pressed, so dismiss closes it. The body
                                                // dialog is then shown again with its odd text
                                                // restored.
                                                alertDialog.dismiss();
                                                tvHDPBody.setText(up);
                                                etHDPBodyAmount.setFocusable(true);
                                                dialog.show();
                                            }
                                        });

                                alertDialog = alertBuilder.create();
                                alertDialog.setCanceledOnTouchOutside(false);
                                alertDialog.show();

                                // Returning keeps the bet dialog open and skips the submit.
                                return;
                            } else if (dAmount > Utility.TempUser.getMain_Unit()) {
                                alertBuilder = new AlertDialog.Builder(context);
                                alertBuilder.setTitle(context.getResources()
                                        .getString(R.string.amount_error))
                                        .setMessage(context.getResources()
                                                .getString(R.string.not_enough_unit))
                                        .setPositiveButton(context.getResources()
                                                .getString(R.string.ok), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                alertDialog.dismiss();
                                                tvHDPBody.setText(up);
                                                etHDPBodyAmount.setFocusable(true);
                                                dialog.show();
                                            }
                                        });

                                alertDialog = alertBuilder.create();
                                alertDialog.setCanceledOnTouchOutside(false);
                                alertDialog.show();

                                return;
                            } else if (dAmount > maxAmount) {
                                alertBuilder = new AlertDialog.Builder(context);
                                alertBuilder.setTitle(context.getResources()
                                        .getString(R.string.amount_error))
                                        .setMessage(context.getResources()
                                                .getString(R.string.greater_than_max_bet) + " " + maxAmount)
                                        .setPositiveButton(context.getResources()
                                                .getString(R.string.ok), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                alertDialog.dismiss();
                                                tvHDPBody.setText(up);
                                                etHDPBodyAmount.setFocusable(true);
                                                dialog.show();
                                            }
                                        });

                                alertDialog = alertBuilder.create();
                                alertDialog.setCanceledOnTouchOutside(false);
                                alertDialog.show();

                                return;
                            } else if (dAmount >= minAmount && dAmount <= maxAmount) {
                                checkState = true;
                            }
                        } catch (NumberFormatException ex) {
                            ex.printStackTrace();
                            alertBuilder = new AlertDialog.Builder(context);
                            alertBuilder.setTitle(context.getResources()
                                    .getString(R.string.warning_002))
                                    .setPositiveButton(context.getResources()
                                            .getString(R.string.close), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            alertDialog.dismiss();
                                            tvHDPBody.setText(up);
                                            etHDPBodyAmount.setFocusable(true);
                                            dialog.show();
                                        }
                                    });

                            alertDialog = alertBuilder.create();
                            alertDialog.setCanceledOnTouchOutside(false);
                            alertDialog.show();

                            return;
                        } catch (NullPointerException e) {
                            if (amount.length() <= 0) {
                                alertBuilder = new AlertDialog.Builder(context);
                                alertBuilder.setTitle(context.getResources()
                                        .getString(R.string.amount_error))
                                        .setPositiveButton(context.getResources()
                                                .getString(R.string.close), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                alertDialog.dismiss();
                                                tvHDPBody.setText(up);
                                                etHDPBodyAmount.setFocusable(true);
                                                dialog.show();
                                            }
                                        });
                                etHDPGPAmount.setFocusable(true);

                                alertDialog = alertBuilder.create();
                                alertDialog.setCanceledOnTouchOutside(false);
                                alertDialog.show();
                                return;
                            }
                        }
                        // putHDPBodyToMap throws a NullPointerException when no radio button is
                        // checked. In that case getCheckedRadioButtonId returns -1, findViewById
                        // gives null, and the catch below shows the team alert.
                        if (checkState) {
                            try {
                                Log.i("POS", tempMatch.getSid() + "");
                                putHDPBodyToMap(tempMatch);
                                // On a submit the odd text is cleared and the dialog closes. The
                                // task then reports the result in its own dialogs.
                                tvHDPBody.setText("");
                                dialog.dismiss();
                            } catch (NullPointerException e) {
                                // The team alert appears only when neither team is checked. Any
                                // other NullPointerException falls through and leaves the dialog
                                // open.
                                if (rgHDPBody.getCheckedRadioButtonId() != rbHDPBodyHome.getId() &&
                                        rgHDPBody.getCheckedRadioButtonId() != rbHDPBodyAway.getId()) {
                                    alertBuilder = new AlertDialog.Builder(context);
                                    alertBuilder.setTitle("Team not choose!")
                                            .setMessage("Please choose one of two teams")
                                            .setPositiveButton("Close", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {

                                                    alertDialog.dismiss();
                                                    tvHDPBody.setText(up);
                                                    etHDPBodyAmount.setFocusable(true);
                                                    dialog.show();
                                                }
                                            });

                                    alertDialog = alertBuilder.create();
                                    alertDialog.setCanceledOnTouchOutside(false);
                                    alertDialog.show();
                                    return;
                                }
                            }
                        } else {
                            // checkState can only be false here if no earlier amount ever passed
                            // the checks. The dialog then closes without submitting.
                            Log.i(tag, "betBody():checkState is false");
                            tvHDPBody.setText("");
                            etHDPBodyAmount.getText().clear();
                            dialog.dismiss();
                        }
                    } else {
                        // A blank amount field gets the same warning_002 alert as unparsable text.
                        alertBuilder = new AlertDialog.Builder(context);
                        alertBuilder.setTitle(context.getResources()
                                .getString(R.string.warning_002))
                                .setPositiveButton(context.getResources()
                                        .getString(R.string.close), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        alertDialog.dismiss();
                                        tvHDPBody.setText(up);
                                        etHDPBodyAmount.setFocusable(true);
                                        dialog.show();
                                    }
                                });

                        alertDialog = alertBuilder.create();
                        alertDialog.setCanceledOnTouchOutside(false);
                        alertDialog.show();
                    }
                }
            });

            // Cancel clears the odd text and the amount field and closes the dialog without
            // submitting anything.
            btnHDPBodyCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tvHDPBody.setText("");
                    etHDPBodyAmount.getText().clear();
                    dialog.dismiss();
                }
            });
        }

    }

    /**
     * Does for gp bets what betBody does for body bets. The dialog shows the gp odd with no side
     * suffix, the radio buttons choose over or under, and an amount that passes goes to
     * putHDPGPToMap. Unlike betBody, each alert button here also resets checkState to false, and a
     * successful submit clears the amount field.
     */
    public static void betGP() {
        if (sendState) {
            builder = new AlertDialog.Builder(context);
            v = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_bethandicup_gp, null, false);

            tvHDPGP = (TextView) v.findViewById(R.id.tv_hdp_gp);
            rgHDPGP = (RadioGroup) v.findViewById(R.id.rg_hdp_gp);
            rbHDPGPOver = (RadioButton) v.findViewById(R.id.rb_hdp_gp_over);
            rbHDPGPUnder = (RadioButton) v.findViewById(R.id.rb_hdp_gp_under);
            etHDPGPAmount = (EditText) v.findViewById(R.id.et_hdp_gp_amount);
            btnHDPGPOk = (Button) v.findViewById(R.id.btn_hdp_gp_ok);
            btnHDPGPCancel = (Button) v.findViewById(R.id.btn_hdp_gp_cancel);

            // odd and unit are effectively final locals, so the alert listeners can rebuild the gp
            // odd text from them when they reshow the dialog.
            int odd = tempMatch.getGp_odd();
            int unit = tempMatch.getGp_odd_unit();

            tvHDPGP.setText(Utility.getOdd(odd, unit));

            builder.setView(v);
            dialog = builder.create();
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();

            btnHDPGPOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (etHDPGPAmount.getText().toString().trim().length() > 0) {
                        String amount = etHDPGPAmount.getText().toString().trim();
                        try {
                            dAmount = Double.parseDouble(amount);
                            // The limits are checked in the same order as in betBody: minimum,
                            // then main unit, then maximum.
                            if (dAmount < minAmount) {
                                alertBuilder = new AlertDialog.Builder(context);
                                alertBuilder.setTitle(context.getResources().getString(R.string.amount_error))
                                        .setMessage(context.getResources().getString(R.string.less_than_min_bet) + " " + minAmount)
                                        .setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                alertDialog.dismiss();
                                                // Resetting checkState means this dialog can only
                                                // submit again once a later amount passes every
                                                // check.
                                                checkState = false;
                                                tvHDPGP.setText(Utility.getOdd(odd, unit));
                                                etHDPGPAmount.setFocusable(true);
                                                dialog.show();
                                            }
                                        });

                                alertDialog = alertBuilder.create();
                                alertDialog.setCanceledOnTouchOutside(false);
                                alertDialog.show();

                                return;
                            } else if (dAmount > Utility.TempUser.getMain_Unit()) {
                                alertBuilder = new AlertDialog.Builder(context);
                                alertBuilder.setTitle(context.getResources().getString(R.string.amount_error))
                                        .setMessage(context.getResources().getString(R.string.not_enough_unit))
                                        .setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                alertDialog.dismiss();
                                                checkState = false;
                                                tvHDPGP.setText(Utility.getOdd(odd, unit));
                                                etHDPGPAmount.setFocusable(true);
                                                dialog.show();
                                            }
                                        });

                                alertDialog = alertBuilder.create();
                                alertDialog.setCanceledOnTouchOutside(false);
                                alertDialog.show();

                                return;
                            } else if (dAmount > maxAmount) {
                                alertBuilder = new AlertDialog.Builder(context);
                                alertBuilder.setTitle(context.getResources().getString(R.string.amount_error))
                                        .setMessage(context.getResources().getString(R.string.greater_than_max_bet) + " " + maxAmount)
                                        .setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                alertDialog.dismiss();
                                                checkState = false;
                                                tvHDPGP.setText(Utility.getOdd(odd, unit));
                                                etHDPGPAmount.setFocusable(true);
                                                dialog.show();
                                            }
                                        });

                                alertDialog = alertBuilder.create();
                                alertDialog.setCanceledOnTouchOutside(false);
                                alertDialog.show();

                                return;
                            } else if (dAmount >= minAmount && dAmount <= maxAmount) {
                                checkState = true;
                            }
                        } catch (NumberFormatException ex) {
                            ex.printStackTrace();
                            alertBuilder = new AlertDialog.Builder(context);
                            alertBuilder.setTitle(context.getResources().getString(R.string.warning_002))
                                    .setPositiveButton(context.getResources().getString(R.string.close), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            alertDialog.dismiss();
                                            tvHDPGP.setText(Utility.getOdd(odd, unit));
                                            checkState = false;
                                            dialog.show();
                                        }
                                    });

                            alertDialog = alertBuilder.create();
                            alertDialog.setCanceledOnTouchOutside(false);
                            alertDialog.show();

                            return;


                        } catch (NullPointerException e) {
                            if (amount.length() <= 0) {
                                alertBuilder = new AlertDialog.Builder(context);
                                alertBuilder.setTitle(context.getResources().getString(R.string.warning_002))
                                        .setPositiveButton(context.getResources().getString(R.string.close), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                alertDialog.dismiss();
                                                checkState = false;
                                                tvHDPGP.setText(Utility.getOdd(odd, unit));
                                                dialog.show();

                                            }
                                        });
                                etHDPGPAmount.setFocusable(true);

                                alertDialog = alertBuilder.create();
                                alertDialog.setCanceledOnTouchOutside(false);
                                alertDialog.show();
                                return;
                            }
                        }
                        // As in betBody, a NullPointerException from putHDPGPToMap with nothing
                        // checked leads to the choose-one alert.
                        if (checkState) {
                            try {
                                putHDPGPToMap(tempMatch);
                                tvHDPGP.setText("");
                                etHDPGPAmount.getText().clear();
                                dialog.dismiss();
                            } catch (NullPointerException e) {
                                // Compares against both the over and under ids, so the alert
                                // appears only when neither is checked.
                                if (rgHDPGP.getCheckedRadioButtonId() != rbHDPGPOver.getId() &&
                                        rgHDPGP.getCheckedRadioButtonId() != rbHDPGPUnder.getId()) {
                                    alertBuilder = new AlertDialog.Builder(context);
                                    alertBuilder.setTitle("Team not choose!")
                                            .setMessage("Please choose one of two teams")
                                            .setPositiveButton("Close", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {

                                                    alertDialog.dismiss();
                                                    tvHDPGP.setText(Utility.getOdd(odd, unit));
                                                    dialog.show();
                                                }
                                            });

                                    alertDialog = alertBuilder.create();
                                    alertDialog.setCanceledOnTouchOutside(false);
                                    alertDialog.show();
                                    return;
                                }
                            }
                            // Closes the dialog after a submit, and also after a
                            // NullPointerException where a choice was made.
                            dialog.dismiss();
                        } else {
                            // This path also clears the amount, so a reopened dialog starts empty.
                            tvHDPGP.setText("");
                            etHDPGPAmount.getText().clear();
                            dialog.dismiss();
                        }
                    } else {
                        alertBuilder = new AlertDialog.Builder(context);
                        alertBuilder.setTitle(context.getResources().getString(R.string.warning_002))
                                .setPositiveButton(context.getResources().getString(R.string.close), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        alertDialog.dismiss();
                                        tvHDPGP.setText(Utility.getOdd(odd, unit));
                                        checkState = false;
                                        dialog.show();
                                    }
                                });

                        alertDialog = alertBuilder.create();
                        alertDialog.setCanceledOnTouchOutside(false);
                        alertDialog.show();
                    }
                }
            });

            // Cancel clears the odd text and the amount field and closes the dialog without
            // submitting anything.
            btnHDPGPCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tvHDPGP.setText("");
                    etHDPGPAmount.getText().clear();
                    dialog.dismiss();
                }
            });

        }
    }

    /**
     * Turns the checked radio label back into a team, copies tempMatch into a new Match of type
     * "body" with dAmount and the team, and submits it through HandiBetToServer. It relies on v
     * and rgHDPBody from the latest betBody, and throws a NullPointerException when no button is
     * checked. A label that matches no team name keeps bet_team_id 0 and an empty betteam.
     */
    public static void putHDPBodyToMap(Match tempMatch) {


        radioButton = (RadioButton) v.findViewById(rgHDPBody.getCheckedRadioButtonId());
        String selectedRadioText = radioButton.getText().toString();
        String betteam = "";
        int bet_team_id = 0;

        // English names are tried before the myan names. Whichever name matches, betteam gets the
        // English name and bet_team_id gets the id of that team. For example, a label equal to the
        // away myan_name gives the away id and the away eng_name.
        if (selectedRadioText.equals(tempMatch.getHometeam_eng_name())) {
            bet_team_id = tempMatch.getHometeam_id();
            betteam = tempMatch.getHometeam_eng_name();
        } else if (selectedRadioText.equals(tempMatch.getAwayteam_eng_name())) {
            bet_team_id = tempMatch.getAwayteam_id();
            betteam = tempMatch.getAwayteam_eng_name();
        } else if (selectedRadioText.equals(tempMatch.getHometeam_myan_name())) {
            bet_team_id = tempMatch.getHometeam_id();
            betteam = tempMatch.getHometeam_eng_name();
        } else if (selectedRadioText.equals(tempMatch.getAwayteam_myan_name())) {
            bet_team_id = tempMatch.getAwayteam_id();
            betteam = tempMatch.getAwayteam_eng_name();
        }

        Log.i(tag, selectedRadioText + "");
        Log.i(tag, betteam + "");

        // A new Match is built so the submit task can overwrite its fields with the server's reply
        // without changing tempMatch, which is the same object the list row shows.
        Match match = new Match();
        match.setSid(tempMatch.getSid());
        match.setLeague_id(tempMatch.getLeague_id());
        match.setSt_match_time(tempMatch.getSt_match_time());
        match.setLeague_eng_name(tempMatch.getLeague_eng_name());
        match.setLeague_myan_name(tempMatch.getLeague_myan_name());
        match.setHometeam_id(tempMatch.getHometeam_id());
        match.setHometeam_eng_name(tempMatch.getHometeam_eng_name());
        match.setHometeam_myan_name(tempMatch.getHometeam_myan_name());
        match.setAwayteam_id(tempMatch.getAwayteam_id());
        match.setAwayteam_eng_name(tempMatch.getAwayteam_eng_name());
        match.setAwayteam_myan_name(tempMatch.getAwayteam_myan_name());
        match.setHomegoal(tempMatch.getHomegoal());
        match.setAwaygoal(tempMatch.getAwaygoal());
        match.setBody_odd(tempMatch.getBody_odd());
        match.setBody_odd_unit(tempMatch.getBody_odd_unit());
        match.setGp_odd(tempMatch.getGp_odd());
        match.setGp_odd_unit(tempMatch.getGp_odd_unit());
        match.setIs_home_up(tempMatch.is_home_up());
        match.setIs_finish(tempMatch.is_finish());
        match.setIs_only_paid_user(tempMatch.is_only_paid_user());

        match.setBetType("body");
        match.setAmount(dAmount);
        match.setBet_team_id(bet_team_id);
        match.setBetteam(betteam);
        isBetChoose = true;

        // Submits in the background. The caller closes the entry dialog right after this returns.
        new HandiBetToServer(match).execute();

    }

    /**
     * Maps the checked label to a side by comparing it with the over and under strings. Over gives
     * betteam "over" and id 0; under gives "under" and id -1. showBettingSuccessDialog tests these
     * same ids to print over or under. A label matching neither leaves id -2 and betteam null. The
     * method then copies tempMatch, including term_id, into a new Match of type "gp" and submits
     * it.
     */
    public static void putHDPGPToMap(Match tempMatch) {

        radioButton = (RadioButton) v.findViewById(rgHDPGP.getCheckedRadioButtonId());
        String selectedRadioText = radioButton.getText().toString();
        String betteam = null;
        int bet_team_id = -2;

        if (selectedRadioText.equals(context.getResources().getString(R.string.over))) {
            betteam = "over";
            bet_team_id = 0;
        } else if (selectedRadioText.equals(context.getResources().getString(R.string.under))) {
            betteam = "under";
            bet_team_id = -1;
        }

        Log.i(tag, betteam);

        // As in the body method, a copy is submitted so the reply can be written into it without
        // touching the list's match.
        Match match = new Match();
        match.setSid(tempMatch.getSid());
        match.setTerm_id(tempMatch.getTerm_id());
        match.setLeague_id(tempMatch.getLeague_id());
        match.setSt_match_time(tempMatch.getSt_match_time());
        match.setLeague_eng_name(tempMatch.getLeague_eng_name());
        match.setLeague_myan_name(tempMatch.getLeague_myan_name());
        match.setHometeam_id(tempMatch.getHometeam_id());
        match.setHometeam_eng_name(tempMatch.getHometeam_eng_name());
        match.setHometeam_myan_name(tempMatch.getHometeam_myan_name());
        match.setAwayteam_id(tempMatch.getAwayteam_id());
        match.setAwayteam_eng_name(tempMatch.getAwayteam_eng_name());
        match.setAwayteam_myan_name(tempMatch.getAwayteam_myan_name());
        match.setHomegoal(tempMatch.getHomegoal());
        match.setAwaygoal(tempMatch.getAwaygoal());
        match.setBody_odd(tempMatch.getBody_odd());
        match.setBody_odd_unit(tempMatch.getBody_odd_unit());
        match.setGp_odd(tempMatch.getGp_odd());
        match.setGp_odd_unit(tempMatch.getGp_odd_unit());
        match.setIs_home_up(tempMatch.is_home_up());
        match.setIs_finish(tempMatch.is_finish());
        match.setIs_only_paid_user(tempMatch.is_only_paid_user());

        match.setBetType("gp");
        match.setAmount(dAmount);
        match.setBet_team_id(bet_team_id);
        match.setBetteam(betteam);
        isBetChoose = true;

        new HandiBetToServer(match).execute();

    }

    /**
     * Submits one bet and reports the result. A progress dialog covers the request, doInBackground
     * parses the reply into this task's fields and into match, and onPostExecute shows either an
     * error alert, the success dialog or the odd-change dialog. Each instance runs once;
     * showOddChangeDialog starts a new one to resubmit.
     */
    public static class HandiBetToServer extends AsyncTask<Void, Void, Void> {

        /**
         * Shadows the adapter's tag, so log lines from this task appear under this name.
         */
        String tag = "GetUpdateOddFromServer";
        /**
         * The progress dialog is built when the task is constructed. Every caller here creates the
         * task from a click handler on the UI thread.
         */
        ProgressDialog pgd = new ProgressDialog(context);
        /**
         * The default error text. It is shown when the reply cannot be read before any bet is
         * accepted.
         */
        String message = "Error has occurred at betting.";
        boolean error = false;
        Match match;
        /**
         * Set only from a code 200 reply. The success dialog shows it as the available balance.
         */
        String availBalance = null;

        public HandiBetToServer(Match match) {
            this.match = match;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pgd.setCanceledOnTouchOutside(false);
            // The progress dialog stays up, and cannot be closed by an outside touch, until
            // onPostExecute dismisses it.
            pgd.setMessage(context.getResources().getString(R.string.pgd_betting));
            pgd.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            UserAction userAction = new UserAction();
            // The amount goes to the server as String.valueOf of the double, so 500 is sent as
            // "500.0".
            String amount = String.valueOf(match.getAmount());
            JSONObject json = userAction.handiBetToServer(Utility.TempUser.getSid(), amount, match);
            // Set again only by an accepted bet, so an earlier bet's result is never reused.
            betState = false;

            try {
                JSONObject jsonObject = json.getJSONObject("status");
                int code = jsonObject.getInt("code");

                // Code 200 means the server took the bet. The balance and the first accepted entry
                // are copied out of the reply.
                if (code == 200) {
                    //Success betting

                    JSONObject dataObj = json.getJSONObject("data");
                    // The balance is kept as text for the success dialog and parsed into the
                    // user's main unit, which the next amount check uses as a limit.
                    availBalance= dataObj.getString("available_balance");
                    Utility.TempUser.setMain_Unit(Double.parseDouble(availBalance));

                    JSONObject betListObj = dataObj.getJSONObject("betList");

                    JSONArray dataArr = betListObj.getJSONArray("accept");
                    Log.i(tag,"hdp_bet_list="+dataArr.toString());
                    // betState is set before the accepted entry is read, so a JSONException while
                    // reading that entry still counts as an accepted bet.
                    betState = true;

                    // Only the first accepted entry is read. Its fields overwrite match so the
                    // success dialog shows what the server accepted.
                    JSONObject obj = dataArr.getJSONObject(0);
                    match.setAwayteam_id(obj.getInt("away_team_id"));

                    // The reply's bet_type decides whether odd and odd_unit fill the body pair or
                    // the gp pair.
                    match.setBetType(obj.getString("bet_type"));
                    if (match.getBetType().equals("body")) {
                        match.setBody_odd(obj.getInt("odd"));
                        match.setBody_odd_unit(obj.getInt("odd_unit"));
                    } else {
                        match.setGp_odd(obj.getInt("odd"));
                        match.setGp_odd_unit(obj.getInt("odd_unit"));
                    }

                    match.setBetteam(obj.getString("bet_team"));
                    match.setSid(obj.getInt("match_id"));
                    match.setBet_team_id(obj.getInt("bet_team_id"));
                    match.setIs_home_up(obj.getBoolean("is_home_up"));
                    match.setAmount(obj.getDouble("amount"));
                    match.setHometeam_id(obj.getInt("home_team_id"));
                    match.setHometeam_eng_name(obj.getString("eng_home_team"));
                    match.setAwayteam_eng_name(obj.getString("eng_away_team"));
                    // With Utility.lang "0", the myan name fields take the English names from the
                    // reply. Otherwise they keep the names copied from tempMatch.
                    if(Utility.lang.equals("0")){
                        match.setHometeam_myan_name(obj.getString("eng_home_team"));
                        match.setAwayteam_myan_name(obj.getString("eng_away_team"));
                    } else {
                        match.setHometeam_myan_name(match.getHometeam_myan_name());
                        match.setAwayteam_myan_name(match.getAwayteam_myan_name());
                    }

                } else if (code == 500) {
                    JSONObject dataObj = null;
                    try {
                        dataObj = json.getJSONObject("data");
                    } catch (JSONException ex) {
                        //response code=500 and no data
                        message = jsonObject.getString("message");
                        error = true;
                        return null;
                    }
                    message = jsonObject.getString("message");
                    match.setBetteam(dataObj.getString("bet_team"));
                    // The reply gives home_up as an int, and Utility.changeIntToBoolean converts
                    // it.
                    match.setIs_home_up(Utility.changeIntToBoolean(dataObj.getInt("home_up")));
                    match.setBetType(dataObj.getString("bet_type"));

                    // As in the 200 branch, bet_type decides which odd pair receives the new
                    // values.
                    if (match.getBetType().equals("body")) {
                        match.setBody_odd(dataObj.getInt("odd"));
                        match.setBody_odd_unit(dataObj.getInt("odd_unit"));
                    } else {
                        match.setGp_odd(dataObj.getInt("odd"));
                        match.setGp_odd_unit(dataObj.getInt("odd_unit"));
                    }

                    betState = false;
                } else {
                    // Any other code is a refusal; its message is shown.
                    message = jsonObject.getString("message");
                    error = true;
                }

            } catch (JSONException e) {
                e.printStackTrace();
                // A failed request or unreadable reply is shown as the betting error, unless the
                // bet was already accepted.
                error = !betState;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // The progress dialog is dismissed before any result dialog appears.
            pgd.dismiss();
            if (error) {
                // A blank server message is replaced with the error_empty_match string, so the
                // alert never shows empty text.
                if (TextUtils.isEmpty(message)) {
                    message = context.getResources().getString(R.string.error_empty_match) + "";
                }
                alertBuilder = new AlertDialog.Builder(context);
                alertBuilder.setMessage(message + "")
                        .setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                alertDialog.dismiss();

                            }
                        });
                alertDialog = alertBuilder.create();
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.show();
            } else {
                // Only an accepted bet is added to Utility.handiMatchList. A code 500 reply with
                // data, which is neither an error nor accepted, goes to the odd-change dialog.
                if (betState) {
                    Utility.handiMatchList.add(match);
                    showBettingSuccessDialog();
                } else {
                    showOddChangeDialog();
                }
            }
        }

        /**
         * Builds a local builder, view and dialog that shadow the static fields, so the static
         * bet-entry dialog and its views are left as they were.
         */
        private void showBettingSuccessDialog() {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            View v = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_hdp_betting_success, null);
            Log.i(tag, "View=" + v.getId());

            TextView tvAvailBalane = (TextView) v.findViewById(R.id.tv_avail_balance);
            TextView tvOdd = (TextView) v.findViewById(R.id.tv_odds);
            TextView tvBetTeam = (TextView) v.findViewById(R.id.tv_bet_team);
            TextView tvBetAmount = (TextView) v.findViewById(R.id.tv_bet_amount);

            tvAvailBalane.setText(availBalance);

            String odds;

            // The odd text is built the same way as in the list row: body odds get an "H" or "A"
            // suffix and gp odds have none.
            if (match.getBetType().equals("body")) {
                odds = Utility.getOdd(match.getBody_odd(), match.getBody_odd_unit());
                if (match.is_home_up()) {
                    odds = odds + "H";
                } else {
                    odds = odds + "A";
                }
            } else {
                odds = Utility.getOdd(match.getGp_odd(), match.getGp_odd_unit());
            }
            tvOdd.setText(odds);

            // Ids 0 and -1 are the over and under markers that putHDPGPToMap uses. Any other id is
            // treated as a team, and comparing betteam with the English home name decides which
            // one.
            if (match.getBet_team_id() == 0) {
                tvBetTeam.setText(context.getResources().getString(R.string.over));
            } else if (match.getBet_team_id() == -1) {
                tvBetTeam.setText(context.getResources().getString(R.string.under));
            } else {
                if (Utility.lang.equals("0")) {
                    // For example, a betteam equal to the home eng_name shows the home team; any
                    // other betteam shows the away team.
                    if (match.getBetteam().equals(match.getHometeam_eng_name())) {
                        tvBetTeam.setText(match.getHometeam_eng_name());
                    } else {
                        tvBetTeam.setText(match.getAwayteam_eng_name());
                    }
                } else {
                    if (match.getBetteam().equals(match.getHometeam_eng_name())) {
                        tvBetTeam.setText(match.getHometeam_myan_name());
                    } else {
                        tvBetTeam.setText(match.getAwayteam_myan_name());
                    }
                }
            }

            // The amount is printed as a double, so 500 appears as "500.0".
            tvBetAmount.setText(match.getAmount()+"");

            builder.setView(v);
            AlertDialog dialog = builder.create();
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }

        /**
         * Shows the odds from a code 500 reply, which doInBackground has already written into
         * match. Bet resubmits the same match, now with the server's side, type and odd. Cancel
         * only closes the dialog.
         */
        private void showOddChangeDialog() {

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            View v = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_odd_changes, null);

            TextView tvOdd = (TextView) v.findViewById(R.id.tv_odds);
            Button btnBet = (Button) v.findViewById(R.id.btn_bet);
            Button btnCancel = (Button) v.findViewById(R.id.btn_cancel);

            String odds;

            if (match.getBetType().equals("body")) {
                odds = Utility.getOdd(match.getBody_odd(), match.getBody_odd_unit());
                if (match.is_home_up()) {
                    odds = odds + "H";
                } else {
                    odds = odds + "A";
                }
            } else {
                odds = Utility.getOdd(match.getGp_odd(), match.getGp_odd_unit());
            }
            tvOdd.setText(odds);

            builder.setView(v);
            // The dialog is an effectively final local so both button listeners can close it.
            AlertDialog dialog = builder.create();
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();

            btnBet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A new task is needed because an AsyncTask instance can be executed only
                    // once. This one has already run.
                    new HandiBetToServer(match).execute();
                    dialog.dismiss();

                }
            });

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();

                }
            });

        }
    }

    /**
     * Fetches the current odds for one match before a bet dialog opens, and writes them into the
     * static tempMatch. onPostExecute then sets sendState and either opens betBody or betGP
     * according to type, or shows the error message.
     */
    public static class GetUpdateOddFromServer extends AsyncTask<Void, Void, Void> {

        boolean success;
        /**
         * Like the submit task, the progress dialog is built when the task is constructed, and
         * that happens in a click handler on the UI thread.
         */
        ProgressDialog pgd = new ProgressDialog(context);
        String message = null;
        int match_id;
        /**
         * "body" opens the body dialog; any other value opens the gp dialog.
         */
        String type;

        public GetUpdateOddFromServer(int match_id, String type) {
            this.match_id = match_id;
            this.type = type;
        }

        @Override
        protected void onPreExecute() {
            Log.i(tag, "onPreExecute");

            super.onPreExecute();
            pgd.setCanceledOnTouchOutside(false);
            pgd.setTitle("Get update odd.");
            pgd.setMessage("Please wait, we are getting update odd.");
            pgd.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            UserAction userAction = new UserAction();

            // The server is asked for the odds of this match id only.
            JSONObject json = userAction.handiSendToServer(match_id);
            try {
                JSONObject jsonObject = json.getJSONObject("status");
                int code = jsonObject.getInt("code");
                if (code == 200) {
                    success = true;

                    JSONArray dataArr = json.getJSONArray("data");


                    // Only the first entry in the data array is read. Its id overwrites
                    // tempMatch's sid, so the reply is taken to describe the tapped match.
                    JSONObject obj = (JSONObject) dataArr.get(0);

                    // tempMatch is the same object as the list's match, so the refreshed odds also
                    // appear in that row the next time it is bound.
                    tempMatch.setSid(obj.getInt("id"));
                    tempMatch.setBody_odd(obj.getInt("body_odd"));
                    tempMatch.setBody_odd_unit(obj.getInt("body_odd_unit"));
                    tempMatch.setGp_odd(obj.getInt("gp_odd"));
                    tempMatch.setGp_odd_unit(obj.getInt("gp_odd_unit"));
                    // is_home_up comes as an int and is converted with Utility.changeIntToBoolean.
                    tempMatch.setIs_home_up(Utility.changeIntToBoolean(obj.getInt("is_home_up")));

                } else {
                    success = false;
                    // A non-200 status is shown to the user through its message.
                    message = jsonObject.getString("message");
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
                success = false;
                // A reply that cannot be read shows the JSONException's own message.
                message = ex.getMessage();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            pgd.dismiss();
            if (!success) {
                // sendState records the outcome. betBody and betGP build nothing while it is
                // false, and on failure neither is called.
                sendState = false;
                ViewUtility.showAlertDialog(context, message);
            } else {
                sendState = true;
                // The bet dialog opens only after the fresh odds are in tempMatch, so it shows and
                // submits the server's current values.
                if (type.equals("body")) betBody();
                else betGP();

            }
        }
    }
}
