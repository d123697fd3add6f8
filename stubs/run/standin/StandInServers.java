// Stand-in for the servers the app talks to, on 127.0.0.1: the ads config document (ads.example), WiiAds'
// adrequest and gameclick (203.0.113.10), the SoldaVio ad network's deliver, publish and click
// (api.adnetwork.example), the image server's blender (static.imageserver.example) and the tracking server
// (https://track.example). okhttp's MockWebServer does the serving; this class is only its dispatcher, each
// answer computed from the request. Clients reach it through the JVM's standard proxy settings: http.proxyHost/
// http.proxyPort for the http addresses, https.proxyHost/https.proxyPort (a CONNECT tunnel, then TLS with a test
// certificate for track.example) for the https one.
package standin;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import mockwebserver3.Dispatcher;
import mockwebserver3.MockResponse;
import mockwebserver3.MockWebServer;
import mockwebserver3.RecordedRequest;
import mockwebserver3.SocketEffect;
import okhttp3.HttpUrl;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;
import okio.Buffer;

public class StandInServers extends Dispatcher {

	/** What the config document says. */
	public volatile boolean adsEnable = true;
	public volatile int versionCode = 1;
	/** How the ad servers answer: "ad", "noads", or "broken" (not JSON, the config document too). */
	public volatile String answer = "ad";
	/** Drops every connection, as without a network. */
	public volatile boolean offline;
	/** Every request that reached the servers, and each POST to the tracking server as its parameters. */
	public final List<HttpUrl> requests = new CopyOnWriteArrayList<HttpUrl>();
	public final List<Map<String, String>> tracked = new CopyOnWriteArrayList<Map<String, String>>();

	private final HeldCertificate certificate = new HeldCertificate.Builder()
			.addSubjectAlternativeName("track.example").build();
	private final MockWebServer http = new MockWebServer();
	private final MockWebServer https = new MockWebServer();
	private SSLSocketFactory platformFactory;

	/**
	 * The https proxy: answers the CONNECT that opens a tunnel, then serves the requests inside it. MockWebServer
	 * asks peek() on the connection's thread whether the next request opens a tunnel: yes until this thread has
	 * answered a CONNECT, then no until the request inside the tunnel.
	 */
	private final Dispatcher tunnel = new Dispatcher() {
		// Each connection is served on its own thread, so each tunnel keeps its own state.
		private final ThreadLocal<Boolean> open = ThreadLocal.withInitial(() -> false);

		@Override
		public MockResponse peek() {
			return open.get() ? super.peek() : new MockResponse.Builder().inTunnel().build();
		}

		@Override
		public MockResponse dispatch(RecordedRequest request) {
			// While offline a CONNECT opens no tunnel; it goes to the outer dispatch, which
			// records it and drops the socket.
			open.set("CONNECT".equals(request.getMethod()) && !offline);
			return open.get() ? new MockResponse.Builder().inTunnel().build() : StandInServers.this.dispatch(request);
		}
	};

	/** Starts both servers (port 0: any free port). */
	public StandInServers start(int httpPort, int httpsPort) throws IOException {
		http.setDispatcher(this);
		https.setDispatcher(tunnel);
		// The held certificate names only track.example, so TLS inside a tunnel to any other host
		// fails to verify.
		https.useHttps(new HandshakeCertificates.Builder().heldCertificate(certificate).build().sslSocketFactory());
		http.start(InetAddress.getLoopbackAddress(), httpPort);
		https.start(InetAddress.getLoopbackAddress(), httpsPort);
		return this;
	}

	/** Points this JVM at the servers: the proxy settings, and https clients trust the test certificate. */
	public StandInServers proxy() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(http.getPort()));
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(https.getPort()));
		// Kept so stop() can put it back; it also marks that proxy() ran.
		platformFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
		// Trusts only the test certificate, so https to real hosts through this default factory
		// fails.
		HttpsURLConnection.setDefaultSSLSocketFactory(new HandshakeCertificates.Builder()
				.addTrustedCertificate(certificate.certificate()).build().sslSocketFactory());
		return this;
	}

	/** Stops the servers and clears the settings that proxy() made. */
	public void stop() throws IOException {
		// The proxy properties are cleared, not restored, so values set before proxy() are lost.
		if (platformFactory != null) {
			for (String key : new String[] {"http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort"}) {
				System.clearProperty(key);
			}
			HttpsURLConnection.setDefaultSSLSocketFactory(platformFactory);
		}
		http.close();
		https.close();
	}

	@Override
	public MockResponse dispatch(RecordedRequest request) {
		HttpUrl url = request.getUrl();
		requests.add(url);
		if (offline) {
			// The request is still recorded, so tests can see attempts made while offline.
			return new MockResponse.Builder().onResponseStart(new SocketEffect.CloseSocket()).build();
		}
		// The query is not part of the match. Tunnelled requests arrive here with host
		// track.example.
		String path = url.host() + url.encodedPath();
		if (path.equals("static.imageserver.example/v2/blender")) {
			// A missing w or h throws NumberFormatException.
			return png(Integer.parseInt(url.queryParameter("w")), Integer.parseInt(url.queryParameter("h")));
		}
		if (path.equals("api.adnetwork.example/v1/click")) {
			return new MockResponse.Builder().code(302).setHeader("Location", url.queryParameter("to")).build();
		}
		if (path.equals("track.example/events")) {
			tracked.add(form(request.getBody().utf8()));
			return new MockResponse.Builder().build();
		}
		if (path.equals("203.0.113.10/WiiAds/gameclick")) {
			return new MockResponse.Builder().build();
		}
		// Only the ad servers and the config document break; images, clicks, tracking and
		// gameclick still answer.
		if (answer.equals("broken")) {
			return new MockResponse.Builder().body("<html>busy</html>").build();
		}
		if (path.equals("ads.example/adsmanager/samurai/android.html")) {
			return json("{\"ads_enable\":" + adsEnable + ",\"version_code\":" + versionCode + "}");
		}
		boolean noads = answer.equals("noads");
		if (path.equals("203.0.113.10/WiiAds/adrequest")) {
			// The promoted game is the asking one; its image fills a 480x800 billboard.
			String pkg = url.queryParameter("package_id");
			return json(noads ? "{\"result\":\"noads\"}" : "{\"result\":\"success\",\"link_game\":\"market://details?id="
					+ pkg + "\",\"link_img\":\"http://static.imageserver.example/v2/blender?img=" + pkg + "&w=480&h=800"
					+ "\",\"package_id\":\"" + pkg + "\"}");
		}
		if (path.equals("api.adnetwork.example/v1/deliver")) {
			// The ad's links go through the click address, which redirects to the store page of the asking
			// package or to the network's site.
			String click = "http://api.adnetwork.example/v1/click?to=";
			String html = "<a href='" + click + "market%3A%2F%2Fdetails%3Fid%3D" + url.queryParameter("package")
					+ "'>get</a> <a href='" + click + "http%3A%2F%2Fwww.adnetwork.example%2F'>more</a>"
					+ " <a href='adnexus://close'>x</a>";
			return json(noads ? "{\"noads\":\"1\"}" : "{\"html\":\"" + html + "\",\"display_type\":\""
					+ url.queryParameter("display_type") + "\"}");
		}
		if (path.startsWith("api.adnetwork.example/v1/publish/")) {
			// As many campaigns as asked for (none for noads), as a JSON array written into a string.
			StringBuilder campaigns = new StringBuilder();
			// With noads the loop test stops before parsing limit, so a missing limit throws only
			// when campaigns are wanted.
			for (int i = 0; !noads && i < Integer.parseInt(url.queryParameter("limit")); i++) {
				campaigns.append(i > 0 ? "," : "").append("{\\\"iconLarge\\\":\\\"icon").append(i)
						.append("\\\",\\\"downloadUrl\\\":\\\"market://details?id=com.example.game").append(i).append("\\\"}");
			}
			return json("{\"campaigns\":\"[" + campaigns + "]\"}");
		}
		return new MockResponse.Builder().code(404).build();
	}

	private static MockResponse json(String body) {
		return new MockResponse.Builder().setHeader("Content-Type", "application/json").body(body).build();
	}

	private static MockResponse png(int width, int height) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			// A black image of the asked size. A width or height of zero or less throws.
			ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return new MockResponse.Builder().setHeader("Content-Type", "image/png")
				.body(new Buffer().write(out.toByteArray())).build();
	}

	private static Map<String, String> form(String body) {
		Map<String, String> params = new TreeMap<String, String>();
		// An empty body gives one entry, "" to "". A repeated name keeps its last value.
		for (String pair : body.split("&")) {
			// The limit of 2 keeps any further '=' in the value. A pair without '=' gets an empty
			// value.
			String[] nameValue = pair.split("=", 2);
			params.put(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8),
					nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
		}
		return params;
	}

	/**
	 * Runs the servers until stopped (ports from the arguments, default 8080 and 8443), writes the test
	 * certificate as a trust store and prints the JVM settings that point a JVM at them.
	 */
	public static void main(String[] args) throws Exception {
		// Tunnelled requests also reach this override, because the tunnel calls dispatch on this
		// object. CONNECTs are not printed.
		StandInServers servers = new StandInServers() {
			@Override
			public MockResponse dispatch(RecordedRequest request) {
				System.out.println(request.getMethod() + " " + request.getUrl());
				return super.dispatch(request);
			}
		};
		servers.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, args.length > 1 ? Integer.parseInt(args[1]) : 8443);
		KeyStore trust = KeyStore.getInstance("PKCS12");
		// Loading from null creates an empty store.
		trust.load(null, null);
		trust.setCertificateEntry("track.example", servers.certificate.certificate());
		// The target directory must already exist.
		try (FileOutputStream out = new FileOutputStream("target/standin-truststore.p12")) {
			trust.store(out, "standin".toCharArray());
		}
		System.out.println("-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + servers.http.getPort()
				+ " -Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort=" + servers.https.getPort()
				+ " -Djavax.net.ssl.trustStore=target/standin-truststore.p12 -Djavax.net.ssl.trustStorePassword=standin");
		// Joining the current thread never returns, so the servers run until the process is
		// killed.
		Thread.currentThread().join();
	}
}
