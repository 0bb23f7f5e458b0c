package com.PelvoDor.international.PacMan;

/**
 * Screen and timing constants shared by the game and coffee-break views, and the flags the start
 * sets for the whole program.
 */
public final class GameData {
	/** Size of one maze cell in pixels. */
	public static final int CHRW = 8;
	/**
	 * Screen width and height in pixels, portrait.
	 */
	public static final int SCRN_W = 320;
	public static final int SCRN_H = 480;

	/** Added to the time counted for each game frame. */
	public static final int ADJUST_TIME_FRAME = 0;
	/** Milliseconds the game screen sleeps on each touch event. */
	public static final int ADJUST_SLEEP_TIME = 10;

	/** Frame sizes of the coffee-break sprite strips. */
	public static final int CB_GIANT_PAC_SIZE_W = 32;
	/**
	 * Giant Pac-Man frames are twice the 16-pixel size of the other strips.
	 */
	public static final int CB_GIANT_PAC_SIZE_H = 32;
	public static final int CB_PACMAN_SIZE_W = 16;
	public static final int CB_PACMAN_SIZE_H = 16;
	public static final int CB_BLINKY_NUDE_SIZE_W = 16;
	public static final int CB_BLINKY_NUDE_SIZE_H = 16;
	public static final int CB_BLINKY_STITCHED_SIZE_W = 16;
	public static final int CB_BLINKY_STITCHED_SIZE_H = 16;
	public static final int CB_BLINKY_SNAG_SIZE_W = 16;
	public static final int CB_BLINKY_SNAG_SIZE_H = 16;

	/** Set by the main menu from the device's sensors. */
	public static boolean accelerometer_supported = false;
	/** The trial: a game over ends on the trial's screen instead of offering a continue. */
	public static boolean demo_mode = true;
}
