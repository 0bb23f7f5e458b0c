/*
 * Holds the game's settings, high scores, chosen level and difficulty, first-run flags and launch
 * counters in static fields shared across the app. loadPrefs fills every field from one private
 * shared preferences file, and savePrefs writes every field back to it. loadPrefs must run before
 * other code reads the fields, because until then they hold Java defaults (false, 0, null) rather
 * than the defaults given here. Changes other code makes to the fields persist only once savePrefs
 * is called.
 */
package com.PelvoDor.international.PacMan;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

/**
 * This class is used to load and save the user preferences in the
 * application's shared preferences.
 */
public final class PreferenceManager {
	public static boolean isSoundOn, isVibrateOn, isFirstLaunch,
	isFirstGameStart, mrcGraceRun, mrcFullPurchase;
	public static String controlType;
	/**
	 * PlayGameMenu reads difficulty as 0, 1 or 2 to pick the easy, normal or original label, and
	 * shows level after the level label text.
	 */
	public static int scoreEasy, scoreNormal, scoreOriginal, level,
	maxLevel, difficulty, timesAppLaunched, timesGameLaunched, drmGraceRun;
	
	public static void loadPrefs(Context context) {
		Resources res = context.getResources();
		// The file name and MODE_PRIVATE must stay the same as in savePrefs, or saved values would
		// not be read back.
		SharedPreferences settings = context.getSharedPreferences(res.getString(R.string.global_prefs), Context.MODE_PRIVATE);
		
		//Set all the misc preferences.
		isSoundOn = settings.getBoolean(res.getString(R.string.pref_options_sound), true);
		isVibrateOn = settings.getBoolean(res.getString(R.string.pref_options_vibrate), true);
		// When nothing is stored yet, the control type falls back to the swipe string resource.
		controlType = settings.getString(res.getString(R.string.pref_options_controls), res.getString(R.string.controls_swipe));
        // Missing high scores start at 1000, level and maxLevel at 1, and difficulty at 0, the
        // easy label in PlayGameMenu.
        scoreEasy = settings.getInt(res.getString(R.string.pref_high_score_easy), 1000);
        scoreNormal = settings.getInt(res.getString(R.string.pref_high_score_normal), 1000);
        scoreOriginal = settings.getInt(res.getString(R.string.pref_high_score_original), 1000);
        level = settings.getInt(res.getString(R.string.pref_play_game_level), 1);
        maxLevel = settings.getInt(res.getString(R.string.pref_max_level), 1);
        difficulty = settings.getInt(res.getString(R.string.pref_play_game_difficulty), 0);
	    //Get first time boot values.
        isFirstLaunch = settings.getBoolean(res.getString(R.string.pref_is_first_launch), true);
        isFirstGameStart = settings.getBoolean(res.getString(R.string.pref_is_first_game_start), true);
        mrcGraceRun = settings.getBoolean(res.getString(R.string.pref_mrc_grace_run), false);
        mrcFullPurchase = settings.getBoolean(res.getString(R.string.pref_mrc_full_purchase), false);
        //Get the number of times the application was launched.
        timesAppLaunched = settings.getInt("appLaunch", 0);
        timesGameLaunched = settings.getInt("gameLaunch", 0);
        drmGraceRun = settings.getInt(res.getString(R.string.pref_drm_grace_run), 0);
	}
	
	public static void savePrefs(Context context) {
		//Get a handle for the global preferences.
        SharedPreferences settings = context.getSharedPreferences(context.getResources().getString(R.string.global_prefs), Context.MODE_PRIVATE);
        // The editor batches every put below; nothing reaches the file until commit runs.
        SharedPreferences.Editor editor = settings.edit();
		
		//Put all the misc preferences in the preference file.
		editor.putBoolean(context.getResources().getString(R.string.pref_options_sound), isSoundOn);
		editor.putBoolean(context.getResources().getString(R.string.pref_options_vibrate), isVibrateOn);
		editor.putString(context.getResources().getString(R.string.pref_options_controls), controlType);
		editor.putInt(context.getResources().getString(R.string.pref_high_score_easy), scoreEasy);
		editor.putInt(context.getResources().getString(R.string.pref_high_score_normal), scoreNormal);
		editor.putInt(context.getResources().getString(R.string.pref_high_score_original), scoreOriginal);
		editor.putInt(context.getResources().getString(R.string.pref_play_game_level), level);
		editor.putInt(context.getResources().getString(R.string.pref_max_level), maxLevel);
		editor.putInt(context.getResources().getString(R.string.pref_play_game_difficulty), difficulty);
		//Put first time boot values.
		editor.putBoolean(context.getResources().getString(R.string.pref_is_first_launch), isFirstLaunch);
		editor.putBoolean(context.getResources().getString(R.string.pref_is_first_game_start), isFirstGameStart);
		editor.putBoolean(context.getResources().getString(R.string.pref_mrc_grace_run), mrcGraceRun);
		editor.putBoolean(context.getResources().getString(R.string.pref_mrc_full_purchase), mrcFullPurchase);
		//Put the number of times the application was launched.
		editor.putInt("appLaunch", timesAppLaunched);
		editor.putInt("gameLaunch", timesGameLaunched);
		editor.putInt(context.getResources().getString(R.string.pref_drm_grace_run), drmGraceRun);
		// commit writes the batch synchronously on the calling thread, so the caller blocks until
		// the write ends.
		editor.commit();
	}

}
