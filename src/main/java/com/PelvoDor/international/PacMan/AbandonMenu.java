package com.PelvoDor.international.PacMan;

import android.os.Bundle;

/**
 * Asks whether to end the game in progress. Yes ends it and leaves the main menu showing; No
 * returns to the pause menu.
 */
public class AbandonMenu extends BaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.abandonmenu);
		setImageText(R.id.abandon_menu_title, MenuImageFactory.FONT_TITLE, getResources().getString(R.string.abandon_menu_title));
		setImageText(R.id.abandon_menu_text, MenuImageFactory.FONT_NORMAL, getResources().getString(R.string.abandon_menu_text_split_1));
		setImageText(R.id.abandon_menu_text_2, MenuImageFactory.FONT_NORMAL, getResources().getString(R.string.abandon_menu_text_split_2));

		initMenuButton(R.id.abandon_menu_yes_button, MenuImageFactory.ICON_DEATH, getResources().getString(R.string.generic_menu_yes), new OnDoneListener() {
			public void onDone() {
				// Drops the saved game, so a game screen recreated later cannot take this
				// abandoned game up again.
				GameScreen.mGameBundle = null;
				SoundManager.stopAllFX();
				// The pause menu closes when it comes back, and the game screen beneath it now.
				PauseMenu.finish_on_resume = true;
				// Guarded because no game screen activity may be recorded when this menu closes.
				if (GameScreenView.mActivity != null) {
					GameScreenView.mActivity.finish();
				}
				finish();
			}
		});
		initMenuButton(R.id.abandon_menu_no_button, MenuImageFactory.ICON_PACMAN, getResources().getString(R.string.generic_menu_no), new OnDoneListener() {
			public void onDone() {
				// Closing alone returns to the pause menu beneath, with the game untouched.
				finish();
			}
		});
	}
}
