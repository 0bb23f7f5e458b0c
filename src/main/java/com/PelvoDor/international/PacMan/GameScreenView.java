/*
 * Runs the maze game's play screen on a SurfaceView. A render thread runs one frame at least 33 ms
 * after the last: it latches key, swipe and tilt input, advances a byte-valued state machine in
 * update, then runs queued paint commands in paint onto a back buffer that keeps its pixels, and
 * copies that buffer to the surface with a HUD on top. Almost all game state is static and shared
 * with Maze, PuckmanAI, GhostAI and the menu activities, so loadGameScreen must run before the
 * view is built, because the constructor reads the imgHud and control_type values it sets. Timed
 * steps are Task objects whose ids executeTask runs when due, most often by incrementing _state so
 * the next update takes the following phase. Paint commands redraw only what changed, and anything
 * not queued again stays on the back buffer as it was last drawn.
 */
package com.PelvoDor.international.PacMan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ProgressBar;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Vector;
import java.util.zip.CRC32;

/**
 * The view is its own SurfaceHolder.Callback: a new surface starts a GLThread, and a destroyed
 * surface stops and joins it, so update and paint are only called from that thread.
 */
public class GameScreenView extends SurfaceView implements SurfaceHolder.Callback  {

	/**
	 * The ADJUST_ offsets are added into drawing positions; with their value of 0 they leave those
	 * positions unchanged.
	 */
	public static final int ADJUST_FRUIT_SIZE = 0;
	public static final int ADJUST_FRUIT_X = 0;
	public static final int ADJUST_GAME_START_WAIT = 2500;
	public static final int ADJUST_GAME_START_WAIT2 = 2000;
	public static final int ADJUST_HIGH_SCORE_Y = 0;
	public static final int ADJUST_LIVES_BOX = 0;
	public static final int ADJUST_LIVES_DISP_X = 6;
	public static final int ADJUST_LIVES_DISP_Y = 0;
	public static final int ADJUST_SCORE_DISP_X = 0;
	public static final int ADJUST_SCORE_DISP_Y = 0;
	public static final int ADJUST_SCORE_Y = 0;
	public static final int ADJUST_SCREEN_POSITION = 0;

	//Movement Masks
	public static final boolean FRONT 	= true;
	public static final boolean BACK 	= false;

	/**
	 * CELLPOS_*_Y values are 1-based map rows, and text is drawn at YORG + CHRW * (row - 1), so
	 * READY and GAME OVER (both row 18) share one position. The FRUITPOS pair goes through
	 * Maze.worldToScreenCoordinates instead.
	 */
	public static final int CELLPOS_CONGRATULATIONS_Y = 24;
	public static final int CELLPOS_FRUITPOS_X = 128;
	public static final int CELLPOS_FRUITPOS_Y = 148;
	public static final int CELLPOS_GAMEOVER_Y = 18;
	public static final int CELLPOS_PLAYER_ONE_Y = 12;
	public static final int CELLPOS_READY_Y = 18;

	/**
	 * Holds a MODE_ value derived as 2 - PreferenceManager.difficulty, so difficulty 0 gives
	 * MODE_EASY and 2 gives MODE_ORIGINAL. It selects which HISCORE_ field is shown and updated.
	 */
	public static byte GAME_MODE;
	public static int HISCORE_EASY;
	public static int HISCORE_NORMAL;
	public static int HISCORE_ORIGINAL;

	/**
	 * Indexes into _images. They run from 0 to 58 without gaps, and loadGameScreen allocates 59
	 * slots and fills each one.
	 */
	public static final int IMG_APPLE = 0;
	public static final int IMG_BELL = 1;
	public static final int IMG_BLINKYDOWN = 2;
	public static final int IMG_BLINKYLEFT = 3;
	public static final int IMG_BLINKYRIGHT = 4;
	public static final int IMG_BLINKYUP = 5;
	public static final int IMG_BLUEGHOST = 6;
	public static final int IMG_CHERRY = 7;
	public static final int IMG_CLYDEDOWN = 8;
	public static final int IMG_CLYDELEFT = 9;
	public static final int IMG_CLYDERIGHT = 10;
	public static final int IMG_CLYDEUP = 11;
	public static final int IMG_EXTRA_LIFE_ICON = 12;
	public static final int IMG_FRUITSCORE_100 = 13;
	public static final int IMG_FRUITSCORE_1000 = 14;
	public static final int IMG_FRUITSCORE_2000 = 15;
	public static final int IMG_FRUITSCORE_300 = 16;
	public static final int IMG_FRUITSCORE_3000 = 17;
	public static final int IMG_FRUITSCORE_500 = 18;
	public static final int IMG_FRUITSCORE_5000 = 19;
	public static final int IMG_FRUITSCORE_700 = 20;
	public static final int IMG_GALEXIAN = 21;
	public static final int IMG_GHOSTEYES_DOWN = 22;
	public static final int IMG_GHOSTEYES_LEFT = 23;
	public static final int IMG_GHOSTEYES_RIGHT = 24;
	public static final int IMG_GHOSTEYES_UP = 25;
	public static final int IMG_GHOST_SCORE_1600 = 26;
	public static final int IMG_GHOST_SCORE_200 = 27;
	public static final int IMG_GHOST_SCORE_400 = 28;
	public static final int IMG_GHOST_SCORE_800 = 29;
	public static final int IMG_GRAPES = 30;
	public static final int IMG_HIGH_SCORE = 31;
	public static final int IMG_INKYDOWN = 32;
	public static final int IMG_INKYLEFT = 33;
	public static final int IMG_INKYRIGHT = 34;
	public static final int IMG_INKYUP = 35;
	public static final int IMG_KEY = 36;
	public static final int IMG_NESTGATE = 37;
	public static final int IMG_PACDOWN = 38;
	public static final int IMG_PACDYING = 39;
	public static final int IMG_PACLEFT = 40;
	public static final int IMG_PACRIGHT = 41;
	public static final int IMG_PACUP = 42;
	public static final int IMG_PEACH = 43;
	public static final int IMG_PELLET = 44;
	public static final int IMG_PINKYDOWN = 45;
	public static final int IMG_PINKYLEFT = 46;
	public static final int IMG_PINKYRIGHT = 47;
	public static final int IMG_PINKYUP = 48;
	public static final int IMG_POWERPELLET = 49;
	public static final int IMG_SOUND_ICON = 50;
	public static final int IMG_STRAWBERRY = 51;
	public static final int IMG_TEXT_CONGRATULATIONS = 56;
	public static final int IMG_TEXT_GAMEOVER = 52;
	public static final int IMG_TEXT_NUMBERS = 53;
	public static final int IMG_TEXT_PLAYERONE = 54;
	public static final int IMG_TEXT_READY = 55;
	public static final int IMG_VIBRATE_ICON = 57;
	public static final int IMG_WHITEGHOST = 58;

	/**
	 * Values of nJoystickState. They only choose which joystick image drawFrame paints in the HUD,
	 * and JOYSTICK_REG is the neutral image.
	 */
	public static final int		JOYSTICK_DOWN 				= 4;
	public static final int 	JOYSTICK_LEFT				= 1;
	public static final int		JOYSTICK_REG				= 0;
	public static final int 	JOYSTICK_RIGHT				= 2;
	public static final int 	JOYSTICK_UP					= 3;

	/**
	 * Rebuilt once per frame by drawFrame. KEY_TRIG_FLAG holds the KFLAG_ bits pressed since the
	 * previous frame, and KEY_PRESS_FLAG holds the bits still held. A press and a release in the
	 * same frame, as swipes and tilts produce, shows in KEY_TRIG_FLAG for that frame but is
	 * removed from KEY_PRESS_FLAG at once.
	 */
	public static int KEY_PRESS_FLAG;
	public static int KEY_TRIG_FLAG;

	//these are for key and touch handling...
	public static final int KFLAG_0			= 	0x0100;
	public static final int KFLAG_1			=	0x0200;
	public static final int KFLAG_2			=	0x0400;
	public static final int KFLAG_3			=	0x0800;
	public static final int KFLAG_4			=	0x1000;
	public static final int KFLAG_5			=	0x2000;
	public static final int KFLAG_6			=	0x4000;
	public static final int KFLAG_7			=	0x8000;
	public static final int KFLAG_8			=	0x10000;
	public static final int KFLAG_9			=	0x20000;
	/**
	 * Some flags share a bit: KFLAG_ABUTTON and KFLAG_SOFT1 are both 0x0020, KFLAG_BBUTTON and
	 * KFLAG_SOFT2 both 0x0040, and KFLAG_OK and KFLAG_SELECT both 0x0010, so a set bit cannot tell
	 * these pairs apart.
	 */
	public static final int KFLAG_ABUTTON	=	0x0020;
	public static final int KFLAG_BBUTTON	=	0x0040;
	public static final int KFLAG_BLANK		= 	0x0000;
	public static final int KFLAG_CLR		=	0x0080;
	public static final int KFLAG_DOWN		= 	0x0002;
	public static final int KFLAG_FIRE		=	0x100000;
	public static final int KFLAG_LEFT		= 	0x0004;
	public static final int KFLAG_OK		=	0x0010;
	public static final int KFLAG_POUND		=	0x80000;
	public static final int KFLAG_RIGHT		= 	0x0008;
	public static final int KFLAG_SELECT	=	0x0010;
	public static final int KFLAG_SOFT1		=	0x0020;
	public static final int KFLAG_SOFT2		=	0x0040;
	public static final int KFLAG_STAR		=	0x40000;
	public static final int KFLAG_UP		= 	0x0001;

	/**
	 * The maze is 28 by 31 cells of CHRW pixels. MAP_WIDTH and MAP_HEIGHT are these counts times
	 * CHRW, and drawLives uses CHRW * 31 as the maze's bottom edge.
	 */
	public static final int MAP_CELLS_X = 28;
	public static final int MAP_CELLS_Y = 31;
	/**
	 * The ContinueMenu is offered only while continue_count is below this value.
	 */
	public static final int MAX_CONTINUE = 3;
	public static int MAX_LEVEL;
	public static final int MAX_SCORE_CHARACTERS = 8;

	// Game Mode
	public static final int MODE_EASY = 2;
	public static final int MODE_NORMAL = 1;
	public static final int MODE_ORIGINAL = 0;

	public static final int NUMBER_IMAGE_CHAR_WIDTH = 8;

	public static final int PAC_BLUE_GHOST = 6;
	public static final int PAC_BONUS = 0;
	public static final int PAC_COFFEEBREAK = 1;
	public static final int PAC_DIE = 2;
	public static final int PAC_DOT_KA = 15;
	public static final int PAC_DOT_WA = 14;
	public static final int PAC_EAT_DOT = 7;
	public static final int PAC_EAT_FRUIT = 3;
	public static final int PAC_EAT_GHOST = 4;
	public static final int PAC_GHOST_EYES = 8;
	public static final int PAC_SIREN1 = 9;
	public static final int PAC_SIREN2 = 10;
	public static final int PAC_SIREN3 = 11;
	public static final int PAC_SIREN4 = 12;
	public static final int PAC_SIREN5 = 13;
	public static final int PAC_START = 5;

	// paint list commands
	public static final int PAINTLIST_BLUE_MAZE = 21;
	public static final int PAINTLIST_CLEAR_FRUIT = 16;
	public static final int PAINTLIST_CLEAR_FRUIT_SCORE = 17;
	public static final int PAINTLIST_CLEAR_PLAYER_TEXT = 15;
	public static final int PAINTLIST_CLEAR_READY_TEXT = 14;
	public static final int PAINTLIST_CONGRATULATIONS_TEXT = 29;
	public static final int PAINTLIST_CURRENT_SCORE = 2;
	public static final int PAINTLIST_DRAW_GHOSTS = 24;
	public static final int PAINTLIST_DRAW_PAC = 23;
	public static final int PAINTLIST_FRUIT = 22;
	public static final int PAINTLIST_FRUIT_SCORE = 7;
	public static final int PAINTLIST_GAMEOVER_TEXT = 11;
	public static final int PAINTLIST_GHOST_SCORE = 6;
	public static final int PAINTLIST_HIGH_SCORE = 1;
	public static final int PAINTLIST_INIT = 12;
	public static final int PAINTLIST_LIVES = 10;
	public static final int PAINTLIST_MAZE = 0;
	public static final int PAINTLIST_PAUSE_TEXT = 18;
	public static final int PAINTLIST_PLAYER_TEXT = 9;
	public static final int PAINTLIST_POWERPILLS = 19;
	public static final int PAINTLIST_READY_TEXT = 8;
	public static final int PAINTLIST_REFRESH_ICONS = 28;
	public static final int PAINTLIST_ROUND = 3;
	public static final int PAINTLIST_SOUND_ICON = 4;
	public static final int PAINTLIST_TIMER = 30;
	public static final int PAINTLIST_UNDRAW_GHOSTS = 26;
	public static final int PAINTLIST_UNDRAW_PAC = 25;
	public static final int PAINTLIST_UNDRAW_POWERPILLS = 27;
	public static final int PAINTLIST_VIBRATE_ICON = 5;
	public static final int PAINTLIST_WHITE_MAZE = 20;

	//SPEED VARIABLES
	public static final int SPEED_EASY = 75;
	public static final int SPEED_NORM = 85;
	public static final int SPEED_ORIG = 100;

	//Game State Constants
	public static final int 
						STATE_ASK_FOR_CONTINUE = 0x06,
						STATE_CHANGE_CRAM1 = 0x0E,
						STATE_CHANGE_CRAM2 = 0x12,
						STATE_CHANGE_CRAM3 = 0x16,
						STATE_CHANGE_CRAM4 = 0x1A,
						STATE_CHOOSE_SOUND = 0x06,
						STATE_COFFEEBREAK_1 = 0x0A,
						STATE_COFFEEBREAK_2 = 0x0B,
						STATE_COFFEEBREAK_3 = 0x0C,
						STATE_CONTINUE_LEVEL = 0x0B,
						STATE_CONTINUE_LEVEL2 = 0x23,
						STATE_CUTSCENE = 0x1E,
						STATE_DEFAULT = 0x00,
						STATE_DEMO = 0x09,
						STATE_DEMO_OVER0 = 0x25,
						STATE_DEMO_OVER1 = 0x26,
						STATE_DEMO_OVER2 = 0x27,
						STATE_DEMO_OVER3 = 0x28,
						STATE_DISTRIBUTED_BY = 0x05,
						STATE_GAMELOBBY_CHECK = 0x03,
						STATE_GAMELOBBY_INIT = 0x01,
						STATE_GAMELOBBY_WAIT = 0x02,
						STATE_GAME_COMPLETE = 0x29,
						STATE_GOTO_TITLE = 0x07,
						STATE_INITIALIZE = 0x04,
						STATE_INIT_GAME = 0x01,
						STATE_INIT_LEVEL_AND_DIFFICULTY1 = 0x09,
						STATE_INIT_LEVEL_AND_DIFFICULTY2 = 0x21,
						STATE_PAC_DEAD = 0x04,
						STATE_PLAYING = 0x03,
						STATE_PLAYING_WAIT = 0x0C,
						STATE_PREPARE_NEXT_LEVEL = 0x20,
						STATE_PREPARE_NEXT_LEVEL_WAIT = 0x24,
						STATE_RESTORE_CRAM1 = 0x10,
						STATE_RESTORE_CRAM2 = 0x14,
						STATE_RESTORE_CRAM3 = 0x18,
						STATE_RESTORE_CRAM4 = 0x1C,
						STATE_RESUME_GAME = 0x0D,
						STATE_SHOW_TITLE = 0x08;

	// scheduled task ids
	public static final int TASK_CLEAR_FRUIT = 1;
	public static final int TASK_CLEAR_FRUIT_POINTS = 2;
	public static final int TASK_CLEAR_PLAYER_MESSAGE = 5;
	public static final int TASK_CLEAR_READY_MESSAGE = 4;
	public static final int TASK_DRAW_GAME_OBJECTS = 8;
	public static final int TASK_DRAW_LIVES = 7;
	public static final int TASK_DRAW_READY_MESSAGE = 3;
	public static final int TASK_EXIT_GAME = 6;
	public static final int TASK_INCREMENT_DEADGHOST_STATE = 9;
	public static final int TASK_INCREMENT_STATE = 0;

	// constants for timers
	public static final int VIBRATE_TIME = 500;

	public static int[] VRAM;
	public static final int WORLD_ANIM_SIZE = 16;
	public static final int WORLD_TUNNEL_SIZE = 16;

	/**
	 * Shared with Maze. changeCRAM indexes the first four entries, and the level setup code writes
	 * _ghosts[0].substate, so the array must be filled before either runs.
	 */
	public static GhostAI[] _ghosts;
	public static byte[] _imageBuffer;
	public static boolean _imagePackLoaded;
	public static Bitmap[] _images;
	private static Maze _maze;
	public static Bitmap[] _mazeBlocks;
	public static int _moveMask;
	public static int _movementRatio;
	public static PuckmanAI _pacman;
	/**
	 * Queue of PAINTLIST_ command bytes. addPaintToList adds to the back or the front, and paint
	 * on the render thread empties it from the front; a command may queue more commands, which the
	 * same pass then runs. During the prepare-next-level states, paint leaves the queue untouched.
	 */
	public static Vector<Byte> _paintList;
	public static boolean _paused;
	public static long _powerPillFlashTime;
	public static boolean _powerPillsFlashFlag;
	/**
	 * Current STATE_ value. Many phases advance by _state++ or by a TASK_INCREMENT_STATE task, so
	 * the numeric order of the constants is the order of play. Some names share a value, for
	 * example STATE_DEMO and STATE_INIT_LEVEL_AND_DIFFICULTY1 are both 0x09, and update's switch
	 * acts only on the value.
	 */
	public static byte _state;
	/**
	 * Pending timed Task objects. While the game is not paused, update passes TIME_LAST_FRAME to
	 * each one every frame and runs executeTask for each task whose update returns true.
	 * resetTaskList swaps in an empty vector, which cancels every pending task.
	 */
	public static Vector<Task> _taskList;
	public static Vibrator _vibrator;

	// Graphics Tools
	public static Canvas activeScreenCanvas;
	public static Bitmap activeScreenImage;
	/**
	 * Off-screen bitmap the size of the screen, created in loadGameScreen. Paint commands draw
	 * into it through backCanvas, and it keeps its pixels between frames, so only areas that
	 * change need commands.
	 */
	public static Bitmap backBuffer;
	public static Canvas backCanvas;

	public static int blueGhostExitHomeCounterLimit;
	public static int blueGhostHomeCounter;
	public static int cntGhostsAnimations;
	public static int cntGhostsMovHome;
	public static int cntGhostsPanicAnim;
	public static int cntOrientationChanges;
	public static int cntSuperPillsAnimation;
	public static int collisionObject;
	/**
	 * Copied from PreferenceManager.controlType in loadGameScreen. The constructor, the sensor
	 * listener, the key and touch handlers and update compare it against the controls_ string
	 * resources, so it must be set before this view is built.
	 */
	public static String control_type;
	public static long curr_tick;
	public static int currentKills;
	public static int currentMazePillTotal;
	/**
	 * Length of the trial countdown in ms; 30000 shows on screen as 30 seconds.
	 */
	public static final int demo_time = 30000;
	public static int diffEntry;
	public static boolean easierFlag;
	public static int eatenPills;
	public static int eatenPillsAfterDead;
	public static boolean firstDiffFlag;
	public static boolean firstFruit;
	public static HashMap<String, String> flurry_device_data_hash;
	public static HashMap<String, String> flurry_device_map_gamelaunch;
	public static int fruitEntry;
	public static int fruitPositionX;
	public static int fruitPositionY;
	public static int fruitScoreSprite;
	public static int fruitSprite;
	public static HashMap<String, String> game_control_map;
	public static int ghostDeadAnimState;
	public static int ghostsAnimationFrame;
	public static int[] ghostsOrientationChanges;
	public static boolean gotBonusLife1P;
	public static Drawable imgHud;
	public static Drawable imgJoystickDown;
	public static Drawable imgJoystickLeft;
	public static Drawable imgJoystickReg;
	public static Drawable imgJoystickRight;
	public static Drawable imgJoystickUp;
	public static Drawable imgSoundIcon;
	public static Drawable imgVibrationIcon;

	//timer to track time there is a player input vs idling
	public static int inactivityCounter;
	public static int inactivityCounterLimit;

	public static int indexOrientationChanges;
	public static int killingGhostState;
	public static Activity mActivity;
	public static Paint mPaint;
	public static boolean[] normalPills;
	public static int orangeGhostExitHomeCounterLimit;
	public static int orangeGhostHomeCounter;
	public static int pillsFirstDiffFlag;
	public static int pillsSecondDiffFlag;
	public static int pinkGhostExitHomeCounterLimit;
	public static int pinkGhostHomeCounter;
	public static int remainingTimeInPanicState;
	public static boolean secondDiffFlag;
	public static boolean secondFruit;
	public static long start_time;
	public static int[] superPills;
	public static int timeInPanicState;
	public static long time_left;

	public static final int CHRW = GameData.CHRW;
	public static final int SCRN_W = GameData.SCRN_W;
	public static final int SCRN_H = GameData.SCRN_H;
	public static final int ADJUST_LIVES_X = CHRW;
	public static final int TUNNEL_SIZE = CHRW*2;
	/**
	 * Derived from CHRW with integer division. If CHRW were 8, TUNNEL_SIZE is 16 and ANIM_SIZE is
	 * 16 - (8 / 3 - 1) = 15.
	 */
	public static final int ANIM_SIZE = TUNNEL_SIZE -(CHRW / 3 - 1);
	public static final int MAP_WIDTH = (CHRW) * MAP_CELLS_X;
	public static final int MAP_HEIGHT = (CHRW)	* MAP_CELLS_Y;
	/**
	 * Left edge of the maze, which centers it horizontally. The right margin, from XORG +
	 * MAP_WIDTH to the screen edge, is one pixel wider when SCRN_W - MAP_WIDTH is odd.
	 */
	public static final int XORG = (SCRN_W - MAP_WIDTH) >> 1;
	/**
	 * Top edge of the maze. It stays 15 until the constructor recomputes it from the screen and
	 * HUD heights, and it is never set below 15.
	 */
	public static int YORG = 15;

	public static int _score = 0;
	/**
	 * _level is 0-based: it is loaded from PreferenceManager.level - 1 and saved back as _level +
	 * 1.
	 */
	public static short _level = 0;
	public static byte _difficulty = 75;
	public static byte _lives = 3;
	public static byte _numPlayers = 1;
	public static byte _currentPlayer = 0;
	public static boolean _demoMode = false;
	/**
	 * Selects the joystick image drawn in the HUD. The tilt listener, the swipe code and update
	 * set it from the player's input key or orientation.
	 */
	public static int nJoystickState = 0;

	//MAZE variables
	public static Bitmap MAZE = Bitmap.createBitmap(MAP_WIDTH, MAP_HEIGHT, Bitmap.Config.RGB_565);
	public static Bitmap MAZE_FLASHING = Bitmap.createBitmap(MAP_WIDTH, MAP_HEIGHT, Bitmap.Config.RGB_565);
	public static int currentMazeConfiguration = -1;
	public static int currentMazeColor = -1;

	public static boolean vramInitializedFlag = false;
	/**
	 * While set, drawLives shows one extra icon. TASK_DRAW_LIVES clears it and queues a lives
	 * redraw.
	 */
	public static boolean _add1Life = false;

	public static byte[][] levelTileData = {{64, -8, -48, -46, -46, -46, -46, -46, -46, -46, -46, -44, -8, -8, -8, -38,
			2, -36, -8, -8, -8, -48, -46, -46, -46, -46, -42, -40, -46, -46, -46, -46, -44, -8, -38, 9, -36, -8, -8, -8,
			-38, 2, -36, -8, -8, -8, -38, 5, -34, -32, 5, -36, -8, -38, 2, -30, -28, -26, 2, -30, -26, 2, -36, -8, -8,
			-8, -38, 2, -36, -8, -8, -8, -38, 2, -30, -26, 2, -29, -25, 2, -30, -26, 2, -36, -8, -38, 2, -34, -8, -32,
			2, -34, -32, 2, -36, -8, -8, -8, -38, 2, -36, -8, -8, -8, -38, 2, -34, -32, 5, -34, -32, 2, -36, -8, -38, 2,
			-34, -8, -32, 2, -34, -32, 2, -36, -8, -8, -8, -38, 2, -36, -8, -8, -8, -38, 2, -34, -18, -28, -28, -26, 2,
			-34, -32, 2, -36, -8, -38, 2, -29, -27, -25, 2, -29, -25, 2, -29, -46, -46, -46, -25, 2, -29, -46, -46, -46,
			-25, 2, -29, -27, -27, -27, -25, 2, -34, -32, 2, -36, -8, -38, 27, -34, -32, 2, -36, -8, -38, 2, -30, -28,
			-12, 2, -14, -28, -28, -28, -28, -28, -28, -12, 2, -14, -28, -28, -28, -26, 2, -30, -12, 2, -14, -28, -28,
			-16, -32, 2, -36, -8, -38, 2, -34, -8, -32, 2, -13, -27, -27, -15, -17, -27, -27, -11, 2, -13, -27, -27,
			-27, -25, 2, -34, -32, 2, -13, -27, -27, -15, -32, 2, -36, -8, -38, 2, -34, -8, -32, 5, -34, -32, 11, -34,
			-32, 5, -34, -32, 2, -36, -8, -38, 2, -34, -8, -32, 2, -30, -26, 2, -34, -32, 2, -24, -45, -45, -45, -22, 2,
			-30, -26, 2, -34, -32, 2, -30, -26, 2, -34, -32, 2, -36, -8, -38, 2, -29, -27, -25, 2, -34, -32, 2, -29,
			-25, 2, -36, -8, -8, -8, -38, 2, -34, -32, 2, -29, -25, 2, -34, -32, 2, -29, -25, 2, -36, -8, -38, 6, -34,
			-32, 5, -20, -8, -8, -8, -38, 2, -34, -32, 5, -34, -32, 5, -36, -8, -10, -28, -28, -28, -26, 2, -34, -18,
			-28, -28, -26, 2, -7, -8, -8, -8, -38, 2, -34, -18, -28, -28, -26, 2, -34, -18, -28, -28, -26, 2, -36, 0}};

	//Timer variables
	public static long TIME_LAST_FRAME = GameData.ADJUST_TIME_FRAME + 35;

	/**
	 * Number of continues used. update passes it to ContinueMenu as an intent extra, the
	 * constructor reads it back from the launching intent, and the bundle saves and restores it.
	 */
	public static byte continue_count = 0;

	public static boolean SOUND_ENABLED = false;
	public static boolean VIBRATION_ENABLED = true;
	public static int CONTROL_TYPE_DPAD = 0;
	public static int CONTROL_TYPE_TRACKBALL = 0; // used for trackball control
	public static int CONTROL_TYPE_SWIPE = 1; // used for touchball control
	public static int CONTROL_TYPE_ACCELEROMETER = 2; // used for accelerometer control
	public static int CONTROL_TYPE = CONTROL_TYPE_DPAD;

	/**
	 * Together with _paused, it stops the render loop, because drawFrame does nothing while either
	 * flag is set. Activities launched from this screen set both flags, and a window focus change
	 * sets both to the opposite of the new focus.
	 */
	public static boolean APP_PAUSED = false;

	public static boolean is_game_complete = false;

	public static String _imageFileLocation = null;
	public static int _imagePackFileSize = 0;
	public static int _imagePackFiles = 0;
	public static int _imagePackIndex = 0;

	/**
	 * Set by surfaceChanged and by clearing the PLAYER ONE text. The next update in STATE_PLAYING
	 * consumes it and queues the maze and the power pills again.
	 */
	public static boolean force_redraw = false;

	public static int [] pelletColor = {
		IMG_PELLET};
	public static int [] powerPelletColor = {
		IMG_POWERPELLET};

	/**
	 * One row per 0-based level; callers clamp the level to row 20. Each row holds the fruit image
	 * index, the value stored in fruitEntry while the fruit is shown, and the image index of its
	 * score. For example, _level 3 gives a peach with the 500 score image.
	 */
	public static final int[][] fruitData = {
    	// Fruit Sprite		Entry      value
    	{ IMG_CHERRY		,6,			IMG_FRUITSCORE_100	},	// Level 1     
    	{ IMG_STRAWBERRY	,7,			IMG_FRUITSCORE_300	},	// Level 2
    	{ IMG_PEACH			,8,			IMG_FRUITSCORE_500	},	// Levels 3&4  
    	{ IMG_PEACH			,8,			IMG_FRUITSCORE_500	},	   
    	{ IMG_APPLE			,9,			IMG_FRUITSCORE_700	},	// Levels 5&6
    	{ IMG_APPLE			,9,			IMG_FRUITSCORE_700	},	   
    	{ IMG_GRAPES		,10,		IMG_FRUITSCORE_1000	},	// Levels 7&8
    	{ IMG_GRAPES		,10,		IMG_FRUITSCORE_1000	},	   
    	{ IMG_GALEXIAN		,11,		IMG_FRUITSCORE_2000	},	// Levels 9&10
    	{ IMG_GALEXIAN		,11,		IMG_FRUITSCORE_2000	},	   
    	{ IMG_BELL			,12,		IMG_FRUITSCORE_3000	},	// Levels 11&12
    	{ IMG_BELL			,12,		IMG_FRUITSCORE_3000	},	   
    	{ IMG_KEY			,13,		IMG_FRUITSCORE_5000	},	// Level 13 and up
    	{ IMG_KEY			,13,		IMG_FRUITSCORE_5000	},	
		{ IMG_KEY			,13,		IMG_FRUITSCORE_5000	},	   
    	{ IMG_KEY			,13,		IMG_FRUITSCORE_5000	},	   
    	{ IMG_KEY			,13,		IMG_FRUITSCORE_5000	},	   
    	{ IMG_KEY			,13,		IMG_FRUITSCORE_5000	},	   
    	{ IMG_KEY			,13,		IMG_FRUITSCORE_5000	},	   
    	{ IMG_KEY			,13,		IMG_FRUITSCORE_5000	},	
    	{ IMG_KEY			,13,		IMG_FRUITSCORE_5000	}	   
    	};

	/**
	 * Commands that drawAll queues first to repaint the maze and every HUD item. PAINTLIST_TIMER
	 * draws only when GameData.demo_mode is set.
	 */
	private static final byte[] DRAW_ENTIRE_SCREEN_COMMANDS = {
		PAINTLIST_MAZE, PAINTLIST_CURRENT_SCORE, PAINTLIST_HIGH_SCORE, PAINTLIST_ROUND, PAINTLIST_SOUND_ICON, PAINTLIST_VIBRATE_ICON, 
		PAINTLIST_LIVES, PAINTLIST_POWERPILLS, PAINTLIST_TIMER
	};

	public static long last_tick = 0;
	public static boolean bDrawPlayerText = false;
	public static boolean bDrawReadyText = false;
	public static boolean is_loading = false;
	/**
	 * Set by initPlayerLevelData for a new game. The constructor consumes it and plays the start
	 * sound once if the state is STATE_GAMELOBBY_WAIT.
	 */
	public static boolean bPlayStartSound = false;

	float abs_y;
	float acc_x;
	float acc_y;
	private int frameCount;
	/**
	 * keystate_xor collects the KFLAG_ bits pressed since the last frame, and keyclear_xor the
	 * bits released. The UI thread and the sensor callback OR bits into them under this view's
	 * lock, and drawFrame copies and zeroes them under the same lock.
	 */
	private int keyclear_xor;
	private int keystate_xor;
	private GLThread mGLThread;
	private boolean mHasSurface;
	boolean move_x;
	/**
	 * Swipe start point, or -1 when no finger is down. pointerDraggedX and pointerDraggedY hold
	 * the latest move point and stay -1 until the next ACTION_MOVE.
	 */
	public float pointerX = -1;
	public float pointerY = -1;
	public float pointerDraggedX = -1;
	public float pointerDraggedY = -1;
	/**
	 * Makes sure the attract high-score screen is opened only once, because cleanupDeadPac repeats
	 * on every frame in demo play.
	 */
	private boolean demo_hs_launched = false;
	private boolean is_overlay_transition = false;
	private int[] mazeFillColor = {0, 0};
	private int pac_loc = 0;
	private int ghost_loc = 0;
	private int frame = 0;
	private boolean retreat = false;
	private int mTick = 0;
	public String mText = "";
	private int mAnimCounter = 0;
	/**
	 * Tilt thresholds in the sensor's units. A horizontal reading must move more than 1.2 from 0,
	 * and a vertical reading more than 0.7 from the neutral value of 8.4.
	 */
	float x_threshold = 1.2f;
	float y_threshold = 0.7f;
	float x_neutral = 0.0f;
	float y_neutral = 8.4f;
	float x_left = x_threshold;
	float x_right = x_threshold;
	float y_up = y_threshold;
	float y_down = y_threshold;
	boolean calibrate_accelerometer = false;
	private int frameRate = 0;
	private long lastFrameTime = 0;
	private int lastFrameCount = 0;
	boolean bTrackBallUsed = false;

	// tilt controls: maps accelerometer readings to direction keys
	public SensorEventListener sl = new SensorEventListener() {
		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}

		// Does nothing unless tilt control is selected. Each reading either maps to one direction
		// or sets the joystick to neutral. A direction is entered as both a press and a release,
		// so it reaches KEY_TRIG_FLAG for one frame and is never held.
		@Override
		public void onSensorChanged(SensorEvent event) {
			if (control_type.equals(getResources().
					getString(R.string.controls_accelerometer))) {
				acc_x = event.values[0];
				acc_y = event.values[1];
				int key_mapping = -1;
				move_x = false;

				// abs_y is the vertical distance from the neutral reading of 8.4: a reading of 9.5
				// gives 1.1, and 7.9 gives 0.5.
				if (event.values[1] > y_neutral) {
					abs_y = event.values[1] - y_neutral;
				} else {
					abs_y = y_neutral - event.values[1];
				}

				// horizontal tilt wins only when it dominates the vertical tilt
				if (Math.abs(event.values[0]) * (y_threshold / x_threshold) >= abs_y
						&& Math.abs(event.values[0]) > x_threshold) {
					move_x = true;
				}

				// Worked cases. x = -2.0, y = 8.6 gives abs_y 0.2, and 2.0 * 0.583 = 1.17 >= 0.2,
				// so move_x is set and the result is RIGHT. x = 1.5, y = 9.5 gives 0.875 < 1.1, so
				// move_x stays false and the result is DOWN, since 9.5 > 9.1. A negative x maps to
				// right and a positive x to left.
				if (event.values[0] < x_neutral - x_threshold && move_x) {
					key_mapping = KFLAG_RIGHT;
					nJoystickState = JOYSTICK_RIGHT;
				} else if (event.values[0] > x_neutral + x_threshold && move_x) {
					key_mapping = KFLAG_LEFT;
					nJoystickState = JOYSTICK_LEFT;
				} else if (event.values[1] > y_neutral + y_threshold) {
					key_mapping = KFLAG_DOWN;
					nJoystickState = JOYSTICK_DOWN;
				} else if (event.values[1] < y_neutral - y_threshold) {
					key_mapping = KFLAG_UP;
					nJoystickState = JOYSTICK_UP;
				} else {
					// A neutral reading only resets the joystick image; key_mapping stays -1, so
					// no key bits are set.
					nJoystickState = JOYSTICK_REG;
				}

				if (key_mapping >= 0) {
					// The same lock that onKeyDown, onKeyUp and drawFrame's input latch use.
					synchronized (GameScreenView.this) {
						keystate_xor |= key_mapping;
						keyclear_xor |= key_mapping;
					}
				}
			}
		}
	};

	SurfaceHolder mHolder;

	/**
	 * Requires loadGameScreen to have run first, because this reads imgHud and control_type.
	 * Extras from the launching intent override continue_count, _score and gotBonusLife1P, using
	 * their current values as defaults; these are the same keys update puts into the ContinueMenu
	 * intent.
	 */
	public GameScreenView(Context context, AttributeSet attrs) {    
		super(context, attrs);  		
		setFocusable(true);
		setFocusableInTouchMode(true);		
		requestFocus();   
		mHolder = getHolder();		
        mHolder.addCallback(this);		
		mHolder.setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
		mHolder.setFormat(PixelFormat.RGBA_8888);		
		// Stored in a static field so the static goToPauseMenu and the demo-over step can start
		// activities.
		mActivity = (Activity)context;
		if( ((Activity)context).getIntent() != null)
		{
			continue_count = ((Activity)context).getIntent().getByteExtra("gamescreen_continue_count", continue_count);
			_score = ((Activity)context).getIntent().getIntExtra("gamescreen_current_score", _score);
			gotBonusLife1P = ((Activity)context).getIntent().getBooleanExtra("gamescreen_gotBonusLife1P", gotBonusLife1P);		
		}		
		// Centers the maze plus three extra cell rows in the space above the HUD. For example, if
		// SCRN_H were 480, the HUD 80 px high and CHRW 8, then MAP_HEIGHT is 248 and YORG = (400 -
		// 272) / 2 = 64. A result below 15 is raised to 15.
		YORG = ((SCRN_H - imgHud.getIntrinsicHeight()) - ( MAP_HEIGHT + (3*CHRW) )) / 2;
		if (YORG < 15)
			YORG = 15;

		// initialize if a saved bundle exists
		if (GameScreen.mGameBundle != null) {
			// Restore path used after the activity is recreated. The state, maze and pills come
			// from the bundle written by onSaveInstanceState, and the scheduled tasks are rebuilt
			// from three parallel arrays of equal length, keeping each task's saved start time.
			final Bundle gameBundle = GameScreen.mGameBundle;

			_maze = new Maze(context);		
			_paintList = new Vector<Byte>();
			_taskList = new Vector<Task>();
			
			_state = gameBundle.getByte("gamescreen_state");
			_paused = false;
			APP_PAUSED = false;
			_maze.init(gameBundle);
			_maze.drawGameLevel(0, 1); // STATE: Reset Maze for Level
			_maze.drawGameLevel(0, 0); // STATE: Draw Maze for Level
			// The task list is emptied before the saved tasks are appended, so none are
			// duplicated, and drawAll queues a full repaint.
			resetTaskList();
			drawAll();			
			_maze.initPills(gameBundle);
	
			int taskIDs[] = gameBundle.getIntArray("gamescreen_taskIDs");
			int taskTimeRemaining[] = gameBundle.getIntArray("gamescreen_taskTimeRemaining");
			long taskTimeStart[] = gameBundle.getLongArray("gamescreen_taskTimeStart");
			
			// A bundle without task arrays restores no tasks.
			if (taskIDs != null) {
				for( int i=0; i<taskIDs.length; i++) {
					Task task = new Task(taskIDs[i], taskTimeRemaining[i]);
					task._timeStart = taskTimeStart[i];
					_taskList.addElement(task);
				}
			}

			SOUND_ENABLED = PreferenceManager.isSoundOn;
			VIBRATION_ENABLED = PreferenceManager.isVibrateOn;
			GAME_MODE = (byte) (2 - PreferenceManager.difficulty);
			HISCORE_EASY = PreferenceManager.scoreEasy;
			HISCORE_NORMAL = PreferenceManager.scoreNormal;
			HISCORE_ORIGINAL = PreferenceManager.scoreOriginal;
			// These bundle reads come after the intent extras read above and replace them.
			continue_count=gameBundle.getByte("gamescreen_continue_count", (byte)0);
			_score = gameBundle.getInt("gamescreen_score", 0);
			_lives = gameBundle.getByte("gamescreen_lives", (byte)3);
			_demoMode = gameBundle.getBoolean("gamescreen_demoMode", false);
			_level = gameBundle.getShort("gamescreen_level");
		}

		// Tilt input is registered only outside demo play. The listener still checks control_type
		// on every reading.
		if (!_demoMode) {
			if (control_type.equals(context.getResources().
					getString(R.string.controls_accelerometer))) {
				AccelerometerManager.turnOn(context,sl);
			}
		}
		
		// A new game reaches STATE_GAMELOBBY_WAIT through initPlayerLevelData, so the start sound
		// plays once, when the view is built.
		if (_state == STATE_GAMELOBBY_WAIT) // play start sound
		{
			if( bPlayStartSound )
			{
				// The start sound is loaded only if a different sound is loaded as the foreground
				// effect.
				if( SoundManager.getIdFGFX() != R.raw.pacstartgame )
					SoundManager.loadFGFX(mActivity, R.raw.pacstartgame );
				SoundManager.startFGFX();
				bPlayStartSound = false;
			}
		}
	}

    /**
     * Each new surface gets a new render thread, which starts drawing at once and is held back
     * only by the pause flags.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    	mGLThread = new GLThread();
		mGLThread.start();
    }
    
    /**
     * Blocks until the render thread finishes its current frame, so no frame is drawn after this
     * returns.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
		if (mGLThread != null) {
			mGLThread.requestExitAndWait();
			mGLThread = null;
		}
    }

    /**
     * Assumes surfaceCreated has already created mGLThread. force_redraw makes the next playing
     * frame queue the maze and the power pills again.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		mGLThread.onWindowResize(w, h);
		force_redraw = true;
	}

    
    /** Loads the bitmap images and sets up the game state.
     * 
     * @param context
     * @param pre_load_state state the game screen is loaded for
     */
    public static void loadGameScreen(Context context, int pre_load_state) {
		/* compute the data hash for analytics */
		sendDataHash(context);
		
		/* record the game control type for analytics */
		game_control_map = new HashMap<String, String>();
		// The control type, the data hash from sendDataHash and a launch-count range are kept in
		// static maps for analytics.
		game_control_map.put("game_control_type", PreferenceManager.controlType);
		
		/* record how many times the game was launched for analytics */		
		PreferenceManager.timesGameLaunched ++;
		flurry_device_map_gamelaunch = new HashMap<String, String>();
		// timesGameLaunched was incremented just before this test, so the first launch counts as
		// 1. A count of 150, for example, falls in the third branch, ">100 <=500".
		if( PreferenceManager.timesGameLaunched <= 10 )
			flurry_device_map_gamelaunch.put("game_launched: ", "<=10");
		else if( PreferenceManager.timesGameLaunched <= 100)
			flurry_device_map_gamelaunch.put("game_launched: ", ">10 and <=100");
		else if( PreferenceManager.timesGameLaunched <= 500)
			flurry_device_map_gamelaunch.put("game_launched: ", ">100 <=500");
		else if( PreferenceManager.timesGameLaunched <= 1000)
			flurry_device_map_gamelaunch.put("game_launched: ", ">500 <=1000");
		else if( PreferenceManager.timesGameLaunched > 1000)
			flurry_device_map_gamelaunch.put("game_launched: ", ">1000");
		PreferenceManager.savePrefs(context);

		// to update progress bar
		ProgressBar progressHorizontal = null;
		// Only these three menus provide a progress bar. From any other context progressHorizontal
		// stays null, and every progress update is skipped.
		if (context instanceof PlayGameMenu)
		{	progressHorizontal = PlayGameMenu.progressHorizontal;
		}
		else if (context instanceof ContinueMenu)
		{	progressHorizontal = ContinueMenu.progressHorizontal;
		}
		else if (context instanceof ControlsMenu)
		{	progressHorizontal = ControlsMenu.progressHorizontal;
		}
		
		if (progressHorizontal != null) {
		progressHorizontal.setProgress(0);
		}
		
		// Must be set before the view is constructed, because the constructor and the input
		// handlers compare against it.
		control_type = PreferenceManager.controlType;
		
		Resources r = context.getResources();
		
		if (progressHorizontal != null) {
			progressHorizontal.setProgress(5);
		}
			
		//ready the paint
		mPaint = new Paint();

		// back buffer	
		backBuffer = Bitmap.createBitmap(SCRN_W, SCRN_H, Bitmap.Config.RGB_565);
		// A new back buffer and canvas are made on every load, so nothing from before remains
		// until the PAINTLIST_INIT and repaint commands queued at the end have run.
		backCanvas = new Canvas(backBuffer);
		if (progressHorizontal != null) {
			progressHorizontal.setProgress(10);
		}
		// load images

		_images = new Bitmap[59];
		_images[IMG_APPLE] = BitmapFactory.decodeResource(r, R.drawable.apple);
		_images[IMG_BELL] = BitmapFactory.decodeResource(r, R.drawable.bell);
		_images[IMG_BLINKYDOWN] = BitmapFactory.decodeResource(r, R.drawable.blinkydown_anim);
		_images[IMG_BLINKYLEFT] = BitmapFactory.decodeResource(r, R.drawable.blinkyleft_anim);
		_images[IMG_BLINKYRIGHT] = BitmapFactory.decodeResource(r, R.drawable.blinkyright_anim);
		_images[IMG_BLINKYUP] = BitmapFactory.decodeResource(r, R.drawable.blinkyup_anim);
		_images[IMG_BLUEGHOST] = BitmapFactory.decodeResource(r, R.drawable.blueghost_anim);
		_images[IMG_CHERRY] = BitmapFactory.decodeResource(r, R.drawable.cherry);
		_images[IMG_CLYDEDOWN] = BitmapFactory.decodeResource(r, R.drawable.clydedown_anim);
		_images[IMG_CLYDELEFT] = BitmapFactory.decodeResource(r, R.drawable.clydeleft_anim);
		_images[IMG_CLYDERIGHT] = BitmapFactory.decodeResource(r, R.drawable.clyderight_anim);
		_images[IMG_CLYDEUP] = BitmapFactory.decodeResource(r, R.drawable.clydeup_anim);
		_images[IMG_EXTRA_LIFE_ICON] = BitmapFactory.decodeResource(r, R.drawable.extra_life_icon);
		_images[IMG_FRUITSCORE_100] = BitmapFactory.decodeResource(r, R.drawable.fruit_score_100);
		_images[IMG_FRUITSCORE_1000] = BitmapFactory.decodeResource(r, R.drawable.fruit_score_1000);
		_images[IMG_FRUITSCORE_2000] = BitmapFactory.decodeResource(r, R.drawable.fruit_score_2000);
		_images[IMG_FRUITSCORE_300] = BitmapFactory.decodeResource(r, R.drawable.fruit_score_300);
		_images[IMG_FRUITSCORE_3000] = BitmapFactory.decodeResource(r, R.drawable.fruit_score_3000);
		_images[IMG_FRUITSCORE_500] = BitmapFactory.decodeResource(r, R.drawable.fruit_score_500);
		_images[IMG_FRUITSCORE_700] = BitmapFactory.decodeResource(r, R.drawable.fruit_score_700);
		_images[IMG_FRUITSCORE_5000] = BitmapFactory.decodeResource(r, R.drawable.fruit_score_5000);
		_images[IMG_GALEXIAN] = BitmapFactory.decodeResource(r, R.drawable.galexian);
		_images[IMG_GHOSTEYES_DOWN] = BitmapFactory.decodeResource(r, R.drawable.ghost_eyes_down);
		_images[IMG_GHOSTEYES_LEFT] = BitmapFactory.decodeResource(r, R.drawable.ghost_eyes_left);
		_images[IMG_GHOSTEYES_RIGHT] = BitmapFactory.decodeResource(r, R.drawable.ghost_eyes_right);
		_images[IMG_GHOSTEYES_UP] = BitmapFactory.decodeResource(r, R.drawable.ghost_eyes_up);
		_images[IMG_GHOST_SCORE_1600] = BitmapFactory.decodeResource(r, R.drawable.ghost_score_1600);
		_images[IMG_GHOST_SCORE_200] = BitmapFactory.decodeResource(r, R.drawable.ghost_score_200);
		_images[IMG_GHOST_SCORE_400] = BitmapFactory.decodeResource(r, R.drawable.ghost_score_400);
		_images[IMG_GHOST_SCORE_800] = BitmapFactory.decodeResource(r, R.drawable.ghost_score_800);
		if (progressHorizontal != null) {
			progressHorizontal.setProgress(15);
		}
		_images[IMG_GRAPES] = BitmapFactory.decodeResource(r, R.drawable.grapes);
		_images[IMG_HIGH_SCORE] = BitmapFactory.decodeResource(r, R.drawable.high_score);
		_images[IMG_INKYDOWN] = BitmapFactory.decodeResource(r, R.drawable.inkydown_anim);
		_images[IMG_INKYLEFT] = BitmapFactory.decodeResource(r, R.drawable.inkyleft_anim);
		_images[IMG_INKYRIGHT] = BitmapFactory.decodeResource(r, R.drawable.inkyright_anim);
		_images[IMG_INKYUP] = BitmapFactory.decodeResource(r, R.drawable.inkyup_anim);
		_images[IMG_KEY] = BitmapFactory.decodeResource(r, R.drawable.key);
		_images[IMG_NESTGATE] = BitmapFactory.decodeResource(r, R.drawable.nest_gate);
		_images[IMG_PACDOWN] = BitmapFactory.decodeResource(r, R.drawable.pacdown_anim);
		_images[IMG_PACDYING] = BitmapFactory.decodeResource(r, R.drawable.pacdying);
		_images[IMG_PACLEFT] = BitmapFactory.decodeResource(r, R.drawable.pacleft_anim);
		_images[IMG_PACRIGHT] = BitmapFactory.decodeResource(r, R.drawable.pacright_anim);
		_images[IMG_PACUP] = BitmapFactory.decodeResource(r, R.drawable.pacup_anim);
		_images[IMG_PEACH] = BitmapFactory.decodeResource(r, R.drawable.peach);
		_images[IMG_PELLET] = BitmapFactory.decodeResource(r, R.drawable.pellet);
		_images[IMG_PINKYDOWN] = BitmapFactory.decodeResource(r, R.drawable.pinkydown_anim);
		_images[IMG_PINKYLEFT] = BitmapFactory.decodeResource(r, R.drawable.pinkyleft_anim);
		_images[IMG_PINKYRIGHT] = BitmapFactory.decodeResource(r, R.drawable.pinkyright_anim);
		_images[IMG_PINKYUP] = BitmapFactory.decodeResource(r, R.drawable.pinkyup_anim);
		_images[IMG_POWERPELLET] = BitmapFactory.decodeResource(r, R.drawable.power_pellet);
		_images[IMG_SOUND_ICON] = BitmapFactory.decodeResource(r, R.drawable.sound_icon);
		_images[IMG_STRAWBERRY] = BitmapFactory.decodeResource(r, R.drawable.strawberry);
		_images[IMG_TEXT_GAMEOVER] = BitmapFactory.decodeResource(r, R.drawable.text_game_over);
		_images[IMG_TEXT_NUMBERS] = BitmapFactory.decodeResource(r, R.drawable.text_numbers);
		_images[IMG_TEXT_PLAYERONE] = BitmapFactory.decodeResource(r, R.drawable.text_player_one);
		_images[IMG_TEXT_READY] = BitmapFactory.decodeResource(r, R.drawable.text_ready);
		_images[IMG_TEXT_CONGRATULATIONS] = BitmapFactory.decodeResource(r, R.drawable.text_congratulations);
		_images[IMG_VIBRATE_ICON] = BitmapFactory.decodeResource(r, R.drawable.vibrate_icon);
		_images[IMG_WHITEGHOST] = BitmapFactory.decodeResource(r, R.drawable.whiteghost_anim);
		
		// The HUD's intrinsic height sets YORG in the constructor and the HUD's top in drawFrame.
		imgHud = r.getDrawable(R.drawable.gad_img_hud_bg);
		
		imgJoystickReg = r.getDrawable(R.drawable.gad_img_joystickreg);
		imgJoystickLeft = r.getDrawable(R.drawable.gad_img_joystickleft);
		imgJoystickRight = r.getDrawable(R.drawable.gad_img_joystickright);
		imgJoystickDown = r.getDrawable(R.drawable.gad_img_joystickdown);
		imgJoystickUp = r.getDrawable(R.drawable.gad_img_joystickup);
		
		imgSoundIcon = r.getDrawable(R.drawable.gad_img_soundicon);
		imgVibrationIcon = r.getDrawable(R.drawable.gad_img_vibrationicon);
    
		if( progressHorizontal != null )
		{
			progressHorizontal.setProgress(20);
		}

		if( progressHorizontal != null )
		{
			progressHorizontal.setProgress(25);
		}
				
		_maze = new Maze(context);
		if( progressHorizontal != null )
		{
			progressHorizontal.setProgress(30);
		}
		
		_paintList = new Vector<Byte>();
		_taskList = new Vector<Task>();
		// The game starts in STATE_INIT_GAME; for a new game, the final _state++ in
		// initPlayerLevelData turns it into STATE_GAMELOBBY_WAIT.
		_state = STATE_INIT_GAME;
		_paused = false;
		APP_PAUSED = false;
		_maze.init(10);
		if( progressHorizontal != null )
		{
			progressHorizontal.setProgress(35);
		}
		
		SOUND_ENABLED = PreferenceManager.isSoundOn;
		VIBRATION_ENABLED = PreferenceManager.isVibrateOn;
		// The preferences store the level 1-based, while _level is 0-based.
		setLevel(PreferenceManager.level - 1);
		_score = 0;
		gotBonusLife1P = false;
		GAME_MODE = (byte) (2 - PreferenceManager.difficulty);
		HISCORE_EASY = PreferenceManager.scoreEasy;
		HISCORE_NORMAL = PreferenceManager.scoreNormal;
		HISCORE_ORIGINAL = PreferenceManager.scoreOriginal;

		// Fills the bar from 36 to 100, sleeping 10 ms per step: 65 steps, about 0.65 s, on the
		// calling thread.
		for( int i = 36; i <=100; i++ )
		{
			if( progressHorizontal != null )
			{
				progressHorizontal.setProgress(i);
			}
			try{
				Thread.sleep(10);
			}catch(Exception e)
			{}
		}

		// Demo play starts with one life, and a resumed game keeps the data it was passed. A new
		// game gets 5 lives in MODE_EASY and 3 otherwise.
		if (pre_load_state == STATE_DEMO)
		{
			_demoMode = true;
			_lives = 1;
			initPlayerLevelData(100);
		}
		else if( pre_load_state == STATE_RESUME_GAME )
		{
			// no need to add anything here as all data was saved or passed to this screen...
		}
		else
		{
			_demoMode = false;
			if (_demoMode)
				_lives = 1;
			else {
				if( GAME_MODE == MODE_EASY )
					_lives = 5;
				else
					_lives = 3;
			}
			initPlayerLevelData(100);
		} 
		
		// The first two commands are both inserted at the front, so the queue begins with
		// PAINTLIST_INIT and then PAINTLIST_MAZE, ahead of everything initPlayerLevelData already
		// queued. The black clear therefore never covers drawing done after it.
		addPaintToList(PAINTLIST_MAZE, true, null);
		addPaintToList(PAINTLIST_INIT, true, null);
		addPaintToList(PAINTLIST_CURRENT_SCORE, false, null);
		addPaintToList(PAINTLIST_HIGH_SCORE, false, null);
		addPaintToList(PAINTLIST_ROUND, false, null);
		addPaintToList(PAINTLIST_SOUND_ICON, false, null);
		addPaintToList(PAINTLIST_VIBRATE_ICON, false, null);
		addPaintToList(PAINTLIST_LIVES, false, null);
		addPaintToList(PAINTLIST_POWERPILLS, false, null);
		// The countdown is drawn only in the trial.
		if (GameData.demo_mode) {
			addPaintToList(PAINTLIST_TIMER, false, null);
		}
    }
	
	public void initState(Bundle state) {
	}

	/**
	 * Writes the keys that the constructor's bundle branch reads back. Tasks are flattened into
	 * three arrays of equal length, with index i describing one task, and Maze adds its own
	 * entries. _taskList must be non-null when this runs.
	 */
	public static void onSaveInstanceState(Bundle outState) {
		outState.putByte("gamescreen_state", _state);
		outState.putByte("gamescreen_lives", _lives);
		outState.putBoolean("gamescreen_demoMode", _demoMode);
		outState.putByte("gamescreen_continue_count", continue_count);
		outState.putInt("gamescreen_score", _score);
		outState.putShort("gamescreen_level", _level);
				
		// get the value of every task in the task list
		int[] taskIDs = new int[_taskList.size()];
		int[] taskTimeRemaining = new int[_taskList.size()];
		long[] taskTimeStart = new long[_taskList.size()];

		for(int i=0; i<_taskList.size(); ++i) {
			Task task = _taskList.elementAt(i);
			taskIDs[i] = task._id;
			taskTimeRemaining[i] = task._timeRemaining;
			taskTimeStart[i] = task._timeStart;

		}
		outState.putIntArray("gamescreen_taskIDs", taskIDs);
		outState.putIntArray("gamescreen_taskTimeRemaining", taskTimeRemaining);
		outState.putLongArray("gamescreen_taskTimeStart", taskTimeStart);

		if (_maze != null) {
			_maze.saveState(outState);
		}
		
		if (outState.size() == 0) {
			return;
		}
	}
	
	/**
	 * Runs on the render thread after update. While APP_PAUSED is set it draws nothing and stops
	 * the sound effects, except that a foreground effect with id R.raw.paccb is left playing.
	 * Otherwise it empties _paintList, running each command once.
	 */
	public void paint(Canvas canvas) {
		if (APP_PAUSED) {
			if( SoundManager.isPlayingFGFX() )
			{
				if( SoundManager.getIdFGFX() == R.raw.paccb )
				return;
			}
			SoundManager.stopAllFX();
			return;
		}

		// _paused alone only silences the effects; it does not skip drawing here.
		if (_paused) {
			SoundManager.stopAllFX();
		}

		// In these states only the maze rectangle is blacked out and the queue is left as it is,
		// so the commands queued by prepareNextLevelData wait until the state moves on.
		if( _state == STATE_PREPARE_NEXT_LEVEL || _state == STATE_PREPARE_NEXT_LEVEL_WAIT || _state == STATE_INIT_LEVEL_AND_DIFFICULTY2 )
		{
			mPaint.setColor(Color.BLACK);
			canvas.drawRect(XORG, YORG, XORG + MAP_WIDTH, YORG + MAP_HEIGHT, mPaint);
		}
		else
		{
			boolean bDrawPause = false;
			
			while(_paintList.size() != 0)
			{
				// Each command starts with a full-screen clip, because several commands narrow the
				// clip. With ADJUST_SCREEN_POSITION at 0, the clip height is SCRN_H.
				canvas.clipRect(0, 0, SCRN_W, SCRN_H + ADJUST_SCREEN_POSITION + ADJUST_SCREEN_POSITION, Region.Op.REPLACE);
	
				// A command is removed before it runs, so a command that throws is logged and
				// dropped instead of being retried by the loop.
				try {	
				    byte index = _paintList.firstElement();			    
				    _paintList.removeElementAt(0);
				    
				    switch(index) {
					    // Clears the whole screen to black. loadGameScreen and STATE_GAME_COMPLETE
					    // insert this command at the front of the queue.
					    case PAINTLIST_INIT: {
				    		canvas.clipRect(0, 0, (SCRN_W), (SCRN_H), Region.Op.REPLACE);
				    		// clear background to black
				    		mPaint.setColor(Color.BLACK);
					        canvas.drawRect(0, 0, SCRN_W, SCRN_H, mPaint);
						    
					        if (!_demoMode) {
					        }
							break;
					    }
					    
					    case PAINTLIST_MAZE: {
							_maze.draw(canvas);
					    	mText += ".";
					    	break;
					    }
					    
					    case PAINTLIST_CURRENT_SCORE: {
					        // The cell of the fixed trailing zero ends at the maze's right edge (x
					        // + 8 = XORG + MAP_WIDTH), and the score line sits one pixel above the
					        // maze's top.
					        int new_score_x = XORG + MAP_WIDTH - NUMBER_IMAGE_CHAR_WIDTH - ADJUST_SCORE_DISP_X;
					        int new_score_y = YORG - (_images[IMG_TEXT_NUMBERS].getHeight()) - 1;
					        drawScore(canvas, new_score_x, new_score_y, _score);
		    				break;
		    			}
					    
					    case PAINTLIST_HIGH_SCORE: {
					    	// HIGH SCORE for current mode
					        int HISCORE = 10000;
					        // HISCORE stays at 10000 only if GAME_MODE matches none of the modes.
					        switch( GAME_MODE )
					        {
					        	case MODE_ORIGINAL:
					        		HISCORE = HISCORE_ORIGINAL;
					        		break;
					        	case MODE_NORMAL:
					        		HISCORE = HISCORE_NORMAL;
					        		break;
					        	case MODE_EASY:
					        		HISCORE = HISCORE_EASY;
					        		break;
					        	default:
					        		break;
					        }
					    	// Counts decimal digits: 12345 gives 5, and 0 gives 0.
					    	int digits = 0;
					    	int i = HISCORE;
					    	while(i != 0){ 
					    		i /= 10;
					    		digits++;
					    	}
					    	
					    	int new_score_x = XORG;
						    int new_score_y = YORG - (_images[IMG_TEXT_NUMBERS].getHeight() >> 1) - 2;
						    canvas.drawBitmap(_images[IMG_HIGH_SCORE], new_score_x, new_score_y - (_images[IMG_HIGH_SCORE].getHeight() / 2), mPaint);
					    	// drawScore draws from x toward the left, so adding the digit width
					    	// makes the leftmost digit start 20 px right of the label. For 12345,
					    	// x = XORG + 40 + label width + 20, and the '1' lands at x - 40; the
					    	// fixed trailing zero sits at x itself.
					    	new_score_x = XORG + (NUMBER_IMAGE_CHAR_WIDTH * digits) + (_images[IMG_HIGH_SCORE].getWidth()) + 20;
						    new_score_y = YORG - (_images[IMG_TEXT_NUMBERS].getHeight()) - 1;				    
						    drawScore(canvas, new_score_x, new_score_y, HISCORE);
		    				break;
		    			}
					    case PAINTLIST_ROUND: {
					    	drawRound(canvas);
		    				break;
		    			}
		    			
		    			// Ghost scores use the same fruitScoreSprite and fruit position fields as
		    			// fruit scores, so whatever queues this command must set them first.
		    			case PAINTLIST_GHOST_SCORE: {
			        		_maze.drawMazeImage(canvas, fruitScoreSprite, fruitPositionX, fruitPositionY);
		    				break;
		    			}
				    
		    			case PAINTLIST_FRUIT_SCORE: {
			        		_maze.drawMazeImage(canvas, fruitScoreSprite, fruitPositionX, fruitPositionY);
		    				break;
		    			}

				    	case PAINTLIST_READY_TEXT: {
				    		// drawText centers on the maze's middle. Row 18 gives y = YORG + 17 *
				    		// CHRW, the same position as GAME OVER.
				    		drawText(canvas, IMG_TEXT_READY, XORG + (MAP_WIDTH >> 1), YORG + CHRW * (CELLPOS_READY_Y - 1));
				    		break;
				    	}
				    	
 				    	case PAINTLIST_PLAYER_TEXT: {
				    		drawText(canvas, IMG_TEXT_PLAYERONE, XORG + (MAP_WIDTH >> 1), YORG + CHRW * (CELLPOS_PLAYER_ONE_Y - 1));
				    		break;
				    	}
					    
				    	case PAINTLIST_LIVES: {
					    	drawLives(canvas);
				    		break;
				    	}
				    	
				    	case PAINTLIST_GAMEOVER_TEXT: {
				    		drawText(canvas, IMG_TEXT_GAMEOVER, XORG + (MAP_WIDTH >> 1), YORG + CHRW * (CELLPOS_GAMEOVER_Y - 1));
				    		break;
				    	}
		    			
		    			// Restores the maze background over exactly the rectangle drawText used,
		    			// so both must keep the same position formula.
		    			case PAINTLIST_CLEAR_READY_TEXT: {	
				    		int img_width = _images[IMG_TEXT_READY].getWidth();
				    		int img_height = _images[IMG_TEXT_READY].getHeight();
				    		_maze.undrawBG(canvas, XORG + (MAP_WIDTH >> 1) - (img_width >> 1), YORG + CHRW * (CELLPOS_READY_Y - 1), img_width, img_height);
		    				break;
		    			}
				    
		    			case PAINTLIST_CLEAR_PLAYER_TEXT: {
				    		int img_width = _images[IMG_TEXT_PLAYERONE].getWidth();
				    		int img_height = _images[IMG_TEXT_PLAYERONE].getHeight();
				    		_maze.undrawBG(canvas, XORG + (MAP_WIDTH >> 1) - (img_width >> 1), YORG + CHRW * (CELLPOS_PLAYER_ONE_Y - 1), img_width, img_height);
				    		// Also sets force_redraw, so the next STATE_PLAYING update queues the
				    		// maze and the power pills again over the cleared area.
				    		force_redraw = true;
		    				break;
		    			}
				    
		    			case PAINTLIST_CLEAR_FRUIT: {	
				    		_maze.clearMazeImage(canvas, fruitSprite, fruitPositionX, fruitPositionY);
		    				break;
		    			}
				    
		    			case PAINTLIST_CLEAR_FRUIT_SCORE: {
				    		_maze.clearMazeImage(canvas, fruitScoreSprite, fruitPositionX, fruitPositionY);
		    				break;
		    			}
				    	
				    	case PAINTLIST_PAUSE_TEXT: {
				    		if (_paused) {	    			
				    			bDrawPause = true;
				    		}
				    		break;
				    	}
				    	
				    	case PAINTLIST_POWERPILLS: {
							_maze.drawPowerPills(canvas);
				    		break;
				    	}
				    	
				    	case PAINTLIST_WHITE_MAZE: {
				    		_maze.drawMazeWhite(canvas);
				    		break;
				    	}
				    	
				    	case PAINTLIST_BLUE_MAZE: {
				    		_maze.drawMazeBlue(canvas);
				    		break;
				    	}
		    			
		    			case PAINTLIST_FRUIT: {
	    					_maze.drawMazeImage(canvas, fruitSprite, fruitPositionX, fruitPositionY);
		    				break;
		    			}
				    	
				    	case PAINTLIST_DRAW_PAC: {
				    		_maze.drawPac(canvas);
				    		break;
				    	}
				    	
				    	case PAINTLIST_DRAW_GHOSTS: {
				    		_maze.drawGhosts(canvas);
				    		break;
				    	}
				    	
				    	case PAINTLIST_UNDRAW_PAC: {
				    		_maze.undrawPac(canvas);
				    		break;
				    	}
				    	
				    	case PAINTLIST_UNDRAW_GHOSTS: {
				    		_maze.undrawGhosts(canvas);
				    		// Queues GAME OVER again after the ghosts are removed, when the death
				    		// animation state is above 0 and either demo play is on or _lives is 0
				    		// or less.
				    		if (_pacman.deadAnimState > 0 && (_demoMode || _lives <= 0)) {
				    			addPaintToList(PAINTLIST_GAMEOVER_TEXT, false, null);
				    		}
				    		break;
				    	}
				    	
				    	case PAINTLIST_UNDRAW_POWERPILLS: {
				    		_maze.clearPowerPills(canvas);
				    		break;
				    	}
				    	
				    	// Blacks out the left and right margins, then queues every HUD item; the
				    	// loop runs those commands in this same paint call.
				    	case PAINTLIST_REFRESH_ICONS: {
				    		mPaint.setColor(Color.BLACK);
							canvas.clipRect(0, 0, SCRN_W, SCRN_H, Region.Op.REPLACE);
				    		canvas.drawRect(0, 0, XORG, SCRN_H, mPaint);
				    		// The right margin spans XORG + MAP_WIDTH to XORG + MAP_WIDTH + XORG,
				    		// which reaches the screen's right edge when SCRN_W - MAP_WIDTH is
				    		// even.
				    		canvas.drawRect(XORG + MAP_WIDTH, 0, XORG + MAP_WIDTH + XORG, SCRN_H, mPaint);
						
				    		addPaintToList(PAINTLIST_CURRENT_SCORE, false, null);
				    		addPaintToList(PAINTLIST_HIGH_SCORE, false, null);
				    		addPaintToList(PAINTLIST_ROUND, false, null);
				    		addPaintToList(PAINTLIST_SOUND_ICON, false, null);
				    		addPaintToList(PAINTLIST_VIBRATE_ICON, false, null);
						
				    		addPaintToList(PAINTLIST_LIVES, false, null);
				    		break;
				    	}
				    	
				    	case PAINTLIST_CONGRATULATIONS_TEXT: {
				    		drawText(canvas, IMG_TEXT_CONGRATULATIONS, XORG + (MAP_WIDTH >> 1), YORG + CHRW * (CELLPOS_CONGRATULATIONS_Y - 1));
				    		break;
					    }
				    	
				    	case PAINTLIST_TIMER: {
				    		if (GameData.demo_mode) {
								drawTimer(canvas);
							}
				    		break;
				    	}
				    	
				    	default:
				    		break;
				    }
			    } catch(Exception e) {
			    	Log.e("GameScreenView", "Draw command failed", e);
			    } catch(Error e) {
			    	Log.e("GameScreenView", "Draw command failed", e);
			    }
			}
		}
	}

	/**
	 * One game step per frame, run on the render thread before paint. Due tasks run first, then
	 * _state selects one handler, and most handlers return at once; only STATE_DEMO_OVER2 and
	 * STATE_DEMO_OVER3 go on to the chase animation at the end. Nothing runs while either pause
	 * flag is set.
	 */
	public void update() {
		try {
			if (APP_PAUSED) {
				if( SoundManager.isPlayingFGFX() )
				{
					if( SoundManager.getIdFGFX() == R.raw.paccb )
					{
						return;
					}
				}
				SoundManager.stopAllFX();
				return;
			}
			if (_paused) {
				SoundManager.stopAllFX();
			}
			
			if(!_paused)
		   	{
				int x = 0;
				    
				// After removing element x, the index is decremented so the following x++ checks
				// the element that moved into x. With tasks A and B where A is due, A runs and B
				// is then checked at index 0.
				while(x < _taskList.size())
				{
					Task task = _taskList.elementAt(x);
		            if(task.update(TIME_LAST_FRAME))
		            {
		            	executeTask(task.getId());
		            	_taskList.removeElementAt(x--);
		            }
		            x++;
		        }
				
				switch (_state) {
					case STATE_INIT_GAME:
						// update does nothing to move the game on from this state; it only redraws
						// the countdown.
						if( GameData.demo_mode) {
							addPaintToList(PAINTLIST_TIMER, false, null);
						}
						return;
						
					case STATE_PLAYING:
						if( GameData.demo_mode) {
							addPaintToList(PAINTLIST_TIMER, false, null);
						}
						// Consumes the redraw request once, queuing the maze and then either the
						// power pills or their removal, according to pillsVisible.
						if (force_redraw) {
							force_redraw = false;
							addPaintToList(PAINTLIST_MAZE, false, null);
							if (!bDrawPlayerText) {
							}
							addPaintToList((_maze.pillsVisible ? PAINTLIST_POWERPILLS : PAINTLIST_UNDRAW_POWERPILLS), false, null);
						}
						
						// Demo play keeps GAME OVER on screen every frame and points the joystick
						// image in the player's orientation: 0 right, 1 down, 2 left, 3 up.
						if (_demoMode) {
							addPaintToList(PAINTLIST_GAMEOVER_TEXT, false, null);
						
							switch(_pacman.orientation) {
								case 0:
								nJoystickState = JOYSTICK_RIGHT;
								break;
								
								case 1:
								nJoystickState = JOYSTICK_DOWN;
								break;
								
								case 2:
								nJoystickState = JOYSTICK_LEFT;
								break;
						
								case 3:
								nJoystickState = JOYSTICK_UP;
								break;
								
								default:
								break;
							}
						}
						else if(control_type.equals(getResources().
								getString(R.string.controls_trackball)))
						{
							// The first set bit wins, in the order up, down, left, right; with no
							// bit set, the joystick is neutral.
							if ((_pacman._inputKey & KFLAG_UP) != 0) {
								nJoystickState = JOYSTICK_UP;
							} else if ((_pacman._inputKey & KFLAG_DOWN) != 0) {
								nJoystickState = JOYSTICK_DOWN;
							} else if ((_pacman._inputKey & KFLAG_LEFT) != 0) {
								nJoystickState = JOYSTICK_LEFT;
							} else if ((_pacman._inputKey & KFLAG_RIGHT) != 0) {
								nJoystickState = JOYSTICK_RIGHT;
							} else
							{
								nJoystickState = JOYSTICK_REG;
							}
							
							// pac-man is dying
							if( _pacman._state == 1 )
							{
								nJoystickState = JOYSTICK_REG;
							}
						}
						else if(control_type.equals(getResources().
								getString(R.string.controls_swipe)))
						{
							// Swipes set the joystick directly in onTouchEvent, so only after a
							// real key event (bTrackBallUsed) does the input key drive it here.
							if (bTrackBallUsed)
							{
								if ((_pacman._inputKey & KFLAG_UP) != 0) {
									nJoystickState = JOYSTICK_UP;
								} else if ((_pacman._inputKey & KFLAG_DOWN) != 0) {
									nJoystickState = JOYSTICK_DOWN;
								} else if ((_pacman._inputKey & KFLAG_LEFT) != 0) {
									nJoystickState = JOYSTICK_LEFT;
								} else if ((_pacman._inputKey & KFLAG_RIGHT) != 0) {
									nJoystickState = JOYSTICK_RIGHT;
								} else
								{
									nJoystickState = JOYSTICK_REG;
								}
								
								// pac-man is dying
								if( _pacman._state == 1 )
								{
									nJoystickState = JOYSTICK_REG;
								}	
							}
						}
						
						_maze.run();
						return;
						
					case STATE_PAC_DEAD:
						cleanupDeadPac();
						return;
						
					// Reached 2 s after a game over, because cleanupDeadPac steps to
					// STATE_PAC_DEAD + 1 and schedules the next increment. Outside the trial,
					// ContinueMenu receives the score, the bonus flag and the continue count while
					// fewer than MAX_CONTINUE continues are used; otherwise the count resets and
					// the screen closes. Clearing mGameBundle keeps the constructor's restore
					// branch from running for this game.
					case STATE_ASK_FOR_CONTINUE:
						if (!GameData.demo_mode) {
							if (continue_count < MAX_CONTINUE) {
						        _paused = true;
								APP_PAUSED = true;
								
						        Intent intent = new Intent(getContext(), ContinueMenu.class);
								intent.putExtra("gamescreen_continue_count", continue_count);
								intent.putExtra("gamescreen_current_score", _score);
								intent.putExtra("gamescreen_gotBonusLife1P", gotBonusLife1P);
								getContext().startActivity(intent);
								GameScreen.mGameBundle = null;
								
								((Activity)getContext()).finish();
								return;
							}
							continue_count = 0;
							_paused = true;
							APP_PAUSED = true;
							GameScreen.mGameBundle = null;
							((Activity)getContext()).finish();
							return;
						}
						// In the trial, a game over leads to the time-over sequence with time_over
						// false: STATE_DEMO_OVER0, then 2 s later STATE_DEMO_OVER1, which opens
						// DemoTimeOverScreen.
						_state = STATE_DEMO_OVER0;
						DemoTimeOverScreen.time_over = false;
						addScheduledTask(new Task(TASK_INCREMENT_STATE, 2000));
						return;
						
					// _1 is set after a death (and is also the value of STATE_DEMO), and _2 after
					// a new level. Both rebuild the level, then wait 2 s in the next state until a
					// task moves them to a CONTINUE_LEVEL state and from there to STATE_PLAYING.
					case STATE_INIT_LEVEL_AND_DIFFICULTY1:
					case STATE_INIT_LEVEL_AND_DIFFICULTY2:
						initLevelAndDifficulty();
						return;
						
					case STATE_CONTINUE_LEVEL:
					case STATE_CONTINUE_LEVEL2:
						_state = STATE_PLAYING;
						return;
						
					// Level-clear sequence. PLAYING_WAIT pauses 2 s, then the CHANGE and RESTORE
					// steps alternate a white and a blue maze every 200 ms, four times each,
					// waiting in the odd state between steps, until STATE_CUTSCENE.
					case STATE_PLAYING_WAIT:
						clearCompletedLevel();
						return;
						
					case STATE_CHANGE_CRAM1:
					case STATE_CHANGE_CRAM2:
					case STATE_CHANGE_CRAM3:
					case STATE_CHANGE_CRAM4:
						changeCRAM();
						return;
						
					case STATE_RESTORE_CRAM1:
					case STATE_RESTORE_CRAM2:
					case STATE_RESTORE_CRAM3:
					case STATE_RESTORE_CRAM4:
						restoreCRAM();
						return;
						
					case STATE_CUTSCENE:
						playCutscene();
						return;
						
					// The wait state is set first. If the game is complete, prepareNextLevelData
					// leaves the state at this wait value, which update ignores; otherwise it sets
					// STATE_INIT_LEVEL_AND_DIFFICULTY2.
					case STATE_PREPARE_NEXT_LEVEL:
						_state = STATE_PREPARE_NEXT_LEVEL_WAIT;
						prepareNextLevelData();
						return;
						
					// Silences sound, pauses the game, opens DemoTimeOverScreen and closes this
					// screen.
					case STATE_DEMO_OVER1: {
						SoundManager.stopAllFX();
						_paused = true;
						APP_PAUSED = true;
						// demo time is over, show the message to the user
						Intent intent = new Intent(mActivity, DemoTimeOverScreen.class);
						mActivity.startActivity(intent);
						GameScreen.mGameBundle = null;
						((Activity)getContext()).finish();
						return;
					}
					
					// These two cases break instead of returning, so only they reach the chase
					// animation below; STATE_DEMO_OVER3 settles on STATE_DEMO_OVER2.
					case STATE_DEMO_OVER2:
						break;
						
					case STATE_DEMO_OVER3:
						_state = STATE_DEMO_OVER2;
						break;
						
					// Queued again on every frame in this state: a cleared screen at the front,
					// the maze, a full repaint and the congratulations text.
					case STATE_GAME_COMPLETE:
						addPaintToList(PAINTLIST_INIT, true, null);
						addPaintToList(PAINTLIST_MAZE, false, null);
						drawAll();
						addPaintToList(PAINTLIST_CONGRATULATIONS_TEXT, false, null);
						return;
						
					default:
						return;
				}
				
				// pac-man and ghost chase animation
				if (ghost_loc - ((ANIM_SIZE + 3) << 2) > SCRN_W + ANIM_SIZE) {
					retreat = true;
				} else if (pac_loc < -ANIM_SIZE) {
					retreat = false;
				}
				
				// Moving forward, pac_loc advances right by SCRN_W / 50 per frame, with ghost_loc
				// 3 * ANIM_SIZE behind it. Once ghost_loc is more than (ANIM_SIZE + 3) * 4 past
				// SCRN_W + ANIM_SIZE, both move back left, pac_loc staying 3 * ANIM_SIZE right of
				// ghost_loc, until pac_loc drops below -ANIM_SIZE. frame cycles from 0 to 9.
				int move_amt = (SCRN_W) / 50;
				if (retreat) {
					frame++;
					ghost_loc -= move_amt;
					pac_loc = ghost_loc + (ANIM_SIZE * 3);
				} else {
					frame++;
					pac_loc += move_amt;
					ghost_loc = pac_loc - (ANIM_SIZE * 3);
				}
				frame %= 10;
		   	}
		} catch(Exception e) {
			Log.e("GameScreenView", "Game update failed", e);
		}
	}    
	
    /**
     * Records presses only; releases arrive through onKeyUp. A null keyEvent marks a press made by
     * onTouchEvent's swipe code and clears bTrackBallUsed, while any real key event sets it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		int key_mapping = -1; 
    	
    	if (keyEvent == null) {
    		bTrackBallUsed = false;
    	}
    	else{
    		bTrackBallUsed = true;
    	}
    	// ignore the d-pad if the accelerometer is used
		if (control_type.equals(getResources().
				getString(R.string.controls_accelerometer))) {
			// With tilt control, the d-pad keys are consumed and ignored here, but their releases
			// still reach onKeyUp.
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_UP:
			case KeyEvent.KEYCODE_DPAD_DOWN:
			case KeyEvent.KEYCODE_DPAD_LEFT:
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				return true;
			default:
				break;
			}
		}
		
		switch (keyCode) {
			// BACK and MENU first stop and join the render thread, so no frame runs while the
			// screen is being left. Demo play closes the screen, and MENU also opens MainMenu; a
			// real game goes to the pause menu.
			case KeyEvent.KEYCODE_BACK:
			case KeyEvent.KEYCODE_MENU:
				if (mGLThread != null) {
					mGLThread.requestExitAndWait();
					mGLThread = null;
				}
				
				if (_demoMode) {
					// Demo Mode
					GameScreen.mGameBundle = null;					
					((Activity)getContext()).finish();
					if (keyCode == KeyEvent.KEYCODE_MENU) {
						Intent intent = new Intent(getContext(), MainMenu.class);
						getContext().startActivity(intent);
					}
				} else {
					goToPauseMenu();
				}
			break;
			case KeyEvent.KEYCODE_DPAD_UP:
				key_mapping = KFLAG_UP;
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				key_mapping = KFLAG_DOWN;
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				key_mapping = KFLAG_LEFT;
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				key_mapping = KFLAG_RIGHT;
				break;
			// In demo play the centre key closes the screen; in a real game it is the fire key.
			case KeyEvent.KEYCODE_DPAD_CENTER:
				if (_demoMode) {
					// Demo Mode
					if (mGLThread != null) {
						mGLThread.requestExitAndWait();
						mGLThread = null;
					}
					GameScreen.mGameBundle = null;					
					((Activity)getContext()).finish();
				} else {
					key_mapping = KFLAG_FIRE;
				}
			break;
			case KeyEvent.KEYCODE_CAMERA:
				break;
			default:
				return super.onKeyDown(keyCode, keyEvent);
		}	
		
		// Only the bit is recorded here; on the next frame drawFrame turns it into KEY_TRIG_FLAG
		// and KEY_PRESS_FLAG.
		if (key_mapping >= 0) {
			synchronized (this) {
				keystate_xor |= key_mapping;
			}
		}
		
		return true;
    }    

    /**
     * Marks released bits for the next frame's latch. It makes no tilt-control check and reports
     * every key as handled, including BACK and MENU.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
		int key_mapping = -1; 

		switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_UP:
				key_mapping = KFLAG_UP;
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				key_mapping = KFLAG_DOWN;
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				key_mapping = KFLAG_LEFT;
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				key_mapping = KFLAG_RIGHT;
				break;
			case KeyEvent.KEYCODE_DPAD_CENTER:
				key_mapping = KFLAG_FIRE;
				break;
			default:
				break;
		}
		
		if (key_mapping >= 0) {
			synchronized (this) {
				keyclear_xor |= key_mapping;
			}
		}
	    
	    return true;
    }
	
	/**
	 * Setting both flags stops update and drawFrame; onWindowFocusChanged sets them back to false
	 * when this window regains focus.
	 */
	public static void goToPauseMenu() {
		SoundManager.stopAllFX();
		
		Intent intent = new Intent(mActivity, PauseMenu.class);
		mActivity.startActivity(intent);
		
		_paused = true;
		APP_PAUSED = true;
	}
	
    /**
     * Every event first sleeps for GameData.ADJUST_SLEEP_TIME ms on the UI thread. In demo play a
     * touch down closes the screen. With tilt control a touch only sets calibrate_accelerometer,
     * and with swipe control the drag is turned into direction key presses.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	try {
			Thread.sleep(GameData.ADJUST_SLEEP_TIME);
    	} catch(Exception ex){ }
    	
		if( _demoMode && event.getAction() == MotionEvent.ACTION_DOWN )
		{
			GameScreen.mGameBundle = null;					
			((Activity)getContext()).finish();
		}
		
		if( control_type.equals(getResources().
				getString(R.string.controls_accelerometer)) )
		{
			calibrate_accelerometer = true;
		}
		else if(control_type.equals(getResources().
				getString(R.string.controls_swipe)))
		{
			float x = event.getX();
			float y = event.getY();
			
			// ACTION_DOWN sets the start point and ACTION_MOVE the latest point; ACTION_UP clears
			// both and sets the joystick to neutral.
			if( event.getAction() == MotionEvent.ACTION_DOWN)
			{
				pointerX = x;
				pointerY = y;
			}
			else if( event.getAction() == MotionEvent.ACTION_UP)
			{
				pointerX = -1;
				pointerY = -1;
				pointerDraggedX = -1;
				pointerDraggedY = -1;
				nJoystickState = JOYSTICK_REG;
			}
			else if (event.getAction() == MotionEvent.ACTION_MOVE)
			{
				pointerDraggedX = x;
				pointerDraggedY = y;				
			}
			
			if( pointerX != -1 && pointerY != -1 && pointerDraggedX != -1 && pointerDraggedY != -1)
			{
				// A swipe needs more than 30 px on either axis. The larger axis picks the
				// direction, and equal distances count as vertical. For example, a touch down at
				// (100, 200) and a move to (140, 210) give dx 40 and dy 10, so the swipe is right.
				int threshold = 30;
				
				if( Math.abs(pointerDraggedX - pointerX) > threshold || Math.abs(pointerDraggedY - pointerY) > threshold) // swipe has been detected...
				{
					if( Math.abs(pointerDraggedX - pointerX) > Math.abs(pointerDraggedY - pointerY))
					{
						if( pointerDraggedX < pointerX )
						{
							// Each direction is sent as a press and an immediate release with a
							// null event, so the game sees a one-frame trigger, not a held key.
							onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
							onKeyUp(KeyEvent.KEYCODE_DPAD_LEFT, null);
							nJoystickState = JOYSTICK_LEFT;
						}
						else
						{
							onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
							onKeyUp(KeyEvent.KEYCODE_DPAD_RIGHT, null);
							nJoystickState = JOYSTICK_RIGHT;
						}
					}
					else
					{
						if( pointerDraggedY < pointerY )
						{
							onKeyDown(KeyEvent.KEYCODE_DPAD_UP, null);
							onKeyUp(KeyEvent.KEYCODE_DPAD_UP, null);
							nJoystickState = JOYSTICK_UP;
						}
						else
						{
							onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, null);
							onKeyUp(KeyEvent.KEYCODE_DPAD_DOWN, null);
							nJoystickState = JOYSTICK_DOWN;
						}
					}
					// swipe handled, reset the drag start
					pointerX = pointerDraggedX;
					// From the new start point another 30 px of drag is needed before the next
					// swipe fires; in the example above, a further right swipe needs x > 170.
					pointerY = pointerDraggedY;
					pointerDraggedX = -1;
					pointerDraggedY = -1;
				}
			}
		}
		
        return true;
    }
    
    /**
     * Both pause flags follow the focus, so the render loop stops when another activity or dialog
     * takes the window and resumes when the window gets focus back.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
    	APP_PAUSED = !hasWindowFocus;
    	_paused = !hasWindowFocus;
    	if (!hasWindowFocus()) {
    		SoundManager.stopAllFX();
    	}
    }
    
    /**
     * Clears a strip starting one pixel below the maze and 2 * CHRW right of its left edge: five
     * slots of icon width + 6 px, ANIM_SIZE high. It then draws _lives - 1 icons, capped at 5,
     * plus one while _add1Life is set. With _lives 3 that is 2 icons; with 0 or fewer lives the
     * loop does not run.
     */
    private final void drawLives(Canvas canvas) {
    	if (_demoMode) {
    		return;
    	}
    	
    	Bitmap pacImage = _images[IMG_EXTRA_LIFE_ICON];
    	mPaint.setColor(Color.BLACK);
    	canvas.clipRect(0, 0, SCRN_W, SCRN_H, Region.Op.REPLACE);
		canvas.drawRect(XORG + CHRW + ADJUST_LIVES_X, YORG + (CHRW * 31) + 2 - 1 + ADJUST_SCREEN_POSITION, XORG + CHRW + ADJUST_LIVES_X + ((pacImage.getWidth() + 6) * 5), YORG + (CHRW * 31) + ANIM_SIZE + 2 - 1 + ADJUST_SCREEN_POSITION, mPaint);
		
		int dlive = (_lives - 1);
		if (dlive > 5) {
			dlive = 5;
		}
		
		if( _add1Life )
			dlive++;
		for (int p = 0; p < dlive; p++) {
			// Each icon is clipped to its own box before it is drawn, and the clip is reset to the
			// full screen afterwards.
			canvas.clipRect(XORG + CHRW + ADJUST_LIVES_X + ((pacImage.getWidth() + 6) * p), YORG + (CHRW * 31) + 2 - 1 + ADJUST_SCREEN_POSITION, XORG + (CHRW) + ADJUST_LIVES_X + ((pacImage.getWidth()+6) * p) + pacImage.getWidth(), YORG + (CHRW * 31) + 2 - 1 + pacImage.getHeight() + ADJUST_SCREEN_POSITION, Region.Op.REPLACE);
			canvas.drawBitmap(pacImage, XORG + CHRW + ADJUST_LIVES_X + ((pacImage.getWidth() + 6) * p), YORG + (CHRW * 31) + 2 - 1 + ADJUST_SCREEN_POSITION, mPaint);
		}
		canvas.clipRect(0, 0, SCRN_W, SCRN_H, Region.Op.REPLACE);
    }

    /**
     * Draws the level fruit row under the right half of the maze. The right end is the maze centre
     * plus 8 * ANIM_SIZE, capped at SCRN_W - XORG. Fruits for levels max(_level - 6, 0) through
     * _level are drawn leftward from that end, oldest at the right, so at most 7 show.
     */
    private final void drawRound(Canvas canvas) {
    	if (_demoMode) {
    		return;
    	}
    	
    	int start_x = XORG + (MAP_WIDTH / 2) + ANIM_SIZE + ADJUST_FRUIT_X;
		int dround = (_level - 6);
		if (dround < 0) {
			dround = 0;
		}
		int counter = 0;
		
		// room for up to 7 fruits, right aligned inside the screen
		start_x += (ANIM_SIZE + ADJUST_FRUIT_X) * 7;
		if (start_x >= SCRN_W - XORG) {
			start_x = SCRN_W - XORG;
		}
		
		mPaint.setColor(Color.BLACK);
		canvas.clipRect(0, 0, SCRN_W, SCRN_H, Region.Op.REPLACE);
		// The black clear spans 7 slots on each side of the right end, which is wider than the
		// fruit row.
		canvas.drawRect(start_x - ((ANIM_SIZE + ADJUST_FRUIT_X) * 7), YORG + MAP_HEIGHT + 2, start_x + ((ANIM_SIZE + ADJUST_FRUIT_X) * 7), YORG + MAP_HEIGHT + 2 + ANIM_SIZE, mPaint);
    	
		for (int p = dround; p <= _level; p++) {
			int mround = p;
			// Levels above 20 reuse row 20 of fruitData. For example, _level 2 draws the cherry
			// one slot left of start_x, the strawberry two slots left and the peach three slots
			// left.
			if (mround > 20) {
				mround = 20;
			}
			
			Bitmap fruit_img = _images[fruitData[mround][0]];
			canvas.drawBitmap(fruit_img, start_x - ((++counter) * (ANIM_SIZE + ADJUST_FRUIT_X)), YORG + MAP_HEIGHT + 2, mPaint);
		}
    }
    
	/**
	 * Moves to the next level, or, when _level is 255 or more, ends the game with VictoryMenu. The
	 * new level is saved 1-based in the preferences, and maxLevel is raised to it unless it is
	 * already higher: going from _level 4 to 5 with maxLevel 5 stores level 6 and maxLevel 6.
	 * Per-level counters, fruit flags and ghost home counters are reset, and _state becomes
	 * STATE_INIT_LEVEL_AND_DIFFICULTY2 so the next update rebuilds the level.
	 */
	private void prepareNextLevelData() {
		is_loading = false;
		
		if (_level >= 255) { // if game completed
			is_game_complete = true;
			GameScreen.mGameBundle = null;
        	
			SoundManager.stopAllFX();
			_paused = true;
			APP_PAUSED = true;
			
			SoundManager.stopAllFX();
			
			((Activity)getContext()).finish();	         
			Intent intent = new Intent(getContext(), VictoryMenu.class);
			getContext().startActivity(intent);
		} else {	
			setLevel(_level + 1);
			
			MAX_LEVEL = PreferenceManager.maxLevel;
			PreferenceManager.level = _level + 1;
			if( MAX_LEVEL <= _level )
			{
				MAX_LEVEL = _level + 1;
				PreferenceManager.maxLevel = MAX_LEVEL;
			}
			PreferenceManager.savePrefs(getContext());
			
			_maze.setDifficultySettings(diffEntry);
			firstFruit = false;
			secondFruit = false;
			eatenPills = 0;
			pinkGhostHomeCounter = 0;
			blueGhostHomeCounter = 0;
			orangeGhostHomeCounter = 0;
			currentKills = 0;
			easierFlag = false;
			_maze.drawGameLevel(currentMazeConfiguration, 1); // STATE: Reset Maze for Level
			_maze.drawGameLevel(currentMazeConfiguration, currentMazeColor); // STATE: Draw Maze for Level
			_maze.initPills();
			_state = STATE_INIT_LEVEL_AND_DIFFICULTY2;
			is_loading = false;
		}
	}
	
	/**
	 * Stores the 0-based level and clamps the difficulty row at 20: level 7 gives diffEntry 7, and
	 * level 25 gives 20.
	 */
	public static void setLevel(int level) {
		_level = (short)level;
		if ((_level) <= 20) {
			diffEntry = (_level);
		} else {
			diffEntry = 20;
		}
	}
	
	/**
	 * Sets up the first level of a new game. Demo play jumps to STATE_DEMO, whose value equals
	 * STATE_INIT_LEVEL_AND_DIFFICULTY1, so the next update builds the level. A real game queues
	 * the maze, the score and the PLAYER ONE and READY texts. At 2500 ms the player text clears
	 * and the lives, player and ghosts are drawn; at 4500 ms READY clears. The final _state++
	 * expects STATE_INIT_GAME, giving STATE_GAMELOBBY_WAIT and then STATE_PLAYING when the 4500 ms
	 * task runs.
	 */
	private static final void initPlayerLevelData(int load_amount) {
		_maze.initGameState();
		_maze.setDifficultySettings(diffEntry);
		_maze.drawGameLevel(0, 1);
		_maze.drawGameLevel(0, 0);
		_maze.initPlayersLevelData();

		addPaintToList(PAINTLIST_LIVES, false, null);
		
		if (_demoMode) {
			_state = STATE_DEMO;
		} else {
			_maze.drawGameLevel(currentMazeConfiguration, currentMazeColor); // STATE: Draw Maze for Level
			_maze.pillsVisible = true;
	    	addPaintToList(PAINTLIST_MAZE, false, null);
			addPaintToList(PAINTLIST_POWERPILLS, false, null);
			addPaintToList(PAINTLIST_CURRENT_SCORE, false, null);
			addPaintToList(PAINTLIST_PLAYER_TEXT, false, null); 
			addPaintToList(PAINTLIST_READY_TEXT, false, null);

			bDrawPlayerText = true;
			bDrawReadyText = true;
			_maze.initCharacterState(false);
			cntGhostsMovHome = 0x55555555;
			_ghosts[0].substate = 1;
			addPaintToList(PAINTLIST_ROUND, false, null);
			
			addScheduledTask(new Task(TASK_INCREMENT_STATE, 4500));
			addScheduledTask(new Task(TASK_CLEAR_READY_MESSAGE, 4500));
			addScheduledTask(new Task(TASK_CLEAR_PLAYER_MESSAGE, 2500));
			addScheduledTask(new Task(TASK_DRAW_LIVES, 2500));
			addScheduledTask(new Task(TASK_DRAW_GAME_OBJECTS, 2500));
			
			// A new trial game restarts the 30 s countdown.
			if( GameData.demo_mode ) {
				time_left = demo_time;
				start_time = demo_time;
				last_tick = 0;
				curr_tick = 0;
			}
			
			bPlayStartSound = true;
			
			_state++;
		}
	}
	
	/**
	 * After the flash sequence, resets the characters and the pills and normally moves to
	 * STATE_PREPARE_NEXT_LEVEL. When the finished 0-based _level is 1, 4, 8, 12 or 16, it instead
	 * opens CoffeeBreak, passing STATE_COFFEEBREAK_1 for level 1, _2 for level 4 and _3 for the
	 * others. It then pauses this screen and prepares the next level at once, so the level is
	 * ready on return.
	 */
	private void playCutscene() {	
		_maze.clearVRAM(true);
		_maze.initGameState();
		_maze.clearLevelPills();
		_maze.initCharacterState(true);
		cntGhostsMovHome = 0x55555555;
		addPaintToList(PAINTLIST_ROUND, false, null);
		_state = STATE_PREPARE_NEXT_LEVEL;
	
		if( _level==1 || _level==4 || _level==8 || _level==12 || _level==16)
		{
			int coffee_break;
			
			if(_level==1)
				coffee_break = STATE_COFFEEBREAK_1;
			else if(_level==4)
				coffee_break = STATE_COFFEEBREAK_2;
			else
				coffee_break = STATE_COFFEEBREAK_3;
				
			SoundManager.stopAllFX();
			_paused = true;
			APP_PAUSED = true;
				
			SoundManager.stopAllFX();
				
			Intent intent = new Intent(getContext(), CoffeeBreak.class);
			intent.putExtra("coffeebreak_coffeebreak", coffee_break);
			
			getContext().startActivity(intent);
			_state = STATE_PREPARE_NEXT_LEVEL_WAIT;
			
			prepareNextLevelData();
		}
	}
	
	/**
	 * One flash step. The blue maze is put at the front of the queue, ahead of anything already
	 * queued, and the player is redrawn over it; 200 ms later the state advances past the wait
	 * value set here.
	 */
	private void restoreCRAM() {
		addPaintToList(PAINTLIST_BLUE_MAZE, true, null);
		addPaintToList(PAINTLIST_DRAW_PAC, false, null);
		
		addScheduledTask(new Task(TASK_INCREMENT_STATE, 200));
		_state++;
	}
	
	/**
	 * The white flash step, built the same way as restoreCRAM; it also sets the first four ghosts'
	 * positions to zero.
	 */
	private void changeCRAM() {
		addPaintToList(PAINTLIST_WHITE_MAZE, true, null);
		addPaintToList(PAINTLIST_DRAW_PAC, false, null);
		addScheduledTask(new Task(TASK_INCREMENT_STATE, 200));
		for (int i = 0; i < 4; i++) {
			GameScreenView._ghosts[i].posX = 0;
			GameScreenView._ghosts[i].posY = 0;
		}
		_state++;
	}
	
	/**
	 * Starts the level-clear sequence: stops sound and waits 2 s in the next state before the
	 * first white flash.
	 */
	private void clearCompletedLevel() {
		addScheduledTask(new Task(TASK_INCREMENT_STATE, 2000));
		_state++;

		SoundManager.stopAllFX();
	}
	
	/**
	 * Rebuilds the current level for play after a death or a level change. The difficulty settings
	 * are applied before the maze is drawn and again after initGameState. READY is shown, and two
	 * tasks are scheduled for 2000 ms, the state step first and the READY clear second.
	 */
	private void initLevelAndDifficulty() {
		_maze.clearVRAM(true);
		_maze.pillsVisible = true;
		
		_maze.setDifficultySettings(diffEntry);
		_maze.drawGameLevel(currentMazeConfiguration, currentMazeColor); // STATE: Draw Maze for Level
		
		addPaintToList(PAINTLIST_MAZE, false, null);
		addPaintToList(PAINTLIST_CURRENT_SCORE, false, null);
		
		_maze.initGameState();
		_maze.setDifficultySettings(diffEntry);
		
		// The pills are cleared, then drawn again by drawPlayerPills; after a death,
		// cleanupDeadPac has just called savePillsConfiguration.
		_maze.clearLevelPills();
		_maze.drawPlayerPills();
		
		_maze.initCharacterState(false);		
		_pacman.initState();
		cntGhostsMovHome = 0x55555555;
		_ghosts[0].substate = 1;
	    
		addPaintToList(PAINTLIST_ROUND, false, null);
		addPaintToList(PAINTLIST_POWERPILLS, false, null);
		addPaintToList(PAINTLIST_READY_TEXT, false, null);
    	bDrawReadyText = true;
		addScheduledTask(new Task(TASK_INCREMENT_STATE, 2000));
		addPaintToList(PAINTLIST_LIVES, false, null);
		
		addScheduledTask(new Task(TASK_CLEAR_READY_MESSAGE, 2000));
		addPaintToList(PAINTLIST_HIGH_SCORE, false, null);
		addPaintToList(PAINTLIST_ROUND, false, null);
		addPaintToList(PAINTLIST_SOUND_ICON, false, null);
		addPaintToList(PAINTLIST_VIBRATE_ICON, false, null);
		_state++;
	}
	
	/**
	 * Runs on every frame while _state is STATE_PAC_DEAD. Pending tasks are dropped, the pills
	 * saved and the screen repainted. With lives left, the level restarts through
	 * STATE_INIT_LEVEL_AND_DIFFICULTY1; otherwise the current mode's high score is raised if the
	 * score beats it, and all three high scores are saved.
	 */
	private void cleanupDeadPac() {
		//clear all tasks associated with this level
		resetTaskList();
		easierFlag = true;
		_maze.savePillsConfiguration();
		drawAll();

		if (_lives > 0) {	
			_state = STATE_INIT_LEVEL_AND_DIFFICULTY1;
		} else {
			switch( GAME_MODE )
			{
				case MODE_ORIGINAL:
					if( _score > HISCORE_ORIGINAL )
						HISCORE_ORIGINAL = _score;
					break;
				case MODE_NORMAL:
					if( _score > HISCORE_NORMAL )
						HISCORE_NORMAL = _score;
					break;
				case MODE_EASY:
					if( _score > HISCORE_EASY )
						HISCORE_EASY = _score;
					break;
				default:
					break;
			}
			PreferenceManager.scoreEasy = HISCORE_EASY;
			PreferenceManager.scoreNormal = HISCORE_NORMAL;
			PreferenceManager.scoreOriginal = HISCORE_ORIGINAL;
			PreferenceManager.savePrefs(getContext());
	    	addPaintToList(PAINTLIST_GAMEOVER_TEXT, false, null);
	    	addPaintToList(PAINTLIST_POWERPILLS, false, null);
			
	    	// In demo play _state is not changed here, so this runs again on later frames until
	    	// the activity closes, and demo_hs_launched keeps the high-score screen from opening
	    	// more than once.
	    	if( _demoMode )
	    	{
	    		GameScreen.mGameBundle = null;
	    		// Demo Mode
	    		if( !demo_hs_launched )
	    		{
		    		((Activity)getContext()).finish();
		    		Intent intent = new Intent(getContext(), AttractHighScoreScreen.class);
		    		getContext().startActivity(intent);
		    		demo_hs_launched = true;
	    		}
	    	}
	    	else
	    	{
		    	// A real game steps to STATE_PAC_DEAD + 1, where drawAll keeps GAME OVER on
		    	// screen, and 2 s later reaches STATE_ASK_FOR_CONTINUE.
		    	_state++;
				addScheduledTask(new Task(TASK_INCREMENT_STATE, 2000));
	    	}
		}
	}
	
	/**
	 * Queues a full repaint at the back of the queue. While PLAYER ONE is shown, the player and
	 * the ghosts are left out. Otherwise the player is drawn outside the flash states 0x0E to
	 * 0x1B, and the ghosts are drawn unless _state is 0x0A (STATE_COFFEEBREAK_1, also the wait
	 * after STATE_INIT_LEVEL_AND_DIFFICULTY1) or the player is dying during play.
	 */
	public static final void drawAll()
	{
		for( int i = 0; i < DRAW_ENTIRE_SCREEN_COMMANDS.length; i++ )
		{
			addPaintToList(DRAW_ENTIRE_SCREEN_COMMANDS[i], false, null);
		}
		
		if( bDrawPlayerText)
			addPaintToList(PAINTLIST_PLAYER_TEXT, false, null);
		else
		{
			if (_state < STATE_CHANGE_CRAM1 || _state >= STATE_RESTORE_CRAM4)
				addPaintToList(PAINTLIST_DRAW_PAC, false, null);
			if( _state != STATE_COFFEEBREAK_1 && ( _state !=STATE_PLAYING || _pacman._state != 1))
	    		addPaintToList(PAINTLIST_DRAW_GHOSTS, false, null);
		}
		if( bDrawReadyText )
			addPaintToList(PAINTLIST_READY_TEXT, false, null);
		if( _state == STATE_PAC_DEAD + 1 )
			addPaintToList(PAINTLIST_GAMEOVER_TEXT, false, null);
	}
	
    /**
     * Centers the image horizontally on x, with its top at y.
     */
    private final void drawText(Canvas canvas, int number, int x, int y) {
    	canvas.drawBitmap(_images[number], x - (_images[number].getWidth() / 2), y, mPaint);
    }
    
    // draws the score right to left, starting with a fixed trailing zero
    private void drawScore(Canvas canvas, int x, int y, int score) {
    	// A score of 1234 at x puts '0' at x and then 4, 3, 2 and 1 at x - 8 through x - 32,
    	// showing 12340; a score of 0 shows only the '0'.
    	drawNumberImage(canvas, 0, x, y);
    	x -= NUMBER_IMAGE_CHAR_WIDTH; 
    	while (score != 0) {
    		int remainder = score % 10;
    		score = score / 10;
    		drawNumberImage(canvas, remainder, x, y);
    		x -= NUMBER_IMAGE_CHAR_WIDTH;
    	} 
	}
    
    /**
     * IMG_TEXT_NUMBERS is a strip of 8 px digit cells, with digit n at column 8n. The clip is
     * narrowed to one cell, which is cleared to black, and the strip is drawn shifted left by 8n:
     * digit 3 at x = 100 draws the strip at 76, so columns 24 to 31 show. The full-screen clip is
     * restored afterwards.
     */
    private final void drawNumberImage(Canvas canvas, int number, int x, int y) {
    	int img_height = _images[IMG_TEXT_NUMBERS].getHeight();
    	
    	int anchor_x = NUMBER_IMAGE_CHAR_WIDTH * number;
    	
    	canvas.clipRect(x, y, NUMBER_IMAGE_CHAR_WIDTH + x, img_height + y, Region.Op.REPLACE);
    	mPaint.setColor(Color.BLACK);
    	canvas.drawRect(x, y, x + NUMBER_IMAGE_CHAR_WIDTH, y + img_height, mPaint);
    	
    	canvas.drawBitmap(_images[IMG_TEXT_NUMBERS], x - anchor_x, y, mPaint);
    	
    	canvas.clipRect(0, 0, SCRN_W, SCRN_H, Region.Op.REPLACE);
	}
	
    /**
     * With front set, the command goes ahead of everything queued; otherwise it goes last. The
     * index is cast to a byte, and every PAINTLIST_ value fits in one.
     */
    public static final void addPaintToList(int index, boolean front, Object[] params) {
    	int position = front ? 0 : _paintList.size();
    	_paintList.insertElementAt((byte)index, position);
	}
	
	/**
	 * An appended task is first checked on the next update's pass, and tasks that fall due
	 * together run in the order they were added.
	 */
	public static final void addScheduledTask(Task task)
	{
		_taskList.addElement(task);
	}
	
	/**
	 * Replaces the vector instead of clearing it, which cancels every pending task, such as the
	 * fruit removal timer when the player dies.
	 */
	public static void resetTaskList()
	{
		_taskList = new Vector<Task>();
	}
	
	/**
	 * Runs one due task id. TASK_INCREMENT_STATE drives most state steps; the other ids queue
	 * paint commands and set the flags drawAll reads to know which texts are still on screen.
	 */
	private final void executeTask(int id)
	{
		switch(id)
		{
			case TASK_INCREMENT_STATE:
				_state++;
				break;
			case TASK_CLEAR_FRUIT:
				// If fruitEntry is already 0, nothing is queued.
				if (fruitEntry != 0) {
					fruitEntry = 0;
                	addPaintToList(PAINTLIST_CLEAR_FRUIT, false, null);
				}
				break;
			case TASK_CLEAR_FRUIT_POINTS:
				addPaintToList(PAINTLIST_CLEAR_FRUIT_SCORE, false, null);
				break;
			case TASK_DRAW_READY_MESSAGE:
				addPaintToList(PAINTLIST_READY_TEXT, false, null);
            	bDrawReadyText = true;
				break;
			case TASK_CLEAR_READY_MESSAGE:
				addPaintToList(PAINTLIST_CLEAR_READY_TEXT, false, null);
            	bDrawReadyText = false;
				break;
			case TASK_CLEAR_PLAYER_MESSAGE:
				addPaintToList(PAINTLIST_CLEAR_PLAYER_TEXT, false, null);
            	bDrawPlayerText = false;
				break;
			case TASK_DRAW_LIVES:
				_add1Life = false;
            	addPaintToList(PAINTLIST_LIVES, false, null);
				break;
				
			case TASK_DRAW_GAME_OBJECTS:
				addPaintToList(PAINTLIST_DRAW_PAC, false, null);
				addPaintToList(PAINTLIST_DRAW_GHOSTS, false, null);
				break;
				
			case TASK_INCREMENT_DEADGHOST_STATE:
				++ghostDeadAnimState;
				break;
				
			default:
				break;
		}
	}
	
	/**
	 * Shows a fruit when exactly 70 or 170 pills have been eaten, only while _pacman._state is 0
	 * and no fruit is out. Each fruit appears once per level, because prepareNextLevelData resets
	 * firstFruit and secondFruit. The counts are compared for equality, so this must be called
	 * while eatenPills holds that value. TASK_CLEAR_FRUIT removes the fruit 10 s later.
	 */
	public static final void checkDisplayFruit() {
		if (_pacman._state == 0 && fruitEntry == 0)
		{			
			boolean flag = false;
			if (eatenPills == 70) {
				if (!firstFruit) {
					firstFruit = true;
					flag = true;
				}
			} else if (eatenPills == 170) {
				if (!secondFruit) {
					secondFruit = true;
					flag = true;
				}
			}
			
            // Display the fruit
			if ( flag ) {								
	            // _level 3 takes row 3: a peach, fruitEntry 8 and the 500 score image.
	            int units = _level;
	            if(units>20) units=20;
				
				int[] pos = _maze.worldToScreenCoordinates(CELLPOS_FRUITPOS_X, CELLPOS_FRUITPOS_Y);
			    fruitPositionX = pos[0];
			    fruitPositionY = pos[1];
			    fruitSprite = fruitData[units][0];
			    fruitEntry = fruitData[units][1];
			    fruitScoreSprite = fruitData[units][2];
	            
	            addPaintToList(PAINTLIST_FRUIT, false, null);
	            
                addScheduledTask(new Task(TASK_CLEAR_FRUIT, 10000));
			}
		}
	}
    
    /**
     * Vibrates for VIBRATE_TIME, 500 ms, when vibration is enabled and the game is not paused. Any
     * exception, including one from a null _vibrator, is caught and ignored, and the result is
     * true in every case.
     */
    public static boolean vibrate()
    {
    	if( VIBRATION_ENABLED && _paused == false)
    	{
    		try{
    			_vibrator.vibrate(VIBRATE_TIME);
    		}catch(Exception e){
    			
    		}
    	}
    	return true;
    }

	/**
	 * The trial's clock. Each frame played counts the game's frame time off the trial's time, so
	 * time while the game is paused does not count. The seconds left show in the margin right of
	 * the maze's top. At 0 the trial game ends as after its last life, with the time-over words.
	 */
	private void drawTimer(Canvas canvas) {
		// Demo play has no countdown.
		if (_demoMode) {
			return;
		}
		// Time is taken off only in STATE_PLAYING, TIME_LAST_FRAME per call, not by the wall
		// clock.
		if (_state == STATE_PLAYING) {
			curr_tick += TIME_LAST_FRAME;
			time_left = start_time - curr_tick;
			// At 0 the state jumps to STATE_DEMO_OVER0 with time_over set, and 2 s later
			// STATE_DEMO_OVER1 opens DemoTimeOverScreen.
			if (time_left <= 0) {
				time_left = 0;
				_state = STATE_DEMO_OVER0;
				DemoTimeOverScreen.time_over = true;
				addScheduledTask(new Task(TASK_INCREMENT_STATE, 2000));
			}
		}
		// Seconds round up: 1500 ms shows 2, 1 ms shows 1, and 0 shows 0. Two digits are drawn,
		// the units at x and the tens 8 px to the left, so 30000 shows 30.
		int seconds = (int)((time_left + 999) / 1000);
		int x = XORG + MAP_WIDTH + CHRW + NUMBER_IMAGE_CHAR_WIDTH;
		drawNumberImage(canvas, seconds % 10, x, YORG);
		drawNumberImage(canvas, seconds / 10, x - NUMBER_IMAGE_CHAR_WIDTH, YORG);
	}

	/** Computes a CRC32 over a few image resources for the analytics data hash. */
	public static void sendDataHash(Context context) {
		// Eight drawable resources are fed into one CRC32 in a fixed order, so the value depends
		// on that order. Each file is read with a single read call into a buffer of available()
		// bytes. Any exception ends the hashing early and keeps the value computed so far, and the
		// last open stream is closed in finally.
		CRC32 crc = new CRC32();
		Resources res = context.getResources();
		InputStream is = null;
		try {
			crc.reset();
			is = res.openRawResource(R.drawable.whiteghost_anim);
			int size = is.available();
			if (size > 0) {
				byte[] buffer = new byte[size];
				is.read(buffer);
				crc.update(buffer);
			}
			is.close();
			is = res.openRawResource(R.drawable.inkydown_anim);
			size = is.available();
			if (size > 0) {
				byte[] buffer = new byte[size];
				is.read(buffer);
				crc.update(buffer);
			}
			is.close();
			is = res.openRawResource(R.drawable.extra_life_icon);
			size = is.available();
			if (size > 0) {
				byte[] buffer = new byte[size];
				is.read(buffer);
				crc.update(buffer);
			}
			is.close();
			is = res.openRawResource(R.drawable.ghost_score_200);
			size = is.available();
			if (size > 0) {
				byte[] buffer = new byte[size];
				is.read(buffer);
				crc.update(buffer);
			}
			is.close();
			is = res.openRawResource(R.drawable.apple);
			size = is.available();
			if (size > 0) {
				byte[] buffer = new byte[size];
				is.read(buffer);
				crc.update(buffer);
			}
			is.close();
			is = res.openRawResource(R.drawable.bell);
			size = is.available();
			if (size > 0) {
				byte[] buffer = new byte[size];
				is.read(buffer);
				crc.update(buffer);
			}
			is.close();
			is = res.openRawResource(R.drawable.blinkydown_anim);
			size = is.available();
			if (size > 0) {
				byte[] buffer = new byte[size];
				is.read(buffer);
				crc.update(buffer);
			}
			is.close();
			is = res.openRawResource(R.drawable.blinkyleft_anim);
			size = is.available();
			if (size > 0) {
				byte[] buffer = new byte[size];
				is.read(buffer);
				crc.update(buffer);
			}
		} catch (Exception e) {
		} finally {
			try {
				if (is != null)
					is.close();
			} catch (Exception e) {
			}
		}
		// The value is stored as a decimal string under the key data_hash and written to the log.
		flurry_device_data_hash = new HashMap<String, String>();
		Long value = crc.getValue();
		String res_name = res.getString(R.string.res_name);
		flurry_device_data_hash.put("data_hash", value.toString());
		if (res_name.equalsIgnoreCase("values-320x240") || !res_name.equalsIgnoreCase("values")) {
		}
		Log.i("GameScreenView", "CRC VAlue for data hash:" + value.toString());
	}
	
	/**
	 * Render thread that loops drawFrame until requestExitAndWait sets mDone. It uses the view's
	 * static game state without locks; only the key collectors are shared under a lock.
	 */
	class GLThread extends Thread {
		private boolean mSizeChanged = true;
		private int frame_count = 0;
		private int average_frame_time = 0;
		private int frame_rate = 0;
		private int average_frame_rate = 0;
		private long total_frame_time = 0;
		private long last_frame_time = 0;
		private long frame_time = 0;
		private int mTick = 0;
    	/**
    	 * Volatile so the loop sees the exit request made on the UI thread.
    	 */
    	private volatile boolean mDone = false;
    	private int mWidth = 0;
    	private int mHeight = 0;
    	private Rect mFullRect = new Rect(0, 0, getWidth(), getHeight()),
    				 mEmptyRect = new Rect(0, 0, 0, 0);

    	@Override
    	public void run() {
            while (!mDone) {
            	drawFrame();
            }
    	}

    	private void drawFrame() {
    		if (!_paused && !APP_PAUSED && mHolder != null) 
    		{
    			// The focus request is posted, as only the UI thread may touch the view.
    			post(new Runnable() {
    				public void run() {
    					setFocusable(true);
    					setFocusableInTouchMode(true);
    					requestFocus();
    				}
    			});
    			
	    		this.frame_count++;
	    		this.frame_time = System.currentTimeMillis() - this.last_frame_time;
	    		
	    		// wait until at least 33 ms have passed since the last frame
	    		while ( this.frame_time < 33 ) {
	    			this.frame_time = System.currentTimeMillis() - this.last_frame_time;
	    		}

	    		// frame_rate is the rate implied by this frame's gap: 40 ms gives 25. Gaps of 1 s
	    		// or more, such as the first frame, measured from a last_frame_time of 0, are left
	    		// out of the running average.
	    		this.frame_rate = (int) (1000 / this.frame_time);
	    		
	    		if (this.frame_time < 1000) {
		    		this.total_frame_time += this.frame_time;
		    		this.average_frame_time = (int) (this.total_frame_time / this.frame_count);
		    		this.average_frame_rate = 1000 / this.average_frame_time;
	    		}
	    		
    			// Taken before update and paint, so the next 33 ms gap includes this frame's work.
    			this.last_frame_time = System.currentTimeMillis();
	
	    		// Get an edit canvas from the Holder
	    		try {
		    		// A null canvas, such as before the surface is ready, skips the frame.
		    		Canvas canvas_hold = mHolder.lockCanvas();
		    		if (canvas_hold != null) {
			    		// The pause flag is checked again because the UI thread can change it
			    		// after the test above; in that case the canvas is posted unchanged.
			    		if (_paused) {
			    			mHolder.unlockCanvasAndPost(canvas_hold);
			    		} else {
				    		Canvas canvas = GameScreenView.backCanvas;
				    	
				    		// Keys pressed since the last frame become this frame's triggers.
				    		// Presses are added to the held set before releases are removed, and
				    		// both collectors are emptied, under the lock the key and sensor
				    		// events take.
				    		synchronized (GameScreenView.this) {
				    			// A d-pad left pressed and released within one frame gives
				    			// KEY_TRIG_FLAG = KFLAG_LEFT and leaves KFLAG_LEFT out of
				    			// KEY_PRESS_FLAG. A key held across frames stays in KEY_PRESS_FLAG
				    			// until its release is latched.
				    			KEY_TRIG_FLAG = keystate_xor;
				    			KEY_PRESS_FLAG |= keystate_xor;
				    			KEY_PRESS_FLAG &= ~keyclear_xor;
				    			keystate_xor = 0;
				    			keyclear_xor = 0;
				    		}
							
				    		// Draw/update the full canvas off-screen
				    		update();							
				    		
				    		// The clip is reset before paint so that clipping left by the previous
				    		// frame's HUD drawing does not limit the commands.
				    		canvas.clipRect(0, 0, getWidth(), getHeight(), Region.Op.REPLACE);
				    		paint(canvas);
				    		
				    		// The HUD sits at the screen's bottom at its intrinsic height, but it
				    		// never starts above the maze bottom plus the life icon's height plus
				    		// 5 px.
				    		int hud_y = (SCRN_H - imgHud.getIntrinsicHeight());
							
							if (hud_y < YORG + MAP_HEIGHT + _images[IMG_EXTRA_LIFE_ICON].getHeight() + 5) {
								hud_y = YORG + MAP_HEIGHT + _images[IMG_EXTRA_LIFE_ICON].getHeight() + 5;
							}
							
							canvas.clipRect(0,hud_y,SCRN_W,SCRN_H, Region.Op.REPLACE);
							imgHud.setBounds(0, hud_y, SCRN_W, SCRN_H);
							imgHud.draw(canvas);
							
							// draw joystick
							Drawable joystick = imgJoystickReg;
							
							if( nJoystickState == JOYSTICK_UP )
							{
								joystick = imgJoystickUp;
							}
							if( nJoystickState == JOYSTICK_DOWN )
							{
								joystick = imgJoystickDown;
							}
							if( nJoystickState == JOYSTICK_LEFT )
							{
								joystick = imgJoystickLeft;
							}
							if( nJoystickState == JOYSTICK_RIGHT )
							{
								joystick = imgJoystickRight;
							}							
							// The joystick image is centered horizontally and stretched from the
							// HUD's top to the screen's bottom.
							joystick.setBounds((SCRN_W - joystick.getIntrinsicWidth()) / 2, hud_y, (SCRN_W + joystick.getIntrinsicWidth()) / 2, SCRN_H);
							joystick.draw(canvas);
							
							// The sound and vibration icons follow the saved preferences, drawn 5
							// px above the bottom in the left and right corners.
							if( PreferenceManager.isSoundOn )
							{
								imgSoundIcon.setBounds(0, (SCRN_H - imgSoundIcon.getIntrinsicHeight()) -5, imgSoundIcon.getIntrinsicWidth(), SCRN_H-5);
								imgSoundIcon.draw(canvas);
							}
							if( PreferenceManager.isVibrateOn )
							{
								imgVibrationIcon.setBounds(SCRN_W - imgVibrationIcon.getIntrinsicWidth(),(SCRN_H - imgVibrationIcon.getIntrinsicHeight()) - 5,SCRN_W,SCRN_H-5);
								imgVibrationIcon.draw(canvas);
							}
	
				    		this.mTick++;
				    		++mAnimCounter;
				    		
						    canvas.drawBitmap(backBuffer, 0, 0, mPaint);
							// The finished back buffer is copied onto the surface's canvas and
							// posted, and it keeps its pixels for the next frame's paint commands.
							canvas_hold.drawBitmap(backBuffer, 0, 0, mPaint);
				    		mHolder.unlockCanvasAndPost(canvas_hold);
				        }
		    		}
	    		} catch (Exception e) {
	    		} 
    		}
    	}
    	
    	/**
    	 * Called from surfaceChanged on the UI thread; it records the new size and sets
    	 * mSizeChanged under this thread object's own lock.
    	 */
    	public void onWindowResize(int w, int h) {
            synchronized(this) {
                this.mWidth = w;
                this.mHeight = h;
                this.mSizeChanged = true;
            }
    	}
    	
    	/**
    	 * Sets mDone and joins, so the caller blocks until the frame in progress finishes; an
    	 * interrupt ends the wait early and is ignored.
    	 */
    	public void requestExitAndWait() {
            this.mDone = true;
            try {
				join();
			} catch (InterruptedException e) {
			}
    	}
    }
}
