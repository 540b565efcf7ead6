/*
 * Stands in for the device's launcher and screen: the README's start command. It starts the app in
 * Robolectric from its launcher intent (MyApplication is created first, then the launcher activity,
 * SplashActivity), lets the splash hand over, and writes a PNG of the screen reached under target/.
 * The vendor server stand-in runs meanwhile, so the app's requests at start reach it.
 * Run: mvn -B test -Dtest=StartApp [-Dagreed=true]
 * Its name matches none of surefire's default includes, so a plain "mvn test" does not run it.
 */
package com.lansavik.superuser.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.lansavik.superuser.config.AppSettings;
import com.lansavik.stub.VendorServer;
import com.lansavik.superuser.service.SuService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	private static Application bound;

	/**
	 * Robolectric hands bindService a null binder; the system would create SuService and hand over
	 * its binder, so do that, once per application.
	 */
	private static void bindSuService() {
		Application app = RuntimeEnvironment.getApplication();
		if (bound != app) {
			bound = app;
			Intent intent = new Intent(app, SuService.class);
			shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SuService.class),
					Robolectric.buildService(SuService.class, intent).create().get().onBind(intent));
		}
	}

	/** Starts the activity an intent names, as the system would, and lets its first messages run. */
	public static Activity start(Intent intent) throws Exception {
		bindSuService();
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/** From the launcher intent through the splash to the screen it hands over to. */
	public static Activity launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity splash = start(launcher);
		// The splash gets a fixed 1200 ms of looper clock to start its successor, a limit the
		// system does not set. If it starts none by then, getNextStartedActivity gives null and
		// start fails at getComponent.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
		return start(shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void run() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		System.out.println("application: " + app.getClass().getName());
		if (Boolean.getBoolean("agreed")) {
			AppSettings.getInstance(app).setAgreeLicence();
		}
		VendorServer server = VendorServer.start();
		Activity screen = launch();
		// Only two seconds of looper time pass while the vendor server is up, so requests made
		// after server.stop() find no server.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		server.stop();
		View decor = screen.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(),
				Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File png = new File("target", "screen-" + screen.getClass().getSimpleName() + ".png");
		try (OutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen reached: " + screen.getClass().getName() + ", screenshot: "
				+ png.getAbsolutePath());
	}
}
