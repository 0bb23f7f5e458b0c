/*
 * Loads the preferences and checks for an accelerometer before any menu is drawn, then wires four
 * buttons that each open one screen. An idle timer on mHandler runs mStartDemo after
 * DEMO_IDLE_TIME. onResume and every user interaction restart the timer, and onPause cancels it,
 * so the demo starts only while this menu stays in front and untouched.
 */
package com.PelvoDor.international.PacMan;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;

/**
 * The launcher: loads the preferences and offers the game, the options, the high scores and
 * the help. Left untouched for DEMO_IDLE_TIME it starts the self-playing demo.
 */
public class MainMenu extends BaseActivity {
	/** Milliseconds without input before the demo starts. */
	public static final int DEMO_IDLE_TIME = 30000;

	/**
	 * Created with the activity on the UI thread, so the posted start runs on the main looper.
	 */
	private Handler mHandler = new Handler();

	private Runnable mStartDemo = new Runnable() {
		public void run() {
			// The game is loaded on a new thread so the main thread is not held up. The game
			// screen is started from that thread once loading returns.
			new Thread() {
				@Override
				public void run() {
					GameScreenView.loadGameScreen(MainMenu.this, GameScreenView.STATE_DEMO);
					startActivity(new Intent(MainMenu.this, GameScreen.class));
				}
			}.start();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		PreferenceManager.loadPrefs(this);
		// The flag is read here so that ControlsMenu offers tilt only on devices that report an
		// accelerometer.
		SensorManager sensorManager = (SensorManager)getSystemService(SENSOR_SERVICE);
		GameData.accelerometer_supported = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null;

		setContentView(R.layout.mainmenu);
		setImageText(R.id.main_menu_title, MenuImageFactory.FONT_TITLE, getResources().getString(R.string.main_menu_title));

		initMenuButton(R.id.main_menu_play_game_button, MenuImageFactory.ICON_PACMAN, getResources().getString(R.string.main_menu_play_game), new OnDoneListener() {
			public void onDone() {
				startActivity(new Intent(MainMenu.this, PlayGameMenu.class));
			}
		});
		initMenuButton(R.id.main_menu_options_button, MenuImageFactory.ICON_KEY, getResources().getString(R.string.main_menu_options), new OnDoneListener() {
			public void onDone() {
				startActivity(new Intent(MainMenu.this, OptionsMenu.class));
			}
		});
		initMenuButton(R.id.main_menu_high_score_button, MenuImageFactory.ICON_BELL, getResources().getString(R.string.main_menu_high_score), new OnDoneListener() {
			public void onDone() {
				startActivity(new Intent(MainMenu.this, AttractHighScoreScreen.class));
			}
		});
		initMenuButton(R.id.main_menu_help_button, MenuImageFactory.ICON_GALEXIAN, getResources().getString(R.string.main_menu_help), new OnDoneListener() {
			public void onDone() {
				startActivity(new Intent(MainMenu.this, HelpMenu.class));
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		restartDemoWait();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Removing the callback here stops the demo from starting while another screen covers this
		// one; onResume posts it again.
		mHandler.removeCallbacks(mStartDemo);
	}

	/**
	 * Any input restarts the wait for the demo.
	 */
	@Override
	public void onUserInteraction() {
		restartDemoWait();
	}

	private void restartDemoWait() {
		// Removing first keeps at most one start pending, so the delay always counts from the
		// latest input. A touch at 29 s moves the start from 30 s to 59 s.
		mHandler.removeCallbacks(mStartDemo);
		mHandler.postDelayed(mStartDemo, DEMO_IDLE_TIME);
	}
}
