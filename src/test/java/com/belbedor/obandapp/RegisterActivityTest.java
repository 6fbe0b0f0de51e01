/*
 * Covers registration. The city picker AZlistviewActivity must list names in case-insensitive
 * order and return the tapped name with result code 100. RegisterActivity must reject a short
 * password, require a city and accept the picked city from a fed-back result. It must then open
 * the login screen with no extras and finish.
 */
package com.belbedor.obandapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.belbedor.widget.sortlistview.SortItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @Test
    public void citiesAreSortedAndTheClickedOneIsReturned() {
        AZlistviewActivity cities = Robolectric.setupActivity(AZlistviewActivity.class);
        // Each neighbouring pair must be in non-decreasing order ignoring case. A list of zero or
        // one items passes trivially.
        for (int i = 1; i < cities.adapter.getCount(); i++) {
            assertTrue(cities.adapter.getItem(i - 1).getName().compareToIgnoreCase(cities.adapter.getItem(i).getName()) <= 0);
        }
        ListView list = (ListView) cities.findViewById(R.id.citylistview);
        String second = ((SortItem) cities.adapter.getItem(1)).getName();
        // Tapping position 1 must set result 100 and put that row's name in the "city" extra.
        list.performItemClick(null, 1, 1);
        assertEquals(100, shadowOf(cities).getResultCode());
        assertEquals(second, shadowOf(cities).getResultIntent().getStringExtra("city"));
    }

    @Test
    public void registersWithTheCityThenOpensTheLoginScreen() throws Exception {
        LoginActivityTest.startBackend();
        RegisterActivity activity = Robolectric.setupActivity(RegisterActivity.class);
        String account = UUID.randomUUID() + "@mail.com";
        ((EditText) activity.findViewById(R.id.registeraccountedit)).setText(account);
        ((EditText) activity.findViewById(R.id.registerpwdedit)).setText("12");
        activity.findViewById(R.id.registerokbtn).performClick();
        assertEquals(activity.getString(R.string.invalidpwdtxt), ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.registerpwdedit)).setText("secret1");
        activity.findViewById(R.id.registerokbtn).performClick();
        assertEquals(activity.getString(R.string.choosecitytxt), ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.registercitytxt).performClick();
        // The city row starts AZlistviewActivity for a result. receiveResult then feeds back code
        // 100 and "Beijing" in the picker's place.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(AZlistviewActivity.class.getName(), pick.getComponent().getClassName());
        shadowOf(activity).receiveResult(pick, 100, new Intent().putExtra("city", "Beijing"));
        activity.findViewById(R.id.registerokbtn).performClick();
        // The login screen must open with no extras, and the register screen must finish.
        assertNull(LoginActivityTest.awaitStarted(activity, LoginActivity.class).getExtras());
        assertTrue(activity.isFinishing());
    }
}
