package com.mirotia.thelastsamurai;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import org.json.JSONObject;

/**
 * Checks on a background thread, started by the constructor, whether a newer version is out: the
 * config document that MainActivity.loadConfig reads names the newest version code under
 * "version_code". When the installed versionCode is lower, a dialog offers the store page. When it
 * is not, the user is told so only if asked to. A failed check says nothing.
 */
public class CheckVersionUpdate {

	private static final String CONFIG_URL = "http://ads.example/adsmanager/samurai/android.html";

	private final Activity activity;
	private final boolean showUpToDate;

	public CheckVersionUpdate(Activity activity, boolean showUpToDate) {
		this.activity = activity;
		this.showUpToDate = showUpToDate;
		// The check does network I/O, so it runs on its own thread and the constructor returns at
		// once.
		new Thread(new Runnable() {
			@Override
			public void run() {
				check();
			}
		}).start();
	}

	private void check() {
		try {
			// Any failure, such as no network, a bad answer or a missing "version_code", ends in
			// the catch below with no dialog.
			int newest = new JSONObject(MainActivity.getStringFromUrl(CONFIG_URL)).getInt("version_code");
			int installed = activity.getPackageManager().getPackageInfo(
					activity.getPackageName(), 0).versionCode;
			// Only a strictly higher published code offers the update; an equal code counts as up
			// to date.
			if (installed < newest) {
				show("A new version is available.", true);
			} else if (showUpToDate) {
				show("You have the latest version.", false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void show(final String message, final boolean update) {
		// check() runs on the background thread, but dialogs must be built and shown on the UI
		// thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity).setMessage(message);
				if (update) {
					builder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
									"market://details?id=" + activity.getPackageName())));
						}
					});
					// A null listener only dismisses the dialog.
					builder.setNegativeButton("Later", null);
				} else {
					builder.setPositiveButton("OK", null);
				}
				builder.show();
			}
		});
	}
}
