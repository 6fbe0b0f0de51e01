/*
 * Creates and migrates the app's local SQLite database "obandapp.db" at schema version 15. It
 * holds the user profile, step, sleep and diet records, their settings, device links, daily
 * statistics, alarms, sport reminders and friends. SQLiteOpenHelper chooses the hook: onCreate
 * builds all twelve tables on a fresh install, and onUpgrade walks version steps forward from the
 * stored version. onDowngrade routes into onUpgrade, whose first branch drops the tables and
 * rebuilds them through onCreate. A static initializer also prepares a "belbedor" folder on
 * external storage when the class loads, and no table declares a key or constraint.
 */
package com.belbedor.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

import com.belbedor.context.AppLog;

import java.io.File;

public final class DbHelper extends SQLiteOpenHelper {

	/**
	 * Path of the app folder on external storage, ending in a slash; it stays null when external
	 * storage is not mounted at class-load time.
	 */
	private static String storageDir;
	
	static {
		// Runs once when the class is first loaded, before any helper is constructed; any
		// exception is caught and logged, so a storage problem cannot stop the class from loading
		// or the database from opening.
		try {

			if (Environment.getExternalStorageState().equals(
					android.os.Environment.MEDIA_MOUNTED)) {
				storageDir = Environment.getExternalStorageDirectory()
						.toString();
			}

			// The null/empty check covers the unmounted case, where storageDir was never assigned.
			// Example: a storage root of /storage/emulated/0 becomes
			// /storage/emulated/0/belbedor/.
			if (storageDir != null && !storageDir.equals("")) {
				storageDir = storageDir+"/belbedor/";

					File file = new File(storageDir);
					if (!file.exists()) {
						// mkdir creates only the last path segment, which is enough here because
						// its parent is the storage root just reported as mounted.
						file.mkdir();
					}

			}

		} catch (Exception e) {
			Log.e("DBHelper", e.getMessage(), e);
		}

	}

	/**
	 * SQLiteOpenHelper compares 15 with the version stored in the file: a missing database runs
	 * onCreate, a lower version runs onUpgrade and a higher one runs onDowngrade. A schema change
	 * needs this number raised, a new step in onUpgrade and the same change in onCreate.
	 */
	public DbHelper(Context context) {
		super(context, "obandapp.db", null,
				15);
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		Log.v("DBHelper", "onCreate");

		// user is the only table created without IF NOT EXISTS, so onCreate works only where it is
		// absent; the downgrade branch ensures this by dropping it first. SQLite does not enforce
		// the varchar(800) length, and numbers such as weight or height are stored as text.
		db.execSQL("create table user ( "
                                      + "id  varchar(800)  ,"
                                      + "user_id  varchar(800)  ,"
                                      + "name  varchar(800)  ,"
                                      + "password  varchar(800)  ,"
                                      + "mobile  varchar(800)  ,"
                                      + "email  varchar(800)  ,"
                                      + "agerange  varchar(800)  ,"
                                      + "weight  varchar(800)  ,"
                                      + "height  varchar(800)  ,"
                                      + "sex  varchar(800)  ,"
                                      + "status  varchar(800)  ,"
                                      + "level  varchar(800)  ,"
                                      + "device_id  varchar(800)  ,"
                                      + "token  varchar(800)  ,"
                                      + "remark  varchar(800)  ,"
                                      + "create_user  varchar(800)  ,"
                                      + "create_time  varchar(800)  ,"
                                      + "last_update_user  varchar(800)  ,"
                                      + "last_update_time  varchar(800)  ,"
                                      + "stepdistance  varchar(800)  ,"
									  + "logo  varchar(800)   "
                                      + ") ");

		// Columns with DEFAULT CURRENT_TIMESTAMP are filled by SQLite with UTC text like
		// YYYY-MM-DD HH:MM:SS when an insert omits them; item_date has no default and has to be
		// supplied by the writer.
		db.execSQL("create table if not exists  step_item ( "
		+ "id  text  ," 
		+ "user  text  ," 
		+ "item_date  timestamp  ," 
		+ "hour  integer  ,"  
		+ "step_count  integer  ,"  
		+ "is_upload  boolean  ," 
		+ "calorie  text  ,"
		+ "create_time  timestamp DEFAULT CURRENT_TIMESTAMP  ,"
		+ "last_updated_time  timestamp DEFAULT CURRENT_TIMESTAMP   " +
		  ") ");

		db.execSQL("create table if not exists   sleep_item ( "
		+ "id  text  ," 
		+ "user  text  ," 
		+ "item_date  timestamp  ," 
		+ "start_mins  integer  ,"  
		+ "end_mins  integer  ,"  
		+ "sleep_value  integer  ,"  
		+ "is_upload  boolean  ," 
		+ "created_time  timestamp DEFAULT CURRENT_TIMESTAMP  ,"
		+ "last_updated_time  timestamp DEFAULT CURRENT_TIMESTAMP   " +
		  ") ");

		db.execSQL("create table if not exists   diet_item ( "
		+ "id  text  ," 
		+ "user  text  ," 
		+ "item_date  timestamp  ," 
		+ "hour  integer  ,"  
		+ "calories_count  integer  ,"  
		+ "is_upload  boolean  ," 
		+ "created_time  timestamp DEFAULT CURRENT_TIMESTAMP  ,"
		+ "last_updated_time  timestamp DEFAULT CURRENT_TIMESTAMP   " +
		  ") ");

		db.execSQL("create table if not exists  diet_setting ( "
		+ "id  text  ," 
		+ "user_id  text  ," 
		+ "value  text  ,"  
		+ "setup_time  timestamp DEFAULT CURRENT_TIMESTAMP  ,"
		+ "type  text  ,"
		+ "created_time  timestamp DEFAULT CURRENT_TIMESTAMP  ,"
		+ "last_updated_time  timestamp DEFAULT CURRENT_TIMESTAMP   " +
		  ") ");

	
		db.execSQL("create table if not exists  sleep_setting ( "
		+ "id  text  ," 
		+ "user_id  text  ," 
		+ "start_time  integer  ,"  
		+ "end_time  integer  ,"
		+ "setup_time  timestamp DEFAULT CURRENT_TIMESTAMP  ,"
		+ "type  text  ,"
		+ "isopen  integer  ,"
		+ "created_time  timestamp DEFAULT CURRENT_TIMESTAMP  ,"
		+ "last_updated_time  timestamp DEFAULT CURRENT_TIMESTAMP   " +
		  ") ");

		db.execSQL("create table if not exists  sports_setting ( "
		+ "id  text  ," 
		+ "user_id  text  ," 
		+ "value  text  ,"
		+ "setup_time  timestamp DEFAULT CURRENT_TIMESTAMP  ,"
		+ "type  text  ," 
		+ "created_time  timestamp DEFAULT CURRENT_TIMESTAMP  ,"
		+ "last_updated_time  timestamp DEFAULT CURRENT_TIMESTAMP   " +
		  ") ");

        db.execSQL("create table if not exists  user_device ( "
        + "id  text  ,"
        + "user_id  text  ,"
        + "device_code  text  ,"
        + "created_time  timestamp DEFAULT CURRENT_TIMESTAMP  ,"
        + "last_updated_time  timestamp DEFAULT CURRENT_TIMESTAMP   " +
        ") ");

        // data_statistical has no id column, so at the schema level its rows are told apart only
        // by item_date and user_id.
        db.execSQL("create table if not exists  data_statistical ( "
        + "item_date  timestamp DEFAULT CURRENT_TIMESTAMP  ,"
        + "sport  integer  ,"
        + "sleep  integer  ,"
        + "diet  integer  ,"
        + "depth  integer  ,"
        + "calorie  integer  ,"
        + "user_id  text  ,"
        + "create_time  timestamp DEFAULT CURRENT_TIMESTAMP  ,"
        + "last_update_time  timestamp DEFAULT CURRENT_TIMESTAMP   " +
        ") ");

        // repeat is last here, the same position the 13 step's ALTER TABLE gives it, so fresh and
        // upgraded alarm_clock tables share column order.
        db.execSQL("create table if not exists  alarm_clock ( "
        + "id  text  ,"
        + "hour  integer  ,"
        + "min  integer  ,"
        + "isopen  integer  ,"
        + "user_id  text  ,"
        + "created_time  timestamp DEFAULT CURRENT_TIMESTAMP  ,"
        + "last_updated_time  timestamp DEFAULT CURRENT_TIMESTAMP "
        + ", repeat text  " +
         ") ");

        // Here repeat precedes created_time, while upgraded databases get it appended last by the
        // 14 step, so only reads by column name see the same layout.
        db.execSQL("create table if not exists  sport_remind ( "
        + "id  text  ,"
        + "start_hour  integer  ,"
        + "start_min  integer  ,"
        + "end_hour  integer  ,"
        + "end_min  integer  ,"
        + "isopen  integer  ,"
        + "spacing  integer  ,"
        + "user_id  text  ,"
        + "repeat text  ,"
        + "created_time  timestamp DEFAULT CURRENT_TIMESTAMP  ,"
        + "last_updated_time  timestamp DEFAULT CURRENT_TIMESTAMP   " +
        ") ");

        // user_id follows logo here, whereas upgraded databases receive it as the last column from
        // the 12 step.
        db.execSQL("create table if not exists  friends ( "
        + "id  text  ,"
        + "fgroup  text  ,"
        + "name  text  ,"
        + "email  text  ,"
        + "mobile  text  ,"
        + "sex  text  ,"
        + "weight  text  ,"
        + "height  text  ,"
        + "agerange  text  ,"
		 + "logo  text  ,"
        + "user_id  text  ,"
        + "totalstep  text  ,"
        + "maxstep  text  ,"
        + "maxstep_date  text  ,"
        + "create_time  timestamp DEFAULT CURRENT_TIMESTAMP  ,"
        + "last_update_time  timestamp DEFAULT CURRENT_TIMESTAMP   " +
        ") ");

	}

	/**
	 * Passes the versions through unchanged, so onUpgrade sees oldVersion greater than newVersion
	 * and takes its drop-and-rebuild branch.
	 */
	@Override
	public final void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		onUpgrade(db, oldVersion, newVersion);
	}

	/**
	 * Drops and recreates all tables on a downgrade; otherwise applies the
	 * schema changes step by step, starting from the old version.
	 */
	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {
		AppLog.debug("jason_log", "databaseversion old:" + oldVersion
				+ " new Version:" + newVersion);
		// Downgrade branch: every table is dropped inside a transaction, so all stored data is
		// lost, and onCreate then rebuilds the current layout. Since a downgrade to 15 means
		// oldVersion is at least 16, none of the step checks below match afterwards.
		if (oldVersion > newVersion) {
			db.beginTransaction();
			db.execSQL("DROP TABLE IF EXISTS user;");
			db.execSQL("DROP TABLE IF EXISTS step_item ;");
			db.execSQL("DROP TABLE IF EXISTS sleep_item;");
			db.execSQL("DROP TABLE IF EXISTS diet_item;");
			db.execSQL("DROP TABLE IF EXISTS sleep_setting;");
			db.execSQL("DROP TABLE IF EXISTS diet_setting;");
			db.execSQL("DROP TABLE IF EXISTS sports_setting;");
            db.execSQL("DROP TABLE IF EXISTS user_device;");
            db.execSQL("DROP TABLE IF EXISTS alarm_clock;");
            db.execSQL("DROP TABLE IF EXISTS sport_remind;");
            db.execSQL("DROP TABLE IF EXISTS data_statistical;");
			db.execSQL("DROP TABLE IF EXISTS friends;");

			db.setTransactionSuccessful();
			db.endTransaction();
			// onCreate runs after endTransaction and succeeds only because the drops above removed
			// the user table, which it creates without IF NOT EXISTS.
			onCreate(db);
		}

		// The steps form a cascade: each block bumps oldVersion so the next if also runs, carrying
		// the database forward one version at a time. Example: stored version 12 runs the 12, 13
		// and 14 blocks, adding friends.user_id, alarm_clock.repeat and sport_remind.repeat;
		// stored version 10 runs all five blocks.
		if(oldVersion == 10){
			db.execSQL("ALTER TABLE [sleep_setting] ADD  isopen integer ");
			oldVersion = 11;

            // alarm_clock and sport_remind are created without repeat, which the 13 and 14 blocks
            // add later in the same pass; IF NOT EXISTS leaves an existing table as it is.
            db.execSQL("create table if not exists  alarm_clock ( "
                    + "id  text  ,"
                    + "hour  integer  ,"
                    + "min  integer  ,"
                    + "isopen  integer  ,"
                    + "user_id  text  ,"
                    + "created_time  timestamp DEFAULT CURRENT_TIMESTAMP  ,"
                    + "last_updated_time  timestamp DEFAULT CURRENT_TIMESTAMP " +
                     ") ");

            db.execSQL("create table if not exists  sport_remind ( "
                    + "id  text  ,"
                    + "start_hour  integer  ,"
                    + "start_min  integer  ,"
                    + "end_hour  integer  ,"
                    + "end_min  integer  ,"
                    + "isopen  integer  ,"
                    + "spacing  integer  ,"
                    + "user_id  text  ,"
                    + "created_time  timestamp DEFAULT CURRENT_TIMESTAMP  ,"
                    + "last_updated_time  timestamp DEFAULT CURRENT_TIMESTAMP   " +
                    ") ");
            db.execSQL("create table if not exists  data_statistical ( "
                    + "item_date  timestamp DEFAULT CURRENT_TIMESTAMP  ,"
                    + "sport  integer  ,"
                    + "sleep  integer  ,"
                    + "diet  integer  ,"
                    + "depth  integer  ,"
                    + "calorie  integer  ,"
                    + "user_id  text  ,"
                    + "create_time  timestamp DEFAULT CURRENT_TIMESTAMP  ,"
                    + "last_update_time  timestamp DEFAULT CURRENT_TIMESTAMP   " +
                    ") ");
		}

		if(oldVersion == 11){
			// friends is created without user_id because the 12 block that follows appends it.
			db.execSQL("create table if not exists  friends ( "
					+ "id  text  ,"
					+ "fgroup  text  ,"
					+ "name  text  ,"
					+ "email  text  ,"
					+ "mobile  text  ,"
					+ "sex  text  ,"
					+ "weight  text  ,"
					+ "height  text  ,"
					+ "agerange  text  ,"
					+ "logo  text  ,"
					+ "totalstep  text  ,"
					+ "maxstep  text  ,"
					+ "maxstep_date  text  ,"
					+ "create_time  timestamp DEFAULT CURRENT_TIMESTAMP  ,"
					+ "last_update_time  timestamp DEFAULT CURRENT_TIMESTAMP   " +
					") ");
			oldVersion = 12;
		}
		if(oldVersion == 12){
			db.execSQL("ALTER TABLE [friends] ADD  user_id text ");
			oldVersion = 13;
		}
		if(oldVersion == 13){
			db.execSQL("ALTER TABLE [alarm_clock] ADD  repeat text ");
			oldVersion = 14;
		}
		// Final step up to version 15; it does not bump oldVersion because no later step exists,
		// so a future version needs its own block after this one.
		if(oldVersion == 14){
			db.execSQL("ALTER TABLE [sport_remind] ADD  repeat text ");
		}
	}
}
