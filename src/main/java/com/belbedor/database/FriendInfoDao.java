/*
 * Keeps the app's local SQLite rows for users, settings, sport, sleep and diet records, alarms,
 * sport reminders and friends, all through static methods that share one DbHelper. Every read goes
 * through query with a RowReader that turns each cursor row into a bean. Most writes go through
 * save, which updates the row with the same id and inserts one when none matched. Dates are stored
 * as text in the TIME pattern and read back with the same pattern, which lets SQL date() compare
 * them by day.
 */
package com.belbedor.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.belbedor.bean.AlarmClockItem;
import com.belbedor.bean.DietItem;
import com.belbedor.bean.DietSetting;
import com.belbedor.bean.FriendInfo;
import com.belbedor.bean.SleepItem;
import com.belbedor.bean.SleepSetting;
import com.belbedor.bean.SportItem;
import com.belbedor.bean.SportRemindItem;
import com.belbedor.bean.SportSetting;
import com.belbedor.bean.User;
import com.belbedor.obandapp.BelbedorApplication;
import com.belbedor.utils.ConvertUtils;
import com.belbedor.utils.PrefsUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * The local store over DbHelper. Its methods are static; an instance opens the database for the
 * application, and callers reach the same methods through it.
 */
public class FriendInfoDao {

	/**
	 * The one pattern for every stored date column: time writes it and date parses it, so stored
	 * text always reads back.
	 */
	private static final String TIME = "yyyy-MM-dd HH:mm:ss";
	/**
	 * The application context the current helper was built for; open compares against it to decide
	 * whether to rebuild.
	 */
	private static Context appContext;
	/**
	 * Shared by all calls; it stays null until open runs, either from the constructor or from db
	 * on first use.
	 */
	private static DbHelper helper;

	/**
	 * Creating an instance only opens the shared helper, and the static methods work with or
	 * without one.
	 */
	public FriendInfoDao(Context context) {
		open(context);
	}

	/**
	 * Opens the helper lazily from the application's context when nothing has opened it yet. It
	 * shares the class lock with open, so two threads cannot each build a helper at the same
	 * moment.
	 */
	private static synchronized SQLiteDatabase db() {
		if (helper == null)
			open(BelbedorApplication.getContext());
		// SQLiteOpenHelper keeps the database it opened, so later calls get the same connection
		// back.
		return helper.getWritableDatabase();
	}

	private static synchronized void open(Context context) {
		// Turning an Activity into its application context makes a helper built from an Activity
		// and one built from the Application compare as equal.
		Context app = context.getApplicationContext();
		// A new helper is built only on first use or when a different application context arrives.
		if (helper == null || appContext != app) {
			appContext = app;
			helper = new DbHelper(app);
		}
	}

	public static User getUser(String id) {
		// Finds the user by id; no matching row gives null, and with several rows the first one
		// returned wins.
		List<User> users = query(USER_ROW, "select * from user where id=?", id);
		return users.isEmpty() ? null : users.get(0);
	}

	public static User findById(String id) {
		return getUser(id);
	}

	/**
	 * Writes the profile columns through save, so a known id is overwritten in place and a new id
	 * is inserted.
	 */
	public static void saveUser(User user) {
		ContentValues v = new ContentValues();
		v.put("id", user.getId());
		v.put("name", user.getUserName());
		v.put("mobile", user.getMobile());
		v.put("email", user.getEmail());
		v.put("agerange", user.getAgeRange());
		v.put("weight", user.getWeight());
		v.put("height", user.getHeight());
		v.put("sex", user.getSex());
		v.put("token", user.getToken());
		v.put("stepdistance", user.getStepDistance());
		v.put("logo", user.getLogo());
		save("user", v);
	}

	public static void updateUser(User user) {
		saveUser(user);
	}

	public static void update(User user) {
		saveUser(user);
	}

	/** Removes every row the user left on this device. */
	public static void deleteUserData(String userId) {
		// Deletes everything the user left on this device, one statement per table, without a
		// transaction.
		SQLiteDatabase db = db();
		String[] args = { userId };
		db.delete("user", "id=?", args);
		// The record tables name the owner column user, while the settings and the other tables
		// use user_id, which is why there are two loops.
		for (String table : new String[] { "step_item", "sleep_item", "diet_item" })
			db.delete(table, "user=?", args);
		for (String table : new String[] { "diet_setting", "sleep_setting", "sports_setting", "user_device",
				"data_statistical", "alarm_clock", "sport_remind", "friends" })
			db.delete(table, "user_id=?", args);
	}

	/**
	 * Goes through the shared six-column save, the same layout that diet settings use.
	 */
	public static void saveSportSetting(SportSetting setting) {
		save("sports_setting", setting.getId(), setting.getUserId(), setting.getValue(), setting.getType(),
				setting.getSetupTime(), setting.getCreateTime());
	}

	/** The value of the user's newest step target, or null. */
	public static String getStepTarget(String userId) {
		// Reads only the value column of the newest target row. Sorting the setup_time text gives
		// time order because the TIME pattern is fixed-width with the most significant field
		// first, and a null setup_time sorts last in descending order.
		List<String> values = query(new RowReader<String>() {
			@Override
			public String read(Cursor c) {
				return str(c, "value");
			}
		},
				"select value from sports_setting where user_id=? and type=? order by setup_time desc limit 1", userId,
				"target");
		return values.isEmpty() ? null : values.get(0);
	}

	public static void saveDietSetting(DietSetting setting) {
		save("diet_setting", setting.getId(), setting.getUserId(), setting.getValue(), setting.getType(),
				setting.getSetupTime(), setting.getCreateTime());
	}

	/**
	 * Serves both sport and diet settings, whose tables share these column names; a null date is
	 * stored as null.
	 */
	private static void save(String table, String id, String userId, String value, String type, Date setupTime,
			Date createTime) {
		ContentValues v = new ContentValues();
		v.put("id", id);
		v.put("user_id", userId);
		v.put("value", value);
		v.put("type", type);
		v.put("setup_time", time(setupTime));
		v.put("created_time", time(createTime));
		save(table, v);
	}

	public static void saveSleepSetting(SleepSetting setting) {
		ContentValues v = new ContentValues();
		v.put("id", setting.getId());
		v.put("user_id", setting.getUserId());
		v.put("start_time", setting.getStartTime());
		v.put("end_time", setting.getEndTime());
		v.put("isopen", setting.getIsOpen());
		v.put("type", setting.getType());
		v.put("setup_time", time(setting.getSetupTime()));
		v.put("created_time", time(setting.getCreateTime()));
		save("sleep_setting", v);
	}

	public static void deleteSportSettings(String userId) {
		db().delete("sports_setting", "user_id=?", new String[] { userId });
	}

	public static void deleteDietSettings(String userId) {
		db().delete("diet_setting", "user_id=?", new String[] { userId });
	}

	public static void deleteSleepSettings(String userId) {
		db().delete("sleep_setting", "user_id=?", new String[] { userId });
	}

	/** The newest sleep setting made on or before the given day, or null. */
	public static SleepSetting getSleepSetting(Date day, String userId) {
		// date(setup_time) cuts the stored text down to yyyy-MM-dd, so a setting made at 23:59 on
		// the given day qualifies, while one made on the next day does not.
		List<SleepSetting> settings = query(new RowReader<SleepSetting>() {
			@Override
			public SleepSetting read(Cursor c) {
				SleepSetting s = new SleepSetting();
				s.setId(str(c, "id"));
				s.setUserId(str(c, "user_id"));
				s.setStartTime(num(c, "start_time"));
				s.setEndTime(num(c, "end_time"));
				s.setIsOpen(num(c, "isopen"));
				s.setType(str(c, "type"));
				s.setSetupTime(date(c, "setup_time"));
				s.setCreateTime(date(c, "created_time"));
				return s;
			}
		}, "select * from sleep_setting where user_id=? and date(setup_time)<=? order by setup_time desc limit 1",
				userId, ConvertUtils.formatDate(day, "yyyy-MM-dd"));
		return settings.isEmpty() ? null : settings.get(0);
	}

	/**
	 * Matches every row whose item_date falls on the given day, whatever its time, and orders them
	 * by hour.
	 */
	public static List<DietItem> getDietItems(Date day, String userId) {
		return query(DIET_ROW, "select * from diet_item where user=? and date(item_date)=? order by hour", userId,
				ConvertUtils.formatDate(day, "yyyy-MM-dd"));
	}

	/** The user's diet rows not uploaded yet. */
	public static List<DietItem> getDietItemsToUpload(String userId) {
		// is_upload=0 picks the rows saved with the flag false, because SQLite stores a Boolean
		// from ContentValues as 0 or 1 and DIET_ROW reads 1 back as true.
		return query(DIET_ROW, "select * from diet_item where user=? and is_upload=0 order by item_date, hour", userId);
	}

	public static void saveDietItem(DietItem item) {
		// The missing id is written back into the caller's object, so saving the same object again
		// updates its row instead of adding another.
		if (TextUtils.isEmpty(item.getId()))
			item.setId(UUID.randomUUID().toString());
		ContentValues v = new ContentValues();
		v.put("id", item.getId());
		v.put("user", item.getUserId());
		v.put("item_date", time(item.getItemDate()));
		v.put("hour", item.getHour());
		v.put("calories_count", item.getCaloriesCount());
		v.put("is_upload", item.isUpload());
		save("diet_item", v);
	}

	/** A new item gets an id, so saving it again later updates its row. */
	public static void saveSleepItem(SleepItem item) {
		if (TextUtils.isEmpty(item.getId()))
			item.setId(UUID.randomUUID().toString());
		ContentValues v = new ContentValues();
		v.put("id", item.getId());
		v.put("user", item.getUserId());
		v.put("item_date", time(item.getItemDate()));
		v.put("start_mins", item.getStartMinutes());
		v.put("end_mins", item.getEndMinutes());
		v.put("sleep_value", item.getSleepValue());
		v.put("is_upload", item.isUpload());
		save("sleep_item", v);
	}

	/** The user's sleep rows not uploaded yet. */
	public static List<SleepItem> getSleepItemsToUpload(String userId) {
		// Ordered by day and then by start minute.
		return query(SLEEP_ROW, "select * from sleep_item where user=? and is_upload=0 order by item_date, start_mins", userId);
	}

	public static List<SportItem> getSportItems(Date day, String userId) {
		return query(SPORT_ROW, "select * from step_item where user=? and date(item_date)=? order by hour", userId,
				ConvertUtils.formatDate(day, "yyyy-MM-dd"));
	}

	/** The user's sport rows not uploaded yet. */
	public static List<SportItem> getSportItemsToUpload(String userId) {
		return query(SPORT_ROW, "select * from step_item where user=? and is_upload=0 order by item_date, hour", userId);
	}

	/** One row per user, time (a record's 15-minute slot) and hour: a record sent again replaces its row. */
	public static void saveSportItem(SportItem item) {
		if (TextUtils.isEmpty(item.getId()))
			item.setId(UUID.randomUUID().toString());
		ContentValues v = new ContentValues();
		v.put("id", item.getId());
		v.put("user", item.getUserId());
		v.put("item_date", time(item.getItemDate()));
		v.put("hour", item.getHour());
		v.put("step_count", item.getStepCount());
		v.put("calorie", item.getCalorie());
		v.put("is_upload", item.isUpload());
		SQLiteDatabase db = db();
		// Removes any row with the same user, item_date text and hour first, so the slot keeps one
		// row even when the incoming item carries a fresh UUID. This must run before save, or it
		// would delete the row just written.
		db.delete("step_item", "user=? and item_date=? and hour=?",
				new String[] { item.getUserId(), v.getAsString("item_date"), String.valueOf(item.getHour()) });
		save("step_item", v);
	}

	public static List<AlarmClockItem> getAlarmClocks(String userId) {
		// There is no order by clause, so alarms come back in whatever order SQLite returns them.
		return query(new RowReader<AlarmClockItem>() {
			@Override
			public AlarmClockItem read(Cursor c) {
				AlarmClockItem item = new AlarmClockItem();
				item.setId(str(c, "id"));
				item.setUserId(str(c, "user_id"));
				item.setHour(num(c, "hour"));
				item.setMin(num(c, "min"));
				item.setIsOpen(num(c, "isopen"));
				item.setRepeat(str(c, "repeat"));
				item.setCreateTime(date(c, "created_time"));
				item.setLastUpdateTime(date(c, "last_updated_time"));
				return item;
			}
		}, "select * from alarm_clock where user_id=?", userId);
	}

	public static List<AlarmClockItem> queryAlarms(String userId) {
		return getAlarmClocks(userId);
	}

	/** Gives the alarm its id, so a later save updates it. */
	public static void insertAlarm(AlarmClockItem item) {
		// Always replaces the id, even one that was already set, so each call adds a new row
		// through the insert branch of save.
		item.setId(UUID.randomUUID().toString());
		updateAlarm(item);
	}

	/**
	 * Writes by id through save, and an id with no row is inserted, which lets insertAlarm reuse
	 * this method.
	 */
	public static void updateAlarm(AlarmClockItem item) {
		ContentValues v = new ContentValues();
		v.put("id", item.getId());
		v.put("user_id", item.getUserId());
		v.put("hour", item.getHour());
		v.put("min", item.getMin());
		v.put("isopen", item.getIsOpen());
		v.put("repeat", item.getRepeat());
		v.put("created_time", time(item.getCreateTime()));
		v.put("last_updated_time", time(item.getLastUpdateTime()));
		save("alarm_clock", v);
	}

	public static void deleteAlarm(AlarmClockItem item) {
		// Matches on id alone, whichever user owns the row.
		db().delete("alarm_clock", "id=?", new String[] { item.getId() });
	}

	/**
	 * Maps every reminder row of the user, in no set order.
	 */
	public static List<SportRemindItem> getSportReminds(String userId) {
		return query(new RowReader<SportRemindItem>() {
			@Override
			public SportRemindItem read(Cursor c) {
				SportRemindItem item = new SportRemindItem();
				item.setId(str(c, "id"));
				item.setUserId(str(c, "user_id"));
				item.setStartHour(num(c, "start_hour"));
				item.setStartMin(num(c, "start_min"));
				item.setEndHour(num(c, "end_hour"));
				item.setEndMin(num(c, "end_min"));
				item.setIsOpen(num(c, "isopen"));
				item.setSpacing(num(c, "spacing"));
				item.setRepeat(str(c, "repeat"));
				return item;
			}
		}, "select * from sport_remind where user_id=?", userId);
	}

	public static void deleteAll() {
		// Clears the friends rows of every user, not only the signed-in one.
		db().delete("friends", null, null);
	}

	public static void insert(FriendInfo info) {
		ContentValues v = new ContentValues();
		v.put("id", info.getId());
		v.put("fgroup", info.getFgroup());
		v.put("name", info.getName());
		v.put("email", info.getEmail());
		v.put("mobile", info.getMobile());
		v.put("sex", info.getSex());
		v.put("weight", info.getWeight());
		v.put("height", info.getHeight());
		v.put("agerange", info.getAgeRange());
		v.put("logo", info.getLogo());
		v.put("user_id", info.getUserId());
		v.put("totalstep", info.getTotalStep());
		v.put("maxstep", info.getMaxStep());
		v.put("maxstep_date", info.getMaxStepDate());
		// Always inserts and never updates by id as save does; SQLiteDatabase.insert returns -1
		// instead of throwing when a row is refused.
		db().insert("friends", null, v);
	}

	public static List<FriendInfo> load(String userId) {
		return query(FRIEND_ROW, "select * from friends where user_id=?", userId);
	}

	/**
	 * Among the signed-in user's friends, mode 1 matches the key within the mobile number, mode 0
	 * within the name or email.
	 */
	public static List<FriendInfo> search(String key, int mode) {
		// The key goes into the LIKE pattern unchanged, so a % or _ inside it acts as a wildcard;
		// for example, the key abc becomes %abc%. SQLite's LIKE ignores case for ASCII letters.
		String like = "%" + key + "%";
		// The user comes from the saved currentuserid preference, not from a parameter, so the
		// search covers only the signed-in user's friends.
		String userId = PrefsUtils.getString(BelbedorApplication.getContext(), "currentuserid");
		// Any mode other than 1 falls through to the name and email search.
		if (mode == 1)
			return query(FRIEND_ROW, "select * from friends where user_id=? and mobile like ?", userId, like);
		return query(FRIEND_ROW, "select * from friends where user_id=? and (name like ? or email like ?)",
				userId, like, like);
	}

	/**
	 * Column names match the keys saveUser writes, and a missing column throws through
	 * getColumnIndexOrThrow.
	 */
	private static final RowReader<User> USER_ROW = new RowReader<User>() {
		@Override
		public User read(Cursor c) {
			User user = new User();
			user.setId(str(c, "id"));
			user.setUserName(str(c, "name"));
			user.setMobile(str(c, "mobile"));
			user.setEmail(str(c, "email"));
			user.setAgeRange(str(c, "agerange"));
			user.setWeight(str(c, "weight"));
			user.setHeight(str(c, "height"));
			user.setSex(str(c, "sex"));
			user.setToken(str(c, "token"));
			user.setStepDistance(str(c, "stepdistance"));
			user.setLogo(str(c, "logo"));
			return user;
		}
	};

	private static final RowReader<FriendInfo> FRIEND_ROW = new RowReader<FriendInfo>() {
		@Override
		public FriendInfo read(Cursor c) {
			FriendInfo info = new FriendInfo();
			info.setId(str(c, "id"));
			info.setFgroup(str(c, "fgroup"));
			info.setName(str(c, "name"));
			info.setEmail(str(c, "email"));
			info.setMobile(str(c, "mobile"));
			info.setSex(str(c, "sex"));
			info.setWeight(str(c, "weight"));
			info.setHeight(str(c, "height"));
			info.setAgeRange(str(c, "agerange"));
			info.setLogo(str(c, "logo"));
			info.setUserId(str(c, "user_id"));
			info.setTotalStep(str(c, "totalstep"));
			info.setMaxStep(str(c, "maxstep"));
			info.setMaxStepDate(str(c, "maxstep_date"));
			return info;
		}
	};

	/** Updates the row with the values' id, or inserts one when there is none. */
	private static void save(String table, ContentValues v) {
		SQLiteDatabase db = db();
		// update returns the number of rows it changed; 0 means no row has this id, so the same
		// values are inserted instead.
		if (db.update(table, v, "id=?", new String[] { v.getAsString("id") }) == 0)
			db.insert(table, null, v);
	}

	private static final RowReader<SleepItem> SLEEP_ROW = new RowReader<SleepItem>() {
		@Override
		public SleepItem read(Cursor c) {
			SleepItem item = new SleepItem();
			item.setId(str(c, "id"));
			item.setUserId(str(c, "user"));
			item.setItemDate(date(c, "item_date"));
			item.setStartMinutes(num(c, "start_mins"));
			item.setEndMinutes(num(c, "end_mins"));
			item.setSleepValue(num(c, "sleep_value"));
			return item;
		}
	};

	/**
	 * An is_upload of 1 reads as true, and any other value, 0 included, reads as false.
	 */
	private static final RowReader<DietItem> DIET_ROW = new RowReader<DietItem>() {
		@Override
		public DietItem read(Cursor c) {
			DietItem item = new DietItem();
			item.setId(str(c, "id"));
			item.setUserId(str(c, "user"));
			item.setItemDate(date(c, "item_date"));
			item.setHour(num(c, "hour"));
			item.setCaloriesCount(num(c, "calories_count"));
			item.setUpload(num(c, "is_upload") == 1);
			return item;
		}
	};

	private static final RowReader<SportItem> SPORT_ROW = new RowReader<SportItem>() {
		@Override
		public SportItem read(Cursor c) {
			SportItem item = new SportItem();
			item.setId(str(c, "id"));
			item.setUserId(str(c, "user"));
			item.setItemDate(date(c, "item_date"));
			item.setHour(num(c, "hour"));
			item.setStepCount(num(c, "step_count"));
			item.setCalorie(str(c, "calorie"));
			item.setUpload(num(c, "is_upload") == 1);
			return item;
		}
	};

	/**
	 * Maps the cursor's current row only; query moves the cursor, so a reader must not move it.
	 */
	private interface RowReader<T> {
		T read(Cursor c);
	}

	/**
	 * Collects one object per row in cursor order, and an empty result gives an empty list, never
	 * null.
	 */
	private static <T> List<T> query(RowReader<T> reader, String sql, String... args) {
		List<T> list = new ArrayList<T>();
		Cursor c = db().rawQuery(sql, args);
		try {
			while (c.moveToNext())
				list.add(reader.read(c));
		} finally {
			// The cursor is closed even when a reader throws partway through.
			c.close();
		}
		return list;
	}

	private static String str(Cursor c, String column) {
		// getColumnIndexOrThrow throws IllegalArgumentException for an unknown column instead of
		// returning -1.
		return c.getString(c.getColumnIndexOrThrow(column));
	}

	private static int num(Cursor c, String column) {
		return c.getInt(c.getColumnIndexOrThrow(column));
	}

	private static Date date(Cursor c, String column) {
		String text = str(c, column);
		// A null column stays null, and any other text is parsed with the TIME pattern.
		return text == null ? null : ConvertUtils.parseDate(text, TIME);
	}

	private static String time(Date date) {
		// A null date is stored as SQL null, which date() and the is-on-day filters then never
		// match.
		return date == null ? null : ConvertUtils.formatDate(date, TIME);
	}
}
