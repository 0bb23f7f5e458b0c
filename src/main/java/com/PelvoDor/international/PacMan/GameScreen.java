package com.PelvoDor.international.PacMan;

import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;

/**
 * Hosts the game screen view. The game itself is loaded beforehand by GameScreenView.loadGameScreen.
 */
public class GameScreen extends BaseActivity {
	/**
	 * The game saved when Android saves this activity's state, so that a recreated game screen
	 * takes the game up where it was. The game's own exits clear it.
	 */
	public static Bundle mGameBundle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before the layout is inflated, so the view already has it when it is created.
		GameScreenView._vibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
		setContentView(R.layout.gamescreen);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Nothing is saved while the screen is finishing, so a game being left cannot come back.
		if (!isFinishing()) {
			mGameBundle = new Bundle();
			GameScreenView.onSaveInstanceState(mGameBundle);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops tilt input once the game screen is gone.
		AccelerometerManager.turnOff();
	}
}
