// Stand-in for Play Games' client (not rebuilt here): logs and keeps each unlocked achievement id and
// gives the Intent of the achievements screen.
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import java.util.LinkedHashSet;
import java.util.Set;

public class GamesClient {
    private static final String LOG_TAG = "GamesClient";
    public static final String ACTION_VIEW_ACHIEVEMENTS = "com.google.android.gms.games.VIEW_ACHIEVEMENTS";

    private final Set<String> mUnlocked = new LinkedHashSet<String>();

    public void unlockAchievement(String id) {
        mUnlocked.add(id);
        Log.d(LOG_TAG, "Unlocked achievement " + id);
    }

    public Intent getAchievementsIntent() {
        return new Intent(ACTION_VIEW_ACHIEVEMENTS);
    }
}
