// Stand-in for the Play Games client, which can't be had here: a submitted score is only logged.
package com.google.android.gms.games;

import android.util.Log;

public class GamesClient {
	public void submitScore(String leaderboardId, long score) {
		Log.i("GamesClient", "submitScore " + leaderboardId + " " + score);
	}
}
