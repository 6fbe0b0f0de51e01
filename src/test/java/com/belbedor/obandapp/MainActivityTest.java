/*
 * Checks MainActivity with user id u1 preset and no backend. It verifies the checked home tab, the
 * pager's fragments found by FragmentPagerAdapter's tag scheme and the screen each button opens.
 * It also checks that the sync button turns Bluetooth on before opening DeviceSyncActivity.
 */
package com.belbedor.obandapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.belbedor.database.FriendInfoDao;
import com.belbedor.fragment.menu.FriendsFragment;
import com.belbedor.fragment.menu.MainFragment;
import com.belbedor.fragment.menu.SettingsFragment;
import com.belbedor.utils.PrefsUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>", so this
     * looks up the fragment for a page. It returns null while that page has not been created.
     */
    private static Fragment page(MainActivity activity, int position) {
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.mainviewpager + ":" + position);
    }

    /**
     * Reads only the next started intent. Any earlier unread intent would be seen first, so each
     * call checks exactly one click.
     */
    private static void assertOpens(MainActivity activity, int id, Class<?> screen) {
        activity.findViewById(id).performClick();
        assertEquals(screen.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Before
    public void signIn() {
        // The FriendInfoDao is built on the application and then dropped; only its construction
        // matters before MainActivity starts.
        new FriendInfoDao(RuntimeEnvironment.getApplication());
        PrefsUtils.putString(RuntimeEnvironment.getApplication(), "currentuserid", "u1");
    }

    @Test
    public void threeTabsWithTheirLinks() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Idling lets the pager attach its fragments before page lookups.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.homeTab.isChecked());
        assertTrue(page(activity, 0) instanceof MainFragment);
        assertOpens(activity, R.id.maindietbtn, CategoryActivity.class);
        assertOpens(activity, R.id.maindietdetailbtn, ImageDetailActivity.class);

        // The settings button must move the pager to index 2. A ViewPager keeps the neighbouring
        // page alive, so page 1 exists too.
        activity.findViewById(R.id.tb_setting_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.mainviewpager)).getCurrentItem());
        assertTrue(page(activity, 2) instanceof SettingsFragment);
        assertTrue(page(activity, 1) instanceof FriendsFragment);
        assertOpens(activity, R.id.settingpersonalinfotxt, UpdatePersonalInfoActivity.class);
        assertOpens(activity, R.id.settingalarmclocktxt, AlarmClockActivity.class);
        assertOpens(activity, R.id.settingchangepwdtxt, ChangePwdActivity.class);
        assertOpens(activity, R.id.settingupgradetxt, O2UpgradeFirmwareActivity.class);
    }

    @Test
    public void syncEntryTurnsBluetoothOnThenOpensTheDeviceList() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Bluetooth is disabled before the click. Three seconds of looper time let delayed work
        // run before the adapter and the started screen are checked.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        activity.findViewById(R.id.mainsyncbtn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertEquals(DeviceSyncActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
