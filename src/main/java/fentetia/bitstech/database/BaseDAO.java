/*
 * Sets up one SQLite connection for the data access classes in this package. Each instance opens a
 * writable database through BaseSqliteOpenHelper and keeps it in protected fields for subclasses.
 * Static helpers work on a fixed database file path. They check for the file, copy a bundled asset
 * of the same name into place, and copy the database file out to external storage.
 */
package fentetia.bitstech.database;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;

public class BaseDAO  {

	 protected BaseSqliteOpenHelper dbHelper;
	 protected SQLiteDatabase database;
	 
	 /**
	  * Static, so each new instance replaces the context seen by every instance and by the static
	  * methods.
	  */
	 static Context context ;
	 public static String DB_PATH = "/data/data/goldenball.wechoice.main/databases/";
	 public static String DB_Name = "soccer_bet";
	 static String tag = "_BaseDao_";
	 
	public BaseDAO(Context context) {

		this.context = context;
		dbHelper = new BaseSqliteOpenHelper(context);
		// getWritableDatabase opens or creates the database here, so subclass constructors can use
		// database right after super.
		database = dbHelper.getWritableDatabase();
		
	}

	/**
	 * Creates DB_PATH first, which copyDatabase needs because FileOutputStream does not create
	 * missing parent directories, then reports whether the database file exists.
	 */
	public static boolean checkDatabase() {
		
		File file=new File(DB_PATH);
		file.mkdirs();
		File fileDb=new File(DB_PATH+DB_Name);
		return fileDb.exists();
		}
		
			// copy the bundled database from assets to DB_PATH
	public static void copyDatabase(Context context){
		// The copy runs in chunks of 1024 bytes until read returns -1 at the end of the asset; an
		// IOException is only printed.
		byte[] buffer = new byte[1024];
		OutputStream myOutputStream;
		try {
				AssetManager assetManager = context.getResources()
				.getAssets();
				InputStream myInputStream = assetManager.open(DB_Name);
				myOutputStream = new FileOutputStream(DB_PATH+DB_Name);
				int length;
				while((length=myInputStream.read(buffer))>0){
					myOutputStream.write(buffer,0,length);
				}
				myOutputStream.close();
				myOutputStream.flush();
				myInputStream.close();
		} catch (IOException e) {
				e.printStackTrace();
			}
	}

	public static void exportDatabase(Context context, String fName){
		File sd = Environment.getExternalStorageDirectory();
		File data = Environment.getDataDirectory();
		FileChannel source = null;
		FileChannel destination = null;
		String currentDBPath = "/data/goldenball.wechoice.main/databases/"
				+ DB_Name;
		// The backup goes into a soccerBet folder under external storage with the given file name,
		// and the folder is created if missing. A file already there with that name is overwritten
		// by the FileOutputStream.
		String backupDBPath = "/soccerBet/"+fName;
		File currentDB = new File(data, currentDBPath);
		File backupDB = new File(sd, backupDBPath);
		try {
			String fullPath = Environment.getExternalStorageDirectory().getPath()+"/soccerBet/";
			Log.i(tag, fullPath);
			File dir = new File(fullPath);
			if (!dir.exists()) {
				dir.mkdirs();
				Log.i(tag, dir.mkdir()+"");
			}
			source = new FileInputStream(currentDB).getChannel();
			destination = new FileOutputStream(backupDB).getChannel();
			// Copies source.size() bytes into the backup file, starting at its position 0.
			destination.transferFrom(source, 0, source.size());
			source.close();
			destination.close();
			// Shown only when the whole copy succeeds; an IOException is printed and a failure
			// toast appears.
			Toast.makeText(context, "DB Backuped!", Toast.LENGTH_LONG).show();
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(context, "DB Backup failed!", Toast.LENGTH_LONG).show();
		}
	}
}
