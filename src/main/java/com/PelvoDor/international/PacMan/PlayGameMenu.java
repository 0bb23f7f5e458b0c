package com.PelvoDor.international.PacMan;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;

/**
 * This class is an extension of the Activity class which loads up the UI
 * elements found on the 'play game' screen.
 */
public class PlayGameMenu extends BaseActivity {
	/**
	 * Static, so any activity can ask this menu to close the next time it is created or resumed.
	 */
	public static boolean finish_on_resume = false;
	
	MenuButton playGameStartButton, playGameDifficultyButton,
		playGameLevelButton;
	/**
	 * Static so the loading bar can be reached from outside this instance; it holds the view from
	 * whichever instance last ran onCreate, until that instance is destroyed.
	 */
	public static ProgressBar progressHorizontal;
	StartGameThread startGameThread;
	
	/**
	 * Create vanilla {@link View.OnFocusChangeListener}.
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
    
	/**
	 * Create and on-touch {@link View.OnTouchListener} to manage focus events
	 * easier.
	 */
    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if (v.hasFocus()) {
					goToScreen(v);
				} else if (v.isFocusable() || v.isFocusableInTouchMode()) {
					goToScreen(v);
				}
			}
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
	
	/** The load screen thread which runs the static loadGameScreen method in
	 * the GameScreenView class off the UI thread and then moves into the
	 * game screen unless it was interrupted.
	 */
	class StartGameThread extends Thread {
		/**
		 * A volatile flag that onPause sets from the UI thread; the loader only reads it after
		 * loadGameScreen returns, so the load always finishes and only the move to the game screen
		 * is skipped.
		 */
		public volatile boolean isInterrupted = false;
		@Override
		public void run() {
			// Runs off the UI thread. The second argument is passed through unchanged.
			GameScreenView.loadGameScreen(PlayGameMenu.this, 0);
			
			if(!isInterrupted) {
				Intent i = new Intent(PlayGameMenu.this, GameScreen.class);
				// Passed as a byte, so the receiving screen must read it back as a byte extra.
				i.putExtra("gamescreen_continue_count", (byte)0);
		    	startActivity(i);
		    	// Finishing removes the menu, so going back from the game does not return here.
		    	finish();
			}
		}
	}
    
	/**
	 * Load in the menu elements from XML, locate the widgets in the window, and
	 * attach listeners.
	 */
    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // In landscape only the orientation prompt is shown, and none of the buttons are set up.
        // This check comes before finish_on_resume, so the flag is left set in that case.
        if (getWindowManager().getDefaultDisplay().getWidth() > getWindowManager().getDefaultDisplay().getHeight()) {
    		setContentView(R.layout.screenorientationprompt);
        } else if (finish_on_resume) {
        	finish();
        	finish_on_resume = false;
        } else {
	        setContentView(R.layout.playgame);
	        
	        int lCurLevel = PreferenceManager.difficulty;
	        int lCurLevelSelect = PreferenceManager.level;
	        
	        //Create the progress window.
	        progressHorizontal = (ProgressBar)findViewById(R.id.progress_horizontal);
			
			//Get a handle for the start button.
	        playGameStartButton = (MenuButton)findViewById(R.id.play_game_start_button);
	        playGameStartButton.setOnClickListener(mOnClickListener);
	        playGameStartButton.setOnFocusChangeListener(mFocusListener);
	        playGameStartButton.setFocusableInTouchMode(true);
	        playGameStartButton.setOnTouchListener(mOnTouchListener);
	        playGameStartButton.init(MenuImageFactory.menuImageCreator(PlayGameMenu.this, MenuImageFactory.FONT_NORMAL, MenuImageFactory.ICON_PACMAN, getResources().getString(R.string.play_game_menu_start)));
	        playGameStartButton.setOnDoneListener(new OnDoneListener() {
				public void onDone() {
					startGame();
				}
			});
	        
	        //Get a handle for the play game difficulty button.
	        playGameDifficultyButton = (MenuButton)findViewById(R.id.play_game_difficulty_button);
	        playGameDifficultyButton.setOnClickListener(mOnClickListener);
	        playGameDifficultyButton.setOnFocusChangeListener(mFocusListener);
	        playGameDifficultyButton.setFocusableInTouchMode(true);
	        playGameDifficultyButton.setOnTouchListener(mOnTouchListener);
	        playGameDifficultyButton.setOnDoneListener(new OnDoneListener() {
				public void onDone() {
					Intent playGameDifficultyMenuIntent = new Intent(PlayGameMenu.this, DifficultyMenu.class);
					startActivity(playGameDifficultyMenuIntent);
				}
			});
	        // Only difficulty values 0, 1 and 2 get a label; any other stored value leaves the
	        // button without init.
	        if(lCurLevel == 0) {
		        playGameDifficultyButton.init(MenuImageFactory.menuImageCreator(PlayGameMenu.this, MenuImageFactory.FONT_NORMAL, MenuImageFactory.ICON_APPLE, getResources().getString(R.string.play_game_menu_mode_easy)));
	        } else if(lCurLevel == 1) {
		        playGameDifficultyButton.init(MenuImageFactory.menuImageCreator(PlayGameMenu.this, MenuImageFactory.FONT_NORMAL, MenuImageFactory.ICON_APPLE, getResources().getString(R.string.play_game_menu_mode_normal)));
	        } else if(lCurLevel == 2) {
		        playGameDifficultyButton.init(MenuImageFactory.menuImageCreator(PlayGameMenu.this, MenuImageFactory.FONT_NORMAL, MenuImageFactory.ICON_APPLE, getResources().getString(R.string.play_game_menu_mode_original)));
	        }
	        
	        //Get a handle for the play game level button.
	        playGameLevelButton = (MenuButton)findViewById(R.id.play_game_level_button);
	        playGameLevelButton.setOnClickListener(mOnClickListener);
	        playGameLevelButton.setOnFocusChangeListener(mFocusListener);
	        playGameLevelButton.setFocusableInTouchMode(true);
	        playGameLevelButton.setOnTouchListener(mOnTouchListener);
	        String lLevelLabel = getResources().getString(R.string.play_game_menu_level);
	        // The level number is added after the localized label, for example "Level: 3".
	        playGameLevelButton.init(MenuImageFactory.menuImageCreator(PlayGameMenu.this, MenuImageFactory.FONT_NORMAL, MenuImageFactory.ICON_PEACH, lLevelLabel + ": " + lCurLevelSelect));
	        playGameLevelButton.setOnDoneListener(new OnDoneListener() {
				public void onDone() {
					Intent playGameLevelMenuIntent = new Intent(PlayGameMenu.this, StageMenu.class);
					startActivity(playGameLevelMenuIntent);
				}
			});
	        
			findViewById(R.id.play_game_title).setBackgroundDrawable(MenuImageFactory.menuImageCreator(PlayGameMenu.this, MenuImageFactory.FONT_TITLE, MenuImageFactory.ICON_NONE, getResources().getString(R.string.play_game_menu_title)));
        }
    }
    
    @Override
	public void onResume() {
        super.onResume();
        
        // Unlike the pause menu, the refresh below still runs after finish() is called here.
        if (finish_on_resume) {
        	finish();
        	finish_on_resume = false;
        }
        
        // Labels are rebuilt on every resume so that changes made in the difficulty or stage menus
        // show up on return.
        int lCurLevel = PreferenceManager.difficulty;
        if(lCurLevel == 0) {
	        if(playGameDifficultyButton != null) {
	        	playGameDifficultyButton.init(MenuImageFactory.menuImageCreator(PlayGameMenu.this, MenuImageFactory.FONT_NORMAL, MenuImageFactory.ICON_APPLE, getResources().getString(R.string.play_game_menu_mode_easy)));
	        }
        } else if(lCurLevel == 1) {
	        if(playGameDifficultyButton != null) {
	        	playGameDifficultyButton.init(MenuImageFactory.menuImageCreator(PlayGameMenu.this, MenuImageFactory.FONT_NORMAL, MenuImageFactory.ICON_APPLE, getResources().getString(R.string.play_game_menu_mode_normal)));
	        }
        } else if(lCurLevel == 2) {
	        if(playGameDifficultyButton != null) {
	        	playGameDifficultyButton.init(MenuImageFactory.menuImageCreator(PlayGameMenu.this, MenuImageFactory.FONT_NORMAL, MenuImageFactory.ICON_APPLE, getResources().getString(R.string.play_game_menu_mode_original)));
	        }
        }
        int lCurLevelSelect = PreferenceManager.level;
        String lLevelLabel = getResources().getString(R.string.play_game_menu_level);
        if(playGameLevelButton != null) {
        	playGameLevelButton.init(MenuImageFactory.menuImageCreator(PlayGameMenu.this, MenuImageFactory.FONT_NORMAL, MenuImageFactory.ICON_PEACH, lLevelLabel + ": " + lCurLevelSelect));
        }
       
        // Hides the loading bar that startGame showed, in case a load was cut short by leaving the
        // screen.
        if(progressHorizontal != null) {
        	progressHorizontal.setVisibility(View.GONE);
        }
        
        if(playGameStartButton != null) {
	        playGameStartButton.setFocusable(true);
        }
        if(playGameDifficultyButton != null) {
	        playGameDifficultyButton.setFocusable(true);
        }
        if(playGameLevelButton != null) {
	        playGameLevelButton.setFocusable(true);
        }
        if(playGameStartButton != null) {
        	playGameStartButton.setFocusableInTouchMode(true);
        }
        if(playGameDifficultyButton != null) {
        	playGameDifficultyButton.setFocusableInTouchMode(true);
        }
        if(playGameLevelButton != null) {
        	playGameLevelButton.setFocusableInTouchMode(true);
        }
    }
    
    @Override
	public void onPause() {
        super.onPause();
        
        // Stops the game screen from opening once the user has left; the load thread itself keeps
        // running to the end.
        if(startGameThread != null) {
        	startGameThread.isInterrupted = true;
        }
    }
	
    @Override
	public void onDestroy() {
        super.onDestroy();
        // Lets go of this menu's loading bar, unless a newer menu has set its own.
        if (progressHorizontal == findViewById(R.id.progress_horizontal)) {
        	progressHorizontal = null;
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
     * Shows the controls prompt on the first game start if the accelerometer
     * is supported; otherwise loads the game screen in a background thread.
     */
    public void startGame() {
    	// On the first start, when the accelerometer is available, the controls prompt opens
    	// instead and no load begins.
    	if ((PreferenceManager.isFirstGameStart) && (GameData.accelerometer_supported)) {
			Intent controlsMenuIntent = new Intent(PlayGameMenu.this, ControlsMenu.class);
			controlsMenuIntent.putExtra("playgamemenu_isControlsPrompt", true);
			startActivity(controlsMenuIntent);
		} else {
			// Disable user input for 3 buttons (Start, Difficulty and Level)
			playGameStartButton.setFocusable(false);
			playGameDifficultyButton.setFocusable(false);
			playGameLevelButton.setFocusable(false);
			playGameStartButton.setFocusableInTouchMode(false);
			playGameDifficultyButton.setFocusableInTouchMode(false);
			playGameLevelButton.setFocusableInTouchMode(false);
			progressHorizontal.setVisibility(View.VISIBLE);
	    	startGameThread = new StartGameThread();
	    	startGameThread.start();
		}
    }
    
    /**
	 * Called when the user navigates to a different area.
	 */
    public void goToScreen(View pView) {
		// Only the chosen button stays focusable, so focus cannot move to another button during
		// its transition.
		playGameStartButton.setFocusable(false);
		playGameDifficultyButton.setFocusable(false);
		playGameLevelButton.setFocusable(false);
		playGameStartButton.setFocusableInTouchMode(false);
		playGameDifficultyButton.setFocusableInTouchMode(false);
		playGameLevelButton.setFocusableInTouchMode(false);
		MenuButton lButton = (MenuButton)pView;
		lButton.setFocusable(true);
		lButton.setFocusableInTouchMode(true);
		lButton.requestFocus();
		lButton.setSelected();
	}
}
