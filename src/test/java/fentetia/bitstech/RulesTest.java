/*
 * Checks the rules the screens rest on, in three parts. The first is MatchUtil's download,
 * grouping and ordering of matches from the server at Utility.web_ip. The second is Utility's
 * text, time and bet conversions. The third is a handicap stake that the server refuses for its
 * per-match limit. The header methods of MatchUtil take no match list, so they depend on the
 * getMatchList call made before them, and the unreachable-server test shows them empty after a
 * failed download.
 */
package fentetia.bitstech;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.RadioButton;

import org.junit.Test;

import java.util.HashMap;
import java.util.List;

import fentetia.bitstech.activity.TodayActivity;
import fentetia.bitstech.model.League;
import fentetia.bitstech.model.Match;
import fentetia.bitstech.utility.MatchUtil;
import fentetia.bitstech.utility.Utility;

import static fentetia.bitstech.BettingTest.list;
import static fentetia.bitstech.BettingTest.openToday;
import static fentetia.bitstech.BettingTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules the screens rest on: match grouping and ordering, Utility's conversions, refusals. */
public class RulesTest extends AppTest {

    @Test
    public void matchesGroupByLeaguePositionAndByLeagueAtTime() {
        // Set in the test itself because unreachableServerGivesNoMatches points web_ip at a closed
        // port, and JUnit does not fix the order of tests.
        Utility.web_ip = address;
        List<Match> matches = MatchUtil.getMatchList("today");
        assertEquals(5, matches.size());
        assertTrue(MatchUtil.isMatchDownloadSuccess);

        List<League> leagues = MatchUtil.getHeaderListByPosition();
        assertEquals(3, leagues.size());
        // The league headers must come back ordered by position id, 1, 2, 3.
        for (int i = 0; i < 3; i++) {
            assertEquals(i + 1, leagues.get(i).getLeague_position_id());
        }
        HashMap<League, List<Match>> byLeague = MatchUtil.getChildDataForMatchList(leagues, matches);
        assertEquals(2, byLeague.get(leagues.get(1)).size());
        assertEquals("Valencia", byLeague.get(leagues.get(1)).get(1).getHometeam_eng_name());

        List<League> times = MatchUtil.getHeaderTimeWithLeagueForMatchList();
        assertEquals(5, times.size());
        // Time headers must be strictly ascending by name, so no header repeats.
        for (int i = 1; i < times.size(); i++) {
            assertTrue(times.get(i - 1).getEng_name().compareTo(times.get(i).getEng_name()) < 0);
        }
        HashMap<League, List<Match>> byTime = MatchUtil.getChildDataForTimeMatchList(times, matches);
        assertEquals(1, byTime.get(times.get(0)).size());
        assertEquals(times.get(0).getEng_name(), byTime.get(times.get(0)).get(0).getLeague_eng_name() + "@"
                + byTime.get(times.get(0)).get(0).getSt_match_time());
    }

    @Test
    public void unreachableServerGivesNoMatches() {
        // Port 1 on the loopback address has nothing listening, so the download fails.
        Utility.web_ip = "127.0.0.1:1";
        assertTrue(MatchUtil.getMatchList("today").isEmpty());
        assertFalse(MatchUtil.isMatchDownloadSuccess);
        assertTrue(MatchUtil.getHeaderListByPosition().isEmpty());
    }

    @Test
    public void utilityConversions() {
        // The escaped characters are expected to become the ASCII digits of the result, with the
        // rest of the text kept.
        assertEquals("2026-12-18 ok", Utility.translateMMDigit("\u1042\u1040\u1042\u1046-\u1041\u1042-\u1041\u1048 ok"));
        // 21:05 in 24-hour form becomes 9:05 PM. changeToDateTime puts month/day on a line above
        // the time.
        assertEquals("12/18\n9:05 PM", Utility.changeToDateTime("2026-12-18 21:05:00"));
        assertEquals("9:05 PM", Utility.changeToHour("2026-12-18 21:05:00"));
        assertEquals("La Liga-18/12/2026", Utility.splitMatchHeader("La Liga@2026-12-18 22:30:00"));
        assertEquals("2(-80)", Utility.getOdd(2, -80));
        // Team id -1 with "under" gives a goal pick, "gp", while a real team id such as 21 gives a
        // body pick.
        Match pick = Utility.setMatchWithBet(new Match(), -1, "under");
        assertEquals("gp", pick.getBetType());
        assertEquals("body", Utility.setMatchWithBet(new Match(), 21, "Barcelona").getBetType());
    }

    @Test
    public void handicapBetOverThePerMatchLimitIsRefusedWithTheServersMessage() throws Exception {
        TodayActivity today = openToday("both", "both123");
        // Two stakes of 20000 on the same row. The first fits, but the second would bring the
        // match total to 40000, over the 30000 limit.
        for (int bet = 0; bet < 2; bet++) {
            row(list(today, 1), 2, 0).findViewById(R.id.btn_body_bet).performClick();
            waitFor(() -> latestDialog().findViewById(R.id.tv_hdp_body) != null);
            Dialog dialog = latestDialog();
            ((RadioButton) dialog.findViewById(R.id.rb_hdp_body_home)).setChecked(true);
            ((EditText) dialog.findViewById(R.id.et_hdp_body_amount)).setText("20000");
            dialog.findViewById(R.id.btn_hdp_body_ok).performClick();
            // Waits for a dialog that is neither the bet dialog nor the progress dialog, that is,
            // the result of the bet.
            waitFor(() -> latestDialog() != dialog && !latestDialog().getClass().getSimpleName().equals("ProgressDialog"));
        }
        assertEquals("The maximum bet per match is 30000", dialogMessage());
        // 30000 left means only the first stake was taken from the balance.
        assertEquals(30000, Utility.TempUser.getMain_Unit(), 0);
    }
}
