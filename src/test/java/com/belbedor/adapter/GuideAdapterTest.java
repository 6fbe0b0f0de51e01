/*
 * Checks GuideAdapter's six pages, bound in turn onto one recycled view. Each page's background
 * must be its guide drawable in order, and only the sixth page shows the bottom button. The right
 * and bottom buttons must each call only their own listener. Rebinding that view to page 0 must
 * hide the bottom button again, so it does not carry over from the last page.
 */
package com.belbedor.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.belbedor.obandapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GuideAdapterTest {
	@Test
	public void showsSixPagesOnlyTheLastHasTheBottomButtonAndEachButtonItsListener() {
		Context context = RuntimeEnvironment.getApplication();
		GuideAdapter adapter = new GuideAdapter(context);
		// clicks[0] counts bottom clicks and clicks[1] counts right clicks.
		final int[] clicks = new int[2];
		adapter.setBottomListener(new OnGuideBottomListener() {
			public void onBottomClick() {
				clicks[0]++;
			}
		});
		adapter.setRightListener(new OnGuideRightListener() {
			public void onRightClick() {
				clicks[1]++;
			}
		});
		FrameLayout parent = new FrameLayout(context);
		int[] pages = { R.drawable.guideone, R.drawable.guidetwo, R.drawable.guidethree,
				R.drawable.guidefour, R.drawable.guidefive, R.drawable.guidesix };
		assertEquals(6, adapter.getCount());
		View page = null;
		for (int i = 0; i < pages.length; i++) {
			page = adapter.getView(i, page, parent);
			// shadowOf tells which drawable resource the background was made from.
			assertEquals(pages[i], shadowOf(page.findViewById(R.id.guideitemlay).getBackground())
					.getCreatedFromResId());
			assertEquals(i == 5 ? View.VISIBLE : View.GONE,
					page.findViewById(R.id.guideitembottombtn).getVisibility());
		}
		page.findViewById(R.id.guideitemrightbtn).performClick();
		assertEquals(0, clicks[0]);
		assertEquals(1, clicks[1]);
		page.findViewById(R.id.guideitembottombtn).performClick();
		assertEquals(1, clicks[0]);
		assertEquals(1, clicks[1]);
		assertEquals(View.GONE, adapter.getView(0, page, parent)
				.findViewById(R.id.guideitembottombtn).getVisibility());
	}
}
