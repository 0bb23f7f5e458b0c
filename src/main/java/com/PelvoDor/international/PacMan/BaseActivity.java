package com.PelvoDor.international.PacMan;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;

import java.util.Vector;

/**
 * The activity every screen extends. Menus that set their buttons up with initMenuButton get
 * the focus, touch and click handling PauseMenu wires by hand.
 */
public class BaseActivity extends Activity {
	/** The buttons set up with initMenuButton for the current layout. */
	protected Vector<MenuButton> menuButtons = new Vector<MenuButton>();

	/**
	 * The focused button is highlighted by swapping its background image.
	 */
	private View.OnFocusChangeListener mFocusListener = new View.OnFocusChangeListener() {
		public void onFocusChange(View v, boolean pHasFocus) {
			if (pHasFocus) {
				v.setBackgroundDrawable(getResources().getDrawable(R.drawable.gad_img_wide_ui_2));
			} else {
				v.setBackgroundDrawable(getResources().getDrawable(R.drawable.gad_img_wide_ui_1));
			}
		}
	};

	private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			// Only the press counts, and only on a button that can still take focus. goToScreen
			// turns focus off on the others, so touching them does nothing while a selection runs.
			if (event.getAction() == MotionEvent.ACTION_DOWN
					&& (v.hasFocus() || v.isFocusable() || v.isFocusableInTouchMode())) {
				goToScreen(v);
			}
			// Consuming the touch keeps the view's own touch handling, and so the click listener,
			// from also firing for it.
			return true;
		}
	};

	/**
	 * Touches never reach this, since the touch listener consumes them.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			goToScreen(v);
		}
	};

	/**
	 * Looks up a menu button, labels it with a MenuImageFactory image and wires its listeners.
	 */
	protected MenuButton initMenuButton(int id, int iconNo, String label, OnDoneListener onDone) {
		// The view must be a MenuButton, or the cast throws.
		MenuButton button = (MenuButton)findViewById(id);
		button.setOnClickListener(mOnClickListener);
		button.setOnFocusChangeListener(mFocusListener);
		button.setFocusableInTouchMode(true);
		button.setOnTouchListener(mOnTouchListener);
		button.init(MenuImageFactory.menuImageCreator(this, MenuImageFactory.FONT_NORMAL, iconNo, label));
		button.setOnDoneListener(onDone);
		// Screens that swap layouts must clear menuButtons first, as HelpMenu does, or the loops
		// here reach buttons no longer shown.
		menuButtons.addElement(button);
		return button;
	}

	/**
	 * Shows text as the background image of a title or text view.
	 */
	protected void setImageText(int id, int fontNo, String text) {
		findViewById(id).setBackgroundDrawable(MenuImageFactory.menuImageCreator(this, fontNo, MenuImageFactory.ICON_NONE, text));
	}

	/**
	 * Loads a new game off the UI thread with the loading bar showing, then opens the game
	 * screen and closes this menu.
	 */
	protected void loadGame(ProgressBar progressHorizontal, final Intent gameIntent) {
		// No button can be chosen again while the game loads.
		for (MenuButton button : menuButtons) {
			button.setFocusable(false);
			button.setFocusableInTouchMode(false);
		}
		progressHorizontal.setVisibility(View.VISIBLE);
		// Loading runs off the UI thread so the loading bar can show meanwhile.
		new Thread() {
			@Override
			public void run() {
				GameScreenView.loadGameScreen(BaseActivity.this, 0);
				startActivity(gameIntent);
				finish();
			}
		}.start();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Buttons left unfocusable by goToScreen or loadGame take focus again when the screen
		// comes back.
		refocusMenuButtons();
	}

	/**
	 * goToScreen turned focus off on every button; this turns it back on when the screen
	 * returns or stays.
	 */
	protected void refocusMenuButtons() {
		for (MenuButton button : menuButtons) {
			button.setFocusable(true);
			button.setFocusableInTouchMode(true);
		}
	}

	/**
	 * Leaves only the chosen button focusable and starts its selection, which ends in its
	 * OnDoneListener.
	 */
	public void goToScreen(View pView) {
		// The other buttons stop taking focus and touches until refocusMenuButtons, so a second
		// choice cannot start during the selection.
		for (MenuButton button : menuButtons) {
			button.setFocusable(false);
			button.setFocusableInTouchMode(false);
		}
		MenuButton lButton = (MenuButton)pView;
		lButton.setFocusable(true);
		lButton.setFocusableInTouchMode(true);
		lButton.requestFocus();
		lButton.setSelected();
	}
}
