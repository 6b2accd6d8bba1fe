/*
 * Acts as a static bridge that lets game code drive an Android activity. The game reports scores
 * through setRecord, screen changes through setGameState, and button presses through
 * setButtonState. Those calls submit the leaderboard score, count games for interstitial ads,
 * toggle the ad view, start sign-in, open the store page, or share a score image. init must run
 * first, because these paths use the stored activity, GameHelper and context, which stay null
 * until then.
 */
package org.nortaza.lib;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.google.example.games.basegameutils.GameHelper;
import com.windforce.mrball.R;
import com.windforce.mrball.mrball;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class Helper {
	/**
	 * Holds the last value passed to setButtonState, or -1 if it has never been called.
	 */
	public static int buttonstate = -1;
	public static final int BUTTON_RANK = 1;
	public static final int BUTTON_RATE = 2;
	public static final int BUTTON_SHARE_EN = 3;
	public static final int BUTTON_SHARE_ZH = 4;
	public static final int BUTTON_SHARE_FR = 5;
	
	private static Context sContext = null;

	/**
	 * Both values are written only by setRecord; bestscore feeds the leaderboard submission and
	 * score feeds the share text.
	 */
	public static float bestscore = 0.0f;
	public static float score = 0.0f;
	
	public static final int GAME_END = 1;
	public static final int MAIN_MENU = 8;
	public static final int IN_GAME = 9;

	private static GameHelper GHelper_ = null;
	private static mrball activity_ = null;

	/**
	 * Counts GAME_END calls so that an interstitial shows only on every fourth one.
	 */
	private static int ads_counter = 0;
	
	public static int gameresult;

	private static int game_result = -1;
	private static int phonestate;
	public static String iap_price_low; 
	public static String iap_price_medium; 
	public static String iap_price_big;
	public static String iap_price_huge;

	/**
	 * Must be called before setGameState, setButtonState, the share methods, readData or saveData,
	 * since each of them dereferences one of these fields.
	 */
	public static void init(Context pContext, GameHelper GHelper, mrball act) {
		sContext = pContext;
		GHelper_ = GHelper;
		activity_ = act;
	}

	/**
	 * The value is stored even when it matches none of the three cases, and then nothing else
	 * happens.
	 */
	public static void setGameState(int value) {
		gameresult = value;
		switch (gameresult) {
		case GAME_END:
			if (GHelper_.isSignedIn()) {
				// bestscore is truncated by the long cast, so 123.9 is submitted as 123; nothing
				// is submitted while signed out.
				GHelper_.getGamesClient().submitScore(
						"YOUR_LEADERBOARD_ID", (long) bestscore);
			}

			ads_counter++;
			// With the counter starting at 0, the 1st to 3rd game ends show no ad and the 4th
			// gives 4 % 4 == 0, so one appears.
			if (ads_counter % 4 == 0)
				activity_.displayInterstitial();
			break;
		case MAIN_MENU:
			// Changes to view visibility must happen on the UI thread, so they are posted there
			// with runOnUiThread.
			activity_.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					activity_.getAdView().setVisibility(View.GONE);
				}
			});
			break;
		case IN_GAME:
			activity_.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					activity_.getAdView().setVisibility(View.VISIBLE);
					mrball.parentLayput.requestLayout();
				}
			});
			break;
		}
	}

	/**
	 * Stores the value, then dispatches; rank posts sign-in to mrball.handle rather than starting
	 * it inline.
	 */
	public static void setButtonState(int value) {
		buttonstate = value;
		switch(buttonstate) {
		case BUTTON_RANK:
			mrball.handle.post(new Runnable() {
					@Override
					public void run() {
						GHelper_.beginUserInitiatedSignIn();
					}
				});
			break;
		case BUTTON_RATE:
			Uri uri = Uri.parse("market://details?id=com.windforce.mrball");
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			activity_.startActivity(it);
			break;
		case BUTTON_SHARE_EN:
			share_en_win();
			break;
		case BUTTON_SHARE_ZH:
			share_zh_win();
			break;
		case BUTTON_SHARE_FR:
			share_fr_win();
			break;
		}
		
	}
	
	/**
	 * Decodes the share drawable, writes it as a PNG into a folder on external storage, and
	 * attaches that file plus a score message to a chooser. Any exception is only printed, and
	 * then no chooser opens.
	 */
	public static void share_fr_win() {
		Bitmap bitmap = BitmapFactory.decodeResource(activity_.getResources(), R.drawable.share);
		File filepath = Environment.getExternalStorageDirectory();
		File dir = new File(filepath.getAbsolutePath()+ "/windforce_mrball/");
		dir.mkdirs();
		File file = new File(dir, "share_icon.png");        
		OutputStream fOut;
		try {
			Intent share = new Intent(Intent.ACTION_SEND);
			// The cast drops the fraction, so a score of 57.8 is shown as 57.
			int st = (int) score;
		    String url = "https://play.google.com/store/apps/details?id=com.windforce.mrball";
			share.putExtra(Intent.EXTRA_TEXT, "OMG ! J'ai fait "+st+" points à Mr Ball. "+url);
			
			share.setType("image/*");
			fOut = new FileOutputStream(file);
			// The finally block closes the stream even if compress or flush throws; that exception
			// then reaches the outer catch.
			try {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
				fOut.flush();
			} finally {
				fOut.close();
			}
			Uri uri = Uri.fromFile(file);
			share.putExtra(Intent.EXTRA_STREAM, uri);
			activity_.startActivity(Intent.createChooser(share, "PARTAGER"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Follows the same steps as share_fr_win, with Chinese text and chooser title; all three
	 * methods overwrite the same share_icon.png.
	 */
	public static void share_zh_win() {
		Bitmap bitmap = BitmapFactory.decodeResource(activity_.getResources(), R.drawable.share);
		File filepath = Environment.getExternalStorageDirectory();
		File dir = new File(filepath.getAbsolutePath()+ "/windforce_mrball/");
		dir.mkdirs();
		File file = new File(dir, "share_icon.png");        
		OutputStream fOut;
		try {
			Intent share = new Intent(Intent.ACTION_SEND);
			int st = (int) score;
		    String url = "https://play.google.com/store/apps/details?id=com.windforce.mrball";
			share.putExtra(Intent.EXTRA_TEXT, "我在击球达人中玩了"+st+"步，你也来试试！"+url);
			
			share.setType("image/*");
			fOut = new FileOutputStream(file);
			try {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
				fOut.flush();
			} finally {
				fOut.close();
			}
			Uri uri = Uri.fromFile(file);
			share.putExtra(Intent.EXTRA_STREAM, uri);
			activity_.startActivity(Intent.createChooser(share, "分享好友"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Follows the same steps as share_fr_win, with English text and chooser title.
	 */
	public static void share_en_win() {
		Bitmap bitmap = BitmapFactory.decodeResource(activity_.getResources(), R.drawable.share);
		File filepath = Environment.getExternalStorageDirectory();
		File dir = new File(filepath.getAbsolutePath()+ "/windforce_mrball/");
		dir.mkdirs();
		File file = new File(dir, "share_icon.png");        
		OutputStream fOut;
		try {
			Intent share = new Intent(Intent.ACTION_SEND);
			int st = (int) score;
			String url = "https://play.google.com/store/apps/details?id=com.windforce.mrball";
			share.putExtra(Intent.EXTRA_TEXT, "OMG! I got "+st+" points in Mr Ball game. "+url);
			share.setType("image/*");
			fOut = new FileOutputStream(file);
			try {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
				fOut.flush();
			} finally {
				fOut.close();
			}
			Uri uri = Uri.fromFile(file);
			share.putExtra(Intent.EXTRA_STREAM, uri);
			activity_.startActivity(Intent.createChooser(share, "SHARE"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static int getGameState() {
		return gameresult;
	}

	public static int getPhoneState() {
		return phonestate;
	}
	
	public static void setPhoneState(int state) {
		phonestate = state;
	}
	
	/**
	 * Only type, best and current are stored; arg3 to arg5 are accepted and ignored.
	 */
	public static void setRecord(int type, float  best, float current, float arg3, float arg4, float arg5) {
		// Overwrites the previous record in full, so later submissions and shares use whatever was
		// passed last.
		game_result = type;
		bestscore = best;
		score = current;
	}
	
	/**
	 * Applies form encoding, so "a b&c" becomes "a+b%26c"; UTF-8 is required on every Java
	 * platform, so the catch branch is not expected to run.
	 */
	public static String urlEncode(String s) {
	    try {
	      return URLEncoder.encode(s, "UTF-8");
	    } catch (UnsupportedEncodingException e) {
	      throw new RuntimeException("URLEncoder.encode() failed for " + s);
	    }
	  }
	
	/**
	 * Returns an empty string when the key was never saved.
	 */
	public static String readData(String key) {
		SharedPreferences sp = sContext.getSharedPreferences("test_flag", Context.MODE_PRIVATE);
		return sp.getString(key, "");
	}
	
	/**
	 * Writes to the same private preferences file that readData reads, so saved keys round-trip.
	 */
	public static void saveData(String key, String value) {
		SharedPreferences sp = sContext.getSharedPreferences("test_flag",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(key, value);
		// commit writes synchronously, so a readData call made right after this one sees the new
		// value.
		editor.commit();
	}

}
