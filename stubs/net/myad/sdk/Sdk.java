package net.myad.sdk;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Stand-in for the unlock-by-points SDK, a billing service that is not rebuilt here. It answers
 * unpaid: the app stays locked and every unlock try fails, unless a test's own call to setPaid
 * says otherwise.
 */
public class Sdk {

	private static boolean paid;

	/** For tests only: the app's code never calls it. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public static void initSafe(Context context) {
	}

	public static boolean unlocked(Context context) {
		return paid;
	}

	public static boolean amISafe(Context context) {
		return true;
	}

	public static void checkAndShowPointsDialog(Context context, String message) {
		new AlertDialog.Builder(context).setMessage(message)
				.setPositiveButton(android.R.string.ok, null).show();
	}

	public static void tryunlock(Context context, SdkCallback callback) {
		callback.unlockResult(paid);
	}
}
