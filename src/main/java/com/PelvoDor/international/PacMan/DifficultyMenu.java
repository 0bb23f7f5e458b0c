/*
 * Gives each button its own ChooseDifficulty listener carrying a fixed number. Once that button's
 * selection ends, the listener stores the number in PreferenceManager, saves the preferences and
 * closes the menu.
 */
package com.PelvoDor.international.PacMan;

import android.os.Bundle;

/**
 * Chooses the difficulty: 0 easy, 1 normal, 2 original.
 */
public class DifficultyMenu extends BaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.difficultymenu);
		setImageText(R.id.difficulty_menu_title, MenuImageFactory.FONT_TITLE, getResources().getString(R.string.play_game_menu_mode));

		// These three constructor arguments are the only place where a button is tied to
		// difficulty 0, 1 or 2.
		initMenuButton(R.id.difficulty_menu_easy, MenuImageFactory.ICON_WHITEGHOST, getResources().getString(R.string.difficulty_menu_easy), new ChooseDifficulty(0));
		initMenuButton(R.id.difficulty_menu_normal, MenuImageFactory.ICON_INKY, getResources().getString(R.string.difficulty_menu_normal), new ChooseDifficulty(1));
		initMenuButton(R.id.difficulty_menu_original, MenuImageFactory.ICON_BLINKY, getResources().getString(R.string.difficulty_menu_original), new ChooseDifficulty(2));
	}

	/** Saves one difficulty and returns to the play game menu. */
	class ChooseDifficulty implements OnDoneListener {
		private int difficulty;

		ChooseDifficulty(int difficulty) {
			this.difficulty = difficulty;
		}

		public void onDone() {
			// The value is set before savePrefs so that the save writes the new choice. finish
			// comes last, so the menu closes only after the save call returns.
			PreferenceManager.difficulty = difficulty;
			PreferenceManager.savePrefs(DifficultyMenu.this);
			finish();
		}
	}
}
