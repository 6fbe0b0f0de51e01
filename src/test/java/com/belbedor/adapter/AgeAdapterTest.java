/*
 * Checks under Robolectric that AgeAdapter puts the entry at each position into the
 * agepopulistitemtxt text view. It also checks that a row passed back in is rebound rather than
 * replaced.
 */
package com.belbedor.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.belbedor.obandapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AgeAdapterTest {
	@Test
	public void showsEachEntryAndReusesTheRow() {
		Context context = RuntimeEnvironment.getApplication();
		AgeAdapter adapter = new AgeAdapter(context, Arrays.asList("18", "19"));
		View row = adapter.getView(0, null, null);
		assertEquals("18", ((TextView) row.findViewById(R.id.agepopulistitemtxt)).getText().toString());
		// assertSame shows the recycled row itself is returned, and the next check shows it now
		// reads "19".
		assertSame(row, adapter.getView(1, row, null));
		assertEquals("19", ((TextView) row.findViewById(R.id.agepopulistitemtxt)).getText().toString());
	}
}
