// Stand-in for Play Games' sign-in helper (not rebuilt here): it keeps the listener and the clients that
// setup gives it, and a user-initiated sign-in always succeeds through the stand-in.
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.games.GamesClient;

public class GameHelper {
    private static final String LOG_TAG = "GameHelper";

    public interface GameHelperListener {
        void onSignInFailed();

        void onSignInSucceeded();
    }

    private GameHelperListener mListener;
    private int mRequestedClients;
    private GamesClient mGamesClient;

    public GameHelper(Activity activity) {
    }

    public void setup(GameHelperListener listener, int clientsToUse, String... additionalScopes) {
        mListener = listener;
        mRequestedClients = clientsToUse;
        mGamesClient = new GamesClient();
    }

    /** No sign-in is remembered between runs, so starting connects nothing. */
    public void onStart(Activity activity) {
    }

    public void onStop() {
    }

    /** The stand-in signs in without a resolution screen, so no result is awaited. */
    public void onActivityResult(int requestCode, int responseCode, Intent data) {
    }

    public void beginUserInitiatedSignIn() {
        Log.d(LOG_TAG, "Signed in with clients " + mRequestedClients);
        mListener.onSignInSucceeded();
    }

    public void signOut() {
        Log.d(LOG_TAG, "Signed out");
    }

    public GamesClient getGamesClient() {
        return mGamesClient;
    }
}
