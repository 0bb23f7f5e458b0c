package com.PelvoDor.international.PacMan;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ProgressBar;

/**
 * Offered after a game over: Yes starts the level again with the score kept, No returns to the
 * main menu.
 */
public class ContinueMenu extends BaseActivity {
	/**
	 * Static, so a later ContinueMenu replaces it; onDestroy clears it only while it is still this
	 * menu's.
	 */
	public static ProgressBar progressHorizontal;

	byte continueCount;
	int score;
	boolean gotBonusLife1P;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.continuemenu);
		// Missing extras read as no continues used, score 0 and no bonus life.
		continueCount = getIntent().getByteExtra("gamescreen_continue_count", (byte)0);
		score = getIntent().getIntExtra("gamescreen_current_score", 0);
		gotBonusLife1P = getIntent().getBooleanExtra("gamescreen_gotBonusLife1P", false);
		progressHorizontal = (ProgressBar)findViewById(R.id.progress_horizontal);

		setImageText(R.id.continue_menu_title, MenuImageFactory.FONT_TITLE, getResources().getString(R.string.continue_menu_title));
		setImageText(R.id.continue_menu_text, MenuImageFactory.FONT_NORMAL, getResources().getString(R.string.continue_menu_text));
		// Shows the continues left: if MAX_CONTINUE were 3 with one used, it shows 2.
		setImageText(R.id.continue_menu_remaining, MenuImageFactory.FONT_NORMAL, getResources().getString(R.string.continue_menu_remaining)
				+ ": " + (GameScreenView.MAX_CONTINUE - continueCount));

		initMenuButton(R.id.continue_menu_yes_button, MenuImageFactory.ICON_PACMAN, getResources().getString(R.string.generic_menu_yes), new OnDoneListener() {
			public void onDone() {
				continueGame();
			}
		});
		initMenuButton(R.id.continue_menu_no_button, MenuImageFactory.ICON_DEATH, getResources().getString(R.string.generic_menu_no), new OnDoneListener() {
			public void onDone() {
				finish();
			}
		});
	}

	/**
	 * Opens the game again with one more continue counted and the score and bonus life carried
	 * over.
	 */
	private void continueGame() {
		Intent i = new Intent(ContinueMenu.this, GameScreen.class);
		// Must stay a byte, since this menu reads it back with getByteExtra, which gives the
		// default 0 for an int extra.
		i.putExtra("gamescreen_continue_count", (byte)(continueCount + 1));
		i.putExtra("gamescreen_current_score", score);
		i.putExtra("gamescreen_gotBonusLife1P", gotBonusLife1P);
		loadGame(progressHorizontal, i);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Lets go of this menu's loading bar, unless a newer menu has set its own.
		if (progressHorizontal == findViewById(R.id.progress_horizontal)) {
			progressHorizontal = null;
		}
	}
}
