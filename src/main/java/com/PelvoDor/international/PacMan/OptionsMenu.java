/*
 * Each toggle flips a PreferenceManager flag, saves it at once and redraws its own button with the
 * new label. The third button opens ControlsMenu. The menu stays open after a toggle, so each
 * toggle hands focus back to every button.
 */
package com.PelvoDor.international.PacMan;

import android.content.Intent;
import android.os.Bundle;

/**
 * Turns sound and vibration on or off and opens the controls choice.
 */
public class OptionsMenu extends BaseActivity {
	/**
	 * Kept as fields so the toggles' listeners can replace the image of their own button.
	 */
	MenuButton optionsSound, optionsVibrate;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.options);
		setImageText(R.id.options_title, MenuImageFactory.FONT_TITLE, getResources().getString(R.string.options_title));

		optionsSound = initMenuButton(R.id.options_sound_button, MenuImageFactory.ICON_POWERPELLET, soundLabel(), new OnDoneListener() {
			public void onDone() {
				PreferenceManager.isSoundOn = !PreferenceManager.isSoundOn;
				// Turning sound off also stops effects that are still playing. Turning it on
				// starts none.
				if (!PreferenceManager.isSoundOn) {
					SoundManager.stopAllFX();
				}
				PreferenceManager.savePrefs(OptionsMenu.this);
				// The label is worked out after the flip, so the button shows the new state.
				optionsSound.init(MenuImageFactory.menuImageCreator(OptionsMenu.this, MenuImageFactory.FONT_NORMAL, MenuImageFactory.ICON_POWERPELLET, soundLabel()));
				// goToScreen left only this button focusable. Without this call the other buttons
				// could not be chosen again until the menu resumes.
				refocusMenuButtons();
			}
		});
		optionsVibrate = initMenuButton(R.id.options_vibrate_button, MenuImageFactory.ICON_BELL, vibrateLabel(), new OnDoneListener() {
			public void onDone() {
				PreferenceManager.isVibrateOn = !PreferenceManager.isVibrateOn;
				// A game in progress reads its own copy of the setting.
				GameScreenView.VIBRATION_ENABLED = PreferenceManager.isVibrateOn;
				PreferenceManager.savePrefs(OptionsMenu.this);
				optionsVibrate.init(MenuImageFactory.menuImageCreator(OptionsMenu.this, MenuImageFactory.FONT_NORMAL, MenuImageFactory.ICON_BELL, vibrateLabel()));
				refocusMenuButtons();
			}
		});
		initMenuButton(R.id.options_controls_button, MenuImageFactory.ICON_KEY, getResources().getString(R.string.options_controls), new OnDoneListener() {
			public void onDone() {
				startActivity(new Intent(OptionsMenu.this, ControlsMenu.class));
			}
		});
	}

	private String soundLabel() {
		// The string is chosen from the flag's current value, so the same method serves the first
		// draw and every redraw.
		return getResources().getString(PreferenceManager.isSoundOn ? R.string.options_sfx_on : R.string.options_sfx_off);
	}

	private String vibrateLabel() {
		return getResources().getString(PreferenceManager.isVibrateOn ? R.string.options_vibrate_on : R.string.options_vibrate_off);
	}
}
