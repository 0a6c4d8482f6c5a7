package com.caldania.aouaga.com;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.caldania.aouaga.com.push.Splashscreen;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import newsserver.NewsServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Test host: the stand-in news server on a copy of the sample feeds, and the app started as a device would. */
public final class AppHost {

	public static File feeds;
	private static NewsServer server;

	/** Starts the server once per JVM on a fresh copy of stubs/feeds; the JVM's proxy points the app's URLs at it. */
	public static synchronized File startServer() throws IOException {
		if (server == null) {
			feeds = Files.createTempDirectory("feeds").toFile();
			copy(new File("stubs/feeds").toPath(), feeds.toPath());
			server = NewsServer.start(feeds, 0);
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(server.port()));
		}
		return feeds;
	}

	/** Replaces a feed served at the given path, e.g. "apps/iphone/une.xml". */
	public static void serve(String path, String body) throws IOException {
		Files.writeString(new File(feeds, path).toPath(), body);
	}

	public static void restore(String path) throws IOException {
		Files.copy(new File("stubs/feeds", path).toPath(), new File(feeds, path).toPath(),
				StandardCopyOption.REPLACE_EXISTING);
	}

	private static void copy(Path from, Path to) throws IOException {
		try (Stream<Path> all = Files.walk(from)) {
			for (Path p : (Iterable<Path>) all::iterator) {
				Path t = to.resolve(from.relativize(p).toString());
				if (Files.isDirectory(p)) Files.createDirectories(t);
				else Files.copy(p, t, StandardCopyOption.REPLACE_EXISTING);
			}
		}
	}

	public static void network(boolean on) {
		Context c = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	/** Runs the main looper (and its due delayed messages) until the condition holds, 20 s at most. */
	public static void idleUntil(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Drags the list down from its top and lets go, as a finger pulling to refresh. */
	public static void pullDown(View list) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 5, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 100, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 600, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 600, 0));
	}

	/** Opens Splashscreen, lets its ad fail, and opens the MainActivity intent it starts. */
	public static MainActivity startFromSplash() throws IOException {
		return mainFromSplash().get();
	}

	public static ActivityController<MainActivity> mainFromSplash() throws IOException {
		startServer();
		Splashscreen splash = Robolectric.buildActivity(Splashscreen.class).setup().get();
		Intent[] next = new Intent[1];
		idleUntil(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
		return Robolectric.buildActivity(MainActivity.class, next[0]).setup();
	}

	private AppHost() {
	}
}
