package com.jalbedor.app;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jalbedor.database.DatabaseHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Drives the app as a user does, starting from the launcher's MAIN/LAUNCHER activity. */
final class Launcher {
	private Launcher() {
	}

	@SuppressWarnings("unchecked")
	static ActivityController<Activity> launch() throws ClassNotFoundException {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The class comes from the manifest's launcher entry, so renaming the launcher activity
		// needs no change here.
		Class<? extends Activity> activity = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		// setup() runs create, start, postCreate, resume and visible, so the views are laid out
		// before any test reads them.
		return (ActivityController<Activity>) Robolectric.buildActivity(activity, intent).setup();
	}

	/** The lecture list, reached with the about tab's start button. */
	static ListView lectureList(Activity main) {
		main.findViewById(R.id.aboutCourseFragmentStartApp).performClick();
		// idle runs the work the click posted, so the pager has turned to the list page before it
		// is looked up.
		shadowOf(getMainLooper()).idle();
		return (ListView) main.findViewById(R.id.sectionsListView);
	}

	/** Taps the lecture at this position and opens the page that the tap asks for. */
	static ActivityController<LecturePageActivity> openLecture(int position) throws ClassNotFoundException {
		Activity main = launch().get();
		shadowOf(lectureList(main)).performItemClick(position);
		return start(main, LecturePageActivity.class);
	}

	/** Creates the activity that the given one has just started; it must be of this class. */
	static <T extends Activity> ActivityController<T> start(Activity from, Class<T> type) {
		// getNextStartedActivity removes the intent it returns, so a later call sees the next one.
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (!intent.getComponent().getClassName().equals(type.getName()))
			throw new AssertionError("started " + intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup();
	}

	/** Adds to one of the app's counters as that many views or visits would. */
	static void count(int id, int times) {
		DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
		// Each call adds one, as one view does: from an empty table, count(3, 2) leaves counter 3
		// at 2.
		for (int i = 0; i < times; i++)
			db.addVideoCounter(id);
		db.close();
	}

	static int counter(int id) {
		DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
		int value = db.getVideoCounter(id);
		db.close();
		return value;
	}

	/** Taps one of the dialog's buttons and lets the main looper run what it posts. */
	static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(getMainLooper()).idle();
	}

	/** Every text shown under this view, a line each. */
	static String texts(View view) {
		// Depth first, in child order, with a view's own text before its children's. A Button is a
		// TextView, so button labels are included.
		StringBuilder out = new StringBuilder();
		if (view instanceof TextView)
			out.append(((TextView) view).getText()).append('\n');
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				out.append(texts(((ViewGroup) view).getChildAt(i)));
		return out.toString();
	}

	static int currentTab(Activity main) {
		// The tests expect 0 for the lecture list and 1 for the about page.
		return ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem();
	}
}
