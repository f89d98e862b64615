/*
 * Base class for the app's Robolectric tests: it starts the backend once per test class, then
 * resets it and logs out before every test. Its helpers drive views by id, follow started
 * activities, and simulate network loss or a process restart. Tests act through these helpers and
 * then poll with Backend.until, because backend replies arrive asynchronously.
 */
package com.welsatix.realconvenient;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.welsatix.constant.C;
import com.welsatix.entity.UserInfo;
import com.welsatix.server.BackendServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Tests run against the replacement backend, back at its starting data before each test, with
 * nobody logged in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	/**
	 * Shared by every test in the class; reset, not restarted, between tests.
	 */
	protected static BackendServer server;
	protected ApplicationRealConvenient app;

	@BeforeClass
	public static void backend() throws Exception {
		server = Backend.start();
	}

	@Before
	public void freshState() throws Exception {
		server.reset();
		app = (ApplicationRealConvenient) RuntimeEnvironment.getApplication();
		// The application object outlives a single test, so the user is cleared explicitly.
		app.setUserInfo(null);
		// as in a fresh process: screens left open by an earlier test do not carry their mode over
		com.welsatix.realconvenient.usercenter.UserAddressManegerActivity.isSelectAddress = false;
	}

	/** A new start of the app, as after its process ended: what it held in memory goes, its preferences stay. */
	protected void restart() throws Exception {
		// Static fields in C and LocationService.locServer live for the whole process, so they are
		// cleared by hand before onCreate runs again on the same application object.
		C.townPlace = C.cityPlace = C.provincePlace = null;
		C.latitude = C.longitude = 0;
		C.position = C.districtName = C.city = null;
		forget(ApplicationRealConvenient.class, app, "userInfo");
		forget(LocationService.class, null, "locServer");
		app.onCreate();
	}

	/**
	 * Nulls a declared field by reflection; a null holder targets a static field.
	 */
	private static void forget(Class<?> owner, Object holder, String field) throws Exception {
		java.lang.reflect.Field f = owner.getDeclaredField(field);
		f.setAccessible(true);
		f.set(holder, null);
	}

	/** Logs in as the starting data's user zhangsan (uid 1). */
	protected UserInfo logIn() {
		UserInfo user = new UserInfo();
		user.uid = 1;
		user.username = "zhangsan";
		user.money = "200.00";
		app.setUserInfo(user);
		return user;
	}

	/** The activity that `from` started last, expected to be of the given class, now started. */
	protected static <T extends Activity> T next(Activity from, Class<T> expected) {
		// getNextStartedActivity removes the intent, so each started screen can be taken once;
		// reusing that intent passes its extras on, and a null intent fails at getComponent.
		android.content.Intent intent = org.robolectric.Shadows.shadowOf(from).getNextStartedActivity();
		org.junit.Assert.assertEquals(expected.getName(), intent.getComponent().getClassName());
		return org.robolectric.Robolectric.buildActivity(expected, intent).setup().get();
	}

	/**
	 * Throws ClassCastException if the view is not an EditText.
	 */
	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static void untilToast(String text) {
		Backend.until(() -> text.equals(Backend.lastToast()));
	}

	/** The device loses its network. */
	protected void offline() {
		// With no active network info, the connectivity service reports that the device has no
		// network.
		org.robolectric.Shadows.shadowOf((android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
	}

	/** Runs the step with the backend out of reach, as when the network drops mid-request, until `done` holds. */
	protected static void unreachable(Runnable step, java.util.function.BooleanSupplier done) {
		// While the step runs, requests through the configured HTTP proxy go to port 1; the
		// previous port is put back in finally even if the wait fails.
		String port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", "1");
		try {
			step.run();
			Backend.until(done);
		} finally {
			System.setProperty("http.proxyPort", port);
		}
	}
}
