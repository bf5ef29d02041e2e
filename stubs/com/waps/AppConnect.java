package com.waps;

import android.content.Context;
import android.util.Log;

/** Stand-in for the offer-wall SDK: finalize only logs. */
public class AppConnect {

	public static AppConnect getInstance(Context context) {
		return new AppConnect();
	}

	@Override
	public void finalize() {
		Log.d("AppConnect", "finalize");
	}
}
