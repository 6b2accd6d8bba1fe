// Stand-in for the interstitial ad, which can't be had here: showing it is only logged.
package com.google.ads;

import android.app.Activity;
import android.util.Log;

public class InterstitialAd {
	public InterstitialAd(Activity activity) {
	}

	public void show() {
		Log.i("InterstitialAd", "show");
	}
}
