/*
 * Plays a lecture video from the url extra in a full-screen VideoView with a MediaController,
 * after checking that the Vitamio libraries are ready. onCreate reads nine string extras, sends a
 * stream event to analytics, hides the system bars and starts playback. It then records the play
 * in DatabaseHelper under the parsed lectureId. The other extras are only carried along: they are
 * saved and restored with the instance state and copied onto the Up intent, so the parent screen
 * gets the lecture fields back.
 */
package com.jalbedor.app;

import android.annotation.TargetApi;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.jalbedor.database.DatabaseHelper;

import io.vov.vitamio.LibsChecker;

public class StreamVideoActivity extends ActionBarActivity {
    private VideoView videoView = null;
    private MediaController mediaController = null;

    private String fileName;
    private String url;
    private String lectureDesc;
    private String lectureName;
    private String lectureNumber;
    private String lectureId;
    private String lectureCover;
    private String lectureTime;
    private String lectureSize;

    /**
     * Created with the activity on the UI thread, so the delayed runnable changes the window flags
     * on that same thread.
     */
    Handler mHideHandler = new Handler();
    Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            hideSystemUi();
        }
    };

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void forceRTLIfSupported() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Check LibVitamio
        if (!LibsChecker.checkVitamioLibs(this))
            return;

        // Reached only when checkVitamioLibs returned true; otherwise onCreate returns above with
        // no layout, no playback and no counter update.
        setContentView(R.layout.activity_play_video);

        // getExtras() must be non-null. getString returns null for any missing key, and url is the
        // only value playback itself uses.
        fileName = getIntent().getExtras().getString("fileName");
        url = getIntent().getExtras().getString("url");
        lectureDesc = getIntent().getExtras().getString("desc");
        lectureName = getIntent().getExtras().getString("lectureName");
        lectureNumber = getIntent().getExtras().getString("lectureNumber");
        lectureId = getIntent().getExtras().getString("lectureId");
        lectureCover = getIntent().getExtras().getString("lectureCover");
        lectureTime = getIntent().getExtras().getString("lectureTime");
        lectureSize = getIntent().getExtras().getString("lectureSize");

        // Analytics
        GoogleAnalyticsHelper.getInstance(StreamVideoActivity.this).sendGoogleStatistics("Stream" + lectureName);
        hideSystemUi();
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // SYSTEM_UI_FLAG_VISIBLE is 0, so this matches when the bars come back, for
                // example after a tap, and they are hidden again 3000 ms later. Each such change
                // posts another delayed hide.
                if (visibility == View.SYSTEM_UI_FLAG_VISIBLE) {
                    mHideHandler.postDelayed(mHideRunnable, 3000);
                }
            }
        });

        videoView = (VideoView) findViewById(R.id.videoView);
        mediaController = new MediaController(this);
        // Anchoring to the video view places the playback controls over the video.
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        videoView.setVideoPath(url);
        videoView.requestFocus();
        // start may be called before preparation finishes; VideoView begins playing once the media
        // is prepared.
        videoView.start();
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
            }
        });

        DatabaseHelper db = new DatabaseHelper(this);
        Log.e("ID", lectureId);
        // lectureId must be a decimal integer string, so "3" gives 3; anything else makes
        // Integer.valueOf throw NumberFormatException. This runs every time onCreate passes the
        // library check, including when the activity is recreated.
        db.addVideoCounter(Integer.valueOf(lectureId));
        db.close();
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void hideSystemUi() {
        // The flags keep the layout stable, draw the content behind the status bar and hide it.
        // The navigation bar is not hidden, because no hide-navigation flag is set.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Applies the same flags as hideSystemUi whenever the window regains focus, such as after
        // a dialog closes or on return from another app.
        if (hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // The keys match the intent extra names, so the saved state can be read back with the same
        // keys.
        savedInstanceState.putString("fileName", fileName);
        savedInstanceState.putString("url", url);
        savedInstanceState.putString("desc", lectureDesc);
        savedInstanceState.putString("lectureName", lectureName);
        savedInstanceState.putString("lectureNumber", lectureNumber);
        savedInstanceState.putString("lectureId", lectureId);
        savedInstanceState.putString("lectureCover", lectureCover);
        savedInstanceState.putString("lectureSize", lectureSize);
        savedInstanceState.putString("lectureTime", lectureTime);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after onCreate has already read the intent extras, so these saved values overwrite
        // them.
        fileName = savedInstanceState.getString("fileName");
        url = savedInstanceState.getString("url");
        lectureDesc = savedInstanceState.getString("desc");
        lectureNumber = savedInstanceState.getString("lectureNumber");
        lectureName = savedInstanceState.getString("lectureName");
        lectureId = savedInstanceState.getString("lectureId");
        lectureCover = savedInstanceState.getString("lectureCover");
        lectureTime = savedInstanceState.getString("lectureTime");
        lectureSize = savedInstanceState.getString("lectureSize");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // Needs a parent activity declared for this one; getParentActivityIntent returns
                // null when none is declared.
                Intent upIntent = NavUtils.getParentActivityIntent(this);
                upIntent.putExtra("fileName", fileName);
                upIntent.putExtra("url", url);
                upIntent.putExtra("desc", lectureDesc);
                upIntent.putExtra("lectureName", lectureName);
                upIntent.putExtra("lectureNumber", lectureNumber);
                upIntent.putExtra("lectureId", lectureId);
                upIntent.putExtra("lectureCover", lectureCover);
                upIntent.putExtra("lectureSize", lectureSize);
                upIntent.putExtra("lectureTime", lectureTime);
                // When this activity runs in another app's task, a new task with the parent back
                // stack is built. Otherwise navigateUpTo returns to the existing parent.
                if (NavUtils.shouldUpRecreateTask(this, upIntent)) {
                    TaskStackBuilder.create(this).addNextIntentWithParentStack(upIntent).startActivities();
                } else {
                    NavUtils.navigateUpTo(this, upIntent);
                }
                return true;
        }
        // Any item other than Home falls through to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
