package com.PelvoDor.international.PacMan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Region;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

/**
 * The host's part under Robolectric: what Android and the game's drawing thread would do.
 */
final class Host {
	private Host() {
	}

	/** Tells Robolectric's MediaPlayer what the sounds are, and resets the program's statics. */
	static void setUp() {
		// Robolectric's MediaPlayer needs MediaInfo for each data source. Each sound gets 500 ms
		// and no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(500, 0));
		// These statics outlive a single test, so each one is reset to its starting value here.
		GameScreen.mGameBundle = null;
		GameData.demo_mode = true;
		GameData.accelerometer_supported = false;
		PauseMenu.finish_on_resume = false;
		PlayGameMenu.finish_on_resume = false;
		DemoTimeOverScreen.time_over = false;
		GameScreenView.is_game_complete = false;
		GameScreenView.KEY_PRESS_FLAG = 0;
		GameScreenView.KEY_TRIG_FLAG = 0;
		GameScreenView.continue_count = 0;
		GameScreenView._score = 0;
		GameScreenView.gotBonusLife1P = false;
		PreferenceManager.loadPrefs(RuntimeEnvironment.getApplication());
	}

	/** Starts a game the way PlayGameMenu's Start does, with the preferences as they are. */
	static GameScreen newGame() throws InterruptedException {
		PlayGameMenu menu = start(PlayGameMenu.class, null);
		menu.startGame();
		// Waits for the menu's loading thread to start the game screen.
		return start(GameScreen.class, next(menu));
	}

	static GameScreenView view(Activity gameScreen) {
		return (GameScreenView)gameScreen.findViewById(R.id.gamescreen);
	}

	/** Runs frames until the given state, at most max frames; false if it never came. */
	static boolean framesUntil(GameScreenView view, int state, int max) throws Exception {
		for (int i = 0; i < max; i++) {
			// The state is checked before each frame, so no frame runs once the state has been
			// reached.
			if (GameScreenView._state == state) {
				return true;
			}
			frames(view, 1);
		}
		// A last check after the max frame.
		return GameScreenView._state == state;
	}

	/** Puts a ghost on the player and runs the death until the game leaves STATE_PAC_DEAD. */
	static void killPlayer(GameScreenView view) throws Exception {
		GhostAI ghost = GameScreenView._ghosts[0];
		// A ghost on the player's tile, not in panic, must kill the player within 300 frames or
		// the call fails.
		ghost.state = 0;
		ghost.panicMode = false;
		ghost.actualTilePosX = GameScreenView._pacman.tilePosX;
		ghost.actualTilePosY = GameScreenView._pacman.tilePosY;
		frames(view, 1);
		if (!framesUntil(view, GameScreenView.STATE_PAC_DEAD, 300)) {
			throw new AssertionError("the player did not die");
		}
		// This is one frame past the start of STATE_PAC_DEAD.
		frames(view, 1);
	}

	/**
	 * Takes the focus from a game or coffee-break view, starts its drawing thread as a new surface
	 * does, and tells whether the view gets the focus back; the thread is stopped after.
	 */
	static boolean refocusedByItsDrawingThread(View view) throws InterruptedException {
		// The view is made unfocusable first, so any focus seen later must come from the thread.
		view.setFocusable(false);
		SurfaceHolder holder = ((SurfaceView)view).getHolder();
		((SurfaceHolder.Callback)view).surfaceCreated(holder);
		// Waits at most 2 seconds for the thread.
		long end = System.currentTimeMillis() + 2000;
		while (!view.isFocused() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			// Work that the thread posts to the main looper only runs when the looper is idled
			// here.
			shadowOf(Looper.getMainLooper()).idle();
		}
		((SurfaceHolder.Callback)view).surfaceDestroyed(holder);
		return view.isFocused();
	}

	static <T extends Activity> T start(Class<T> cls, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
		return controller.get();
	}

	/** Presses a menu button and draws it until its flash has run its done listener. */
	static void press(Activity activity, int id) throws InterruptedException {
		MenuButton button = (MenuButton)activity.findViewById(id);
		button.performClick();
		Bitmap bitmap = Bitmap.createBitmap(240, 40, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		long end = System.currentTimeMillis() + 5000;
		// wasPressed stays true until the flash ends, and only drawing moves the flash on.
		while (button.wasPressed) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("button never finished its flash");
			}
			button.draw(canvas);
			Thread.sleep(25);
		}
	}

	/** The next activity the given one started, waiting for a loading thread to start it. */
	static Intent next(Activity activity) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			// Idling the looper first lets posted work record a started activity.
			shadowOf(Looper.getMainLooper()).idle();
			Intent intent = shadowOf(activity).getNextStartedActivity();
			if (intent != null) {
				return intent;
			}
			if (System.currentTimeMillis() > end) {
				return null;
			}
			Thread.sleep(20);
		}
	}

	/** Runs game frames the way GameScreenView's drawing thread does. */
	static void frames(GameScreenView view, int count) throws Exception {
		// Keys the view has collected since the last frame, read by reflection.
		Field keystate = GameScreenView.class.getDeclaredField("keystate_xor");
		Field keyclear = GameScreenView.class.getDeclaredField("keyclear_xor");
		keystate.setAccessible(true);
		keyclear.setAccessible(true);
		for (int i = 0; i < count; i++) {
			int pressed = keystate.getInt(view);
			// TRIG holds only this frame's new presses. PRESS keeps keys held until they are
			// cleared in the next step.
			GameScreenView.KEY_TRIG_FLAG = pressed;
			GameScreenView.KEY_PRESS_FLAG |= pressed;
			GameScreenView.KEY_PRESS_FLAG &= ~keyclear.getInt(view);
			// Emptied so each press is taken only once.
			keystate.setInt(view, 0);
			keyclear.setInt(view, 0);
			view.update();
			// Resets the clip that earlier paints may have narrowed.
			GameScreenView.backCanvas.clipRect(0, 0, GameScreenView.SCRN_W, GameScreenView.SCRN_H, Region.Op.REPLACE);
			view.paint(GameScreenView.backCanvas);
		}
	}

	static void savePng(Bitmap bitmap, String name) throws Exception {
		File dir = new File("target");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
