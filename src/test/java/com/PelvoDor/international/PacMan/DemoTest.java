/*
 * Runs the main menu through its idle wait on Robolectric's main looper, then starts the game
 * screen from the intent the menu launched and drives it frame by frame through Host. One test
 * checks that the demo moves and eats pills on its own, shows no clock and closes on a touch. The
 * other kills the player, follows the game screen to the high-score screen and checks the saved
 * score that screen draws.
 */
package com.PelvoDor.international.PacMan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The demo and the high scores. */
@RunWith(RobolectricTestRunner.class)
public class DemoTest {
	@Before
	public void setUp() {
		Host.setUp();
	}

	/** Waits on an idle main menu until it starts the demo; any input restarts the wait. */
	private static GameScreen demo() throws Exception {
		MainMenu mainMenu = Host.start(MainMenu.class, null);
		// The looper idles to 29 s, one second short of the demo, and then a touch restarts the
		// wait.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(MainMenu.DEMO_IDLE_TIME - 1000));
		mainMenu.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// Another 29 s after the touch makes 58 s in all, past the first deadline. No activity
		// having started shows that the touch restarted the wait.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(MainMenu.DEMO_IDLE_TIME - 1000));
		assertNull(shadowOf(mainMenu).getNextStartedActivity());
		// The last second reaches 30 s since the touch, when the posted start runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		Intent intent = Host.next(mainMenu);
		assertEquals(GameScreen.class.getName(), intent.getComponent().getClassName());
		return Host.start(GameScreen.class, intent);
	}

	/** The demo plays by itself, with no trial clock, even after a trial game's time ran out. */
	@Test
	public void idleMainMenuStartsTheDemoWhichPlaysByItselfUntilTouched() throws Exception {
		// The trial clock is placed at its limit first, so a demo that still plays afterwards
		// shows that the demo ignores that clock.
		GameScreenView.curr_tick = GameScreenView.demo_time;
		GameScreen game = demo();
		GameScreenView view = Host.view(game);
		assertTrue(GameScreenView._demoMode);
		// The demo may pass through other states first; it is given up to 300 frames to reach
		// play.
		assertTrue(Host.framesUntil(view, GameScreenView.STATE_PLAYING, 300));
		int x = GameScreenView._pacman.posX;
		int y = GameScreenView._pacman.posY;
		int eaten = GameScreenView.eatenPills;
		// With no input at all, 150 frames of play must change Pac-Man's position and raise the
		// pill count.
		Host.frames(view, 150);
		assertTrue(x != GameScreenView._pacman.posX || y != GameScreenView._pacman.posY);
		assertTrue(GameScreenView.eatenPills > eaten);
		assertEquals(GameScreenView.STATE_PLAYING, GameScreenView._state);
		assertTrue(GameOverTest.clockShows(-1));
		// A touch on the view ends the demo and finishes the game screen.
		view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertTrue(game.isFinishing());
	}

	@Test
	public void demoGameOverShowsTheStoredHighScores() throws Exception {
		// The score is set and saved before the demo so the high-score screen, which reads
		// PreferenceManager, has a known normal score to show.
		PreferenceManager.scoreNormal = 4321;
		PreferenceManager.savePrefs(RuntimeEnvironment.getApplication());
		GameScreen game = demo();
		GameScreenView view = Host.view(game);
		assertTrue(Host.framesUntil(view, GameScreenView.STATE_PLAYING, 300));
		Host.killPlayer(view);
		Intent intent = Host.next(game);
		assertEquals(AttractHighScoreScreen.class.getName(), intent.getComponent().getClassName());

		AttractHighScoreScreen scores = Host.start(AttractHighScoreScreen.class, intent);
		// The drawn background is compared with the expected text. The easy score is not set in
		// this test, so its 1000 is whatever value was in place before the test ran.
		assertTrue(PlayGameMenuTest.shows(scores.findViewById(R.id.high_score_normal_textview).getBackground(), scores, -1,
				scores.getString(R.string.high_score_normal) + ": 4321"));
		assertTrue(PlayGameMenuTest.shows(scores.findViewById(R.id.high_score_easy_textview).getBackground(), scores, -1,
				scores.getString(R.string.high_score_easy) + ": 1000"));
		// A single press closes the high-score screen.
		scores.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertTrue(scores.isFinishing());
	}
}
