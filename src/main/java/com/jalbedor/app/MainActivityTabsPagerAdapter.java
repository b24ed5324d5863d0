/*
 * Supplies the two main tabs, taking titles from the tabs array and creating one fragment per
 * index. The page count comes from the array length, so each title needs a matching case in
 * getItem; an index with no case returns null.
 */
package com.jalbedor.app;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class MainActivityTabsPagerAdapter extends FragmentPagerAdapter
{

	private String[] tabs = { "فیلم‌ها", "درباره‌درس" };
	private Context context;

	public MainActivityTabsPagerAdapter(final FragmentManager fm, Context context)
	{
		super(fm);
		this.context = context;
	}

	@Override
	public CharSequence getPageTitle(int position)
	{
		return tabs[position];
	}

	@Override
	public Fragment getItem(int index)
	{

		Fragment fragment = null;
		switch (index)
		{
		case 0:
			// Index 0 is the lecture list and index 1 is the course description, which
			// MainActivity selects first.
			fragment = new SectionsFragment();
			break;
		case 1:
			fragment = new AboutCourseFragment();
			break;
		}
		return fragment;
	}

	@Override
	public int getCount()
	{
		return tabs.length;
	}

}
