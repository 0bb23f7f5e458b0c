/*
 * Robolectric tests of the pause menu and the screens it opens: resuming, the sound option, help
 * topics, and abandoning or keeping the game, along with a death with vibration turned off. setUp
 * starts a trial game before every test and runs frames until STATE_PLAYING, keeping the screen
 * and its view in fields. pause() presses Back on the view and returns the PauseMenu intent that
 * the game screen started.
 */
package com.PelvoDor.international.PacMan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Pause menu choices. */
@RunWith(RobolectricTestRunner.class)
public class PauseMenuTest {
	/**
	 * The game screen started by setUp; each test reads it and its view.
	 */
	private GameScreen game;
	private GameScreenView view;

	@Before
	public void setUp() throws Exception {
		Host.setUp();
		game = Host.newGame();
		view = Host.view(game);
		assertTrue(Host.framesUntil(view, GameScreenView.STATE_PLAYING, 300));
	}

	private Intent pause() throws InterruptedException {
		// The Back key pauses the game and sets _paused right away.
		view.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(GameScreenView._paused);
		Intent intent = Host.next(game);
		assertEquals(PauseMenu.class.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Neither the player nor the trial's clock moves while paused or without the window's focus. */
	@Test
	public void pauseAndResume() throws Exception {
		PauseMenu pauseMenu = Host.start(PauseMenu.class, pause());
		int x = GameScreenView._pacman.posX;
		long timeLeft = GameScreenView.time_left;
		// While paused, frames run but the player does not move.
		Host.frames(view, 10);
		assertEquals(x, GameScreenView._pacman.posX);
		Host.press(pauseMenu, R.id.pause_menu_resume_button);
		assertTrue(pauseMenu.isFinishing());
		// The window gets its focus back as the game screen would when the pause menu closes, and
		// until then the clock keeps its value.
		view.onWindowFocusChanged(true);
		assertEquals(timeLeft, GameScreenView.time_left);
		Host.frames(view, 10);
		assertTrue(x != GameScreenView._pacman.posX);
		// Each focused frame takes TIME_LAST_FRAME off the clock, so 10 frames take 10 of them.
		assertEquals(timeLeft - 10 * GameScreenView.TIME_LAST_FRAME, GameScreenView.time_left);
		// Once focus is lost, 10 more frames leave the clock where it was.
		view.onWindowFocusChanged(false);
		Host.frames(view, 10);
		assertEquals(timeLeft - 10 * GameScreenView.TIME_LAST_FRAME, GameScreenView.time_left);
	}

	@Test
	public void soundTurnsOffAndOnAndIsSaved() throws Exception {
		// 40 frames of play get a sound playing.
		Host.frames(view, 40);
		assertTrue(SoundManager.isPlayingBGFX() || SoundManager.isPlayingFGFX());
		PauseMenu pauseMenu = Host.start(PauseMenu.class, pause());
		Host.press(pauseMenu, R.id.pause_menu_options_button);
		OptionsMenu options = Host.start(OptionsMenu.class, Host.next(pauseMenu));
		Host.press(options, R.id.options_sound_button);
		// Turning sound off stops both the background and foreground channels.
		assertFalse(SoundManager.isPlayingBGFX() || SoundManager.isPlayingFGFX());
		// Reloading the preferences checks the stored setting, not the value in memory.
		PreferenceManager.loadPrefs(options);
		assertFalse(PreferenceManager.isSoundOn);
		Host.press(options, R.id.options_sound_button);
		PreferenceManager.loadPrefs(options);
		assertTrue(PreferenceManager.isSoundOn);
	}

	@Test
	public void deathDoesNotVibrateWithVibrationOff() throws Exception {
		// The options menu is opened on its own, and its vibrate button turns vibration off.
		OptionsMenu options = Host.start(OptionsMenu.class, null);
		Host.press(options, R.id.options_vibrate_button);
		assertFalse(PreferenceManager.isVibrateOn);
		Host.killPlayer(view);
		Vibrator vibrator = (Vibrator)game.getSystemService(Context.VIBRATOR_SERVICE);
		// A reading of 0 ms means the death did not vibrate.
		assertEquals(0, shadowOf(vibrator).getMilliseconds());
	}

	@Test
	public void helpTopicShowsItsTextAndBackReturnsToTheList() throws Exception {
		PauseMenu pauseMenu = Host.start(PauseMenu.class, pause());
		Host.press(pauseMenu, R.id.pause_menu_help_button);
		HelpMenu help = Host.start(HelpMenu.class, Host.next(pauseMenu));
		// Choosing a topic replaces the list, so the title view is gone.
		Host.press(help, R.id.help_rules_button);
		assertNull(help.findViewById(R.id.help_title));
		// The topic's text is the first child of the content view's first child.
		ViewGroup topic = (ViewGroup)((ViewGroup)help.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(help.getString(R.string.help_rules_text), ((TextView)topic.getChildAt(0)).getText().toString());
		// Back is sent as a key down and a key up; the first Back goes back to the list, and only
		// the second finishes the help menu.
		help.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		help.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(help.findViewById(R.id.help_title) != null);
		assertFalse(help.isFinishing());
		help.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		help.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(help.isFinishing());
	}

	@Test
	public void abandonEndsTheGameAndNoKeepsIt() throws Exception {
		// The controller is kept so the pause menu can be paused and resumed at the end.
		ActivityController<PauseMenu> pauseMenu = Robolectric.buildActivity(PauseMenu.class, pause()).setup();
		Host.press(pauseMenu.get(), R.id.pause_menu_abandon_button);
		Intent abandon = Host.next(pauseMenu.get());
		assertEquals(AbandonMenu.class.getName(), abandon.getComponent().getClassName());

		AbandonMenu no = Host.start(AbandonMenu.class, abandon);
		Host.press(no, R.id.abandon_menu_no_button);
		assertTrue(no.isFinishing());
		// No finishes only the abandon menu, and the game and the pause menu stay.
		assertFalse(game.isFinishing());
		assertFalse(PauseMenu.finish_on_resume);

		// A non-null saved game shows that Yes clears it.
		GameScreen.mGameBundle = new android.os.Bundle();
		AbandonMenu yes = Host.start(AbandonMenu.class, abandon);
		Host.press(yes, R.id.abandon_menu_yes_button);
		assertNull(GameScreen.mGameBundle);
		assertTrue(game.isFinishing());
		assertFalse(SoundManager.isPlayingBGFX() || SoundManager.isPlayingFGFX());
		// After Yes, resuming the pause menu makes it finish itself.
		pauseMenu.pause().resume();
		assertTrue(pauseMenu.get().isFinishing());
	}
}
