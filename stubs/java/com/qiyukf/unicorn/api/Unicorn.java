package com.qiyukf.unicorn.api;

import android.content.Context;

/**
 * Stand-in for the customer-service chat SDK, which is not rebuilt here. No AppKey is bound, so
 * the service reports itself unavailable and the app shows its own dialog.
 */
public class Unicorn {

	public static boolean isServiceAvailable() {
		return false;
	}

	public static void openServiceActivity(Context context, String title, ConsultSource source) {
		throw new IllegalStateException("customer service is not available");
	}
}
