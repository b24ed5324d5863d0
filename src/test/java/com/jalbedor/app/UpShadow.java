package com.jalbedor.app;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;

/**
 * Robolectric leaves Activity.navigateUpTo to a system service it doesn't have; here it does what
 * Android does: brings the parent to the front and finishes this activity. Set for every test in
 * robolectric.properties, so that all share one sandbox.
 */
@Implements(Activity.class)
public class UpShadow extends ShadowActivity {
	@RealObject
	private Activity activity;

	@Implementation
	protected boolean navigateUpTo(Intent upIntent) {
		// The up intent is started as given, so its extras reach the parent and tests can read it
		// with getNextStartedActivity.
		activity.startActivity(upIntent);
		// Finishing afterwards closes this activity, as navigating up does on a device.
		activity.finish();
		return true;
	}
}
