/*
 * Downloads the match list for a load type and turns it into grouped data for a list with headers.
 * getMatchList parses the response into Match objects and refills three static lists in step with
 * it; the two header methods read those statics, so getMatchList has to run first, and the
 * child-data methods then bucket the matches under each header. isMatchDownloadSuccess reports the
 * outcome of the latest download.
 */
package fentetia.bitstech.utility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import fentetia.bitstech.activity.UserAction;
import fentetia.bitstech.model.League;
import fentetia.bitstech.model.Match;

public class MatchUtil {
    /**
     * leagueid, leagueList and leagueTimeList are parallel to the returned match list: index i in
     * each describes the i-th match, so a league repeats once per match it has.
     */
    public static List<String> leagueid;
    public static List<League> leagueList,leagueTimeList;
    public static boolean isMatchDownloadSuccess;

    /**
     * Each call replaces the static lists with new ones, so header lists built from an earlier
     * call are not updated.
     */
    public static List<Match> getMatchList(String loadType){

        leagueid = new ArrayList<String>();
        leagueList = new ArrayList<League>();
        leagueTimeList = new ArrayList<League>();

        List<Match> matchList = new ArrayList<Match>();

        UserAction userAction = new UserAction();

        try {

            JSONObject jsonObject = userAction.getMatchByDate(loadType);

            // The data array is read before the status code, so a response without it throws
            // JSONException and ends in the catch even when the code is 200.
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            JSONObject keyObject = (JSONObject) jsonObject.get("status");
            int key = keyObject.getInt("code");

            // Only status code 200 sets the success flag. Any other code returns an empty list and
            // clears the flag.
            isMatchDownloadSuccess = false;
            if(key==200){
                if (jsonArray.length()>0){
                    for (int i=0;i<jsonArray.length();i++){

                        Match tempMatch = new Match();
                        JSONObject obj = (JSONObject) jsonArray.get(i);
                        tempMatch.setSid(obj.getInt("id"));
                        tempMatch.setLeague_id(obj.getInt("league_id"));

                        tempMatch.setHometeam_id(obj.getInt("hometeam_id"));
                        tempMatch.setAwayteam_id(obj.getInt("awayteam_id"));

                        tempMatch.setSt_match_time(obj.getString("match_time"));

                        tempMatch.setHomegoal(obj.getInt("homegoal"));
                        tempMatch.setAwaygoal(obj.getInt("awaygoal"));
                        tempMatch.setBody_odd(obj.getInt("body_odd"));
                        tempMatch.setBody_odd_unit(obj.getInt("body_odd_unit"));

                        tempMatch.setGp_odd(obj.getInt("gp_odd"));
                        tempMatch.setGp_odd_unit(obj.getInt("gp_odd_unit"));
                        tempMatch.setIs_home_up(Utility.changeIntToBoolean(obj.getInt("is_home_up")));
                        tempMatch.setIs_only_paid_user(Utility.changeIntToBoolean(obj.getInt("is_only_paid_user")));

                        tempMatch.setIs_finish(obj.getInt("is_finish"));

                        String eng_legue = obj.getString("eng_league_name");
                        String myan_legue = obj.getString("myan_league_name");
                        tempMatch.setLeague_eng_name(eng_legue);
                        tempMatch.setLeague_myan_name(myan_legue);
                        tempMatch.setHometeam_eng_name(obj.getString("eng_hometeam_name"));
                        tempMatch.setAwayteam_eng_name(obj.getString("eng_awayteam_name"));

                        tempMatch.setHometeam_myan_name(obj.getString("myan_hometeam_name"));
                        tempMatch.setAwayteam_myan_name(obj.getString("myan_awayteam_name"));

                        // Because i counts up from 0 and each list grows by one per pass, add(i,
                        // ...) appends, keeping all four lists aligned by index.
                        matchList.add(i,tempMatch);
                        tempMatch.setMatchList(matchList);

                        leagueid.add(i,String.valueOf(obj.getInt("league_id")));
                        League tempLeague = new League();
                        tempLeague.setEng_name(eng_legue);
                        tempLeague.setMyan_name(myan_legue);
                        tempLeague.setLeague_position_id(obj.getInt("league_position"));
                        leagueList.add(i,tempLeague);


                        // Header key combining league name and match time
                        String engTimeHeader = tempMatch.getLeague_eng_name() + "@" + tempMatch.getSt_match_time();

                        // The Myanmar key uses the same name@time form, but only the English key
                        // is used for grouping and sorting later.
                        String myanTimeHeader = tempMatch.getLeague_myan_name() + "@" + tempMatch.getSt_match_time();
                        League tempLeague2 = new League();
                        tempLeague2.setEng_name(engTimeHeader);
                        tempLeague2.setMyan_name(myanTimeHeader);
                        leagueTimeList.add(i,tempLeague2);

                    }
                }
                // Also reached when data is empty, so an empty list with the flag true means zero
                // matches downloaded, while an empty list with the flag false means failure.
                isMatchDownloadSuccess = true;
            }

        } catch (JSONException | NullPointerException|IllegalArgumentException e) {
            isMatchDownloadSuccess = false;
            e.printStackTrace();
        }
        return matchList;
    }

    /**
     * Keeps the first League seen for each English name, in match order, then sorts the survivors
     * by league_position_id ascending; positions 3, 1, 2 come out as 1, 2, 3. If getMatchList has
     * never run, leagueid is null and the caught exception leaves the result empty.
     */
    public static List<League> getHeaderListByPosition(){
        List<League> headerList = new ArrayList<League>();
        try {
            HashSet<String> hashSet = new HashSet<String>();

            for (int i = 0; i< leagueid.size(); i++){
                if (!hashSet.contains(leagueList.get(i).getEng_name())){
                    headerList.add(leagueList.get(i));
                    hashSet.add(leagueList.get(i).getEng_name());
                }
            }
        }catch (NullPointerException e){
            e.printStackTrace();
        }

        Collections.sort(headerList, new Comparator<League>() {
            @Override
            public int compare(League l1, League l2) {
                return l1.getLeague_position_id()-l2.getLeague_position_id();
            }
        });

        return headerList;
    }

    /**
     * Same first-occurrence de-duplication, but on the name@time key, giving one header per league
     * and match time; headers are then ordered by String.compareTo on that key, so by league name
     * text and, within a league, by the character order of the time text.
     */
    public static List<League> getHeaderTimeWithLeagueForMatchList(){

        List<League> headerList = new ArrayList<League>();
        try {
            HashSet<String> hashSet = new HashSet<String>();

            for (int i = 0; i< leagueid.size(); i++){
                if (!hashSet.contains(leagueTimeList.get(i).getEng_name())){
                    headerList.add(leagueTimeList.get(i));
                    hashSet.add(leagueTimeList.get(i).getEng_name());
                }
            }
        }catch (NullPointerException e){
            e.printStackTrace();
        }

        Collections.sort(headerList, new Comparator<League>() {
            @Override
            public int compare(League l1, League l2) {
                return l1.getEng_name().compareTo(l2.getEng_name());
            }
        });

        return headerList;

    }

    /**
     * For each header, scans every match and collects those whose English league name equals the
     * header's name, so the cost is headers times matches; a header with no match still gets an
     * empty list.
     */
    public static HashMap<League,List<Match>> getChildDataForMatchList(List<League> headerList, List<Match> matchList){

        HashMap<League,List<Match>> hash_Child = new HashMap<>();
        List<Match> venue_child;
        for(int j=0; j< headerList.size(); j++){
            venue_child = new ArrayList<>();


            for(int i=0;i<matchList.size();i++){
                String mleg = matchList.get(i).getLeague_eng_name();
                if(mleg.equals(headerList.get(j).getEng_name())){
                    venue_child.add(matchList.get(i));
                }
            }

            hash_Child.put(headerList.get(j),venue_child);
        }

        return hash_Child;
    }

    /**
     * Works like getChildDataForMatchList but rebuilds each match's name@time key exactly as
     * getMatchList built the header, so the two formats have to stay identical for matches to
     * group.
     */
    public static HashMap<League,List<Match>> getChildDataForTimeMatchList(List<League> headerList,List<Match>matchList){
        HashMap<League,List<Match>> hash_Child = new HashMap<>();
        List<Match> venue_child;
        for(int j=0; j< headerList.size(); j++){
            venue_child = new ArrayList<>();

            for(int i=0;i<matchList.size();i++){
                String mleg = matchList.get(i).getLeague_eng_name() +"@"+ matchList.get(i).getSt_match_time();
                if(mleg.equals(headerList.get(j).getEng_name())){
                    venue_child.add(matchList.get(i));
                }
            }
            hash_Child.put(headerList.get(j),venue_child);

        }
        return hash_Child;
    }

}
