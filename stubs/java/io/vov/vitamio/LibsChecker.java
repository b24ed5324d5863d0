package io.vov.vitamio;

// Stand-in for the Vitamio player library's LibsChecker, which no package registry serves. The
// players here use the platform's VideoView, so there are no native libraries to check: it lets
// them go on.

import android.app.Activity;

public class LibsChecker {

	public static boolean checkVitamioLibs(Activity activity) {
		return true;
	}
}
