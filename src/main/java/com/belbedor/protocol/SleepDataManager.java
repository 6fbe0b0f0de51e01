/*
 * Turns packets read from the connected device into EventBus BandEvents and stored rows:
 * parsePacket reads the class code and key, posts an event for replies and counts, and hands sport
 * and sleep records on to FriendInfoDao. A sync is bracketed by class-5 keys 7 and 8. Within it,
 * key-5 setting records mark sleep windows; key-3 sleep records are merged with them, sorted,
 * filtered to the windows and cut into per-day SleepItem segments by saveSleepItems. The record
 * lists, the calorie sum and the open segment are fields of the one shared instance, and a
 * still-open window and segment are kept in PrefsStore between syncs. handleWriteAck separately
 * maps write acknowledgements to success events.
 */
package com.belbedor.protocol;

import android.os.Handler;

import com.belbedor.bean.BleSleepItem;
import com.belbedor.bean.SleepItem;
import com.belbedor.bean.SportItem;
import com.belbedor.context.AppLog;
import com.belbedor.database.FriendInfoDao;
import com.belbedor.device.ByteUtil;
import com.belbedor.device.BelbeDorConnection;
import com.belbedor.device.BelbedorO2Device;
import com.belbedor.device.PacketQueue;
import com.belbedor.event.BandEvent;
import com.belbedor.obandapp.BelbedorApplication;
import com.belbedor.utils.ConvertUtils;
import com.belbedor.utils.DataLog;
import com.belbedor.utils.PrefsStore;
import com.belbedor.utils.PrefsUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * All parsing state lives in instance fields, so every packet of a sync must reach the one object
 * returned by getInstance.
 */
public final class SleepDataManager {

    private static SleepDataManager instance = null;
    byte[] sequenceBytes;
    byte[] ackHeader;
    /**
     * Block length and received count; resetBlock sets both back to zero.
     */
    short blockLength = 0;
    int receivedLength = 0;
    byte[] blockBuffer = null;

    /**
     * Sleep records of key-3 packets plus the records restored from PrefsStore. The list is
     * emptied at key 7 and after a save that kept at least one record; otherwise it carries over
     * into the next key-3 packet.
     */
    List<BleSleepItem> sleepItems = new ArrayList<BleSleepItem>();

    /**
     * Records from key-5 packets, flagged as settings. A raw status of 1 opens a sleep window in
     * filterSleepItems and 0 closes it. The list is cleared only at key 7, so every setting of one
     * sync is merged into each key-3 batch.
     */
    List<BleSleepItem> settingItems = new ArrayList<BleSleepItem>();
    List<BleSleepItem> savedItems = new ArrayList<BleSleepItem>();
    /**
     * Built once with this manager; getHandler hands out this same object.
     */
    private Handler handler = new FrameHandler(this);
    /**
     * Sleep segment still open after saveSleepItems returns. Later key-3 packets of the same sync
     * continue it, key 8 drops it, and parsePacket stores its start under key_sleep_data.
     */
    SleepItem currentSleepItem;
    String expectedChecksum;
    /**
     * Sum of raw calorie values of sport records whose slot falls on the header date itself
     * (offset below 96). It is zeroed at key 7 and sent as the extra of the type-17 event at key
     * 8.
     */
    int totalCalories;

    private SleepDataManager() {
    }

    /**
     * isSetSleepFlag true marks a record from a key-5 settings packet; sleep records and restored
     * segments pass false.
     */
    static BleSleepItem newBleSleepItem(Integer minute, int status,
                                        boolean isSetSleepFlag, int year, int month, int day) {
        return new BleSleepItem(minute, status,
                isSetSleepFlag, year, month, day);
    }

    /**
     * Builds a one-day segment dated from a zero-padded yyyy-MM-dd string, e.g. (2021, 3, 5) gives
     * "2021-03-05". startMinute is a minute of the day, while minute is stored as the end exactly
     * as given, so callers pass the absolute minute while the segment stays open.
     */
    private static SleepItem newSleepItem(int year, int month, int day,
                                          int startMinute, int minute, int status, String userId) {

        SleepItem item = new SleepItem();
        item.setEndMinutes(minute);
        StringBuilder monthText = new StringBuilder();
        if (month < 10) {
            monthText.append("0").append(month);
        } else {
            monthText.append(month);
        }
        StringBuilder dayText = new StringBuilder();
        if (day < 10) {
            dayText.append("0").append(day);
        } else {
            dayText.append(day);
        }
        String dateString = year + "-" + monthText + "-" + dayText;
        Date itemDate = ConvertUtils.parseDate(dateString, "yyyy-MM-dd");

        item.setItemDate(itemDate);
        item.setSleepValue(status);
        item.setStartMinutes(startMinute);
        item.setUserId(userId);
        return item;
    }

    /**
     * Keeps only non-setting records lying between a setting with status 1 and the next setting
     * with status 0, read in list order, so the caller sorts first. Setting records never reach
     * the result, and records before the first status-1 setting are dropped. Example: [set 1 at
     * 1320, sleep 1330, sleep 1400, set 0 at 1800, sleep 1810] yields only the 1330 and 1400
     * records.
     */
    private static List<BleSleepItem> filterSleepItems(List<BleSleepItem> list) {
        List<BleSleepItem> bleList = new ArrayList<BleSleepItem>();
        boolean inWindow = false;
        for (int i = 0; i < list.size(); i++) {
            BleSleepItem item = list.get(i);
            if (item.isSetSleepFlag() && item.getStatus() == 1) {
                inWindow = true;
            }

            if (inWindow && !item.isSetSleepFlag()) {
                bleList.add(item);
            }

            if (item.isSetSleepFlag() && item.getStatus() == 0) {
                inWindow = false;
            }
        }
        return bleList;
    }

    /**
     * Saves the parsed sleep records as daily sleep items.
     *
     * @param list
     */
    private void saveSleepItems(List<BleSleepItem> list) {
        new FriendInfoDao(BelbedorApplication.getInstance());
        String userId = PrefsUtils.getString(BelbedorApplication.getInstance(), "currentuserid");
        // Each minute counts from its record's base date, so minute / 1440 is the day offset and
        // minute % 1440 the time of day; minute 1500 is day 1 at 01:00. A segment is saved when
        // the status changes within the first day, at every record past the first day, and at each
        // midnight it spans.
        for (int i = 0; i < list.size(); i++) {
            BleSleepItem item = list.get(i);
            int minute = item.getMinute();
            int dateChangeIndex = minute / 1440;
            int status = item.getStatus();
            int year = item.getYear();
            int month = item.getMonth();
            int day = item.getDay();
            // A segment opens only at a record whose status is not -1, so while none is open, -1
            // records are skipped. It is dated on the record's own day, starting at the time of
            // day and ending at the absolute minute.
            if (status != -1 && currentSleepItem == null) {

                if (dateChangeIndex > 0) {
                    YearMonthDay yearMonthDay = addDays(year, month, day, dateChangeIndex);
                    currentSleepItem = newSleepItem(yearMonthDay.year, yearMonthDay.month, yearMonthDay.day, minute % 1440, minute, status, userId);
                } else {
                    currentSleepItem = newSleepItem(year, month, day, minute % 1440, minute, status, userId);
                }
            }

            if (currentSleepItem != null) {

                // While a segment is open its end minutes hold the absolute minute counted from
                // the packet's base date, not a minute of the day. Each save below first
                // overwrites it with a minute of the day (0–1439). Comparisons against
                // getEndMinutes() therefore measure whole-day gaps in absolute minutes. Minutes
                // from 1440 on take this branch.
                if (minute - 1440 >= 0) {// record lies past the first day

                    // Taken when at least a full day of minutes lies between the open end and this
                    // record. For example, with end 1380 and minute 2900, day 0 is saved from 1380
                    // to 1439, all of day 1 from 0 to 1439, and day 2 from 0 to 20; the segment
                    // then gets its absolute end of 2900 back and stays open. This record's own
                    // status is not applied here.
                    if ((minute - currentSleepItem.getEndMinutes()) / 1440 > 0) {
                        for (int j = currentSleepItem.getEndMinutes() / 1440 + 1; j <= dateChangeIndex; j++) {
                            currentSleepItem.setEndMinutes(1439);

                            FriendInfoDao.saveSleepItem(currentSleepItem);
                            DataLog.write("save sleep>> date:" + currentSleepItem.getItemDate() + "start:" + currentSleepItem.getStartMinutes() + " end " +
                                    currentSleepItem.getEndMinutes() + " status:" + currentSleepItem.getSleepValue());
                            YearMonthDay yearMonthDay = addDays(year, month, day, j);
                            currentSleepItem = newSleepItem(yearMonthDay.year, yearMonthDay.month, yearMonthDay.day, 0, 0, currentSleepItem.getSleepValue(), userId);
                        }
                        currentSleepItem.setEndMinutes(minute % 1440);

                        FriendInfoDao.saveSleepItem(currentSleepItem);

                        DataLog.write("save sleep>> date:" + currentSleepItem.getItemDate() + "start:" + currentSleepItem.getStartMinutes() + " end " +
                                currentSleepItem.getEndMinutes() + " status:" + currentSleepItem.getSleepValue());
                        currentSleepItem.setEndMinutes(minute);
                        continue;
                    }

                    // Less than a day apart but on different days. For example, with end 1380 and
                    // minute 1500, the open segment is saved up to 1439, day 1 is saved from 0 to
                    // 60 with the old status, and a new segment opens at 60 with this record's
                    // status.
                    if (minute / 1440 - currentSleepItem.getEndMinutes() / 1440 > 0) {
                        currentSleepItem.setEndMinutes(1439);
                        FriendInfoDao.saveSleepItem(currentSleepItem);
                        DataLog.write("save sleep>> date:" + currentSleepItem.getItemDate() + "start:" + currentSleepItem.getStartMinutes() + " end " +
                                currentSleepItem.getEndMinutes() + " status:" + currentSleepItem.getSleepValue());
                        YearMonthDay yearMonthDay = addDays(year, month, day, dateChangeIndex);
                        SleepItem itemNext = newSleepItem(yearMonthDay.year, yearMonthDay.month, yearMonthDay.day, 0, minute % 1440, currentSleepItem.getSleepValue(), userId);
                        FriendInfoDao.saveSleepItem(itemNext);
                        DataLog.write("save sleep>> date:" + itemNext.getItemDate() + "start:" + itemNext.getStartMinutes() + " end " +
                                itemNext.getEndMinutes() + " status:" + itemNext.getSleepValue());
                        currentSleepItem = newSleepItem(yearMonthDay.year, yearMonthDay.month, yearMonthDay.day, minute % 1440, minute, status, userId);
                    } else {
                        // Same day as the open segment's end: the segment is saved up to this
                        // record's time of day and a new one opens here, even when the status is
                        // unchanged.
                        currentSleepItem.setEndMinutes(minute % 1440);
                        FriendInfoDao.saveSleepItem(currentSleepItem);

                        DataLog.write("save sleep>> date:" + currentSleepItem.getItemDate() + "start:" + currentSleepItem.getStartMinutes() + " end " +
                                currentSleepItem.getEndMinutes() + " status:" + currentSleepItem.getSleepValue());
                        //一天的结束 ，下一天的开始到当前
                        YearMonthDay yearMonthDay = addDays(year, month, day, dateChangeIndex);
                        currentSleepItem = newSleepItem(yearMonthDay.year, yearMonthDay.month, yearMonthDay.day, minute % 1440, minute, status, userId);
                    }
                } else {
                    // Within the first day only a change of status ends the segment. An equal
                    // status extends it without a save and leaves its end unchanged.
                    if (status != currentSleepItem.getSleepValue()) {
                        currentSleepItem.setEndMinutes(minute % 1440);
                        FriendInfoDao.saveSleepItem(currentSleepItem);

                        DataLog.write("save sleep>> date:" + currentSleepItem.getItemDate() + "start:" + currentSleepItem.getStartMinutes() + " end " +
                                currentSleepItem.getEndMinutes() + " status:" + currentSleepItem.getSleepValue());
                        YearMonthDay yearMonthDay = addDays(year, month, day, dateChangeIndex);
                        currentSleepItem = newSleepItem(yearMonthDay.year, yearMonthDay.month, yearMonthDay.day, minute % 1440, minute, status, userId);
                    }
                }
            }
        }
    }

    /**
     * Adds days by subtracting the current month's length at most once, so the result moves at
     * most into the following month. For example, 2021-01-30 plus 3 gives 2021-02-02, and
     * 2021-12-31 plus 1 gives 2022-01-01. February has 29 days in years divisible by 4 but not by
     * 100, or divisible by 400. A month outside 1–12 matches no case, and the date comes back
     * unchanged.
     */
    private YearMonthDay addDays(int year, int month, int day, int days) {
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                if (day + days > 31) {
                    if (month + 1 > 12) {
                        year++;
                        day = day + days - 31;
                        month = 1;
                    } else {
                        month += 1;
                        day = day + days - 31;
                    }
                } else {
                    day = day + days;
                }
                break;
            case 2:
                if ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0)) {
                    if (day + days > 29) {
                        if (month + 1 > 12) {
                            year++;
                            day = day + days - 29;
                            month = 1;
                        } else {
                            month += 1;
                            day = day + days - 29;
                        }
                    } else {
                        day = day + days;
                    }
                } else {
                    if (day + days > 28) {
                        if (month + 1 > 12) {
                            year++;
                            day = day + days - 28;
                            month = 1;
                        } else {
                            month += 1;
                            day = day + days - 28;
                        }
                    } else {
                        day = day + days;
                    }
                }
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                if (day + days > 30) {
                    if (month + 1 > 12) {
                        year++;
                        day = day + days - 30;
                        month = 1;
                    } else {
                        month += 1;
                        day = day + days - 30;
                    }
                } else {
                    day = day + days;
                }
                break;
        }
        return new YearMonthDay(year, month, day);
    }

    /**
     * Creates the single instance on first use. The second null test inside the lock stops a
     * thread that waited for the lock from creating another instance. The lock is PacketQueue's
     * class object, shared with any other code that locks on it.
     */
    public static SleepDataManager getInstance() {
        if (instance == null) {
            synchronized (PacketQueue.class) {
                if (instance == null) instance = new SleepDataManager();
            }
        }
        return instance;
    }

    /**
     * Reads the header date from bytes 5–6 and the record count from bytes 7–8, then 8-byte
     * big-endian records from byte 9. The loop also stops at the end of the packet, so a count
     * larger than the payload is cut short. Each record becomes one SportItem saved through
     * FriendInfoDao.
     */
    private void parseSportPacket(byte[] rawPacket) {
        byte[] temp = new byte[2];
        System.arraycopy(rawPacket, 5, temp, 0, temp.length);
        // Bits 0–4 hold the day, 5–8 the month and 9–14 the years after 2000. For example, bytes
        // 0x2A 0x6F give 10863: the day is 10863 & 31 = 15, the month is (10863 >> 5) & 15 = 3,
        // and the year is 2000 + ((10863 >> 9) & 63) = 2021.
        int date = ((temp[0] & 0x00FF) << 8) | temp[1] & 0x00FF;
        int day = date & 31;
        int month = (date >> 5) & 15;
        byte[] time = new byte[2];
        System.arraycopy(rawPacket, 7, time, 0, time.length);
        int recordCount = ((time[0] & 0x00FF) << 8) | (time[1] & 0x00FF);
        BelbedorApplication application = BelbedorApplication.getInstance();
        FriendInfoDao friendInfoDao = new FriendInfoDao(application);
        String userId = PrefsUtils.getString(BelbedorApplication.getInstance(), "currentuserid");
        int year = 2000;
        year = year + ((date >> 9) & 63);
        Calendar.getInstance();
        for (int i = 0; i < recordCount && 9 + 8 * i + 8 <= rawPacket.length; i++) {
            //计算offset
            byte[] bytes = new byte[8];
            System.arraycopy(rawPacket, 9 + 8 * i, bytes, 0, bytes.length);
            long value = ((((long) (bytes[0] & 0x00FF) << 56)
                    | ((long) (bytes[1] & 0x00FF) << 48)
                    | ((long) (bytes[2] & 0x00FF) << 40)
                    | ((long) (bytes[3] & 0x00FF) << 32)
                    | ((long) (bytes[4] & 0x00FF) << 24)
                    | ((long) (bytes[5] & 0x00FF) << 16)
                    | ((long) (bytes[6] & 0x00FF) << 8)) |
                    (bytes[7] & 0x00FF));
            // Record bits: 0–15 distance, 16–34 calories, 39–50 steps, and 53–63 the slot offset.
            // Bits 35–38 and 51–52 are not read.
            int distance = (int) (value & 0x000000000000FFFFL);
            int offset = (int) ((value >> 53) & 0x00007FFL);
            int calories = (int) ((value >> 16) & 0x0007FFFFL);
            int step = (int) ((value >> 39) & 0x00000FFFL);

            // The offset counts 15-minute slots from midnight of the header date, 96 per day.
            // Offset 100 gives day 1 (100 / 96) and slot 4, i.e. minute 60 and hour 1.
            int offMin = offset % 96 * 15;
            int hour = offMin / 60;

            if (offset < 96) {
                totalCalories = totalCalories + calories;
            }

            AppLog.debug("dana_log", "calory:" + calories + " offset:" + offset + " distance " + distance);
            int dayCount = offset / 96;
            YearMonthDay yearMonthDay = addDays(year, month, day, dayCount);
            int year1 = yearMonthDay.year;

            int month1 = yearMonthDay.month;
            int day1 = yearMonthDay.day;

            SportItem item = new SportItem();
            // Raw calories are divided by 1000 and kept as text, so 2500 becomes "2.5".
            item.setCalorie(String.valueOf(calories / 1000.0));
            item.setHour(hour);

            StringBuilder monthText = new StringBuilder();
            if (month1 < 10) {
                monthText.append("0").append(month1);
            } else {
                monthText.append(month1);
            }
            StringBuilder dayText = new StringBuilder();
            if (day1 < 10) {
                dayText.append("0").append(day1);
            } else {
                dayText.append(day1);
            }
            String dateString = year1 + "-" + monthText + "-" + dayText;
            // the record's own 15-minute slot, so that records of one hour keep rows of their own
            Date itemDate = ConvertUtils.parseDate(dateString + " " + hour + ":" + offMin % 60, "yyyy-MM-dd H:m");
            item.setItemDate(itemDate);
            item.setStepCount(step);
            item.setUserId(userId);

            friendInfoDao.saveSportItem(item);
        }

    }

    /**
     * Uses the same header layout as parseSportPacket, then 4-byte records from byte 9: a
     * big-endian minute counted from the header date, which may exceed 1439, and a big-endian
     * status code. Records are only appended to sleepItems; saving happens in parsePacket.
     */
    private void parseSleepPacket(byte[] rawPacket) {
        byte[] temp = new byte[2];
        System.arraycopy(rawPacket, 5, temp, 0, temp.length);
        int date = ((temp[0] & 0x00FF) << 8) | temp[1] & 0x00FF;
        int day = date & 31;
        int month = (date >> 5) & 15;
        byte[] time = new byte[2];
        System.arraycopy(rawPacket, 7, time, 0, time.length);
        int recordCount = ((time[0] & 0x00FF) << 8) | (time[1] & 0x00FF);

        int year = 2000;
        year = year + ((date >> 9) & 63);
        for (int i = 0; i < recordCount && 9 + 4 * i + 4 <= rawPacket.length; i++) {

            byte[] bytes = new byte[4];
            System.arraycopy(rawPacket, 9 + 4 * i, bytes, 0, bytes.length);

            byte[] m = new byte[2];
            System.arraycopy(bytes, 0, m, 0, m.length);
            int minute = ((m[0] & 0x00FF) << 8) | (m[1] & 0x00FF);

            byte[] con = new byte[2];
            System.arraycopy(bytes, 2, con, 0, con.length);
            int controller = ((con[0] & 0x00FF) << 8) | con[1] & 0x00FF;
            AppLog.debug("dana_log", "source data:minute:" + minute + "status:" + controller);
            DataLog.write("sleep_item" + year + "-" + month + "-" + day + ">>" + minute + " status:" + controller);
            int status = controller;
            // Device codes become the statuses saveSleepItems uses: 1 becomes 0, 2 becomes 1, and
            // 3 becomes -1, which never opens a segment. Any other code passes through unchanged.
            if (controller == 1) {
                status = 0;
            } else if (controller == 2) {
                status = 1;
            } else if (controller == 3) {
                status = -1;
            }
            BleSleepItem sleepItem = newBleSleepItem(Integer.valueOf(minute),
                    status, false, year, month, day);
            sleepItems.add(sleepItem);
        }
    }

    /**
     * Only the two counters are reset; blockBuffer keeps whatever it holds.
     */
    void resetBlock() {
        blockLength = 0;
        receivedLength = 0;
    }

    // Posts a success event when the acknowledged packet answers the last sent command
    void handleWriteAck(byte[] data) {
        // Each command index of the connection is tested on its own, so one ack posts an event for
        // every index equal to the last command: login 10, time 11, alarm 12, user info 13, goal
        // 14, sleep 15, sport reminder 21, bind 22. Nothing is posted when ByteUtil.isSuccess
        // rejects the data.
        if (BelbeDorConnection.getInstance(BelbedorApplication.getInstance()).loginIndex == BelbedorApplication.getLastCommand() && ByteUtil.isSuccess(data)) {
            BandEvent event = new BandEvent();
            event.setType(10);
            event.setSuccess(true);
            EventBus.getDefault().post(event);
        }
        if (BelbeDorConnection.getInstance(BelbedorApplication.getInstance()).timeIndex == BelbedorApplication.getLastCommand() && ByteUtil.isSuccess(data)) {
            BandEvent event = new BandEvent();
            event.setType(11);
            event.setSuccess(true);
            EventBus.getDefault().post(event);
        }
        if (BelbeDorConnection.getInstance(BelbedorApplication.getInstance()).alarmIndex == BelbedorApplication.getLastCommand() && ByteUtil.isSuccess(data)) {
            BandEvent event = new BandEvent();
            event.setType(12);
            event.setSuccess(true);
            EventBus.getDefault().post(event);
        }
        if (BelbeDorConnection.getInstance(BelbedorApplication.getInstance()).userInfoIndex == BelbedorApplication.getLastCommand() && ByteUtil.isSuccess(data)) {
            BandEvent event = new BandEvent();
            event.setType(13);
            event.setSuccess(true);
            EventBus.getDefault().post(event);
        }
        if (BelbeDorConnection.getInstance(BelbedorApplication.getInstance()).goalIndex == BelbedorApplication.getLastCommand() && ByteUtil.isSuccess(data)) {
            BandEvent event = new BandEvent();
            event.setType(14);
            event.setSuccess(true);
            EventBus.getDefault().post(event);
        }
        if (BelbeDorConnection.getInstance(BelbedorApplication.getInstance()).sleepIndex == BelbedorApplication.getLastCommand() && ByteUtil.isSuccess(data)) {
            BandEvent event = new BandEvent();
            event.setType(15);
            event.setSuccess(true);
            EventBus.getDefault().post(event);
        }
        if (BelbeDorConnection.getInstance(BelbedorApplication.getInstance()).sportRemindIndex == BelbedorApplication.getLastCommand() && ByteUtil.isSuccess(data)) {
            BandEvent event = new BandEvent();
            event.setType(21);
            event.setSuccess(true);
            EventBus.getDefault().post(event);
        }
        if (BelbeDorConnection.getInstance(BelbedorApplication.getInstance()).bindIndex == BelbedorApplication.getLastCommand() && ByteUtil.isSuccess(data)) {
            BandEvent event = new BandEvent();
            event.setType(22);
            event.setSuccess(true);
            EventBus.getDefault().post(event);
        }
    }

    /**
     * The class-5 key tests are separate ifs, but at most one key can match. For settings to be
     * merged, key-5 packets must arrive before the key-3 packets of the same sync, between key 7
     * and key 8.
     */
    public void parsePacket(byte[] data) {
        // Header: data[0] is the class code, data[2] the key and data[3..4] the length. At least 5
        // bytes are required before anything is read.
        if (data != null && data.length >= 5) {
            int classCode = ByteUtil.toInt(new byte[]{data[0]});
            int key = ByteUtil.toInt(new byte[]{data[2]});
            switch (classCode) {
                case 1:
                    // The bytes at offsets 5 and 6 become the value and extra of a type-23 event,
                    // so the packet needs at least 7 bytes.
                    if (key == BelbedorO2Device.GENERAL_INFO_KEY) {
                        byte[] value = new byte[2];
                        System.arraycopy(data, 5, value, 0, value.length);
                        BandEvent event = new BandEvent();
                        event.setType(23);
                        event.setValue(value[0]);
                        event.setExtra(value[1]);
                        EventBus.getDefault().post(event);
                    }
                    break;
                case 3: {
                    // The reply byte at offset 5 goes out as the value of a type-8 login or type-9
                    // bind event.
                    int value = ByteUtil.toInt(new byte[]{data[5]});
                    if (key == BelbedorO2Device.LOGIN_REPLY_KEY) {
                        BandEvent event = new BandEvent();
                        event.setType(8);
                        event.setValue(value);
                        EventBus.getDefault().post(event);
                    }
                    if (key == BelbedorO2Device.BIND_REPLY_KEY) {
                        BandEvent event = new BandEvent();
                        event.setType(9);
                        event.setValue(value);
                        EventBus.getDefault().post(event);
                    }
                    break;
                }
                case 5:
                    // Start of a sync: announces it with type 16 and clears the calorie sum and
                    // all record lists, so nothing from an earlier sync is merged in.
                    // currentSleepItem is reset at key 8, not here.
                    if (key == 7) {
                        BandEvent event = new BandEvent();
                        event.setType(16);
                        EventBus.getDefault().post(event);
                        totalCalories = 0;
                        sleepItems.clear();
                        settingItems.clear();
                        savedItems.clear();
                    }
                    // End of a sync: reports totalCalories and drops the open segment, so the next
                    // sync continues only from what the key-3 branch stored in PrefsStore.
                    if (key == 8) {
                        BandEvent event = new BandEvent();
                        event.setType(17);
                        event.setExtra(totalCalories);
                        EventBus.getDefault().post(event);
                        currentSleepItem = null;
                    }
                    // Setting records share the header and 4-byte record layout of sleep records,
                    // but their status stays raw and they are flagged as settings.
                    if (key == 5) {
                        byte[] temp = new byte[2];
                        System.arraycopy(data, 5, temp, 0, temp.length);
                        int date = ((temp[0] & 0x00FF) << 8) | temp[1] & 0x00FF;
                        int day = date & 31;
                        int month = (date >> 5) & 15;
                        int year = 2000 + ((date >> 9) & 63);
                        byte[] time = new byte[2];
                        System.arraycopy(data, 7, time, 0, time.length);
                        int recordCount = ((time[0] & 0x00FF) << 8) | (time[1] & 0x00FF);
                        for (int i = 0; i < recordCount && 9 + 4 * i + 4 <= data.length; i++) {
                            byte[] bytes = new byte[4];
                            System.arraycopy(data, 9 + 4 * i, bytes, 0, bytes.length);

                            byte[] m = new byte[2];
                            System.arraycopy(bytes, 0, m, 0, m.length);
                            int minute = ((m[0] & 0x00FF) << 8) | (m[1] & 0x00FF);

                            byte[] con = new byte[2];
                            System.arraycopy(bytes, 2, con, 0, con.length);
                            int status = ((con[0] & 0x00FF) << 8) | con[1] & 0x00FF;
                            AppLog.debug("dana_log", "setting data:+minute:" + minute + "status:" + status);
                            DataLog.write("setting data:+minute:" + minute + "status:" + status);
                            BleSleepItem sleepItem = newBleSleepItem(Integer.valueOf(minute),
                                    status, true, year, month, day);
                            settingItems.add(sleepItem);
                        }
                        // The last setting collected in this sync, not only in this packet,
                        // decides. A status of 1 means a window is still open, so it is stored
                        // under key_sleep_set_Data for key-3 packets of this or a later sync to
                        // reopen it.
                        BleSleepItem lastItem = settingItems.isEmpty() ? null : settingItems.get(settingItems.size() - 1);
                        if (lastItem != null && lastItem.getStatus() == 1) {
                            DataLog.write("savesettingdata:" + lastItem.getMinute());
                            AppLog.info("dana_log", "savesettingdata:" + lastItem.getMinute());
                            PrefsStore.init(BelbedorApplication.getInstance());
                            PrefsStore.putObject("key_sleep_set_Data", lastItem);
                        }
                    }
                    // Sleep records: the count from bytes 7–8 is posted as a type-18 event and the
                    // records are appended. The stored setting and stored open segment are then
                    // added, so a window and segment begun in an earlier sync carry on.
                    if (key == 3) {
                        BandEvent event = new BandEvent();
                        byte[] count = new byte[2];
                        System.arraycopy(data, 7, count, 0, count.length);
                        event.setValue(((count[0] & 0x00FF) << 8) | count[1] & 0x00FF);
                        event.setType(18);
                        EventBus.getDefault().post(event);
                        parseSleepPacket(data);
                        PrefsStore.init(BelbedorApplication.getInstance());
                        BleSleepItem setItem = (BleSleepItem) PrefsStore.getObject("key_sleep_set_Data");
                        if (setItem != null) {
                            sleepItems.add(setItem);
                            DataLog.write("setDataItem:" + setItem.getMinute());
                        }
                        PrefsStore.init(BelbedorApplication.getInstance());
                        BleSleepItem savedSleepItem = (BleSleepItem) PrefsStore.getObject("key_sleep_data");
                        if (savedSleepItem != null) {
                            sleepItems.add(savedSleepItem);
                            DataLog.write("sleepData:" + savedSleepItem.getMinute());
                        }
                        // && binds tighter than ||, so this runs when the stored setting has
                        // status 1 or more than one setting record arrived. Otherwise sleepItems
                        // stays uncleared and joins the next key-3 packet.
                        if (setItem != null && setItem.getStatus() == 1 || !settingItems.isEmpty() && settingItems.size() > 1) {
                            sleepItems.addAll(settingItems);
                            if (sleepItems != null && !sleepItems.isEmpty()) {
                                // Sorting by BleSleepItem's natural order must come first, because
                                // filterSleepItems reads windows in list order.
                                Collections.sort(sleepItems);
                                List<BleSleepItem> list = filterSleepItems(sleepItems);
                                for (int i = 0; i < list.size(); i++) {
                                    BleSleepItem validItem = list.get(i);
                                    AppLog.debug("dana_log", "valid data:+minute:" + validItem.getMinute() + "status:" + validItem.getStatus());
                                    DataLog.write("valid data:+minute:" + validItem.getMinute() + "status:" + validItem.getStatus()
                                            + " year:" + validItem.getYear() + " month:" + validItem.getMonth() + " day:"
                                            + validItem.getDay());
                                }
                                if (list != null && !list.isEmpty()) {
                                    saveSleepItems(list);
                                    // Cleared only when some record passed the filter; an empty
                                    // result leaves the batch in place for the next key-3 packet.
                                    sleepItems.clear();
                                    // The segment still open is stored as a non-setting record
                                    // holding its start minute, status and date. Calendar months
                                    // count from 0, hence the + 1. A segment opened at 23:00 on 15
                                    // March 2021 is stored as minute 1380 with date 2021-03-15.
                                    if (currentSleepItem != null) {
                                        int startMinutes = currentSleepItem.getStartMinutes();
                                        int sleepValue = currentSleepItem.getSleepValue();
                                        Date itemDate = currentSleepItem.getItemDate();
                                        Calendar calendar = Calendar.getInstance();
                                        calendar.setTime(itemDate);
                                        BleSleepItem lastSleep = new BleSleepItem(startMinutes, sleepValue, false,
                                                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                                                calendar.get(Calendar.DAY_OF_MONTH));
                                        PrefsStore.init(BelbedorApplication.getInstance());
                                        PrefsStore.putObject("key_sleep_data", lastSleep);
                                        DataLog.write("savesleepdata:" + lastSleep.getMinute());
                                        AppLog.info("dana_log", "savesleep:" + lastSleep.getMinute());
                                    }
                                    // A last setting with status 0 means the window closed in this
                                    // sync, so both stored records are removed and the next sync
                                    // starts without them.
                                    if (!settingItems.isEmpty() && settingItems.get(settingItems.size() - 1).getStatus() == 0) {
                                        DataLog.write("remove xmlData:");
                                        AppLog.info("dana_log", "remove xmlData:");
                                        PrefsStore.init(BelbedorApplication.getInstance());
                                        PrefsStore.remove("key_sleep_set_Data");
                                        PrefsStore.init(BelbedorApplication.getInstance());
                                        PrefsStore.remove("key_sleep_data");
                                    }
                                }
                            }
                        }
                    }
                    // Sport records: the record count from bytes 7–8 is posted as a type-19 event
                    // before parseSportPacket saves the records.
                    if (key == 2) {
                        BandEvent event = new BandEvent();
                        event.setType(19);
                        byte[] count = new byte[2];
                        System.arraycopy(data, 7, count, 0, count.length);
                        event.setValue(((count[0] & 0x00FF) << 8) | count[1] & 0x00FF);
                        EventBus.getDefault().post(event);
                        parseSportPacket(data);
                    }
                    // Bytes 5–8 hold a packed date and bytes 9–12 a big-endian value, so the
                    // packet needs 13 bytes.
                    if (key == 12) {
                        byte[] dateBytes = new byte[4];
                        System.arraycopy(data, 5, dateBytes, 0, dateBytes.length);
                        byte[] valueBytes = new byte[4];
                        System.arraycopy(data, dateBytes.length + 5, valueBytes, 0, valueBytes.length);
                        int date = ((dateBytes[0] & 0x00FF) << 24) | ((dateBytes[1] & 0x00FF) << 16)
                                | ((dateBytes[2] & 0x00FF) << 8) | dateBytes[3] & 0x00FF;
                        int value = ((valueBytes[0] & 0x00FF) << 24) | ((valueBytes[1] & 0x00FF) << 16)
                                | ((valueBytes[2] & 0x00FF) << 8) | valueBytes[3] & 0x00FF;
                        // Today's date comes from the local clock and is compared field by field:
                        // bits 26–31 hold the years after 2000, 22–25 the month and 17–21 the day.
                        // For example, 15 March 2021 packs as 21 << 26 | 3 << 22 | 15 << 17. The
                        // type-20 event is posted in both cases, with the value left unset when
                        // the dates differ.
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(new Date());
                        int year = calendar.get(Calendar.YEAR) - 2000;
                        byte month = (byte) (calendar.get(Calendar.MONTH) + 1);
                        byte day = (byte) calendar.get(Calendar.DAY_OF_MONTH);
                        BandEvent event = new BandEvent();
                        // only report the value when it belongs to today
                        if (((date >> 26) & 0x3f) == year && ((date >> 22) & 0xf) == month && ((date >> 17) & 0x1f) == day) {
                            event.setValue(value);
                        }
                        event.setType(20);
                        EventBus.getDefault().post(event);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /** A date that addDays moved on. */
    final class YearMonthDay {
        /**
         * Fields are final, so each addDays call returns a fresh holder and never alters an
         * earlier one.
         */
        final int year;
        final int month;
        final int day;

        YearMonthDay(int year, int month, int day) {
            this.year = year;
            this.month = month;
            this.day = day;
        }
    }

    /**
     * The field is assigned only at construction, so every call returns the same FrameHandler
     * built with this manager.
     */
    public Handler getHandler() {
        return handler;
    }
}
