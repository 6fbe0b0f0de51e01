package com.belbedor.obandapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TimePicker;

import com.belbedor.bean.AlarmClockItem;
import com.belbedor.database.FriendInfoDao;
import com.belbedor.utils.PrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlarmClockActivityTest {

    private static void setTime(Dialog dialog, int hour, int minute, int... dayButtons) {
        for (int id : dayButtons) {
            dialog.findViewById(id).performClick();
        }
        TimePicker picker = (TimePicker) dialog.findViewById(R.id.week_timepicker);
        picker.setCurrentHour(hour);
        picker.setCurrentMinute(minute);
        dialog.findViewById(R.id.week_okbtn).performClick();
    }

    @Test
    public void alarmsAreAddedEditedToggledDeletedAndSaved() {
        Application app = RuntimeEnvironment.getApplication();
        PrefsUtils.putString(app, "currentuserid", "u1");
        new FriendInfoDao(app);
        AlarmClockItem stored = new AlarmClockItem();
        stored.setUserId("u1");
        stored.setHour(7);
        stored.setMin(30);
        stored.setRepeat("1,5");
        stored.setCreateTime(new Date());
        stored.setLastUpdateTime(new Date());
        FriendInfoDao.insertAlarm(stored);
        AlarmClockActivity activity = Robolectric.buildActivity(AlarmClockActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.alarmclock_listview);
        View add = activity.findViewById(R.id.titleRightdiet);

        add.performClick();
        setTime(ShadowDialog.getLatestDialog(), 6, 15, R.id.btn_monday, R.id.btn_wednesday, R.id.btn_sunday,
                R.id.btn_sunday);
        AlarmClockItem added = (AlarmClockItem) list.getItemAtPosition(1);
        assertEquals(6, added.getHour());
        assertEquals("1,3", added.getRepeat());
        add.performClick();
        setTime(ShadowDialog.getLatestDialog(), 9, 0);
        assertEquals(View.VISIBLE, add.getVisibility());
        add.performClick();
        setTime(ShadowDialog.getLatestDialog(), 10, 0);
        assertEquals(4, list.getCount());
        assertEquals(View.GONE, add.getVisibility());

        // editing the stored alarm starts from its days: Friday off leaves Monday
        list.performItemClick(null, 0, 0);
        setTime(ShadowDialog.getLatestDialog(), 8, 0, R.id.btn_friday);
        AlarmClockItem edited = (AlarmClockItem) list.getItemAtPosition(0);
        assertEquals(8, edited.getHour());
        assertEquals("1", edited.getRepeat());

        View row = list.getAdapter().getView(2, null, list);
        ((CompoundButton) row.findViewById(R.id.alarmclocklist_itemslidingbtn)).setChecked(false);
        assertEquals(1, ((AlarmClockItem) list.getItemAtPosition(2)).getIsOpen());
        Dialog before = ShadowDialog.getLatestDialog();
        list.performItemClick(null, 2, 2);
        assertTrue(before == ShadowDialog.getLatestDialog());

        list.getOnItemLongClickListener().onItemLongClick(list, null, 3, 3);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right).performClick();
        assertEquals(3, list.getCount());
        assertEquals(View.VISIBLE, add.getVisibility());

        activity.findViewById(R.id.alarmclock_okbtn).performClick();
        assertTrue(activity.isFinishing());
        List<AlarmClockItem> saved = FriendInfoDao.queryAlarms("u1");
        assertEquals(3, saved.size());
        int closed = 0;
        for (AlarmClockItem item : saved) {
            if (item.getId().equals(stored.getId())) {
                assertEquals(8, item.getHour());
                assertEquals("1", item.getRepeat());
            }
            closed += item.getIsOpen();
        }
        assertEquals(1, closed);
    }
}
