/*
 * Checks the main screen that the launcher opens: tabs and menu, the lecture list with its
 * pre-sale row, the purchase page, the feedback mail, the rating dialog on back and the contact
 * dialog. Several of these depend on counters that the tests set through Launcher.count: 8 hides
 * the pre-sale row, 9 stops the rating dialog and 7 the contact dialog, while lecture views (ids
 * 1-6) bring the contact dialog. Every test expects to begin with all counters at zero.
 */
package com.jalbedor.app;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void launcherOpensMainScreenWithMenuAndTabsOnAboutCourse() throws Exception {
		Activity activity = Launcher.launch().get();
		assertTrue(activity instanceof MainActivity);
		assertNotNull(((ActionBarActivity) activity).getSupportActionBar());
		// Idling lets the toolbar's menu be built before it is read.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
		// The support action bar is a Toolbar under appcompat's action_bar id.
		Toolbar bar = (Toolbar) activity.findViewById(android.support.v7.appcompat.R.id.action_bar);
		assertNotNull(bar.getMenu().findItem(R.id.action_feedback));
		// The list tab comes first and the about tab second.
		assertEquals("فیلم‌ها\nدرباره‌درس\n", Launcher.texts(activity.findViewById(R.id.tabs)));
		// The screen is expected to open on tab 1, the about page, not on the list.
		assertEquals(1, Launcher.currentTab(activity));
	}

	@Test
	public void startButtonTurnsToLectureList() throws Exception {
		Activity activity = Launcher.launch().get();
		Launcher.lectureList(activity);
		// The start button must move the pager to tab 0, the list.
		assertEquals(0, Launcher.currentTab(activity));
	}

	@Test
	public void listShowsSixLecturesAndPreSaleUntilPurchasePageSeen() throws Exception {
		Activity activity = Launcher.launch().get();
		ListView list = Launcher.lectureList(activity);
		ListAdapter adapter = list.getAdapter();
		// Seven rows: six lectures plus the pre-sale row at position 6.
		assertEquals(7, adapter.getCount());
		// A null convertView makes the adapter build a new row.
		View row = adapter.getView(1, null, list);
		assertEquals("نسبت‌های مثلثاتی زوایای معروف", ((TextView) row.findViewById(R.id.lectureItemLectureName)).getText().toString());
		assertEquals("جلسه ۲", ((TextView) row.findViewById(R.id.lectureItemLectureNumber)).getText().toString());
		assertTrue(((ImageView) row.findViewById(R.id.lectureItemBackground)).getDrawable() instanceof BitmapDrawable);
		// Row 1 is expected to use the color1 background with complement_color1 beside it.
		assertEquals(activity.getResources().getColor(R.color.color1),
				((ColorDrawable) row.findViewById(R.id.lectureItemBackgroundColor).getBackground()).getColor());
		assertEquals(activity.getResources().getColor(R.color.complement_color1),
				((ColorDrawable) row.findViewById(R.id.lectureItemBackgroundComplementColor).getBackground()).getColor());
		// a recycled row is rebound to its new item
		View recycled = adapter.getView(6, row, list);
		// Passing row 1 as convertView for row 6 must give back the same View with row 6's data,
		// here the price text in place of the lecture number.
		assertEquals(row, recycled);
		assertEquals("۵۰۰۰ تومان", ((TextView) recycled.findViewById(R.id.lectureItemLectureNumber)).getText().toString());

		// Once counter 8 shows the purchase page as seen, a new launch lists only the six
		// lectures.
		Launcher.count(8, 1);
		assertEquals(6, Launcher.lectureList(Launcher.launch().get()).getAdapter().getCount());
	}

	@Test
	public void preSaleDialogRegistersOrCancels() throws Exception {
		Activity main = Launcher.launch().get();
		ListView list = Launcher.lectureList(main);
		// Tapping the pre-sale row shows a dialog; its negative button only closes it.
		shadowOf(list).performItemClick(6);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(Launcher.texts(dialog.getWindow().getDecorView()).contains("مثلثات پیشرفته:"));
		Launcher.click(dialog, AlertDialog.BUTTON_NEGATIVE);
		assertFalse(dialog.isShowing());
		assertNull(shadowOf(main).getNextStartedActivity());

		shadowOf(list).performItemClick(6);
		// The positive button must finish the main screen and start PurchasedActivity.
		Launcher.click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		assertTrue(main.isFinishing());
		// peekNextStartedActivity leaves the intent in the queue for Launcher.start and keeps a
		// copy for building a second purchase page below.
		Intent toPurchased = shadowOf(main).peekNextStartedActivity();
		PurchasedActivity purchased = Launcher.start(main, PurchasedActivity.class).get();
		// Opening the purchase page is expected to set counter 8 to 1.
		assertEquals(1, Launcher.counter(8));
		// The page's back button must finish the page and restart the main screen.
		purchased.findViewById(R.id.purchasedBackButton).performClick();
		assertTrue(purchased.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(purchased).getNextStartedActivity().getComponent().getClassName());

		// The system back key on a second purchase page must act the same way.
		PurchasedActivity again = Robolectric.buildActivity(PurchasedActivity.class, toPurchased).setup().get();
		again.onBackPressed();
		assertTrue(again.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void feedbackMailNamesDevice() throws Exception {
		// A lowercase manufacturer is expected to come out capitalised and placed before the
		// model.
		ShadowBuild.setManufacturer("samsung");
		ShadowBuild.setModel("Galaxy");
		Activity activity = Launcher.launch().get();
		shadowOf(activity).clickMenuItem(R.id.action_feedback);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		// The mail is expected to be an ACTION_SEND wrapped in a chooser.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("message/rfc822", mail.getType());
		assertArrayEquals(new String[] { "feedback@app.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("نظر در رابطه با برنامه تانژانت", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("\nSamsung Galaxy\n", mail.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void backAsksForRatingOnceThenCloses() throws Exception {
		Activity activity = Launcher.launch().get();
		// The first back shows the rating dialog. Its positive button opens the store page with
		// ACTION_VIEW, sets counter 9 to 1 and leaves the activity open.
		activity.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(Launcher.texts(dialog.getWindow().getDecorView()).contains("امتیازدهی:"));
		Launcher.click(dialog, AlertDialog.BUTTON_POSITIVE);
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("http://cafebazaar.ir/app/com.jalbedor.app/?l=fa", store.getDataString());
		assertEquals(1, Launcher.counter(9));
		assertFalse(activity.isFinishing());

		// With counter 9 set, back finishes at once and no new dialog appears: the latest alert is
		// still the first one.
		Activity later = Launcher.launch().get();
		later.onBackPressed();
		assertTrue(later.isFinishing());
		assertEquals(dialog, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void ratingDialogCancelClosesApp() throws Exception {
		Activity activity = Launcher.launch().get();
		activity.onBackPressed();
		// The negative button closes the app and leaves counter 9 at 0, so the dialog is expected
		// to come back at a later start.
		Launcher.click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
		assertTrue(activity.isFinishing());
		assertEquals(0, Launcher.counter(9));
	}

	@Test
	public void contactDialogOnlyAfterTwoViewsUntilSent() throws Exception {
		// One lecture view is not enough: no dialog at all.
		Launcher.count(1, 1);
		Launcher.launch();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// A view of another lecture brings the total to two and shows the contact dialog, so views
		// are expected to add up across lectures.
		Launcher.count(4, 1);
		Launcher.launch();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(Launcher.texts(dialog.getWindow().getDecorView()).contains("ارتباط با ما:"));
		Launcher.click(dialog, AlertDialog.BUTTON_NEGATIVE);
		assertFalse(dialog.isShowing());

		// Counter 7 (form sent) stops the dialog even with enough views.
		Launcher.count(7, 1);
		Launcher.launch();
		assertEquals(dialog, ShadowAlertDialog.getLatestAlertDialog());
	}
}
