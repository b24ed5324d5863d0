/*
 * Checks the lecture page that a tap in the list opens, driving the app through Launcher from its
 * launcher activity: texts and cover across recreation, playing a video already saved on the
 * device, deleting that video, the feedback mail and the dialogs shown without a network.
 * Launcher.openLecture(n) taps row n, so row 1 is the second lecture and row 2 the third, whose
 * view counter has id 3 and whose file name is the one localCopy creates. No lecture server is
 * started in this class.
 */
package com.jalbedor.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LecturePageActivityTest {

	/**
	 * Fails with a ClassCastException if the id names a view that is not a TextView.
	 */
	private static String text(LecturePageActivity page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	/**
	 * Puts an empty file where the page is expected to look for the third lecture's saved video:
	 * the app's external Movies folder under that lecture's file name. mkdirs comes first because
	 * the folder need not exist in a fresh sandbox. createNewFile returns false if the file
	 * already exists, which fails the assertTrue.
	 */
	private static File localCopy(LecturePageActivity page) throws Exception {
		File file = new File(page.getExternalFilesDir(Environment.DIRECTORY_MOVIES), "cut_lecturer_riazi1_chap06_03");
		file.getParentFile().mkdirs();
		assertTrue(file.createNewFile());
		return file;
	}

	@Test
	public void tapOpensLecturePageThatSurvivesRecreationAndGoesUp() throws Exception {
		// Row 1 is the second lecture. The loop checks the same texts twice, before and after one
		// recreate, so the page must rebuild all of them when the activity is destroyed and
		// created again.
		ActivityController<LecturePageActivity> controller = Launcher.openLecture(1);
		for (int round = 0; round < 2; round++) {
			LecturePageActivity page = controller.get();
			assertEquals("نسبت‌های مثلثاتی زوایای معروف", text(page, R.id.lecturePageLectureVideoName));
			assertEquals("نسبت‌های مثلثاتی زوایای معروف", text(page, R.id.lecturePageLectureName));
			// The number is expected with a trailing colon in the video header and without one in
			// the name field.
			assertEquals("جلسه ۲:", text(page, R.id.lecturePageLectureVideoNumber));
			assertEquals("جلسه ۲", text(page, R.id.lecturePageLectureNumber));
			assertEquals("تو این جلسه قراره نسبت های مثلثاتی چند زاویه مهم و معروف رو حساب کنیم.", text(page, R.id.lecturePageLectureDesc));
			// Time and size are expected with their labels and in Persian digits.
			assertEquals("زمان: ۱۵:۳۳ دقیقه", text(page, R.id.lecturePageLectureTime));
			assertEquals("حجم: ۱۱.۵ مگابایت", text(page, R.id.lecturePageLectureSize));
			// A BitmapDrawable here means that the cover image was loaded, not left empty.
			assertTrue(((ImageView) page.findViewById(R.id.lecturePageCoverImageView)).getDrawable() instanceof BitmapDrawable);
			// Recreating at the end of each round means the second round checks the recreated
			// activity, and the home click below goes to the activity recreated last.
			controller.recreate();
		}
		// The action bar's home item must finish the page.
		shadowOf(controller.get()).clickMenuItem(android.R.id.home);
		assertTrue(controller.get().isFinishing());
	}

	@Test
	public void localCopyPlaysOfflineCountsViewAndGoesUpToLecture() throws Exception {
		LecturePageActivity page = Launcher.openLecture(2).get();
		File file = localCopy(page);
		// With the file in place, the play button must open PlayVideoActivity on the local path
		// and add one to counter 3.
		page.findViewById(R.id.lecturePagePlayButton).performClick();
		PlayVideoActivity player = Launcher.start(page, PlayVideoActivity.class).get();
		assertEquals(file.getPath(), shadowOf((VideoView) player.findViewById(R.id.videoView)).getVideoPath());
		assertEquals(1, Launcher.counter(3));

		// The other play button also opens the player while the file exists and counts again, so
		// two presses give 2.
		page.findViewById(R.id.lecturePagePlayStyleButton).performClick();
		Launcher.start(page, PlayVideoActivity.class);
		assertEquals(2, Launcher.counter(3));

		// Up from the player is expected to restart the lecture page with the extras it needs to
		// rebuild itself; the lecture id travels as the string "3", not as an int.
		shadowOf(player).clickMenuItem(android.R.id.home);
		Intent up = shadowOf(player).getNextStartedActivity();
		assertEquals(LecturePageActivity.class.getName(), up.getComponent().getClassName());
		assertEquals("cut_lecturer_riazi1_chap06_03", up.getStringExtra("fileName"));
		assertEquals("3", up.getStringExtra("lectureId"));
		assertEquals("جلسه ۳", up.getStringExtra("lectureNumber"));
		assertEquals("cover2", up.getStringExtra("lectureCover"));
	}

	@Test
	public void downloadItemDeletesLocalCopy() throws Exception {
		// When a saved copy exists, the download item is expected to offer deletion; its positive
		// button removes the file and shows a toast.
		LecturePageActivity page = Launcher.openLecture(2).get();
		File file = localCopy(page);
		shadowOf(page).clickMenuItem(R.id.action_download);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(Launcher.texts(dialog.getWindow().getDecorView()).contains("پاک کردن فیلم"));
		Launcher.click(dialog, AlertDialog.BUTTON_POSITIVE);
		assertFalse(file.exists());
		assertEquals("فیلم مورد نظر پاک شد", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void feedbackMailNamesDevice() throws Exception {
		// The model here already begins with the manufacturer, and the expected body holds the
		// model alone between two newlines.
		ShadowBuild.setManufacturer("LGE");
		ShadowBuild.setModel("LGE Nexus");
		LecturePageActivity page = Launcher.openLecture(0).get();
		shadowOf(page).clickMenuItem(R.id.action_feedback);
		Intent mail = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("message/rfc822", mail.getType());
		assertArrayEquals(new String[] { "feedback@mail.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("نظر در رابطه با برنامه تانژانت", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("\nLGE Nexus\n", mail.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void withoutNetworkPlayAndDownloadOfferWifiSettings() throws Exception {
		LecturePageActivity page = Launcher.openLecture(0).get();
		// Cutting the network after the page is open affects only the clicks below; NetworkStatus
		// reports offline when there is no active network.
		shadowOf((ConnectivityManager) page.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

		// Without a network the play button shows the no-internet dialog, and its positive button
		// opens the Wi-Fi settings.
		page.findViewById(R.id.lecturePagePlayStyleButton).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(Launcher.texts(dialog.getWindow().getDecorView()).contains("دسترسی اینترنت"));
		Launcher.click(dialog, AlertDialog.BUTTON_POSITIVE);
		assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(page).getNextStartedActivity().getAction());

		// The download item first asks for confirmation; its positive button then meets the same
		// network check and the same no-internet dialog.
		shadowOf(page).clickMenuItem(R.id.action_download);
		Launcher.click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(Launcher.texts(dialog.getWindow().getDecorView()).contains("دسترسی اینترنت"));
		// getNextStartedActivity consumed the settings intent above, so null here means that the
		// negative button only closed the dialog and started nothing.
		Launcher.click(dialog, AlertDialog.BUTTON_NEGATIVE);
		assertFalse(dialog.isShowing());
		assertNull(shadowOf(page).getNextStartedActivity());
	}
}
