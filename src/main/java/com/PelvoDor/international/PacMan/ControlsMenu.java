package com.PelvoDor.international.PacMan;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Chooses the control type. Opened as the prompt on the first game start, its Start button
 * also loads the game; opened from the options it saves and returns.
 */
public class ControlsMenu extends BaseActivity {
	/**
	 * Static, so a later ControlsMenu replaces it; onDestroy clears it only while it is still this
	 * menu's.
	 */
	public static ProgressBar progressHorizontal;

	MenuButton controlsType;
	String selectedType;
	boolean isControlsPrompt;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.controlsmenu);
		// Opened without the extra, it behaves as the options' controls menu.
		isControlsPrompt = getIntent().getBooleanExtra("playgamemenu_isControlsPrompt", false);
		progressHorizontal = (ProgressBar)findViewById(R.id.progress_horizontal);
		setImageText(R.id.controls_menu_title, MenuImageFactory.FONT_TITLE, getResources().getString(R.string.controls_menu_title));

		// Held until Start or OK, so leaving with Back keeps the saved type.
		selectedType = PreferenceManager.controlType;
		controlsType = initMenuButton(R.id.controls_type, MenuImageFactory.ICON_KEY, selectedType, new OnDoneListener() {
			public void onDone() {
				selectedType = nextType();
				showType();
				// Cycling keeps the menu open, so its buttons take focus again.
				refocusMenuButtons();
			}
		});
		int startLabel = isControlsPrompt ? R.string.controls_menu_start : R.string.generic_menu_okay;
		initMenuButton(R.id.controls_menu_start_game_button, MenuImageFactory.ICON_PACMAN, getResources().getString(startLabel), new OnDoneListener() {
			public void onDone() {
				PreferenceManager.controlType = selectedType;
				if (isControlsPrompt) {
					PreferenceManager.isFirstGameStart = false;
					PreferenceManager.savePrefs(ControlsMenu.this);
					// the play game menu closes when it comes back
					PlayGameMenu.finish_on_resume = true;
					Intent i = new Intent(ControlsMenu.this, GameScreen.class);
					// A new game with no continue used.
					i.putExtra("gamescreen_continue_count", (byte)0);
					loadGame(progressHorizontal, i);
				} else {
					PreferenceManager.savePrefs(ControlsMenu.this);
					finish();
				}
			}
		});
		showType();
	}

	/**
	 * The type after the selected one: trackball, swipe, then tilt where the device has an
	 * accelerometer.
	 */
	private String nextType() {
		// The order is the cycle. Tilt comes last so count can leave it out.
		String[] types = {
				getResources().getString(R.string.controls_trackball),
				getResources().getString(R.string.controls_swipe),
				getResources().getString(R.string.controls_accelerometer)};
		int count = GameData.accelerometer_supported ? 3 : 2;
		// A type not offered leaves current at -1, so the next type is trackball. Examples are
		// tilt on a device without an accelerometer, or a saved name in another language.
		int current = -1;
		for (int i = 0; i < count; i++) {
			if (types[i].equals(selectedType)) {
				current = i;
			}
		}
		return types[(current + 1) % count];
	}

	private void showType() {
		controlsType.init(MenuImageFactory.menuImageCreator(this, MenuImageFactory.FONT_NORMAL, MenuImageFactory.ICON_KEY, selectedType));
		// Swipe's text is the default, also for any type that matches none.
		int description = R.string.controls_swipe_desc_text;
		if (selectedType.equals(getResources().getString(R.string.controls_trackball))) {
			description = R.string.controls_trackball_desc_text;
		} else if (selectedType.equals(getResources().getString(R.string.controls_accelerometer))) {
			description = R.string.controls_accelerometer_desc_text;
		}
		((TextView)findViewById(R.id.controls_menu_text)).setText(description);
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
