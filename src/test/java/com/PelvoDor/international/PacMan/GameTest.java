/*
 * Robolectric tests start a game from the menus and check how it plays: turns from keys, swipes
 * and tilt, scoring from pills and the fruit, death with its stored high score and vibration,
 * saving and rebuilding the game screen, and how a task is timed. Each test resets the statics
 * with Host.setUp, runs frames on the test thread through Host.frames until STATE_PLAYING, and
 * asserts on GameScreenView's static fields and back buffer. Player orientation 2 is the heading
 * at the start, and 0 is the heading after a turn to the right.
 */
package com.PelvoDor.international.PacMan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import java.lang.reflect.Field;

/** Start and play a game. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
	@Before
	public void setUp() {
		// Resets the shared statics and reloads the preferences before each test.
		Host.setUp();
	}

	@Test
	public void mainMenuOpensPlayGameMenu() throws Exception {
		// The main menu is started with no intent.
		MainMenu mainMenu = Host.start(MainMenu.class, null);
		Host.press(mainMenu, R.id.main_menu_play_game_button);
		assertEquals(PlayGameMenu.class.getName(), Host.next(mainMenu).getComponent().getClassName());
	}

	@Test
	public void startShowsTheLoadingBarAndOpensTheGame() throws Exception {
		PlayGameMenu menu = Host.start(PlayGameMenu.class, null);
		Host.press(menu, R.id.play_game_start_button);
		// The loading bar is visible as soon as Start is pressed, before the game's intent is
		// sent.
		assertEquals(View.VISIBLE, PlayGameMenu.progressHorizontal.getVisibility());
		Intent game = Host.next(menu);
		assertEquals(GameScreen.class.getName(), game.getComponent().getClassName());
		// The bar is at 100 once the game screen's intent has been started, and the menu finishes
		// itself.
		assertEquals(100, PlayGameMenu.progressHorizontal.getProgress());
		assertTrue(menu.isFinishing());
	}

	/** The drawing threads of the game and of a coffee break take the focus back for their view. */
	@Test
	public void drawingThreadsTakeTheFocusBack() throws Exception {
		assertTrue(Host.refocusedByItsDrawingThread(Host.view(Host.newGame())));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CoffeeBreak.class);
		// The coffee break activity reads which break to show from this extra.
		intent.putExtra("coffeebreak_coffeebreak", GameScreenView.STATE_COFFEEBREAK_1);
		assertTrue(Host.refocusedByItsDrawingThread(Host.start(CoffeeBreak.class, intent).findViewById(R.id.coffeebreak)));
	}

	@Test
	public void dpadKeyTurnsThePlayer() throws Exception {
		GameScreenView view = Host.view(Host.newGame());
		assertTrue(Host.framesUntil(view, GameScreenView.STATE_PLAYING, 300));
		assertEquals(2, GameScreenView._pacman.orientation);
		// onKeyDown only records the key. Host.frames copies the recorded keys into KEY_TRIG_FLAG
		// and KEY_PRESS_FLAG before each update, so the turn shows up only after frames have run.
		view.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		Host.frames(view, 3);
		assertEquals(0, GameScreenView._pacman.orientation);
	}

	/** A drag turns the player only past 30 px. */
	@Test
	public void swipeTurnsThePlayerPastItsThreshold() throws Exception {
		GameScreenView view = Host.view(Host.newGame());
		assertTrue(Host.framesUntil(view, GameScreenView.STATE_PLAYING, 300));
		view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
		// From (100, 100) to (130, 110) is 30 px across, which is not past the threshold, so the
		// heading stays 2.
		view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 130, 110, 0));
		Host.frames(view, 3);
		assertEquals(2, GameScreenView._pacman.orientation);
		// At (140, 110) the drag is 40 px across, past the threshold, so the joystick turns right
		// and the heading becomes 0.
		view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 140, 110, 0));
		Host.frames(view, 3);
		assertEquals(0, GameScreenView._pacman.orientation);
		assertEquals(GameScreenView.JOYSTICK_RIGHT, GameScreenView.nJoystickState);
	}

	/** Sideways tilt turns only past 1.2 and when it outweighs the tilt back from 8.4. */
	@Test
	public void tiltTurnsThePlayerPastItsThresholds() throws Exception {
		SensorManager sensors = (SensorManager)RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		// The shadow SensorManager gets an accelerometer so the view has a sensor to register
		// with.
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		// Choosing accelerometer control makes the view register its listener sl.
		PreferenceManager.controlType = RuntimeEnvironment.getApplication().getString(R.string.controls_accelerometer);
		GameScreenView view = Host.view(Host.newGame());
		assertTrue(shadowOf(sensors).hasListener(view.sl));
		assertTrue(Host.framesUntil(view, GameScreenView.STATE_PLAYING, 300));

		// Sideways 1.0 is under 1.2 and the back tilt is exactly 8.4, so the joystick stays at
		// JOYSTICK_REG.
		tilt(sensors, -1.0f, 8.4f);
		assertEquals(GameScreenView.JOYSTICK_REG, GameScreenView.nJoystickState);
		// Sideways 2.0 passes 1.2, but y is 3.6 away from 8.4, which outweighs it, so the result
		// is down.
		tilt(sensors, -2.0f, 12.0f);
		assertEquals(GameScreenView.JOYSTICK_DOWN, GameScreenView.nJoystickState);
		Host.frames(view, 3);
		assertEquals(2, GameScreenView._pacman.orientation);
		// With y back at 8.4 the sideways tilt of -2.0 wins, and it reads as right.
		tilt(sensors, -2.0f, 8.4f);
		assertEquals(GameScreenView.JOYSTICK_RIGHT, GameScreenView.nJoystickState);
		Host.frames(view, 3);
		assertEquals(0, GameScreenView._pacman.orientation);
	}

	/**
	 * Sends one accelerometer event with z at 0 to every registered listener. The test asserts
	 * right after each call with no frames run, so the joystick state changes when the event is
	 * delivered.
	 */
	private static void tilt(SensorManager sensors, float x, float y) {
		Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder(accelerometer, new float[] {x, y, 0}).setTimestamp(1).build());
	}

	@Test
	public void eatingPillsRaisesTheScoreShownInTheHud() throws Exception {
		GameScreenView view = Host.view(Host.newGame());
		assertTrue(Host.framesUntil(view, GameScreenView.STATE_PLAYING, 300));
		// the score's digits end at the map's right edge; the second cell holds the tens
		int x = GameScreenView.XORG + GameScreenView.MAP_WIDTH - 2 * GameScreenView.NUMBER_IMAGE_CHAR_WIDTH;
		// The score row ends one pixel above the maze's top, and is the height of the number
		// image.
		int y = GameScreenView.YORG - GameScreenView._images[GameScreenView.IMG_TEXT_NUMBERS].getHeight() - 1;
		// Before any points the tens cell is dark.
		assertFalse(anyLight(x, y));
		Host.frames(view, 40);
		// 40 frames of play eat enough pills for a tens digit to be drawn.
		assertTrue(GameScreenView._score > 0);
		assertTrue(anyLight(x, y));
	}

	/**
	 * Scans the 8 by 8 block starting at (x, y) and is true if any pixel's red channel is above
	 * 128.
	 */
	private static boolean anyLight(int x, int y) {
		for (int i = 0; i < 8; i++) {
			for (int j = 0; j < 8; j++) {
				if (Color.red(GameScreenView.backBuffer.getPixel(x + i, y + j)) > 128) {
					return true;
				}
			}
		}
		return false;
	}

	/** The fruit shows at 70 pills; running over it scores its points with its sound. */
	@Test
	public void eatingTheFruitScoresItsPoints() throws Exception {
		GameScreenView view = Host.view(Host.newGame());
		assertTrue(Host.framesUntil(view, GameScreenView.STATE_PLAYING, 300));
		// At 70 eaten pills, the next frame brings out the fruit, entry 6 here.
		GameScreenView.eatenPills = 70;
		Host.frames(view, 1);
		assertEquals(6, GameScreenView.fruitEntry);
		// one pixel before the fruit, heading its way
		PuckmanAI player = GameScreenView._pacman;
		player.posX = 127;
		player.posY = 148;
		player.tilePosX = 15;
		player.tilePosY = 18;
		short vram = 15 * 32 + 18; // the VRAM holds 32 cells a column
		// The player's private VRAM index and its four neighbours are set by reflection so they
		// agree with the new tile.
		Field position = PuckmanAI.class.getDeclaredField("posInVRAM");
		Field around = PuckmanAI.class.getDeclaredField("posInVRAMDirs");
		position.setAccessible(true);
		around.setAccessible(true);
		position.setShort(player, vram);
		// For tile (15, 18), vram is 498, and its neighbours are 466 and 530 in columns 14 and 16,
		// and 499 and 497 in rows 19 and 17.
		around.set(player, new short[] {(short)(vram - 32), (short)(vram + 1), (short)(vram + 32), (short)(vram - 1)});
		int score = GameScreenView._score;
		Host.frames(view, 3);
		assertEquals(0, GameScreenView.fruitEntry);
		// Eating the fruit clears fruitEntry and raises the score by exactly 10, with no other
		// points scored in those frames.
		assertEquals(score + 10, GameScreenView._score);
		assertEquals(R.raw.paceatfruit, SoundManager.getIdFGFX());
	}

	@Test
	public void losingTheLastLifeStoresTheHighScoreOfTheDifficulty() throws Exception {
		// Full game: with the trial on, a game over does not lead to the high-score path tested
		// here.
		GameData.demo_mode = false;
		// Difficulty 1 stores its best in scoreNormal.
		PreferenceManager.difficulty = 1;
		GameScreen game = Host.newGame();
		GameScreenView view = Host.view(game);
		assertTrue(Host.framesUntil(view, GameScreenView.STATE_PLAYING, 300));
		assertEquals(3, GameScreenView._lives);
		GameScreenView._lives = 1;
		GameScreenView._score = 2500;
		Host.killPlayer(view);
		assertEquals(0, GameScreenView._lives);
		// Reloading the preferences reads what the death stored, not the values in memory.
		PreferenceManager.loadPrefs(game);
		assertEquals(2500, PreferenceManager.scoreNormal);
		// The other difficulties keep the 1000 they had.
		assertEquals(1000, PreferenceManager.scoreEasy);
		assertEquals(1000, PreferenceManager.scoreOriginal);
	}

	@Test
	public void deathVibratesWhenVibrationIsOn() throws Exception {
		GameScreen game = Host.newGame();
		GameScreenView view = Host.view(game);
		assertTrue(Host.framesUntil(view, GameScreenView.STATE_PLAYING, 300));
		Host.killPlayer(view);
		Vibrator vibrator = (Vibrator)game.getSystemService(Context.VIBRATOR_SERVICE);
		// Vibration is on after Host.setUp's loadPrefs, and a death vibrates for VIBRATE_TIME
		// milliseconds.
		assertEquals(GameScreenView.VIBRATE_TIME, shadowOf(vibrator).getMilliseconds());
	}

	/** The saved game brings back score, lives, level and the pending tasks with their time left. */
	@Test
	public void rebuiltGameScreenGoesOnFromTheSavedGame() throws Exception {
		// Preference level 4 gives _level 3 after the rebuild.
		PreferenceManager.level = 4;
		PlayGameMenu menu = Host.start(PlayGameMenu.class, null);
		menu.startGame();
		// The controller is kept so this screen's state can be saved and the screen stopped later.
		ActivityController<GameScreen> controller = Robolectric.buildActivity(GameScreen.class, Host.next(menu)).setup();
		GameScreenView view = Host.view(controller.get());
		// 30 frames leave tasks waiting in the list, and the first one is recorded.
		Host.frames(view, 30);
		GameScreenView._score = 120;
		Task pending = GameScreenView._taskList.elementAt(0);
		int pendingId = pending.getId();
		int pendingTime = pending._timeRemaining;
		int tasks = GameScreenView._taskList.size();
		// Saving and stopping stores the game. The rebuilt screen below gets no intent, so all it
		// restores comes from this save.
		controller.saveInstanceState(new Bundle()).pause().stop();

		// These statics are cleared so the assertions below can pass only through the restore.
		GameScreenView._score = 0;
		GameScreenView._lives = 0;
		GameScreenView.setLevel(0);
		GameScreenView.resetTaskList();
		GameScreenView rebuilt = Host.view(Host.start(GameScreen.class, null));
		assertEquals(120, GameScreenView._score);
		assertEquals(5, GameScreenView._lives);
		assertEquals(3, GameScreenView._level);
		assertEquals(tasks, GameScreenView._taskList.size());
		Task restored = GameScreenView._taskList.elementAt(0);
		assertEquals(pendingId, restored.getId());
		assertEquals(pendingTime, restored._timeRemaining);
		assertTrue(Host.framesUntil(rebuilt, GameScreenView.STATE_PLAYING, 300));

		// a game screen that finishes leaves no saved game behind
		GameScreen.mGameBundle = null;
		// Finishing before the save means the save must store nothing.
		controller.get().finish();
		controller.saveInstanceState(new Bundle());
		assertEquals(null, GameScreen.mGameBundle);
	}

	/** A task runs out after its delay counted in frame times, not before. */
	@Test
	public void taskRunsOutAfterItsDelay() {
		// After updates of 35, 70 and 105 time units, only the third passes the delay of 100.
		Task task = new Task(GameScreenView.TASK_INCREMENT_STATE, 100);
		assertFalse(task.update(35));
		assertFalse(task.update(35));
		assertTrue(task.update(35));
		// _timeStart is nonzero after the task runs out.
		assertNotEquals(0, task._timeStart);
	}
}
