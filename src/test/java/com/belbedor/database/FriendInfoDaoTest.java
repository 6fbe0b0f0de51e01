package com.belbedor.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.belbedor.bean.AlarmClockItem;
import com.belbedor.bean.DietItem;
import com.belbedor.bean.DietSetting;
import com.belbedor.bean.FriendInfo;
import com.belbedor.bean.SleepItem;
import com.belbedor.bean.SleepSetting;
import com.belbedor.bean.SportItem;
import com.belbedor.bean.SportSetting;
import com.belbedor.bean.User;
import com.belbedor.utils.ConvertUtils;
import com.belbedor.utils.PrefsUtils;

import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FriendInfoDaoTest {

    private final Date day = ConvertUtils.parseDate("2026-05-04 10:30:00", "yyyy-MM-dd HH:mm:ss");
    private SQLiteDatabase db;

    @Before
    public void open() {
        new FriendInfoDao(RuntimeEnvironment.getApplication());
        db = new DbHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
    }

    @Test
    public void userIsSavedUpdatedAndDeletedWithItsRows() {
        User user = new User();
        user.setId("u1");
        user.setUserName("Ann");
        user.setSex("1");
        user.setAgeRange("30");
        FriendInfoDao.saveUser(user);
        user.setStepDistance("50");
        FriendInfoDao.updateUser(user);
        User read = FriendInfoDao.findById("u1");
        assertEquals("Ann 1 30 50", read.getUserName() + " " + read.getSex() + " " + read.getAgeRange() + " "
                + read.getStepDistance());
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "user"));

        FriendInfoDao.saveSportItem(sport(100));
        FriendInfoDao.deleteUserData("u1");
        assertNull(FriendInfoDao.getUser("u1"));
        assertEquals(0, FriendInfoDao.getSportItems(day, "u1").size());
    }

    @Test
    public void sportSleepAndDietItemsRoundTrip() {
        FriendInfoDao.saveSportItem(sport(100));
        FriendInfoDao.saveSportItem(sport(250));
        List<SportItem> sports = FriendInfoDao.getSportItems(ConvertUtils.parseDate("2026-05-04", "yyyy-MM-dd"), "u1");
        assertEquals(1, sports.size());
        assertEquals("250 9 1.5", sports.get(0).getStepCount() + " " + sports.get(0).getHour() + " "
                + sports.get(0).getCalorie());

        DietItem diet = new DietItem();
        diet.setUserId("u1");
        diet.setItemDate(day);
        diet.setCaloriesCount(420);
        FriendInfoDao.saveDietItem(diet);
        assertEquals(420, FriendInfoDao.getDietItems(day, "u1").get(0).getCaloriesCount());
        assertEquals(0, FriendInfoDao.getDietItems(new Date(day.getTime() + 86400000L), "u1").size());

        SleepItem sleep = new SleepItem();
        sleep.setUserId("u1");
        sleep.setItemDate(day);
        sleep.setStartMinutes(60);
        sleep.setEndMinutes(90);
        FriendInfoDao.saveSleepItem(sleep);
        sleep.setEndMinutes(120);
        FriendInfoDao.saveSleepItem(sleep);
        assertEquals("120", DatabaseUtils.stringForQuery(db, "select group_concat(end_mins) from sleep_item", null));
    }

    @Test
    public void settingsAreReplacedAndTheSleepSettingOfADayFound() {
        SportSetting sport = new SportSetting();
        sport.setId("s1");
        sport.setUserId("u1");
        sport.setValue("10000");
        FriendInfoDao.saveSportSetting(sport);
        DietSetting diet = new DietSetting();
        diet.setId("d1");
        diet.setUserId("u1");
        diet.setValue("1800");
        FriendInfoDao.saveDietSetting(diet);
        assertEquals("10000 1800", DatabaseUtils.stringForQuery(db,
                "select (select value from sports_setting) || ' ' || (select value from diet_setting)", null));
        FriendInfoDao.deleteSportSettings("u1");
        FriendInfoDao.deleteDietSettings("u1");
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "sports_setting")
                + DatabaseUtils.queryNumEntries(db, "diet_setting"));

        FriendInfoDao.saveSleepSetting(sleepSetting("old", "2026-05-01", 1290));
        FriendInfoDao.saveSleepSetting(sleepSetting("new", "2026-05-04", 1320));
        FriendInfoDao.saveSleepSetting(sleepSetting("later", "2026-05-06", 1350));
        assertEquals(1320, FriendInfoDao.getSleepSetting(day, "u1").getStartTime());
        assertNull(FriendInfoDao.getSleepSetting(ConvertUtils.parseDate("2026-04-30", "yyyy-MM-dd"), "u1"));
        FriendInfoDao.deleteSleepSettings("u1");
        assertNull(FriendInfoDao.getSleepSetting(day, "u1"));
    }

    @Test
    public void alarmsAndSportRemindsRoundTrip() {
        AlarmClockItem alarm = new AlarmClockItem();
        alarm.setUserId("u1");
        alarm.setHour(7);
        alarm.setRepeat("1,5");
        FriendInfoDao.insertAlarm(alarm);
        alarm.setMin(45);
        FriendInfoDao.updateAlarm(alarm);
        AlarmClockItem read = FriendInfoDao.queryAlarms("u1").get(0);
        assertEquals("7:45 1,5", read.getHour() + ":" + read.getMin() + " " + read.getRepeat());
        FriendInfoDao.deleteAlarm(read);
        assertEquals(0, FriendInfoDao.getAlarmClocks("u1").size());

        db.execSQL("insert into sport_remind (id, user_id, start_hour, end_hour, spacing, repeat)"
                + " values ('r1', 'u1', 9, 18, 60, '1,2')");
        assertEquals(60, FriendInfoDao.getSportReminds("u1").get(0).getSpacing());
        assertEquals(0, FriendInfoDao.getSportReminds("u2").size());
    }

    @Test
    public void friendsAreLoadedAndSearchedByMobileOrByNameAndEmail() {
        PrefsUtils.putString(RuntimeEnvironment.getApplication(), "currentuserid", "u1");
        FriendInfoDao.insert(friend("f1", "Ann Lee", "ann@example.com", "13800001111"));
        FriendInfoDao.insert(friend("f2", "Bob", "bob@example.com", "13900002222"));
        assertEquals(2, FriendInfoDao.load("u1").size());
        assertEquals("f2", FriendInfoDao.search("0002", 1).get(0).getId());
        assertEquals(0, FriendInfoDao.search("Bob", 1).size());
        assertEquals("f1", FriendInfoDao.search("lee", 0).get(0).getId());
        assertEquals("f2", FriendInfoDao.search("bob@", 0).get(0).getId());
        assertEquals(0, FriendInfoDao.search("1380", 0).size());
        FriendInfoDao.deleteAll();
        assertEquals(0, FriendInfoDao.load("u1").size());
    }

    private SportItem sport(int steps) {
        SportItem item = new SportItem();
        item.setUserId("u1");
        item.setItemDate(ConvertUtils.parseDate("2026-05-04", "yyyy-MM-dd"));
        item.setHour(9);
        item.setStepCount(steps);
        item.setCalorie("1.5");
        return item;
    }

    private static SleepSetting sleepSetting(String id, String day, int start) {
        SleepSetting setting = new SleepSetting();
        setting.setId(id);
        setting.setUserId("u1");
        setting.setStartTime(start);
        setting.setSetupTime(ConvertUtils.parseDate(day + " 08:00:00", "yyyy-MM-dd HH:mm:ss"));
        return setting;
    }

    private static FriendInfo friend(String id, String name, String email, String mobile) {
        FriendInfo info = new FriendInfo();
        info.setId(id);
        info.setUserId("u1");
        info.setName(name);
        info.setEmail(email);
        info.setMobile(mobile);
        return info;
    }
}
