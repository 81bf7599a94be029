/*
 * Exercises the today and early betting screens for a signed-in user: loading the match lists,
 * placing handicap bets through their dialogs, and building, reviewing, editing and sending mix
 * parlay slips. The helpers reach into TodayActivity's fragments, build list rows from the
 * adapters and press dialog views by id, so each test reads as a series of user taps. Picks are
 * held in the shared statics Utility.MixBetTreeMap and Utility.betMatchList, which the tests read
 * directly and AppTest clears before each test. Bet limits, odds changes and accepted bets all
 * come from the server's answers.
 */
package fentetia.bitstech;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import fentetia.bitstech.activity.EarlyActivity;
import fentetia.bitstech.activity.MixBetDisplayActivity;
import fentetia.bitstech.activity.TodayActivity;
import fentetia.bitstech.main.MainActivity;
import fentetia.bitstech.model.League;
import fentetia.bitstech.utility.Utility;

import static fentetia.bitstech.LoginTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Today and early betting, handicap bets, mix parlay picks, review and bets. */
public class BettingTest extends AppTest {

    /** Opens today's betting from the main screen's tile and waits until both tabs list matches. */
    static TodayActivity openToday(String user, String password) throws Exception {
        MainActivity main = signIn(user, password);
        main.findViewById(R.id.layoutToday).performClick();
        TodayActivity today = next(main, TodayActivity.class);
        // The adapters are present only once the lists have loaded in the background, so waiting
        // for both keeps later row lookups from finding no adapter.
        waitFor(() -> list(today, 0).getExpandableListAdapter() != null && list(today, 1).getExpandableListAdapter() != null);
        return today;
    }

    /** The match list of tab 0 (mix parlay) or tab 1 (handicap). */
    static ExpandableListView list(TodayActivity today, int tab) {
        // Fragments are looked up by position, so this relies on the fragment manager listing the
        // mix tab first and the handicap tab second.
        Fragment fragment = today.getSupportFragmentManager().getFragments().get(tab);
        return fragment.getView().findViewById(tab == 0 ? R.id.expl_mixbet : R.id.expl_handibet);
    }

    /** The row of the given group and child, as the list draws it. */
    static View row(ExpandableListView list, int group, int child) {
        // The row is built fresh, with no convert view, so it does not depend on which rows are
        // laid out on screen; the listeners the adapter sets on it still fire when it is clicked.
        return list.getExpandableListAdapter().getChildView(group, child, false, null, list);
    }

    static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
    }

    static void pressOk() {
        ((AlertDialog) latestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
    }

    /** Picks home (or the given option) on a mix parlay row. */
    static void pick(ExpandableListView mix, int group, int child, int option) {
        // Clicking the row opens the pick dialog, which is then taken as the latest dialog; option
        // is the id of a radio button in that dialog.
        row(mix, group, child).performClick();
        Dialog dialog = latestDialog();
        ((RadioButton) dialog.findViewById(option)).setChecked(true);
        click(dialog, R.id.btn_ok);
    }

    static String mixButton(TodayActivity today) {
        // The button text is the pick count, or the mixperlay label once the picks are cleared, as
        // the tests below expect.
        return ((Button) today.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.btn_MixPerLay)).getText().toString();
    }

    /**
     * Takes a root view, so the same helper works on the mix tab and on the review screen.
     */
    static void betNow(View tab, String amount) {
        ((EditText) tab.findViewById(R.id.et_Amount)).setText(amount);
        tab.findViewById(R.id.btn_BetNow).performClick();
    }

    @Test
    public void todayAndEarlyListTheirMatchesByLeague() throws Exception {
        MainActivity main = signIn("both", "both123");
        main.findViewById(R.id.layoutToday).performClick();
        // Built with its controller kept, unlike a screen opened through next(), so the test can
        // recreate it later.
        ActivityController<TodayActivity> controller = Robolectric.buildActivity(TodayActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        TodayActivity today = controller.get();
        waitFor(() -> list(today, 0).getExpandableListAdapter() != null && list(today, 1).getExpandableListAdapter() != null);
        for (int tab = 0; tab < 2; tab++) {
            // Both tabs are expected to list the same three leagues, with La Liga as the second
            // group.
            assertEquals(3, list(today, tab).getExpandableListAdapter().getGroupCount());
            assertEquals("La Liga", ((League) list(today, tab).getExpandableListAdapter().getGroup(1)).getEng_name());
        }
        screenshot(today, "today");
        MainActivity home = signIn("both", "both123");
        // The early screen is opened through the navigation drawer's handler on a fresh main
        // screen.
        home.onNavigationItemSelected(home.navigationView.getMenu().findItem(R.id.nav_early));
        EarlyActivity early = next(home, EarlyActivity.class);
        waitFor(() -> list(early, 1).getExpandableListAdapter() != null);
        assertEquals(2, list(early, 1).getExpandableListAdapter().getGroupCount());
        // The early screen lists two leagues, the first holding one match, so its counts can be
        // told apart from today's.
        assertEquals(1, list(early, 1).getExpandableListAdapter().getChildrenCount(0));

        // Rotated after the early screen opened, today's kept handicap tab still loads today's.
        controller.recreate();
        // recreate() destroys and rebuilds the activity, so the test waits again for the rebuilt
        // tab to load; three groups rather than two show it holds today's matches.
        waitFor(() -> list(controller.get(), 1).getExpandableListAdapter() != null);
        assertEquals(3, list(controller.get(), 1).getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void leavingTodayWhileItLoadsClosesItsDialogs() throws Exception {
        signIn("both", "both123");
        // The activity goes through pause, stop and destroy without waiting, so it leaves while
        // its loading is still under way.
        Robolectric.buildActivity(TodayActivity.class).setup().pause().stop().destroy();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void handicapBetChecksAmountThenShowsTheAcceptedBet() throws Exception {
        TodayActivity today = openToday("both", "both123");
        // The balance is read before betting because an accepted bet is expected to lower
        // Utility.TempUser's main unit.
        double balance = Utility.TempUser.getMain_Unit();
        row(list(today, 1), 0, 1).findViewById(R.id.btn_body_bet).performClick();
        // The bet dialog opens after background work, so the test waits for its body view rather
        // than taking the latest dialog straight away.
        waitFor(() -> latestDialog().findViewById(R.id.tv_hdp_body) != null);
        Dialog bet = latestDialog();
        assertEquals("2(80)H", ((android.widget.TextView) bet.findViewById(R.id.tv_hdp_body)).getText().toString());
        ((RadioButton) bet.findViewById(R.id.rb_hdp_body_away)).setChecked(true);
        EditText amount = bet.findViewById(R.id.et_hdp_body_amount);
        // Each pair is an amount and the alert it should raise: 500 is below the 1000 minimum, the
        // balance plus 1000 exceeds what the user holds, and 25000 is above the 20000 maximum.
        String[][] refused = {{"500", today.getString(R.string.less_than_min_bet) + " 1000.0"},
                {"" + (balance + 1000), today.getString(R.string.not_enough_unit)},
                {"25000", today.getString(R.string.greater_than_max_bet) + " 20000.0"}};
        for (String[] amountAndMessage : refused) {
            amount.setText(amountAndMessage[0]);
            click(bet, R.id.btn_hdp_body_ok);
            assertEquals(amountAndMessage[1], dialogMessage());
            // The alert is closed on each round, so the next dialogMessage reads the new alert and
            // not a stale one.
            pressOk();
        }
        amount.setText("5000");
        click(bet, R.id.btn_hdp_body_ok);
        waitFor(() -> latestDialog().findViewById(R.id.tv_bet_amount) != null);
        View success = latestDialog().getWindow().getDecorView();
        // The amount is shown as a double and the balance as a whole number; for the both user's
        // 50000, the expected balance text is 45000.
        assertEquals("5000.0", text(success, R.id.tv_bet_amount));
        assertEquals("Everton", text(success, R.id.tv_bet_team));
        assertEquals(String.valueOf((long) (balance - 5000)), text(success, R.id.tv_avail_balance));
        assertEquals(balance - 5000, Utility.TempUser.getMain_Unit(), 0);

        // A bet the server never answers is reported, not shown as accepted.
        row(list(today, 1), 0, 1).findViewById(R.id.btn_body_bet).performClick();
        // isShowing is also required, so an earlier bet dialog that has already closed is not
        // taken for the new one.
        waitFor(() -> latestDialog().findViewById(R.id.tv_hdp_body) != null && latestDialog().isShowing());
        bet = latestDialog();
        ((RadioButton) bet.findViewById(R.id.rb_hdp_body_home)).setChecked(true);
        ((EditText) bet.findViewById(R.id.et_hdp_body_amount)).setText("1000");
        // The address is changed only after the dialog has opened, so only the bet request goes to
        // the refusing port.
        Utility.web_ip = "127.0.0.1:1";
        click(bet, R.id.btn_hdp_body_ok);
        waitFor(() -> dialogMessage().equals("Error has occurred at betting."));
    }

    @Test
    public void handicapOddsChangeOffersReBet() throws Exception {
        TodayActivity today = openToday("both", "both123");
        // The over/under bet on group 1, child 1 is answered by the server with an odds change
        // dialog instead of an accepted bet.
        row(list(today, 1), 1, 1).findViewById(R.id.btn_gp_bet).performClick();
        waitFor(() -> latestDialog().findViewById(R.id.tv_hdp_gp) != null);
        Dialog bet = latestDialog();
        ((RadioButton) bet.findViewById(R.id.rb_hdp_gp_over)).setChecked(true);
        ((EditText) bet.findViewById(R.id.et_hdp_gp_amount)).setText("2000");
        click(bet, R.id.btn_hdp_gp_ok);
        waitFor(() -> latestDialog().findViewById(R.id.btn_bet) != null);
        // Pressing btn_bet in the odds change dialog sends the bet again.
        click(latestDialog(), R.id.btn_bet);
        waitFor(() -> latestDialog().findViewById(R.id.tv_bet_amount) != null);
        // An over bet names no team, so the accepted dialog shows the over label in the team
        // field.
        assertEquals(today.getString(R.string.over), text(latestDialog().getWindow().getDecorView(), R.id.tv_bet_team));
    }

    @Test
    public void handicapIsRefusedToMixOnlyUser() throws Exception {
        TodayActivity today = openToday("mix", "mix123");
        row(list(today, 1), 0, 1).findViewById(R.id.btn_body_bet).performClick();
        // No wait is needed because the refusal for a mix-only user is shown at once, without a
        // server call.
        assertEquals(today.getString(R.string.can_not_play_hdp), dialogMessage());
    }

    @Test
    public void mixPicksAreCountedReviewedEditedAndRemoved() throws Exception {
        TodayActivity today = openToday("both", "both123");
        ExpandableListView mix = list(today, 0);
        // Four picks across the three leagues; the two in group 0 are on different matches, so
        // each counts on its own.
        pick(mix, 0, 1, R.id.rb_home_team);
        pick(mix, 1, 0, R.id.rb_away_team);
        pick(mix, 2, 0, R.id.rb_under);
        pick(mix, 0, 0, R.id.rb_over);
        assertEquals("4", mixButton(today));
        row(mix, 0, 0).performClick();
        // Reset in the pick dialog removes that match's pick, bringing the count from 4 down to 3.
        click(latestDialog(), R.id.btn_reset);
        assertEquals("3", mixButton(today));
        // The list redraws its rows after Reset; a new pick still goes to the tapped match.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((RadioButton) latestDialog().findViewById(R.id.rb_under)).setChecked(true);
        click(latestDialog(), R.id.btn_ok);
        // MixBetTreeMap is keyed by match id, and 101 is the match at group 0, child 0; an under
        // pick is expected to store -1 as the bet team id.
        assertEquals(-1, Utility.MixBetTreeMap.get(101).getBet_team_id());
        row(mix, 0, 0).performClick();
        click(latestDialog(), R.id.btn_reset);
        // Resetting again brings the count back to 3, which shows the under pick had been added as
        // a fourth.
        assertEquals("3", mixButton(today));

        today.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.btn_MixPerLay).performClick();
        MixBetDisplayActivity review = next(today, MixBetDisplayActivity.class);
        ListView slip = review.findViewById(R.id.rv_recycler_list);
        assertEquals(3, slip.getAdapter().getCount());
        View first = slip.getAdapter().getView(0, null, slip);
        // Rows follow MixBetTreeMap's ascending key order, so with 101 removed the first row is
        // match 102, the home pick made at group 0, child 1.
        assertEquals(review.getString(R.string.selected_bet) + "Liverpool", text(first, R.id.tv_what_selected));

        first.findViewById(R.id.imgv_edit).performClick();
        ((RadioButton) latestDialog().findViewById(R.id.rb_over)).setChecked(true);
        click(latestDialog(), R.id.btn_ok);
        assertEquals(review.getString(R.string.selected_bet) + "Over", text(slip.getAdapter().getView(0, null, slip), R.id.tv_what_selected));
        // Editing the first row to Over turns match 102 into a goal-line pick, stored with the bet
        // type "gp".
        assertEquals("gp", Utility.MixBetTreeMap.get(102).getBetType());

        // Deleting the third row removes it from both the adapter and the shared map.
        slip.getAdapter().getView(2, null, slip).findViewById(R.id.imgv_delete).performClick();
        assertEquals(2, slip.getAdapter().getCount());
        assertEquals(2, Utility.MixBetTreeMap.size());
    }

    @Test
    public void mixBetChecksAmountAndCountThenShowsAcceptedSlip() throws Exception {
        TodayActivity today = openToday("both", "both123");
        ExpandableListView mix = list(today, 0);
        View tab = today.getSupportFragmentManager().getFragments().get(0).getView();
        double balance = Utility.TempUser.getMain_Unit();
        pick(mix, 0, 1, R.id.rb_home_team);
        pick(mix, 2, 0, R.id.rb_under);
        // An empty amount is refused with warning_002 before any of the limit checks.
        betNow(tab, "");
        assertEquals(today.getString(R.string.warning_002), dialogMessage());
        String[][] refused = {{"500", today.getString(R.string.less_than_min_bet) + " 1000.0"},
                {"" + (balance + 1000), today.getString(R.string.not_enough_unit)},
                {"25000", today.getString(R.string.greater_than_max_bet) + " 20000.0"},
                {"3000", today.getString(R.string.bet_match_count_error, "3", "7")}};
        for (String[] amountAndMessage : refused) {
            betNow(tab, amountAndMessage[0]);
            // The loop moves on as soon as the expected message is the latest one, which allows an
            // alert to arrive after background work.
            waitFor(() -> dialogMessage().equals(amountAndMessage[1]));
        }
        // A third pick lets the same 3000 through.
        pick(mix, 1, 0, R.id.rb_away_team);
        betNow(tab, "3000");
        waitFor(() -> latestDialog().findViewById(R.id.tv_footer) != null);
        View success = latestDialog().getWindow().getDecorView();
        assertEquals(3, ((ListView) success.findViewById(R.id.lv_list)).getAdapter().getCount());
        // For a balance of 50000, the expected text is the avail_balance label followed by 47000.
        assertEquals(today.getString(R.string.avail_balance) + (long) (balance - 3000), text(success, R.id.tv_avail_balance));
        assertEquals(balance - 3000, Utility.TempUser.getMain_Unit(), 0);
        // Once the bet is accepted the picks are cleared, so the button shows its plain label
        // again.
        assertEquals(today.getString(R.string.mixperlay), mixButton(today));
    }

    @Test
    public void mixOddsChangeOffersReBetFromTheReview() throws Exception {
        TodayActivity today = openToday("both", "both123");
        ExpandableListView mix = list(today, 0);
        pick(mix, 0, 1, R.id.rb_home_team);
        pick(mix, 1, 1, R.id.rb_over);
        pick(mix, 2, 0, R.id.rb_away_team);
        // Group 1 gets a second pick on another match, making four picks in all.
        pick(mix, 1, 0, R.id.rb_home_team);
        today.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.btn_MixPerLay).performClick();
        MixBetDisplayActivity review = next(today, MixBetDisplayActivity.class);
        Utility.web_ip = "127.0.0.1:1";
        betNow(review.getWindow().getDecorView(), "2000");
        waitFor(() -> dialogMessage().equals("Error has occurred at betting."));
        // The attempt rebuilt the shared list; a row removed now leaves it too.
        ListView slip = review.findViewById(R.id.rv_recycler_list);
        slip.getAdapter().getView(1, null, slip).findViewById(R.id.imgv_delete).performClick();
        // Four picks less the one removed leave three in betMatchList.
        assertEquals(3, Utility.betMatchList.size());
        Utility.web_ip = address;
        betNow(review.getWindow().getDecorView(), "2000");
        // With the real address restored, the server answers this send with an odds change dialog.
        waitFor(() -> latestDialog().findViewById(R.id.btn_bet) != null);
        Dialog changed = latestDialog();
        // Only match 104 changed its odds; the server names no other.
        assertEquals(1, ((ListView) changed.findViewById(R.id.lv_list)).getAdapter().getCount());
        click(changed, R.id.btn_bet);
        waitFor(() -> latestDialog().findViewById(R.id.tv_footer) != null);
        // The accepted slip lists all three picks, not only the one whose odds changed.
        assertEquals(3, ((ListView) latestDialog().findViewById(R.id.lv_list)).getAdapter().getCount());
        assertTrue(Utility.MixBetTreeMap.isEmpty());
        // The odds change dialog must be closed once the bet has been accepted.
        assertFalse(changed.isShowing());
    }
}
