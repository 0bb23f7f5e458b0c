/*
 * Reads the three scores from PreferenceManager once, when the screen is built, and draws each as
 * an image of a label and a number, so a score that changes later shows only when the screen is
 * made again. Any press closes it.
 */
package com.PelvoDor.international.PacMan;

import android.os.Bundle;
import android.view.MotionEvent;

/**
 * Shows the high score of each difficulty; a touch or Back closes it.
 */
public class AttractHighScoreScreen extends BaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.attracthighscorescreen);
		setImageText(R.id.highscore_title, MenuImageFactory.FONT_TITLE, getResources().getString(R.string.high_score_title));
		// The label and the score are joined with ": ". A stored 4321 shows as the label followed
		// by ": 4321", drawn as an image rather than set as text.
		setImageText(R.id.high_score_easy_textview, MenuImageFactory.FONT_NORMAL, getResources().getString(R.string.high_score_easy) + ": " + PreferenceManager.scoreEasy);
		setImageText(R.id.high_score_normal_textview, MenuImageFactory.FONT_NORMAL, getResources().getString(R.string.high_score_normal) + ": " + PreferenceManager.scoreNormal);
		setImageText(R.id.high_score_original_textview, MenuImageFactory.FONT_NORMAL, getResources().getString(R.string.high_score_original) + ": " + PreferenceManager.scoreOriginal);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only the press closes the screen, so the move and release of the same touch do nothing
		// more. Returning true consumes every touch event.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			finish();
		}
		return true;
	}
}
