package com.PelvoDor.international.PacMan;

import android.content.Intent;
import android.os.Bundle;

/**
 * The trial's message at the end of a trial game, with a button back to the main menu.
 */
public class DemoTimeOverScreen extends BaseActivity {
	/** Set when the trial's time ran out, clear when its game was lost. */
	public static boolean time_over = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.demotimeoverscreen);
		setImageText(R.id.demotimeover_title, MenuImageFactory.FONT_TITLE, getResources().getString(R.string.demo_title));
		// Read only here, so time_over must be set before this screen starts.
		setImageText(R.id.demo_time_over_title, MenuImageFactory.FONT_NORMAL, getResources().getString(
				time_over ? R.string.demo_time_over_title : R.string.demo_game_over_title));

		initMenuButton(R.id.demo_time_over_buy, MenuImageFactory.ICON_PACMAN, getResources().getString(R.string.generic_menu_okay), new OnDoneListener() {
			public void onDone() {
				Intent intent = new Intent(DemoTimeOverScreen.this, MainMenu.class);
				// Clears the activities above an open main menu, so Back from it cannot return to
				// the trial game or this screen.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		});
	}
}
