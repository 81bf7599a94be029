/*
 * Keeps registration details for the device in the Register table: four identifier strings and a
 * key. getRegisterInfo reads all rows, addRegisterInfo appends one, and deleteRegisterInfo clears
 * the table, so replacing the record means deleting before adding.
 */
package fentetia.bitstech.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;

public class RegisterDAO extends BaseDAO{

	
	
	public static final String TAG = "RegisterDAO";
	public static final String TABLE_NAME="Register";
	
	/*
	 * Register Column Name
	 * */
	public static final String COL_REG_ID="_id";
	public static final String COL_REG_IMEI_ID="reg_imei_id";
	public static final String COL_REG_IMSI_ID="reg_imsi_id";
	public static final String COL_REG_SERIAL_ID="reg_serial_id";
	public static final String COL_REG_ANDROID_ID="reg_android_id";
	public static final String COL_REG_Key="reg_key";
	
	
	public RegisterDAO(Context context) {
		super(context);
	}
	
	
	/*****************************
	 * Get Register Information
	 * ***************************/
	public Cursor getRegisterInfo()
	{
		// Returns all Register rows, positioned on the first row when any exist, or null if the
		// query threw. The caller owns the cursor and closes it.
		Cursor c= null;
		String strSQL="SELECT * FROM " + TABLE_NAME +  ";";
		try
		{
			c=database.rawQuery(strSQL, null);
			
		}catch(SQLiteException e)
		{
			e.printStackTrace();
		}
		
		if(c!=null && c.getCount()>0)
		{
			c.moveToFirst();
		}
		
		return c;		
	}
	
	/*****************************
	 * Add Register Information
	 * ***************************/
	public long addRegisterInfo(String imei,String imsi,
								String serial,String android,
								String key)
	{
		// Each call inserts a new row with no check for an existing one, so two calls without a
		// delete in between leave two rows. Returns the new row id, -1 from a failed insert, or 0
		// if an SQLiteException escapes.
		long result=0;
		
		ContentValues c=new ContentValues();
		c.put(COL_REG_IMEI_ID, imei);
		c.put(COL_REG_IMSI_ID, imsi);
		c.put(COL_REG_SERIAL_ID, serial);
		c.put(COL_REG_ANDROID_ID, android);
		c.put(COL_REG_Key, key);
		try
		{
			result=database.insert(TABLE_NAME, null, c);
						
		}catch(SQLiteException e)
		{
			e.printStackTrace();
		}
		return result;
	}
	
	
	/**********************************
	 * 		Delete register table
	 * ********************************/
	public long deleteRegisterInfo()
	{
		// Deletes with no WHERE clause, emptying the table; result stays 0 when the delete throws.
		long result=0l;
		
		try
		{
			result=database.delete(TABLE_NAME, null, null);
			
		}catch(SQLiteException e)
		{
			e.printStackTrace();
		}
			
		return result;
	}

}
