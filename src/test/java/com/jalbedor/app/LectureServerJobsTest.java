/*
 * Runs the app against a LectureServer on the loopback address for jobs that ask it something:
 * streaming a lecture, queueing a download and sending the contact form. One server serves the
 * whole class: it is started before the first test and stopped after the last. Its add_user log is
 * deleted before each test, so users() sees only the current test's lines. Video files come from
 * the videos folder given to the server, and get_url answers 404 for a file that is absent there.
 */
package com.jalbedor.app;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;
import android.widget.VideoView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import lectureserver.LectureServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Jobs that ask the lecture server: the stand-in in stubs/ answers on this machine. */
@RunWith(RobolectricTestRunner.class)
public class LectureServerJobsTest {
	private static final File USERS = new File("target/add_user-test.log");
	private static LectureServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = new LectureServer(new File("stubs/videos"), USERS);
		server.start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void runTasksInline() {
		// each AsyncTask's background work runs as soon as it is queued; its result then waits
		// for the main looper
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Deleting the log makes users() show only this test's sends; a missing file is no error,
		// since delete then just returns false.
		USERS.delete();
	}

	@Test
	public void playStreamsServerUrlOrOpensNothing() throws Exception {
		LecturePageActivity page = Launcher.openLecture(0).get();
		page.findViewById(R.id.lecturePagePlayStyleButton).performClick();
		// The page asks the server through an AsyncTask, and its result waits for the main looper,
		// so nothing is started until the looper is idled.
		shadowOf(getMainLooper()).idle();
		StreamVideoActivity player = Launcher.start(page, StreamVideoActivity.class).get();
		// The server builds this URL from the request's Host header, so the app asked the host
		// named here.
		assertEquals("http://www.lectures.example/videos/cut_lecturer_riazi1_chap06_01",
				shadowOf((VideoView) player.findViewById(R.id.videoView)).getVideoPath());
		assertEquals(1, Launcher.counter(1));

		// The test expects the server to have no file for the third lecture. Get_url then answers
		// 404, no player opens and counter 3 stays 0, so a view counts only once a URL comes back.
		LecturePageActivity missing = Launcher.openLecture(2).get();
		missing.findViewById(R.id.lecturePagePlayButton).performClick();
		shadowOf(getMainLooper()).idle();
		assertNull(shadowOf(missing).getNextStartedActivity());
		assertEquals(0, Launcher.counter(3));
	}

	@Test
	public void downloadQueuesServerUrlIntoMovies() throws Exception {
		// The download must be queued with the URL from the server, the lecture name as title and
		// a destination in the app's Movies folder under the file name.
		LecturePageActivity page = Launcher.openLecture(1).get();
		shadowOf(page).clickMenuItem(R.id.action_download);
		Launcher.click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		ShadowDownloadManager downloads = shadowOf((DownloadManager) page.getSystemService(Context.DOWNLOAD_SERVICE));
		assertEquals(1, downloads.getRequestCount());
		ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(0));
		assertEquals("http://www.lectures.example/videos/cut_lecturer_riazi1_chap06_02", request.getUri().toString());
		assertEquals("نسبت‌های مثلثاتی زوایای معروف", request.getTitle().toString());
		assertEquals(Uri.fromFile(new File(page.getExternalFilesDir(Environment.DIRECTORY_MOVIES), "cut_lecturer_riazi1_chap06_02")),
				request.getDestination());
	}

	/** Opens the contact form from the start's dialog, fills it and sends it. */
	private static void sendContactForm(String age, String email, String phone) throws Exception {
		// One view each of lectures 2 and 5 makes two views in all, which MainActivityTest shows
		// is enough for the contact dialog to appear at start.
		Launcher.count(2, 1);
		Launcher.count(5, 1);
		Launcher.launch();
		// The positive button of the dialog shown at start is expected to open the form dialog.
		Launcher.click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		Dialog form = ShadowDialog.getLatestDialog();
		((EditText) form.findViewById(R.id.getDataAgeEditText)).setText(age);
		((EditText) form.findViewById(R.id.getDataEmailEditText)).setText(email);
		((EditText) form.findViewById(R.id.getDataPhoneEditText)).setText(phone);
		form.findViewById(R.id.getDataSendButton).performClick();
		// Lets the send's result reach the main looper, where the toast and the sent mark are
		// expected to come from.
		shadowOf(getMainLooper()).idle();
	}

	/**
	 * Throws NoSuchFileException if nothing was sent in this test, since the log was deleted
	 * before it.
	 */
	private static List<String> users() throws Exception {
		return Files.readAllLines(USERS.toPath(), StandardCharsets.UTF_8);
	}

	@Test
	public void contactFormReachesServerOnce() throws Exception {
		sendContactForm("17", "user+1@mail.example", "09351112233");
		// The server joins the decoded values with tabs. URLDecoder turns a raw '+' into a space,
		// so getting "user+1" back means the app sent the plus sign percent-encoded.
		assertEquals(List.of("17\tuser+1@mail.example\t09351112233"), users());
		assertEquals("با تشکر از شما :)", ShadowToast.getTextOfLatestToast());
		// Counter 7 marks the form as sent.
		assertEquals(1, Launcher.counter(7));

		// A later launch must show no new dialog: the latest alert stays the same object.
		AlertDialog asked = ShadowAlertDialog.getLatestAlertDialog();
		Launcher.launch();
		assertEquals(asked, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void emptyContactFormSendsDefaults() throws Exception {
		sendContactForm("", "", "");
		// Empty fields are expected to be replaced by a default age of 0 and by the default email
		// and phone in this line.
		assertEquals(List.of("0\ta@b.com\t09123456789"), users());
	}
}
