/*
 * Hosts the libGDX game in a full-screen activity and acts as its bridge to ads, Google Play Games
 * and SoldaVio tracking. onCreate registers this activity on MyGame's static hooks and stacks the
 * game view under two banner views. It then starts a background fetch of a remote config that can
 * clear showAdAfterTime, the flag checked by the ad show and load methods. Banner visibility
 * changes go through a Handler message, while interstitials are requested by showFullAds and later
 * displayed by showFullAdsLoaded, which picks either the interstitial or SoldaVio. Play Games
 * calls only act when GameHelper reports a signed-in user, and GameHelper is fed the activity's
 * onStart, onStop and onActivityResult.
 */
package com.mirotia.thelastsamurai;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.ObjectMap;
import com.rennovel.config.IAdsRequestHandler;
import com.rennovel.crosspromotion.CrossPR;
import com.rennovel.game.GPGSActionResolver;
import com.rennovel.game.MyGame;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.GameHelper;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import vn.soldavio.tracking.SoldaVioTracking;
import vn.soldavio.utils.SoldaVio;
import vn.soldavio.utils.action.AdAction;
import vn.soldavio.utils.action.AdFormat;
import vn.soldavio.utils.listener.AdvertiseListener;

public class MainActivity extends AndroidApplication implements
		IAdsRequestHandler, GameHelper.GameHelperListener, GPGSActionResolver,
		AdvertiseListener {

	public static final int DATE_SHOW_AD = 10;
	/**
	 * Starts true in onCreate and is later overwritten from the remote "ads_enable" value by
	 * loadConfig's thread. When false, showAds hides both banners and the full-screen methods do
	 * nothing.
	 */
	public boolean showAdAfterTime;

	private static final String ADS_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
	private static final String LEADERBOARD_ID = "LEADERBOARD_ID_PLACEHOLDER";

	private GameHelper gameHelper;
	private InterstitialAd interstitial;
	/**
	 * Together with isLoadingAds, this stops showFullAds from sending a new interstitial request
	 * while one is pending or a loaded ad has not been shown yet.
	 */
	private boolean isAdsLoaded;
	private boolean isLoadingAds;
	protected AdView adView;
	protected vn.soldavio.utils.ads.AdView adViewSoldaVio;

	private SoldaVio soldaVio;

	private final int SHOW_ADS = 1;
	private final int HIDE_ADS = 0;

	/**
	 * Cleared by SoldaVio's onFailed or onNoAds and set again by onSucceed, so showFullAdsLoaded
	 * can stop choosing SoldaVio after a failure.
	 */
	private boolean hasSoldaVioAd = true;
	private SoldaVioTracking soldaVioTracking;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		config.useAccelerometer = false;
		config.useCompass = false;

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

		FrameLayout layout = new FrameLayout(this);

		View gameView = initializeForView(new MyGame(), config);
		gameHelper = new GameHelper(this, GameHelper.CLIENT_GAMES);
		gameHelper.setup(this);

		// Game code reaches ads, Play Games and tracking only through these static fields, so they
		// must point at this activity instance.
		MyGame.gpgsActionResolver = this;
		MyGame.adRequestHandler = this;
		MyGame.gameTracker = new GameTrackerAndroid(this);

		initInterstitialAd();

		adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId(ADS_ID);
		adView.refreshDrawableState();
		adView.setVisibility(View.VISIBLE);

		// Both banners get the same params, so they overlap at the top centre; the handler keeps
		// at most one of them visible.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP
						| Gravity.CENTER_HORIZONTAL);

		// The banner starts loading right away, whatever the remote config later says.
		adView.loadAd(new AdRequest.Builder().build());

		// SoldaVio ads setup.
		adViewSoldaVio = new vn.soldavio.utils.ads.AdView(this, true, ADS_ID,
				AdAction.SOLDAVIO);
		adViewSoldaVio.refreshDrawableState();
		adViewSoldaVio.setVisibility(View.VISIBLE);
		adViewSoldaVio.loadAd();

		isLoadingAds = false;
		isAdsLoaded = false;

		// The game view is added first so the banners added after it are drawn on top of it.
		layout.addView(gameView);
		layout.addView(adView, params);
		layout.addView(adViewSoldaVio, params);
		setContentView(layout);
		soldaVio = new SoldaVio(this);

		showAdAfterTime = true;

		// loadConfig only starts a thread, so the flag tested just below may still hold the
		// initial true.
		loadConfig();

		// Cross promotions
		new CrossPR(this, getResources().getString(
				R.string.app_id_cross_promotion), 2).launch();

		// Both branches go through showAds, which checks showAdAfterTime again before posting a
		// message.
		if (!showAdAfterTime) {
			showAds(false);
		} else {
			showAds(true);
		}

		// Soldavio
		soldaVioTracking = SoldaVioTracking.getInstance();
		soldaVioTracking.setSoldaVioKey(this, this.getResources().getString(R.string.accesskey_soldavio));
		soldaVioTracking.sendTracking(this);

		// check update
		new CheckVersionUpdate(this, false);
	}

	/**
	 * Forwards a named action with a package name to SoldaVio tracking. It does nothing if
	 * tracking has not been set up yet.
	 */
	public void sendTrackingSoldavioEvent(String Action, String package_name) {
		if (soldaVioTracking!= null) {
			soldaVioTracking.sendTrackingWithEvent(this, Action, package_name);
		}
	}
	
	/**
	 * Packs the four values into a map sent as a single "Game_Event"; a null value is put into the
	 * map as it is.
	 */
	public void sendTrackingSoldavioEvent(String category, String action,
			String label, Long value) {
		if (soldaVioTracking!= null) {
			Map<String, Object> eventParams = new HashMap<String, Object>();
			eventParams.put("Category", category);
			eventParams.put("Action", action);
			eventParams.put("Label", label);
			eventParams.put("Value", value);

			soldaVioTracking.sendTrackingWithEvent(this, "Game_Event",
					eventParams);
		}
	}

	/**
	 * On success only isAdsLoaded is set and isLoadingAds stays true, so no reload starts until
	 * showFullAdsLoaded resets both flags.
	 */
	private void initInterstitialAd() {
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(ADS_ID);
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				isAdsLoaded = true;
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				isLoadingAds = false;
			}
		});
	}

	@Override
	public void showAds(boolean show) {
		// The handler was created when the activity was constructed on the UI thread, so game code
		// on another thread can still change the views' visibility.
		if (showAdAfterTime) {
			handler.sendEmptyMessage(show ? SHOW_ADS : HIDE_ADS);
		} else {
			handler.sendEmptyMessage(HIDE_ADS);
		}

	}

	@Override
	public void showFullAds(boolean show) {
		if (showAdAfterTime) {
			// This only requests an interstitial; showFullAdsLoaded displays it. For example, the
			// first call starts a load, and further calls do nothing until the load fails or the
			// ad is shown.
			if (!isLoadingAds && !isAdsLoaded) {
				isLoadingAds = true;
				// Load new ad in UI thread
				runOnUiThread(new Runnable() {
					public void run() {
						interstitial.loadAd(new AdRequest.Builder().build());
					}
				});
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		gameHelper.onStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		gameHelper.onStop();
	}

	@Override
	public void onActivityResult(int request, int response, Intent data) {
		super.onActivityResult(request, response, data);
		// Results of the sign-in flow begun by beginUserInitiatedSignIn come back here and must
		// reach GameHelper.
		gameHelper.onActivityResult(request, response, data);
	}

	@Override
	public boolean getSignedInGPGS() {
		return gameHelper.isSignedIn();
	}

	@Override
	public void loginGPGS() {
		try {
			runOnUiThread(new Runnable() {
				public void run() {
					// Posted to the UI thread because the game may call loginGPGS from its own
					// thread.
					gameHelper.beginUserInitiatedSignIn();
				}
			});
		} catch (Exception e) {
		}
	}

	@Override
	public void submitScoreGPGS(int score) {
		// When the user is not signed in, the score is dropped and nothing is retried.
		if (gameHelper.isSignedIn()) {
			Games.Leaderboards.submitScore(gameHelper.getApiClient(),
					LEADERBOARD_ID, score);
		}
	}

	@Override
	public void unlockAchievementGPGS(String achievementId) {
		if (gameHelper.isSignedIn()) {
			Games.Achievements.unlock(gameHelper.getApiClient(), achievementId);
		}
	}

	@Override
	public void getLeaderboardGPGS() {
		if (gameHelper.isSignedIn()) {
			// Request codes 100 and 101 come back through onActivityResult, which passes them on
			// to GameHelper.
			startActivityForResult(Games.Leaderboards.getLeaderboardIntent(
					gameHelper.getApiClient(), LEADERBOARD_ID), 100);
		}
	}

	@Override
	public void getAchievementsGPGS() {
		if (gameHelper.isSignedIn()) {
			startActivityForResult(Games.Achievements
					.getAchievementsIntent(gameHelper.getApiClient()), 101);
		}
	}

	@Override
	public void onSignInFailed() {
	}

	@Override
	public void onSignInSucceeded() {
	}

	@Override
	public boolean showFullAdsLoaded() {
		// Returns whether a full-screen ad was treated as played. It only returns true when ads
		// are enabled and either the interstitial had finished loading or the SoldaVio branch was
		// taken.
		boolean realPlayAdsFull = false;
		if (showAdAfterTime) {
			// A coin flip picks the interstitial or SoldaVio. Once SoldaVio reports failure or no
			// ads, the interstitial is always used until onSucceed sets the flag back.
			if (MathUtils.randomBoolean() || !hasSoldaVioAd) {
				// Returns false when no interstitial has finished loading, and starts no new load;
				// the caller has to call showFullAds for that.
				realPlayAdsFull = isAdsLoaded;
				if (isAdsLoaded) {
					// Both flags are cleared before showing so the next showFullAds call can fetch
					// a fresh interstitial.
					isAdsLoaded = false;
					isLoadingAds = false;
					try {
						runOnUiThread(new Runnable() {
							public void run() {
								interstitial.show();
							}
						});
					} catch (Exception e) {
					}
				}
			} else {
				// This reports true whenever the SoldaVio branch runs, without waiting for
				// SoldaVio to confirm that anything was displayed.
				realPlayAdsFull = true;
				showAddSoldaVio();
			}
		}
		return realPlayAdsFull;
	}

	@Override
	public void onClose() {
	}

	@Override
	public void onFailed() {
		// SoldaVio callbacks: a failure or an empty inventory sends later full-screen requests to
		// the interstitial branch.
		hasSoldaVioAd = false;
	}

	@Override
	public void onNoAds() {
		hasSoldaVioAd = false;
	}

	@Override
	public void onOpened() {
	}

	@Override
	public void onSucceed() {
		hasSoldaVioAd = true;
	}

	/**
	 * Uses the package's first install time and falls back to the APK file's last-modified time;
	 * returns null if neither can be read.
	 */
	public Date getInstallTime(PackageManager pm, String packageName) {
		return firstNonNull(installTimeFromPackageManager(pm, packageName),
				apkUpdateTime(pm, packageName));
	}

	/** Gets the time that the APK of this package was last modified */
	private Date apkUpdateTime(PackageManager packageManager, String packageName) {
		try {
			ApplicationInfo info = packageManager.getApplicationInfo(
					packageName, 0);
			File apk = new File(info.sourceDir);
			// A missing APK file yields null, so firstNonNull moves on.
			return apk.exists() ? new Date(apk.lastModified()) : null;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * Gets the time that the application was first installed.
	 * */
	private Date installTimeFromPackageManager(PackageManager pkgManager,
			String pkgName) {
		try {
			PackageInfo packageInfo = pkgManager.getPackageInfo(pkgName, 0);
			// Reads the public firstInstallTime field through reflection; any reflection or lookup
			// failure returns null so the caller falls back to the APK time.
			Field installed = PackageInfo.class.getField("firstInstallTime");
			return new Date(installed.getLong(packageInfo));
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		} catch (IllegalAccessException e) {
			return null;
		} catch (NoSuchFieldException e) {
			return null;
		} catch (IllegalArgumentException e) {
			return null;
		} catch (SecurityException e) {
			return null;
		}
	}

	/**
	 * Returns the first non-null date in argument order, or null when all are null or none are
	 * given.
	 */
	private Date firstNonNull(Date... dates) {
		for (Date date : dates) {
			if (date != null) {
				return date;
			}
		}
		return null;
	}

	@Override
	public void showAddSoldaVio() {
		// SoldaVio interstitials are also suppressed once the remote config disables ads.
		if (soldaVio != null && showAdAfterTime) {
			soldaVio.show(AdFormat.INTERSTITIALS);
		}
	}

	protected Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_ADS:
				// A coin flip picks which banner is visible, so exactly one of the two shows after
				// each SHOW_ADS message.
				if (MathUtils.randomBoolean()) {
					adViewSoldaVio.setVisibility(View.VISIBLE);
					adView.setVisibility(View.GONE);
				} else {
					adViewSoldaVio.setVisibility(View.GONE);
					adView.setVisibility(View.VISIBLE);
				}
				break;
			case HIDE_ADS:
				adViewSoldaVio.setVisibility(View.GONE);
				adView.setVisibility(View.GONE);
				break;
			}
		}
	};

	/**
	 * Fetches the config on a new thread and parses the body as a JSON object. The "ads_enable"
	 * entry sets showAdAfterTime. A network, parsing or cast error, or a missing key (which
	 * unboxes null), is printed and leaves the flag unchanged.
	 */
	public void loadConfig() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					String url = "http://ads.example/adsmanager/samurai/android.html";
					String data = getStringFromUrl(url);
					Json json = new Json();
					ObjectMap<String, Boolean> confObject = json.fromJson(
							ObjectMap.class, data);
					Boolean isShowAds = Boolean.valueOf(confObject
							.get("ads_enable"));
					if (isShowAds) {
						showAdAfterTime = true;
					} else {
						showAdAfterTime = false;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Performs a GET with a 60-second read timeout and joins the lines with no separators. On an
	 * IOException it returns whatever was read so far, which is empty if nothing arrived.
	 */
	static String getStringFromUrl(String url) {
		String response = "";
		HttpURLConnection connection = null;
		try {
			URL serverAddress = new URL(url);
			connection = (HttpURLConnection) serverAddress.openConnection();
			connection.setRequestMethod("GET");
			connection.setReadTimeout(60000);
			connection.connect();
			DataInputStream in = new DataInputStream(
					connection.getInputStream());
			for (String line = in.readLine(); line != null; line = in
					.readLine()) {
				response += line;
			}
			in.close();
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			connection.disconnect();
		}
		return response;
	}

}
