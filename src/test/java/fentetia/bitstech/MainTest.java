/*
 * Drives the signed-in main screen through Robolectric, and every test but the user-manual one
 * starts by signing in with the same account through LoginTest.signIn. Those tests then click a
 * floating button or call the drawer listener, and check the dialog or activity that follows
 * against the figures the server sends. Results that arrive asynchronously are polled with waitFor
 * before any assertion. Dialogs are taken from latestDialog, popups from the window list, and
 * follow-on activities from next. Two static helpers find the loaded match adapter and the first
 * ListView in a view tree.
 */
package fentetia.bitstech;

import android.app.Dialog;
import android.content.Intent;
import android.preference.ListPreference;
import android.preference.Preference;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import fentetia.bitstech.activity.AboutUsActivity;
import fentetia.bitstech.activity.LoginActivity;
import fentetia.bitstech.activity.PointToCashActivity;
import fentetia.bitstech.activity.SettingActivity;
import fentetia.bitstech.activity.UMBetStatementActivity;
import fentetia.bitstech.activity.UserManualActivity;
import fentetia.bitstech.main.MainActivity;
import fentetia.bitstech.model.League;
import fentetia.bitstech.utility.Utility;

import static fentetia.bitstech.LoginTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen, its floating buttons and its drawer. */
public class MainTest extends AppTest {

    /**
     * Polls until the match list has an adapter and returns it. If an adapter is already set, this
     * returns it at once, so a caller that wants a fresh load must first clear it, as the grouping
     * test does.
     */
    static ExpandableListAdapter loadedMatches(MainActivity main) throws Exception {
        ExpandableListView list = main.findViewById(R.id.explvMatch);
        waitFor(() -> list.getExpandableListAdapter() != null);
        return list.getExpandableListAdapter();
    }

    /**
     * Depth-first search that checks the view itself before its children, in index order, and
     * returns the first ListView found, or null if there is none.
     */
    static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        // The instanceof test comes before the cast in the loop condition, so a leaf view that is
        // not a ListView skips the loop and falls through to null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = findList(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    @Test
    public void mainScreenShowsUserAndMatchesGroupedAsChosen() throws Exception {
        MainActivity main = signIn("both", "both123");
        ExpandableListAdapter byLeague = loadedMatches(main);
        // Grouped by league, the test expects three headers, with two matches under the first
        // header.
        assertEquals(3, byLeague.getGroupCount());
        assertEquals("Premier League", ((League) byLeague.getGroup(0)).getEng_name());
        assertEquals("Serie A", ((League) byLeague.getGroup(2)).getEng_name());
        assertEquals(2, byLeague.getChildrenCount(0));
        // The drawer's balance and version lines live in header view 0 of the navigation view, not
        // in the activity's own layout.
        assertEquals("50000.0", text(main.navigationView.getHeaderView(0), R.id.tv_drawer_cash_balance));
        assertEquals("Version - (1.6)", text(main.navigationView.getHeaderView(0), R.id.tvVersionName));
        assertEquals("Welcome! Today's matches are open for betting.", text(main, R.id.information));
        screenshot(main, "main");
        // The match label is filled in after loading, so the test waits for it to become visible
        // rather than reading it at once.
        waitFor(() -> main.tvMatch.getVisibility() == View.VISIBLE && main.tvMatch.getText().toString().endsWith("s"));

        // The load-by button opens a popup list in its own window. Idling the main looper lets
        // that window attach, and the last window view is taken as the popup.
        main.findViewById(R.id.img_loadBy).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        List<View> windows = android.view.WindowManagerGlobal.getInstance().getWindowViews();
        ListView popup = findList(windows.get(windows.size() - 1));
        // Position 1 picks the second grouping choice, which the rest of the test expects to be
        // grouping by time.
        popup.performItemClick(null, 1, 1);
        // Clearing the adapter before the refresh makes loadedMatches wait for the new load
        // instead of handing back the league-grouped adapter.
        main.expandableListView.setAdapter((ExpandableListAdapter) null);
        main.onRefresh();
        ExpandableListAdapter byTime = loadedMatches(main);
        // Grouped by time, the test expects five headers, each named as league, "@" and start
        // time.
        assertEquals(5, byTime.getGroupCount());
        assertTrue(((League) byTime.getGroup(0)).getEng_name().startsWith("La Liga@"));
    }

    @Test
    public void profileDialogShowsFiguresAndEditOpensEditing() throws Exception {
        MainActivity main = signIn("both", "both123");
        main.findViewById(R.id.fab_profile).performClick();
        Dialog profile = latestDialog();
        assertEquals("Aung Aung", text(profile.getWindow().getDecorView(), R.id.userName));
        assertEquals("20000.0", text(profile.getWindow().getDecorView(), R.id.tvMaxBetCredit));
        assertEquals("Mix parlay, Handicap", text(profile.getWindow().getDecorView(), R.id.tvPlayType));
        // Edit is expected to close the profile dialog and open the edit dialog, with the name
        // field already holding the same name.
        profile.findViewById(R.id.btnEdit).performClick();
        assertFalse(profile.isShowing());
        assertEquals("Aung Aung", ((EditText) latestDialog().findViewById(R.id.et_user_name)).getText().toString());
    }

    @Test
    public void editProfileChecksFieldsThenUpdatesTheServerKeepingTheSession() throws Exception {
        MainActivity main = signIn("both", "both123");
        // The balance is kept so that the end of the test can check that a profile update leaves
        // the session's balance, play type and agent untouched.
        double balance = Utility.TempUser.getMain_Unit();
        main.findViewById(R.id.fab_edit_profile).performClick();
        Dialog edit = latestDialog();
        EditText name = edit.findViewById(R.id.et_user_name);
        // An empty name is refused on the field itself, as its error, with err_01.
        name.setText("");
        edit.findViewById(R.id.btn_update).performClick();
        assertEquals(main.getString(R.string.dl_edit_usif_err_01), name.getError().toString());

        name.setText("Aung Min");
        ((EditText) edit.findViewById(R.id.et_new_password)).setText("short");
        edit.findViewById(R.id.btn_update).performClick();
        assertEquals(main.getString(R.string.dl_edit_usif_err_06), text(edit.getWindow().getDecorView(), R.id.tv_error));

        ((EditText) edit.findViewById(R.id.et_new_password)).setText("longer1");
        ((EditText) edit.findViewById(R.id.et_retype_password)).setText("longer2");
        // Two different new passwords are refused with err_09 in the same error line.
        edit.findViewById(R.id.btn_update).performClick();
        assertEquals(main.getString(R.string.dl_edit_usif_err_09), text(edit.getWindow().getDecorView(), R.id.tv_error));

        ((EditText) edit.findViewById(R.id.et_retype_password)).setText("longer1");
        // With matching passwords the update is sent to the server, and the test waits for the
        // success alert.
        edit.findViewById(R.id.btn_update).performClick();
        waitFor(() -> dialogMessage().equals(main.getString(R.string.alert_update_success)));
        assertEquals("Aung Min", Utility.TempUser.getUser_name());
        assertEquals(balance, Utility.TempUser.getMain_Unit(), 0);
        assertEquals("both", Utility.TempUser.getCan_play());
        assertEquals("Ko Zaw", Utility.TempUser.getAgent_name());
        // Signing in again with the new password shows that the server stored it.
        signIn("both", "longer1");
    }

    @Test
    public void cashRequestShowsTheServersMessage() throws Exception {
        MainActivity main = signIn("both", "both123");
        main.findViewById(R.id.fab_cash_transfer).performClick();
        Dialog request = latestDialog();
        // Requesting with an empty amount puts enter_request_amount on the amount field as its
        // error.
        request.findViewById(R.id.btnRequest).performClick();
        assertEquals(main.getString(R.string.enter_request_amount),
                ((EditText) request.findViewById(R.id.editReqAmount)).getError().toString());
        ((EditText) request.findViewById(R.id.editReqAmount)).setText("3000");
        request.findViewById(R.id.btnRequest).performClick();
        // The expected text includes the amount typed, 3000, as the server words it.
        waitFor(() -> dialogMessage().equals("Your deposit request of 3000 has been sent to your agent"));
    }

    @Test
    public void withdrawListsTheIssuedCardsAndRowsCanBeRemoved() throws Exception {
        MainActivity main = signIn("both", "both123");
        main.findViewById(R.id.fab_shop).performClick();
        PointToCashActivity cash = next(main, PointToCashActivity.class);
        RecyclerView cards = cash.findViewById(R.id.lstBayCard);
        EditText amount = cash.findViewById(R.id.withdrawAmount);
        // For both 1200 and 60000, the test checks only that the field still holds what was typed
        // after the withdraw click.
        for (String refused : new String[]{"1200", "60000"}) {
            amount.setText(refused);
            cash.findViewById(R.id.withdraw).performClick();
            assertEquals(refused, amount.getText().toString());
        }
        amount.setText("1500");
        cash.findViewById(R.id.withdraw).performClick();
        // 1500 is accepted, and the cards that come back fill the RecyclerView. Two are expected.
        waitFor(() -> cards.getAdapter() != null);
        assertEquals(2, cards.getAdapter().getItemCount());
        // A RecyclerView creates its child rows only after it has been measured and laid out, so
        // getChildAt(0) would return null without these two calls.
        cards.measure(0, 0);
        cards.layout(0, 0, 320, 400);
        cards.getChildAt(0).findViewById(R.id.imgv_close).performClick();
        assertEquals(1, cards.getAdapter().getItemCount());
        // Laying out again after the removal binds the one remaining row at position 0 before its
        // close button is clicked.
        cards.layout(0, 0, 320, 400);
        cards.getChildAt(0).findViewById(R.id.imgv_close).performClick();
        assertEquals(0, cards.getAdapter().getItemCount());
    }

    @Test
    public void settingsSwitchLanguageAndShowTheAddress() throws Exception {
        MainActivity main = signIn("both", "both123");
        // The drawer item is triggered by calling the selection listener with the menu item,
        // without opening the drawer.
        main.onNavigationItemSelected(main.navigationView.getMenu().findItem(R.id.nav_setting));
        SettingActivity settings = next(main, SettingActivity.class);
        Preference address = settings.findPreference("webIp");
        // The address preference shows the configured address as its summary and is disabled, so
        // it cannot be edited.
        assertEquals(AppTest.address, address.getSummary().toString());
        assertFalse(address.isEnabled());
        assertTrue(settings.getSupportActionBar() != null);
        ListPreference language = (ListPreference) settings.findPreference("changeLangPref");
        // Calls the change listener with "1" as a user's choice would. The test expects this to
        // set Utility.lang and to save it under "lang" in the default shared preferences.
        language.getOnPreferenceChangeListener().onPreferenceChange(language, "1");
        assertEquals("1", Utility.lang);
        assertEquals("1", android.preference.PreferenceManager.getDefaultSharedPreferences(settings).getString("lang", ""));
    }

    @Test
    public void aboutShowsNameAndVersion() throws Exception {
        MainActivity main = signIn("both", "both123");
        main.onNavigationItemSelected(main.navigationView.getMenu().findItem(R.id.nav_about_app));
        AboutUsActivity about = next(main, AboutUsActivity.class);
        assertTrue(text(about, R.id.tv_text).endsWith("Version - (1.6)"));
        assertEquals(about.getString(R.string.app_name), text(about, R.id.tv_title));
    }

    @Test
    public void logoutAsksAndOpensLogin() throws Exception {
        MainActivity main = signIn("both", "both123");
        main.onNavigationItemSelected(main.navigationView.getMenu().findItem(R.id.nav_logout));
        ((android.support.v7.app.AlertDialog) latestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // The dialog's click queues work on the main looper, so the looper is idled before the
        // next activity is looked for.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        next(main, LoginActivity.class);
        // Logging out is expected to store the logout flag as true.
        assertTrue(android.preference.PreferenceManager.getDefaultSharedPreferences(main).getBoolean(Utility.key_is_logout, false));
        Intent launcher = main.getPackageManager().getLaunchIntentForPackage(main.getPackageName());
        // With the flag set, a cold start through StartUpActivity and the launcher intent must
        // also lead to LoginActivity.
        next(Robolectric.buildActivity(fentetia.bitstech.activity.StartUpActivity.class, launcher).setup().get(), LoginActivity.class);
    }

    @Test
    public void backTwiceClosesKeepingTheSession() throws Exception {
        MainActivity main = signIn("both", "both123");
        // After two back presses a confirmation dialog is expected. Accepting it must finish the
        // activity.
        main.onBackPressed();
        main.onBackPressed();
        ((android.support.v7.app.AlertDialog) latestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
        // With true passed as the default, this check passes only if the flag has been stored and
        // is false, so leaving by back is expected to record that the user did not log out.
        assertFalse(android.preference.PreferenceManager.getDefaultSharedPreferences(main).getBoolean(Utility.key_is_logout, true));
    }

    @Test
    public void userManualRowsOpenTheirPages() {
        // The manual screen is built without signing in.
        UserManualActivity manual = Robolectric.buildActivity(UserManualActivity.class).setup().get();
        int[] rows = {R.id.rv_login_out, R.id.rv_register, R.id.rv_about_app, R.id.rv_setting, R.id.rv_app_home,
                R.id.rv_today_bet, R.id.rv_early_bet, R.id.rv_bet_statement};
        for (int row : rows) {
            manual.findViewById(row).performClick();
            // Each row must start an activity whose class name contains ".UM".
            assertTrue(shadowOf(manual).peekNextStartedActivity().getComponent().getClassName().contains(".UM"));
        }
        // The bet statement row is clicked again so that next can follow it to its page and check
        // that page's text.
        manual.findViewById(R.id.rv_bet_statement).performClick();
        UMBetStatementActivity page = next(manual, UMBetStatementActivity.class);
        assertEquals(page.getString(R.string.um_bet_statement_text), text(page, R.id.tv_text));
    }
}
