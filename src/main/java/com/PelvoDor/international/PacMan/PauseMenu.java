package com.PelvoDor.international.PacMan;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

/**
 * This class is an activity class which loads up the UI elements found
 * on the 'pause menu' screen.
 */
public class PauseMenu extends BaseActivity {
	/** Flag used to determine if finish() should be called when this activity
	 * returns to the foreground. **/
	public static boolean finish_on_resume = false;
	
	/**
	 * Various menu buttons.
	 */
	MenuButton pauseMenuResume, pauseMenuOptions, pauseMenuHelp,
	pauseMenuAbandon;
	
	/**
	 * Create vanilla {@link View.OnFocusChangeListener}.
	 */
	private View.OnFocusChangeListener mFocusListener = new View.OnFocusChangeListener() {
		// Swaps between two shared background images, so every button wired to this listener looks
		// the same in its focused and unfocused state.
		public void onFocusChange(View v, boolean pHasFocus) {
			if (pHasFocus) {
				v.setBackgroundDrawable(getResources().getDrawable(R.drawable.gad_img_wide_ui_2));
			} else {
				v.setBackgroundDrawable(getResources().getDrawable(R.drawable.gad_img_wide_ui_1));
			}
        }
    };
    
	/**
	 * Create and on-touch {@link View.OnTouchListener} to manage focus events
	 * easier.
	 */
    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
		// Both branches call goToScreen, so any focusable button touched with ACTION_DOWN gets
		// selected whether or not it already has focus.
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if (v.hasFocus()) {
					goToScreen(v);
				} else if (v.isFocusable() || v.isFocusableInTouchMode()) {
					goToScreen(v);
				}
			}
			// Always consumes the touch, including move and up events, so the view's own touch
			// handling does not run after this listener.
			return true;
		}
	};
	
	/**
	 * Create a vanilla click listener for clicking on click-able UI.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			goToScreen(v);
		}
	};
    
	/**
	 * Load in the menu elements from XML, locate the widgets in the window,
	 * and attach listeners.
	 */
    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The flag is static and shared across instances: another screen can set it so that a
        // recreated pause menu closes right away. It is cleared after finish() so the next launch
        // builds the menu normally.
        if (finish_on_resume) {
        	finish();
        	finish_on_resume = false;
        } else {
        
	        // The buttons are looked up only in this branch, so they stay null when the activity
	        // finishes early; onResume checks for null for that reason.
	        setContentView(R.layout.pausemenu);
	        
	        //Get a handle for the contiue game button.
	        pauseMenuResume = (MenuButton)findViewById(R.id.pause_menu_resume_button);
			pauseMenuResume.setOnClickListener(mOnClickListener);
			pauseMenuResume.setOnFocusChangeListener(mFocusListener);
			pauseMenuResume.setFocusableInTouchMode(true);
	        pauseMenuResume.setOnTouchListener(mOnTouchListener);
	        // The menu image carries the button label text.
	        pauseMenuResume.init(MenuImageFactory.menuImageCreator(PauseMenu.this, MenuImageFactory.FONT_NORMAL, MenuImageFactory.ICON_PACMAN, getResources().getString(R.string.pause_menu_resume)));
	        // Resume closes this screen and returns to whatever activity started the pause menu.
	        pauseMenuResume.setOnDoneListener(new OnDoneListener() {
				public void onDone() {
					finish();
				}
			});
	        
	        //Get a handle for the options button.
	        pauseMenuOptions = (MenuButton)findViewById(R.id.pause_menu_options_button);
	        pauseMenuOptions.setOnClickListener(mOnClickListener);
	        pauseMenuOptions.setOnFocusChangeListener(mFocusListener);
	        pauseMenuOptions.setFocusableInTouchMode(true);
	        pauseMenuOptions.setOnTouchListener(mOnTouchListener);
			pauseMenuOptions.init(MenuImageFactory.menuImageCreator(PauseMenu.this, MenuImageFactory.FONT_NORMAL, MenuImageFactory.ICON_KEY, getResources().getString(R.string.pause_menu_options)));
			pauseMenuOptions.setOnDoneListener(new OnDoneListener() {
				public void onDone() {
					Intent optionsIntent = new Intent(PauseMenu.this, OptionsMenu.class);
					startActivity(optionsIntent);
				}
			});
			
	        //Get a handle for the abandon game button.
	        pauseMenuAbandon = (MenuButton)findViewById(R.id.pause_menu_abandon_button);
	        pauseMenuAbandon.setOnClickListener(mOnClickListener);
	        pauseMenuAbandon.setOnFocusChangeListener(mFocusListener);
	        pauseMenuAbandon.setFocusableInTouchMode(true);
	        pauseMenuAbandon.setOnTouchListener(mOnTouchListener);
			pauseMenuAbandon.init(MenuImageFactory.menuImageCreator(PauseMenu.this, MenuImageFactory.FONT_NORMAL, MenuImageFactory.ICON_DEATH, getResources().getString(R.string.pause_menu_abandon)));
			pauseMenuAbandon.setOnDoneListener(new OnDoneListener() {
				public void onDone() {
					Intent abandonGameIntent = new Intent(PauseMenu.this, AbandonMenu.class);
					startActivity(abandonGameIntent);
				}
			});
			
	        //Get a handle for the help button.
	        pauseMenuHelp = (MenuButton)findViewById(R.id.pause_menu_help_button);
	        pauseMenuHelp.setOnClickListener(mOnClickListener);
	        pauseMenuHelp.setOnFocusChangeListener(mFocusListener);
	        pauseMenuHelp.setFocusableInTouchMode(true);
	        pauseMenuHelp.setOnTouchListener(mOnTouchListener);
			pauseMenuHelp.init(MenuImageFactory.menuImageCreator(PauseMenu.this, MenuImageFactory.FONT_NORMAL, MenuImageFactory.ICON_GALEXIAN, getResources().getString(R.string.pause_menu_help)));
			pauseMenuHelp.setOnDoneListener(new OnDoneListener() {
				public void onDone() {
					Intent lPauseMenuHelpIntent = new Intent(PauseMenu.this, HelpMenu.class);
					startActivity(lPauseMenuHelpIntent);
				}
			});
	        
			// The title gets its image as a background drawable rather than through init, and uses
			// a different mode argument from the buttons.
			findViewById(R.id.pause_menu_title).setBackgroundDrawable(MenuImageFactory.menuImageCreator(PauseMenu.this, MenuImageFactory.FONT_TITLE, MenuImageFactory.ICON_NONE, getResources().getString(R.string.pause_menu_title)));
        }
    }
    
    /**
     * Called if the back key is pressed.
     * It intercepts the keycode for the back key and sends the user to the
     * home screen instead of a parent activity.
     */
    @Override
	public boolean onKeyDown(int pKeyCode, KeyEvent pEvent) {
    	boolean lBreakEventHere = true;
    	switch (pKeyCode) {
        // Back sends the user to the home screen and leaves this activity on the stack, so it does
        // not fall back to the previous screen.
        case KeyEvent.KEYCODE_BACK:
        	Intent startMain = new Intent(Intent.ACTION_MAIN);
            startMain.addCategory(Intent.CATEGORY_HOME);
            startActivity(startMain);
            break;
        default:
        	// Other keys keep the base behaviour, and its result decides whether the event is
        	// consumed.
        	lBreakEventHere = super.onKeyDown(pKeyCode, pEvent);
        }
        return lBreakEventHere;
    }
    
    @Override
	public void onResume() {
        super.onResume();
        
        // The same static flag is checked here so that coming back to an existing instance can
        // also close it.
        if (finish_on_resume) {
        	finish();
        	finish_on_resume = false;
        } else {
	        // goToScreen turns off focus on every button; this turns it back on when the screen
	        // returns. The null checks cover an instance that finished inside onCreate.
	        if(pauseMenuResume != null) {
	        	pauseMenuResume.setFocusable(true);
	        }
	        if(pauseMenuOptions != null) {
	        	pauseMenuOptions.setFocusable(true);
	        }
	        if(pauseMenuHelp != null) {
	        	pauseMenuHelp.setFocusable(true);
	        }
	        if(pauseMenuAbandon != null) {
	        	pauseMenuAbandon.setFocusable(true);
	        }
	        if(pauseMenuResume != null) {
	        	pauseMenuResume.setFocusableInTouchMode(true);
	        }
	        if(pauseMenuOptions != null) {
	        	pauseMenuOptions.setFocusableInTouchMode(true);
	        }
	        if(pauseMenuHelp != null) {
	        	pauseMenuHelp.setFocusableInTouchMode(true);
	        }
	        if(pauseMenuAbandon != null) {
	        	pauseMenuAbandon.setFocusableInTouchMode(true);
	        }
        }
    }
    
    @Override
	public void onStart() {
        super.onStart();
    }
    
    @Override
	public void onStop() {
        super.onStop();
    }
    
    /**
	 * Called when the user navigates to a different area.
	 */
    public void goToScreen(View pView) {
		// Removing focusability from all buttons first makes sure only the chosen button can hold
		// focus while its action runs.
		pauseMenuResume.setFocusable(false);
		pauseMenuOptions.setFocusable(false);
		pauseMenuHelp.setFocusable(false);
		pauseMenuAbandon.setFocusable(false);
		pauseMenuResume.setFocusableInTouchMode(false);
		pauseMenuOptions.setFocusableInTouchMode(false);
		pauseMenuHelp.setFocusableInTouchMode(false);
		pauseMenuAbandon.setFocusableInTouchMode(false);
		// Any view passed in must be a MenuButton, or this cast throws.
		MenuButton lButton = (MenuButton)pView;
		lButton.setFocusable(true);
		lButton.setFocusableInTouchMode(true);
		lButton.requestFocus();
		// setSelected is what starts the selection, which ends in the button's OnDoneListener.
		lButton.setSelected();
	}
}
