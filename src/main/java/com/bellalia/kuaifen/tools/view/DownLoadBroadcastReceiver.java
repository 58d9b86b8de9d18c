/*
 * Handles a broadcast that carries a DownloadManager download id. If that id equals the one saved
 * under plato in the downloadplato preferences, it opens the downloaded file with the APK MIME
 * type, so the system installer can take over.
 */
package com.bellalia.kuaifen.tools.view;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public class DownLoadBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// The two defaults differ (-1 here, 0 for the stored id), so a broadcast without an id
		// never matches an empty preference.
		long myDwonloadID = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
		SharedPreferences sPreferences = context.getSharedPreferences("downloadplato", Context.MODE_PRIVATE);
		long refernece = sPreferences.getLong("plato", 0);
		if (refernece == myDwonloadID) {
			DownloadManager dManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
			Intent install = new Intent(Intent.ACTION_VIEW);
			Uri downloadFileUri = dManager.getUriForDownloadedFile(myDwonloadID);
			// A failed download has no file to install.
			if (downloadFileUri != null) {
				install.setDataAndType(downloadFileUri, "application/vnd.android.package-archive");
				// A receiver's context is not an Activity, so starting an activity from it
				// requires a new task.
				install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(install);
			}
		}
	}
}
