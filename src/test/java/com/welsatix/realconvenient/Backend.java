/*
 * Starts one shared backend for the whole JVM and routes HTTP through it. It also gives tests a
 * polling wait that advances the paused main looper, and a reader for the latest toast. Call start
 * before the app sends any request.
 */
package com.welsatix.realconvenient;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.welsatix.server.BackendServer;

import java.util.function.BooleanSupplier;

/**
 * The replacement backend for tests: started once on a free loopback port, with this JVM's HTTP
 * pointed at it; and a wait that runs the main looper while the app's requests come back.
 */
public final class Backend {
	/**
	 * Set on the first call to start and never cleared, so every later test reuses the same
	 * running server.
	 */
	private static BackendServer server;

	private Backend() {
	}

	public static synchronized BackendServer start() throws Exception {
		if (server == null) {
			server = BackendServer.fromSetting();
			server.start(0);
			server.useAsProxy();
		}
		return server;
	}

	/** The text of the last toast the app showed (C.showToast puts it in tipTextView). */
	public static String lastToast() {
		android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
		// Reads the toast's custom view when there is one. With no toast, no view or no
		// tipTextView, it falls back to ShadowToast's plain text.
		android.view.View tip = toast == null || toast.getView() == null ? null : toast.getView().findViewById(R.id.tipTextView);
		return tip != null ? ((android.widget.TextView) tip).getText().toString() : org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
	}

	/** Runs the main looper until the condition holds; fails after 10 s. */
	public static void until(BooleanSupplier condition) {
		// The condition is checked before the deadline, so a condition that holds on the last
		// round still passes. Each round runs 20 ms of looper time, then sleeps 20 ms.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
