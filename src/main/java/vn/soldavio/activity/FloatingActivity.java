/*
 * Shows a full-screen overlay of campaign bubbles with a close button in the top-right corner.
 * onCreate reads a JSON string from the "data" extra, builds the root layout and close button,
 * then starts a worker thread that parses the "campaigns" array and downloads one icon per
 * campaign into a Ball array. When every icon has loaded, the worker posts to the UI thread, which
 * adds a BubleView and the close button and sets the content view. A blank payload, an empty
 * campaign list, a failed download or any exception reports FAIL and finishes. Both the close
 * button and BubleView's close callback report CLOSE and finish, and onDestroy recycles the
 * bitmaps.
 */
package vn.soldavio.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import org.json.JSONArray;
import org.json.JSONObject;

import vn.soldavio.ads.AdUtils;
import vn.soldavio.ads.DebugLog;
import vn.soldavio.utils.action.ResponseAction;
import vn.soldavio.utils.ads.BubleView;
import vn.soldavio.utils.dto.Ball;
import vn.soldavio.utils.dto.CampaignDTO;

/**
 * Implements BubleView.CloseListener so the bubble view can end the activity through close().
 */
public class FloatingActivity extends Activity implements BubleView.CloseListener {
	/**
	 * Base64-encoded image for the close button, decoded once in onCreate by
	 * AdUtils.decodeBase64Bitmap.
	 */
	private final String closeIconData = "iVBORw0KGgoAAAANSUhEUgAAADAAAAAwCAMAAABg3Am1AAAByFBMVEX///8AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAACEhISzs7OxsbEAAAAAAABVVVXU1NTs7Oz8/Pz///8AAAAAAAAAAAAAAAB/f3/n5+cAAABTU1PY2NgAAAAAAACVlZXz8/Pk5OS6urqRkZEAAACQkJD7+/vx8fGtra1MTEwkJCQAAACNjY0xMTFoaGgAAABFRUXx8fEAAAAAAADNzc0AAABmZmYAAADb29sAAAAAAAA5OTmSkpKEhITy8vK8vLwAAAAAAADe3t4AAAAAAAD5+fmgoKBWVlbh4eEAAACGhoYAAACCgoIAAAB/f38AAAB9fX0AAABKSkoAAAD4+PgAAADU1NQAAACkpKQAAAAkJCQAAADGxsY/Pz8AAAAAAACrq6sAAAAAAAAhISHj4+MAAAAAAABTU1P29vYAAAAAAABPT08AAAAAAAAAAABOTk4AAAAAAAAAAADh4eEAAAAAAAAeHh6ioqIAAAA1NTW8vLwAAAAAAAAcHBySkpLHx8f19fUAAAAAAAAzMzNdXV1dXV0AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAABTlc4KAAAAmHRSTlMAAAECAwUGBwoMDhESExYaHj5bXBUbMIe+8/8ECBQcQLEZMZcLHVLa////H1X0/////yFX//8QO9wNKp8jUC66CSVH////mCI4yihA9v9f/zN6N346gTyDPW5X91PUTq5IcF7OgkdjvztVeupGYZT5T2maPlZunEJZb+wwQ4rJe5rZcX+TxOH6hIufr7BmdHh6QVRaKTQkJjWdEUQAAAOTSURBVEjHlZbnQ+owEMB5LZRai3sWce9J3QOrdYFbcaHi3nuB24fi3tv3776kDZQqKN6nJrlfL8mtKBS/lj9ywXBcqSIItVpNEColjmOf1uUABpTVZAAVSGs0GjqQCiDVAMJ8AUCdICk6KDgkNCw8PDwsNCQ4iKZIQoZ4AIJ6RGRUdEwsI0psTHRUZISAfAUwXBtH6eITEhm5JCbE66g4rduIC8BwFRmYlJzCfJWU5KRAUuUiEIDhRCqdlp4hqmRmZUPJyhSHGelpdCqBCBGA+rqc3Dy4nF+gZ12iL8iHU3m5OToXIQK4KlVXWCT8rqCY9ZTiAmG2qFCXqsLdAK4l6Zwi+P/8EvazlEAjeUU5NKnFEYAp40rTysqhvp79KnpIlJellcYpMRHAiYqkyipf+oioqkyqIHABwJSkzlANd1rCepcSuFht0JHABABwgornauB5WV8CT17DxVPABARqI/g6uCHxfuoZph7pNTSiz2K4qTo+ohYCmKoikmuSDDDuT+FGJRNNXGSFClMocII2mprBhF4CBELQb0TnBp/NJiNN4AAgg1pa20A8oH20I0L0WAOaBVHS1toSRAJAGRDMdYClLM8TMkwnw3jeQxYYdHDBAUqFQkuFdHWDYTYrJ2T6bDYYdXeFUFqFgigtNPfIADfhcc8Q6DEXlhIAoA29fXKAFffTycqBvl4DLQB8/4BfFgb6eQHQ8JYBv84wYOE1yMKgX7c0iCyAMwwNS35okPmhXfLD8BA6A7gl64jk6UaZpxnJ0yNW8ZagH0bH/IilsVHRD9DT4xOe0droigd34ArROjEuelqIpcmpH/NhahLFkhCt1ukfM27aiqJVyIeZ2bkfcnpudgblg5Bx8wuLS99WjaXFhXmUcWJOL6+srn1Tl9ZWV5bdOS1UDfP6xuY3lW9zY93srhpiXdqy2bfXfNTWtW27bUuqS2Ll43Z297b3vVbv/e293R3Oo/KJtfXgcNd+9NdLf/h7ZN89PPCsrah6H+zYNhzHJ5/UT44dG7adA3n1Rv2B21pfcZ6enV9cIuXLi/OzU+fK+hb3uT+gDlRpXrbNOh1X1ze3d3d3tzfXVw7nrG3ZXPmlA7l6nIGbn7FO3tsfHp8cT48P9vtJ68w8Z/DS49xdlOdMz+OjL0Ovr69DL6PjzyaO995FpT5tfOPeTb0Wi6XX9M69GX32adlLwPjB/+M/jD+8BH7/1vDrNfMfJIw+phokArUAAAAASUVORK5CYII=";
	// fields
	private Bitmap iconBitmap = null;
	private RelativeLayout rootLayout = null;
	private BubleView bubbleView = null;
	/**
	 * Filled by the worker thread and read on the UI thread and in onDestroy; it can stay null or
	 * be only partly filled if loading stops early.
	 */
	private Ball[] balls = null;
	private String dataJson = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		// With no extras at all, the activity finishes before any view is built. With extras but
		// no "data" key, dataJson stays null and the worker's blank check reports FAIL.
		if (bundle != null) {
			dataJson = bundle.getString("data");
		}else{
			this.finish();return;
		}
		// layout container
		rootLayout = new RelativeLayout(this);
		android.widget.RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		rootLayout.setLayoutParams(param);
		// close button
		final ImageView closeIconView = new ImageView(this);
		android.widget.RelativeLayout.LayoutParams closeIconViewParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		closeIconViewParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// The top and right margins are 1.5% of screen width, truncated; for example, a 1080 px
		// width gives 16.
		closeIconViewParam.topMargin = closeIconViewParam.rightMargin = (int) (AdUtils
				.getDisplayMetrics(this).widthPixels * 0.015);
		iconBitmap = AdUtils.decodeBase64Bitmap(closeIconData);
		closeIconView.setLayoutParams(closeIconViewParam);
		closeIconView.setImageBitmap(iconBitmap);
		closeIconView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AdUtils.notifyAdAction(ResponseAction.CLOSE);
				FloatingActivity.this.finish();
			}
		});
		
		// bubbles
		Thread bubblesThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {

					String resultLog = "result " + dataJson;
					if (AdUtils.isBlankString(dataJson)) {
						AdUtils.notifyAdAction(ResponseAction.FAIL);
						FloatingActivity.this.finish();
						return;
					}
					JSONObject jObj = new JSONObject(dataJson);
					// getString throws if "campaigns" is missing, and the catch below turns that
					// into FAIL.
					JSONArray campaigns = new JSONArray(
							jObj.getString("campaigns"));
					int width = AdUtils.getDisplayMetrics(FloatingActivity.this).widthPixels;
					if (campaigns.length() > 0) {
						balls = new Ball[campaigns.length()];
						for (int i = 0; i < campaigns.length(); i++) {
							
							CampaignDTO campDTO = (CampaignDTO) AdUtils.parseJsonObject(CampaignDTO.class,
									campaigns.getJSONObject(i));
							String iconUrl = null;
							// smaller icons for low-resolution screens
							if (AdUtils.getDisplayMetrics(FloatingActivity.this).widthPixels < 480) {
								iconUrl = String.format(
										"http://static.imageserver.example/v2/blender?img=%s&w=%s&h=%s",
										campDTO.iconLarge, "100", "100");
							} else {
								iconUrl = String.format(
										"http://static.imageserver.example/v2/blender?img=%s&w=%s&h=%s",
										campDTO.iconLarge, "200", "200");
							}
							String getUrlLog = "getUrl " + iconUrl;
							DebugLog.checkDebugEnabledQuiet();
							Bitmap bitmap = AdUtils.downloadBitmap(iconUrl);
							// One failed download aborts the whole overlay. Bitmaps already stored
							// in balls stay there for onDestroy to recycle.
							if (bitmap == null) {
								AdUtils.notifyAdAction(ResponseAction.FAIL);
								FloatingActivity.this.finish();
								return;
							}
							// The first argument is i*width/2 - i*100, using integer division.
							// With a 1080 px width this gives 0, 440 and 880 for i = 0, 1, 2.
							balls[i] = new Ball(
									i * width / 2 - i * 100,
									0,
									bitmap,
									1,
									i + 1, campDTO.downloadUrl);
						}
					} else {
						AdUtils.notifyAdAction(ResponseAction.FAIL);
						FloatingActivity.this.finish();
						return;
					}
					
					// Views may only be changed on the UI thread. The close button is added after
					// the bubble view so RelativeLayout draws it on top.
					runOnUiThread(new Runnable() {						
						@Override
						public void run() {
							bubbleView = new BubleView(FloatingActivity.this, null, balls);
							bubbleView.setCloseListener(FloatingActivity.this);
							android.widget.RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
									RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
							bubbleView.setLayoutParams(param);
							rootLayout.addView(bubbleView);
							rootLayout.addView(closeIconView);
							FloatingActivity.this.setContentView(rootLayout);
						}
					});
					
				} catch (Exception e) {
					e.printStackTrace();
					AdUtils.notifyAdAction(ResponseAction.FAIL);
					FloatingActivity.this.finish();
				}
			}
		});
		bubblesThread.start();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// The null checks cover an activity that finished before the icon or balls were set,
			// and entries left null after an aborted download. Any exception during recycling is
			// swallowed.
			if(iconBitmap != null) iconBitmap.recycle();
			if(balls != null) {
				for (int i = 0; i < balls.length; i++)
						if (balls[i] != null && balls[i].bitmap != null) balls[i].bitmap.recycle();
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void close() {
		// Called by BubleView through CloseListener and reports CLOSE, the same as the close
		// button.
		AdUtils.notifyAdAction(ResponseAction.CLOSE);
		FloatingActivity.this.finish();
	}
}
