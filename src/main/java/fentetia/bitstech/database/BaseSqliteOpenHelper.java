/*
 * Opens the app's SQLite database under BaseDAO.DB_Name. When the database is first created, it
 * runs one CREATE TABLE statement each for the user, log, match, team, league and register tables.
 * Column names come from the DAO constants, so renaming one there changes the schema built here.
 * An upgrade re-runs the same statements, which only add tables that are missing.
 */
package fentetia.bitstech.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the app's local database, BaseDAO.DB_Name, and creates the tables the DAOs read and write.
 */
public class BaseSqliteOpenHelper extends SQLiteOpenHelper {

    /**
     * SQLiteOpenHelper compares this number with the version stored in the file, and raising it
     * makes the next open call onUpgrade.
     */
    static final int DB_VERSION = 1;

    /**
     * Every statement uses IF NOT EXISTS, so running the array over a database that already has
     * some of the tables skips them instead of failing. Each table has an autoincrement id, and
     * five of the six also have a separate SID column. Flags such as first-login, home-up,
     * only-paid-user and finish are stored as INTEGER.
     */
    static final String[] CREATE_TABLES = {
            "CREATE TABLE IF NOT EXISTS " + UserDAO.TABLE_NAME + " (" + UserDAO.COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + UserDAO.COL_SID + " INTEGER, " + UserDAO.COL_USER_NAME + " TEXT, " + UserDAO.COL_LOGIN_NAME + " TEXT, "
                    + UserDAO.COL_USER_TYPE_ID + " INTEGER, " + UserDAO.COL_CREDIT + " REAL, " + UserDAO.COL_EMAIL + " TEXT, "
                    + UserDAO.COL_PHONE + " TEXT, " + UserDAO.COL_ADDRESS + " TEXT, " + UserDAO.COL_BODY_DISCOUNT + " REAL, "
                    + UserDAO.COL_GP_DISCOUNT + " REAL, " + UserDAO.COL_MIN_BET_CREDIT + " REAL, " + UserDAO.COL_MAX_BET_CREDIT + " REAL, "
                    + UserDAO.COL_MAX_BET_PER_MATCH + " REAL, " + UserDAO.COL_AGENT_NAME + " TEXT, " + UserDAO.COL_AGENT_EMAIL + " TEXT, "
                    + UserDAO.COL_AGENT_PHONE + " TEXT, " + UserDAO.COL_AGENT_ADDRESS + " TEXT, " + UserDAO.COL_IS_FIRST_TIME_LOGIN + " INTEGER, "
                    + UserDAO.COL_REG_IMEI_ID + " TEXT, " + UserDAO.COL_REG_IMSI_ID + " TEXT, " + UserDAO.COL_ANDROID_ID + " TEXT, "
                    + UserDAO.COL_SERIAL_ID + " TEXT)",
            "CREATE TABLE IF NOT EXISTS " + LogDAO.TABLE_NAME + " (" + LogDAO.COL_LOG_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + LogDAO.COL_LOG_TYPE_ID + " INTEGER, " + LogDAO.COL_LOG_TYPE + " TEXT, " + LogDAO.COL_LOG_DESC + " TEXT, "
                    + LogDAO.COL_LOG_TIME + " INTEGER)",
            "CREATE TABLE IF NOT EXISTS " + MatchDAO.TABLE_NAME + " (" + MatchDAO.COL_MATCH_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + MatchDAO.COL_MATCH_SID + " INTEGER, " + MatchDAO.COL_ST_MATCH_TIME + " TEXT, " + MatchDAO.COL_MATCH_TIME + " TEXT, "
                    + MatchDAO.COL_TERM_ID + " INTEGER, " + MatchDAO.COL_LEAGUE_ID + " INTEGER, " + MatchDAO.COL_HOMETEAM_ID + " INTEGER, "
                    + MatchDAO.COL_AWAYTEAM_ID + " INTEGER, " + MatchDAO.COL_HOMEGOAL + " INTEGER, " + MatchDAO.COL_AWAYGOAL + " INTEGER, "
                    + MatchDAO.COL_BODY_ODD + " INTEGER, " + MatchDAO.COL_BODY_ODD_UNIT + " INTEGER, " + MatchDAO.COL_GP_ODD + " INTEGER, "
                    + MatchDAO.COL_GP_ODD_UNIT + " INTEGER, " + MatchDAO.COL_IS_HOME_UP + " INTEGER, " + MatchDAO.COL_IS_ONLY_PAID_USER + " INTEGER, "
                    + MatchDAO.COL_IS_FINISH + " INTEGER, " + MatchDAO.COL_HOMETEAM_ENG_NAME + " TEXT, " + MatchDAO.COL_AWAYTEAM_ENG_NAME + " TEXT, "
                    + MatchDAO.COL_HOMETEAM_MYAN_NAME + " TEXT, " + MatchDAO.COL_AWAYTEAM_MYAN_NAME + " TEXT, " + MatchDAO.COL_LEAGUE_ENG_NAME + " TEXT, "
                    + MatchDAO.COL_LEAGUE_MYAN_NAME + " TEXT)",
            "CREATE TABLE IF NOT EXISTS " + TeamDAO.TABLE_NAME + " (" + TeamDAO.COL_TEAM_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + TeamDAO.COL_TEAM_SID + " INTEGER, " + TeamDAO.COL_ENG_NAME + " TEXT, " + TeamDAO.COL_MYAN_NAME + " TEXT)",
            "CREATE TABLE IF NOT EXISTS " + LeagueDAO.TABLE_NAME + " (" + LeagueDAO.COL_LEAGUE_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + LeagueDAO.COL_LEAGUE_SID + " INTEGER, " + LeagueDAO.COL_LEAGUE_ENG_NAME + " TEXT, "
                    + LeagueDAO.COL_LEAGUE_MYAN_NAME + " TEXT)",
            "CREATE TABLE IF NOT EXISTS " + RegisterDAO.TABLE_NAME + " (" + RegisterDAO.COL_REG_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + RegisterDAO.COL_REG_IMEI_ID + " TEXT, " + RegisterDAO.COL_REG_IMSI_ID + " TEXT, " + RegisterDAO.COL_REG_SERIAL_ID + " TEXT, "
                    + RegisterDAO.COL_REG_ANDROID_ID + " TEXT, " + RegisterDAO.COL_REG_Key + " TEXT)"
    };

    public BaseSqliteOpenHelper(Context context) {
        // A null factory gives the default cursors. The file is only opened or created on the
        // first call to getReadableDatabase or getWritableDatabase.
        super(context, BaseDAO.DB_Name, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Statements run in array order, but none refers to another table, so the order does not
        // affect creation.
        for (String sql : CREATE_TABLES) {
            db.execSQL(sql);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Existing tables keep their columns. A column later added to a statement above reaches
        // only databases where that table is created fresh.
        onCreate(db);
    }
}
