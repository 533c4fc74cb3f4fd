/*
 * Checks AsyncImageView against a local HTTP server that serves a 7×5 PNG but holds each response
 * until release opens. A second view asking while the download is in flight must not cause a
 * second request. The first view must show the image, the in-flight mark in
 * GameApplication.queueMap must clear, and a later view must fill at once from the cache.
 */
package com.norladex.star.ads.dialog.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;

import com.norladex.star.GameApplication;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class AsyncImageViewTest {
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	/**
	 * requests counts server hits; requested opens on the first, and release holds every response
	 * until the test lets it go.
	 */
	private final AtomicInteger requests = new AtomicInteger();
	private final CountDownLatch requested = new CountDownLatch(1);
	private final CountDownLatch release = new CountDownLatch(1);
	private HttpServer server;
	private String url;

	@Before
	public void serve() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB), "png", png);
		final byte[] body = png.toByteArray();
		// Port 0 lets the system pick a free port, read back for the URL.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			requests.incrementAndGet();
			requested.countDown();
			try {
				release.await(10, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		// nanoTime makes the URL unique, so nothing cached earlier in the JVM can answer it.
		url = "http://127.0.0.1:" + server.getAddress().getPort() + "/ads/icon-" + System.nanoTime() + ".png";
	}

	@After
	public void stop() {
		server.stop(0);
	}

	@Test
	public void showsAServedImageDownloadsItOnceAndThenServesItFromTheCache() throws Exception {
		AsyncImageView first = new AsyncImageView(activity);
		first.setImageUrl(activity, url);
		assertTrue(requested.await(10, TimeUnit.SECONDS));
		AsyncImageView whileLoading = new AsyncImageView(activity);
		whileLoading.setImageUrl(activity, url);
		release.countDown();

		long end = System.currentTimeMillis() + 10000;
		// The download completes on another thread and posts back to the main looper, so the
		// looper is run until the image shows or ten seconds pass.
		while (first.getDrawable() == null && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		BitmapDrawable shown = (BitmapDrawable) first.getDrawable();
		assertNotNull(shown);
		assertEquals(7, shown.getBitmap().getWidth());
		assertNull(whileLoading.getDrawable());
		assertTrue("the in-flight mark is cleared", GameApplication.queueMap.isEmpty());

		AsyncImageView later = new AsyncImageView(activity);
		later.setImageUrl(activity, url);
		// Filled without running the looper, and the server still saw only one request.
		assertEquals(7, ((BitmapDrawable) later.getDrawable()).getBitmap().getWidth());
		assertEquals(1, requests.get());
	}
}
