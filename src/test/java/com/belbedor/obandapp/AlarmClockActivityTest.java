/*
 * Works AlarmClockActivity against the alarms that FriendInfoDao keeps for the user id in prefs.
 * The first test starts from one stored alarm and adds three through the week dialog. It then
 * edits, switches off and deletes rows through the list, presses OK, and reads back what was
 * saved. The second test taps a row's switch with touch events. setTime acts on the latest dialog,
 * so it must follow the click that opened the week dialog.
 */
package com.belbedor.obandapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.MotionEvent;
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

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlarmClockActivityTest {

    /** Taps the day buttons in the open week dialog, sets the time and presses OK. */
    private static void setTime(int hour, int... days) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (int id : days) {
            dialog.findViewById(id).performClick();
        }
        ((TimePicker) dialog.findViewById(R.id.week_timepicker)).setCurrentHour(hour);
        dialog.findViewById(R.id.week_okbtn).performClick();
    }

    private static AlarmClockItem at(ListView list, int position) {
        return (AlarmClockItem) list.getItemAtPosition(position);
    }

    @Test
    public void alarmsAreAddedEditedToggledDeletedAndSaved() {
        PrefsUtils.putString(RuntimeEnvironment.getApplication(), "currentuserid", "u1");
        AlarmClockItem stored = new AlarmClockItem();
        stored.setUserId("u1");
        stored.setRepeat("1,5");
        new FriendInfoDao(RuntimeEnvironment.getApplication()).insertAlarm(stored);
        AlarmClockActivity activity = Robolectric.buildActivity(AlarmClockActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.alarmclock_listview);
        View add = activity.findViewById(R.id.titleRightdiet);

        add.performClick();
        // Sunday is tapped twice, so it is off again, leaving Monday and Wednesday stored as 1,3;
        // the new alarm sits after the stored one, at position 1.
        setTime(6, R.id.btn_monday, R.id.btn_wednesday, R.id.btn_sunday, R.id.btn_sunday);
        assertEquals(6, at(list, 1).getHour());
        assertEquals("1,3", at(list, 1).getRepeat());
        add.performClick();
        setTime(9);
        add.performClick();
        setTime(10);
        assertEquals(4, list.getCount());
        // At four alarms the add button is hidden; after the deletion below it shows again.
        assertEquals(View.GONE, add.getVisibility());

        // editing starts from the stored days: Friday off leaves Monday
        list.performItemClick(null, 0, 0);
        setTime(8, R.id.btn_friday);
        assertEquals(8, at(list, 0).getHour());
        assertEquals("1", at(list, 0).getRepeat());

        // Unchecking the row's switch sets getIsOpen to 1, so 1 marks an alarm that is off.
        View row = list.getAdapter().getView(2, null, list);
        ((CompoundButton) row.findViewById(R.id.alarmclocklist_itemslidingbtn)).setChecked(false);
        assertEquals(1, at(list, 2).getIsOpen());

        // Long-press the fourth row, the 10 o'clock alarm, and confirm through the dialog's right
        // button.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 3, 3);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right).performClick();
        assertEquals(3, list.getCount());
        assertEquals(View.VISIBLE, add.getVisibility());

        // OK saves and finishes the screen; three alarms are then read back for u1.
        activity.findViewById(R.id.alarmclock_okbtn).performClick();
        assertTrue(activity.isFinishing());
        List<AlarmClockItem> saved = FriendInfoDao.queryAlarms("u1");
        assertEquals(3, saved.size());
        int hours = 0, closed = 0;
        for (AlarmClockItem item : saved) {
            hours += item.getHour();
            closed += item.getIsOpen();
        }
        // The hours are 8 for the edited stored alarm, plus 6 and 9; the deleted 10 is gone, and
        // only the switched-off row counts as closed.
        assertEquals(8 + 6 + 9, hours);
        assertEquals(1, closed);
    }

    @Test
    public void tappingTheSwitchTurnsTheAlarmOff() {
        PrefsUtils.putString(RuntimeEnvironment.getApplication(), "currentuserid", "u1");
        AlarmClockItem stored = new AlarmClockItem();
        stored.setUserId("u1");
        new FriendInfoDao(RuntimeEnvironment.getApplication()).insertAlarm(stored);
        AlarmClockActivity activity = Robolectric.buildActivity(AlarmClockActivity.class).setup().get();
        // Lets the list lay out its rows before the switch's position is read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) activity.findViewById(R.id.alarmclock_listview);
        int[] at = new int[2];
        list.getChildAt(0).findViewById(R.id.alarmclocklist_itemslidingbtn).getLocationInWindow(at);
        // A down and an up one pixel inside the switch, dispatched through the activity as a real
        // tap would be.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + 1, at[1] + 1, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, at(list, 0).getIsOpen());
        // The tap must open no dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
