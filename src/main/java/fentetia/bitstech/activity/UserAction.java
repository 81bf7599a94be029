/*
 * Wraps the server's HTTP API for login, registration, profile, matches, bets, history, reports,
 * top-up and cash requests. Each method builds its request and hands it to the one shared
 * JSONParser, then returns whatever JSONObject that parser produces. Some methods send name-value
 * pairs through makeHttpRequest using GET or POST. Others build a JSON body wrapped as {"data":
 * {...}} and send it through sendBetList or sendUpdateInfo. All endpoint strings are instance
 * fields built from Utility.web_ip when the object is created, so web_ip must be set before
 * construction.
 */
package fentetia.bitstech.activity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import fentetia.bitstech.model.Match;
import fentetia.bitstech.utility.JSONParser;
import fentetia.bitstech.utility.Utility;

public class UserAction {
    private static String POST = "POST";
    private static String GET = "GET";
    private static String tag = "tag";
    private JSONParser jsonParser = new JSONParser();
    private String URL = "http://" + Utility.web_ip + "/api/";
    private String key = "wechoicesoccerbet/";
    private String LOGIN_URL = URL + "login";
    private String TEAM_URL = URL + key + "teams";
    private String LEAGUE_URL = URL + key + "leagues";
    private String MATCH_URL = URL + key + "matches";
    private String REGISTER_URL = URL + "register";
    private String TEMP_MIXBET_URL = "http://" + Utility.web_ip + "/api/wechoicesoccerbet/android_bet_mpl";
    private String HANDISEND_URL = "http://" + Utility.web_ip + "/api/wechoicesoccerbet/match_odds";
    private String TIMP_HANDIBET_URL = "http://" + Utility.web_ip + "/api/wechoicesoccerbet/android_bet_hdp";
    private String BET_HISTORY_URL = URL + key + "bet_history";
    private String CASH_TRANSFER_URL = URL + key + "cash_transaction";
    private String UPDATE_INFO_URL = URL + key + "update_profile";
    private String USER_REPORT = URL + key + "bet_user_report";
    private String TOPUP = URL + key + "topup_code";
    private String PASSWARD_RESET = URL + key + "change_password";
    /**
     * This points to the same endpoint as CASH_TRANSFER_URL. transferCash and cashReqApi differ
     * only in the parameters they send.
     */
    private String CAHS_REQUEST = URL + key + "cash_transaction";


    public JSONObject doLogin(String lName, String password) {


        // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The credentials are sent as GET parameters under the keys "login" and "password".
        params.add(new BasicNameValuePair("login", lName));
        params.add(new BasicNameValuePair("password", password));
        JSONObject json = jsonParser.makeHttpRequest(LOGIN_URL, GET,
                params);
        return json;
    }


    // Change password

    public JSONObject changePassword(int id, String currentPass, String newPass) {

        // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The numeric id is turned into text by concatenating it with an empty string, because
        // BasicNameValuePair takes string values.
        params.add(new BasicNameValuePair("id", id+""));
        params.add(new BasicNameValuePair("current_password", currentPass));
        params.add(new BasicNameValuePair("new_password", newPass));
        JSONObject json = jsonParser.makeHttpRequest(PASSWARD_RESET, GET,
                params);
        return json;
    }

    public JSONObject transferCash(String userId, String amount, String type) {

        // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("user_id", userId));
        params.add(new BasicNameValuePair("amount", amount));
        params.add(new BasicNameValuePair("type", type));
        // Every transfer is sent with status fixed at "0"; callers cannot set it.
        params.add(new BasicNameValuePair("status", "0"));
        JSONObject json = jsonParser.makeHttpRequest(CASH_TRANSFER_URL, POST,
                params);
        return json;
    }

    public JSONObject updateUserProfile(String id, String name, String password, String email, String address, String phone) {

        // The body sent is {"data": {"id", "name", "password", "email", "address", "phone"}}. With
        // org.json, a null value removes the key, so a null argument leaves that field out instead
        // of sending null.
        JSONObject jsonObject = new JSONObject();
        JSONObject dataObj = new JSONObject();
        try {
            jsonObject.put("id", id);
            jsonObject.put("name", name);
            jsonObject.put("password", password);
            jsonObject.put("email", email);
            jsonObject.put("address", address);
            jsonObject.put("phone", phone);
            dataObj.put("data", jsonObject);
        } catch (JSONException e) {
            // If a put fails, the error is only printed, and whatever was built so far is still
            // sent below.
            e.printStackTrace();
        }
        // Getting JSON from URL

        JSONObject json = jsonParser.sendUpdateInfo(UPDATE_INFO_URL, dataObj.toString());

        return json;
    }


    public JSONObject getMatchByDate(String type) {

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The caller's value goes out unchanged as the "match" query parameter; this method does
        // not interpret it.
        params.add(new BasicNameValuePair("match", type));

        // Getting JSON from URL
        return jsonParser.makeHttpRequest(MATCH_URL, GET, params);
    }

    public JSONObject registerUserToServer(String name, String phone, String email, String address, String imei, String geo_data, String gcm_id) {

        // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // No password is sent. The geo_data and gcm_id arguments go out under the keys
        // "geo_location" and "gcm_registration_id".
        params.add(new BasicNameValuePair("name", name));
        params.add(new BasicNameValuePair("email", email));
        params.add(new BasicNameValuePair("address", address));
        params.add(new BasicNameValuePair("phone", phone));
        params.add(new BasicNameValuePair("imei", imei));
        params.add(new BasicNameValuePair("geo_location", geo_data));
        params.add(new BasicNameValuePair("gcm_registration_id", gcm_id));
        JSONObject json = jsonParser.makeHttpRequest(REGISTER_URL, GET,
                params);

        return json;
    }

    public JSONObject mixBetToServer(int user_id, String amount, List<Match> betList) {

        // This builds {"data": {"user_id", "amount", "bet_list": [...]}} with one bet_list entry
        // per Match, in list order. An empty list gives "bet_list": [].
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", user_id);
            jsonObject.put("amount", amount);
            JSONArray jArr=new JSONArray();
            for (int i = 0; i < betList.size(); i++) {
                // The try block around each item means a JSONException on one match drops only
                // that entry; the rest of the list is still sent.
                try {
                    JSONObject json = new JSONObject();
                    json.put("match_id", betList.get(i).getSid());
                    json.put("bet_type", betList.get(i).getBetType());
                    // Bet type "body" sends the body odd and unit; any other type sends the gp odd
                    // and unit. A null bet type throws NullPointerException here, which the
                    // JSONException handler does not catch.
                    if(betList.get(i).getBetType().equals("body")){
                        json.put("odd", betList.get(i).getBody_odd());
                        json.put("odd_unit", betList.get(i).getBody_odd_unit());
                    }else{
                        json.put("odd", betList.get(i).getGp_odd());
                        json.put("odd_unit", betList.get(i).getGp_odd_unit());
                    }

                    json.put("is_home_up", betList.get(i).is_home_up());
                    json.put("bet_team_id", betList.get(i).getBet_team_id());
                    json.put("eng_home_team", betList.get(i).getHometeam_eng_name());
                    json.put("eng_away_team", betList.get(i).getAwayteam_eng_name());
                    json.put("myan_home_team", betList.get(i).getHometeam_myan_name());
                    json.put("myan_away_team", betList.get(i).getAwayteam_myan_name());
                    json.put("home_team_id", betList.get(i).getHometeam_id());
                    json.put("away_team_id", betList.get(i).getAwayteam_id());
                    json.put("bet_team", betList.get(i).getBetteam());
                    jArr.put(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            jsonObject.put("bet_list", jArr);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject dataObject = new JSONObject();
        try {
            // The payload is nested under "data" because both sendBetList endpoints expect the
            // same envelope as updateUserProfile.
            dataObject.put("data", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Getting JSON from URL

        JSONObject json = jsonParser.sendBetList(TEMP_MIXBET_URL,dataObject.toString());

        return json;
    }

    public JSONObject topUp(int user_id, String code) {

        // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("user_id", user_id+""));
        // Concatenating with an empty string turns a null code into the literal text "null".
        params.add(new BasicNameValuePair("code", code+""));
        JSONObject json = jsonParser.makeHttpRequest(TOPUP, GET,
                params);
        return json;
    }

    public JSONObject getUserReport(int user_id, String startDate, String endDate) {

        // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("user_id", user_id+""));
        // The dates go out as given; their format is decided entirely by the caller.
        params.add(new BasicNameValuePair("from_date", startDate+""));
        params.add(new BasicNameValuePair("to_date", endDate+""));
        JSONObject json = jsonParser.makeHttpRequest(USER_REPORT, GET,
                params);
        return json;

    }

    public JSONObject getBetHistory(String date,int user_id) {

        // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("date", date));
        params.add(new BasicNameValuePair("user_id", user_id+""));
        JSONObject json = jsonParser.makeHttpRequest(BET_HISTORY_URL, GET,
                params);

        return json;
    }


    /**
     * For HandiCap Bet
     * */
    public JSONObject handiSendToServer(int match_id){

        // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Requests the odds for one match id with GET; this builds no bet and sends no user data.
        params.add(new BasicNameValuePair("match_id", "" + match_id));

        // Getting JSON from URL
        JSONObject json = jsonParser.makeHttpRequest(HANDISEND_URL, GET,
                params);
        return json;
    }

    public JSONObject handiBetToServer(int user_id, String totalAmount, Match match) {

        // Uses the same envelope as mixBetToServer but for a single match. match_count is fixed at
        // 1, the one bet_list entry has bet_id 0, and the entry carries its own amount from
        // match.getAmount() alongside the top-level totalAmount.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", user_id);
            jsonObject.put("amount", totalAmount);
            jsonObject.put("match_count", 1);

            JSONArray jArr=new JSONArray();

                try {
                    JSONObject json = new JSONObject();
                    json.put("bet_id", 0);
                    json.put("match_id", match.getSid());
                    json.put("bet_type", match.getBetType());
                    json.put("bet_team_id", match.getBet_team_id());
                    json.put("amount", match.getAmount());
                    json.put("eng_home_team", match.getHometeam_eng_name());
                    json.put("myan_home_team", match.getHometeam_myan_name());
                    json.put("eng_away_team", match.getAwayteam_eng_name());
                    json.put("myan_away_team", match.getAwayteam_myan_name());
                    json.put("home_team_id", match.getHometeam_id());
                    json.put("away_team_id", match.getAwayteam_id());
                    json.put("bet_team", match.getBetteam());

                    // The odds are chosen by the same rule as in mixBetToServer: "body" sends the
                    // body odd fields, anything else sends the gp fields.
                    if(match.getBetType().equals("body")){
                        json.put("odd", match.getBody_odd());
                        json.put("odd_unit", match.getBody_odd_unit());
                    }else{
                        json.put("odd", match.getGp_odd());
                        json.put("odd_unit", match.getGp_odd_unit());
                    }
                    json.put("is_home_up",match.is_home_up());

                    jArr.put(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            jsonObject.put("bet_list", jArr);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject dataObject = new JSONObject();
        try {
            dataObject.put("data", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Getting JSON from URL

        JSONObject json = jsonParser.sendBetList(TIMP_HANDIBET_URL,dataObject.toString());

        return json;
    }

    public JSONObject cashReqApi(int user_id, String request_type, long amount) {
        // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The long amount is converted to decimal text, for example 5000 becomes "5000", and sent
        // by POST together with request_type.
        params.add(new BasicNameValuePair("user_id", user_id+""));
        params.add(new BasicNameValuePair("amount", amount+""));
        params.add(new BasicNameValuePair("request_type", request_type+""));
        JSONObject json = jsonParser.makeHttpRequest(CAHS_REQUEST, POST,
                params);
        return json;
    }
}
