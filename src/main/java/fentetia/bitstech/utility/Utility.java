/*
 * Static helpers and app-wide state for the app. They cover network checks, bet-amount checks
 * against limits read through UserDAO, copying Match objects and tagging each copy as a gp or body
 * bet, and reading the stored user row. They also write and read logs through LogDAO, format text
 * and times, and encrypt strings to URL-safe Base64. Public static fields such as handiMatchList,
 * which getTotalAmount sums, hold state shared between screens. Each database helper builds a new
 * DAO per call and closes the cursors it opens; getUser and getUserInfo need a stored user row.
 */
package fentetia.bitstech.utility;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import fentetia.bitstech.database.LogDAO;
import fentetia.bitstech.database.UserDAO;
import fentetia.bitstech.model.AppLog;
import fentetia.bitstech.model.Match;
import fentetia.bitstech.model.Register;
import fentetia.bitstech.model.User;

public class Utility {

	/**
	 * Names of preference keys, kept as constants so every reader and writer uses the same
	 * spelling.
	 */
	public static String key_user_password  = "key_user_password"; 
	public static String key_is_logout      = "key_is_logout";
	
	public static String keyIPAddress       = "keyIPAddress";
	public static boolean status            = false;
	public static boolean logoutPref        = false;

	public static String web_ip             = "";
	public static String lang      			= "";
	public static String imei               = "";

	/**
	 * Shared, mutable placeholder User; any code holding this reference sees changes made
	 * elsewhere.
	 */
	public static User TempUser             = new User();
	public static List <Match> betMatchList = new ArrayList<>();

	/**
	 * Bets keyed by an Integer, so iteration follows ascending key order rather than insertion
	 * order.
	 */
	public static TreeMap<Integer, Match> MixBetTreeMap = new TreeMap <>();
	public static int mixPerLayCount = 0;

	/**
	 * Summed by getTotalAmount, so entries added here change that total immediately.
	 */
	public static List <Match> handiMatchList = new ArrayList<>();

	public static String Key;

	/**
	 * Converted with new String(...) in the platform charset and passed to Cipher.getInstance by
	 * encrypt and both decrypt methods.
	 */
	public static final byte[] CIPHER = new byte[] { 65, 69, 83, 47, 69, 67,
			66, 47, 80, 75, 67, 83, 53, 80, 97, 100, 100, 105, 110, 103 };

	/**
	 * Converted the same way and used as the algorithm name of every SecretKeySpec built here.
	 */
	public static final byte[] AES = new byte[] { 65, 69, 83 };

	public static final String ERROR = "Error";

	/**
	 * Numeric log type ids written by saveErrorLog, saveWarningLog and saveInfoLog: 0, 1 and 2.
	 */
	private static int error = 0;
	public static final String WARNING = "Warning";
	private static int warning = 1;
	public static final String INFO = "Info";
	private static int info = 2;

	public static int userID = 0;
	public static String avail_balance = "";


	/**
	 * Also returns true while a connection is still being set up; null active network info means
	 * offline.
	 */
	public static boolean isOnline(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		return netInfo != null && netInfo.isConnectedOrConnecting();
	}

	/**
	 * Checks only whether Wi-Fi is enabled, not whether it is connected.
	 */
	public static boolean isWifiOn(Context context) {
		WifiManager cm = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);

		return cm.isWifiEnabled();
	}

	/**
	 * Today's date in the device's default time zone.
	 */
	public static String getDate() {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date();

		return df.format(date);
	}

	/**
	 * Reads the first row of each limit cursor, so both limit queries must return at least one
	 * row. parseDouble throws on text that is not a number. Example: with min 1000 and max 50000,
	 * an amount of 500 shows the minimum alert and returns false, and 50000 returns true because
	 * both bounds are inclusive.
	 */
	public static boolean checkAmount(Context context, String amount) {
		UserDAO userDAO = new UserDAO(context);
		Cursor cursor = userDAO.getMinBetAmount();
		Cursor cursor1 = userDAO.getMaxBetAmount();
		cursor.moveToFirst();
		cursor1.moveToFirst();

		double minAmount = cursor.getDouble(cursor
				.getColumnIndexOrThrow(UserDAO.COL_MIN_BET_CREDIT));
		double maxAmount = cursor1.getDouble(cursor1
				.getColumnIndexOrThrow(UserDAO.COL_MAX_BET_CREDIT));
		cursor.close();
		cursor1.close();

		boolean checkState = false;

		double dAmount = Double.parseDouble(amount);

		if (dAmount < minAmount) {
			ViewUtility.showAlertDialog(context,
					"Minimum Bet Amount is " + minAmount
							+ ". The entered amount is less than Min Amount");
		}

		if (dAmount > maxAmount) {
			ViewUtility.showAlertDialog(context,
					"Maximum Bet Amount is " + maxAmount
							+ ". The entered amount is more than Maximun Amount");
		}

		if (dAmount >= minAmount && dAmount <= maxAmount) {
			checkState = true;
		}

		Log.i("Utility", "checkAmount():checkState=" + checkState);

		return checkState;

	}

	/**
	 * Builds a new Match from m's fields, but the bet team comes from the arguments. A team id of
	 * 0 or -1 marks a gp bet; any other id marks a body bet.
	 */
	public static Match setMatchWithBet(Match m, int betTeamId, String betTeam) {
		Match match = new Match();

		match.setSid(m.getSid());
		match.setTerm_id(m.getTerm_id());
		match.setLeague_id(m.getLeague_id());
		match.setSt_match_time(m.getSt_match_time());

		match.setLeague_eng_name(m.getLeague_eng_name());
		match.setLeague_myan_name(m.getLeague_myan_name());
		match.setHometeam_id(m.getHometeam_id());
		match.setHometeam_eng_name(m.getHometeam_eng_name());
		match.setHometeam_myan_name(m.getHometeam_myan_name());
		match.setAwayteam_id(m.getAwayteam_id());
		match.setAwayteam_eng_name(m.getAwayteam_eng_name());
		match.setAwayteam_myan_name(m.getAwayteam_myan_name());
		match.setHomegoal(m.getHomegoal());
		match.setAwaygoal(m.getAwaygoal());
		match.setBody_odd(m.getBody_odd());
		match.setBody_odd_unit(m.getBody_odd_unit());
		match.setGp_odd(m.getGp_odd());
		match.setGp_odd_unit(m.getGp_odd_unit());
		match.setIs_home_up(m.is_home_up());
		match.setIs_finish(m.is_finish());

		match.setBet_team_id(betTeamId);
		match.setBetteam(betTeam);

		match.setIs_only_paid_user(m.is_only_paid_user());

		if (match.getBet_team_id() == 0 || match.getBet_team_id() == -1) {
			match.setBetType("gp");
		} else {
			match.setBetType("body");
		}
		return match;
	}

	/**
	 * Same copy as setMatchWithBet, but it keeps m's own bet team and recomputes the bet type from
	 * its id.
	 */
	public static Match setMatch(Match m) {
		Match match = new Match();

		match.setSid(m.getSid());
		match.setTerm_id(m.getTerm_id());
		match.setLeague_id(m.getLeague_id());
		match.setSt_match_time(m.getSt_match_time());

		match.setLeague_eng_name(m.getLeague_eng_name());
		match.setLeague_myan_name(m.getLeague_myan_name());
		match.setHometeam_id(m.getHometeam_id());
		match.setHometeam_eng_name(m.getHometeam_eng_name());
		match.setHometeam_myan_name(m.getHometeam_myan_name());
		match.setAwayteam_id(m.getAwayteam_id());
		match.setAwayteam_eng_name(m.getAwayteam_eng_name());
		match.setAwayteam_myan_name(m.getAwayteam_myan_name());
		match.setHomegoal(m.getHomegoal());
		match.setAwaygoal(m.getAwaygoal());
		match.setBody_odd(m.getBody_odd());
		match.setBody_odd_unit(m.getBody_odd_unit());
		match.setGp_odd(m.getGp_odd());
		match.setGp_odd_unit(m.getGp_odd_unit());
		match.setIs_home_up(m.is_home_up());
		match.setIs_finish(m.is_finish());

		match.setBet_team_id(m.getBet_team_id());

		match.setBetteam(m.getBetteam());

		match.setIs_only_paid_user(m.is_only_paid_user());

		if (match.getBet_team_id() == 0 || match.getBet_team_id() == -1) {
			match.setBetType("gp");
		} else {
			match.setBetType("body");
		}

		return match;
	}

	public static double getTotalAmount() {
		double tAmount = 0;
		for (Match match : Utility.handiMatchList) {
			tAmount += match.getAmount();
		}
		return tAmount;

	}

	/**
	 * Moves to the first row only, so the list always holds one User. An empty user table leaves
	 * the cursor unpositioned, and the first getInt fails.
	 */
	public static List<User> getUserInfo(Context context) {

		List<User> userList = new ArrayList<>();
		User user;

		UserDAO userDAO = new UserDAO(context);

		Cursor userCursor = userDAO.getAllUser();

		userCursor.moveToFirst();

		boolean b;

		user = new User();
		user.setId(userCursor.getInt(userCursor
				.getColumnIndexOrThrow("_id")));
		user.setSid(userCursor.getInt(userCursor
				.getColumnIndexOrThrow("sid")));
		user.setUser_type_id(userCursor.getInt(userCursor
				.getColumnIndexOrThrow("user_type_id")));
		user.setUser_name(userCursor.getString(userCursor
				.getColumnIndexOrThrow("user_name")));
		user.setLogin_name(userCursor.getString(userCursor
				.getColumnIndexOrThrow("login_name")));
		user.setEmail(userCursor.getString(userCursor
				.getColumnIndexOrThrow("email")));
		user.setPhone(userCursor.getString(userCursor
				.getColumnIndexOrThrow("phone")));
		user.setAddress(userCursor.getString(userCursor
				.getColumnIndexOrThrow("address")));
		user.setCredit_unit(userCursor.getDouble(userCursor
				.getColumnIndexOrThrow("credit")));
		user.setBody_discount(userCursor.getDouble(userCursor
				.getColumnIndexOrThrow("body_discount")));
		user.setGp_discount(userCursor.getDouble(userCursor
				.getColumnIndexOrThrow("gp_discount")));
		user.setMin_bet_credit(userCursor.getDouble(userCursor
				.getColumnIndexOrThrow("min_bet_credit")));
		user.setMax_bet_credit(userCursor.getDouble(userCursor
				.getColumnIndexOrThrow("max_bet_credit")));
		user.setMax_bet_per_match(userCursor.getDouble(userCursor
				.getColumnIndexOrThrow("max_bet_per_match")));
		user.setAgent_name(userCursor.getString(userCursor
				.getColumnIndexOrThrow("agent_name")));
		user.setAgent_email(userCursor.getString(userCursor
				.getColumnIndexOrThrow("agent_email")));
		user.setAgent_phone(userCursor.getString(userCursor
				.getColumnIndexOrThrow("agent_phone")));
		user.setAgent_address(userCursor.getString(userCursor
				.getColumnIndexOrThrow("agent_address")));

		// The column holds 0 or non-zero, turned into a boolean by changeIntToBoolean.
		b = changeIntToBoolean(userCursor.getInt(userCursor
				.getColumnIndexOrThrow("is_first_time_login")));
		user.setIs_first_time_login(b);
		userList.add(user);

		userCursor.close();

		return userList;

	}

	/**
	 * Reads the same columns as getUserInfo, returning the single User instead of a one-element
	 * list.
	 */
	public static User getUser(Context context) {
		User user;

		UserDAO userDAO = new UserDAO(context);

		Cursor userCursor = userDAO.getAllUser();

		userCursor.moveToFirst();

		boolean b;

		user = new User();
		user.setId(userCursor.getInt(userCursor
				.getColumnIndexOrThrow("_id")));
		user.setSid(userCursor.getInt(userCursor
				.getColumnIndexOrThrow("sid")));
		user.setUser_type_id(userCursor.getInt(userCursor
				.getColumnIndexOrThrow("user_type_id")));
		user.setUser_name(userCursor.getString(userCursor
				.getColumnIndexOrThrow("user_name")));
		user.setLogin_name(userCursor.getString(userCursor
				.getColumnIndexOrThrow("login_name")));
		user.setEmail(userCursor.getString(userCursor
				.getColumnIndexOrThrow("email")));
		user.setPhone(userCursor.getString(userCursor
				.getColumnIndexOrThrow("phone")));
		user.setAddress(userCursor.getString(userCursor
				.getColumnIndexOrThrow("address")));
		user.setCredit_unit(userCursor.getDouble(userCursor
				.getColumnIndexOrThrow("credit")));
		user.setBody_discount(userCursor.getDouble(userCursor
				.getColumnIndexOrThrow("body_discount")));
		user.setGp_discount(userCursor.getDouble(userCursor
				.getColumnIndexOrThrow("gp_discount")));
		user.setMin_bet_credit(userCursor.getDouble(userCursor
				.getColumnIndexOrThrow("min_bet_credit")));
		user.setMax_bet_credit(userCursor.getDouble(userCursor
				.getColumnIndexOrThrow("max_bet_credit")));
		user.setMax_bet_per_match(userCursor.getDouble(userCursor
				.getColumnIndexOrThrow("max_bet_per_match")));
		user.setAgent_name(userCursor.getString(userCursor
				.getColumnIndexOrThrow("agent_name")));
		user.setAgent_email(userCursor.getString(userCursor
				.getColumnIndexOrThrow("agent_email")));
		user.setAgent_phone(userCursor.getString(userCursor
				.getColumnIndexOrThrow("agent_phone")));
		user.setAgent_address(userCursor.getString(userCursor
				.getColumnIndexOrThrow("agent_address")));

		b = changeIntToBoolean(userCursor.getInt(userCursor
				.getColumnIndexOrThrow("is_first_time_login")));
		user.setIs_first_time_login(b);

		userCursor.close();
		return user;

	}

	/**
	 * getMinAmout, getMaxAmout and getUserID each reopen the database through getUser on every
	 * call.
	 */
	public static double getMinAmout(Context context) {
		User user;

		user = getUser(context);

		return user.getMin_bet_credit();

	}

	public static double getMaxAmout(Context context) {
		User user;

		user = getUser(context);

		return user.getMax_bet_credit();

	}

	public static int getUserID(Context context) {
		User user;

		user = getUser(context);

		return user.getSid();

	}

	/**
	 * Example: getOdd(5, 80) returns "5(80)".
	 */
	public static String getOdd(int odd, int unit) {
		return String.valueOf(odd) + "(" + unit + ")";
	}

	/**
	 * Groups thousands with no decimals in the default locale, e.g. 1234567 becomes "1,234,567".
	 */
	public static String getCurrency(long price) {
		DecimalFormat format = new DecimalFormat("###,###");
		return format.format(price);
	}

	public static boolean changeIntToBoolean(int intValue) {

		boolean temp;

		if (intValue == 0) {

			temp = false;

		} else {

			temp = true;

		}

		return temp;

	}

	/**
	 * Capitalises each space-separated word and lowercases the rest, e.g. "hello WORLD" becomes
	 * "Hello World". The trailing space added after the last word is trimmed. An empty string has
	 * no space, so substring(0, 1) throws.
	 */
	public static String toFirstCharacherUpperCase(String sentence) {
		String firstLetterUpper = "";
		if (sentence.contains(" ")) {
			String[] words = sentence.split(" ");
			for (String word : words) {
				// Two spaces in a row, or a leading one, give an empty word, which is skipped.
				if (word.length() == 0) {
					continue;
				}
				String first = word.substring(0, 1);
				String remain = word.substring(1, word.length());
				firstLetterUpper = firstLetterUpper + first.toUpperCase()
						+ remain.toLowerCase() + " ";
			}
		} else {
			String first = sentence.substring(0, 1);
			String remain = sentence.substring(1, sentence.length());
			firstLetterUpper = first.toUpperCase() + remain.toLowerCase();
		}

		return firstLetterUpper.trim();
	}

	// Replaces Myanmar digits with ASCII digits; other characters are kept.
	public static String translateMMDigit(String input) {
		String output = "";

		for (char temp : input.toCharArray()) {

			switch (temp) {
			case '\u1040':
				temp = '0';
				break;
			case '\u1041':
				temp = '1';
				break;
			case '\u1042':
				temp = '2';
				break;
			case '\u1043':
				temp = '3';
				break;
			case '\u1044':
				temp = '4';
				break;
			case '\u1045':
				temp = '5';
				break;
			case '\u1046':
				temp = '6';
				break;
			case '\u1047':
				temp = '7';
				break;
			case '\u1048':
				temp = '8';
				break;
			case '\u1049':
				temp = '9';
				break;

			}

			output += temp;
		}

		return output;

	}

	/**
	 * Uppercases one character at a time using the default locale and joins the results.
	 */
	public static String convertAllToUpperCase(String str) {
		StringBuilder sb = new StringBuilder(str);
		String upper = "";
		for (int i = 0; i < sb.length(); i++) {
			String s = "" + sb.charAt(i);
			upper = upper + s.toUpperCase();
		}
		return upper;

	}

	/**
	 * The pattern has no date part, so the parsed instant falls on 1970-01-01 in the default time
	 * zone. With a UTC zone, "02:30 PM" gives 14*3600000 + 30*60000 = 52,200,000 ms. Unparseable
	 * text throws IllegalArgumentException.
	 */
	public static long ConvertTimeStringToTimeLong(String time) {

		SimpleDateFormat formatter = new SimpleDateFormat("hh:mm a");
		Date date = null;
		try {
			date = formatter.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
			throw new IllegalArgumentException("Not an hh:mm a time: " + time, e);
		}
		return date.getTime();
	}

	/**
	 * Stores the row with type id 0; logType is kept as free text alongside it.
	 */
	public static void saveErrorLog(Context context, String logType,
                                    String logDesc) {
		LogDAO logDAO = new LogDAO(context);

        AppLog log = new AppLog();
        log.setLog_type_id(error);
		log.setLog_type(logType);
		log.setLog_description(logDesc);

		logDAO.insertLog(log);
	}

	public static void saveWarningLog(Context context, String logType,
			String logDesc) {
		LogDAO logDAO = new LogDAO(context);

		AppLog log = new AppLog();
		log.setLog_type_id(warning);
		log.setLog_type(logType);
		log.setLog_description(logDesc);

		logDAO.insertLog(log);
	}

	public static void saveInfoLog(Context context, String logType,
			String logDesc) {
		LogDAO logDAO = new LogDAO(context);

		AppLog log = new AppLog();
		log.setLog_type_id(info);
		log.setLog_type(logType);
		log.setLog_description(logDesc);

		logDAO.insertLog(log);
	}

	/**
	 * Walks every log row in cursor order. Because i always equals the list size, add(i, ...)
	 * appends.
	 */
	public static List<AppLog> getAllEventList(Context context) {
		LogDAO logDAO = new LogDAO(context);
		Cursor cursor = logDAO.getAllLog();

		List<AppLog> appLogList = new ArrayList<>();
		if (cursor.moveToFirst()) {
			int i = 0;
			do {
				AppLog appLog = new AppLog();
				appLog.setLog_id(cursor.getInt(cursor
						.getColumnIndex("log_id")));
				appLog.setLog_type_id(cursor.getInt(cursor
						.getColumnIndex("log_type_id")));
				appLog.setLog_type(cursor.getString(cursor
						.getColumnIndex("log_type")));
				appLog.setLog_description(cursor.getString(cursor
						.getColumnIndex("log_description")));
				appLog.setLog_time(cursor.getLong(cursor
						.getColumnIndex("log_time")));
				appLogList.add(i, appLog);
				i++;

				cursor.moveToNext();

			} while (cursor.isAfterLast() != true);
		}
		cursor.close();
		return appLogList;
	}


	/**
	 * Inverse of ConvertTimeStringToTimeLong for the time of day: 52,200,000 ms in a UTC zone
	 * formats as "02:30 PM".
	 */
	public static String ConvertTimeLongToTimeString(long time) {
		SimpleDateFormat formatter = new SimpleDateFormat("hh:mm a");
		Date d = new Date(time);
		return formatter.format(d);

	}

	/**
	 * getDeviceId needs the phone-state permission; without it the platform throws
	 * SecurityException.
	 */
	public static String getSecureId(Context context)
	{
		TelephonyManager tMgr =(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		return tMgr.getDeviceId();
	}

	/**
	 * Returns null if any step throws, including a key length the algorithm rejects. The plaintext
	 * bytes use the platform charset, which decrypt(String, byte[]) also uses to rebuild the
	 * string, so the two round-trip with the same key.
	 */
	public static String encrypt(String strToEncrypt,
			byte[] key) {
		String encryptedBase64Str = null;
		try {
			Cipher cipher = Cipher.getInstance(new String(CIPHER));
			SecretKeySpec secretKey = new SecretKeySpec(key,
					new String(AES));
			cipher.init(Cipher.ENCRYPT_MODE, secretKey);
			encryptedBase64Str = encodeBase64URLSafeString(cipher
					.doFinal(strToEncrypt.getBytes()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return encryptedBase64Str;
	}

	/**
	 * URL_SAFE uses '-' and '_' instead of '+' and '/'. Without NO_WRAP, Android also adds line
	 * breaks to the output.
	 */
	private static String encodeBase64URLSafeString(byte[] binaryData) {
		return Base64.encodeToString(binaryData, Base64.URL_SAFE);
	}

	/**
	 * Reverses encrypt: decodes URL-safe Base64, then decrypts with the key. Returns null on any
	 * exception.
	 */
	public static String decrypt(String strToDecrypt, byte[] key) {
		try {
			Cipher cipher = Cipher.getInstance(new String(CIPHER));
			SecretKeySpec secretKey = new SecretKeySpec(key,
					new String(AES));
			cipher.init(Cipher.DECRYPT_MODE, secretKey);
			return new String(cipher.doFinal(Base64.decode(strToDecrypt, Base64.URL_SAFE)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}


	/**
	 * Any exception during cipher setup or decryption makes the method return null rather than a
	 * partial list.
	 */
	public static List<String> decrypt(List<Register> list, Context context) {
		List<String> decryptedList = new ArrayList<>();

		try {
			Cipher cipher = Cipher.getInstance(new String(CIPHER));
			int j=0;
			for (Register temp : list) {

				for(int i=0; i>=5;i++,i++){
					SecretKeySpec secretKey = new SecretKeySpec(temp.getReg_key().getBytes(),
							new String(AES));
					cipher.init(Cipher.DECRYPT_MODE, secretKey);
					decryptedList.add(i+1,
							new String(cipher.doFinal(Base64.decode(
									temp.getReg_imei_id(), Base64.URL_SAFE))));
				}

				j++;

			}

		} catch (Exception e) {
			e.printStackTrace();
			decryptedList = null;
		}
		return decryptedList;
	}


	/**
	 * Returns month/day, a newline, then h:mm a. If parsing fails, ldate stays 0, so the epoch
	 * instant in the default time zone is formatted instead of throwing.
	 */
	public static String changeToDateTime(String dateStr){


		SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		Date date;

		long ldate = 0;

		try {
			date = parser.parse(dateStr);
			ldate = date.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}

		SimpleDateFormat monthFormat = new SimpleDateFormat("MM");
		SimpleDateFormat dayFormat = new SimpleDateFormat("dd");
		SimpleDateFormat timeFormat = new SimpleDateFormat("h:mm a");
		
		String strMonth = monthFormat.format(new Date(ldate));
		String strDay = dayFormat.format(new Date(ldate));
		String strTime = timeFormat.format(new Date(ldate));

		String resultDate = strMonth +"/"+ strDay +"\n"+ strTime;

		return resultDate;
	}
	
	/**
	 * Same parsing and zero fallback as changeToDateTime, returning only the h:mm a part.
	 */
	public static String changeToHour(String dateStr) {
		SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		Date date;

		long ldate = 0;

		try {
			date = parser.parse(dateStr);
			ldate = date.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}


		SimpleDateFormat timeFormat = new SimpleDateFormat("h:mm a");

		String strTime = timeFormat.format(new Date(ldate));

		return strTime;
	}
		
	/**
	 * Expects "name @ yyyy-MM-dd HH:mm:ss". "Cup A @ ..." returns "Cup A -" followed by
	 * dd/MM/yyyy, because part 0 is not trimmed. A header without '@' throws
	 * ArrayIndexOutOfBoundsException, and a bad date falls back to the epoch.
	 */
	public static String splitMatchHeader(String header) {

		String[] sHeader = header.split("@");

		SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		Date date;

		long ldate = 0;

		try {
			date = parser.parse(sHeader[1].trim());
			ldate = date.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}

		SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");

		String strDate = dateFormat.format(new Date(ldate));

		return sHeader[0] + "-" + strDate;
	}

}
