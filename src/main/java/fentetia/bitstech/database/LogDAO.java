/*
 * Stores app log entries in the log table, each with a type id, a type text, a description and a
 * time in milliseconds. Each construction opens the database through BaseDAO and then deletes
 * entries older than four days. Entries are added through save or insertLog and read back through
 * getAllLog or getCursor; getCursor filters by type and text and sorts newest first. destroy
 * closes the database and the helper. After that, save, clean and deleteAll do nothing because
 * database is null.
 */
package fentetia.bitstech.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;
import android.util.Log;

import fentetia.bitstech.model.AppLog;
import fentetia.bitstech.utility.Utility;

public class LogDAO extends BaseDAO {

	public static final String TABLE_NAME = "log";
	public static final String COL_LOG_ID = "log_id";
	public static final String COL_LOG_TYPE_ID = "log_type_id";
	public static final String COL_LOG_TYPE = "log_type";
	public static final String COL_LOG_DESC = "log_description";
	public static final String COL_LOG_TIME = "log_time";

	static final String TAG = LogDAO.class.toString();

	final static String DEFAULT_SORT = "log_id DESC";
	final static String DEFAULT_LIMIT = "800";
	// 4 days
	final static long EVENT_CLEAN_UP_INTERVAL = 1000 * 60 * 60 * 24 * 4;

	public final String allColumns[] = {

	COL_LOG_ID, COL_LOG_TYPE_ID, COL_LOG_TYPE, COL_LOG_DESC, COL_LOG_TIME

	};

	public LogDAO(Context context) {

		super(context);
		// Clean-up runs on every construction, right after super has opened the database.
		clean();
	}

	private void close() {

		if (database != null) {

			database.close();
			database = null;
		}
	}

	/**
	 * Deletes log entries older than the clean-up interval.
	 */
	public void clean() {

		try {

			if (database != null) {

				long oldestTimestamp = System.currentTimeMillis()- EVENT_CLEAN_UP_INTERVAL;
				// Removes rows whose log_time is at or below now minus 345,600,000 ms, which is
				// four days; e.g. at now = 400,000,000 the cutoff is 54,400,000. Only a count
				// above zero is logged through Utility.saveInfoLog.
				int row = database.delete(TABLE_NAME, COL_LOG_TIME	+ "<=" + oldestTimestamp, null);
				if (row > 0) {
					Utility.saveInfoLog(context, "EventManager",
							"Auto Clean up has completed, no of events deleted:"+ row);
				}
			}

		} catch (Exception ex) {

			// Any exception is logged rather than thrown, so a failed clean-up does not stop
			// construction.
			Log.e(TAG, "clean has encountered Exception:" + ex.getMessage(), ex);
		}

	}

	/**
	 * Empties the table with no where clause, and does nothing once destroy has set database to
	 * null.
	 */
	public void deleteAll() {

		if (database != null) {

			database.delete(TABLE_NAME, null, null);
		}
	}

	/**
	 * The database is closed before the helper is released, and afterwards both fields are null.
	 */
	public void destroy() {

		 close();
		 dbHelper.close();
		 dbHelper = null;
	}

	public Cursor getCursor(String filterString, boolean showError,
			boolean showInfo, boolean showWarning) {

		Cursor cursor = null;
		try {

			// Each disabled type adds an exclusion joined by AND, with the type ids that
			// Utility.save*Log writes: 0 error, 1 warning, 2 info. With every flag on and no
			// filter, the selection is empty and all rows match.
			StringBuilder statement = new StringBuilder();
			String[] selectionArgs = null;

			// Example: showError false, showInfo true, showWarning false and filter "net" build
			// "log_type_id != 0  AND (log_type_id != 1 ) AND (log_type LIKE ? OR log_description
			// LIKE ?)" with both arguments "%net%".
			if (!showError) {
				statement.append(COL_LOG_TYPE_ID + " != 0 ");
			}

			if (!showInfo) {

				if (statement.length() != 0) {
					statement.append(" AND ");
				}
				statement.append("(" + COL_LOG_TYPE_ID + " != 2 )");

			}

			if (!showWarning) {

				if (statement.length() != 0) {
					statement.append(" AND ");
				}
				statement.append("(" + COL_LOG_TYPE_ID + " != 1 )");

			}

			if (!TextUtils.isEmpty(filterString)) {

				if (statement.length() != 0) {
					statement.append(" AND ");
				}

				statement.append("(" + COL_LOG_TYPE + " LIKE ? OR " + COL_LOG_DESC + " LIKE ?)");
				// The filter is passed as a bound argument wrapped in % for a substring match on
				// both the log type and its description.
				String pattern = "%" + filterString + "%";
				selectionArgs = new String[] { pattern, pattern };

			}

			// Results use DEFAULT_SORT, newest log_id first. The cursor stays null if the query
			// throws, since the exception is only logged.
			cursor = database.query(TABLE_NAME, allColumns,
					statement.toString(), selectionArgs, null, null, DEFAULT_SORT);

		} catch (Exception ex) {

			Log.e(TAG, "getCursor Exception:" + ex.getMessage(), ex);
		}
		return cursor;
	}

	
	
	public Cursor getAllLog() {
		String sql = "SELECT * FROM log " + " ORDER BY log_id DESC";
		Log.i(TAG, sql);
		Cursor result = null;
		try {
			result = database.rawQuery(sql, null);
			Log.i(TAG, "result=" + result.getCount());
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Returns false when the database is closed or when insert gives a row id of 0 or below, as it
	 * gives -1 on failure. The level is stored as the type id.
	 */
	public boolean save(int level, String tag, String message) {
		boolean result = false;
		if (database == null) {
			return result;
		}
		ContentValues values = new ContentValues();
		values.put(COL_LOG_TYPE_ID, level);
		values.put(COL_LOG_TYPE, tag);
		values.put(COL_LOG_DESC, message);
		values.put(COL_LOG_TIME, System.currentTimeMillis());

		if (database.insert(TABLE_NAME, null, values) <= 0) {
			Log.e(TAG, "add events insert has failed");

		} else {
			result = true;
		}

		return result;

	}

	/**
	 * Returns the new row id, -1 from insert, or 0 when SQLiteException is caught. The time is set
	 * here, not taken from the AppLog.
	 */
	public long insertLog(AppLog log) {
		long result = 0;
		ContentValues values = new ContentValues();
		values.put(LogDAO.COL_LOG_TYPE_ID, log.getLog_type_id());
		values.put(LogDAO.COL_LOG_TYPE, log.getLog_type());
		values.put(LogDAO.COL_LOG_DESC, log.getLog_description());
		values.put(LogDAO.COL_LOG_TIME, System.currentTimeMillis());
		try {
			result = database.insert(LogDAO.TABLE_NAME, null, values);
		} catch (SQLiteException e) {
			e.printStackTrace();
		}

		return result;
	}
	
}
