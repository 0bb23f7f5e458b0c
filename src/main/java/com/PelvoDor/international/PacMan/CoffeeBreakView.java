/*
 * Plays a scripted cut-scene on a SurfaceView, picking one of three table-driven breaks from the
 * launching Intent. A GLThread is started in surfaceCreated and loops drawFrame. Each drawFrame
 * locks the canvas, calls update to advance a fixed time step, calls paint to draw, and sleeps so
 * a frame lasts at least 33 ms. Each break is a list of scenes: initSceneData copies a scene's
 * rows from _animationTable and _imageData into the shared _animationData slots, and updateScene
 * moves those slots and steps to the next scene when the scene's time runs out. When the last
 * scene ends, update finishes the Activity, or, if GameScreenView.is_game_complete is set, goes on
 * to the following break.
 */
package com.PelvoDor.international.PacMan;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * The render thread's life is tied to the surface through the SurfaceHolder.Callback methods: it
 * starts in surfaceCreated and is joined in surfaceDestroyed.
 */
public class CoffeeBreakView extends SurfaceView implements SurfaceHolder.Callback {
	public static final int ADJUST_FRUIT_SIZE = 0;

	// /*************************************************************************/
	//
	// Member Variables
	//
	// /*************************************************************************/

	private GLThread mGLThread;
	// /***********
	// Public Member Variables
	// ************/

	public static Activity mActivity;

	public Bitmap backBuffer;

	public Canvas backCanvas;

	public String mText = "";

	// /***********
	// Private Member Variables
	// ************/
	private boolean mHasSurface;
	/**
	 * The render thread reads this on every frame; if it is null, drawFrame returns without
	 * drawing.
	 */
	SurfaceHolder mHolder;

	private int mTick = 0;

	// /*************************************************************************/
	//
	// Constants
	//
	// /*************************************************************************/

	public static final boolean FRONT = true;
	public static final boolean BACK = false;

	// Game specific

	public static final int CHRW = GameData.CHRW;

	public static final int SCRN_W = GameData.SCRN_W;

	public static final int SCRN_H = GameData.SCRN_H;

	public static final int MAP_CELLS_X = 28;

	public static final int MAP_CELLS_Y = 31;

	public static Paint mPaint;

	public static final int TUNNEL_SIZE = 2 * CHRW;

	/**
	 * Worked example, if CHRW were 8: TUNNEL_SIZE is 16 and CHRW / 3 - 1 is 1, so ANIM_SIZE is 15.
	 * CB_ANIM_SIZE below is then (3 * 15) / 2 = 22. The fruit row in drawRound is spaced by this
	 * size.
	 */
	public static final int ANIM_SIZE = TUNNEL_SIZE - (CHRW / 3 - 1);

	public static final int MAP_WIDTH = CHRW * MAP_CELLS_X;

	public static final int MAP_HEIGHT = CHRW * MAP_CELLS_Y;

	// Demo specific
	public static final int ADJUST_LIVES_X = 0;

	public static final int ADJUST_SCORE_Y = 0;

	public static final int ADJUST_LIVES_BOX = 0;

	public static final int ADJUST_FRUIT_X = 0;

	public static final int ADJUST_HIGH_SCORE_Y = ADJUST_SCORE_Y;

	public static final int ADJUST_SCORE_DISP_X = 0;

	public static final int ADJUST_SCORE_DISP_Y = 0;

	public static final int ADJUST_LIVES_DISP_X = 0;

	public static final int ADJUST_LIVES_DISP_Y = 0;

	public static final int ADJUST_SCREEN_POSITION = 0;

	/**
	 * Left edge that centres the maze horizontally: half of the screen width left over after
	 * MAP_WIDTH. The shift by one is integer halving.
	 */
	public static final int XORG = ((SCRN_W - MAP_WIDTH) >> 1);

	public static final int YORG = 15;

	public static final int WORLD_TUNNEL_SIZE = 16;

	public static final int WORLD_ANIM_SIZE = 16;

	public static final int NUMBER_IMAGE_CHAR_WIDTH = 8;

	public static final int SPEED_ORIG = 100;

	public static final int SPEED_NORM = 85;

	public static final int SPEED_EASY = 75;

	// Sound specific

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

	// Image specific

	public static final int IMG_APPLE = 0;

	public static final int IMG_CHERRY = 2;

	public static final int IMG_FRUITSCORE_100 = 3;

	public static final int IMG_FRUITSCORE_1000 = 4;

	public static final int IMG_FRUITSCORE_2000 = 5;

	public static final int IMG_FRUITSCORE_300 = 6;

	public static final int IMG_FRUITSCORE_3000 = 7;

	public static final int IMG_FRUITSCORE_5000 = 10;

	public static final int IMG_FRUITSCORE_500 = 8;

	public static final int IMG_FRUITSCORE_700 = 9;

	public static final int IMG_GALEXIAN = 11;

	public static final int IMG_GRAPES = 12;

	public static final int IMG_KEY = 13;

	public static final int IMG_PEACH = 14;

	public static final int IMG_STRAWBERRY = 15;

	public static final int IMG_BELL = 1;

	 public static final int STATE_DEFAULT = 0;

	 public static final int STATE_GAMELOBBY_INIT = 1;

	 public static final int STATE_GAMELOBBY_WAIT = 2;

	 public static final int STATE_GAMELOBBY_CHECK = 3;

	 public static final int STATE_INITIALIZE = 4;

	 public static final int STATE_DISTRIBUTED_BY = 5;

	 public static final int STATE_CHOOSE_SOUND = 6;

	 public static final int STATE_GOTO_TITLE = 7;

	 public static final int STATE_SHOW_TITLE = 8;

	 public static final int STATE_DEMO = 9;
	
	/**
	 * The constructor maps the Intent extra values 10, 11 and 12 to BREAK_1, BREAK_2 and BREAK_3.
	 * Any other value falls to BREAK_3.
	 */
	public static final int STATE_COFFEEBREAK_1 = 10;

	public static final int STATE_COFFEEBREAK_2 = 11;

	public static final int STATE_COFFEEBREAK_3 = 12;

	public static final int STATE_RESUME_GAME = 13;

	public static final int ADJUST_GAME_START_WAIT = 1500;

	public static final int ADJUST_GAME_START_WAIT2 = 2000;

	/**
	 * Per-frame speed factor used for every break except BREAK_1, which uses ADJUST_CBSPEED1. See
	 * updatePositions for the resulting step.
	 */
	private static final int ADJUST_CBSPEED = 60;

	private static final int ADJUST_CBSPEED1 = 70;

	/**
	 * Spacing unit for the off-screen start positions and travel distances in the scene tables.
	 */
	private static final int CB_ANIM_SIZE = (3 * ANIM_SIZE) / 2;

	private static final int CB_GIANT_PAC_SIZE_W = GameData.CB_GIANT_PAC_SIZE_W;

	private static final int CB_GIANT_PAC_SIZE_H = GameData.CB_GIANT_PAC_SIZE_H;

	private static final int CB_PACMAN_SIZE_W = GameData.CB_PACMAN_SIZE_W;

	private static final int CB_PACMAN_SIZE_H = GameData.CB_PACMAN_SIZE_H;

	private static final int CB_BLINKY_NUDE_SIZE_W = GameData.CB_BLINKY_NUDE_SIZE_W;

	private static final int CB_BLINKY_NUDE_SIZE_H = GameData.CB_BLINKY_NUDE_SIZE_H;

	private static final int CB_BLINKY_STITCHED_SIZE_W = GameData.CB_BLINKY_STITCHED_SIZE_W;

	private static final int CB_BLINKY_STITCHED_SIZE_H = GameData.CB_BLINKY_STITCHED_SIZE_H;

	private static final int CB_BLINKY_SNAG_SIZE_W = GameData.CB_BLINKY_SNAG_SIZE_W;

	private static final int CB_BLINKY_SNAG_SIZE_H = GameData.CB_BLINKY_SNAG_SIZE_H;

	/**
	 * Slot indices into the four-entry _animationData array. Column 0 of each scene row names one
	 * of these, so at most four objects are live at once.
	 */
	private static final int CF_DATA_PAC = 0;

	private static final int CF_DATA_GIANT_PAC = 1;

	private static final int CF_DATA_BLINKY = 2;

	private static final int CF_DATA_SNAGBAR = 3;

	/**
	 * Indices into images and also into the rows of _imageData. initSceneData looks up
	 * _imageData[image] directly, so row i of that table must describe image i.
	 */
	private static final int CF_IMG_BLUEGHOST = 0;

	private static final int CF_IMG_GIANT_PACMAN = 1;

	private static final int CF_IMG_BLINKY_SNAGGED_0 = 2;

	private static final int CF_IMG_BLINKY_SNAGGED_1 = 3;

	private static final int CF_IMG_BLINKY_SNAGGED_2 = 4;

	private static final int CF_IMG_BLINKY_SNAGGED_3 = 5;

	private static final int CF_IMG_BLINKY_SNAGGED_4 = 6;

	private static final int CF_IMG_BLINKY_SNAGGED_5 = 7;

	private static final int CF_IMG_BLINKY_SNAGGED_6 = 8;

	private static final int CF_IMG_BLINKY_SNAGGED_7 = 9;

	private static final int CF_IMG_BLINKY_SNAGGED_8 = 10;

	private static final int CF_IMG_BLINKY_SNAGGED_9 = 11;

	private static final int CF_IMG_BLINKY_NUDE = 12;

	private static final int CF_IMG_BLINKY_STITCHED = 13;

	private static final int CF_IMG_BLINKY = 14;

	private static final int CF_IMG_PACMAN = 15;

	private static final int CF_IMG_SNAGBAR = 16;

	/**
	 * Animation time needed to advance _animationFrame by one. updatePositions carries the
	 * remainder over to the next frame.
	 */
	private static final int CF_ANIMATION_THRESHOLD = 960;

	private static final int CF_ANIM_MULT = 1;

	/**
	 * Copied by initSceneData into each slot's _anchorX/_anchorY. Every row of _imageData uses the
	 * right and bottom anchors.
	 */
	private static final int ANIM_ANCHOR_LEFT = 0;

	private static final int ANIM_ANCHOR_HCENTER = 1;

	private static final int ANIM_ANCHOR_RIGHT = 2;

	private static final int ANIM_ANCHOR_TOP = 0;

	private static final int ANIM_ANCHOR_VCENTER = 1;

	private static final int ANIM_ANCHOR_BOTTOM = 2;

	/**
	 * The snag bar sits two character widths right of the screen centre. The break-2 tables stop
	 * Pac there and pin the snagged ghost frames to this x.
	 */
	private static final int SNAGBAR_X = SCRN_W / 2 + CHRW * 2;

	/**
	 * Common baseline for every moving sprite in all three breaks: four character widths below the
	 * screen centre.
	 */
	private static final int PAC_Y = SCRN_H / 2 + CHRW * 4;

	/**
	 * Integer.MIN_VALUE, used in scene rows as a sentinel for "leave this field as the previous
	 * scene left it". No real coordinate or threshold takes this value.
	 */
	private static final int CF_MIN_VALUE = 0x80000000;

	/**
	 * Stored into the byte _scene when the last scene ends. paint then draws nothing, and update
	 * ends or chains the break.
	 */
	private static int SCENE_FINISHED = -1;

	private static int SCENE_0 = 0;

	private static int SCENE_1 = 1;

	private static int SCENE_2 = 2;

	private static int SCENE_3 = 3;

	private static int SCENE_4 = 4;

	private static int SCENE_5 = 5;

	private static int SCENE_6 = 6;

	private static int SCENE_7 = 7;

	private static int SCENE_8 = 8;

	private static int SCENE_9 = 9;

	private static int SCENE_10 = 10;

	private static int SCENE_11 = 11;

	private static int SCENE_12 = 12;

	private static int SCENE_13 = 13;

	private static int SCENE_14 = 14;

	private static int SCENE_15 = 15;

	private static int SCENE_16 = 16;

	private static int SCENE_17 = 17;

	private static int SCENE_18 = 18;

	private static int SCENE_19 = 19;

	private static int SCENE_20 = 20;

	private static int SCENE_21 = 21;

	private static int SCENE_22 = 22;

	private static int SCENE_23 = 23;

	private static int SCENE_24 = 24;

	private static int SCENE_25 = 25;

	private static int SCENE_26 = 26;

	private static int SCENE_27 = 27;

	private static int SCENE_28 = 28;

	private static int SCENE_29 = 29;

	private static int SCENE_30 = 30;

	/**
	 * Indices into _animationTable and values of _coffeebreak. update increments _coffeebreak to
	 * move to the next break.
	 */
	private static final int BREAK_1 = 0;

	private static final int BREAK_2 = 1;

	private static final int BREAK_3 = 2;

	/**
	 * One row per round, capped at index 20 by drawRound. drawRound reads only column 0, the image
	 * index into _images.
	 */
	public static final int[][] fruitData = new int[][] {
			{ IMG_CHERRY, 6, IMG_FRUITSCORE_100 },
			{ IMG_STRAWBERRY, 7, IMG_FRUITSCORE_300 },
			{ IMG_PEACH, 8, IMG_FRUITSCORE_500 },
			{ IMG_PEACH, 8, IMG_FRUITSCORE_500 },
			{ IMG_APPLE, 9, IMG_FRUITSCORE_700 },
			{ IMG_APPLE, 9, IMG_FRUITSCORE_700 },
			{ IMG_GRAPES, 10, IMG_FRUITSCORE_1000 },
			{ IMG_GRAPES, 10, IMG_FRUITSCORE_1000 },
			{ IMG_GALEXIAN, 11, IMG_FRUITSCORE_2000 },
			{ IMG_GALEXIAN, 11, IMG_FRUITSCORE_2000 },
			{ IMG_BELL, 12, IMG_FRUITSCORE_3000 },
			{ IMG_BELL, 12, IMG_FRUITSCORE_3000 },
			{ IMG_KEY, 13, IMG_FRUITSCORE_5000 },
			{ IMG_KEY, 13, IMG_FRUITSCORE_5000 },
			{ IMG_KEY, 13, IMG_FRUITSCORE_5000 },
			{ IMG_KEY, 13, IMG_FRUITSCORE_5000 },
			{ IMG_KEY, 13, IMG_FRUITSCORE_5000 },
			{ IMG_KEY, 13, IMG_FRUITSCORE_5000 },
			{ IMG_KEY, 13, IMG_FRUITSCORE_5000 },
			{ IMG_KEY, 13, IMG_FRUITSCORE_5000 },
			{ IMG_KEY, 13, IMG_FRUITSCORE_5000 } };

	/**
	 * Fixed frame time fed into updatePositions. Animation speed therefore follows the number of
	 * frames drawn, not the measured frameTime.
	 */
	public static long TIME_LAST_FRAME = 45;

	public static boolean SOUND_ENABLED = false;

	/**
	 * Index of the current scene in _animationTable[_coffeebreak], or SCENE_FINISHED (-1) once the
	 * break is over.
	 */
	private byte _scene;

	private byte _coffeebreak = 0;

	/**
	 * Time accumulated in the current scene. updateScene subtracts the scene length on each scene
	 * change, so the overshoot carries into the next scene.
	 */
	private int _sceneTimer = 0;

	/**
	 * Remainder below CF_ANIMATION_THRESHOLD left after the last frame step.
	 */
	private int _animationTimer = 0;

	/**
	 * Ever-increasing sprite frame counter passed to AnimationData.draw. The scene logic here
	 * never wraps it.
	 */
	private int _animationFrame = 0;

	private boolean _suspended = false;

	private boolean _victoryMode = false;

	private boolean _musicStarted = false;

	/**
	 * Cut-scene sprite strips indexed by the CF_IMG_* constants. Entry 16 is built by makeSnagbar,
	 * not loaded from a resource.
	 */
	private Bitmap[] images = null;

	private boolean _firstDraw = true;

	public static boolean APP_PAUSED = false;

	public boolean _paused;

	/**
	 * Fruit and score bitmaps indexed by the IMG_* constants (0 to 15), read by drawRound through
	 * fruitData.
	 */
	private Bitmap[] _images = null;

	/**
	 * Four slots indexed by CF_DATA_*. A slot survives a scene change only if its row set the
	 * persistence flag.
	 */
	private AnimationData[] _animationData;

	/**
	 * Zero-based round taken from PreferenceManager.level. drawRound draws the last seven rounds
	 * up to it.
	 */
	private int _level;

	private long _coffeebreakTime;

	private boolean is_game_complete;

	// /*************************************************************************/
	//
	// Methods
	//
	// /*************************************************************************/

	public CoffeeBreakView(Context context, AttributeSet attrs) {
		super(context, attrs);

		setFocusable(true);
		setFocusableInTouchMode(true);
		requestFocus();

		/***********
		 * Initialize Variables
		 ************/
		mHolder = getHolder();
		mHolder.addCallback(this);
		mHolder.setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
		mHolder.setFormat(PixelFormat.RGBA_8888);

		// The cast requires the context to be an Activity. It sits outside the try, so any other
		// context makes construction throw.
		mActivity = (Activity) context;

		Resources res = context.getResources();

		mPaint = new Paint();

		// A missing Intent or extra leaves 0, which takes the default branch below and plays
		// BREAK_3.
		int coffeebreak = 0;
		if (((Activity) context).getIntent() != null)
			coffeebreak = ((Activity) context).getIntent().getIntExtra("coffeebreak_coffeebreak", 0);

		// Any failure while loading resources or building scene data is swallowed. The fields set
		// after the failing step stay at their defaults.
		try {
			switch (coffeebreak) {
			case STATE_COFFEEBREAK_1:
				_coffeebreak = BREAK_1;
				break;
				
			case STATE_COFFEEBREAK_2:
				_coffeebreak = BREAK_2;
				break;
				
			case STATE_COFFEEBREAK_3:
				_coffeebreak = BREAK_3;
				break;
			default:
				_coffeebreak = BREAK_3;
				break;
			}

			_animationData = new AnimationData[4];
			// Seventeen entries, one per CF_IMG_* index 0 to 16.
			images = new Bitmap[17];

			images[CF_IMG_BLUEGHOST] = BitmapFactory.decodeResource(res,
					R.drawable.cb1_blueghost_anim);

			images[CF_IMG_GIANT_PACMAN] = BitmapFactory.decodeResource(res,
					R.drawable.cb1_giantpac_anim);

			images[CF_IMG_BLINKY_SNAGGED_0] = BitmapFactory.decodeResource(res,
					R.drawable.cb2_blinky_snag_0);

			images[CF_IMG_BLINKY_SNAGGED_0 + 1] = BitmapFactory
					.decodeResource(res, R.drawable.cb2_blinky_snag_1);

			images[CF_IMG_BLINKY_SNAGGED_0 + 2] = BitmapFactory
					.decodeResource(res, R.drawable.cb2_blinky_snag_2);

			images[CF_IMG_BLINKY_SNAGGED_0 + 3] = BitmapFactory
					.decodeResource(res, R.drawable.cb2_blinky_snag_3);

			images[CF_IMG_BLINKY_SNAGGED_0 + 4] = BitmapFactory
					.decodeResource(res, R.drawable.cb2_blinky_snag_4);

			images[CF_IMG_BLINKY_SNAGGED_0 + 5] = BitmapFactory
					.decodeResource(res, R.drawable.cb2_blinky_snag_5);

			images[CF_IMG_BLINKY_SNAGGED_0 + 6] = BitmapFactory
					.decodeResource(res, R.drawable.cb2_blinky_snag_6);

			images[CF_IMG_BLINKY_SNAGGED_0 + 7] = BitmapFactory
					.decodeResource(res, R.drawable.cb2_blinky_snag_7);

			images[CF_IMG_BLINKY_SNAGGED_0 + 8] = BitmapFactory
					.decodeResource(res, R.drawable.cb2_blinky_snag_8);

			images[CF_IMG_BLINKY_SNAGGED_0 + 9] = BitmapFactory
					.decodeResource(res, R.drawable.cb2_blinky_snag_9);

			images[CF_IMG_BLINKY_NUDE] = BitmapFactory.decodeResource(res,
					R.drawable.cb3_blinkynude_anim);

			images[CF_IMG_BLINKY_STITCHED] = BitmapFactory.decodeResource(res,
					R.drawable.cb3_blinkystich_anim);

			images[CF_IMG_BLINKY] = BitmapFactory.decodeResource(res,
					R.drawable.cb_blinky_anim);

			images[CF_IMG_PACMAN] = BitmapFactory.decodeResource(res,
					R.drawable.cb_pacleft_anim);

			// makeSnagbar reads _imageData. That field's initialiser has already run, because
			// instance initialisers run before the constructor body after super().
			images[CF_IMG_SNAGBAR] = makeSnagbar();

			// Sixteen entries cover IMG_* indices 0 to 15.
			_images = new Bitmap[16];

			_images[IMG_APPLE] = BitmapFactory.decodeResource(res, R.drawable.apple);

			_images[IMG_BELL] = BitmapFactory.decodeResource(res, R.drawable.bell);

			_images[IMG_CHERRY] = BitmapFactory.decodeResource(res, R.drawable.cherry);

			_images[IMG_FRUITSCORE_100] = BitmapFactory.decodeResource(res,
					R.drawable.fruit_score_100);

			_images[IMG_FRUITSCORE_1000] = BitmapFactory.decodeResource(res,
					R.drawable.fruit_score_1000);

			_images[IMG_FRUITSCORE_2000] = BitmapFactory.decodeResource(res,
					R.drawable.fruit_score_2000);

			_images[IMG_FRUITSCORE_300] = BitmapFactory.decodeResource(res,
					R.drawable.fruit_score_300);

			_images[IMG_FRUITSCORE_3000] = BitmapFactory.decodeResource(res,
					R.drawable.fruit_score_3000);

			_images[IMG_FRUITSCORE_500] = BitmapFactory.decodeResource(res,
					R.drawable.fruit_score_500);

			_images[IMG_FRUITSCORE_700] = BitmapFactory.decodeResource(res,
					R.drawable.fruit_score_700);

			_images[IMG_FRUITSCORE_5000] = BitmapFactory.decodeResource(res,
					R.drawable.fruit_score_5000);

			_images[IMG_GALEXIAN] = BitmapFactory.decodeResource(res, R.drawable.galexian);

			_images[IMG_GRAPES] = BitmapFactory.decodeResource(res, R.drawable.grapes);

			_images[IMG_KEY] = BitmapFactory.decodeResource(res, R.drawable.key);

			_images[IMG_PEACH] = BitmapFactory.decodeResource(res, R.drawable.peach);

			_images[IMG_STRAWBERRY] = BitmapFactory
					.decodeResource(res, R.drawable.strawberry);

			SOUND_ENABLED = PreferenceManager.isSoundOn;

			_level = PreferenceManager.level - 1;

			// Sum of every scene length of the chosen break. For BREAK_1 that is 56000 + 8000 +
			// 89600 + 8000 = 161600.
			_coffeebreakTime = getBreakTime(_coffeebreak);

			// Loads the first scene into _animationData so that the first update and paint have
			// objects to move and draw.
			initSceneData(_coffeebreak, SCENE_0);

		} catch (Exception e) {
			// Skip
		}
	}
	
	
    /**
     * A new thread is created on each surface creation, because a thread that has finished running
     * cannot be restarted.
     */
    public void surfaceCreated(SurfaceHolder holder) {
        mGLThread = new GLThread();
        mGLThread.start();       
    }

    /**
     * Joins the render thread before the surface goes away, so no frame is drawn into a released
     * surface. This call runs on the UI thread.
     */
    public void surfaceDestroyed(SurfaceHolder holder) {

        if (mGLThread != null) {
            mGLThread.requestExitAndWait();
            mGLThread = null;
        }
    }

    /**
     * Assumes surfaceCreated has already run and set mGLThread, which is the usual callback order.
     */
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {

        mGLThread.onWindowResize(w, h);
    }

    /**
     * Render loop thread. It runs drawFrame until mDone is set by requestExitAndWait.
     */
    class GLThread extends Thread {
    	
    	private boolean mSizeChanged = true;
        private int frameRate = 0;
		private long lastFrameTime = 0;
		private int lastFrameCount = 0;
		private int frameCount;
		private long frameStartTime = 0;
		private int mTick = 0;
		
        @Override
        public void run() {
            // mDone is volatile, so a write from the UI thread ends the loop at the next check.
            while (!mDone) {           
                drawFrame();
            }
        }

        /**
         * Each frame runs in this order: lock the canvas, update, paint, unlock and post. The
         * thread then sleeps until at least 33 ms have passed since the frame began.
         */
        private void drawFrame() {
        	
        	// get out of here if the activity is finishing
    		if(mActivity.isFinishing() || mHolder == null){
    			return;
    		}
        	
    		// Focus is requested again on each frame so the view keeps input while it is shown;
    		// the request is posted, as only the UI thread may touch the view.
    		post(new Runnable() {
    			public void run() {
    				setFocusable(true);
    				setFocusableInTouchMode(true);
    				requestFocus();
    			}
    		});
    		
        	// Taken before locking, so the time spent waiting for a canvas counts toward the 33 ms
        	// frame budget.
        	frameStartTime = System.currentTimeMillis();

            Canvas canvas = null;
    		
    		// Any exception during update or paint is swallowed. The canvas is then not posted and
    		// the loop goes on to the next frame.
    		try {
    			// lock the pacman surface to allow drawing
    			canvas = mHolder.lockCanvas();
    			
    			// make sure we could get a canvas
    			if(canvas != null) {
    			
    				// update the game state
					update();
					
					// Resets the clip to the whole view before paint, which narrows it again to
					// SCRN_W by SCRN_H.
					canvas.clipRect(0, 0, getWidth(), getHeight(),
							Region.Op.REPLACE);    
    				
        			paint(canvas);
        			
        			mTick++;
        			mAnimCounter++;
        			
    				canvas.clipRect(0, 0, getWidth(), getHeight(),
							Region.Op.REPLACE);
    				
					// make sure the buffer is flipped to the screen
					mHolder.unlockCanvasAndPost(canvas);
    			}
    			
    		} catch (Exception e) {
    			
    		}
    		
            // Counts every call, including frames where no canvas was obtained.
            frameCount++;

    		// calculate the frame rate 
    		if((System.currentTimeMillis() - lastFrameTime) > 1000) {
    			// Frames counted in the window just closed. Because the window must exceed 1000
    			// ms, this is roughly frames per second.
    			frameRate = frameCount - lastFrameCount;
    			lastFrameCount = frameCount;
    			lastFrameTime = System.currentTimeMillis();
    		}
    		
    		long frameTime = System.currentTimeMillis() - frameStartTime;

    		// wait a minimum amount of time
    		if( frameTime < 33 ) {
	    		try {
	    			Thread.sleep(33 - frameTime );
	    		} catch (Exception e) {
	    			
	    		}
    		}
		 }

	        private int mWidth = 0;
	        private int mHeight = 0;
	        private Rect mFullRect = new Rect(0,0,CoffeeBreakView.this.getWidth(),CoffeeBreakView.this.getHeight());
	        private Rect mEmptyRect = new Rect(0,0,0,0);

	    /**
	     * Synchronised so the width, height and changed flag are written together while another
	     * thread may read them.
	     */
	    public void onWindowResize(int w, int h) {
	        synchronized(this) {
	            mWidth = w;
	            mHeight = h;
	            mSizeChanged = true;
	        }
	    }

	    /**
	     * Blocks the caller until run returns.
	     */
	    public void requestExitAndWait() {
	        // don't call this from GLThread thread or it is a guaranteed
	        // deadlock!
	        mDone = true;
	        try {
	            join();
	        } catch (InterruptedException ex) {
	        }
	    }

	    private volatile boolean mDone = false;
	}
    
    /**
     * Incremented once per drawn frame by the render thread.
     */
    private int mAnimCounter = 0;

    
    /**
     * Clears the screen to black, draws the fruit row, then draws each object of the current scene
     * in table row order, so later rows appear on top.
     */
    public void paint(Canvas c) {
		
    	if (_scene == SCENE_FINISHED) {
			return;
		}

		mPaint.setColor(Color.BLACK);
		
		if (_firstDraw) {
			c.clipRect(0, 0, SCRN_W, SCRN_H, Region.Op.REPLACE);
			c.drawRect(0, 0, SCRN_W, SCRN_H, mPaint);
			_firstDraw = false;
		} else {
			c.clipRect(0, 0, SCRN_W, SCRN_H, Region.Op.REPLACE);
			c.drawRect(0, 0, SCRN_W, MAP_HEIGHT + YORG + ADJUST_SCORE_Y + 2, mPaint);
			c.drawRect(0, MAP_HEIGHT + YORG + ADJUST_SCORE_Y + 2, SCRN_W, SCRN_H,
					mPaint);
		}

		// Drawn before the sprites, so sprites passing over the fruit row cover it.
		drawRound(c);

		// Row 0 holds only the scene length, so objects start at row 1. A scene with a single row
		// draws no sprites.
		for (int i = 1; i < _animationTable[_coffeebreak][_scene].length; i++) {
			_animationData[_animationTable[_coffeebreak][_scene][i][0]].draw(c,
					_animationFrame);
		}
    	
    }
    
	/**
	 * Called once per frame before paint. When _suspended is set it returns at once, freezing time
	 * while paint keeps drawing the same positions.
	 */
	public void update() {
		
		if(_suspended) {
			return;
		}

		// The break music starts once, on the first frame of scene 0. _musicStarted is cleared
		// again when the next break is chained.
		if ((_scene == SCENE_0) && !_musicStarted) {
			_musicStarted = true;

			try{
				SoundManager.stopAllFX();
				SoundManager.loadFGFX(mActivity, R.raw.paccb);
				SoundManager.startFGFX();
			
			 
			} catch (Exception e) {
				// Ignore
			}
		}

		if (_scene == SCENE_FINISHED) {
			SoundManager.stopAllFX();

			// A set completion flag chains the breaks in order until BREAK_3 ends. Without it, the
			// Activity finishes after the one break it was started for.
			if (GameScreenView.is_game_complete) {
				
				_musicStarted = false;
				
				if (_coffeebreak == BREAK_3) {
					((Activity) getContext()).finish();
					GameScreenView.is_game_complete = false;
				} else {
					// Restarts at scene 0 of the next break. The break length is recomputed and
					// the first scene is loaded before the next frame moves anything.
					_scene = (byte) SCENE_0;
					_coffeebreak++;
					_coffeebreakTime = getBreakTime(_coffeebreak);

					try {
						initSceneData(_coffeebreak, _scene);

					} catch (Exception e) {
						// Skip
					}
				}
			} else {			
				((Activity) getContext()).finish();
			}

		} else {
			updatePositions();
		}
	}

	/**
	 * Converts the fixed frame time into animation time units. For BREAK_1: 70 * 1 * 45 * 16 =
	 * 50400, / 100 = 504 per frame. Other breaks use 60, giving 432. The sprite frame advances
	 * each time 960 units build up: at 504, the second frame reaches 1008, steps one frame and
	 * keeps 48.
	 */
	private final void updatePositions() {
		int updateTime;

		if (_coffeebreak == BREAK_1) {
			updateTime = (int) (ADJUST_CBSPEED1 * CF_ANIM_MULT
					* TIME_LAST_FRAME * 16) / 100;

		} else {
			updateTime = (int) (ADJUST_CBSPEED * CF_ANIM_MULT
					* TIME_LAST_FRAME * 16) / 100;
		}

		_sceneTimer += updateTime;
		_animationTimer += updateTime;
		// Integer division keeps any whole number of steps, so a large updateTime could advance
		// more than one frame at once.
		_animationFrame += _animationTimer / CF_ANIMATION_THRESHOLD;
		_animationTimer = _animationTimer
				- (_animationTimer / CF_ANIMATION_THRESHOLD)
				* CF_ANIMATION_THRESHOLD;
		updateScene(updateTime);
	}

	/**
	 * Moves every object in the current scene, then checks whether the scene's time is used up.
	 * When it is, the scene advances and the next scene's rows are loaded.
	 */
	private final void updateScene(int updateTime) {
		for (int i = 1; i < _animationTable[_coffeebreak][_scene].length; i++) {
			byte animObject = (byte) _animationTable[_coffeebreak][_scene][i][0];
			_animationData[animObject]._elapsedTimeX = _animationData[animObject]._elapsedTimeX
					+ updateTime;
			_animationData[animObject]._elapsedTimeY = _animationData[animObject]._elapsedTimeY
					+ updateTime;
			_animationData[animObject]._x = (short) (_animationData[animObject]._x + getNumberPixelsMovedX(animObject));
			_animationData[animObject]._y = (short) (_animationData[animObject]._y + getNumberPixelsMovedY(animObject));
		}

		// The test is strictly greater, so a scene ends on the first frame that passes its length.
		// The excess carries into the next scene.
		if (_sceneTimer > getSceneTime(_coffeebreak, _scene)) {
			_sceneTimer = _sceneTimer - getSceneTime(_coffeebreak, _scene);

			// Per-object sub-pixel time is cleared so the next scene's speeds start fresh, even
			// for persistent objects.
			for (int i = 1; i < _animationTable[_coffeebreak][_scene].length; i++) {
				int animObject = _animationTable[_coffeebreak][_scene][i][0];
				_animationData[animObject]._elapsedTimeX = 0;
				_animationData[animObject]._elapsedTimeY = 0;
			}

			_scene++;

			// Running past the last scene marks the break finished. paint then stops drawing, and
			// update stops or chains on its next call.
			if (_scene >= _animationTable[_coffeebreak].length) {
				_scene = (byte) SCENE_FINISHED;
			} else {
				initSceneData(_coffeebreak, _scene);
			}
		}
	}

	/**
	 * The threshold is animation time per pixel, and its sign gives the direction. Elapsed time is
	 * turned into whole pixels and the remainder is kept. Example: threshold -100 with 504 elapsed
	 * gives 5 pixels, returned as -5, leaving 4. A zero threshold moves nothing and leaves the
	 * elapsed time to build up until the scene changes.
	 */
	private final short getNumberPixelsMovedX(byte animation) {
		short pixelsMoved;

		if (_animationData[animation]._thresholdX == 0) {
			pixelsMoved = 0;

		} else {
			int threshold = Math.abs(_animationData[animation]._thresholdX);
			int numPixels = _animationData[animation]._elapsedTimeX / threshold;

			if (_animationData[animation]._thresholdX < 0) {
				numPixels = -numPixels;
			}

			// Keeping the remainder means slow movers still advance on average at the table's
			// rate, instead of losing time every frame.
			_animationData[animation]._elapsedTimeX = _animationData[animation]._elapsedTimeX
					% threshold;
			pixelsMoved = (short) numPixels;
		}

		return pixelsMoved;
	}

	/**
	 * Same rule as getNumberPixelsMovedX, applied to the vertical threshold and elapsed time.
	 */
	private final short getNumberPixelsMovedY(byte animation) {
		short pixelsMoved;

		if (_animationData[animation]._thresholdY == 0) {
			pixelsMoved = 0;

		} else {
			int threshold = Math.abs(_animationData[animation]._thresholdY);
			int numPixels = _animationData[animation]._elapsedTimeY / threshold;

			if (_animationData[animation]._thresholdY < 0) {
				numPixels = -numPixels;
			}

			_animationData[animation]._elapsedTimeY = _animationData[animation]._elapsedTimeY
					% threshold;
			pixelsMoved = (short) numPixels;
		}

		return pixelsMoved;
	}

	/**
	 * First drops every non-persistent slot. Then, for each row of the scene, it creates or reuses
	 * the slot named in column 0, attaches the image from column 1 and its size and anchors from
	 * _imageData, and applies columns 2 to 6. Exceptions are swallowed, so a bad row leaves the
	 * remaining rows of that scene unapplied.
	 */
	private final void initSceneData(byte coffeebreak, int scene) {
		try {
			// Slots marked persistent by the previous scene keep their position and thresholds.
			// This lets CF_MIN_VALUE rows continue an object's motion.
			for (int i = 0; i < _animationData.length; i++) {
				if (_animationData[i] != null && !_animationData[i]._persistant) {
					_animationData[i] = null;
				}
			}

			for (int i = 1; i < _animationTable[coffeebreak][scene].length; i++) {
				int animObject = _animationTable[coffeebreak][scene][i][0];

				if (_animationData[animObject] == null) {
					_animationData[animObject] = new AnimationData();
				}

				int image = _animationTable[coffeebreak][scene][i][1];
				_animationData[animObject]._image = images[image];
				_animationData[animObject]._frameWidth = (short) _imageData[image][1];
				_animationData[animObject]._frameHeight = (short) _imageData[image][2];
				// Frames are laid side by side in one strip. Example: a strip 64 pixels wide with
				// 16-pixel frames holds 4 frames.
				_animationData[animObject]._numFrames = (short) (_animationData[animObject]._image
						.getWidth() / _animationData[animObject]._frameWidth);
				_animationData[animObject]._anchorX = _imageData[image][3];
				_animationData[animObject]._anchorY = _imageData[image][4];

				// CF_MIN_VALUE keeps the value from the previous scene
				if (_animationTable[coffeebreak][scene][i][2] != CF_MIN_VALUE) {
					_animationData[animObject]._x = (short) _animationTable[coffeebreak][scene][i][2];
				}

				if (_animationTable[coffeebreak][scene][i][3] != CF_MIN_VALUE) {
					_animationData[animObject]._y = (short) _animationTable[coffeebreak][scene][i][3];
				}

				// Columns 4 and 5 are time units per pixel of travel, as used by
				// getNumberPixelsMovedX and getNumberPixelsMovedY. Zero holds the object still on
				// that axis.
				if (_animationTable[coffeebreak][scene][i][4] != CF_MIN_VALUE) {
					_animationData[animObject]._thresholdX = (short) _animationTable[coffeebreak][scene][i][4];
				}

				if (_animationTable[coffeebreak][scene][i][5] != CF_MIN_VALUE) {
					_animationData[animObject]._thresholdY = (short) _animationTable[coffeebreak][scene][i][5];
				}

				// Column 6: any non-zero value keeps the slot alive into the next scene; zero
				// discards it at the next scene change.
				if (_animationTable[coffeebreak][scene][i][6] == 0) {
					_animationData[animObject]._persistant = false;

				} else {
					_animationData[animObject]._persistant = true;
				}
			}
		} catch (Exception e) {
			// ignore
		}
	}

	//
	// /*#####################*/
	// /*#### PRIVATE DATA ##*/
	// /*#####################*/
	//
	private final int[][][] _cb1AnimationTable = {
	// Scene 0
			{ { 56000 },

			{ CF_DATA_PAC, CF_IMG_PACMAN,
					SCRN_W + CB_ANIM_SIZE, PAC_Y,
					-56000 / (SCRN_W + CB_ANIM_SIZE * 4), 0, 0 },

			{ CF_DATA_BLINKY, CF_IMG_BLINKY, SCRN_W + CB_ANIM_SIZE * 3, PAC_Y,
					-56000 / (SCRN_W + CB_ANIM_SIZE * 5), 0, 0 } },

			// Scene 1
			{ { 8000 } },

			// Scene 2
			{ { 89600 },

			{ CF_DATA_GIANT_PAC, CF_IMG_GIANT_PACMAN, -(CB_ANIM_SIZE * 11), PAC_Y,
					89600 / (SCRN_W + CB_ANIM_SIZE * 14), 0, 0 },

			{ CF_DATA_BLINKY, CF_IMG_BLUEGHOST, 0, PAC_Y,
					89600 / (SCRN_W + CB_ANIM_SIZE * 3), 0, 0 } },

			// Scene 3
			{ { 8000 } } };

	/**
	 * Break 2: Pac passes the snag bar while the ghost follows. Then ten still scenes step the
	 * snagged ghost through strips 0 to 9. The bar and Pac rows are persistent, so their
	 * CF_MIN_VALUE rows keep the scene-0 position. From scene 8 on Pac has no row and is no longer
	 * drawn.
	 */
	private final int[][][] _cb2AnimationTable = {
	// Scene 0
	{ { 52800 },

	{ CF_DATA_SNAGBAR, CF_IMG_SNAGBAR, SNAGBAR_X - 2, PAC_Y - 2, 0, 0, 1 },

	{ CF_DATA_PAC, CF_IMG_PACMAN, SCRN_W + CB_ANIM_SIZE, PAC_Y,
			-52800 / (SCRN_W + CB_ANIM_SIZE * 6 - SNAGBAR_X), 0, 1 },

	{ CF_DATA_BLINKY, CF_IMG_BLINKY, SCRN_W + CB_ANIM_SIZE * 6, PAC_Y,
			-52800 / (SCRN_W + CB_ANIM_SIZE * 6 - SNAGBAR_X), 0, 0 } },

	// Snagged scenes
	// Scene 1
	{ { 1600 },

	{ CF_DATA_SNAGBAR, CF_IMG_SNAGBAR, CF_MIN_VALUE, CF_MIN_VALUE,
			CF_MIN_VALUE, CF_MIN_VALUE, 1 },

	{ CF_DATA_PAC, CF_IMG_PACMAN, CF_MIN_VALUE, CF_MIN_VALUE,
			CF_MIN_VALUE, CF_MIN_VALUE, 1 },

	{ CF_DATA_BLINKY, CF_IMG_BLINKY_SNAGGED_0, SNAGBAR_X, PAC_Y, 0, 0, 0 } },

	// Scene 2
	{ { 1600 },

	{ CF_DATA_SNAGBAR, CF_IMG_SNAGBAR, CF_MIN_VALUE, CF_MIN_VALUE,
			CF_MIN_VALUE, CF_MIN_VALUE, 1 },

	{ CF_DATA_PAC, CF_IMG_PACMAN, CF_MIN_VALUE, CF_MIN_VALUE,
			CF_MIN_VALUE, CF_MIN_VALUE, 1 },

	{ CF_DATA_BLINKY, CF_IMG_BLINKY_SNAGGED_0 + 1, SNAGBAR_X, PAC_Y, 0,
			0, 0 } },

	// Scene 3
	{ { 1600 },

	{ CF_DATA_SNAGBAR, CF_IMG_SNAGBAR, CF_MIN_VALUE, CF_MIN_VALUE,
			CF_MIN_VALUE, CF_MIN_VALUE, 1 },

	{ CF_DATA_PAC, CF_IMG_PACMAN, CF_MIN_VALUE, CF_MIN_VALUE,
			CF_MIN_VALUE, CF_MIN_VALUE, 1 },

	{ CF_DATA_BLINKY, CF_IMG_BLINKY_SNAGGED_0 + 2, SNAGBAR_X, PAC_Y, 0,
			0, 0 } },

	// Scene 4
	{ { 1600 },

	{ CF_DATA_SNAGBAR, CF_IMG_SNAGBAR, CF_MIN_VALUE, CF_MIN_VALUE,
			CF_MIN_VALUE, CF_MIN_VALUE, 1 },

	{ CF_DATA_PAC, CF_IMG_PACMAN, CF_MIN_VALUE, CF_MIN_VALUE,
			CF_MIN_VALUE, CF_MIN_VALUE, 1 },

	{ CF_DATA_BLINKY, CF_IMG_BLINKY_SNAGGED_0 + 3, SNAGBAR_X, PAC_Y, 0,
			0, 0 } },

	// Scene 5
	{ { 1600 },

	{ CF_DATA_SNAGBAR, CF_IMG_SNAGBAR, CF_MIN_VALUE, CF_MIN_VALUE,
			CF_MIN_VALUE, CF_MIN_VALUE, 1 },

	{ CF_DATA_PAC, CF_IMG_PACMAN, CF_MIN_VALUE, CF_MIN_VALUE,
			CF_MIN_VALUE, CF_MIN_VALUE, 1 },

	{ CF_DATA_BLINKY, CF_IMG_BLINKY_SNAGGED_0 + 4, SNAGBAR_X, PAC_Y, 0,
			0, 0 } },

	// Scene 6
	{ { 1600 },

	{ CF_DATA_SNAGBAR, CF_IMG_SNAGBAR, CF_MIN_VALUE, CF_MIN_VALUE,
			CF_MIN_VALUE, CF_MIN_VALUE, 1 },

	{ CF_DATA_PAC, CF_IMG_PACMAN, CF_MIN_VALUE, CF_MIN_VALUE,
			CF_MIN_VALUE, CF_MIN_VALUE, 1 },

	{ CF_DATA_BLINKY, CF_IMG_BLINKY_SNAGGED_0 + 5, SNAGBAR_X, PAC_Y, 0,
			0, 0 } },

	// Scene 7
	{ { 4800 },

	{ CF_DATA_SNAGBAR, CF_IMG_SNAGBAR, CF_MIN_VALUE, CF_MIN_VALUE,
			CF_MIN_VALUE, CF_MIN_VALUE, 1 },

	{ CF_DATA_PAC, CF_IMG_PACMAN, CF_MIN_VALUE, CF_MIN_VALUE,
			CF_MIN_VALUE, CF_MIN_VALUE, 1 },

	{ CF_DATA_BLINKY, CF_IMG_BLINKY_SNAGGED_0 + 6, SNAGBAR_X, PAC_Y, 0,
			0, 0 } },

	// Scene 8
	{ { 28800 },

	{ CF_DATA_SNAGBAR, CF_IMG_SNAGBAR, CF_MIN_VALUE, CF_MIN_VALUE,
			CF_MIN_VALUE, CF_MIN_VALUE, 1 },

	{ CF_DATA_BLINKY, CF_IMG_BLINKY_SNAGGED_0 + 7, SNAGBAR_X, PAC_Y, 0,
			0, 0 } },

	// Scene 9
	{ { 20800 },

	{ CF_DATA_SNAGBAR, CF_IMG_SNAGBAR, CF_MIN_VALUE, CF_MIN_VALUE,
			CF_MIN_VALUE, CF_MIN_VALUE, 1 },

	{ CF_DATA_BLINKY, CF_IMG_BLINKY_SNAGGED_0 + 8, SNAGBAR_X, PAC_Y, 0,
			0, 0 } },

	// Scene 10
	{ { 22400 },
			{ CF_DATA_SNAGBAR, CF_IMG_SNAGBAR, CF_MIN_VALUE, CF_MIN_VALUE,
					CF_MIN_VALUE, CF_MIN_VALUE, 1 },
			{ CF_DATA_BLINKY, CF_IMG_BLINKY_SNAGGED_0 + 9, SNAGBAR_X, PAC_Y, 0,
					0, 0 } } };

	/**
	 * Break 3: Pac and the stitched ghost cross leftwards at the same speed, then a pause, then
	 * the bare ghost runs right from x 0. Its threshold is built on 49600 rather than the scene's
	 * 57600, so it covers SCRN_W + CB_ANIM_SIZE before the scene ends and keeps moving.
	 */
	private final int[][][] _cb3AnimationTable = {
	// Scene 0
			{ { 62400 },

			{ CF_DATA_PAC, CF_IMG_PACMAN, SCRN_W + CB_ANIM_SIZE, PAC_Y,
					-62400 / (SCRN_W + CB_ANIM_SIZE * 4), 0, 0 },

			{ CF_DATA_BLINKY, CF_IMG_BLINKY_STITCHED,
					SCRN_W + CB_ANIM_SIZE * 4, PAC_Y,
					-62400 / (SCRN_W + CB_ANIM_SIZE * 4), 0, 0 } },

			// Scene 1
			{ { 16000 } },

			// Scene 2
			{ { 57600 },

			{ CF_DATA_BLINKY, CF_IMG_BLINKY_NUDE, 0, PAC_Y,
					49600 / (SCRN_W + CB_ANIM_SIZE), 0, 0 } }
	};

	/**
	 * Indexed by BREAK_*, then by scene. Each scene's row 0 holds its length. Every later row is
	 * {slot, image, x, y, thresholdX, thresholdY, persist}. Speeds are written as sceneLength /
	 * distance, so the object covers that distance over the scene. Break 1's first scene sends Pac
	 * left across SCRN_W + 4 * CB_ANIM_SIZE, and its third brings the giant Pac right after the
	 * blue ghost, with one-row pauses between. Integer division rounds the threshold down, making
	 * motion slightly faster.
	 */
	private final int[][][][] _animationTable = { _cb1AnimationTable,
			_cb2AnimationTable, _cb3AnimationTable };

	/**
	 * Row i must describe image i, because initSceneData indexes by image number. Column 0 is not
	 * read. The snag bar row has width 1, so its strip holds exactly one frame.
	 */
	private final int[][] _imageData = {
	// ID Width Height AnchorX AnchorY
			{ CF_IMG_BLUEGHOST, CB_PACMAN_SIZE_W, CB_PACMAN_SIZE_W,
					ANIM_ANCHOR_RIGHT, ANIM_ANCHOR_BOTTOM },

			{ CF_IMG_GIANT_PACMAN, CB_GIANT_PAC_SIZE_W, CB_GIANT_PAC_SIZE_H,
					ANIM_ANCHOR_RIGHT, ANIM_ANCHOR_BOTTOM },

			{ CF_IMG_BLINKY_SNAGGED_0, CB_BLINKY_SNAG_SIZE_W,
					CB_BLINKY_SNAG_SIZE_H, ANIM_ANCHOR_RIGHT, ANIM_ANCHOR_BOTTOM },

			{ CF_IMG_BLINKY_SNAGGED_0 + 1, CB_BLINKY_SNAG_SIZE_W,
					CB_BLINKY_SNAG_SIZE_H, ANIM_ANCHOR_RIGHT, ANIM_ANCHOR_BOTTOM },

			{ CF_IMG_BLINKY_SNAGGED_0 + 2, CB_BLINKY_SNAG_SIZE_W,
					CB_BLINKY_SNAG_SIZE_H, ANIM_ANCHOR_RIGHT, ANIM_ANCHOR_BOTTOM },

			{ CF_IMG_BLINKY_SNAGGED_0 + 3, CB_BLINKY_SNAG_SIZE_W,
					CB_BLINKY_SNAG_SIZE_H, ANIM_ANCHOR_RIGHT, ANIM_ANCHOR_BOTTOM },

			{ CF_IMG_BLINKY_SNAGGED_0 + 4, CB_BLINKY_SNAG_SIZE_W,
					CB_BLINKY_SNAG_SIZE_H, ANIM_ANCHOR_RIGHT, ANIM_ANCHOR_BOTTOM },

			{ CF_IMG_BLINKY_SNAGGED_0 + 5, CB_BLINKY_SNAG_SIZE_W,
					CB_BLINKY_SNAG_SIZE_H, ANIM_ANCHOR_RIGHT, ANIM_ANCHOR_BOTTOM },

			{ CF_IMG_BLINKY_SNAGGED_0 + 6, CB_BLINKY_SNAG_SIZE_W,
					CB_BLINKY_SNAG_SIZE_H, ANIM_ANCHOR_RIGHT, ANIM_ANCHOR_BOTTOM },

			{ CF_IMG_BLINKY_SNAGGED_0 + 7, CB_BLINKY_SNAG_SIZE_W,
					CB_BLINKY_SNAG_SIZE_H, ANIM_ANCHOR_RIGHT, ANIM_ANCHOR_BOTTOM },

			{ CF_IMG_BLINKY_SNAGGED_0 + 8, CB_BLINKY_SNAG_SIZE_W,
					CB_BLINKY_SNAG_SIZE_H, ANIM_ANCHOR_RIGHT, ANIM_ANCHOR_BOTTOM },

			{ CF_IMG_BLINKY_SNAGGED_0 + 9, CB_BLINKY_SNAG_SIZE_W,
					CB_BLINKY_SNAG_SIZE_H, ANIM_ANCHOR_RIGHT, ANIM_ANCHOR_BOTTOM },

			{ CF_IMG_BLINKY_NUDE, CB_BLINKY_NUDE_SIZE_W,
					CB_BLINKY_NUDE_SIZE_H, ANIM_ANCHOR_RIGHT, ANIM_ANCHOR_BOTTOM },

			{ CF_IMG_BLINKY_STITCHED, CB_BLINKY_STITCHED_SIZE_W,
					CB_BLINKY_STITCHED_SIZE_H, ANIM_ANCHOR_RIGHT,
					ANIM_ANCHOR_BOTTOM },

			{ CF_IMG_BLINKY, CB_PACMAN_SIZE_W, CB_PACMAN_SIZE_W,
					ANIM_ANCHOR_RIGHT, ANIM_ANCHOR_BOTTOM },

			{ CF_IMG_PACMAN, CB_PACMAN_SIZE_W, CB_PACMAN_SIZE_H,
					ANIM_ANCHOR_RIGHT, ANIM_ANCHOR_BOTTOM },

			{ CF_IMG_SNAGBAR, 1, CHRW / 2 * (1), ANIM_ANCHOR_RIGHT,
					ANIM_ANCHOR_BOTTOM },

	};

	/**
	 * Adds up row 0 of every scene of the break. An out-of-range break index throws.
	 */
	private final long getBreakTime(byte coffeebreak) {
		long breakTime = 0;

		for (int i = 0; i < _animationTable[coffeebreak].length; i++) {
			breakTime += getSceneTime(coffeebreak, i);
		}

		return breakTime;
	}

	private final int getSceneTime(byte coffeebreak, int scene) {
		return _animationTable[coffeebreak][scene][0][0];
	}

	/**
	 * Unless _victoryMode is set, it clears a box seven fruit wide below the maze and draws one
	 * fruit per round from _level - 6 to _level. The oldest round goes furthest right.
	 */
	private final void drawRound(Canvas canvas) {
		int x;
		int y;

		if (!_victoryMode) {
			x = XORG + MAP_WIDTH / 2 + ANIM_SIZE + ADJUST_FRUIT_X;
			y = MAP_HEIGHT + YORG + 2;

			mPaint.setColor(Color.BLACK);
			canvas.clipRect(0, 0, SCRN_W, SCRN_H, Region.Op.REPLACE);
			canvas.drawRect(x, y, x + ANIM_SIZE * 7 + ADJUST_FRUIT_X, y + ANIM_SIZE, mPaint);

			// The window starts at most six rounds back. Example: _level 9 draws rounds 3 to 9,
			// seven fruits. _level -1 draws none, since p starts at 0.
			int p = _level - 6;
			if (p < 0) {
				p = 0;
			}

			int counter = 0;
			// x moves to the right end of the box, clamped to the maze's right margin. Fruits are
			// then placed leftwards from there.
			x += 7 * (ANIM_SIZE + ADJUST_FRUIT_X);
			if (x >= (SCRN_W - XORG)) {
				x = (SCRN_W - XORG);
			}

			while (p <= _level) {
				int mround = p;

				// Rounds past 20 reuse the last fruitData row.
				if (mround > 20) {
					mround = 20;
				}

				Bitmap fruit = _images[fruitData[mround][0]];

				// counter is pre-incremented, so the first fruit sits one full ANIM_SIZE left of x
				// and none overlaps the right margin.
				canvas.drawBitmap(fruit, (x - (++counter) * (ANIM_SIZE + ADJUST_FRUIT_X)), y, mPaint);
				p++;

			}
		}
	}

	/**
	 * Builds the snag bar as a solid white bitmap sized from its _imageData row. No drawable
	 * resource is used.
	 */
	private final Bitmap makeSnagbar() {
		int width = _imageData[CF_IMG_SNAGBAR][1];
		int height = _imageData[CF_IMG_SNAGBAR][2];

		// The height is raised to at least 4 pixels so the bar stays visible even when CHRW / 2 is
		// smaller.
		if (height < 4) {
			height = 4;
		}

		Bitmap snagBar = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(snagBar);

		Paint pnt = new Paint();
		pnt.setColor(Color.WHITE);

		canvas.drawRect(0f, 0f, snagBar.getWidth(),
				snagBar.getHeight(), pnt);

		return snagBar;
	}

}
