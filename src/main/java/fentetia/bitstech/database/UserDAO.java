/*
 * Reads and writes rows of the local SQLite users table through the database handle inherited from
 * BaseDAO. The query methods return a raw Cursor, or null when the query throws, so callers must
 * check for null and close any Cursor they get. insertUser and updateUser map a User onto the same
 * set of columns. updateUser finds existing rows by login name rather than by _id, so a user is
 * inserted once and later updated under an unchanged login name. generateTable only writes table
 * names to the log.
 */
package fentetia.bitstech.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import java.util.ArrayList;

import fentetia.bitstech.model.User;

public class UserDAO extends BaseDAO {

    public static final String tag = "UserDAO";

    public static final String TABLE_NAME = "users";

    /**
     * Row key; getAllUser sorts on it in descending order, so the highest _id comes first.
     */
    public static final String COL_ID                      = "_id";
    public static final String COL_SID                     = "sid";

    public static final String COL_USER_NAME               = "user_name";
    /**
     * Lookup key: getUserByName filters on it and updateUser uses it as its WHERE clause.
     */
    public static final String COL_LOGIN_NAME              = "login_name";
    public static final String COL_USER_TYPE_ID            = "user_type_id";
    public static final String COL_CREDIT                  = "credit";
    public static final String COL_EMAIL                   = "email";
    public static final String COL_PHONE                   = "phone";
    public static final String COL_ADDRESS                 = "address";

    public static final String COL_BODY_DISCOUNT           = "body_discount";
    public static final String COL_GP_DISCOUNT             = "gp_discount";
    public static final String COL_MIN_BET_CREDIT          = "min_bet_credit";
    public static final String COL_MAX_BET_CREDIT          = "max_bet_credit";
    public static final String COL_MAX_BET_PER_MATCH       = "max_bet_per_match";

    public static final String COL_AGENT_NAME              = "agent_name";
    public static final String COL_AGENT_EMAIL             = "agent_email";
    public static final String COL_AGENT_PHONE             = "agent_phone";
    public static final String COL_AGENT_ADDRESS           = "agent_address";
    public static final String COL_IS_FIRST_TIME_LOGIN     = "is_first_time_login";

    /**
     * Device registration columns; insertUser and updateUser both write the literal "test" into
     * all four.
     */
    public static final String COL_REG_IMEI_ID             = "reg_imei_id";
    public static final String COL_REG_IMSI_ID             = "reg_imsi_id";
    public static final String COL_ANDROID_ID              = "reg_android_id";
    public static final String COL_SERIAL_ID               = "reg_serial_id";

    public UserDAO(Context context) {
        super(context);
    }

    /**
     * Returns every column of every user row, highest _id first. On SQLiteException the stack
     * trace is printed and null is returned instead of a Cursor; the caller owns any non-null
     * result and must close it.
     */
    public Cursor getAllUser() {

        Cursor result = null;
        String sql = "SELECT * FROM " + TABLE_NAME + "  ORDER BY " + COL_ID + " DESC";

        Log.i(tag, sql);
        try {
            result = database.rawQuery(sql, null);
            Log.i(tag, "result=" + result.getCount());
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns a one-column Cursor with min_bet_credit from every row, with no aggregation and no
     * ORDER BY. With several users the caller has to pick a row, and row order is whatever SQLite
     * produces.
     */
    public Cursor getMinBetAmount() {

        Cursor result = null;
        String sql = "SELECT " + COL_MIN_BET_CREDIT + " FROM " + TABLE_NAME ;

        Log.i(tag, sql);
        try {
            result = database.rawQuery(sql, null);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Same shape as getMinBetAmount but for max_bet_credit; this one also logs the row count.
     */
    public Cursor getMaxBetAmount() {

        Cursor result = null;
        String sql = "SELECT " + COL_MAX_BET_CREDIT + " FROM " + TABLE_NAME ;

        Log.i(tag, sql);
        try {
            result = database.rawQuery(sql, null);
            Log.i(tag, "result=" + result.getCount());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Matches the login name exactly through a bound argument, so quotes in the name need no
     * escaping. String.valueOf turns a null argument into the text "null", which is then compared
     * as that text rather than as SQL NULL.
     */
    public Cursor getUserByName(String login_name) {
        Cursor result = null;
        String sql = "SELECT * FROM " + TABLE_NAME + " WHERE " + COL_LOGIN_NAME + "=?;";
        try {
            result = database.rawQuery(sql, new String[]{String.valueOf(login_name)});
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Adds a new row from the user and returns its row ID. SQLiteDatabase.insert reports its own
     * failures as -1, so 0 comes back only when an SQLiteException escapes the call. Nothing here
     * checks for an existing login name, so whether a second insert for the same user is refused
     * depends on the table's constraints.
     */
    public long insertUser(User user) {

        long result = 0;
        ContentValues cv = new ContentValues();
        cv.put(COL_SID              ,user.getSid());
        cv.put(COL_USER_NAME        ,user.getUser_name());
        cv.put(COL_LOGIN_NAME       ,user.getLogin_name());
        cv.put(COL_USER_TYPE_ID     ,user.getUser_type_id());
        cv.put(COL_CREDIT           ,user.getCredit_unit());
        cv.put(COL_EMAIL            ,user.getEmail());
        cv.put(COL_PHONE            ,user.getPhone());
        cv.put(COL_ADDRESS          ,user.getAddress());

        cv.put(COL_BODY_DISCOUNT    ,user.getBody_discount());
        cv.put(COL_GP_DISCOUNT      ,user.getGp_discount());
        cv.put(COL_MIN_BET_CREDIT   ,user.getMin_bet_credit());
        cv.put(COL_MAX_BET_CREDIT   ,user.getMax_bet_credit());
        cv.put(COL_MAX_BET_PER_MATCH,user.getMax_bet_per_match());
        cv.put(COL_AGENT_NAME       ,user.getAgent_name());
        cv.put(COL_AGENT_EMAIL      ,user.getAgent_email());
        cv.put(COL_AGENT_PHONE      ,user.getAgent_phone());
        cv.put(COL_AGENT_ADDRESS    ,user.getAgent_address());
        cv.put(COL_IS_FIRST_TIME_LOGIN,user.is_first_time_login());

        cv.put(COL_REG_IMEI_ID      ,"test");
        cv.put(COL_REG_IMSI_ID      ,"test");
        cv.put(COL_SERIAL_ID        ,"test");
        cv.put(COL_ANDROID_ID       ,"test");

        try {
            Log.i(tag, "insert Users...");
            Log.i(tag, "Values=" + cv.toString());

            Log.i(tag, "database=" + database.getPath());
            result = database.insert(TABLE_NAME, null, cv);
            Log.i(tag, "result=" + result);

        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Overwrites every mapped column of the rows whose login_name equals the user's, and returns
     * the number of rows changed. A result of 0 means either that no row matched, in which case
     * nothing is inserted, or that an SQLiteException was caught; the return value cannot tell
     * these apart.
     */
    public long updateUser(User user) {
        long result = 0;
        ContentValues cv = new ContentValues();

        // Keep this list in step with insertUser: a column left out here keeps its earlier value
        // on update.
        cv.put(COL_SID              ,user.getSid());
        cv.put(COL_USER_NAME        ,user.getUser_name());
        cv.put(COL_LOGIN_NAME       ,user.getLogin_name());
        cv.put(COL_USER_TYPE_ID     ,user.getUser_type_id());
        cv.put(COL_CREDIT           ,user.getCredit_unit());
        cv.put(COL_EMAIL            ,user.getEmail());
        cv.put(COL_PHONE            ,user.getPhone());
        cv.put(COL_ADDRESS          ,user.getAddress());

        cv.put(COL_BODY_DISCOUNT    ,user.getBody_discount());
        cv.put(COL_GP_DISCOUNT      ,user.getGp_discount());
        cv.put(COL_MIN_BET_CREDIT   ,user.getMin_bet_credit());
        cv.put(COL_MAX_BET_CREDIT   ,user.getMax_bet_credit());
        cv.put(COL_MAX_BET_PER_MATCH,user.getMax_bet_per_match());
        cv.put(COL_AGENT_NAME       ,user.getAgent_name());
        cv.put(COL_AGENT_EMAIL      ,user.getAgent_email());
        cv.put(COL_AGENT_PHONE      ,user.getAgent_phone());
        cv.put(COL_AGENT_ADDRESS    ,user.getAgent_address());
        cv.put(COL_IS_FIRST_TIME_LOGIN,user.is_first_time_login());

        cv.put(COL_REG_IMEI_ID      ,"test");
        cv.put(COL_REG_IMSI_ID      ,"test");
        cv.put(COL_SERIAL_ID        ,"test");
        cv.put(COL_ANDROID_ID       ,"test");

        try {
            Log.i(tag, "update Users...");
            result = database.update(TABLE_NAME, cv, COL_LOGIN_NAME + "=?", new String[]{String.valueOf(user.getLogin_name())});
            Log.i(tag, "result=" + result);

        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Only logs the name of each table in sqlite_master; tableList is built but never returned.
     */
    public void generateTable() {
        ArrayList<String> tableList;
        tableList = new ArrayList();
        // Runs without a try block, so unlike the other methods an SQLiteException here reaches
        // the caller.
        Cursor c = database.rawQuery( "SELECT name FROM sqlite_master WHERE type='table'", null);
        int cnt = 0;
        if(c.moveToFirst()){
            while ( !c.isAfterLast() ) {
                tableList.add( c.getString( c.getColumnIndex("name")) );
                // cnt is the index of the name just added, so get(cnt) logs the current row's
                // name.
                Log.i("Table",tableList.get(cnt).toString());
                cnt++;
                c.moveToNext();
            }
        }
        c.close();
    }

}
