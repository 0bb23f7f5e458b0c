/*
 * Robolectric tests drive a game to each of its endings (a lost last life, the trial clock running
 * out, a continue, a cleared level and a completed game) and check which activity each ending
 * starts and what that activity shows. Host.setUp turns demo_mode on, so the tests for the full
 * game turn it off first. Frames run on the test thread through Host.frames, and the assertions
 * read and set GameScreenView's static fields and back buffer directly. Each next screen is
 * followed by taking the intent from Host.next and starting it with Host.start.
 */
package com.PelvoDor.international.PacMan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Region;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

/** After a game over and between levels. */
@RunWith(RobolectricTestRunner.class)
public class GameOverTest {
	/**
	 * Host.setUp clears the saved game, the continue count, the score and the bonus and key flags,
	 * so statics left by one test do not carry into the next.
	 */
	@Before
	public void setUp() {
		Host.setUp();
	}

	/** Plays a game until its last life is lost and returns what the game screen opened then. */
	private static Intent gameOver(GameScreen game) throws Exception {
		GameScreenView view = Host.view(game);
		// Waits up to 300 frames for the level's intro to end before the lives are changed.
		assertTrue(Host.framesUntil(view, GameScreenView.STATE_PLAYING, 300));
		// With one life left, the death that follows is the last one.
		GameScreenView._lives = 1;
		Host.killPlayer(view);
		// 150 frames let the game-over sequence run until the game screen starts its next
		// activity; if none starts, Host.next gives up after 20 seconds and returns null.
		Host.frames(view, 150);
		return Host.next(game);
	}

	@Test
	public void trialGameOverOpensTheTrialScreen() throws Exception {
		GameScreen game = Host.newGame();
		// demo_mode is still on from Host.setUp, so the game over leads to the trial screen rather
		// than the continue menu.
		Intent intent = gameOver(game);
		assertEquals(DemoTimeOverScreen.class.getName(), intent.getComponent().getClassName());
		assertTrue(game.isFinishing());
		DemoTimeOverScreen trial = Host.start(DemoTimeOverScreen.class, intent);
		// The title's background must match, pixel for pixel, the menu image built with icon
		// number -1 and the game-over text.
		assertTrue(PlayGameMenuTest.shows(trial.findViewById(R.id.demo_time_over_title).getBackground(), trial, -1,
				trial.getString(R.string.demo_game_over_title)));
		// The buy button is pressed until its flash ends, and it leads back to the main menu.
		Host.press(trial, R.id.demo_time_over_buy);
		assertEquals(MainMenu.class.getName(), Host.next(trial).getComponent().getClassName());
	}

	/** The trial's clock shows the seconds left; when they run out the time-over screen opens. */
	@Test
	public void trialTimeRunningOutOpensTheTimeOverScreen() throws Exception {
		GameScreen game = Host.newGame();
		GameScreenView view = Host.view(game);
		assertTrue(Host.framesUntil(view, GameScreenView.STATE_PLAYING, 300));
		// The clock reads 30 once play starts and 29 after 30 more frames.
		assertTrue(clockShows(30));
		Host.frames(view, 30);
		assertTrue(clockShows(29));
		// 100 lives keep the player in play while the clock runs down over up to 3000 frames, so
		// the state reached is the trial's end and not a game over.
		GameScreenView._lives = 100;
		assertTrue(Host.framesUntil(view, GameScreenView.STATE_DEMO_OVER0, 3000));
		assertTrue(clockShows(0));
		// 60 more frames let the demo-over state start the time-over screen.
		Host.frames(view, 60);
		Intent intent = Host.next(game);
		assertEquals(DemoTimeOverScreen.class.getName(), intent.getComponent().getClassName());
		assertTrue(game.isFinishing());
		DemoTimeOverScreen trial = Host.start(DemoTimeOverScreen.class, intent);
		assertTrue(PlayGameMenuTest.shows(trial.findViewById(R.id.demo_time_over_title).getBackground(), trial, -1,
				trial.getString(R.string.demo_time_over_title)));
	}

	/** True when the trial's clock, right of the maze's top, shows the seconds (-1: nothing). */
	static boolean clockShows(int seconds) {
		// Each digit is NUMBER_IMAGE_CHAR_WIDTH wide in the number strip, and digit d starts at d
		// times that width.
		Bitmap numbers = GameScreenView._images[GameScreenView.IMG_TEXT_NUMBERS];
		int width = GameScreenView.NUMBER_IMAGE_CHAR_WIDTH;
		int height = numbers.getHeight();
		Bitmap expected = Bitmap.createBitmap(2 * width, height, Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(expected);
		canvas.drawColor(Color.BLACK);
		// For -1 the loop does not run, so the expected image stays all black: an empty clock. For
		// 29, i = 0 draws the strip at -2 widths, putting its digit 2 in cell 0, and i = 1 draws
		// at -8 widths, putting its digit 9 in cell 1.
		for (int i = 0; i < 2 && seconds >= 0; i++) {
			int digit = i == 0 ? seconds / 10 : seconds % 10;
			// REPLACE sets the clip to this one cell, so the rest of the shifted strip does not
			// spill into the other cell.
			canvas.clipRect(i * width, 0, (i + 1) * width, height, Region.Op.REPLACE);
			canvas.drawBitmap(numbers, (i - digit) * width, 0, null);
		}
		// The clock sits one CHRW to the right of the maze's right edge, level with the maze's top
		// at YORG.
		int x = GameScreenView.XORG + GameScreenView.MAP_WIDTH + GameScreenView.CHRW;
		return Bitmap.createBitmap(GameScreenView.backBuffer, x, GameScreenView.YORG, 2 * width, height).sameAs(expected);
	}

	/** Plays to the bonus score and checks that it added a life. */
	private static void passBonusScore(GameScreenView view) throws Exception {
		assertTrue(Host.framesUntil(view, GameScreenView.STATE_PLAYING, 300));
		int lives = GameScreenView._lives;
		// With the score 5 short of the bonus, any points scored in the next 40 frames carry it
		// past the bonus.
		GameScreenView._score = Maze.bonusLife - 5;
		Host.frames(view, 40);
		assertTrue(GameScreenView._score > Maze.bonusLife);
		// Exactly one life is added.
		assertEquals(lives + 1, GameScreenView._lives);
	}

	/** Behind the trial: each new game gets its bonus life; a continued game that had it, not again. */
	@Test
	public void everyNewGameGetsItsBonusLifeOnce() throws Exception {
		// With the trial off, the bonus life and the continue menu are in play.
		GameData.demo_mode = false;
		passBonusScore(Host.view(Host.newGame()));
		GameScreen game = Host.newGame();
		// A second new game in the same test gets its own bonus, so the game resets the bonus flag
		// itself; Host.setUp resets it only once, at the start.
		passBonusScore(Host.view(game));
		// Without the trial, a game over opens the continue menu.
		ContinueMenu menu = Host.start(ContinueMenu.class, gameOver(game));
		Host.press(menu, R.id.continue_menu_yes_button);
		GameScreenView view = Host.view(Host.start(GameScreen.class, Host.next(menu)));
		assertTrue(Host.framesUntil(view, GameScreenView.STATE_PLAYING, 300));
		int score = GameScreenView._score;
		int lives = GameScreenView._lives;
		Host.frames(view, 40);
		assertTrue(GameScreenView._score > score);
		// After the continue the score is already past the bonus, and further scoring adds no
		// life.
		assertEquals(lives, GameScreenView._lives);
		// -1 expects the clock area to be black, so the full game draws no clock.
		assertTrue(clockShows(-1));
	}

	/** Behind the trial: Yes starts the level again with the score kept; none after the third. */
	@Test
	public void continueKeepsTheScoreAndLevelUntilTheThird() throws Exception {
		GameData.demo_mode = false;
		// In this test, preference level 2 starts the game with _level 1.
		PreferenceManager.level = 2;
		PreferenceManager.maxLevel = 2;
		GameScreen game = Host.newGame();
		GameScreenView._score = 340;
		Intent intent = gameOver(game);
		assertEquals(ContinueMenu.class.getName(), intent.getComponent().getClassName());
		// The game over leaves no saved game.
		assertNull(GameScreen.mGameBundle);

		ContinueMenu menu = Host.start(ContinueMenu.class, intent);
		Host.press(menu, R.id.continue_menu_yes_button);
		Intent resumed = Host.next(menu);
		assertEquals(GameScreen.class.getName(), resumed.getComponent().getClassName());
		// The continue menu's loading bar is full once the game's intent has been started.
		assertEquals(100, ContinueMenu.progressHorizontal.getProgress());
		GameScreen again = Host.start(GameScreen.class, resumed);
		assertEquals(340, GameScreenView._score);
		assertEquals(1, GameScreenView.continue_count);
		assertEquals(1, GameScreenView._level);

		// With three continues used, the next game over starts nothing, so Host.next times out and
		// returns null, and the game screen finishes instead.
		GameScreenView.continue_count = 3;
		assertFalse(Host.view(again) == null);
		assertNull(gameOver(again));
		assertTrue(again.isFinishing());
	}

	/** Starts a game at the level and eats its last pill. */
	private static GameScreen clearLevel(int level) throws Exception {
		PreferenceManager.level = level;
		// maxLevel is set to the same value as level, so the chosen start level is not above the
		// highest level reached.
		PreferenceManager.maxLevel = level;
		GameScreen game = Host.newGame();
		assertTrue(Host.framesUntil(Host.view(game), GameScreenView.STATE_PLAYING, 300));
		// Counting every pill as eaten makes the following frames treat the level as cleared
		// without steering the player.
		GameScreenView.eatenPills = GameScreenView.currentMazePillTotal;
		return game;
	}

	@Test
	public void clearingLevelTwoFlashesPlaysCoffeeBreakOneAndGoesOnAtLevelThree() throws Exception {
		GameScreen game = clearLevel(2);
		GameScreenView view = Host.view(game);
		boolean flashed = false;
		// Runs at most 200 frames, stopping when the next level's setup state comes, and samples a
		// wall pixel near the maze's top-left corner after each frame.
		for (int i = 0; i < 200 && GameScreenView._state != GameScreenView.STATE_INIT_LEVEL_AND_DIFFICULTY2; i++) {
			Host.frames(view, 1);
			int wall = GameScreenView.backBuffer.getPixel(GameScreenView.XORG + 2, GameScreenView.YORG + 2);
			// A pixel strong in both red and blue counts as the flash colour; the OR keeps the
			// flag set once the colour has been seen.
			flashed |= Color.red(wall) > 200 && Color.blue(wall) > 200;
		}
		assertTrue(flashed);
		// The level number is still 2 while its coffee break is pending.
		assertEquals(2, GameScreenView._level);

		Intent intent = Host.next(game);
		// The break to play travels in the extra "coffeebreak_coffeebreak"; 0 is the default read
		// when the extra is missing.
		assertEquals(GameScreenView.STATE_COFFEEBREAK_1, intent.getIntExtra("coffeebreak_coffeebreak", 0));
		// Exactly one distinct break plays after level 2.
		assertEquals(1, playCoffeeBreak(Host.start(CoffeeBreak.class, intent)).size());

		// Giving focus back, as happens when the coffee break closes, lets the game go on to the
		// next level.
		view.onWindowFocusChanged(true);
		assertTrue(Host.framesUntil(view, GameScreenView.STATE_PLAYING, 300));
		assertEquals(3, PreferenceManager.level);
	}

	/** Plays a coffee break to its end and returns the breaks it showed. */
	private static Set<Byte> playCoffeeBreak(CoffeeBreak activity) throws Exception {
		CoffeeBreakView view = (CoffeeBreakView)activity.findViewById(R.id.coffeebreak);
		// The break being played is kept in the private field _coffeebreak, read by reflection
		// after each frame; the set of values seen counts how many breaks played one after
		// another.
		Field which = CoffeeBreakView.class.getDeclaredField("_coffeebreak");
		which.setAccessible(true);
		Canvas canvas = new Canvas(Bitmap.createBitmap(GameData.SCRN_W, GameData.SCRN_H, Bitmap.Config.ARGB_8888));
		Set<Byte> breaks = new HashSet<Byte>();
		// Up to 3000 frames, ending early once the activity finishes itself after its last break.
		for (int i = 0; i < 3000 && !activity.isFinishing(); i++) {
			view.update();
			view.paint(canvas);
			breaks.add(which.getByte(view));
		}
		assertTrue(activity.isFinishing());
		return breaks;
	}

	@Test
	public void completingTheGameOpensVictoryWhoseOkPlaysTheThreeBreaks() throws Exception {
		// Level 256 is the level whose clearing completes the game.
		GameScreen game = clearLevel(256);
		// 200 frames let the cleared level play out until the victory screen is started.
		Host.frames(Host.view(game), 200);
		Intent intent = Host.next(game);
		assertEquals(VictoryMenu.class.getName(), intent.getComponent().getClassName());
		assertTrue(game.isFinishing());

		VictoryMenu victory = Host.start(VictoryMenu.class, intent);
		Host.press(victory, R.id.victory_menu_okay_button);
		CoffeeBreak breaks = Host.start(CoffeeBreak.class, Host.next(victory));
		// Three distinct breaks play, one after another, after the victory screen.
		assertEquals(3, playCoffeeBreak(breaks).size());
		// The game-complete flag is cleared by the time the breaks end.
		assertFalse(GameScreenView.is_game_complete);
	}
}
