/*
 * Runs a local HTTP server that queues every request body, points the crash reporter and remote
 * logger at it, and checks what they post and what they filter out.
 */
package com.telbero.android.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.util.Log;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;
import com.telbero.android.app11639.R;
import com.telbero.android.lib.controller.CrashReporter;
import com.telbero.android.lib.controller.RemoteLogger;
import com.telbero.android.view.MainScreenTest;
import com.telbero.android.view.SGActivitySmartphone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ReportingTest {
	private final BlockingQueue<String> received = new LinkedBlockingQueue<>();
	private HttpServer server;
	private String serverUrl;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port on the loopback address.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			received.add(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
			// Length -1 sends headers with no body.
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
		serverUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/applog";
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	@Test
	public void crashIsPostedThenHandedOn() throws Exception {
		BlockingQueue<Throwable> handedOn = new LinkedBlockingQueue<>();
		// Installed before the activity so CrashReporter records it as its previous handler; the
		// cast below relies on setup having made CrashReporter the default.
		Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> handedOn.add(throwable));
		Robolectric.buildActivity(SGActivitySmartphone.class).setup();
		((CrashReporter) Thread.getDefaultUncaughtExceptionHandler()).setServerUrl(serverUrl);
		Thread crashing = new Thread(() -> {
			throw new IllegalStateException("boom");
		});
		crashing.start();
		// The uncaught handler runs on the crashing thread and waits for the post, so after join
		// the hand-on has happened and a poll without a timeout is enough.
		crashing.join();

		String report = received.poll(5, TimeUnit.SECONDS);
		// The app identifier and version lead, then the encoded stack trace, where %3A%20 is the
		// colon and space.
		assertTrue(report, report.startsWith("appIdentifier=app11639&appVersion=1.0&stackTrace=java.lang.IllegalStateException%3A%20boom"));
		assertEquals("boom", handedOn.poll().getMessage());
	}

	@Test
	public void pageErrorIsPostedAtErrorLevelOnly() throws Exception {
		SGActivitySmartphone activity = Robolectric.buildActivity(SGActivitySmartphone.class).setup().get();
		RemoteLogger.getInstance(activity).setServerUrl(serverUrl);
		// WARN is below the default ERROR level, so this posts nothing; the last assert checks
		// that.
		RemoteLogger.getInstance(activity).log(Log.WARN, "below the level");
		WebView content = MainScreenTest.content(activity, R.id.flMainContentSmartphone);
		shadowOf(content).getWebViewClient().onReceivedError(content, -2, "host lookup", "https://api.appvendor.example/app");

		String log = received.poll(5, TimeUnit.SECONDS);
		// level=6 is Log.ERROR; the message is the log tag, url and description, with colon, slash
		// and space encoded.
		assertTrue(log, log.endsWith("&level=6&message=SGActivitySmartphone%3A%20https%3A%2F%2Fapi.appvendor.example%2Fapp%20failed%3A%20host%20lookup"));
		assertNull(received.poll(500, TimeUnit.MILLISECONDS));
	}
}
