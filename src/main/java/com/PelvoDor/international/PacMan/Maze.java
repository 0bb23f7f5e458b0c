/*
 * Runs the maze side of an Android maze-chase game. It holds the level tables, the 1024-cell VRAM
 * tile grid, the maze and pill bitmaps and the per-frame update, and it saves and restores all of
 * these through a Bundle. Almost all game state lives in static fields of GameScreenView, shared
 * with the player and ghost objects that init creates and points back at this maze. Each run call
 * updates timers and lets every character do its per-frame work, then performs as many fixed
 * movement steps as the accumulated frame time pays for, then queues animation, paint and sound
 * work. The VRAM is column-major with 32 cells per column, and level building, pill placement and
 * pill saving each walk one half and mirror every cell into the opposite column. initGameState
 * zeroes the per-level values that setDifficultySettings fills, and initPills reads the maze
 * configuration and colour that setDifficultySettings sets.
 */
package com.PelvoDor.international.PacMan;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Region;
import android.os.Bundle;

import java.util.Random;

/**
 * Instances keep only the Activity, a few drawing flags and the last built maze configuration and
 * colour. Everything else they read or write is static in GameScreenView, so two Maze objects
 * would share one game state.
 */
public class Maze
{
	/**
	 * Set from the constructor's Context, which must be an Activity or the cast fails. run,
	 * updateScore and GhostInitKillSubstate pass it to SoundManager whenever they load a sound.
	 */
	public Activity mActivity;
	
	/**
	 * Reload value for the power-pill flash countdown. run subtracts TIME_LAST_FRAME from the
	 * countdown each frame and restores this value after each toggle, and init(int) uses it as the
	 * starting countdown.
	 */
	public static final int _blinkTime	= 750;	//superpill flash time

	/** Time offset that will be used to simulate real Time Service handler **/
	public final int TIME_LAST_FRAME = 30 + GameData.ADJUST_TIME_FRAME;

	/** Contiene la cantidad de puntos necesarios para conseguir una vida adicional **/
	public final static int bonusLife = 1000;

	/** Posición (X,Y) en unidades de pixel del portón de entrada a la caja de los fantasmas **/
	public final static int nestPositionX = 128;
	/**
	 * With nestPositionX this is the world point that drawGate maps through
	 * worldToScreenCoordinates, so that initPills and initPills(Bundle) draw the nest gate image
	 * in the off-screen maze.
	 */
	public final static int nestPositionY = 109;

	/** Imagen que se dibuja en el interior del laberinto **/
	public static final int IMG_MAP = 0;
	public static final int IMG_MAP_FLASHING = 1;

	/** Map Position where the first pill will be drawn, due to the maps white margins **/
	public final int MAZE_OFFSET_PILL_X = 0;
	/**
	 * Both pill offsets are added to every pill's pixel position when initPills and
	 * initPills(Bundle) draw the pellets.
	 */
	public final int MAZE_OFFSET_PILL_Y = 0;

	/** En unidades pixel, indica la diferencia para centrar la imagen del fantasma sobre
	 * el portón de entrada al nest. Debería ser cero a menos que haya alguna diferencia
	 * en el tamaño de las imágenes del fantasma y del portón del nest.
	 */
	public final int ADJUST_NEST_GATE_Y = 2;

	public final int REDUCE_GHOST_PANIC_TIME = 10;

	public final int REDUCE_GHOST_REVERSE_TIME = 20;

	/*	Lista de Direcciones para realizar los movimientos	*/
	public static final int MAZE_RIGHT = 0;
	/**
	 * Direction codes 0 to 3 index MOVEMENT_OFFSETS. Opposite directions differ only in bit 1, so
	 * calcPath and calcRandomPath get the reverse of a direction d as d ^ 2, pairing 0 with 2 and
	 * 1 with 3.
	 */
	public static final int MAZE_DOWN = 1;
	public static final int MAZE_LEFT = 2;
	public static final int MAZE_UP = 3;

	/**
	 * Each row is the {x, y} tile step for the direction code used as its index. calcPath and
	 * calcRandomPath add a row to the current tile to get the candidate tile they look up in the
	 * VRAM.
	 */
	public static final byte MOVEMENT_OFFSETS[][] =
	{ //0, 1, 2, 3
			{-1,  0}, // MAZE_RIGHT
			{ 0,  1}, // MAZE_DOWN
			{ 1,  0}, // MAZE_LEFT
			{ 0, -1}};// MAZE_UP


	//Comunes
	public boolean pillsVisible;
	/**
	 * Image index for the score shown over an eaten ghost, chosen from currentKills both in the
	 * constructor and in GhostInitKillSubstate.
	 */
	public int	_ghostScoreImageIndex;
	public int	wakaToggle;

	/** Corresponde a la información relacionada a las 4 PowerPills **/
	private final int[][] powerPillInfo =
	{
			//0 MinX, 1 MinY, 2 XCenter, 3 YCenter
			{3, 3, 28, 4 + 32},
			{3, 28, 28, 4 + 192},
			{28, 3, 224 + 4, 4 + 32},
			{28, 28, 224 + 4, 4 + 192}
	};

	/** Los valores corresponden con el desplazamiento en el VRAM hasta encontrar la siguiente pastilla */
	private final byte pillOffsets[][] =
	{
			{98, 1, 2, 1, 1, 1, 1, 12, 1, 1, 4, 1, 1, 1, 4, 4, 3, 12, 3, 3, 3, 4, 4, 3, 12, 3, 1, 1, 1, 3, 4, 4,
					3, 12, 6, 3, 4, 4, 3, 12, 6, 3, 4, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
					1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 3, 4, 4, 15, 3, 6, 4, 4, 15, 3, 6, 4, 4, 1, 1, 1, 12,
					3, 1, 1, 1, 3, 4, 4, 3, 12, 3, 3, 3, 4, 4, 3, 12, 3, 3, 3, 4, 1, 1, 1, 1, 3, 12,
					1, 1, 1, 3, 1, 1, 1, 8, 24}
	};

	/** Por cada patrón: bits de movimiento (pacman normal, pacman con superpill, fantasma 0 con
	 * dificultad 2, fantasma 0 con dificultad 1, fantasmas normal, en pánico y en túnel) y los
	 * tiempos de los cambios de orientación de los fantasmas
	 */
	private final int [][][] movPatternsOrientationChanges =
	{
			{
					{710224469, 1431655765, 710224469, 1246925989, 623191333, 572662306, 16843009},
					{600, 1800, 2400, 3600, 4200, 6000, 6420}
			},
			{
					{1246925989, 715806037, 710224469, 1246925989, 613566757, 608735522, 16843009},
					{0, 0, 0, 0, 0, 0, 0}
			},
			{
					{710224469, 1431655765, 715806037, 710224469, 1246925989, 608735522, 1143015492},
					{600, 2100, 2520, 4020, 4440, 5640, 5940}
			},
			{
					{1431655765, 1792371413, 1789580629, 1431655765, 715806037, 613557394, 572662306},
					{420, 1620, 2040, 3240, 3540, 4740, 5040}
			},
			{
					{1792371413, 1524020653, 1524020653, 1792371413, 1789580629, 613566757, 608735522},
					{420, 1620, 2040, 3240, 3540, 65534, 65535}
			},
			{
					{1835887981, 1835887981, 1840700269, 1835887981, 1524020653, 623191333, 613557394},
					{300, 1500, 1800, 3000, 3300, 65534, 65535}
			},
			{
					{1792371413, 1792371413, 1840700269, 1835887981, 1524020653, 608735522, 613557394},
					{300, 1500, 1800, 3000, 3300, 65534, 65535}
			}
	};

	private final int ADJUST_GAMESPEED	= 100;
	/** Umbral de movimiento por modo de juego (GAME_MODE) **/
	private final int speedmul[]			= {134, 166, 166};


	/** Límites de pastillas para que cada fantasma (rosa, azul, naranja) salga de casa */
	private final int [][] ghostCntExitHome =
		{
				{20, 30, 70},
				{0, 30, 60},
				{0, 0, 50},
				{0, 0, 0}
		};

	/**
	 * The row is chosen by column 3 of difficultyTable. setDifficultySettings copies the pair into
	 * pillsFirstDiffFlag and pillsSecondDiffFlag, which updateDifficultyFlags compares with 244
	 * minus the pills eaten. Row 2, for example, raises the first flag once 40 or fewer pills
	 * remain and the second once 20 or fewer remain.
	 */
	private final int [][] remainingPillsDifFlags =
		{
				// Cantidad restante de pastillas para cambiar la dificultad
					{20,10},	// firstDiffFlag, secondDiffFlag
					{30,15},	// firstDiffFlag, secondDiffFlag
					{40,20},	// firstDiffFlag, secondDiffFlag
					{50,25},	// firstDiffFlag, secondDiffFlag
					{60,30},	// firstDiffFlag, secondDiffFlag
					{80,40},	// firstDiffFlag, secondDiffFlag
					{100,50},	// firstDiffFlag, secondDiffFlag
					{120,60}	// firstDiffFlag, secondDiffFlag
		};

	/**
	 * One row per difficulty entry, 21 in all, so setDifficultySettings accepts entries 0 to 20.
	 * Columns 0, 2 and 3 index movPatternsOrientationChanges, ghostCntExitHome and
	 * remainingPillsDifFlags. Columns 4 and 5 both index ghostTimeInPanicState, one for the panic
	 * time and one for the inactivity limit. Columns 6 and 7 become the current maze configuration
	 * and colour.
	 */
	private final int [][] difficultyTable =
	{
			//	   MovPattern, (sin uso), ExitHome, diffData, PanicCnt, inactiv, mazeConfig, mazeColor
			{3, 1, 1, 0,  2, 0, 0, 0},
			{4, 1, 2, 1,  3, 0, 0, 0},
			{4, 1, 3, 2,  4, 1, 0, 0},
			{4, 2, 3, 2,  5, 1, 0, 0},
			{5, 0, 3, 2,  6, 2, 0, 0},
			{5, 1, 3, 3,  3, 2, 0, 0},
			{5, 2, 3, 3,  6, 2, 0, 0},
			{5, 2, 3, 3,  6, 2, 0, 0},
			{5, 0, 3, 4,  7, 2, 0, 0},
			{5, 1, 3, 4,  3, 2, 0, 0},
			{5, 2, 3, 4,  6, 2, 0, 0},
			{5, 2, 3, 5,  7, 2, 0, 0},
			{5, 0, 3, 5,  7, 2, 0, 0},
			{5, 2, 3, 5,  5, 2, 0, 0},
			{5, 1, 3, 6,  7, 2, 0, 0},
			{5, 2, 3, 6,  7, 2, 0, 0},
			{5, 2, 3, 6,  7, 2, 0, 0},
			{5, 2, 3, 6,  6, 2, 0, 0},
			{5, 2, 3, 7,  7, 2, 0, 0},
			{5, 2, 3, 7,  7, 2, 0, 0},
			{6, 2, 3, 7,  8, 2, 0, 0},
	};

	// otros valores de referencia
	private final int[] difficulty = new int[] {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20};

	/**
	 * Base times read by setDifficultySettings. They are scaled to 90% to give the panic time and
	 * multiplied by 17 to give the inactivity limit.
	 */
	private final int[] ghostTimeInPanicState = new int[] { 960, 840, 720, 600, 480, 360, 240, 120,  1 };

	/** Puntos otorgados por cada acción (índice recibido por updateScore) */
	private int[] scorePoints = { 1, 5, 20, 40,
			80, 160, 10, 30,
			50, 70, 100, 200,
			300, 500
			};

	/**
	 * Last maze configuration and colour that drawGameLevel rendered. -1 matches no real index, so
	 * after a reset the next drawGameLevel call redraws the maze bitmap. Both values are saved and
	 * restored with the rest of the state.
	 */
	private int prevMazeConfiguration = -1;
	private int prevMazeColor = -1;


	/**
	 * Attaches this maze to any player and ghost objects already present in GameScreenView, so a
	 * new Maze can take over characters that outlive the previous one. A fresh game creates its
	 * characters in init instead.
	 */
	public Maze(Context context)
	{
		mActivity = (Activity) context;
		Resources r = mActivity.getResources();

		// The two block sheets are static, so they are decoded once and reused by every later
		// Maze. drawGameLevel picks sheet 0 or 1 by maze colour.
		if (GameScreenView._mazeBlocks == null)
		{
			GameScreenView._mazeBlocks = new Bitmap[2];
			GameScreenView._mazeBlocks[0] = BitmapFactory.decodeResource(r, R.drawable.game_map00);
			GameScreenView._mazeBlocks[1] = BitmapFactory.decodeResource(r, R.drawable.game_map01);
		}

		if( GameScreenView._pacman != null)
			GameScreenView._pacman._maze = this;

		int i=-1;
		if( GameScreenView._ghosts != null )
		{
			// The pre-increment runs the body for i = 0 to 3, which covers all four ghost slots.
			while( ++i <= 3 )
				if (GameScreenView._ghosts[i] != null)
					GameScreenView._ghosts[i]._maze = this;

			//Selects the ghost score image for the current kill count
			switch(GameScreenView.currentKills)
			{
			// The kill count picks the image: 2, 3 and 4 give 400, 800 and 1600, and 0, 1 or any
			// other count falls back to 200.
			case 2:
				_ghostScoreImageIndex = GameScreenView.IMG_GHOST_SCORE_400;
				break;
			case 3:
				_ghostScoreImageIndex = GameScreenView.IMG_GHOST_SCORE_800;
				break;
			case 4:
				_ghostScoreImageIndex = GameScreenView.IMG_GHOST_SCORE_1600;
				break;
			default:
				_ghostScoreImageIndex = GameScreenView.IMG_GHOST_SCORE_200;
				break;
			}
		}
	}

	/**
	 * Starts a new session with a new player and four ghosts bound to this maze. It allocates
	 * tables whose sizes the rest of the class depends on: 244 pill flags, 4 power pills, 7
	 * orientation-change times and 1024 VRAM cells.
	 */
	public void init(int load_amount)
	{
		GameScreenView._pacman = new PuckmanAI(this);
		GameScreenView._ghosts = new GhostAI[4];
		for( int i=0; i <= 3; i++ )
			GameScreenView._ghosts[i] = new GhostAI(i, this);

		GameScreenView.normalPills = new boolean[244];
		GameScreenView.superPills = new int[4];
		GameScreenView.ghostsOrientationChanges = new int[7];
		GameScreenView.firstFruit = false;
		GameScreenView.secondFruit = false;
		GameScreenView.VRAM = new int[1024];

		// _moveMask must start non-zero, because run shifts it left each movement step and only a
		// set bit can reach the positions it tests.
		GameScreenView._moveMask =1;
		GameScreenView._powerPillFlashTime = Maze._blinkTime;
		GameScreenView._powerPillsFlashFlag =true;

		prevMazeConfiguration = -1;			//Usa valores no establecidos para refrescar la pantalla
		prevMazeColor = -1;			//Usa valores no establecidos para refrescar la pantalla

		// Fills the VRAM with empty tiles and clears vramInitializedFlag, so the next
		// drawGameLevel call cannot skip refilling it.
		clearVRAM(true);
	}

	/**
	 * Rebuilds a session from a bundle written by saveState. The player and ghosts restore their
	 * own fields first, then every maze_ key is read back into GameScreenView. The bundle is
	 * expected to hold every key that saveState writes.
	 */
	public void init( Bundle gameBundle )
	{
		GameScreenView._pacman = new PuckmanAI( this, gameBundle );		//Puck
		GameScreenView._pacman.initState( gameBundle );

		GameScreenView._ghosts = new GhostAI[4];
		for( int i=0; i <= 3; i++ )		//Ghosts
		{
			GameScreenView._ghosts[i] = new GhostAI( i, this, gameBundle);
			GameScreenView._ghosts[i].initState( gameBundle );
		}

		GameScreenView.normalPills = new boolean[244];
		if( GameScreenView.normalPills != null)
		{
			//recreate the boolean array from a byte array stored in the bundle
			byte[] normalPillsByteArray = gameBundle.getByteArray("maze_normalPills");
			// A stored byte of 1 means the pill is still present, and any other value reads as
			// eaten. The loop covers all 244 new flags, so the stored array must have at least
			// that many bytes, as saveState writes.
			for( int i=0; i < GameScreenView.normalPills.length; i++)
				GameScreenView.normalPills[i] = (normalPillsByteArray[i] == 1);
		}

		GameScreenView.superPills = gameBundle.getIntArray("maze_superPills");
		GameScreenView.ghostsOrientationChanges = gameBundle.getIntArray("maze_ghostsOrientationChanges");
		GameScreenView.firstFruit = gameBundle.getBoolean("maze_firstFruit");
		GameScreenView.secondFruit = gameBundle.getBoolean("maze_secondFruit");
		// The VRAM comes back exactly as saved, pills included. initPills(Bundle) later reads it
		// to redraw only the pills that remain.
		GameScreenView.VRAM = gameBundle.getIntArray("maze_VRAM");
		GameScreenView._moveMask = gameBundle.getInt("maze_moveMask");
		GameScreenView._powerPillFlashTime = gameBundle.getLong("maze_powerPillFlashTime");
		GameScreenView._powerPillsFlashFlag = gameBundle.getBoolean("maze_powerPillsFlashFlag");
		// Restoring the previous configuration and colour lets drawGameLevel skip rebuilding a
		// bitmap that already matches, as long as vramInitializedFlag is also set.
		prevMazeConfiguration = gameBundle.getInt("maze_prevMazeConfiguration");
		prevMazeColor = gameBundle.getInt("maze_prevMazeColor");
		GameScreenView.indexOrientationChanges = gameBundle.getInt("maze_indexOrientationChanges");
		GameScreenView.cntOrientationChanges = gameBundle.getInt("maze_cntOrientationChanges");
		GameScreenView.cntGhostsMovHome = gameBundle.getInt("maze_cntGhostsMovHome");
		GameScreenView.cntGhostsAnimations = gameBundle.getInt("maze_cntGhostsAnimations");
		GameScreenView.ghostsAnimationFrame = gameBundle.getInt("maze_ghostsAnimationFrame");
		GameScreenView.cntGhostsPanicAnim = gameBundle.getInt("maze_cntGhostsPanicAnim");
		GameScreenView.firstDiffFlag = gameBundle.getBoolean("maze_firstDiffFlag");
		GameScreenView.secondDiffFlag = gameBundle.getBoolean("maze_secondDiffFlag");
		GameScreenView.pillsFirstDiffFlag = gameBundle.getInt("maze_pillsFirstDiffFlag");
		GameScreenView.pillsSecondDiffFlag = gameBundle.getInt("maze_pillsSecondDiffFlag");
		GameScreenView.pinkGhostExitHomeCounterLimit = gameBundle.getInt("maze_pinkGhostExitHomeCounterLimit");
		GameScreenView.blueGhostExitHomeCounterLimit = gameBundle.getInt("maze_blueGhostExitHomeCounterLimit");
		GameScreenView.orangeGhostExitHomeCounterLimit = gameBundle.getInt("maze_orangeGhostExitHomeCounterLimit");
		GameScreenView.inactivityCounter = gameBundle.getInt("maze_inactivityCounter");
		GameScreenView.inactivityCounterLimit = gameBundle.getInt("maze_inactivityCounterLimit");
		GameScreenView.eatenPillsAfterDead = gameBundle.getInt("maze_eatenPillsAfterDead");
		GameScreenView.timeInPanicState = gameBundle.getInt("maze_timeInPanicState");
		GameScreenView.remainingTimeInPanicState = gameBundle.getInt("maze_remainingTimeInPanicState");
		GameScreenView.currentKills = gameBundle.getInt("maze_currentKills");
		GameScreenView.fruitEntry = gameBundle.getInt("maze_fruitEntry");
		GameScreenView.collisionObject = gameBundle.getInt("maze_collisionObject");
		GameScreenView.killingGhostState = gameBundle.getInt("maze_killingGhostState");
		GameScreenView.ghostDeadAnimState = gameBundle.getInt("maze_ghostDeadAnimState");

		GameScreenView.firstFruit = gameBundle.getBoolean("maze_firstFruit");
		GameScreenView.secondFruit = gameBundle.getBoolean("maze_secondFruit");
		GameScreenView.eatenPills = gameBundle.getInt("maze_eatenPills");
		GameScreenView.pinkGhostHomeCounter = gameBundle.getInt("maze_pinkGhostHomeCounter");
		GameScreenView.blueGhostHomeCounter = gameBundle.getInt("maze_blueGhostHomeCounter");
		GameScreenView.orangeGhostHomeCounter = gameBundle.getInt("maze_orangeGhostHomeCounter");
		GameScreenView.easierFlag = gameBundle.getBoolean("maze_easierFlag");
		GameScreenView.ghostsOrientationChanges = gameBundle.getIntArray("maze_ghostsOrientationChanges");

		GameScreenView.inactivityCounterLimit = gameBundle.getInt("maze_inactivityCounterLimit");
		GameScreenView.currentMazeConfiguration = gameBundle.getInt("maze_currentMazeConfiguration");
		GameScreenView.currentMazeColor = gameBundle.getInt("maze_currentMazeColor");

		GameScreenView.gotBonusLife1P = gameBundle.getBoolean("maze_gotBonusLife1P"); //evento de una vida adicional por puntos, solo si se obtiene
	}

	/**
	 * Writes the player, the ghosts and every maze_ key that init(Bundle) reads. The player and
	 * ghosts write into the same bundle, so their keys must not clash with these. Arrays that are
	 * still null are left out.
	 */
	public void saveState( Bundle outBundle )
	{
		if( GameScreenView._pacman != null )
			GameScreenView._pacman.saveState( outBundle );

		if( GameScreenView._ghosts != null )
		{
			int i=-1;
			while( ++i <= 3 )
				if( GameScreenView._ghosts[i] != null )
					GameScreenView._ghosts[i].saveState( outBundle );
		}

		if (GameScreenView.normalPills != null)
		{
			//save the normalPills boolean array into a byte array. the bundle does not save the boolean array directly
			byte[] normalPillsByteArray = new byte[GameScreenView.normalPills.length];
			for (int i=0; i < GameScreenView.normalPills.length; i++)
				normalPillsByteArray[i] = GameScreenView.normalPills[i] ? (byte)1 : 0;
			outBundle.putByteArray("maze_normalPills", normalPillsByteArray);
		}
		if (GameScreenView.superPills != null)
			outBundle.putIntArray("maze_superPills", GameScreenView.superPills);
		if (GameScreenView.ghostsOrientationChanges != null)
			outBundle.putIntArray("maze_ghostsOrientationChanges", GameScreenView.ghostsOrientationChanges);
		outBundle.putBoolean("maze_firstFruit", GameScreenView.firstFruit);
		outBundle.putBoolean("maze_secondFruit", GameScreenView.secondFruit);
		if (GameScreenView.VRAM != null)
			outBundle.putIntArray("maze_VRAM", GameScreenView.VRAM);
		outBundle.putInt("maze_moveMask", GameScreenView._moveMask);
		outBundle.putLong("maze_powerPillFlashTime", GameScreenView._powerPillFlashTime);
		outBundle.putBoolean("maze_powerPillsFlashFlag", GameScreenView._powerPillsFlashFlag);
		outBundle.putInt("maze_prevMazeConfiguration", prevMazeConfiguration);
		outBundle.putInt("maze_prevMazeColor", prevMazeColor);
		outBundle.putInt("maze_indexOrientationChanges", GameScreenView.indexOrientationChanges);
		outBundle.putInt("maze_cntOrientationChanges", GameScreenView.cntOrientationChanges);
		outBundle.putInt("maze_cntGhostsMovHome", GameScreenView.cntGhostsMovHome);
		outBundle.putInt("maze_cntGhostsAnimations", GameScreenView.cntGhostsAnimations);
		outBundle.putInt("maze_ghostsAnimationFrame", GameScreenView.ghostsAnimationFrame);
		outBundle.putInt("maze_cntGhostsPanicAnim", GameScreenView.cntGhostsPanicAnim);
		outBundle.putBoolean("maze_firstDiffFlag", GameScreenView.firstDiffFlag);
		outBundle.putBoolean("maze_secondDiffFlag", GameScreenView.secondDiffFlag);
		outBundle.putInt("maze_pillsFirstDiffFlag", GameScreenView.pillsFirstDiffFlag);
		outBundle.putInt("maze_pillsSecondDiffFlag", GameScreenView.pillsSecondDiffFlag);
		outBundle.putInt("maze_pinkGhostExitHomeCounterLimit", GameScreenView.pinkGhostExitHomeCounterLimit);
		outBundle.putInt("maze_blueGhostExitHomeCounterLimit", GameScreenView.blueGhostExitHomeCounterLimit);
		outBundle.putInt("maze_orangeGhostExitHomeCounterLimit", GameScreenView.orangeGhostExitHomeCounterLimit);
		outBundle.putInt("maze_inactivityCounter", GameScreenView.inactivityCounter);
		outBundle.putInt("maze_inactivityCounterLimit", GameScreenView.inactivityCounterLimit);
		outBundle.putInt("maze_eatenPillsAfterDead", GameScreenView.eatenPillsAfterDead);
		outBundle.putInt("maze_timeInPanicState", GameScreenView.timeInPanicState);
		outBundle.putInt("maze_remainingTimeInPanicState", GameScreenView.remainingTimeInPanicState);
		outBundle.putInt("maze_currentKills", GameScreenView.currentKills);
		outBundle.putInt("maze_fruitEntry", GameScreenView.fruitEntry);
		outBundle.putInt("maze_collisionObject", GameScreenView.collisionObject);
		outBundle.putInt("maze_killingGhostState", GameScreenView.killingGhostState);
		outBundle.putInt("maze_ghostDeadAnimState", GameScreenView.ghostDeadAnimState);

		outBundle.putBoolean("maze_firstFruit", GameScreenView.firstFruit);
		outBundle.putBoolean("maze_secondFruit", GameScreenView.secondFruit);
		outBundle.putInt("maze_eatenPills", GameScreenView.eatenPills);
		outBundle.putInt("maze_pinkGhostHomeCounter", GameScreenView.pinkGhostHomeCounter);
		outBundle.putInt("maze_blueGhostHomeCounter", GameScreenView.blueGhostHomeCounter);
		outBundle.putInt("maze_orangeGhostHomeCounter", GameScreenView.orangeGhostHomeCounter);
		outBundle.putBoolean("maze_easierFlag", GameScreenView.easierFlag);
		outBundle.putIntArray("maze_ghostsOrientationChanges", GameScreenView.ghostsOrientationChanges);

		outBundle.putInt("maze_inactivityCounterLimit", GameScreenView.inactivityCounterLimit);
		outBundle.putInt("maze_currentMazeConfiguration", GameScreenView.currentMazeConfiguration);
		outBundle.putInt("maze_currentMazeColor", GameScreenView.currentMazeColor);

		outBundle.putBoolean("maze_gotBonusLife1P", GameScreenView.gotBonusLife1P);	//evento de una vida adicional por puntos, solo si se obtiene
	}

	/** Se encarga de gestionar el flujo de una iteración del game loop **/
	public void run(){
		// One frame runs in this order: the power-pill flash timer, one runSingleFrame per
		// character, a loop of fixed-size movement steps paid for by accumulated frame time, then
		// animation, paint-queue and sound updates. Clearing the maze returns from inside the
		// loop, which skips everything after it.
		try{
			//Parpadeo de las superpills
			GameScreenView._powerPillFlashTime -= TIME_LAST_FRAME;
			// The flag toggles each time the flash time runs out, so every 750 ms.
			if (GameScreenView._powerPillFlashTime <= 0)
			{
				// Flips the flag and restarts the countdown at the full blink time, dropping any
				// overshoot instead of carrying it over.
				GameScreenView._powerPillsFlashFlag = !GameScreenView._powerPillsFlashFlag;
				GameScreenView._powerPillFlashTime = _blinkTime;
			}
			// Per-frame character updates run once per frame whatever its length. Per-step
			// movement is done by runSingleMove inside the loop below.
			GameScreenView._pacman.runSingleFrame();

			for(int i=0; i <4; i++)
				GameScreenView._ghosts[i].runSingleFrame();

			// Pill count before any movement step. The end of the frame compares against it to
			// decide whether to play the eat-dot sound.
			int pills_eaten_at_start = GameScreenView.eatenPills;

			//Acumula el tiempo del frame; cada vez que supera el umbral se ejecuta un paso de movimiento
			GameScreenView._movementRatio += (TIME_LAST_FRAME << 4);

			// Frame time is scaled by 16, each step costs speedmul for the game mode, and the
			// remainder carries over. An addition of 480 (frame time 30) at a threshold of 134
			// runs three steps, 480 to 346 to 212 to 78, and keeps 78. At 166 it runs two steps
			// and keeps 148. The test is strict, so a ratio exactly equal to the threshold waits
			// for the next frame.
			while( GameScreenView._movementRatio > speedmul[GameScreenView.GAME_MODE] )
			{
				// Level complete: eatenPills has reached currentMazePillTotal, which initPills
				// sets to twice the pill-offset count plus four. The final redraw is queued and
				// the state changed before returning, so no post-update or sound code runs this
				// frame.
				if (GameScreenView.eatenPills == GameScreenView.currentMazePillTotal)
				{//devoración total de pastillas es razón para ganarle

					SoundManager.stopAllFX();
					GameScreenView.addPaintToList(GameScreenView.PAINTLIST_UNDRAW_GHOSTS, false, null);
					GameScreenView.addPaintToList(GameScreenView.PAINTLIST_UNDRAW_PAC, false, null);
					GameScreenView.addPaintToList(GameScreenView.PAINTLIST_DRAW_PAC, false, null);
					GameScreenView.addPaintToList(GameScreenView.PAINTLIST_DRAW_GHOSTS, false, null);
					GameScreenView._state=GameScreenView.STATE_PLAYING_WAIT;
					return;
				}
				// The collision code below sets _state to 1 on any touch and back to 0 only when
				// the ghost was in panic. After a fatal touch this whole block, movement included,
				// stops running on later steps.
				if( GameScreenView._pacman._state == 0 )
				{
					// killingGhostState holds the 1-based number of the ghost eaten during the
					// last kill pause, set by GhostEndKillSubstate. That ghost is switched to
					// state 1 and the marker is cleared, so this happens only once.
					if( GameScreenView.killingGhostState != 0 )
					{
						GameScreenView._ghosts[GameScreenView.killingGhostState-1].state = 1;
						GameScreenView.killingGhostState = 0;
					}

					for( int g=0; g < 4; g++ )
					{
						GameScreenView._ghosts[g].moveWhenKilled();

						if (GameScreenView._ghosts[g].state != 0)
							continue;
					}

					// collisionObject is 0 when nothing is pending and holds the ghost number plus
					// one during a kill or a death. While it is positive no one moves, and the
					// else branch further down runs the kill pause instead.
					if(GameScreenView.collisionObject <= 0)
					{
						boolean collision=false;
						// Scans ghosts from 3 down to 0, skips any whose state is not 0, and stops
						// at the first one on pacman's tile. With two ghosts on that tile, the
						// higher-numbered one is taken.
						int i = 3;

						while( i >= 0 )
						{
							if( GameScreenView._ghosts[i].state != 0 )
							{
								i--;
								continue;
							}

							if (GameScreenView._pacman.tilePosX== GameScreenView._ghosts[i].actualTilePosX &&
								GameScreenView._pacman.tilePosY == GameScreenView._ghosts[i].actualTilePosY)
							{ //collision!
								GameScreenView.collisionObject= i+1;
								GameScreenView._pacman._state = 1;
								SoundManager.stopAllFX();
								collision = true;
								break;
							}

							i--;
						}

						if( collision )
						{
							// An eaten ghost leaves collisionObject set, which halts movement
							// until the kill pause ends. The score index is the new kill count
							// plus one, so the first ghost adds scorePoints[2] = 20 and the fourth
							// adds scorePoints[5] = 160.
							if( GameScreenView._ghosts[GameScreenView.collisionObject-1].panicMode )
							{    //eat ghost
								GameScreenView._pacman._state = 0;

								GameScreenView.currentKills++;
								updateScore( GameScreenView.currentKills +1);
							}
							else
							{								//die
								// A death keeps _state at 1, so this block stops running on later
								// steps. The animation frame and orientation are fixed to 1 and 3.
								SoundManager.stopAllFX();
								GameScreenView._pacman._animationFrame = 1;
								GameScreenView._pacman.orientation = 3;
							}
						}

						// Only while the super pill is active, a second, looser test counts a
						// ghost as touching when both its pixel coordinates are within 3 of
						// pacman's, even if the tiles differ. A ghost at (100, 60) and pacman at
						// (97, 62) differ by 3 and 2, so they touch. A gap of 4 on either axis
						// misses.
						if( GameScreenView.collisionObject == 0 && GameScreenView._pacman.superPillEffect)
						{
							collision = false;
							i = 3;
							while( i >= 0 )
							{
								if( GameScreenView._ghosts[i].state != 0 )
								{
									i--;
									continue;
								}

								if (Math.abs(GameScreenView._ghosts[i].posX - GameScreenView._pacman.posX) < 4 &&
										Math.abs(GameScreenView._ghosts[i].posY - GameScreenView._pacman.posY) < 4)
								{	//collision detected
									GameScreenView.collisionObject = i+1;
									GameScreenView._pacman._state = 1;
									SoundManager.stopAllFX();
									collision = true;
									break;
								}

								i--;
							}

							if( collision && GameScreenView._ghosts[GameScreenView.collisionObject-1].panicMode )
							{
								GameScreenView._pacman._state = 0;
								GameScreenView.currentKills++;
								updateScore( GameScreenView.currentKills +1);
							}
							else if( collision )
							{								//die
								GameScreenView._pacman._animationFrame = 1;
								GameScreenView._pacman.orientation = 3;
							}
						}

						// Characters move only when no collision is pending: pacman first, then
						// ghosts 0 to 3, so within each step the ghosts move after pacman.
						if( GameScreenView.collisionObject== 0 )
						{
							/* puckman and ghosts move */
							GameScreenView._pacman.runSingleMove();

							for( i=0; i < 4; i++ )
								GameScreenView._ghosts[i].runSingleMove();
							// Panic time counts movement steps, not milliseconds, and only while
							// at least one ghost is still in panic. When it reaches exactly 0,
							// ghosts in state 0 leave panic mode, the super pill ends and the kill
							// count restarts. The first ghost of the next super pill then scores
							// from index 2 again.
							if( GameScreenView._pacman.superPillEffect )
							{
								boolean anyGhostInPanicState = false;
								for( i=0; i<4; i++ )
									anyGhostInPanicState |= GameScreenView._ghosts[i].panicMode;

								/* count down the remaining panic time */
								if (anyGhostInPanicState)
									GameScreenView.remainingTimeInPanicState--;

								if (GameScreenView.remainingTimeInPanicState == 0)
								{
									for( i=0; i<4; i++ )
									{
										// Ghosts in any other state keep their panicMode flag
										// here.
										if (GameScreenView._ghosts[i].state == 0)
											GameScreenView._ghosts[i].panicMode = false;
									}
									GameScreenView.remainingTimeInPanicState = 0;
									GameScreenView._pacman.superPillEffect = false;
									GameScreenView.cntGhostsPanicAnim = 0;
									GameScreenView.currentKills = 0;
								}
							}

							// Outside easier mode, ghost 1 leaves once its home counter reaches
							// the limit from setDifficultySettings. With a limit of 0 it leaves on
							// the first step that checks it.
							if( GameScreenView._ghosts[1].substate == 0 )
							{
								if (GameScreenView.easierFlag)
								{/* pink ghost leaves home after 7 pills eaten since the death */
									// The test is for exact equality. eatenPillsAfterDead only
									// grows by one at a time in checkGhostsExitHomeCounters, so
									// the release happens on the step that sees exactly 7.
									if (GameScreenView.eatenPillsAfterDead == 7)
										GameScreenView._ghosts[1].substate = 2;
								}
								else
								{
									if(GameScreenView.pinkGhostHomeCounter >= GameScreenView.pinkGhostExitHomeCounterLimit)
										GameScreenView._ghosts[1].substate = 2;
								}
							}

							if( GameScreenView._ghosts[2].substate == 0)
							{
								if(GameScreenView.easierFlag )
								{/* blue ghost leaves home after 17 pills eaten since the death */
									if (GameScreenView.eatenPillsAfterDead == 17)
										GameScreenView._ghosts[2].substate = 3;
								}
								else
								{
									if ( GameScreenView.blueGhostHomeCounter>=GameScreenView.blueGhostExitHomeCounterLimit )
										GameScreenView._ghosts[2].substate = 3;
								}
							}

							// In easier mode, ghost 3 is not released by pill count. When 32 pills
							// have been eaten since the death, the mode ends and its counter
							// resets, and from the next step the home counters decide again.
							if( GameScreenView._ghosts[3].substate == 0 )
							{
								if (GameScreenView.easierFlag)
								{
									if (GameScreenView.eatenPillsAfterDead == 32)
									{	/* quits the easier mode after 32 pills eaten since the death */
										GameScreenView.easierFlag = false;
										GameScreenView.eatenPillsAfterDead = 0;
									}
								}
								else
								{
									if(GameScreenView.orangeGhostHomeCounter>=GameScreenView.orangeGhostExitHomeCounterLimit)
										GameScreenView._ghosts[3].substate = 3;
								}
							}
						}
					}
					else
					{
						// The kill pause runs through three states. State 0 starts it:
						// GhostInitKillSubstate moves the state to 1 and schedules an increment.
						// State 1 waits. State 2 ends it by handing the ghost over to
						// killingGhostState.
						switch( GameScreenView.ghostDeadAnimState )
						{
							case 0:
								GhostInitKillSubstate();
								break;
							case 2:
								GhostEndKillSubstate();
								break;
						}
					}
				}

				//inactivity counter: releases the next ghost at home if no pill has been eaten for a while
				if( GameScreenView._pacman.pillsInLastMove != GameScreenView.eatenPills )
				{
					GameScreenView.inactivityCounter = 0;
				}
				else
				{
					// Idle time is added once per movement step rather than once per frame, so it
					// grows faster when a frame runs several steps. At the limit (entry times 17,
					// for example 960 * 17 = 16320 for entry 0) the first ghost still at home,
					// checked in the order 1, 2, 3, is released and the count restarts.
					GameScreenView.inactivityCounter+=TIME_LAST_FRAME;
					if(GameScreenView.inactivityCounter>=GameScreenView.inactivityCounterLimit)
					{
						GameScreenView.inactivityCounter = 0;
						if( GameScreenView._ghosts[1].substate == 0 )
							GameScreenView._ghosts[1].substate = 2;
						else if( GameScreenView._ghosts[2].substate == 0 )
							GameScreenView._ghosts[2].substate = 3;
						else if( GameScreenView._ghosts[3].substate == 0 )
							GameScreenView._ghosts[3].substate = 3;
					}
				}

				if( GameScreenView.collisionObject == 0 )
				{
					// Ghosts move inside the home only on steps whose mask bit is at position 0,
					// 4, 8, and so on up to 28, which is one step in four. Masks 1 and 16 pass,
					// while 2, 4 and 8 do not.
					if( ( GameScreenView._moveMask & 0x11111111 ) != 0 )
					{
						for(int g = 0;g < 4; g++)
							GameScreenView._ghosts[g].moveAtHome();
					}
				}

				// After 32 shifts the set bit falls off the top of the int and the mask becomes 0.
				// It then restarts at 1, giving a 32-step cycle.
				GameScreenView._moveMask <<= 1;

				if( GameScreenView._moveMask == 0 )
					GameScreenView._moveMask = 1;

				GameScreenView._movementRatio -= speedmul[GameScreenView.GAME_MODE];
			}

			// -------------------------------------------------------------------------------------
			// Post Updates
			// -------------------------------------------------------------------------------------
			{
				// Post updates run once per frame after all the steps, and their timers use
				// TIME_LAST_FRAME.
				updateGhostAnimCounters();
				checkForOrienationChange();

				setGhostsColors();
				setDeadGhostsColor();
				updateSuperPillState();
				GameScreenView.checkDisplayFruit();
				GameScreenView.addPaintToList(GameScreenView.PAINTLIST_UNDRAW_GHOSTS, false, null);
				GameScreenView.addPaintToList(GameScreenView.PAINTLIST_UNDRAW_PAC, false, null);
				GameScreenView.addPaintToList(GameScreenView.PAINTLIST_DRAW_PAC, false, null);
				// Ghosts are redrawn unless the player is in state 1 with a positive
				// deadAnimState. Once the death animation is under way, only their undraw is
				// queued.
				if (GameScreenView._pacman._state != 1 || GameScreenView._pacman.deadAnimState <= 0)
					GameScreenView.addPaintToList(GameScreenView.PAINTLIST_DRAW_GHOSTS, false, null);
			}

			//reproducir los sonidos
			if ( !GameScreenView._demoMode )
			{
				// Sounds play only outside demo mode, with the player in state 0 and not paused.
				// Background priority goes to returning ghosts (any state other than 0), then
				// frightened ghosts, then a siren chosen by pills eaten: 1-48, 49-97, 98-146,
				// 147-195 and 196-244 pick sirens 1 to 5. With 0 pills eaten no branch matches and
				// startBGFX is not called.
				if( GameScreenView._pacman._state == 0 )
				{
					if (!GameScreenView._paused)
					{
						boolean ghost_eyes = false;
						boolean blue_ghost = false;
						for( int i=0; i < 4; i++ )
						{
							if( GameScreenView._ghosts[i].panicMode )
								blue_ghost = true;

							if( GameScreenView._ghosts[i].state != 0 )
								ghost_eyes = true;
						}

						if (ghost_eyes)
						{
							// The clip is loaded only when a different effect is needed, so
							// loadBGFX runs on a change of effect and not on every frame.
							if (SoundManager.getIdBGFX() != R.raw.pacghosteyes)	//no tocar
								SoundManager.loadBGFX(mActivity, R.raw.pacghosteyes);
							SoundManager.startBGFX();
						}
						else if (blue_ghost)
						{
							if (SoundManager.getIdBGFX() != R.raw.pacblueghost)	//no tocar
								SoundManager.loadBGFX(mActivity, R.raw.pacblueghost);
							SoundManager.startBGFX();
						}
						else if( GameScreenView.eatenPills > 195 && GameScreenView.eatenPills <= 244 )
						{
							if (SoundManager.getIdBGFX() != R.raw.pacsiren5)	//no tocar
								SoundManager.loadBGFX(mActivity, R.raw.pacsiren5);
							SoundManager.startBGFX();
						}
						else if( GameScreenView.eatenPills > 146 && GameScreenView.eatenPills <= 195 )
						{
							if (SoundManager.getIdBGFX() != R.raw.pacsiren4)	//no tocar
								SoundManager.loadBGFX(mActivity, R.raw.pacsiren4);
							SoundManager.startBGFX();
						}
						else if( GameScreenView.eatenPills > 97 && GameScreenView.eatenPills <= 146 )
						{
							if (SoundManager.getIdBGFX() != R.raw.pacsiren3)	//no tocar
								SoundManager.loadBGFX(mActivity, R.raw.pacsiren3);
							SoundManager.startBGFX();
						}
						else if( GameScreenView.eatenPills > 48 && GameScreenView.eatenPills <= 97 )
						{
							if (SoundManager.getIdBGFX() != R.raw.pacsiren2)	//no tocar
								SoundManager.loadBGFX(mActivity, R.raw.pacsiren2);
							SoundManager.startBGFX();
						}
						else if( GameScreenView.eatenPills > 0 && GameScreenView.eatenPills <= 48 )
						{
							if (SoundManager.getIdBGFX() != R.raw.pacsiren1)	//no tocar
								SoundManager.loadBGFX(mActivity, R.raw.pacsiren1);
							SoundManager.startBGFX();
						}

						// was a pill eaten this frame?
						if( GameScreenView.eatenPills != pills_eaten_at_start )
						{
							// The dot sound is skipped while the fruit, ghost or bonus effect is
							// playing, so it does not replace them. Otherwise the dot clip is
							// loaded if needed and started.
							if( !SoundManager.isPlayingFGFX() || (SoundManager.getIdFGFX() != R.raw.paceatfruit &&
									SoundManager.getIdFGFX() != R.raw.paceatghost &&
									SoundManager.getIdFGFX() != R.raw.pacbonus))
							{
								if (SoundManager.getIdFGFX() != R.raw.paceatdot)	//no tocar
									SoundManager.loadFGFX(mActivity, R.raw.paceatdot);
								SoundManager.startFGFX();
							}
						}
					}
				}
			}
		}catch (Exception e){
		}
	}

	/*	Actualiza las banderas de dificultad	*/
	public void updateDifficultyFlags()
	{
		/* set the difficulty flags once GameScreenView._ghosts[1] has left its initial substate	*/
		if( GameScreenView._ghosts[1].substate != 0 )
		{
			// Remaining pills are counted against a fixed 244, not against currentMazePillTotal.
			// Each flag only goes from false to true here, and only after ghost 1 has left
			// substate 0. initGameState clears them. With thresholds {40, 20}, eating pill 204
			// raises the first flag and pill 224 the second.
			int remainingPills = 244 - GameScreenView.eatenPills;
			if (!GameScreenView.firstDiffFlag && remainingPills <= GameScreenView.pillsFirstDiffFlag)
				GameScreenView.firstDiffFlag = true;

			if (!GameScreenView.secondDiffFlag && remainingPills <= GameScreenView.pillsSecondDiffFlag )
				GameScreenView.secondDiffFlag = true;
		}
	}

	public void checkGhostsExitHomeCounters()
	{
		// Each call bumps at most one counter. In easier mode that is eatenPillsAfterDead, and the
		// home counters stay frozen. Otherwise the ghosts are checked from 3 down: nothing once
		// ghost 3 has left, ghost 3's counter once ghost 2 has left, otherwise ghost 2's counter
		// if ghost 1 has left, else ghost 1's.
		if (GameScreenView.easierFlag)
			GameScreenView.eatenPillsAfterDead++;
		else if( GameScreenView._ghosts[3].substate == 0 )
		{
			if( GameScreenView._ghosts[2].substate == 0 )
			{
				if( GameScreenView._ghosts[1].substate == 0 )
					GameScreenView.pinkGhostHomeCounter++;
				else
					GameScreenView.blueGhostHomeCounter++;
			}
			else
				GameScreenView.orangeGhostHomeCounter++;
		}
	}

	/**
	 * Starts the pause after a ghost is eaten. It picks the score image, queues a task with a
	 * delay value of 1000 that advances ghostDeadAnimState, and moves the state from 0 to 1 so run
	 * does not call this again while waiting. The eat-ghost sound is skipped while the bonus-life
	 * sound is playing.
	 */
	public void GhostInitKillSubstate()
	{
		/* Selects the ghost score image for the current kill count */
		switch(GameScreenView.currentKills)
		{
			case 2:
				_ghostScoreImageIndex = GameScreenView.IMG_GHOST_SCORE_400;
				break;
			case 3:
				_ghostScoreImageIndex = GameScreenView.IMG_GHOST_SCORE_800;
				break;
			case 4:
				_ghostScoreImageIndex = GameScreenView.IMG_GHOST_SCORE_1600;
				break;
			default:
				_ghostScoreImageIndex = GameScreenView.IMG_GHOST_SCORE_200;
				break;
		}

		GameScreenView.addScheduledTask(new Task(GameScreenView.TASK_INCREMENT_DEADGHOST_STATE, 1000));

		GameScreenView.ghostDeadAnimState++;
		if (!SoundManager.isPlayingFGFX() || SoundManager.getIdFGFX() != R.raw.pacbonus)
		{
			SoundManager.loadFGFX(mActivity, R.raw.paceatghost);
			SoundManager.startFGFX();
		}
	}

	public void GhostEndKillSubstate()
	{
		// Stores the eaten ghost's 1-based number for run, which sets that ghost to state 1 on its
		// next step. Clearing the collision lets movement resume.
		GameScreenView.killingGhostState = GameScreenView.collisionObject;	//remembers killed ghost..
		GameScreenView.collisionObject = 0;
		GameScreenView.ghostDeadAnimState = 0;
	}

	/**
	 * The remainder over 134 is kept, so frame times that do not divide 134 still average one
	 * toggle per 134. At 30 per frame, the fifth frame reaches 150, toggles the frame between 0
	 * and 1, and keeps 16.
	 */
	private void updateGhostAnimCounters()
	{
		GameScreenView.cntGhostsAnimations += TIME_LAST_FRAME;
		if (GameScreenView.cntGhostsAnimations >= 134)
		{
			GameScreenView.cntGhostsAnimations -= 134;
			GameScreenView.ghostsAnimationFrame ^= 1;
		}
	}


	/**
	 * Uses the same carry-over timer with a period of 167. Each period flips pillsVisible and
	 * queues either a draw or an undraw of the power pills to match.
	 */
	private void updateSuperPillState()
	{
		GameScreenView.cntSuperPillsAnimation += TIME_LAST_FRAME;
		if (GameScreenView.cntSuperPillsAnimation >= 167)
		{
			GameScreenView.cntSuperPillsAnimation -= 167;
			pillsVisible = !pillsVisible;
			GameScreenView.addPaintToList(pillsVisible ? GameScreenView.PAINTLIST_POWERPILLS : GameScreenView.PAINTLIST_UNDRAW_POWERPILLS, false, null);
		}
	}


	private void setDeadGhostsColor()
	{
	}
	/**
	 * Nothing changes while a collision is pending. A countdown refills to 233 each time it
	 * reaches 0 or below, and only then are colours set. Ghosts not in panic get 1, 3, 5 and 7 for
	 * ghosts 0 to 3. Panicking ghosts alternate between 17 and 18 only once fewer than 256 panic
	 * steps remain; before that their colour is left as it is.
	 */
	private void setGhostsColors()
	{
		if( GameScreenView.collisionObject != 0)
			return;

		if(GameScreenView.cntGhostsPanicAnim<=0)
		{
			GameScreenView.cntGhostsPanicAnim=233;

			for(int i=0;i<4;i++)
			{
				if( GameScreenView._ghosts[i].panicMode )
				{
					/*  panic mode: blink when the panic time is running out */
					if (GameScreenView.remainingTimeInPanicState < 0x100)
						GameScreenView._ghosts[i].color = GameScreenView._ghosts[i].color == 17 ? 18 : 17;
				}
				else
					GameScreenView._ghosts[i].color = (i<<1) + 1;
			}
		}

		GameScreenView.cntGhostsPanicAnim-=TIME_LAST_FRAME;
	}

	/** Realiza actualizaciones al score de puntaje **/
	public void updateScore(int action)
	{
		// Demo play never scores. The action indexes scorePoints, 0 to 13. The extra life is
		// granted once, when the new score first reaches 1000 while gotBonusLife1P is still false.
		// The lives and score redraws are queued before _score is written.
		if( GameScreenView._demoMode ) return;

		int score = GameScreenView._score;
		score += scorePoints[action];
		if (!GameScreenView.gotBonusLife1P && score>=bonusLife)
		{//Obtención de una vida adicional por puntaje
			GameScreenView.gotBonusLife1P = true;
			GameScreenView._lives++;
			GameScreenView.addPaintToList(GameScreenView.PAINTLIST_LIVES, false, null);
			SoundManager.loadFGFX(mActivity, R.raw.pacbonus);
			SoundManager.startFGFX();
		}

		GameScreenView.addPaintToList(GameScreenView.PAINTLIST_CURRENT_SCORE, false, null);
		GameScreenView._score = score;
	}

	/** Guarda la configuración actual de las pastillas del laberinto desde el VRAM
	 * en formato simplificado.
	 */
	public void savePillsConfiguration()
	{
		// Does the reverse of drawPlayerPills. It walks the same offset sequence as initPills and
		// records, for each pill cell and its mirror, whether the VRAM still holds 16, the value
		// initPills writes for a pill. Mirrors go to index currentMazePillTotal - 4 - i, so the
		// two halves fill the array from both ends. Power-pill cells 100, 120, 900 and 920 are
		// copied as raw values.
		int offset=0;

		int arrayLength = pillOffsets[GameScreenView.currentMazeConfiguration].length;

		for (int i = 0; i < arrayLength; i++ )
		{
			offset += pillOffsets[GameScreenView.currentMazeConfiguration][i];
			// With offset = column * 32 + row, this equals (31 - column) * 32 + row: the same row
			// in the mirrored column. Offset 100 (column 3, row 4) gives 2 * 4 + 992 - 100 = 900,
			// which is column 28, row 4.
			int mirrorOffset = (((offset) & 31) <<1) + 992 - offset;
			GameScreenView.normalPills[i] = (GameScreenView.VRAM[offset] == 16);
			GameScreenView.normalPills[GameScreenView.currentMazePillTotal - 4 - i] = (GameScreenView.VRAM[mirrorOffset] == 16);
		}

		GameScreenView.superPills[0] = GameScreenView.VRAM[100];
		GameScreenView.superPills[1] = GameScreenView.VRAM[120];
		GameScreenView.superPills[2] = GameScreenView.VRAM[900];
		GameScreenView.superPills[3] = GameScreenView.VRAM[920];
	}

	/**
	 * Steps through the 7 scheduled times in order and stops after the last one, at index 7. The
	 * counter does not advance while the super pill is active. Each stored time is scaled by 17
	 * and compared with the counter, which is never reset between changes, so the times are
	 * absolute. At most one change fires per frame. A table value of 600 is stored as 480 and
	 * fires once the counter reaches 480 * 17 = 8160.
	 */
	private void checkForOrienationChange()
	{
		//Check for ghosts changed orientation
		if(	GameScreenView.indexOrientationChanges != 7  && !GameScreenView._pacman.superPillEffect )
		{
			GameScreenView.cntOrientationChanges+=TIME_LAST_FRAME;

			int nextChange = GameScreenView.ghostsOrientationChanges[GameScreenView.indexOrientationChanges]*17;

			if( nextChange <= GameScreenView.cntOrientationChanges )
			{
				GameScreenView.indexOrientationChanges++;

				for(int g=0;g<4;g++)
					GameScreenView._ghosts[g].hasToChangeOrientation = true;
			}
		}
	}

	/**
	 * Squared Euclidean distance. No square root is needed because calcPath only compares
	 * distances. (3, 4) against (0, 0) gives 25.
	 */
	public int distance2( int p1_x, int p1_y, int p2_x, int p2_y )
	{
		int r1 = p1_x - p2_x;
		int r2 = p1_y - p2_y;
		return (r1*r1+r2*r2);
	}

	/** Calcula la dirección (sin invertir el sentido) que deja más cerca del destino */
	public int[] calcPath( int sourceX, int sourceY, byte ori, int destX, int destY )
	{
		// Picks greedily among the directions other than the reverse whose next tile holds a VRAM
		// value below 0xC0, choosing the one nearest the target by squared distance. Ties keep the
		// lower direction code, since only a strictly smaller distance replaces the best. If every
		// candidate is blocked or at least 65536 away, the current direction is returned. Ignoring
		// walls, from (10, 10) heading 0 towards (10, 0): direction 1 gives 121, direction 3 gives
		// 81 and direction 0 gives 101, so 3 wins.
		int[] returnData = new int[ 3 ];
		// 0 - X Offset to next position in path
		// 1 - Y Offset to next position in path
		// 2 - Next direction in path

		byte oppositeOri = (byte)(ori ^ 0x02);
		returnData[2] = ori;
		int minDistance = 0x00010000;

		for( byte currentOri = 0 ; currentOri <= 3; ++currentOri )
		{
			// GhostAI never reverse their direction of travel
			if( currentOri == oppositeOri )
				continue;

			int newPosX = sourceX + MOVEMENT_OFFSETS[currentOri][0];
			int newPosY = sourceY + MOVEMENT_OFFSETS[currentOri][1];

			// GhostAI cannot enter corners that contain a wall
			if( GameScreenView.VRAM[ tilePos2VRAM( newPosX, newPosY ) ] >= 0xC0 )
				continue;

			// Is this the shortest path found thus far?
			int distance2 = distance2( newPosX, newPosY, destX, destY );

			if( distance2 >= minDistance )
				continue;

			minDistance = distance2;
			returnData[2] = currentOri;
		}

		// Update the direction offsets to match the current direction for the return
		returnData[0] = MOVEMENT_OFFSETS[ returnData[2] ][0];
		returnData[1] = MOVEMENT_OFFSETS[ returnData[2] ][1];

		return returnData;
	}

	/** Elige una dirección al azar (sin invertir el sentido) que no choque con una pared **/
	public int[] calcRandomPath( int sourceX, int sourceY, byte ori )
	{
		// Starts at a random direction and tries up to four in rising order, wrapping from 3 to 0.
		// It takes the first that is not the reverse and whose next tile holds a value below 0xC0.
		// If none qualifies, the four increments bring currentOri back to the random start, which
		// is returned. A new Random is created on every call.
		int[] returnData = new int[ 3 ];
		// 0 - X Offset to next position in path
		// 1 - Y Offset to next position in path
		// 2 - Next direction in path

		byte oppositeOri = (byte) (ori ^ 0x02);

		Random rnd = new Random();
		byte currentOri = (byte)(rnd.nextInt() & 0x03);

		for( int i = 0; i < 4; ++i )
		{
			if( currentOri != oppositeOri )
			{
				int newPosX = sourceX + MOVEMENT_OFFSETS[currentOri][0];
				int newPosY = sourceY + MOVEMENT_OFFSETS[currentOri][1];

				// GhostAI cannot enter corners that contain a wall
				if( GameScreenView.VRAM[ tilePos2VRAM( newPosX, newPosY ) ] < 0xC0 )
					break;
			}

			currentOri = (byte) (++currentOri & 0x03);
		}

		returnData[2] = currentOri;
		// Update the direction offsets to match the current direction for the return
		returnData[0] = MOVEMENT_OFFSETS[ returnData[2] ][0];
		returnData[1] = MOVEMENT_OFFSETS[ returnData[2] ][1];

		return returnData;
	}

	/**
	 * Converts pixels to tiles by dividing by 8. Java division truncates toward zero, so (17, 40)
	 * gives (2, 5) and -5 gives 0, not -1.
	 */
	public int[] pos2TilePos( int posX, int posY )
	{
		return new int[] { posX / 8, posY / 8 };
	}

	/**
	 * Column-major index with 32 cells per column: (3, 4) gives 3 * 32 + 4 = 100. Masking x to 8
	 * bits and the sum to 10 bits keeps any input inside the 1024 cells. x = -1 becomes 255, and
	 * (255 * 32 + y) & 0x3FF is 992 + y, which is column 31. A y of 32 or more spills into the
	 * next column.
	 */
	public int tilePos2VRAM( int tilePosX, int tilePosY )
	{
		return (((( tilePosX ) & 255 ) << 5)+( tilePosY & 255)) & 0x3FF;
	}

	/**
	 * Resets the player and ghosts and clears fruitEntry. It loads the alternating bit pattern
	 * 0x55555555 into cntGhostsMovHome and puts ghost 0 straight into substate 1, while ghosts 1
	 * to 3 wait for run to release them.
	 */
	public final void initCharacterState(boolean special)
	{
		GameScreenView._pacman.initState();

		for( int i=0; i < 4; i++ )
			GameScreenView._ghosts[i].initState();

		GameScreenView.fruitEntry=0;
		GameScreenView.cntGhostsMovHome = 0x55555555;

		GameScreenView._ghosts[0].substate = 1;
	}

	
	/**
	 * Draws an image centred on (posX, posY) in two places. In the off-screen activeScreenImage,
	 * which starts at the map origin, XORG and YORG are subtracted; in the given screen canvas
	 * they are not. Each clip is reset to the whole canvas first, because other methods here leave
	 * smaller REPLACE clips behind.
	 */
	public final void drawMazeImage( Canvas canvas, int type, int posX, int posY)
	{

		// -------------------------------------------------------------------------------------
		// Update active screen canvas
		// -------------------------------------------------------------------------------------
		GameScreenView.activeScreenCanvas.clipRect(0, 0, GameScreenView.activeScreenImage.getWidth(), GameScreenView.activeScreenImage.getHeight(), Region.Op.REPLACE);

		GameScreenView.activeScreenCanvas.drawBitmap(GameScreenView._images[type],
				posX - GameScreenView.XORG - GameScreenView._images[type].getWidth() / 2,
				posY - GameScreenView.YORG  - GameScreenView._images[type].getHeight() / 2, GameScreenView.mPaint);

		// -------------------------------------------------------------------------------------
		// Update screen canvas
		// -------------------------------------------------------------------------------------

		canvas.clipRect(0, 0, canvas.getWidth(), canvas.getHeight(), Region.Op.REPLACE);

		canvas.drawBitmap(GameScreenView._images[type],
			posX - (GameScreenView._images[type].getWidth() / 2),
			posY - (GameScreenView._images[type].getHeight() / 2), GameScreenView.mPaint);
	}


	/**
	 * Blacks out the same footprint that drawMazeImage covers, in both the off-screen image and
	 * the screen. For non-negative sizes, width >> 1 matches the / 2 used there.
	 */
	public final void clearMazeImage( Canvas canvas, int type, int posX, int posY )
	{
		int width = GameScreenView._images[type].getWidth();
		int height = GameScreenView._images[type].getHeight();

		int xOffset = posX - ( width >> 1 );
		int yOffset = posY - ( height >> 1 );

		// -------------------------------------------------------------------------------------
		// Update active screen canvas
		// -------------------------------------------------------------------------------------

		GameScreenView.mPaint.setColor(Color.BLACK);

		GameScreenView.activeScreenCanvas.clipRect(0, 0, GameScreenView.activeScreenImage.getWidth(), GameScreenView.activeScreenImage.getHeight(), Region.Op.REPLACE);

		GameScreenView.activeScreenCanvas.drawRect(xOffset - GameScreenView.XORG, yOffset - GameScreenView.YORG,
				(xOffset-GameScreenView.XORG) + width, (yOffset-GameScreenView.YORG) + height, GameScreenView.mPaint);

		// -------------------------------------------------------------------------------------
		// Update screen canvas
		// -------------------------------------------------------------------------------------

		GameScreenView.mPaint.setColor(Color.BLACK);

		canvas.clipRect(0, 0, canvas.getWidth(), canvas.getHeight(), Region.Op.REPLACE);

		canvas.drawRect(xOffset, yOffset, xOffset + width, yOffset + height, GameScreenView.mPaint);
	}

	/** Verifica si la posición X resultante acarrearía colisión contra un limite lateral
	 * del laberinto, y por lo tanto generar un efecto de wraparound
	 */
	public boolean checkWrapAround(int tilePosX )
	{
		// Tile columns 0 to 2 and 29 upward count as past the side walls; columns 3 to 28 do not.
		return ( tilePosX < 3 || tilePosX >= 29 );
	}

	/**
	 * Cells 64 to 959 are columns 2 to 29 in the 32-cell column layout. Any 16, 18 or 20 in them
	 * becomes the empty tile 64. Only the VRAM changes; the off-screen image keeps whatever pills
	 * it has drawn.
	 */
	public void clearLevelPills()
	{
		int pos;
		for( pos = 64; pos != 960; pos++ )
		{
			int tile = GameScreenView.VRAM[pos];

			if( tile == 16 ||
					tile == 18 ||
					tile == 20 )
				GameScreenView.VRAM[pos] = 64;
		}
	}


	/** Inicializa la información relacionadas a los comeocos y fantasmas al iniciar una
	 * nueva partida
	 */
	public void initPlayersLevelData()
	{
		// Clears the per-level pill and ghost-release counters and leaves easier mode. It then
		// rebuilds the pills through initPills, which reads currentMazeConfiguration and
		// currentMazeColor, so those must already hold the level's values.
		GameScreenView.firstFruit=false;
		GameScreenView.secondFruit =false;

		GameScreenView.eatenPills=0;

		GameScreenView.pinkGhostHomeCounter =0;
		GameScreenView.blueGhostHomeCounter=0;
		GameScreenView.orangeGhostHomeCounter=0;
		GameScreenView.easierFlag = false;

		initPills();
	}

	/** Configura el estado inicial del juego **/
	public final void initGameState()
	{
		// Resets the characters and zeroes every counter, flag and limit that run uses. The
		// orientation-change times, diff-flag thresholds, home-exit limits and inactivity limit it
		// zeroes are the ones setDifficultySettings fills, so that call has to come after this one
		// for a level to get its values.
		GameScreenView._pacman.resetState();

		for(int i=0; i < 4; i++)
			GameScreenView._ghosts[i].resetState();

		for(int i=0; i < 7; i++)
			GameScreenView.ghostsOrientationChanges[i]=0;

		GameScreenView.indexOrientationChanges=0;
		GameScreenView.cntOrientationChanges=0;
		GameScreenView.cntGhostsMovHome =0;
		GameScreenView.cntGhostsAnimations =0;
		GameScreenView.ghostsAnimationFrame=0;
		GameScreenView.cntGhostsPanicAnim=0;
		GameScreenView.ghostsAnimationFrame=0;

		GameScreenView.firstDiffFlag = false;
		GameScreenView.secondDiffFlag = false;
		GameScreenView.pillsFirstDiffFlag =0;
		GameScreenView.pillsSecondDiffFlag=0;

		GameScreenView.pinkGhostExitHomeCounterLimit=0;
		GameScreenView.blueGhostExitHomeCounterLimit=0;
		GameScreenView.orangeGhostExitHomeCounterLimit=0;

		GameScreenView.inactivityCounter=0;
		GameScreenView.inactivityCounterLimit=0;

		GameScreenView.eatenPillsAfterDead=0;
		GameScreenView.timeInPanicState=0;

		GameScreenView.remainingTimeInPanicState=0;

		GameScreenView.currentKills=0;
		GameScreenView.fruitEntry=0;

		GameScreenView.collisionObject=0;
		GameScreenView.killingGhostState=0;
		GameScreenView.ghostDeadAnimState=0;
	}

	public void draw(Canvas canvas)
	{
		// Copies everything drawn into activeScreenImage onto the screen at the map origin,
		// clipped to the map rectangle.
		canvas.clipRect(GameScreenView.XORG, GameScreenView.YORG, GameScreenView.MAP_WIDTH + GameScreenView.XORG, GameScreenView.MAP_HEIGHT + GameScreenView.YORG, Region.Op.REPLACE);
		canvas.drawBitmap(GameScreenView.activeScreenImage, GameScreenView.XORG, GameScreenView.YORG, GameScreenView.mPaint);
	}

	/**
	 * Shows the bare MAZE bitmap without pills, clipped to the map rectangle. drawMazeWhite does
	 * the same with MAZE_FLASHING.
	 */
	public void drawMazeBlue(Canvas canvas)
	{
		canvas.clipRect(GameScreenView.XORG, GameScreenView.YORG, GameScreenView.MAP_WIDTH+ GameScreenView.XORG, GameScreenView.MAP_HEIGHT+ GameScreenView.YORG, Region.Op.REPLACE);
		canvas.drawBitmap(GameScreenView.MAZE, GameScreenView.XORG , GameScreenView.YORG, GameScreenView.mPaint);
	}

	/**
	 * Erases a rectangle of the off-screen image given in world coordinates:
	 * worldToScreenCoordinates maps its corner, then the map origin is subtracted. Inside the clip
	 * the area is filled black and the bare maze bitmap is drawn over it, so walls come back while
	 * anything else there, pills included, is gone. The clip stays on activeScreenCanvas
	 * afterwards.
	 */
	public void undrawActiveScreenImage(int worldX, int worldY, int worldWidth, int worldHeight)
	{

		Canvas gPellet = GameScreenView.activeScreenCanvas;

		int[] pos = worldToScreenCoordinates(worldX, worldY);

		pos[0] -= GameScreenView.XORG;
		pos[1] -= GameScreenView.YORG;

		// -------------------------------------------------------------------------------------
		// Update ActiveScreen
		// -------------------------------------------------------------------------------------
		GameScreenView.mPaint.setColor(Color.BLACK);

		gPellet.clipRect(pos[0], pos[1],
					pos[0] + worldWidth, pos[1] + worldHeight, Region.Op.REPLACE);

		 gPellet.drawRect(pos[0], pos[1],
					 pos[0] + worldWidth, pos[1] + worldHeight, GameScreenView.mPaint);

		// Redraw the maze inside the cleared region
		gPellet.drawBitmap(GameScreenView.MAZE,0,0, GameScreenView.mPaint);
	}

	/**
	 * Restores a screen region, given in screen coordinates, from the off-screen image. The clip
	 * limits the full-image copy to that region.
	 */
	public void undrawBG(Canvas canvas, int regionX, int regionY, int regionWidth, int regionHeight)
	{
		canvas.clipRect(regionX, regionY, regionX + regionWidth, regionY + regionHeight, Region.Op.REPLACE);
		canvas.drawBitmap(GameScreenView.activeScreenImage, GameScreenView.XORG, GameScreenView.YORG, GameScreenView.mPaint);
	}

	/**
	 * World x is mirrored around 240 and world y is shifted by 8, and both are scaled by CHRW / 8,
	 * with the multiplication done before the >> 3. The nest point (128, 109) becomes XORG + (112
	 * * CHRW >> 3), which is 14 tiles' width, and YORG + (101 * CHRW >> 3). The arithmetic shift
	 * rounds negative values down.
	 */
	public int[] worldToScreenCoordinates(int worldPositionX, int worldPositionY) {
		int[] returnData = {
			GameScreenView.XORG + ((240-worldPositionX)*GameScreenView.CHRW>>3),
				GameScreenView.YORG + ((worldPositionY-8)*GameScreenView.CHRW>>3)
		};

		return returnData;
	}

	/**
	 * Centres the gate image on the mapped world point, 2 pixels lower, on the given canvas. The
	 * map origin is removed because the callers pass the off-screen canvas.
	 */
	private void drawGate( Canvas canvas, int worldPositionX, int worldPositionY )
	{
		int [] coord = worldToScreenCoordinates(worldPositionX, worldPositionY);

		// -------------------------------------------------------------------------------------
		// Update screen canvas
		// -------------------------------------------------------------------------------------
		canvas.clipRect(0, 0, canvas.getWidth(), canvas.getHeight(), Region.Op.REPLACE);

		canvas.drawBitmap(GameScreenView._images[GameScreenView.IMG_NESTGATE],
				coord[0] - GameScreenView.XORG - GameScreenView._images[GameScreenView.IMG_NESTGATE].getWidth() / 2,
				coord[1] + 2 - GameScreenView.YORG - GameScreenView._images[GameScreenView.IMG_NESTGATE].getHeight() / 2, GameScreenView.mPaint);
	}

	/**
	 * Blacks out a CHRW square for each of the four power pills whatever its state. It is anchored
	 * at the world point 4 past the centre in x and 4 before it in y. After the mirrored mapping,
	 * that corner sits half a tile up and left of the pill's centre, so the square is centred on
	 * the pill.
	 */
	public void clearPowerPills( Canvas canvas )
	{
		for( int i = 0; i < 4; ++i )
		{
			int []coord = worldToScreenCoordinates(powerPillInfo[i][2] + 4, powerPillInfo[i][3]-4);

			GameScreenView.mPaint.setColor( Color.BLACK );
			canvas.clipRect(0, 0, canvas.getWidth(), canvas.getHeight(), Region.Op.REPLACE);
			canvas.drawRect(coord[0], coord[1], coord[0] + GameScreenView.CHRW, coord[1] + GameScreenView.CHRW, GameScreenView.mPaint);
		}
	}

	/**
	 * Draws only power pills whose superPills value is still 20, the value initPills gives each
	 * one. The image comes from powerPelletColor for the current maze colour and is centred on the
	 * mapped point.
	 */
	public void drawPowerPills( Canvas canvas )
	{
		for( int i = 0; i < 4; ++i )
		{
			if( GameScreenView.superPills[i] != 20 )
				continue;

			int []coord = worldToScreenCoordinates(powerPillInfo[i][2],
				powerPillInfo[i][3]);

			// -------------------------------------------------------------------------------------
			// Update screen canvas
			// -------------------------------------------------------------------------------------
			canvas.clipRect(0, 0, canvas.getWidth(), canvas.getHeight(), Region.Op.REPLACE);
			canvas.drawBitmap(GameScreenView._images[ GameScreenView.powerPelletColor[GameScreenView.currentMazeColor]],
				coord[0] - GameScreenView._images[ GameScreenView.powerPelletColor[GameScreenView.currentMazeColor]].getWidth()/2,
				coord[1] -GameScreenView._images[ GameScreenView.powerPelletColor[GameScreenView.currentMazeColor]].getHeight()/2,
				GameScreenView.mPaint);
		}
	}

	public void drawMazeWhite( Canvas canvas )
	{
		canvas.clipRect(GameScreenView.XORG, GameScreenView.YORG, GameScreenView.XORG + GameScreenView.MAP_WIDTH, GameScreenView.YORG + GameScreenView.MAP_HEIGHT, Region.Op.REPLACE);

		canvas.drawBitmap(GameScreenView.MAZE_FLASHING,GameScreenView.XORG, GameScreenView.YORG, GameScreenView.mPaint);
	}

	/**
	 * This method and the three that follow only delegate to the character objects in
	 * GameScreenView, so _pacman and all four _ghosts must exist before they are called.
	 */
	public void undrawGhosts(Canvas canvas) {
		for (int ghostPos = 0; ghostPos < 4; ++ghostPos)
			GameScreenView._ghosts[ghostPos].undraw(canvas);
	}

	public void undrawPac(Canvas canvas)
	{
		GameScreenView._pacman.undraw(canvas);
	}

	public void drawGhosts(Canvas canvas)
	{
		for (int ghostPos = 0; ghostPos < 4; ++ghostPos)
			GameScreenView._ghosts[ghostPos].draw(canvas);
	}

	public void drawPac( Canvas canvas )
	{
		GameScreenView._pacman.draw(canvas);
	}

	/**
	 * Clearing vramInitializedFlag forces the next drawGameLevel call to refill the VRAM even when
	 * configuration and colour are unchanged.
	 */
	public void clearVRAM(boolean gamePlayAreaOnly)
	{
		GameScreenView.vramInitializedFlag = false;

		for( int i=0; i < 1024; i++ )
			GameScreenView.VRAM[i] = 64;	// empty tiles
	}

	// Crea las imagenes del laberinto
	public void drawGameLevel(int mazeIndex, int mazeColor)
	{
		// Returns at once when configuration, colour and VRAM already match. Otherwise it always
		// refills the VRAM, and it redraws the target bitmap (MAZE, or MAZE_FLASHING for colour 1)
		// only when configuration or colour changed. Only one half is stored: each tile also goes
		// to its mirror cell with its lowest bit flipped, and its block is drawn a second time at
		// the horizontally mirrored pixel position.
		if (prevMazeColor == mazeColor && prevMazeConfiguration == mazeIndex && GameScreenView.vramInitializedFlag)
			return;
		int i = 0;
		int offset = 0;
		int imageX = 0;
		int imageY = -1;
		int yLimit = 30;
		Canvas GraphMap = null;

		//Crea imágenes para pasar a Canvas GraphMap
		if (prevMazeColor != mazeColor || prevMazeConfiguration != mazeIndex) {

			Bitmap tempImage = GameScreenView.MAZE;
			if (mazeColor == 1)
				tempImage = GameScreenView.MAZE_FLASHING;

			GraphMap = new Canvas(tempImage);

			GameScreenView.mPaint.setColor(Color.BLACK);

			GraphMap.clipRect(0, 0, GraphMap.getWidth(), GraphMap.getHeight(), Region.Op.REPLACE);
			GraphMap.drawRect(0, 0, tempImage.getWidth(), tempImage.getHeight(), GameScreenView.mPaint);
		}

		//Dibuja los bloques y llena el VRAM de acuerdo a los valores del array levelTileData
		while (true) {
			// A 0 byte ends the data. A byte below 0x80 is a skip count n: offset and image row
			// move on by n - 1 here and by 1 more below, and the next byte is the tile placed
			// there. So 5 followed by 0xD2 puts 0xD2 five cells after the previous tile and 0xD3
			// in the mirrored cell.
			int tile = GameScreenView.levelTileData[mazeIndex][i] & 0xFF;
			if (tile == 0) break;

			if (tile < 0x80) {  // values below 0x80 skip tiles
				offset = offset + tile - 1;
				imageY = imageY + tile - 1;
				tile = GameScreenView.levelTileData[mazeIndex][++i] & 0xFF;
			}
			offset++;
			if (prevMazeColor != mazeColor || prevMazeConfiguration != mazeIndex) {
				if (i == 1) imageY = -1;
				// Row -1 and tile 0xF8 are never drawn, but they still get their VRAM entry. The
				// block is looked up at tile - 0xD0 in getMazeBlockLocation's 45-entry table, so
				// drawn tiles must lie between 0xD0 and 0xFC.
				if (imageY >= 0 && tile != 0xF8) {
					int posX = imageX * GameScreenView.CHRW;
					int posY = imageY * GameScreenView.CHRW;
					int[] imageBlocks = getMazeBlockLocation(tile - 0xD0);
					if (GraphMap != null) {
						GraphMap.clipRect(posX, posY, GameScreenView.CHRW + posX, GameScreenView.CHRW + posY, Region.Op.REPLACE);
						GraphMap.drawBitmap(GameScreenView._mazeBlocks[mazeColor], posX - imageBlocks[0], posY - imageBlocks[1], GameScreenView.mPaint);
					}
					// mirrored block on the opposite side of the maze
					imageBlocks = getMazeBlockLocation((tile ^ 0x1) - 0xD0);
					if (GraphMap != null) {
						GraphMap.clipRect(GameScreenView.MAP_WIDTH - GameScreenView.CHRW - posX, posY, (GameScreenView.MAP_WIDTH - GameScreenView.CHRW - posX) + GameScreenView.CHRW, posY + GameScreenView.CHRW, Region.Op.REPLACE);
						GraphMap.drawBitmap(GameScreenView._mazeBlocks[mazeColor], (GameScreenView.MAP_WIDTH - GameScreenView.CHRW - posX) - imageBlocks[0], posY - imageBlocks[1], GameScreenView.mPaint);
					}
				}
				imageY++;
				// Image rows run from -1 to 30. Past 30, the next column starts again at -1.
				if (imageY > yLimit) {
					imageY = -1;
					imageX++;
				}
			}
			GameScreenView.VRAM[offset] = tile;
			int mirrorOffset = ((offset & 31) << 1) + 992 - offset;
			GameScreenView.VRAM[mirrorOffset] = tile ^ 0x1;
			i++;
		}
		GameScreenView.vramInitializedFlag = true;
		prevMazeColor = mazeColor;
		prevMazeConfiguration = mazeIndex;
		return;
	}


	/**Obtiene la posición de lectura de un tile en los bloques de Mapa*/
	private  int[] getMazeBlockLocation(int tile)
	{
        // Looks up the block's column and row in the block sheet and scales both by CHRW.
        // drawGameLevel subtracts this pixel offset so the wanted block falls inside its one-tile
        // clip. Index 0, for example, gives (0, CHRW).
        int[] returnData = new int[2];

		int[][] imageData ={{0,1},{1,1},{2,0},{3,0},{3,1},{2,1},{7,3},{6,3},{4,3},
				{5,3},{0,0},{0,0},{1,0},{1,0},{4,0},{4,0},{5,0},{5,0},
				{0,2},{1,2},{7,0},{6,0},{3,2},{2,2},{4,1},{5,1},{7,1},
				{6,1},{0,4},{1,4},{5,2},{4,2},{6,2},{7,2},{0,2},{1,2},
				{3,2},{2,2},{1,3},{0,3},{7,7},{7,7},{7,7},{7,7},{7,7}};

		returnData[0] = imageData[tile][0] * GameScreenView.CHRW;
		returnData[1] = imageData[tile][1] * GameScreenView.CHRW;
        return returnData;
    }

	/** Establecer parámetos del juego **/
	public void setDifficultySettings(int entry)
	{
		// Applies one difficultyTable row. Entry 0, {3, 1, 1, 0, 2, 0, 0, 0}, gives movement
		// pattern 3, home-exit limits {0, 30, 60}, diff-flag thresholds {20, 10}, panic time 720 *
		// 90 / 100 = 648, inactivity limit 960 * 17 = 16320, maze configuration 0 and colour 0. It
		// writes straight into the player and ghost objects, so init must have created them first.
		setMovementBitPatternsAndOrientationChanges( difficultyTable[entry][0] );
		setGhostsOutOfHomeCounters( difficultyTable[entry][2] );
		int	difFlagEntry = difficultyTable[ entry][3];
		GameScreenView.pillsFirstDiffFlag = remainingPillsDifFlags[difFlagEntry][0];
		GameScreenView.pillsSecondDiffFlag = remainingPillsDifFlags[difFlagEntry][1];
		GameScreenView.timeInPanicState = ghostTimeInPanicState[ difficultyTable[ entry][4] ] * 90 / 100;

		// The last table value, 1, scales to 0 under the 90% factor and is raised back to 1 here.
		if (GameScreenView.timeInPanicState <= 0)
			GameScreenView.timeInPanicState = 1;

		GameScreenView.inactivityCounterLimit = ghostTimeInPanicState[difficultyTable[entry][5] ] * 17;
		GameScreenView.currentMazeConfiguration = difficultyTable[entry][6];
		GameScreenView.currentMazeColor = difficultyTable[entry][7];
	}

	/**
	 * Copies the seven movement words of a pattern. Words 0 and 1 go to the player's normal and
	 * super-pill patterns, 3 and 2 to ghost 0's first and second difficulty-flag patterns, and 4,
	 * 5 and 6 to every ghost's normal, panic and tunnel patterns. The seven orientation times are
	 * stored at 80%, so pattern 3's first time of 420 becomes 336; checkForOrienationChange later
	 * multiplies them by 17.
	 */
	private void setMovementBitPatternsAndOrientationChanges( int entry )
	{
		/* Pattern settings for every level */
		GameScreenView._pacman.movNormalPattern = movPatternsOrientationChanges[entry][0][0];
		GameScreenView._pacman.movSuperPillPattern = movPatternsOrientationChanges[entry][0][1];


		GameScreenView._ghosts[0].movDiffFlag1Pattern = movPatternsOrientationChanges[entry][0][3];
		GameScreenView._ghosts[0].movDiffFlag2Pattern = movPatternsOrientationChanges[entry][0][2];

		for( int i=0;i < 4;i++)
		{
			GameScreenView._ghosts[i].movNormalPattern = movPatternsOrientationChanges[entry][0][4];
			GameScreenView._ghosts[i].movPanicPattern = movPatternsOrientationChanges[entry][0][5];
			GameScreenView._ghosts[i].movTunnelPattern = movPatternsOrientationChanges[entry][0][6];
		}

		for( int i=0; i < 7; i++ )
			GameScreenView.ghostsOrientationChanges[i] = (movPatternsOrientationChanges[entry][1][i] * 80) / 100;
	}

	/**
	 * Row 1 of ghostCntExitHome, for example, sets limits 0, 30 and 60 for ghosts 1, 2 and 3.
	 */
	private void setGhostsOutOfHomeCounters( int entry )
	{
		GameScreenView.pinkGhostExitHomeCounterLimit = ghostCntExitHome[entry][0];
		GameScreenView.blueGhostExitHomeCounterLimit = ghostCntExitHome[entry][1];
		GameScreenView.orangeGhostExitHomeCounterLimit = ghostCntExitHome[entry][2];
	}

	// To Initialize the Pills.
	public void initPills() {
		// Builds a fresh off-screen image from the bare maze and places every pill. For each step
		// of pillOffsets, both the cell and its mirror get 16 in the VRAM, both flags in
		// normalPills are set, and two pill images are drawn. currentMazePillTotal becomes twice
		// the offset count plus four for the power pills, which get 20 in superPills and in VRAM
		// cells 100, 120, 900 and 920.
		try {
			GameScreenView.activeScreenImage = Bitmap.createBitmap(GameScreenView.MAP_WIDTH, GameScreenView.MAP_HEIGHT, Bitmap.Config.ARGB_8888);
			GameScreenView.activeScreenCanvas = new Canvas(GameScreenView.activeScreenImage);
			Canvas gPellet = GameScreenView.activeScreenCanvas;

			gPellet.clipRect(0, 0, GameScreenView.activeScreenImage.getWidth(), GameScreenView.activeScreenImage.getHeight(), Region.Op.REPLACE);
			gPellet.drawBitmap(GameScreenView.MAZE, 0, 0, GameScreenView.mPaint);

			// Image row and column are tracked apart from the VRAM offset. Starting at -97 makes
			// the first offset step of 98 land on image row 1. Whenever the row reaches 30 it
			// drops by 32 and cellX moves one column, matching the 32-cell VRAM column: row 29
			// plus a step of 4 gives 33 and then row 1 of the next column.
			int imageOffset = -97;
			int cellX = 1; // col
			int offset = 0;
			int mirrorOffset;
			int pillcolor;
			int offsetDifferance;

			pillcolor = GameScreenView.pelletColor[GameScreenView.currentMazeColor];

			int arrayLength = pillOffsets[GameScreenView.currentMazeConfiguration].length;

			GameScreenView.currentMazePillTotal = (arrayLength << 1) + 4;

			for (int i = 0; i < arrayLength; i++) {
				GameScreenView.normalPills[GameScreenView.currentMazePillTotal - 4 - i] = true;
				GameScreenView.normalPills[i] = true;
				offset += pillOffsets[GameScreenView.currentMazeConfiguration][i];
				imageOffset += pillOffsets[GameScreenView.currentMazeConfiguration][i];
				mirrorOffset = ((offset & 31) << 1) + 992 - offset;

				GameScreenView.VRAM[offset] = 16;
				GameScreenView.VRAM[mirrorOffset] = 16;

				if (imageOffset >= 30) {
					offsetDifferance = imageOffset - 31;
					cellX++;
					imageOffset = offsetDifferance - 1;
				}

				gPellet.clipRect(0, 0, gPellet.getWidth(), gPellet.getHeight(), Region.Op.REPLACE);

				// The cell's own pill is drawn at image column 27 - cellX and its mirror at column
				// cellX, each centred in its CHRW tile.
				gPellet.drawBitmap(GameScreenView._images[pillcolor],
						((28 - cellX - 1) * GameScreenView.CHRW) + MAZE_OFFSET_PILL_X + (GameScreenView.CHRW >> 1) - GameScreenView._images[pillcolor].getWidth() / 2,
						(GameScreenView.CHRW * imageOffset) + MAZE_OFFSET_PILL_Y + (GameScreenView.CHRW >> 1) - GameScreenView._images[pillcolor].getHeight() / 2, GameScreenView.mPaint);
				gPellet.drawBitmap(GameScreenView._images[pillcolor],
						(GameScreenView.CHRW * cellX) + MAZE_OFFSET_PILL_X + (GameScreenView.CHRW >> 1) - GameScreenView._images[pillcolor].getWidth() / 2,
						(GameScreenView.CHRW * imageOffset) + MAZE_OFFSET_PILL_Y + (GameScreenView.CHRW >> 1) - GameScreenView._images[pillcolor].getHeight() / 2, GameScreenView.mPaint);
			}

			drawGate(gPellet, nestPositionX, nestPositionY);

			GameScreenView.superPills[0] = GameScreenView.superPills[1] = GameScreenView.superPills[2] = GameScreenView.superPills[3] = 20;

			GameScreenView.VRAM[100] = GameScreenView.superPills[0];
			GameScreenView.VRAM[120] = GameScreenView.superPills[1];
			GameScreenView.VRAM[900] = GameScreenView.superPills[2];
			GameScreenView.VRAM[920] = GameScreenView.superPills[3];
		} catch (Exception e) {
		}
		return;
	}

	// To Initialize the Pills with saved state.
	// Redibuja sólo las pastillas que siguen presentes en el VRAM restaurado
	public void initPills(Bundle gameBundle) {
		// Walks the same path as initPills but for a restored game. The VRAM and the pill flags
		// are left unchanged, and a pill image is drawn only where the restored VRAM still holds
		// 16, so the VRAM must be restored before this call. Power pills are not drawn here.
		try {
			GameScreenView.activeScreenImage = Bitmap.createBitmap(GameScreenView.MAP_WIDTH, GameScreenView.MAP_HEIGHT, Bitmap.Config.ARGB_8888);
			GameScreenView.activeScreenCanvas = new Canvas(GameScreenView.activeScreenImage);
			Canvas gPellet = GameScreenView.activeScreenCanvas;

			gPellet.clipRect(0, 0, GameScreenView.activeScreenImage.getWidth(), GameScreenView.activeScreenImage.getHeight(), Region.Op.REPLACE);
			gPellet.drawBitmap(GameScreenView.MAZE, 0, 0, GameScreenView.mPaint);

			int imageOffset = -97;
			int cellX = 1; // col
			int offset = 0;
			int mirrorOffset;
			int pillcolor;
			int offsetDifferance;

			pillcolor = GameScreenView.pelletColor[GameScreenView.currentMazeColor];
			int arrayLength = pillOffsets[GameScreenView.currentMazeConfiguration].length;

			GameScreenView.currentMazePillTotal = (arrayLength << 1) + 4;

			for (int i = 0; i < arrayLength; i++) {
				offset += pillOffsets[GameScreenView.currentMazeConfiguration][i];
				imageOffset += pillOffsets[GameScreenView.currentMazeConfiguration][i];
				mirrorOffset = ((offset & 31) << 1) + 992 - offset;

				if (imageOffset >= 30) {
					offsetDifferance = imageOffset - 31;
					cellX++;
					imageOffset = offsetDifferance - 1;
				}

				gPellet.clipRect(0, 0, gPellet.getWidth(), gPellet.getHeight(), Region.Op.REPLACE);

				if (GameScreenView.VRAM[offset] == 16) {
					gPellet.drawBitmap(GameScreenView._images[pillcolor],
							((28 - cellX - 1) * GameScreenView.CHRW) + MAZE_OFFSET_PILL_X + (GameScreenView.CHRW >> 1) - GameScreenView._images[pillcolor].getWidth() / 2,
							(GameScreenView.CHRW * imageOffset) + MAZE_OFFSET_PILL_Y + (GameScreenView.CHRW >> 1) - GameScreenView._images[pillcolor].getHeight() / 2, GameScreenView.mPaint);
				}

				if (GameScreenView.VRAM[mirrorOffset] == 16) {
					gPellet.drawBitmap(GameScreenView._images[pillcolor],
							(GameScreenView.CHRW * cellX) + MAZE_OFFSET_PILL_X + (GameScreenView.CHRW >> 1) - GameScreenView._images[pillcolor].getWidth() / 2,
							(GameScreenView.CHRW * imageOffset) + MAZE_OFFSET_PILL_Y + (GameScreenView.CHRW >> 1) - GameScreenView._images[pillcolor].getHeight() / 2, GameScreenView.mPaint);
				}
			}
			drawGate(gPellet, nestPositionX, nestPositionY);
		} catch (Exception e) {
		}
		return;
	}

	// Copies the pills still present in normalPills and superPills into the VRAM.
	public void drawPlayerPills() {
		// Does the reverse of savePillsConfiguration: writes 16 into each cell whose flag is set.
		// The mirror uses index (offset count << 1) - i, the same slot as currentMazePillTotal - 4
		// - i. Cells of eaten pills are not written and keep what the VRAM already holds. The four
		// power-pill cells get their saved values back.
		int offset = 0;
		for (int i = 0; i < pillOffsets[GameScreenView.currentMazeConfiguration].length; i++) {
			offset += pillOffsets[GameScreenView.currentMazeConfiguration][i];
			int mirrorOffset = ((offset & 31) << 1) + 992 - offset;

			if (GameScreenView.normalPills[i] == true) {
				GameScreenView.VRAM[offset] = 16;
			}
			if (GameScreenView.normalPills[(pillOffsets[GameScreenView.currentMazeConfiguration].length <<1) - i] == true) {
				GameScreenView.VRAM[mirrorOffset] = 16;
			}
		}
		GameScreenView.VRAM[100] = GameScreenView.superPills[0];
		GameScreenView.VRAM[120] = GameScreenView.superPills[1];
		GameScreenView.VRAM[900] = GameScreenView.superPills[2];
		GameScreenView.VRAM[920] = GameScreenView.superPills[3];
	}


} // </Maze>
