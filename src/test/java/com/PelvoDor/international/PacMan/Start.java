package com.PelvoDor.international.PacMan;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the program under Robolectric: the main menu, Play Game, Start and a few seconds of
 * the game, with a picture of the menu and of the game screen in target/.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		Host.setUp();
		MainMenu mainMenu = Host.start(MainMenu.class, null);
		View window = mainMenu.getWindow().getDecorView();
		Bitmap menu = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(menu));
		Host.savePng(menu, "mainmenu.png");

		Host.press(mainMenu, R.id.main_menu_play_game_button);
		// Host.next gives the intent the button press started, so the press must come first.
		PlayGameMenu playGameMenu = Host.start(PlayGameMenu.class, Host.next(mainMenu));
		Host.press(playGameMenu, R.id.play_game_start_button);
		Intent game = Host.next(playGameMenu);
		GameScreen gameScreen = Host.start(GameScreen.class, game);
		// Runs 200 frames of the game before the screen is captured.
		Host.frames((GameScreenView)gameScreen.findViewById(R.id.gamescreen), 200);
		// backBuffer is static and holds the last frame drawn.
		Host.savePng(GameScreenView.backBuffer, "gamescreen.png");
		System.out.println("Wrote target/mainmenu.png and target/gamescreen.png; score " + GameScreenView._score);
	}
}
