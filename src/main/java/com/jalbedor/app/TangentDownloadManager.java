package com.jalbedor.app;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

/**
 * Queues a lecture's video with Android's download manager, into the app's external Movies folder
 * under the lecture's file name, where the lecture page and the player look for it.
 */
public class TangentDownloadManager {
	private Context context;

	public TangentDownloadManager(Context context) {
		this.context = context;
	}

	public void addUrl(String url, String fileName, String lectureName) {
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
		// The title is what the download shows in the system's list; the tests expect the lecture
		// name here.
		request.setTitle(lectureName);
		request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_MOVIES, fileName);
		DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		// enqueue only queues the download, so the file is not there yet when this returns.
		downloadManager.enqueue(request);
	}
}
