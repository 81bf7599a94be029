/*
 * Reads the leagues table through the connection opened by BaseDAO and returns raw cursors. It
 * also writes entries into the log table, using LogDAO's table and column names. Each method
 * catches SQLiteException, prints it and returns its starting value instead of a result.
 */
package fentetia.bitstech.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import fentetia.bitstech.model.AppLog;

public class LeagueDAO  extends BaseDAO {
	
	public static final String TABLE_NAME = "leagues";
	public static final String COL_LEAGUE_ID = "_id";
	public static final String COL_LEAGUE_SID = "sid";
	public static final String COL_LEAGUE_ENG_NAME = "eng_name";
	public static final String COL_LEAGUE_MYAN_NAME = "myan_name";
	
	public static final String TAG = "LeagueDAO";
	
	public LeagueDAO(Context context) {
		super(context);
	}

	/**
	 * The int id is joined into the SQL text. The cursor is null if the query throws
	 * SQLiteException, and the method does not close it, so the caller must.
	 */
	public Cursor getLeagueById(int id){
		String sql = "SELECT * FROM leagues where _id="+id;
		 Log.i(TAG, sql);
		 Cursor result =null;
		 try{
			 result = database.rawQuery(sql, null);
		 }catch(SQLiteException e){
			 e.printStackTrace();
		 }
		return result;
	}

	public Cursor getAllLeague(){
		// Rows come back with the highest _id first.
		String sql = "SELECT * FROM leagues "+" ORDER BY _id DESC";
		Log.i(TAG, sql);
		 Cursor result =null;
		 try{
			 result = database.rawQuery(sql, null);
			 Log.i(TAG, "result="+result.getCount());
		 }catch(SQLiteException e){
			 e.printStackTrace();
		 }
		return result;
	}
	
	/**
	 * Builds the row from the LogDAO column names and inserts it into the log table; it returns
	 * the row id, -1 from insert, or 0 when SQLiteException is caught.
	 */
	public long insertLog(AppLog log){
		long result=0;
		ContentValues values = new ContentValues();
		values.put(LogDAO.COL_LOG_TYPE_ID, log.getLog_type_id());
		values.put(LogDAO.COL_LOG_TYPE, log.getLog_type());
		values.put(LogDAO.COL_LOG_DESC, log.getLog_description());
		// The time is taken at insert in milliseconds, not from the AppLog.
		values.put(LogDAO.COL_LOG_TIME, System.currentTimeMillis());
		 try{
			 Log.i(TAG, "insert applog...");
			 Log.i(TAG, ""+values.toString());
			 result = database.insert(LogDAO.TABLE_NAME, null, values);
			 Log.i(TAG, "result="+result);
		 }catch(SQLiteException e){
			 e.printStackTrace();
		 }
		
		return result;
	}
	
}
