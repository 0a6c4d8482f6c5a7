/*
 * Runs the push path inside Robolectric. Opening the splash screen starts a GCM REGISTER request.
 * A REGISTRATION or RECEIVE broadcast built by the test then goes through the app's receiver to
 * GCMIntentService, which posts the id to the local server or notifies and toasts the message.
 * What the server recorded is read back from the file register.php under AppHost.feeds, and setUp
 * deletes that file so each test starts with nothing posted. fromGcm runs the service until it
 * stops itself, so the assertions after it see everything the service did.
 */
package com.caldania.aouaga.com.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.caldania.aouaga.com.AppHost;
import com.google.android.gcm.GCMRegistrar;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

	private Application app;
	private File server;

	@Before
	public void setUp() throws Exception {
		AppHost.startServer();
		app = RuntimeEnvironment.getApplication();
		server = new File(AppHost.feeds, "gcm_server_php/register.php");
		// Once this file is deleted, posted() returns "" until the server writes it again.
		server.delete();
	}

	/** GCM's intent reaches the app's receiver; the service it starts runs as the system would, to its end. */
	private void fromGcm(Intent intent) {
		// GCM addresses its broadcasts to an app by using the package name as category; this test
		// adds the same category so the app's receiver takes the intent.
		intent.addCategory(app.getPackageName());
		app.sendBroadcast(intent);
		// Idling delivers the broadcast, so the receiver's startService call is recorded before it
		// is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedService();
		// Robolectric only records a service start, so the test checks the target here and then
		// builds and runs that service itself.
		assertEquals(GCMIntentService.class.getName(), started.getComponent().getClassName());
		ServiceController<GCMIntentService> service = Robolectric.buildService(GCMIntentService.class, started)
				.create().startCommand(0, 1);
		// IntentService handles the intent on its worker thread and then stops itself
		AppHost.idleUntil(() -> shadowOf(service.get()).isStoppedBySelf());
		service.destroy();
		// Idling after destroy runs whatever the service posted to the main thread, such as a
		// toast.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String posted() throws Exception {
		return server.isFile() ? Files.readString(server.toPath()) : "";
	}

	@Test
	public void gcmRegistrationIsPostedToTheServerOnceAndAnUnrecordedIdIsSentAgain() throws Exception {
		ActivityController<Splashscreen> splash = Robolectric.buildActivity(Splashscreen.class).setup();
		Intent register = shadowOf(app).getNextStartedService();
		assertEquals("com.google.android.c2dm.intent.REGISTER", register.getAction());

		Intent answer = new Intent("com.google.android.c2dm.intent.REGISTRATION");
		answer.putExtra("registration_id", "APA91-first");
		fromGcm(answer);
		// Exactly one post has been recorded, carrying the id that GCM gave.
		assertEquals("regId=APA91-first\n", posted());
		assertTrue(GCMRegistrar.isRegisteredOnServer(app));
		assertEquals("APA91-first", GCMRegistrar.getRegistrationId(app));

		splash.pause().stop().destroy();
		splash = Robolectric.buildActivity(Splashscreen.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		// A stored id whose server flag is true makes the second splash start no REGISTER request
		// and post nothing.
		assertNull(shadowOf(app).getNextStartedService());
		assertEquals("regId=APA91-first\n", posted());

		// an id GCM gave that the server has not recorded is sent again from the splash screen
		app.getSharedPreferences("com.google.android.gcm", Context.MODE_PRIVATE).edit()
				.putString("regId", "APA91-second").commit();
		GCMRegistrar.setRegisteredOnServer(app, false);
		splash.pause().stop().destroy();
		Robolectric.buildActivity(Splashscreen.class).setup();
		// The test waits on the flag instead of idling once, so the resend has finished before the
		// log is read; the log then holds both ids in the order they were posted.
		AppHost.idleUntil(() -> GCMRegistrar.isRegisteredOnServer(app));
		assertEquals("regId=APA91-first\nregId=APA91-second\n", posted());
		// No REGISTER request is made, because an id is already stored.
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void aServerThatFailsTheRegistrationLeavesTheDeviceUnregisteredThere() throws Exception {
		server.mkdirs(); // the server cannot keep the post and answers nothing
		try {
			Robolectric.buildActivity(Splashscreen.class).setup();
			// This drops the REGISTER start that the splash recorded.
			shadowOf(app).getNextStartedService();
			Intent answer = new Intent("com.google.android.c2dm.intent.REGISTRATION");
			answer.putExtra("registration_id", "APA91-lost");
			fromGcm(answer);
			assertFalse(GCMRegistrar.isRegisteredOnServer(app));
			// The id GCM gave is kept on the device even though the server flag stays false.
			assertEquals("APA91-lost", GCMRegistrar.getRegistrationId(app));
			assertTrue(ShadowToast.getTextOfLatestToast().startsWith("New Message: Could not register device on server"));
		} finally {
			// The directory is removed even when an assertion fails.
			server.delete();
		}
	}

	@Test
	public void aPushedMessageIsNotifiedAndToastedWhileTheSplashIsOpen() throws Exception {
		Splashscreen splash = Robolectric.buildActivity(Splashscreen.class).setup().get();
		shadowOf(app).getNextStartedService();

		Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE");
		message.putExtra("message", "Coupure d'eau ce soir");
		fromGcm(message);

		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> shown = shadowOf(nm).getAllNotifications();
		assertEquals(1, shown.size());
		assertEquals("Coupure d'eau ce soir", String.valueOf(shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT)));
		assertEquals("New Message: Coupure d'eau ce soir", ShadowToast.getTextOfLatestToast());
		// Receiving a message while the splash screen is open does not close it.
		assertFalse(splash.isDestroyed());
	}
}
