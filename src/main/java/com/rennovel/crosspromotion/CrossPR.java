/*
 * Shows a promotion billboard inside a full-screen transparent dialog. It wires the billboard's
 * load, close and click callbacks to show or dismiss the dialog, then requests the ad. The dialog
 * therefore appears only after a successful load.
 */
package com.rennovel.crosspromotion;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

public class CrossPR {
	private int size;
	private String appId;
	private Activity activity;

	public CrossPR(Activity activity, String appId, int size){
		this.activity = activity;
		this.appId = appId;
		this.size = size;
	}

	public void launch(){

		// The close listener set below replaces the billboard's default close action, which only
		// hides the view, so close dismisses the dialog instead.
		final WiiAdBillBoard wiiAdBillBoard = new WiiAdBillBoard(activity, appId, size);
		final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);

		//Load Ads completed
		wiiAdBillBoard.setFinishLoadAdsListener(new WiiAdBillBoard.FinishLoadAdsListener() {
			@Override
			public void process() {
				dialog.show();
			}
		});

		//Close popup image button click
		wiiAdBillBoard.setCloseButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		//Ad image click
		wiiAdBillBoard.setAdsClickListener(new WiiAdBillBoard.AdsClickListener() {
			@Override
			public void onClick() {
				dialog.dismiss();
			}
		});

		// Android requires the window feature to be requested before setContentView, or the dialog
		// throws.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(wiiAdBillBoard);

		// Requested last so every listener is in place before the response can arrive; the dialog
		// is shown from the finish callback, not here.
		wiiAdBillBoard.requestAds();
	}
}
