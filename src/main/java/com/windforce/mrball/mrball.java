/*
 * Builds the activity's view tree and hands the activity to Helper. The main-looper Handler and
 * the RelativeLayout go into static fields, the banner becomes the layout's first child, and an
 * interstitial is made. These statics are set only in onCreate, so they stay null until it runs.
 */
package com.windforce.mrball;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.RelativeLayout;

import com.google.ads.AdView;
import com.google.ads.InterstitialAd;
import com.google.example.games.basegameutils.GameHelper;

import org.nortaza.lib.Helper;

/**
 * Launcher activity: its layout holds the ad banner, and it hands itself to Helper, which the
 * game engine's native code calls.
 */
public class mrball extends Activity {
	public static Handler handle;
	public static RelativeLayout parentLayput;

	private AdView adView;
	private InterstitialAd interstitial;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Binding to the main looper makes runnables posted through handle run on the UI thread,
		// whatever thread posts them.
		handle = new Handler(getMainLooper());
		parentLayput = new RelativeLayout(this);
		adView = new AdView(this);
		parentLayput.addView(adView);
		setContentView(parentLayput);
		interstitial = new InterstitialAd(this);
		// Runs last, so the content view, banner and interstitial all exist when Helper receives
		// the activity.
		Helper.init(this, new GameHelper(this), this);
	}

	public AdView getAdView() {
		return adView;
	}

	public void displayInterstitial() {
		// runOnUiThread runs the show at once on the UI thread and posts it from any other thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				interstitial.show();
			}
		});
	}
}
