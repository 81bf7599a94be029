/*
 * Stores teams, each with a sid and English and Myanmar names, in the teams table and logs each
 * SQL statement. Both reads return cursors left before the first row, so callers must move them
 * before reading. Inserts return the new row id.
 */
package fentetia.bitstech.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import fentetia.bitstech.model.Team;

public class TeamDAO extends BaseDAO {
    public static final String TAG = "TeamDAO";
    public static final String TABLE_NAME = "teams";
    /*
     * Column Names
     * */
    public static final String COL_TEAM_ID = "_id";
    public static final String COL_TEAM_SID = "sid";
    public static final String COL_ENG_NAME = "eng_name";
    public static final String COL_MYAN_NAME = "myan_name";

    public TeamDAO(Context context) {
        super(context);
    }

    /**
     * Unlike the MatchDAO lookups, this cursor is not moved to the first row. It is null only if
     * the query threw, and the caller closes it.
     */
    public Cursor getTeamById(int teamId) {
        Cursor c = null;
        String strSQL = "SELECT * FROM " + TABLE_NAME +
                " where " + COL_TEAM_ID + "=" + teamId;
        Log.i(TAG, strSQL);
        try {
            c = database.rawQuery(strSQL, null);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return c;
    }

    public Cursor getAllTeam() {
        Cursor c = null;
        // Highest _id first.
        String strSQL = "SELECT * FROM " + TABLE_NAME + "  ORDER BY _id DESC";
        Log.i(TAG, strSQL);
        try {

            c=  database.rawQuery(strSQL, null);
            // Calling getCount here runs the query at once so the row count can be logged.
            Log.i(TAG,"result="+c.getCount());

        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return c;
    }

    /**
     * Nothing here checks for an existing sid, so inserting the same team twice adds a second row
     * unless a table constraint rejects it, in which case insert returns -1.
     */
    public long insertTeam(Team team) {
        long result = 0;

        ContentValues values = new ContentValues();

        values.put(COL_TEAM_SID, team.getSid());
        values.put(COL_ENG_NAME, team.getEng_name());
        values.put(COL_MYAN_NAME, team.getMyan_name());


        try {
            Log.i(TAG, "insert Team...");
            Log.i(TAG, "" + values.toString());
            result = database.insert(TABLE_NAME, null, values);
            Log.i(TAG, "result=" + result);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }

        return result;
    }

}
