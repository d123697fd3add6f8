/*
 * Wraps one inflated layout, with a label, two image buttons and yes/no buttons, in an
 * AlertDialog. The layout is inflated once in the constructor and reused. Each show call builds a
 * fresh dialog, rewires the yes/no buttons and detaches the layout from its previous parent. Yes
 * only notifies the listener; no notifies it and then dismisses.
 */
package com.rennovel.crosspromotion;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirotia.thelastsamurai.R;

public class WiiAdPopupDialog {
	private AlertDialog dialog;
	private Context context;
	private LinearLayout layout;

	private TextView textView;

	private ImageButton imgButton1;
	private ImageButton imgButton2;

	private DialogInputListener dialogInputListener;

	public WiiAdPopupDialog(Context context){
		this.context = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		layout = (LinearLayout)inflater.inflate(R.layout.popup_dialog_ads, null);
		imgButton1 = layout.findViewById(R.id.popup_dialog_imgbtn1);
		imgButton2 = layout.findViewById(R.id.popup_dialog_imgbtn2);
		textView = layout.findViewById(R.id.popup_dialog_ads_text);
	}

	/**
	 * Show dialog
	 */
	public void show(){
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// The cancel handler reads this field when clicked, which happens after create below, so
		// it always dismisses the newest dialog.
		dialog = null;

		Button okButton = layout.findViewById(R.id.popup_dialog_btnYes);
		okButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Yes does not dismiss the dialog; it stays open unless the listener closes it.
				if(dialogInputListener != null){
					dialogInputListener.okPressed();
				}
			}
		});

		Button cancelButton = layout.findViewById(R.id.popup_dialog_btnNo);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(dialogInputListener != null){
					dialogInputListener.cancelPressed();
				}
				dialog.dismiss();
			}
		});

		// A view can have only one parent, so without detaching, a second show would throw
		// IllegalStateException when the new dialog adds the layout.
		if(layout.getParent() != null){
			((ViewGroup)layout.getParent()).removeView(layout);
		}
		builder.setView(layout);

		dialog = builder.create();
		dialog.show();
	}

	/**
	 * Set listener thuc hien hoat dong
	 * @param dlgListener
	 */
	public void setDialogInputListener(DialogInputListener dlgListener){
		this.dialogInputListener = dlgListener;
	}

	public void setTitle(String title){
		textView.setText(title);
	}

	/**
	 * Both image buttons live in the reused layout, so images and handlers set on them carry over
	 * to every later show.
	 */
	public ImageButton getImgButton1(){
		return this.imgButton1;
	}
	public ImageButton getImgButton2(){
		return this.imgButton2;
	}

	/*
	 * DialogInputListener class.
	 */
	public interface DialogInputListener{
		public void okPressed();
		public void cancelPressed();
	}
}
