// Stand-in for the Play Games sign-in helper, which can't be had here: sign-in succeeds at once.
package com.google.example.games.basegameutils;

import android.app.Activity;

import com.google.android.gms.games.GamesClient;

public class GameHelper {
	private final GamesClient client = new GamesClient();
	private boolean signedIn = false;

	public GameHelper(Activity activity) {
	}

	public boolean isSignedIn() {
		return signedIn;
	}

	public void beginUserInitiatedSignIn() {
		signedIn = true;
	}

	public GamesClient getGamesClient() {
		return client;
	}
}
