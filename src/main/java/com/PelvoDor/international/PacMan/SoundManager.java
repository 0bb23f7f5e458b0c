package com.PelvoDor.international.PacMan;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * This class manages the loading, unloading and playing of the sounds in the game.
 */
public final class SoundManager {
	// Sound states constants.
	public static final int STATE_NULL		= 0;
	public static final int STATE_LOADED	= 1;
	public static final int STATE_PLAYING	= 2;
	public static final int STATE_PAUSED	= 3;
	public static final int STATE_STOPPED	= 4;
	
	public static int idToArrayIndex(int pSoundId) {
		// Converts a raw resource id into an array index by subtracting a fixed base. This depends
		// on the generated R.raw ids coming right after that base; if the ids shift, isInBounds
		// rejects them.
		return pSoundId - 2131034112;
	}
	
	public static boolean isInBounds(int index) {
		// Valid indexes run from 0 to NUM_SOUNDS - 1, that is 0 to 17.
		return ((index >= 0) && (index < NUM_SOUNDS));
	}
    
	
	private static final int NUM_SOUNDS = 18;
	public static final boolean	bLoadAllSoundsInMemory = false;
    
	private static MediaPlayer backgroundChannel;
	private static int	backgroundChannelState;	//the state of background audio.
	private static int	backgroundChannelId;	//the id of the current loaded audio in memory.
	private static MediaPlayer foregroundChannel;
	private static int	foregroundChannelState;	//the state of foreground audio.
	private static int	foregroundChannelId;	//the id of the current loaded audio in memory.
	
	/**
	 * Room for one player per sound index.
	 */
	private static MediaPlayer[] sounds = new MediaPlayer[NUM_SOUNDS];
	
	static {
		// Ids start at 0 here, but every stop method sets -1, so code checking for "nothing
		// loaded" has to accept both.
		backgroundChannelState =
		foregroundChannelState = STATE_NULL;
		
		backgroundChannelId =
		foregroundChannelId = 0;
	}
	

	/**
	 * Stops any previous background music and loads the new one into memory
	 * as looping audio if sound is enabled.
	 * @param context The calling activity.
	 * @param id The R.raw file id for the music asset.
	 */
	public static void loadBGFX(Context context, int id) {
		//prepare to kill a previous instance
		stopBGFX();
		
		// When sound is off nothing is loaded and the channel stays null, so startBGFX and
		// pauseBGFX do nothing.
		if (PreferenceManager.isSoundOn) {
			backgroundChannel = MediaPlayer.create(context, id);
			// Background music always loops until stopBGFX is called.
			backgroundChannel.setLooping(true);
			backgroundChannelState = STATE_LOADED;
			backgroundChannelId = id;
		}
	}
	
	/**
	 * Starts the currently loaded background audio.
	 */
	public static void startBGFX() {
		if (backgroundChannel != null) {
			// Checking isPlaying first keeps start() from being called again on a player that is
			// already running.
			if (!backgroundChannel.isPlaying())
				backgroundChannel.start();
			backgroundChannelState = STATE_PLAYING;
		}
	}
	
	/**
	 * Pauses the currently loaded background audio.
	 */
	public static void pauseBGFX() {
		if (backgroundChannel != null) {
			backgroundChannel.pause();
			backgroundChannelState = STATE_PAUSED;
		}
	}
	
	/**
	 * Stops the currently loaded background audio and unloads sound from
	 * memory.
	 */
	public static void stopBGFX() {
		if (backgroundChannel != null) {
			backgroundChannel.stop();
			// The player is released after stopping, so it has to be created again before it can
			// be used.
			backgroundChannel.release();
			backgroundChannelState = STATE_STOPPED;
			backgroundChannelId = -1;
		}
		
		//ensure this is reset
		backgroundChannel = null;
		// STATE_STOPPED is overwritten straight away, so callers only ever see STATE_NULL after a
		// stop.
		backgroundChannelState = STATE_NULL;
		backgroundChannelId = -1;
	}
	
	/**
	 * Checks to see if the background music is currently playing.
	 * @return Whether the background audio is playing
	 */
	public static boolean isPlayingBGFX() {
		return backgroundChannel != null ? backgroundChannel.isPlaying() : false;
	}
	
	/**
	 * Returns the current state of the background audio.
	 * @return An integer representing the state.
	 */
	public static int getStateBGFX() {
		return backgroundChannelState;
	}
	
	/**
	 * Returns the id of the currently loaded audio in memory.
	 * @return The R.raw id of the loaded audio or -1
	 */
	public static int getIdBGFX() {
		return backgroundChannelId;
	}
	
	/**
	 * Loads a sound into memory and does not start the audio.
	 * @param context The resource registry
	 * @param id the audio id
	 */
	public static void loadFGFX(Context context, int id) {
		//prepare to kill a previous instance
		stopFGFX();
		
		if (PreferenceManager.isSoundOn) {
			foregroundChannel = MediaPlayer.create(context, id);
			// Only the dot-eating sound loops; every other foreground sound plays once.
			if (id == R.raw.paceatdot)
				foregroundChannel.setLooping(true);
			foregroundChannelState = STATE_LOADED;
			foregroundChannelId = id;
		}
	}
	
	/**
	 * Starts the current foreground audio.
	 */
	public static void startFGFX() {
		if (foregroundChannel != null) {
			if (!foregroundChannel.isPlaying())
				foregroundChannel.start();
			foregroundChannelState = STATE_PLAYING;
		}
		
	}
	
	/**
	 * Pauses the current foreground audio.
	 */
	public static void pauseFGFX() {
		if (foregroundChannel != null){
			foregroundChannel.pause();
			foregroundChannelState = STATE_PAUSED;
		}
			
	}
	
	/**
	 * Stops the current foreground audio;
	 */
	public static void stopFGFX() {
		if (foregroundChannel != null) {
			foregroundChannel.stop();
			foregroundChannel.release();
			foregroundChannelState = STATE_STOPPED;
			foregroundChannelId = -1;
		}
		// One foreground sound at a time: loadFGFX calls this first, which ends any sound still
		// playing.
		foregroundChannel = null;
		foregroundChannelState = STATE_NULL;
		foregroundChannelId = -1;
	}
	
	/**
	 * Checks to see if foreground audio is playing.
	 * @return A boolean flag stating the state
	 */
	public static boolean isPlayingFGFX() {
		return foregroundChannel !=null ? foregroundChannel.isPlaying() : false;
	}
	
	/**
	 * Checks to see the state of foreground audio
	 * @return An integer representing the state.
	 */
	public static int getStateFGFX() {
		return foregroundChannelState;
	}
	
	/**
	 * Returns the id of the currently loaded foreground audio in memory.
	 * @return The R.raw id of the loaded audio or -1
	 */
	public static int getIdFGFX() {
		return foregroundChannelId;
	}
	
	/**
	 * Stops both background and foreground audio.
	 */
	public static void stopAllFX() {
		stopBGFX();
		stopFGFX();
	}
}
