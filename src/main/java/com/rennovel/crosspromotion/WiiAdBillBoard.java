/*
 * A view that fetches one promoted game from an HTTP service and shows its image with a close
 * button. Building it inflates the layout and prepares the request URL. requestAds fetches JSON on
 * a background task; on success it stores the game link, image link and package id, loads the
 * image and calls the finish listener. A tap on the image calls the click listener, opens the game
 * link and reports the click with the stored package id. The finish and click listeners must be
 * set before those events fire.
 */
package com.rennovel.crosspromotion;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.mirotia.thelastsamurai.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class WiiAdBillBoard extends FrameLayout {

	private static final String	URL_SERVICE_ADREQUEST_PREFIX	=	"http://203.0.113.10/WiiAds/adrequest?";
	private static final String	URL_SERVICE_GAMECLICK_PREFIX	=	"http://203.0.113.10/WiiAds/gameclick?";

	private static final int	ID_PLATFORM						=	1;

	private ImageView	closeButton;
	private ImageView	popupImage;
	private String		appId;
	private int			size;
	private String		serviceLink;
	private String		imgLink;
	private String		gameLink;
	private FinishLoadAdsListener	finishLoadAdsListener;
	private AdsClickListener		adsClickListener;

	private String ANDROID_VERSION = "";
	private String ANDROID_DEVICES = "";
	private String COUNTRY = "";

	private String currentGameAdsPackageId;

	public WiiAdBillBoard(Context context, String appId, int size) {
		super(context);
		this.appId = appId;
		this.size = size;
		// Runs after appId and size are stored because buildRequestParameter, called inside init,
		// reads them.
		init();
	}

	public void init(){
		LayoutInflater inflater =
				(LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (inflater != null){
			inflater.inflate(R.layout.activity_popup_img, this);
		}

		serviceLink = URL_SERVICE_ADREQUEST_PREFIX + buildRequestParameter();
		closeButton = findViewById(R.id.close_popup);
		popupImage  = findViewById(R.id.popup_imgview);
		// The placeholder stays visible until the ad image has loaded.
		popupImage.setImageResource(R.drawable.placeholder);;

		// Default close action hides only this view; setCloseButtonListener replaces it.
		closeButton.setOnClickListener(new CloseButtonClickListener());
		popupImage.setOnClickListener(new AdClickListener());

		ANDROID_VERSION	=	Build.VERSION.RELEASE;
		ANDROID_DEVICES	=	Build.MODEL;
		COUNTRY	=	getContext().getResources().getConfiguration().locale.getDisplayCountry();
	}

	public void requestAds(){
		new RequestAsyncTask().execute(new Void[]{});
	}

	/**
	 * Fills the template by text substitution. For example, size 2, appId "abc" and package
	 * "com.x.y" give "size=2&app_id=abc&package_id=com.x.y".
	 */
	public String buildRequestParameter(){
		String params = "size=%size%&app_id=%app_id%&package_id=%package_id%";
		params = params.replaceFirst("%size%", size+"");
		params = params.replaceFirst("%app_id%", appId);
		params = params.replaceFirst("%package_id%", getContext().getPackageName());
		return params;
	}

	/**
	 * currentGameAdsPackageId is set only by a successful ad response, and the click path sends
	 * this request only after gameLink has been set by that same response.
	 */
	public String buildGameClickParameter(){
		String params = "app_id=%app_id%&package_id=%package_id%";
		params = params.replaceFirst("%app_id%", appId);
		params = params.replaceFirst("%package_id%", currentGameAdsPackageId);
		return params;
	}

	/**
	 * A failed request passes null here, and a non-success result or a missing key also ends
	 * without showing anything. Parse errors are printed and swallowed, so the finish listener
	 * never fires in those cases.
	 */
	private void processDataResponse(String result){
		try {
			JSONObject jsonObj = new JSONObject(result);
			if(jsonObj.getString("result").equalsIgnoreCase("success")){
				gameLink = jsonObj.getString("link_game");

				imgLink = jsonObj.getString("link_img");

				currentGameAdsPackageId = jsonObj.getString("package_id");

				// The last argument is the image cache duration: 10*60*1000 = 600,000 ms, which is
				// ten minutes.
				UrlImageViewHelper.setUrlDrawable(popupImage, imgLink, R.drawable.placeholder, 10*60*1000L);
				// Called from onPostExecute on the main thread, so the listener may show UI
				// directly.
				finishLoadAdsListener.process();
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/*
	 * Set listener
	 */
	public void setFinishLoadAdsListener(FinishLoadAdsListener finishLoadAdsListener){
		this.finishLoadAdsListener = finishLoadAdsListener;
	}
	/**
	 * Replaces, rather than adds to, the default listener that hides the view.
	 */
	public void setCloseButtonListener(OnClickListener closeButtonListener){
		this.closeButton.setOnClickListener(closeButtonListener);
	}
	public void setAdsClickListener(AdsClickListener adsClickListener){
		this.adsClickListener = adsClickListener;
	}

	/*
	 * Listener Interface
	 */

	public interface FinishLoadAdsListener{
		public void process();
	}

	public interface AdsClickListener{
		public void onClick();
	}

	/*
	 * Private class
	 */
	private class CloseButtonClickListener implements OnClickListener{
		@Override
		public void onClick(View v) {
			WiiAdBillBoard.this.setVisibility(View.INVISIBLE);
		}
	}

	private class AdClickListener implements OnClickListener{
		@Override
		public void onClick(View v) {
			// Notified before navigation so the host can close its dialog. When no ad has loaded,
			// the else branch opens a fixed store page instead.
			WiiAdBillBoard.this.adsClickListener.onClick();
			if(gameLink!=null){
				getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(gameLink)));
				// The click is reported in the background after the game link has been opened.
				new GameClickAsyncTask().execute(new Void[]{});
			}else{
				getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=ExampleStudio")));
			}
		}
	}

	private class RequestAsyncTask extends AsyncTask<Void, Void, String>{
		@Override
		protected void onPostExecute(String result) {
			// onPostExecute runs on the main thread, which allows processDataResponse to update
			// views.
			processDataResponse(result);
		}

		@Override
		protected String doInBackground(Void... params) {
			// Declared outside the try so the finally block can disconnect on both success and
			// failure.
			HttpURLConnection conn = null;
			try {
				URL url = new URL(serviceLink);
				conn = (HttpURLConnection) url.openConnection();

				conn.setDoInput(true);
				conn.setUseCaches(false);
				conn.setRequestMethod("GET");
				conn.connect();
				BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
				String inputLine;
				StringBuffer response = new StringBuffer();

				// readLine drops line breaks, so a multi-line body is joined into one string
				// before JSON parsing.
				while ((inputLine = in.readLine()) != null) {
					response.append(inputLine);
				}
				in.close();
				return response.toString();

			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				if(conn != null){
					conn.disconnect();
				}
			}
			// Reached only after an exception; processDataResponse then fails on the null and
			// shows nothing.
			return null;
		}
	}

	private class GameClickAsyncTask extends AsyncTask<Void, Void, Void>{
		@Override
		protected Void doInBackground(Void... params) {
			try {
				URL url = new URL(URL_SERVICE_GAMECLICK_PREFIX + buildGameClickParameter());
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();

				conn.setDoInput(true);
				conn.setUseCaches(false);
				conn.setRequestMethod("GET");
				conn.connect();
				// Only sending the request matters here; the stream is opened and closed without
				// reading the body.
				BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));

				in.close();

			} catch (Exception ex) {
				ex.printStackTrace();
			}

			return null;
		}
	}
}
