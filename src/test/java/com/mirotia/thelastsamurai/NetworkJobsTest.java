/*
 * Robolectric tests that start MainActivity, let its network jobs reach the servers of the StandIn
 * rule, and check what comes out. They cover the remote ad switch, the cross-promotion popup, the
 * SoldaVio banner and interstitial with their links, and bubble ads. They also cover install, open
 * and event tracking, the version check, empty or failing answers, and how DTOs are parsed from
 * JSON. AsyncTasks run inline and deliver their results when the main looper idles. Work on other
 * threads is waited for with StandIn.await until a condition holds. standIn.servers records each
 * request and each tracking post, and the tests count them there.
 */
package com.mirotia.thelastsamurai;

import static com.mirotia.thelastsamurai.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.badlogic.gdx.math.MathUtils;
import com.rennovel.crosspromotion.CrossPR;
import com.rennovel.crosspromotion.WiiAdPopupDialog;
import com.rennovel.game.MyGame;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.RunnableScheduledFuture;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import vn.soldavio.activity.FloatingActivity;
import vn.soldavio.ads.AdListenerHolder;
import vn.soldavio.ads.AdUtils;
import vn.soldavio.ads2.AdRequestController;
import vn.soldavio.tracking.utils.TrackingHelper;
import vn.soldavio.utils.SoldaVio;
import vn.soldavio.utils.dto.Ball;
import vn.soldavio.utils.dto.BaseData;

/** Each network job of the app, run from MainActivity under Robolectric against the stand-in servers. */
@RunWith(RobolectricTestRunner.class)
public class NetworkJobsTest {

	/**
	 * The store page of the app's own package. The cross-promotion click, the version dialog and
	 * the banner's first link must each open exactly this address.
	 */
	private static final String STORE_PAGE = "market://details?id=com.mirotia.thelastsamurai";

	@Rule
	public final StandIn standIn = new StandIn();

	@Before
	public void runAsyncTasksAtOnce() {
		// An AsyncTask's work runs on the thread that starts it; its result comes when the main looper idles.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@Test
	public void remoteSwitchTurnsTheAdsOffAndOn() throws Exception {
		standIn.servers.adsEnable = false;
		MainActivity off = start();
		// The test waits for showAdAfterTime to turn false before asking for ads. The checks below
		// then see the effect of the switch's answer, not the state from before it arrived.
		await(() -> !off.showAdAfterTime);
		off.showAds(true);
		idle();
		assertEquals(View.GONE, off.adView.getVisibility());
		assertEquals(View.GONE, off.adViewSoldaVio.getVisibility());
		// With the switch off, no interstitial is reported as shown.
		assertFalse(off.showFullAdsLoaded());

		standIn.servers.adsEnable = true;
		MainActivity on = start();
		await(() -> asked("http://ads.example/") >= 4); // the switch and the version check, at each start
		on.showAds(true);
		idle();
		assertEquals(1, (on.adView.getVisibility() == View.VISIBLE ? 1 : 0)
				+ (on.adViewSoldaVio.getVisibility() == View.VISIBLE ? 1 : 0));
	}

	@Test
	public void crossPromotionShowsTheGameCountsTheClickAndCloses() throws Exception {
		MainActivity activity = start();
		Dialog popup = ShadowDialog.getLatestDialog();
		assertTrue(popup.isShowing());
		ImageView image = popup.findViewById(R.id.popup_imgview);
		// the image server's 480x800 image (the image helper scales it to the screen and keeps it in memory)
		Bitmap promoted = ((BitmapDrawable) image.getDrawable()).getBitmap();
		// Comparing cross products checks the 480:800 aspect ratio without dividing. For example,
		// a 600x1000 bitmap gives 480000 on both sides.
		assertEquals(480 * promoted.getHeight(), 800 * promoted.getWidth());

		// One click must do three things: dismiss the popup, open the store page, and report the
		// click to the gameclick address exactly once with the app id and the package id.
		image.performClick();
		assertFalse(popup.isShowing());
		assertEquals(STORE_PAGE, shadowOf(activity).getNextStartedActivity().getDataString());
		assertEquals(1, asked("http://203.0.113.10/WiiAds/gameclick?app_id=APP_ID_PLACEHOLDER&package_id=com.mirotia.thelastsamurai"));

		// A second CrossPR, built from the app_id_cross_promotion string, shows the popup again.
		// Its close button only dismisses it.
		new CrossPR(activity, activity.getString(R.string.app_id_cross_promotion), 2).launch();
		idle();
		Dialog again = ShadowDialog.getLatestDialog();
		assertTrue(again.isShowing());
		again.findViewById(R.id.close_popup).performClick();
		assertFalse(again.isShowing());
	}

	@Test
	public void soldaVioShowsBannerAndInterstitialWhoseLinksOpenStoreOrBrowser() throws Exception {
		MainActivity activity = start();
		// After start, the banner's WebView is the first child of adViewSoldaVio. Its HTML also
		// supplies the links used below.
		WebView banner = (WebView) activity.adViewSoldaVio.getChildAt(0);
		String html = shadowOf(banner).getLastLoadDataWithBaseURL().data;
		WebViewClient bannerClient = shadowOf(banner).getWebViewClient();
		bannerClient.shouldOverrideUrlLoading(banner, "adnexus://open?u=get game"); // no URI: the next click still works
		// link(html, 0) is the first href: it leads to the store page. The third href closes the
		// banner and leaves adViewSoldaVio with no children.
		bannerClient.shouldOverrideUrlLoading(banner, link(html, 0));
		assertEquals(STORE_PAGE, nextStarted(activity).getDataString());
		bannerClient.shouldOverrideUrlLoading(banner, link(html, 2));
		assertEquals(0, activity.adViewSoldaVio.getChildCount());

		MathUtils.random.setSeed(3); // randomBoolean() is false: the SoldaVio branch
		assertTrue(activity.showFullAdsLoaded());
		idle();
		Dialog interstitial = ShadowDialog.getLatestDialog();
		assertTrue(interstitial.isShowing());
		// The interstitial is a Dialog with a fullscreen theme, and the check reads that flag from
		// its window attributes.
		assertTrue((interstitial.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		WebView page = (WebView) ((ViewGroup) interstitial.findViewById(android.R.id.content)).getChildAt(0);
		// The interstitial's WebView gets the same HTML as the banner.
		assertEquals(html, shadowOf(page).getLastLoadDataWithBaseURL().data);
		WebViewClient client = shadowOf(page).getWebViewClient();
		// onFailed is called first so that hasSoldaVioAd starts out false. A true read afterwards
		// can then only come from onPageFinished.
		activity.onFailed();
		client.onPageFinished(page, null); // what the WebView does once the page is shown: onSucceed
		assertTrue(soldaVioAd(activity));
		client.shouldOverrideUrlLoading(page, link(html, 1));
		Intent browser = nextStarted(activity);
		// No browser is registered here, so the web link's intent names the com.android.browser
		// package. webLinksOpenInAnyBrowserWithoutTheStockOne covers the case where another
		// browser is registered.
		assertEquals("http://www.adnetwork.example/", browser.getDataString());
		assertEquals("com.android.browser", browser.getComponent().getPackageName());
		client.shouldOverrideUrlLoading(page, link(html, 2));
		assertFalse(interstitial.isShowing());
	}

	@Test
	public void bubbleAdsShowOneIconPerCampaign() throws Exception {
		MainActivity activity = start();
		FloatingActivity bubbles = bubbles(activity);
		// The bubbles' view is not there yet when the activity is set up, so the test waits for
		// the single child instead of idling.
		await(() -> content(bubbles).getChildCount() == 1);
		// balls is a private field of FloatingActivity, so reflection reads it. There is one ball
		// for each of the three campaigns.
		Ball[] balls = (Ball[]) field(bubbles, "balls").get(bubbles);
		assertEquals(3, balls.length);
		for (int i = 0; i < 3; i++) {
			// Each icon is asked for once, at a width and height of 100, and is decoded to a
			// bitmap 100 pixels wide.
			assertEquals(1, asked("http://static.imageserver.example/v2/blender?img=icon" + i + "&w=100&h=100"));
			assertEquals(100, balls[i].bitmap.getWidth());
		}
		View bubbleView = ((ViewGroup) content(bubbles).getChildAt(0)).getChildAt(0);
		// The point lies 95 px right of ball 2's left edge, inside its 100-pixel-wide icon. The
		// tap opens that campaign's store page and finishes the activity.
		bubbleView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, balls[2].x + 95, balls[2].y + 50, 0));
		assertEquals("market://details?id=com.example.game2", shadowOf(bubbles).getNextStartedActivity().getDataString());
		assertTrue(bubbles.isFinishing());

		FloatingActivity closed = bubbles(activity);
		await(() -> content(closed).getChildCount() == 1);
		((ViewGroup) content(closed).getChildAt(0)).getChildAt(1).performClick();
		assertTrue(closed.isFinishing());
	}

	@Test
	public void trackingSendsInstallThenOpenAndTheGameEvents() throws Exception {
		start();
		runTrackingDueIn45s();
		// On the first start no referrer has arrived, so the install carries an empty referrer
		// together with the package name, the key and a non-empty signature.
		Map<String, String> install = tracked("install");
		assertEquals("", install.get("referrer"));
		assertEquals("com.mirotia.thelastsamurai", install.get("package_name"));
		assertEquals("ACCESS_KEY_PLACEHOLDER", install.get("ab_key"));
		assertFalse(install.get("signature").isEmpty());

		// The second start sends an open. The game's event then goes through GameTrackerAndroid
		// and arrives as event_name Game_Event.
		start();
		tracked("open");
		MyGame.gameTracker.sendEvent("Choose Level", "Level 2", null, 2L);
		Map<String, String> event = tracked("event");
		assertEquals("Game_Event", event.get("event_name"));
		// Once decoded, event_value is a query of the four values with its keys in alphabetical
		// order. The null label appears as the text null and the Long as 2. The inner query keeps
		// its form encoding, so spaces show as +.
		assertEquals("Action=Level+2&Category=Choose+Level&Label=null&Value=2",
				URLDecoder.decode(event.get("event_value"), StandardCharsets.UTF_8));
	}

	@Test
	public void referrerIsSentWithTheInstall() throws Exception {
		start();
		// The install-referrer broadcast is sent after the start but before the delayed install
		// runs, so the install carries it.
		RuntimeEnvironment.getApplication().sendBroadcast(
				new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=standin"));
		idle();
		assertEquals("utm_source=standin", tracked("install").get("referrer"));
		await(() -> !PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
				.getBoolean("vn.mword.sdk.tracking::firstlaunch", true)); // the install was answered
		// the install due 45 s after the start finds it sent and stands down
		runTrackingDueIn45s();
		// A single post in all shows that the delayed install did not send a second time.
		assertEquals(1, standIn.servers.tracked.size());
	}

	@Test
	public void newerVersionOffersTheStorePage() throws Exception {
		// A server version code of 2 makes the version check find a newer version. Its dialog's
		// positive button opens the store page.
		standIn.servers.versionCode = 2;
		MainActivity activity = start();
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("A new version is available.", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(STORE_PAGE, shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void noAdsBrokenAnswersAndNoNetworkShowNothing() throws Exception {
		// Each case starts a new activity: an answer of noads, a broken body, and no network at
		// all, where the connectivity manager also reports no active network.
		for (String answer : new String[] {"noads", "broken", "offline"}) {
			standIn.servers.answer = answer;
			if (answer.equals("offline")) {
				standIn.servers.offline = true;
				shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
						.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
			}
			MainActivity activity = start();
			// In none of the cases does a WebView go into the banner.
			assertEquals(answer, 0, activity.adViewSoldaVio.getChildCount());
			MathUtils.random.setSeed(3);
			assertTrue(activity.showFullAdsLoaded());
			idle();
			assertFalse(answer, soldaVioAd(activity)); // onNoAds
			// showAdAfterTime keeps the value true in every case.
			assertTrue(activity.showAdAfterTime);
			if (answer.equals("noads")) {
				// onSucceed sets hasSoldaVioAd first, so a false read after the empty bubble
				// answer shows that onFailed ran.
				activity.onSucceed();
				FloatingActivity bubbles = bubbles(activity); // no campaigns: onFailed
				await(bubbles::isFinishing);
				assertFalse(soldaVioAd(activity));
			}
			assertNull(answer, ShadowDialog.getLatestDialog()); // neither billboard nor interstitial
		}
		// No case leads to a tracking post, and the tracking due 45 s after the start is never run
		// here.
		assertTrue(standIn.servers.tracked.isEmpty());
	}

	@Test
	public void popupDialogTakesItsTitleBeforeShowAndShowsAgain() throws Exception {
		WiiAdPopupDialog popup = new WiiAdPopupDialog(start());
		// A title set before the first show must reach the dialog's text view, and show after
		// dismiss must show the dialog again.
		popup.setTitle("More games");
		popup.show();
		Dialog first = ShadowDialog.getLatestDialog();
		assertEquals("More games", ((TextView) first.findViewById(R.id.popup_dialog_ads_text)).getText().toString());
		first.dismiss();
		popup.show();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void webLinksOpenInAnyBrowserWithoutTheStockOne() throws Exception {
		MainActivity activity = start();
		WebView banner = (WebView) activity.adViewSoldaVio.getChildAt(0);
		String html = shadowOf(banner).getLastLoadDataWithBaseURL().data;
		// With checkActivities on, starting an activity fails unless the intent resolves. The
		// ResolveInfo registered below makes the web address resolve to a browser package other
		// than com.android.browser.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		ResolveInfo browser = new ResolveInfo();
		browser.isDefault = true;
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "com.example.browser";
		browser.activityInfo.name = "com.example.browser.Main";
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.adnetwork.example/")), browser);
		shadowOf(banner).getWebViewClient().shouldOverrideUrlLoading(banner, link(html, 1));
		assertEquals("http://www.adnetwork.example/", nextStarted(activity).getDataString());
	}

	@Test
	public void malformedBubbleCampaignsCloseTheBubbles() throws Exception {
		MainActivity activity = start();
		AdListenerHolder.listener = activity;
		activity.onSucceed();
		FloatingActivity bubbles = Robolectric.buildActivity(FloatingActivity.class,
				new Intent(activity, FloatingActivity.class).putExtra("data", "{\"campaigns\":\"[{\"}")).setup().get();
		await(bubbles::isFinishing);
		assertFalse(soldaVioAd(activity)); // onFailed
	}

	/** A DTO with a collection field of no element type. */
	public static class RawListData extends BaseData {
		/**
		 * A raw List gives the parser no element type. It stays null while the name next to it is
		 * still filled.
		 */
		public List items;
		public String name;
	}

	@Test
	public void aCollectionWithoutElementTypeIsSkipped() throws Exception {
		RawListData data = (RawListData) AdUtils.parseJsonObject(RawListData.class,
				new JSONObject("{\"items\":[{\"name\":\"a\"}],\"name\":\"b\"}"));
		assertNull(data.items);
		assertEquals("b", data.name);
	}

	@Test
	public void aFailedInstallIsSentAgain() throws Exception {
		// The first install fails while the servers are offline. The second start's install must
		// still reach the server and not be dropped as done.
		standIn.servers.offline = true;
		start();
		runTrackingDueIn45s(); // the install fails
		standIn.servers.offline = false;
		start();
		runTrackingDueIn45s();
		tracked("install"); // sent this time, not cancelled
	}

	@Test
	public void trackingSendsEachParameterWithItsOwnValue() throws Exception {
		// the app ships no tracking.properties: an asset path of the test's own holds one
		File apk = new File("target/tracking-params.apk");
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
			zip.putNextEntry(new ZipEntry("assets/tracking.properties"));
			zip.write("a=1\nb=2\nc=3\nd=4\n".getBytes(StandardCharsets.UTF_8));
		}
		// AssetManager's constructor and addAssetPath are reached by reflection to load the zip's
		// assets. The ContextWrapper hands those assets to TrackingHelper in place of the
		// application's own.
		AssetManager assets = AssetManager.class.getConstructor().newInstance();
		AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, apk.getAbsolutePath());
		Context context = new ContextWrapper(RuntimeEnvironment.getApplication()) {
			@Override
			public AssetManager getAssets() {
				return assets;
			}
		};
		TrackingHelper.sendTrackingEvent(context, "event", "params", null);
		// The params value is decoded once and split on &, so each of a=1 through d=4 must show up
		// as its own pair. Their order is not checked.
		List<String> params = List.of(URLDecoder.decode(tracked("event").get("params"), StandardCharsets.UTF_8).split("&"));
		assertTrue(params.toString(), params.containsAll(List.of("a=1", "b=2", "c=3", "d=4")));
	}

	@Test
	public void trackingGivesUpOnAServerThatNeverAnswers() throws Exception {
		try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			System.setProperty("https.proxyPort", String.valueOf(silent.getLocalPort()));
			// The send runs on its own thread so that get can cap the wait at 10 s. 502 is the
			// value sendTrackingEvent returns once it gives up.
			FutureTask<Integer> post = new FutureTask<Integer>(() -> TrackingHelper.sendTrackingEvent(
					RuntimeEnvironment.getApplication(), "event", "silent", null));
			new Thread(post).start();
			assertEquals(502, (int) post.get(10, TimeUnit.SECONDS));
		}
	}

	private MainActivity start() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private FloatingActivity bubbles(MainActivity activity) throws Exception {
		// loadBubble answers through SoldaVio.complete with LOAD_BUBLE, which starts
		// FloatingActivity with the data extra. That started intent is then used to build the
		// activity.
		new AdRequestController(activity, new SoldaVio(activity)).loadBubble();
		idle();
		return Robolectric.buildActivity(FloatingActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static ViewGroup content(Activity activity) {
		return activity.findViewById(android.R.id.content);
	}

	private long asked(String url) {
		return standIn.servers.requests.stream().filter(request -> request.toString().startsWith(url)).count();
	}

	private Map<String, String> tracked(String type) throws InterruptedException {
		// Waits for a post of that event_type and then returns the first one. A later post of the
		// same type is not seen.
		await(() -> standIn.servers.tracked.stream().anyMatch(post -> post.get("event_type").equals(type)));
		return standIn.servers.tracked.stream().filter(post -> post.get("event_type").equals(type)).findFirst().get();
	}

	/** Runs the tracking task scheduled 45 s ahead now, instead of waiting for it. */
	private static void runTrackingDueIn45s() throws Exception {
		for (ScheduledThreadPoolExecutor executor : StandIn.trackingExecutors()) {
			for (Runnable task : executor.getQueue()) {
				// Only tasks due more than 40 s ahead are taken, and each must be removed from the
				// queue before it runs, so no task runs both here and on the executor.
				if (((RunnableScheduledFuture<?>) task).getDelay(TimeUnit.SECONDS) > 40 && executor.remove(task)) {
					task.run();
				}
			}
		}
	}

	private static Intent nextStarted(Activity activity) throws InterruptedException {
		Intent[] started = new Intent[1];
		// getNextStartedActivity consumes the intent, so the poll that first sees it keeps it in
		// the array.
		await(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return started[0];
	}

	private static String link(String html, int index) {
		Matcher href = Pattern.compile("href='([^']*)'").matcher(html);
		// Calls find index + 1 times, so index 0 gives the first href. If the HTML has fewer
		// links, group throws IllegalStateException.
		for (int i = 0; i <= index; i++) {
			href.find();
		}
		return href.group(1);
	}

	private static boolean soldaVioAd(MainActivity activity) throws Exception {
		return field(activity, "hasSoldaVioAd").getBoolean(activity);
	}

	private static Field field(Object object, String name) throws Exception {
		// getDeclaredField looks only at the object's own class, not at its superclasses.
		Field field = object.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}
}
