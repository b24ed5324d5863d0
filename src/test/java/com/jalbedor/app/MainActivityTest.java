package com.jalbedor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startShowsTabsOnAboutCourse() throws Exception {
		MainActivity activity = (MainActivity) Launcher.launch().get();
		assertNotNull(activity.getSupportActionBar());
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		assertEquals(1, pager.getCurrentItem());
		LinearLayout tabs = (LinearLayout) ((android.view.ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(0);
		assertEquals("فیلم‌ها", ((TextView) tabs.getChildAt(0)).getText().toString());
		assertEquals("درباره‌درس", ((TextView) tabs.getChildAt(1)).getText().toString());
	}
}
