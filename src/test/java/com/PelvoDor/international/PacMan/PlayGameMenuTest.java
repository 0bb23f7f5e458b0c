/*
 * Robolectric tests of the Play Game menu's choices: the difficulty, the start level limited by
 * the highest level reached, and the controls prompt on the first start. Each choice is checked in
 * the stored preferences and, for the first two, in the menu's own label after a pause and resume.
 * shows compares a drawable with the menu image MenuImageFactory builds for an icon number and
 * text, and GameOverTest uses it too.
 */
package com.PelvoDor.international.PacMan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Play Game menu choices. */
@RunWith(RobolectricTestRunner.class)
public class PlayGameMenuTest {
	@Before
	public void setUp() {
		Host.setUp();
	}

	/**
	 * Both drawables must be BitmapDrawables; sameAs needs the same size, config and every pixel,
	 * so a different icon or label fails.
	 */
	static boolean shows(Drawable shown, Activity activity, int iconNo, String text) {
		Bitmap expected = ((BitmapDrawable)MenuImageFactory.menuImageCreator(activity, 0, iconNo, text)).getBitmap();
		return ((BitmapDrawable)shown).getBitmap().sameAs(expected);
	}

	@Test
	public void choosingADifficultySavesItAndLabelsTheMenu() throws Exception {
		// The controller is kept so the menu can be paused and resumed to redraw its labels.
		ActivityController<PlayGameMenu> menu = Robolectric.buildActivity(PlayGameMenu.class).setup();
		Host.press(menu.get(), R.id.play_game_difficulty_button);
		Intent intent = Host.next(menu.get());
		assertEquals(DifficultyMenu.class.getName(), intent.getComponent().getClassName());
		DifficultyMenu difficulty = Host.start(DifficultyMenu.class, intent);
		Host.press(difficulty, R.id.difficulty_menu_original);
		assertTrue(difficulty.isFinishing());
		// Setting 0 before the reload proves the 2 comes from storage.
		PreferenceManager.difficulty = 0;
		PreferenceManager.loadPrefs(difficulty);
		assertEquals(2, PreferenceManager.difficulty);
		// Pausing and resuming the menu redraws the button's label with icon 10 and the mode's
		// text.
		menu.pause().resume();
		assertTrue(shows(menu.get().playGameDifficultyButton.overlay, menu.get(), 10,
				menu.get().getString(R.string.play_game_menu_mode_original)));
	}

	/** The arrows stop at level 1 and at the highest level reached, then show their gray image. */
	@Test
	public void choosingALevelStaysBetweenOneAndTheHighestReached() throws Exception {
		PreferenceManager.maxLevel = 3;
		ActivityController<PlayGameMenu> menu = Robolectric.buildActivity(PlayGameMenu.class).setup();
		Host.press(menu.get(), R.id.play_game_level_button);
		StageMenu stage = Host.start(StageMenu.class, Host.next(menu.get()));
		ImageView left = (ImageView)stage.findViewById(R.id.stage_menu_left_arrow_flipper);
		ImageView right = (ImageView)stage.findViewById(R.id.stage_menu_right_arrow_flipper);
		// At level 1, a left press leaves 1 and turns the left arrow gray.
		left.performClick();
		assertEquals(1, stage.selectedLevel);
		assertEquals(R.drawable.gad_img_arrowl_gray, shadowOf(left.getDrawable()).getCreatedFromResId());
		// Three right presses from 1 would pass 3, but the level stops at 3, the highest reached,
		// and the right arrow turns gray.
		for (int i = 0; i < 3; i++) {
			right.performClick();
		}
		assertEquals(3, stage.selectedLevel);
		assertEquals(R.drawable.gad_img_arrowr_gray, shadowOf(right.getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.gad_img_arrowl_frame1, shadowOf(left.getDrawable()).getCreatedFromResId());
		Host.press(stage, R.id.stage_menu_okay_button);
		PreferenceManager.loadPrefs(stage);
		assertEquals(3, PreferenceManager.level);
		menu.pause().resume();
		// After a resume the level button shows icon 11 and "Level: 3".
		assertTrue(shows(menu.get().playGameLevelButton.overlay, menu.get(), 11, "Level: 3"));
	}

	@Test
	public void firstStartWithAnAccelerometerAsksForTheControlsOnce() throws Exception {
		// With an accelerometer present, the first Start opens the controls prompt instead of the
		// game.
		GameData.accelerometer_supported = true;
		PlayGameMenu menu = Host.start(PlayGameMenu.class, null);
		Host.press(menu, R.id.play_game_start_button);
		Intent prompt = Host.next(menu);
		assertEquals(ControlsMenu.class.getName(), prompt.getComponent().getClassName());
		assertTrue(prompt.getBooleanExtra("playgamemenu_isControlsPrompt", false));

		ControlsMenu controls = Host.start(ControlsMenu.class, prompt);
		// Swipe is selected at first, and each press of the type button moves on: swipe, then
		// accelerometer, then trackball.
		assertEquals(controls.getString(R.string.controls_swipe), controls.selectedType);
		Host.press(controls, R.id.controls_type);
		assertEquals(controls.getString(R.string.controls_accelerometer), controls.selectedType);
		Host.press(controls, R.id.controls_type);
		assertEquals(controls.getString(R.string.controls_trackball), controls.selectedType);
		Host.press(controls, R.id.controls_menu_start_game_button);
		Intent game = Host.next(controls);
		assertEquals(GameScreen.class.getName(), game.getComponent().getClassName());
		// The play menu is set to finish when it is next resumed, and the loading bar is full.
		assertTrue(PlayGameMenu.finish_on_resume);
		assertEquals(100, ControlsMenu.progressHorizontal.getProgress());
		PreferenceManager.loadPrefs(controls);
		// The first-start flag is stored as cleared, so the prompt is not shown again.
		assertFalse(PreferenceManager.isFirstGameStart);
		assertEquals(controls.getString(R.string.controls_trackball), PreferenceManager.controlType);

		// The flag is reset so the second menu does not finish on resume; its Start then goes
		// straight to the game.
		PlayGameMenu.finish_on_resume = false;
		PlayGameMenu again = Host.start(PlayGameMenu.class, null);
		Host.press(again, R.id.play_game_start_button);
		assertEquals(GameScreen.class.getName(), Host.next(again).getComponent().getClassName());
	}
}
