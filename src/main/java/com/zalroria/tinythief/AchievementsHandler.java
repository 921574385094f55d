package com.zalroria.tinythief;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.example.games.basegameutils.GameHelper;

import java.util.HashMap;

/**
 * Maps engine achievement ids to Play Games achievements and tracks the sign-in state in
 * mSignInErrorCode. onCreate must run before any other method, because every call goes through
 * mGameHelper.
 */
public class AchievementsHandler implements GameHelper.GameHelperListener {
    /* Tag to identify the source in Logcat from this object */
    private static final String LOG_TAG = "AchievementsHandler";

    /**
     * Private data
     */

    /* Handle to the main activity of the application */
    private MainActivity mActivity;

    /**
     * A handle to the object that wraps the Google Play managers and their
     * communication with the player account and its relative Game Services
     */
    private GameHelper mGameHelper;

    /**
     * Possible values of Google Play Services clients that the GameHelper instance could
     * connect with:
     * 1. CLIENT_GAMES (applies to Google Play Game services)
     * 2. CLIENT_PLUS (applies to Google Play Plus)
     * 3. CLIENT_ALL (applies to all clients)
     * 4. CLIENT_APPSTATE (applies to App state)
     */
    public final static int CLIENT_GAMES = 1;
    public final static int CLIENT_PLUS = 2;
    /**
     * A bit mask of the other three clients: 1 | 2 | 4 = 7.
     */
    public final static int CLIENT_ALL = 7;
    public final static int CLIENT_APPSTATE = 4;

    /**
     * Private constant values
     */

    /* Constant id value used to identify the request submited to Google Play */
    private final static int REQUEST_ACHIEVEMENTS = 1;


    /**
     * Private fields
     */
    int mSignInErrorCode = 0; /* -1 -> signed in with success, 0 -> signed out (wrong user action),
                                 1 -> signed out (Google Play Services are not enabled/up to date),
                                 2 -> in progress*/
    private String mAdditionalScopes[];
    /**
     * Stays false until onCreate runs checkPlayServices. While it is false, signIn, signOut,
     * unlocking and the achievements pane all do nothing.
     */
    boolean mGoogleServicesAvailable = false;


    /* Hash map for mapping the achievement ids from gp to the engine */
    private HashMap<String, String> mAchMap = new HashMap<String, String>();

    /* The required Google Online Services clients  */
    protected int mRequestedClients = CLIENT_GAMES;


    /**
     * Class constructor
     * @param activity - the main activity of the application
     */
    public AchievementsHandler(MainActivity activity)
    {
        mActivity = activity;
    }


    /** Private methods **/

    /**
     * Checks for the availability and state of Google Play Services on the device
     */
    private void checkPlayServices()
    {

        // This check runs only once, from onCreate, so availability is not re-evaluated if Play
        // Services are installed or updated later.
        int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(mActivity);
        if (status != ConnectionResult.SUCCESS)
        {
            mGoogleServicesAvailable = false;
            // Code 1 is set only here. The success branch leaves the current code untouched.
            mSignInErrorCode = 1;
        } else {
            mGoogleServicesAvailable = true;
        }
    }

    /**
     * Map the achievements ids from Google Play to the ids of the engine
     */
    private String getAchievementMappedValue(String engineId)
    {
        String gpid = null;
        try {
            // HashMap.get returns null for an unknown or null id instead of throwing. Callers
            // treat null as "no mapping".
            gpid = mAchMap.get(engineId);
        } catch (Exception e) {
            Log.d(LOG_TAG, "An exception occurred calling getAchievementMappedValue: " + e.getStackTrace());
        }

        return gpid;
    }

    /**
     * External APIs
     */

    /**
     * When called from the main activity this should deliver an activity result to the underlying GameHelper object
     * @param request The integer request code originally supplied to startActivityForResult(), allowing to identify
     *                who this result came from.
     * @param response The response code returned from the activity.
     *
     */
    protected void onActivityResult(int request, int response, Intent data) {
        // Throws NullPointerException if it is called before onCreate or after onDestroy.
        mGameHelper.onActivityResult(request, response, data);
    }


    /**
     * Called on the creation of the application. Followsup on the initialisation of the underlying
     * objects involved -> mGameHelper
     */
    public void onCreate() {
        // mAdditionalScopes is never assigned in this class, so setup receives null scopes.
        mGameHelper = new GameHelper(mActivity);
        mGameHelper.setup(this, mRequestedClients, mAdditionalScopes);
        // Keys must match the engine ids exactly. Values are string resource names, not Play ids;
        // they are resolved through getStringResourceByName when an achievement is unlocked.
        mAchMap.put("tt.achv.one_star_chapter_0", "achievement_a_good_start");
        mAchMap.put("tt.achv.one_star_chapter_1", "achievement_a_rumbling_stomach_completed");
        mAchMap.put("tt.achv.one_star_chapter_2", "achievement_a_corrupted_sheriff_completed");
        mAchMap.put("tt.achv.one_star_chapter_3", "achievement_the_cursed_damn_treasure_completed");
        mAchMap.put("tt.achv.one_star_chapter_4", "achievement_a_royal_rescue_completed");
        mAchMap.put("tt.achv.one_star_chapter_5", "achievement_rattling_bones_completed");
        mAchMap.put("tt.achv.three_stars_chapter_0", "achievement_what_a_gaff");
        mAchMap.put("tt.achv.three_stars_chapter_1", "achievement_a_rumbling_stomach_master");
        mAchMap.put("tt.achv.three_stars_chapter_2", "achievement_a_corrupted_sheriff_master");
        mAchMap.put("tt.achv.three_stars_chapter_3", "achievement_the_cursed_damn_treasure_master");
        mAchMap.put("tt.achv.three_stars_chapter_4", "achievement_a_royal_rescue_master");
        mAchMap.put("tt.achv.three_stars_chapter_5", "achievement_rattling_bones_master");
        mAchMap.put("tt.achv.no_hints_1", "achievement_secret_spotter");
        mAchMap.put("tt.achv.no_hints_5", "achievement_puzzle_cracker");
        mAchMap.put("tt.achv.no_hints_10", "achievement_mystery_solver");
        mAchMap.put("tt.achv.no_hints_20", "achievement_mighty_decrypter");
        mAchMap.put("tt.achv.fat_kid_bubble_gum", "achievement_bubble_gum_popper");
        mAchMap.put("tt.achv.bakery_pies", "achievement_sugar_lover");
        mAchMap.put("tt.achv.armory_hidden_rat", "achievement_eagle_eye_thief");
        mAchMap.put("tt.achv.garden_break_gnomes", "achievement_clumsy_thief");
        mAchMap.put("tt.achv.see_credits", "achievement_credits_aficionado");
        mAchMap.put("tt.achv.tutorial_2_bucket", "achievement_buckethead");
        mAchMap.put("tt.achv.20_minutes_playing", "achievement_steal_my_patience");
        mAchMap.put("tt.achv.open_shower", "achievement_snoopy_thief");
        mAchMap.put("tt.achv.temple_all_doors", "achievement_knock_knock");
        mAchMap.put("tt.achv.take_a_nap", "achievement_nerves_of_steel");
        mAchMap.put("tt.achv.chest_v2_complete", "achievement_eye_of_the_lynx");
        mAchMap.put("tt.achv.one_star_chapter_6", "achievement_bewitched_complete");
        mAchMap.put("tt.achv.three_stars_chapter_6", "achievement_bewitched_master");
        mAchMap.put("tt.achv.red_candy", "achievement_strawberry_fiesta");
        mAchMap.put("tt.achv.pianist", "achievement_play_it_again_barret");
        Log.d(LOG_TAG, "Achievement map successfully loaded: " + mAchMap.size());

        // Runs after setup. If Play Services are unavailable, the sign-in code becomes 1 and every
        // later call is ignored.
        checkPlayServices();
    }


    /**
     * Called to start the instance of the underlying GameHelper object.
     * This should be called from the onStart method of the activity.
     */
    protected void onStart() {
        mGameHelper.onStart(mActivity);
    }

    /**
     * Called to make the instance of the underlying GameHelper object a candidate for garbage collection.
     */
    public void onDestroy() {
        // After this, onStart, onStop and onActivityResult throw NullPointerException until
        // onCreate runs again.
        mGameHelper = null;
    }


    /** Overrides from GameHelperListener */
    @Override
    public void onSignInFailed() {
        // Sign in has failed, so the player is treated as signed out
        mSignInErrorCode = 0;
    }

    @Override
    public void onSignInSucceeded() {
        // -1 is the only state that allows unlocking achievements and opening the achievements
        // pane.
        mSignInErrorCode = -1;
    }


    /**
     * Called to pause the instance of the underlying GameHelper object.
     * This should be called from the OnStop method of the activity.
     */
    protected void onStop() {
        mGameHelper.onStop();
    }

    /**
     * Starts a user-initiated sign in if Google Play Services are available.
     */
    public void signIn() {

        if (mGoogleServicesAvailable)
        {
            // Code 2 means in progress. It stays 2 until onSignInSucceeded sets -1 or
            // onSignInFailed sets 0.
            mSignInErrorCode = 2;
            mGameHelper.beginUserInitiatedSignIn();
            Log.d(LOG_TAG, "beginUserInitiatedSignIn successfully called");
        }
    }

    public void signOut() {

        if (mGoogleServicesAvailable)
        {
            // The state is reset before the sign-out call, so getLoginErrorStatus reports signed
            // out at once.
            mSignInErrorCode = 0;
            mGameHelper.signOut();
            Log.d(LOG_TAG, "Sign out successfully called");
        }
    }

    /**
     * Sets up a request for completing a specific achievement by certain amount
     * @param achievementId - the id for the target achievement used by the client
     * @param percent - the amount of completion
     */
    public void setAchievementCompletion(String achievementId, int percent)
    {
        // Requests made while services are unavailable or the player is signed out are dropped
        // without queuing.
        if (mGoogleServicesAvailable)
        {
            if (mSignInErrorCode == -1)
            {
                String mappedId = getAchievementMappedValue(achievementId);
                if ( mappedId != null)
                {
                    Log.d(LOG_TAG, "Set achievement completion for ach: " + achievementId + " with value:" + String.valueOf(percent) + " and gp_id:" + mActivity.getStringResourceByName(mappedId) + " signing error code:" + Integer.toString(mSignInErrorCode));
                    // Only exactly 100 unlocks the achievement. For example, 99 or 150 is only
                    // logged, and no progress is sent.
                    if (percent == 100)
                    {
                        Log.d(LOG_TAG, "Unlocking the achievement");
                        // The resource name is resolved again here, the same way as in the log
                        // line above.
                        mGameHelper.getGamesClient().unlockAchievement(mActivity.getStringResourceByName(mappedId));
                    }
                }
                else
                    Log.d(LOG_TAG, "Could not find a valid mapped value for the input achievement id: " + achievementId);
            }
        }
    }

    /**
     * To open the achivements modal window provided by Google Play Services and to show the status of the player
     * like ACH ==>> status: complete/incomplete
     */
    public void openAchievementsPane()
    {
        if (mGoogleServicesAvailable)
        {
            if (mSignInErrorCode == -1)
            {
                Log.d(LOG_TAG, "Starting activity to show the player achievemetns");
                // The result comes back through onActivityResult with request code 1
                // (REQUEST_ACHIEVEMENTS).
                mActivity.startActivityForResult(mGameHelper.getGamesClient().getAchievementsIntent(), REQUEST_ACHIEVEMENTS);
            }
        }
    }

    /**
     * Function to return the status of the signing process of the android client into the game services.
     * @return int code state:
     *         -1 -> the player is signed in with no errors
     *          0 -> the player is not signed in (probably the user has opted out of signing in)
     *          1 -> it is mandatory to sign in but could not do so (e.g. Game Services are not available)
     *          2 -> signing in is in progress and we can not report any results at the moment
     */
    public int getLoginErrorStatus()
    {
        Log.d(LOG_TAG, "Returning sign in error code to the client: " + String.valueOf(mSignInErrorCode));
        return mSignInErrorCode;
    }
}
