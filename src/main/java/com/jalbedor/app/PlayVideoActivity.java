package com.jalbedor.app;

import android.annotation.TargetApi;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.jalbedor.database.DatabaseHelper;

import io.vov.vitamio.LibsChecker;

import java.io.File;

/**
 * Full-screen player for a lecture file in the app's external Movies directory. The lecture is
 * named by the "fileName" extra.
 */
public class PlayVideoActivity extends ActionBarActivity {

	private VideoView videoView = null;
	private MediaController mediaController = null;
	private String fileName;
	private String lectureDesc;
	private String lectureName;
	private String lectureId;
	private String lectureCover;
	private String lectureSize;
	private String lectureTime;
	private String lectureNumber;

	// Hides the system UI again after it has become visible
	Handler mHideHandler = new Handler();
	/**
	 * Posted 3000 ms after the system bars become visible, to hide them again.
	 */
	Runnable mHideRunnable = new Runnable() {
		@Override
		public void run() {
			hideSystemUi();
		}
	};

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	private void forceRTLIfSupported()
	{
		// Layout direction exists only from API 17, so older devices skip this call.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
		{
			getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);
		// When this check fails, nothing below runs: no layout, no extras and no counter update.
		if (!LibsChecker.checkVitamioLibs(this))
			return;
		setContentView(R.layout.activity_play_video);

		// Assumes the intent carries extras. These eight keys match those used in
		// onSaveInstanceState and on the Up intent.
		this.fileName = this.getIntent().getExtras().getString("fileName");
		this.lectureDesc = this.getIntent().getExtras().getString("desc");
		this.lectureName = this.getIntent().getExtras().getString("lectureName");
		this.lectureNumber = this.getIntent().getExtras().getString("lectureNumber");
		this.lectureId = this.getIntent().getExtras().getString("lectureId");
		this.lectureCover = this.getIntent().getExtras().getString("lectureCover");
		this.lectureSize = this.getIntent().getExtras().getString("lectureSize");
		this.lectureTime = this.getIntent().getExtras().getString("lectureTime");

		// Analytics
		GoogleAnalyticsHelper.getInstance(this).sendGoogleStatistics("offline" + this.lectureName);

		this.hideSystemUi();
		this.getWindow().getDecorView()
				.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {

					@Override
					public void onSystemUiVisibilityChange(final int visibility)
					{
						// Only the fully visible state schedules a hide, and each such change
						// posts another delayed runnable.
						if (visibility == View.SYSTEM_UI_FLAG_VISIBLE)
							PlayVideoActivity.this.mHideHandler.postDelayed(PlayVideoActivity.this.mHideRunnable,
									3000);
					}
				});

		this.videoView = (VideoView) this.findViewById(R.id.videoView);
		this.mediaController = new MediaController(this);

		this.mediaController.setAnchorView(this.videoView);
		this.videoView.setMediaController(this.mediaController);

		File file = new File(getBaseContext().getExternalFilesDir(Environment.DIRECTORY_MOVIES), this.fileName);

		this.videoView.setVideoPath(file.getPath());
		this.videoView.requestFocus();
		this.videoView.start();

		// Once the player is prepared, playback is moved back to the start.
		this.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(final MediaPlayer mediaPlayer)
			{
				mediaPlayer.seekTo(0);
			}
		});

		// lectureId must be a decimal integer string, or valueOf throws. It is counted on every
		// onCreate, including recreation. Ids 7, 8 and 9 already hold other flags, and only 1 to 6
		// feed the contact prompt.
		final DatabaseHelper db = new DatabaseHelper(this);
		db.addVideoCounter(Integer.valueOf(this.lectureId));
		db.close();

	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void hideSystemUi()
	{
		// The layout flags keep the content laid out behind the status bar, so hiding or showing
		// it does not resize the video.
		this.getWindow().getDecorView()
				.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
						| View.SYSTEM_UI_FLAG_FULLSCREEN);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus)
		{
			// Reapplies the same flags as hideSystemUi whenever the window regains focus, e.g.
			// after a dialog closes.
			this.getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
							| View.SYSTEM_UI_FLAG_FULLSCREEN);
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState)
	{
		super.onSaveInstanceState(savedInstanceState);
		// Save UI state changes to the savedInstanceState.
		// This bundle will be passed to onCreate if the process is
		// killed and restarted.
		savedInstanceState.putString("fileName", this.fileName);
		savedInstanceState.putString("desc", this.lectureDesc);
		savedInstanceState.putString("lectureName", this.lectureName);
		savedInstanceState.putString("lectureNumber", this.lectureNumber);
		savedInstanceState.putString("lectureId", this.lectureId);
		savedInstanceState.putString("lectureCover", this.lectureCover);
		savedInstanceState.putString("lectureTime", this.lectureTime);
		savedInstanceState.putString("lectureSize", this.lectureSize);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
		// Restore UI state from the savedInstanceState.
		// This bundle has also been passed to onCreate.
		this.fileName = savedInstanceState.getString("fileName");
		this.lectureDesc = savedInstanceState.getString("desc");
		this.lectureNumber = savedInstanceState.getString("lectureNumber");
		this.lectureName = savedInstanceState.getString("lectureName");
		this.lectureId = savedInstanceState.getString("lectureId");
		this.lectureCover = savedInstanceState.getString("lectureCover");
		this.lectureSize = savedInstanceState.getString("lectureSize");
		this.lectureTime = savedInstanceState.getString("lectureTime");
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean onOptionsItemSelected(final MenuItem item)
	{
		switch (item.getItemId())
		{
		case android.R.id.home:
			// This ID represents the Home or Up button. In the case of this
			// activity, the Up button is shown. Use NavUtils to allow users
			// to navigate up one level in the application structure.
			Intent upIntent = NavUtils.getParentActivityIntent(this);
			// The lecture extras go on the parent intent so the parent screen can be rebuilt for
			// the same lecture.
			upIntent.putExtra("fileName", this.fileName);
			upIntent.putExtra("desc", this.lectureDesc);
			upIntent.putExtra("lectureName", this.lectureName);
			upIntent.putExtra("lectureNumber", this.lectureNumber);
			upIntent.putExtra("lectureId", this.lectureId);
			upIntent.putExtra("lectureCover", this.lectureCover);
			upIntent.putExtra("lectureTime", this.lectureTime);
			upIntent.putExtra("lectureSize", this.lectureSize);
			if (NavUtils.shouldUpRecreateTask(this, upIntent))
			{
				// This activity is NOT part of this app's task, so create a new
				// task
				// when navigating up, with a synthesized back stack.
				TaskStackBuilder.create(this)
						// Add all of this activity's parents to the back stack
						.addNextIntentWithParentStack(upIntent)
						// Navigate up to the closest parent
						.startActivities();
			}
			else
				// This activity is part of this app's task, so simply
				// navigate up to the logical parent activity.
				NavUtils.navigateUpTo(this, upIntent);
			return true;
		}
		return super.onOptionsItemSelected(item);

	}

}
