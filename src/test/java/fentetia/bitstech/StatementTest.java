/*
 * Checks the bet statement and user report screens over bets that placeBets sends straight through
 * UserAction, without the betting dialogs. The static flag lets the bets go in once per class run,
 * while each test still signs in afresh. The figures asserted, one handicap row, one three-pick
 * mix slip and the report totals, therefore assume exactly those two slips for today.
 */
package fentetia.bitstech;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import fentetia.bitstech.activity.BetStatementActivity;
import fentetia.bitstech.activity.UserAction;
import fentetia.bitstech.activity.UserReportActivity;
import fentetia.bitstech.main.MainActivity;
import fentetia.bitstech.model.Bet;
import fentetia.bitstech.model.Match;
import fentetia.bitstech.model.UserReport;
import fentetia.bitstech.utility.MatchUtil;
import fentetia.bitstech.utility.Utility;

import static fentetia.bitstech.LoginTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The bet statement and the user report, over bets placed through UserAction. */
public class StatementTest extends AppTest {

    /**
     * JUnit creates a new instance for each test, so this flag has to be static to survive from
     * one test to the next.
     */
    static boolean placed;
    MainActivity main;

    /** Once for the class: a won handicap bet on the finished match 101 and a mix slip still running. */
    @Before
    public void placeBets() throws Exception {
        main = signIn("both", "both123");
        if (placed) {
            return;
        }
        placed = true;
        List<Match> today = MatchUtil.getMatchList("today");
        // A home-team handicap pick on today's first match, with a stake of 2000. The server must
        // answer code 200.
        Match hdp = Utility.setMatchWithBet(today.get(0), today.get(0).getHometeam_id(), today.get(0).getHometeam_eng_name());
        hdp.setAmount(2000);
        assertEquals(200, new UserAction().handiBetToServer(1, "2000", hdp).getJSONObject("status").getInt("code"));
        List<Match> slip = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            // Team id 0 with "over" makes each of the three picks a goal pick on over.
            slip.add(Utility.setMatchWithBet(today.get(i), 0, "over"));
        }
        assertEquals(200, new UserAction().mixBetToServer(1, "2000", slip).getJSONObject("status").getInt("code"));
    }

    /**
     * Today's date minus one day, used as a day on which no bets exist.
     */
    static Calendar yesterday() {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -1);
        return day;
    }

    @Test
    public void statementShowsTodaysBetsInBothTabsAndTheDateFilterReloads() throws Exception {
        main.findViewById(R.id.layoutChoiceStatement).performClick();
        BetStatementActivity statement = next(main, BetStatementActivity.class);
        RecyclerView hdp = statement.findViewById(R.id.handibetList);
        ExpandableListView mix = statement.findViewById(R.id.expl_match);
        waitFor(() -> hdp.getAdapter() != null && mix.getExpandableListAdapter() != null);
        assertEquals(1, hdp.getAdapter().getItemCount());
        // The list is never laid out here, so row 0 is created and bound through the adapter by
        // hand.
        RecyclerView.ViewHolder row = hdp.getAdapter().createViewHolder(hdp, 0);
        hdp.getAdapter().bindViewHolder(row, 0);
        assertEquals("Arsenal", text(row.itemView, R.id.tv_home_team));
        assertEquals(1, mix.getExpandableListAdapter().getGroupCount());
        assertEquals(3, mix.getExpandableListAdapter().getChildrenCount(0));
        // Builds the first child row of the mix slip straight from the adapter.
        View first = mix.getExpandableListAdapter().getChildView(0, 0, false, null, mix);
        assertEquals("win", text(first, R.id.tvResult));
        assertEquals("20 %", text(first, R.id.tv_win_lose_percent));
        screenshot(statement, "statement");

        // Filtering to yesterday, when nothing was bet, is expected to hide both lists.
        shadowOf(statement).clickMenuItem(R.id.action_filter);
        Calendar day = yesterday();
        DatePickerDialog picker = (DatePickerDialog) latestDialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(Dialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> hdp.getVisibility() == View.GONE && mix.getVisibility() == View.GONE);

        // With the address unreachable, the next filter must end in the load_fail message.
        Utility.web_ip = "127.0.0.1:1";
        shadowOf(statement).clickMenuItem(R.id.action_filter);
        ((DatePickerDialog) latestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> dialogMessage().equals(statement.getString(R.string.load_fail)));
    }

    @Test
    public void leavingTheStatementWhileItLoadsClosesItsDialog() {
        // Running the whole lifecycle in one chain destroys the activity while its load is still
        // pending. Its progress dialog must not stay showing.
        Robolectric.buildActivity(BetStatementActivity.class).setup().pause().stop().destroy();
        assertFalse(latestDialog().isShowing());
    }

    @Test
    public void userReportGroupsTodayWithTotalsAndTheRangeReloads() throws Exception {
        main.findViewById(R.id.layoutUserReport).performClick();
        UserReportActivity report = next(main, UserReportActivity.class);
        ExpandableListView rows = report.findViewById(R.id.lstReport);
        waitFor(() -> rows.getExpandableListAdapter() != null);
        assertEquals(1, rows.getExpandableListAdapter().getGroupCount());
        // The single group is keyed by today's date as Utility.getDate gives it.
        assertEquals(Utility.getDate(), rows.getExpandableListAdapter().getGroup(0));
        assertEquals(2, rows.getExpandableListAdapter().getChildrenCount(0));
        // The unit 4000 is the two stakes of 2000. The balance is amount minus unit, 6000 - 4000 =
        // 2000.
        assertEquals("4000.00", text(report, R.id.total_Unit));
        assertEquals("6000.00", text(report, R.id.total_amount));
        assertEquals("2000.00", text(report, R.id.total_balance));
        screenshot(report, "report");

        shadowOf(report).clickMenuItem(R.id.dateFilter);
        Dialog range = latestDialog();
        // %tF formats the Calendar as year-month-day, the form the range fields take.
        String day = String.format("%tF", yesterday());
        ((EditText) range.findViewById(R.id.fromDate)).setText(day);
        ((EditText) range.findViewById(R.id.toDate)).setText(day);
        range.findViewById(R.id.search).performClick();
        waitFor(() -> rows.getExpandableListAdapter().getGroupCount() == 0);
        // The header shows the chosen range as from, "  <=>  ", to.
        assertEquals(day + "  <=>  " + day, text(report, R.id.tvDate));

        // Rows of one date that the server sends apart still make one group, counted once.
        List<Bet> bets = new ArrayList<>();
        // The dates run day, today, day. The two rows of day merge into the first group, 1000 +
        // 1000 = 2000, which gives two groups in all.
        for (String date : new String[]{day, Utility.getDate(), day}) {
            Bet bet = new Bet();
            bet.setDateTime(date);
            bet.setUnit(1000);
            bets.add(bet);
        }
        // An inner-class instance is made only to call groupByDate on hand-built bets; nothing is
        // loaded from the server here.
        List<UserReport> groups = report.new loadUserReportFromServer(day, day).groupByDate(bets);
        assertEquals(2, groups.size());
        assertEquals(2000, groups.get(0).getTotal_unit(), 0);
    }
}
