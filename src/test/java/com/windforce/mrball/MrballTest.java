/*
 * Starts the activity under Robolectric and then drives Helper's static entry points directly.
 * Each test checks an effect it can observe: views and their visibility, SharedPreferences,
 * intents recorded by the activity's shadow, or log lines under the tags "GamesClient" and
 * "InterstitialAd". Helper keeps state between tests, such as the game-end count, and the tests
 * are written so that this does not matter.
 */
package com.windforce.mrball;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.nortaza.lib.Helper;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileInputStream;

/** Starts the app as Robolectric does, then calls Helper as the game engine's native code would. */
@RunWith(RobolectricTestRunner.class)
public class MrballTest {
	private mrball activity;

	@Before
	public void start() {
		// setup() takes the activity through create, start and resume, so onCreate has already
		// filled the static fields.
		activity = Robolectric.buildActivity(mrball.class).setup().get();
		// Clearing the log means every log-based assertion sees only the entries from the current
		// test.
		ShadowLog.clear();
	}

	@Test
	public void startShowsBannerInParentLayout() {
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertSame(mrball.parentLayput, content.getChildAt(0));
		assertSame(mrball.parentLayput, activity.getAdView().getParent());
		assertNotNull(mrball.handle);
	}

	@Test
	public void savedDataReadsBackAndUnsavedKeyIsEmpty() {
		Helper.saveData("coins", "42");
		assertEquals("42", Helper.readData("coins"));
		assertEquals("42", activity.getSharedPreferences("test_flag", Context.MODE_PRIVATE).getString("coins", null));
		// A key that was never saved is expected to read back as an empty string, not as null.
		assertEquals("", Helper.readData("never_saved"));
	}

	@Test
	public void gameEndSubmitsTruncatedBestOnlyOnceSignedInThroughRank() {
		// The second argument, 12.9, is expected on the leaderboard as 12. Ending the game before
		// sign-in must log no submission.
		Helper.setRecord(0, 12.9f, 5f, 0f, 0f, 0f);
		Helper.setGameState(Helper.GAME_END);
		assertTrue(ShadowLog.getLogsForTag("GamesClient").isEmpty());

		Helper.setButtonState(Helper.BUTTON_RANK);
		// Runs everything posted to the main looper, so work queued by the rank press finishes
		// before the game ends again.
		shadowOf(Looper.getMainLooper()).idle();
		Helper.setGameState(Helper.GAME_END);
		assertEquals("submitScore YOUR_LEADERBOARD_ID 12", ShadowLog.getLogsForTag("GamesClient").get(0).msg);
	}

	@Test
	public void interstitialShowsOnEveryFourthGameEndOnly() {
		// The counter lives across tests, so first end games until it stands at a multiple of 4.
		for (int i = 0; i < 4 && ShadowLog.getLogsForTag("InterstitialAd").isEmpty(); i++)
			Helper.setGameState(Helper.GAME_END);
		ShadowLog.clear();
		// With the count at a multiple of 4, ends one to three show nothing and end four shows the
		// interstitial exactly once.
		for (int i = 0; i < 3; i++)
			Helper.setGameState(Helper.GAME_END);
		assertTrue(ShadowLog.getLogsForTag("InterstitialAd").isEmpty());
		Helper.setGameState(Helper.GAME_END);
		assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
	}

	@Test
	public void menuHidesBannerAndGameShowsIt() {
		Helper.setGameState(Helper.MAIN_MENU);
		// GONE, not INVISIBLE, so the hidden banner takes up no space in the layout.
		assertEquals(View.GONE, activity.getAdView().getVisibility());
		assertEquals(Helper.MAIN_MENU, Helper.getGameState());
		Helper.setGameState(Helper.IN_GAME);
		assertEquals(View.VISIBLE, activity.getAdView().getVisibility());
		assertEquals(Helper.IN_GAME, Helper.getGameState());
	}

	@Test
	public void rateOpensStorePage() {
		Helper.setButtonState(Helper.BUTTON_RATE);
		// getNextStartedActivity returns the oldest recorded intent and removes it from the queue.
		Intent it = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, it.getAction());
		assertEquals("market://details?id=com.windforce.mrball", it.getDataString());
	}

	@Test
	public void shareWritesIconAndStartsChooserInEachLanguage() throws Exception {
		// The third argument, 37.8, is the value the share text must show, truncated to 37.
		Helper.setRecord(0, 50f, 37.8f, 0f, 0f, 0f);
		int[] buttons = {Helper.BUTTON_SHARE_EN, Helper.BUTTON_SHARE_ZH, Helper.BUTTON_SHARE_FR};
		String[] titles = {"SHARE", "分享好友", "PARTAGER"};
		for (int i = 0; i < buttons.length; i++) {
			Helper.setButtonState(buttons[i]);
			Intent chooser = shadowOf(activity).getNextStartedActivity();
			assertEquals(titles[i], chooser.getStringExtra(Intent.EXTRA_TITLE));
			Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			String text = share.getStringExtra(Intent.EXTRA_TEXT);
			assertTrue(text, text.contains("37") && !text.contains("37.8"));
			assertTrue(text.contains("https://play.google.com/store/apps/details?id=com.windforce.mrball"));
			// The shared image is the file at the path of the EXTRA_STREAM Uri.
			File file = new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
			assertTrue(file.getPath().endsWith("/windforce_mrball/share_icon.png"));
			byte[] head = new byte[4];
			try (FileInputStream in = new FileInputStream(file)) {
				in.read(head);
			}
			// The first four bytes must be the PNG signature.
			assertArrayEquals(new byte[] {(byte) 0x89, 'P', 'N', 'G'}, head);
			// Deleting the file means the next language's press has to write it again.
			file.delete();
		}
	}

	@Test
	public void urlEncodeIsUtf8FormEncoding() {
		// Form encoding turns a space into + and & into %26. The character 分 turns into its three
		// UTF-8 bytes.
		assertEquals("a+b%26c", Helper.urlEncode("a b&c"));
		assertEquals("%E5%88%86", Helper.urlEncode("分"));
	}
}
