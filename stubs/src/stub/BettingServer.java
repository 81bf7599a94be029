/*
 * Stand-in for the betting server that the app talks to (the real one can't be had). Written from
 * the app's own calls: it serves the /api/ calls that the app makes, on the JDK's HTTP server,
 * with its state loaded at start from a data file (stubs/betting-data.json) and kept in memory.
 *
 * Usage: java -cp <classes>:<org.json jar> stub.BettingServer PORT [DATA_FILE]
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class BettingServer {

    static final String K = "/api/wechoicesoccerbet/";
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    final JSONObject agents = new JSONObject();
    final Map<Integer, JSONObject> users = new LinkedHashMap<>();
    final Map<Integer, JSONObject> leagues = new HashMap<>();
    final Map<Integer, JSONObject> teams = new HashMap<>();
    final Map<Integer, JSONObject> matches = new LinkedHashMap<>();
    /** Accepted bets: one entry per slip, with play_type "hdp" or "mpl" and its picks. */
    final List<JSONObject> bets = new ArrayList<>();
    final List<JSONObject> cashRequests = new ArrayList<>();
    final Random random = new Random();
    int nextId = 1000;

    BettingServer(JSONObject data) {
        LocalDate today = LocalDate.now();
        for (Object o : data.getJSONArray("agents")) {
            agents.put(String.valueOf(((JSONObject) o).getInt("id")), o);
        }
        for (Object o : data.getJSONArray("users")) {
            users.put(((JSONObject) o).getInt("id"), (JSONObject) o);
        }
        for (Object o : data.getJSONArray("leagues")) {
            leagues.put(((JSONObject) o).getInt("id"), (JSONObject) o);
        }
        for (Object o : data.getJSONArray("teams")) {
            teams.put(((JSONObject) o).getInt("id"), (JSONObject) o);
        }
        for (Object o : data.getJSONArray("matches")) {
            JSONObject m = (JSONObject) o;
            m.put("match_time", today.plusDays(m.getInt("day")) + " " + m.getString("time"));
            matches.put(m.getInt("id"), m);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        String dataFile = args.length > 1 ? args[1] : "stubs/betting-data.json";
        BettingServer state = new BettingServer(new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8)));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/", state::handle);
        server.start();
        System.out.println("Betting stand-in listening on 127.0.0.1:" + port);
    }

    void handle(HttpExchange exchange) throws IOException {
        JSONObject reply;
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] body = readAll(exchange.getRequestBody());
            String text = new String(body, StandardCharsets.UTF_8);
            Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
            if (exchange.getRequestHeaders().getFirst("Content-Type") != null
                    && exchange.getRequestHeaders().getFirst("Content-Type").startsWith("application/x-www-form-urlencoded")) {
                params.putAll(parse(text));
            }
            synchronized (this) {
                reply = route(path, params, text);
            }
        } catch (RuntimeException e) {
            reply = reply(400, "Bad request: " + e.getMessage(), new JSONArray());
        }
        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    JSONObject route(String path, Map<String, String> p, String body) {
        switch (path) {
            case "/api/login": return login(p);
            case "/api/register": return register(p);
            case K + "change_password": return changePassword(p);
            case K + "update_profile": return updateProfile(new JSONObject(body).getJSONObject("data"));
            case K + "matches": return matches(p.get("match"));
            case K + "match_odds": return matchOdds(Integer.parseInt(p.get("match_id")));
            case K + "android_bet_hdp": return betHandicap(new JSONObject(body).getJSONObject("data"));
            case K + "android_bet_mpl": return betMix(new JSONObject(body).getJSONObject("data"));
            case K + "bet_history": return betHistory(p.get("date"), user(p.get("user_id")));
            case K + "bet_user_report": return userReport(user(p.get("user_id")), p.get("from_date"), p.get("to_date"));
            case K + "cash_transaction": return cashTransaction(user(p.get("user_id")), p.get("request_type"), Long.parseLong(p.get("amount")));
            default: return reply(404, "Unknown call " + path, new JSONArray());
        }
    }

    // ---- users ----

    JSONObject login(Map<String, String> p) {
        for (JSONObject u : users.values()) {
            if (u.getString("login_name").equals(p.get("login")) && u.getString("password").equals(p.get("password"))) {
                return reply(200, "Login success", new JSONArray().put(userJson(u)));
            }
        }
        return reply(401, "Wrong login name or password", new JSONArray());
    }

    /** A new user signs in with a login name made from the id and the phone number as password. */
    JSONObject register(Map<String, String> p) {
        JSONObject u = new JSONObject(users.values().iterator().next().toString());
        int id = users.keySet().stream().mapToInt(Integer::intValue).max().getAsInt() + 1;
        u.put("id", id).put("login_name", "user" + id).put("password", p.get("phone")).put("name", p.get("name"))
                .put("email", p.getOrDefault("email", "")).put("phone", p.get("phone")).put("address", p.get("address"))
                .put("balance", 0).put("credit", 0).put("is_first_time_login", 1).put("ads_message", "Welcome!");
        users.put(id, u);
        JSONObject reply = userJson(u);
        reply.put("is_first_time_login", true);
        return reply(200, "Registered, your password is your phone number", new JSONArray().put(reply));
    }

    JSONObject changePassword(Map<String, String> p) {
        JSONObject u = user(p.get("id"));
        if (u == null || !u.getString("password").equals(p.get("current_password"))) {
            return reply(401, "The current password is wrong", new JSONArray());
        }
        u.put("password", p.get("new_password")).put("is_first_time_login", 0);
        return reply(200, "Password changed", new JSONArray());
    }

    JSONObject updateProfile(JSONObject d) {
        JSONObject u = user(d.get("id").toString());
        if (u == null) {
            return reply(404, "No such user", new JSONObject());
        }
        for (String key : new String[]{"name", "password", "email", "address", "phone"}) {
            u.put(key, d.getString(key));
        }
        JSONObject reply = userJson(u);
        reply.remove("agent");
        return reply(200, "Profile updated", reply);
    }

    JSONObject userJson(JSONObject u) {
        JSONObject j = new JSONObject();
        for (String key : new String[]{"id", "name", "login_name", "user_type_id", "credit", "email", "phone", "address",
                "body_discount", "gp_discount", "mpl_discount", "min_bet_credit", "max_bet_credit", "max_bet_per_match",
                "is_first_time_login", "min_mpl_bet_count", "max_mpl_bet_count", "ads_message", "can_play"}) {
            j.put(key, u.get(key));
        }
        j.put("available_balance", u.get("balance"));
        JSONObject agent = agents.getJSONObject(String.valueOf(u.getInt("agent_id")));
        j.put("agent", new JSONObject().put("name", agent.get("name")).put("email", agent.get("email"))
                .put("phone", agent.get("phone")).put("address", agent.get("address")));
        return j;
    }

    JSONObject user(String id) {
        return id == null ? null : users.get(Integer.parseInt(id.trim()));
    }

    // ---- matches and odds ----

    JSONObject matches(String type) {
        JSONArray list = new JSONArray();
        for (JSONObject m : matches.values()) {
            if ("today".equals(type) == (m.getInt("day") == 0)) {
                list.put(matchJson(m));
                quoted(m);
            }
        }
        return reply(200, "Matches", list);
    }

    JSONObject matchOdds(int matchId) {
        JSONObject m = matches.get(matchId);
        if (m == null) {
            return reply(404, "No such match", new JSONArray());
        }
        JSONObject odds = new JSONObject();
        for (String key : new String[]{"id", "body_odd", "body_odd_unit", "gp_odd", "gp_odd_unit", "is_home_up"}) {
            odds.put(key, m.get(key));
        }
        quoted(m);
        return reply(200, "Odds", new JSONArray().put(odds));
    }

    /** A match marked "moving" changes its units after every quote, so the next bet meets new odds. */
    void quoted(JSONObject m) {
        if (m.optBoolean("moving")) {
            m.put("body_odd_unit", (m.getInt("body_odd_unit") + 110) % 200 - 90);
            m.put("gp_odd_unit", (m.getInt("gp_odd_unit") + 110) % 200 - 90);
        }
    }

    JSONObject matchJson(JSONObject m) {
        JSONObject j = new JSONObject();
        for (String key : new String[]{"id", "league_id", "hometeam_id", "awayteam_id", "match_time", "homegoal", "awaygoal",
                "body_odd", "body_odd_unit", "gp_odd", "gp_odd_unit", "is_home_up", "is_only_paid_user", "is_finish"}) {
            j.put(key, m.get(key));
        }
        JSONObject league = leagues.get(m.getInt("league_id"));
        JSONObject home = teams.get(m.getInt("hometeam_id"));
        JSONObject away = teams.get(m.getInt("awayteam_id"));
        return j.put("eng_league_name", league.get("eng_name")).put("myan_league_name", league.get("myan_name"))
                .put("league_position", league.get("position"))
                .put("eng_hometeam_name", home.get("eng_name")).put("myan_hometeam_name", home.get("myan_name"))
                .put("eng_awayteam_name", away.get("eng_name")).put("myan_awayteam_name", away.get("myan_name"));
    }

    /** The odds a pick of this type meets now: odd, odd_unit and, for body, the side that gives them. */
    JSONObject currentOdds(JSONObject m, String betType, int betTeamId) {
        boolean body = "body".equals(betType);
        return new JSONObject().put("bet_type", betType)
                .put("odd", m.getInt(body ? "body_odd" : "gp_odd"))
                .put("odd_unit", m.getInt(body ? "body_odd_unit" : "gp_odd_unit"))
                .put("home_up", m.getInt("is_home_up"))
                .put("bet_team", teamName(m, betTeamId));
    }

    boolean oddsChanged(JSONObject m, JSONObject pick) {
        JSONObject now = currentOdds(m, pick.getString("bet_type"), pick.getInt("bet_team_id"));
        return now.getInt("odd") != pick.getInt("odd") || now.getInt("odd_unit") != pick.getInt("odd_unit")
                || ("body".equals(pick.getString("bet_type")) && now.getInt("home_up") == 1 != pick.getBoolean("is_home_up"));
    }

    String teamName(JSONObject m, int betTeamId) {
        if (betTeamId == 0) return "over";
        if (betTeamId == -1) return "under";
        return teams.get(betTeamId).getString("eng_name");
    }

    // ---- bets ----

    /** Checks the stake against the user's limits; null when it passes, else the refusal message. */
    String checkStake(JSONObject u, double amount, String playType) {
        String canPlay = u.getString("can_play");
        if (!canPlay.equals("both") && !canPlay.equals(playType)) {
            return "Your account can not play " + ("hdp".equals(playType) ? "handicap" : "mix parlay");
        }
        if (amount < u.getDouble("min_bet_credit")) return "The minimum bet is " + u.get("min_bet_credit");
        if (amount > u.getDouble("balance")) return "Your balance is not enough";
        if (amount > u.getDouble("max_bet_credit")) return "The maximum bet is " + u.get("max_bet_credit");
        return null;
    }

    JSONObject betHandicap(JSONObject d) {
        JSONObject u = user(d.get("user_id").toString());
        double amount = Double.parseDouble(d.get("amount").toString());
        JSONObject pick = d.getJSONArray("bet_list").getJSONObject(0);
        JSONObject m = matches.get(pick.getInt("match_id"));
        String refusal = u == null ? "No such user" : m == null ? "No such match" : checkStake(u, amount, "hdp");
        if (refusal == null && stakedOn(u, m.getInt("id")) + amount > u.getDouble("max_bet_per_match")) {
            refusal = "The maximum bet per match is " + u.get("max_bet_per_match");
        }
        if (refusal != null) {
            return new JSONObject().put("status", new JSONObject().put("code", 500).put("message", refusal));
        }
        if (oddsChanged(m, pick)) {
            return reply(500, "The odds have changed", currentOdds(m, pick.getString("bet_type"), pick.getInt("bet_team_id")));
        }
        placeSlip(u, "hdp", amount, new JSONArray().put(pick));
        JSONObject accept = new JSONObject().put("away_team_id", m.get("awayteam_id")).put("bet_type", pick.get("bet_type"))
                .put("odd", pick.get("odd")).put("odd_unit", pick.get("odd_unit")).put("bet_team", teamName(m, pick.getInt("bet_team_id")))
                .put("match_id", m.get("id")).put("bet_team_id", pick.get("bet_team_id")).put("is_home_up", m.getInt("is_home_up") == 1)
                .put("amount", amount).put("home_team_id", m.get("hometeam_id"))
                .put("eng_home_team", teams.get(m.getInt("hometeam_id")).get("eng_name"))
                .put("eng_away_team", teams.get(m.getInt("awayteam_id")).get("eng_name"));
        return reply(200, "Bet accepted", new JSONObject().put("available_balance", u.get("balance"))
                .put("betList", new JSONObject().put("accept", new JSONArray().put(accept))));
    }

    JSONObject betMix(JSONObject d) {
        JSONObject u = user(d.get("user_id").toString());
        if (u == null) {
            return reply(404, "No such user", new JSONObject());
        }
        JSONObject balance = new JSONObject().put("available_balance", u.get("balance"));
        JSONArray picks = d.getJSONArray("bet_list");
        if (picks.length() < u.getInt("min_mpl_bet_count") || picks.length() > u.getInt("max_mpl_bet_count")) {
            return reply(400, "Choose between " + u.get("min_mpl_bet_count") + " and " + u.get("max_mpl_bet_count") + " matches", balance);
        }
        String refusal = checkStake(u, Double.parseDouble(d.get("amount").toString()), "mpl");
        if (refusal != null) {
            return reply(400, refusal, balance);
        }
        boolean changed = false;
        JSONObject current = new JSONObject(balance.toString());
        for (Object o : picks) {
            JSONObject pick = (JSONObject) o;
            JSONObject m = matches.get(pick.getInt("match_id"));
            if (oddsChanged(m, pick)) {
                changed = true;
                current.put(String.valueOf(m.getInt("id")), currentOdds(m, pick.getString("bet_type"), pick.getInt("bet_team_id")));
            }
        }
        if (changed) {
            return reply(500, "The odds have changed", current);
        }
        double amount = Double.parseDouble(d.get("amount").toString());
        JSONObject slip = placeSlip(u, "mpl", amount, picks);
        JSONArray accepted = new JSONArray();
        for (Object o : slip.getJSONArray("picks")) {
            JSONObject pick = (JSONObject) o;
            JSONObject m = matches.get(pick.getInt("match_id"));
            accepted.put(new JSONObject().put("bet_id", pick.get("id")).put("bet_team_id", pick.get("bet_team_id")).put("amount", amount)
                    .put("bet_type", pick.get("bet_type")).put("odd", pick.get("odd")).put("odd_unit", pick.get("odd_unit"))
                    .put("home_team_id", m.get("hometeam_id")).put("eng_home_team", teams.get(m.getInt("hometeam_id")).get("eng_name"))
                    .put("away_team_id", m.get("awayteam_id")).put("eng_away_team", teams.get(m.getInt("awayteam_id")).get("eng_name"))
                    .put("bet_team", teamName(m, pick.getInt("bet_team_id"))));
        }
        return reply(200, "Bet accepted", new JSONObject().put("available_balance", u.get("balance")).put("accept_bet", accepted));
    }

    double stakedOn(JSONObject u, int matchId) {
        double staked = 0;
        for (JSONObject slip : bets) {
            if (slip.getInt("user_id") == u.getInt("id") && slip.getString("play_type").equals("hdp")
                    && slip.getJSONArray("picks").getJSONObject(0).getInt("match_id") == matchId) {
                staked += slip.getDouble("amount");
            }
        }
        return staked;
    }

    /** Stores an accepted slip with a slip number and takes the stake from the user's balance. */
    JSONObject placeSlip(JSONObject u, String playType, double amount, JSONArray picks) {
        JSONObject slip = new JSONObject().put("id", ++nextId).put("user_id", u.getInt("id")).put("play_type", playType)
                .put("amount", amount).put("slip", String.format("S%08d", nextId))
                .put("created_at", LocalDateTime.now().format(TIME));
        JSONArray stored = new JSONArray();
        for (Object o : picks) {
            JSONObject pick = (JSONObject) o;
            JSONObject m = matches.get(pick.getInt("match_id"));
            stored.put(new JSONObject().put("id", ++nextId).put("match_id", m.getInt("id")).put("bet_type", pick.getString("bet_type"))
                    .put("bet_team_id", pick.getInt("bet_team_id")).put("odd", pick.getInt("odd")).put("odd_unit", pick.getInt("odd_unit"))
                    .put("is_home_up", m.getInt("is_home_up")));
        }
        slip.put("picks", stored);
        bets.add(slip);
        u.put("balance", u.getDouble("balance") - amount);
        return slip;
    }

    /**
     * Settles one pick from its match's goals: [result, percent of the stake won (+) or lost (-)].
     * Body: the side that is up gives "odd" goals; a margin of exactly "odd" goes by the unit
     * (unit percent to the up side when positive, from it when negative). Goal: total goals against
     * "odd", a total of exactly "odd" going by the unit for over.
     */
    static Object[] settle(JSONObject m, JSONObject pick) {
        if (m.getInt("is_finish") == 0) {
            return new Object[]{"running", null};
        }
        int home = m.getInt("homegoal"), away = m.getInt("awaygoal"), odd = pick.getInt("odd"), unit = pick.getInt("odd_unit");
        int margin;
        boolean forUp;
        if ("body".equals(pick.getString("bet_type"))) {
            boolean homeUp = pick.getInt("is_home_up") == 1;
            margin = (homeUp ? home - away : away - home) - odd;
            forUp = pick.getInt("bet_team_id") == (homeUp ? m.getInt("hometeam_id") : m.getInt("awayteam_id"));
        } else {
            margin = home + away - odd;
            forUp = pick.getInt("bet_team_id") == 0;
        }
        int percent = margin > 0 ? 100 : margin < 0 ? -100 : unit;
        if (!forUp) {
            percent = -percent;
        }
        return new Object[]{percent > 0 ? "win" : percent < 0 ? "lose" : "draw", percent};
    }

    /** The slip's winnings (+) or loss (-), or null while one of its matches is running. */
    Double slipBalance(JSONObject slip) {
        double payout = slip.getDouble("amount");
        for (Object o : slip.getJSONArray("picks")) {
            Object[] s = settle(matches.get(((JSONObject) o).getInt("match_id")), (JSONObject) o);
            if (s[1] == null) {
                return null;
            }
            payout *= 1 + (Integer) s[1] / 100.0;
        }
        return payout - slip.getDouble("amount");
    }

    JSONObject betHistory(String date, JSONObject u) {
        JSONArray mpl = new JSONArray(), hdp = new JSONArray();
        for (JSONObject slip : bets) {
            if (u == null || slip.getInt("user_id") != u.getInt("id") || !slip.getString("created_at").startsWith(date)) {
                continue;
            }
            Double balance = slipBalance(slip);
            if (slip.getString("play_type").equals("hdp")) {
                JSONObject pick = slip.getJSONArray("picks").getJSONObject(0);
                JSONObject row = detail(pick).put("id", slip.get("id")).put("bet_detail_id", pick.get("id"))
                        .put("amount", slip.get("amount")).put("created_at", slip.get("created_at")).put("slip", slip.get("slip"))
                        .put("balance", balance == null ? JSONObject.NULL : balance).put("login_name", u.get("login_name"));
                hdp.put(row);
            } else {
                JSONArray details = new JSONArray();
                for (Object o : slip.getJSONArray("picks")) {
                    details.put(detail((JSONObject) o).put("bet_id", slip.get("id")));
                }
                mpl.put(new JSONObject().put("id", slip.get("id")).put("user_id", u.get("id")).put("match_count", details.length())
                        .put("amount", slip.get("amount")).put("slip", slip.get("slip")).put("play_type", "mpl")
                        .put("balance", balance == null ? JSONObject.NULL : balance).put("login_name", u.get("login_name"))
                        .put("bet_detail", details));
            }
        }
        return reply(200, "Bet history", new JSONObject().put("mpl", mpl).put("hdp", hdp));
    }

    JSONObject detail(JSONObject pick) {
        JSONObject m = matches.get(pick.getInt("match_id"));
        JSONObject home = teams.get(m.getInt("hometeam_id")), away = teams.get(m.getInt("awayteam_id"));
        Object[] s = settle(m, pick);
        return new JSONObject().put("id", pick.get("id")).put("match_id", m.get("id")).put("bet_team_id", pick.get("bet_team_id"))
                .put("bet_type", pick.get("bet_type")).put("odd", pick.get("odd")).put("odd_unit", pick.get("odd_unit"))
                .put("is_home_up", pick.get("is_home_up")).put("match_time", m.get("match_time"))
                .put("eng_hometeam", home.get("eng_name")).put("eng_awayteam", away.get("eng_name"))
                .put("myan_hometeam", home.get("myan_name")).put("myan_awayteam", away.get("myan_name"))
                .put("betteam", teamName(m, pick.getInt("bet_team_id"))).put("homegoal", m.get("homegoal")).put("awaygoal", m.get("awaygoal"))
                .put("result", s[0]).put("hometeam_id", m.get("hometeam_id")).put("awayteam_id", m.get("awayteam_id"))
                .put("percent", s[1] == null ? JSONObject.NULL : Math.abs((Integer) s[1]));
    }

    /** Per day and play type: unit = the stakes, amount = what came back (a running slip counts its stake). */
    JSONObject userReport(JSONObject u, String from, String to) {
        Map<String, double[]> rows = new LinkedHashMap<>();
        for (JSONObject slip : bets) {
            String day = slip.getString("created_at").substring(0, 10);
            if (u == null || slip.getInt("user_id") != u.getInt("id") || day.compareTo(from) < 0 || day.compareTo(to) > 0) {
                continue;
            }
            Double balance = slipBalance(slip);
            double[] sums = rows.computeIfAbsent(day + "|" + slip.getString("play_type"), k -> new double[2]);
            sums[0] += slip.getDouble("amount") + (balance == null ? 0 : balance);
            sums[1] += slip.getDouble("amount");
        }
        JSONArray list = new JSONArray();
        for (Map.Entry<String, double[]> row : rows.entrySet()) {
            String[] key = row.getKey().split("\\|");
            list.put(new JSONObject().put("name", key[0]).put("play_type", key[1])
                    .put("amount", row.getValue()[0]).put("unit", row.getValue()[1]));
        }
        return reply(200, "User report", list);
    }

    // ---- cash ----

    /** Records the request; a withdrawal within the balance is taken from it and paid out as cards. */
    JSONObject cashTransaction(JSONObject u, String type, long amount) {
        if (u == null || amount <= 0) {
            return reply(400, "The request is not valid", new JSONArray());
        }
        cashRequests.add(new JSONObject().put("user_id", u.get("id")).put("request_type", type).put("amount", amount)
                .put("created_at", LocalDateTime.now().format(TIME)));
        if (!"withdrawl".equals(type)) {
            return reply(200, "Your deposit request of " + amount + " has been sent to your agent", new JSONArray());
        }
        if (amount > u.getDouble("balance")) {
            return reply(400, "Your balance is not enough for a withdrawal of " + amount, new JSONArray());
        }
        u.put("balance", u.getDouble("balance") - amount);
        JSONArray cards = new JSONArray();
        long left = amount;
        for (int value : new int[]{5000, 1000, 500}) {
            for (; left >= value; left -= value) {
                cards.put(new JSONObject().put("amount", value).put("code", String.format("%04d %04d %04d %04d",
                        random.nextInt(10000), random.nextInt(10000), random.nextInt(10000), random.nextInt(10000))));
            }
        }
        return reply(200, "Withdrawal of " + amount + " done", cards);
    }

    // ---- helpers ----

    static JSONObject reply(int code, String message, Object data) {
        return new JSONObject().put("status", new JSONObject().put("code", code).put("message", message)).put("data", data);
    }

    static Map<String, String> parse(String query) {
        Map<String, String> params = new HashMap<>();
        if (query == null || query.isEmpty()) {
            return params;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            try {
                params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (IOException e) {
                throw new IllegalArgumentException(e);
            }
        }
        return params;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
