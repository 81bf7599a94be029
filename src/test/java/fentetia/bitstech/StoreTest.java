/*
 * Checks the event log screen and the local SQLite store in Robolectric's application context. It
 * writes through Utility helpers and the DAO classes and reads back through cursors. The exact
 * counts asserted, such as one team, no leagues and two log rows, assume each test starts with
 * empty tables. The clean-up test shows that constructing a LogDAO removes entries older than four
 * days and logs how many it removed.
 */
package fentetia.bitstech;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import fentetia.bitstech.activity.LogActivity;
import fentetia.bitstech.database.BaseSqliteOpenHelper;
import fentetia.bitstech.database.LeagueDAO;
import fentetia.bitstech.database.LogDAO;
import fentetia.bitstech.database.MatchDAO;
import fentetia.bitstech.database.RegisterDAO;
import fentetia.bitstech.database.TeamDAO;
import fentetia.bitstech.database.UserDAO;
import fentetia.bitstech.model.AppLog;
import fentetia.bitstech.model.Match;
import fentetia.bitstech.model.Team;
import fentetia.bitstech.model.User;
import fentetia.bitstech.utility.Utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The event log screen and the local store, with the log's clean-up rule. */
public class StoreTest extends AppTest {

    final Context context = RuntimeEnvironment.getApplication();

    /**
     * Returns the log list in the fragment at position tab of the manager's list. That fragment
     * must already exist, which is why the event-log test moves the pager to page 2 first.
     */
    static RecyclerView logList(LogActivity log, int tab) {
        Fragment fragment = log.getSupportFragmentManager().getFragments().get(tab);
        return fragment.getView().findViewById(R.id.rv_logList);
    }

    @Test
    public void eventLogListsEachTypeUnderItsTab() {
        Utility.saveErrorLog(context, Utility.ERROR, "no matches");
        Utility.saveWarningLog(context, Utility.WARNING, "too few matches");
        Utility.saveWarningLog(context, Utility.WARNING, "too many matches");
        LogActivity log = Robolectric.buildActivity(LogActivity.class).setup().get();
        ((ViewPager) log.findViewById(R.id.viewpager)).setCurrentItem(2);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // One error and two warnings were saved, so those tabs hold one and two rows.
        assertEquals(1, logList(log, 0).getAdapter().getItemCount());
        assertEquals(2, logList(log, 1).getAdapter().getItemCount());
        RecyclerView info = logList(log, 2);
        // With no info entries, the info list is hidden and its empty text shows instead.
        assertEquals(View.GONE, info.getVisibility());
        assertEquals("No Info Log!", text(log.getSupportFragmentManager().getFragments().get(2).getView(), R.id.tv_empty));
    }

    @Test
    public void logCleanUpDropsEntriesOlderThanFourDays() {
        SQLiteDatabase db = new BaseSqliteOpenHelper(context).getWritableDatabase();
        // One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
        long day = 24L * 60 * 60 * 1000;
        // Rows are inserted raw so that their times can be set 5 days and 3 days in the past.
        for (long age : new long[]{5 * day, 3 * day}) {
            ContentValues old = new ContentValues();
            old.put(LogDAO.COL_LOG_TYPE_ID, 1);
            old.put(LogDAO.COL_LOG_DESC, "aged " + age / day);
            old.put(LogDAO.COL_LOG_TIME, System.currentTimeMillis() - age);
            db.insert(LogDAO.TABLE_NAME, null, old);
        }
        // Constructing a LogDAO is expected to run the clean-up. The row aged 5 days goes and the
        // row aged 3 stays, and a new entry reports one deletion; the list shows that entry before
        // the remaining row.
        new LogDAO(context);
        StringBuilder left = new StringBuilder();
        for (AppLog entry : Utility.getAllEventList(context)) {
            left.append(entry.getLog_description()).append(';');
        }
        assertEquals("Auto Clean up has completed, no of events deleted:1;aged 3;", left.toString());
    }

    @Test
    public void daoTablesAreCreatedWrittenAndReadBack() {
        User user = new User();
        user.setSid(7);
        user.setLogin_name("both");
        user.setMin_bet_credit(1000);
        user.setMax_bet_credit(20000);
        user.setIs_first_time_login(true);
        user.setAgent_name("Ko Zaw");
        // insertUser returns the new row id, which is positive on success.
        assertTrue(new UserDAO(context).insertUser(user) > 0);
        User stored = Utility.getUser(context);
        assertEquals(7, stored.getSid());
        // getMinAmout reads back the stored min_bet_credit, 1000.
        assertEquals(1000, Utility.getMinAmout(context), 0);
        assertEquals("Ko Zaw", stored.getAgent_name());
        assertTrue(stored.is_first_time_login());

        Match match = new Match();
        match.setSid(101);
        match.setHometeam_eng_name("Arsenal");
        assertTrue(new MatchDAO(context).insertMatch(match) > 0);
        Cursor matches = new MatchDAO(context).getMatchList();
        assertEquals("Arsenal", matches.getString(matches.getColumnIndexOrThrow(MatchDAO.COL_HOMETEAM_ENG_NAME)));

        assertTrue(new TeamDAO(context).insertTeam(new Team()) > 0);
        assertEquals(1, new TeamDAO(context).getAllTeam().getCount());
        assertEquals(0, new LeagueDAO(context).getAllLeague().getCount());
        new RegisterDAO(context).addRegisterInfo("imei", "imsi", "serial", "android", "key");
        // Column 5 of the register row is expected to hold the last value passed to
        // addRegisterInfo.
        assertEquals("key", new RegisterDAO(context).getRegisterInfo().getString(5));
        // The stored user's limits admit stakes equal to them.
        assertTrue(Utility.checkAmount(context, "1000") && Utility.checkAmount(context, "20000"));
    }

    @Test
    public void daoLookupsReadTheirOwnTablesAndColumns() {
        LogDAO log = new LogDAO(context);
        assertTrue(log.save(1, Utility.WARNING, "too few matches"));
        AppLog info = new AppLog();
        info.setLog_type_id(2);
        info.setLog_description("loaded");
        // A log written through LeagueDAO.insertLog leaves the league table empty. It shows up as
        // the second row of the log cursor below, so it lands in the log table.
        assertTrue(new LeagueDAO(context).insertLog(info) > 0);
        assertEquals(0, new LeagueDAO(context).getAllLeague().getCount());
        assertEquals(2, log.getCursor(null, true, true, true).getCount());
        // With only the third flag set, the text "few" still finds the warning row saved with type
        // id 1.
        Cursor warnings = log.getCursor("few", false, false, true);
        assertTrue(warnings.moveToFirst());
        assertEquals("too few matches", warnings.getString(warnings.getColumnIndexOrThrow(LogDAO.COL_LOG_DESC)));

        long team = new TeamDAO(context).insertTeam(new Team());
        // The row id that insertTeam returns is used as the lookup key.
        assertEquals(1, new TeamDAO(context).getTeamById((int) team).getCount());
        assertEquals(0, new LeagueDAO(context).getLeagueById(1).getCount());

        MatchDAO matches = new MatchDAO(context);
        Match match = new Match();
        match.setLeague_id(7);
        match.setTerm_id(3);
        match.setHometeam_id(11);
        match.setAwayteam_id(12);
        match.setSt_match_time("2026-12-18 21:00:00");
        match.setHometeam_myan_name("home");
        match.setAwayteam_myan_name("away");
        assertTrue(matches.insertMatch(match) > 0);
        Cursor row = matches.getMatchByLeagueID(7);
        assertEquals(1, row.getCount());
        assertEquals("home", row.getString(row.getColumnIndexOrThrow(MatchDAO.COL_HOMETEAM_MYAN_NAME)));
        assertEquals("away", row.getString(row.getColumnIndexOrThrow(MatchDAO.COL_AWAYTEAM_MYAN_NAME)));
        // The same row is found by term id 3 and by its away-team id 12.
        assertEquals(1, matches.getMatchByTermID(3).getCount());
        assertEquals(1, matches.getMatchByTeamId(12).getCount());

        // A listed match with the same teams and start time updates its row; one that only
        // shares the home team is added.
        Match other = new Match();
        other.setHometeam_id(11);
        other.setAwayteam_id(13);
        other.setSt_match_time("2026-12-19 21:00:00");
        match.setHomegoal(2);
        matches.insertMatchList(java.util.Arrays.asList(match, other));
        // Two listed matches give two rows, not three. The row for league 7 now holds the home
        // goal, 2.
        assertEquals(2, matches.getMatchList().getCount());
        Cursor updated = matches.getMatchByLeagueID(7);
        assertEquals(2, updated.getInt(updated.getColumnIndexOrThrow(MatchDAO.COL_HOMEGOAL)));
    }
}
