package com.PelvoDor.international.PacMan;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Region;
import android.os.Bundle;

import java.util.Random;

/**
 * Pac-Man's movement, sticky input, dot eating and death animation. Orientation 0 is left, 1 is
 * down, 2 is right and 3 is up. Bit 0 set means vertical movement; bit 1 set means right or up.
 */
public class PuckmanAI
{
	public static final int DEAD_STATE_ANIMATE_TIME = 133;
	
	public static final int EAT_STATE_ANIMATE_TIME = 30;
	public static final int DEAD_STATE_WAIT = 0;
	public static final int DEAD_STATE_ANIMATING = 1;
	public static final int DEAD_STATE_WAIT_ON_NEW_LEVEL = 2;
	public static final int DEAD_STATE_WAIT_TIME = 960;
	public static final int STATE_NORMAL = 0;
	public static final int STATE_DYING = 1;
	
	private Random rnd = new Random();
	
	private final int STICKY_KEY_TIMER = 500;
	
	private short posInVRAM;
	/**
	 * Tile indices of the four neighbours, indexed by orientation. VRAM is laid out with 32
	 * entries per column, so up/down are -1/+1 and left/right are -32/+32.
	 */
	private short[] posInVRAMDirs = new short[4];
	
	// used by undraw function...
	private int lastPosX;
	private int lastPosY;
	
	// states of Pucky
	public byte _state; // dying or not
	public byte _animationFrame;
	
	private boolean hasStoppedMoving = false;
	private boolean setStopAnim = false;
	// time to show last frame
	public final int TIME_LAST_FRAME = 35 + GameData.ADJUST_TIME_FRAME;
	
	public int deadAnimState;
	private int deadAnimTimer;
	
	/**
	 * -1 means free to move; any other value is counted down by one per move call before movement
	 * resumes.
	 */
	private int movementDelay;// frames to wait after eating a pill
	public int movNormalPattern;// movement for Pucky
	public int movSuperPillPattern;// movement for Pucky
	
	private boolean computedScreenPos;// needed for initial paint 
	
	// screen position in PacMan World
	public int posX;
	public int posY;
	
	public int tilePosX;
	public int tilePosY;

	public int _screenPosX;
	public int _screenPosY;
	
	private int demoTilePosX;
	private int demoTilePosY;

	public int movOffsX;
	public int movOffsY;
	public byte orientation;

	private int wantedMovOffsX;
	private int wantedMovOffsY;
	private byte wantedOrientation;

	private int _inputKeyTimer;
	public int _inputKey;

	public boolean superPillEffect;
	private boolean nearSides;
	private boolean hasToChangeOrientation;

	private int min_checks_between_dots = 20;
	private int current_checks = 0;

	// number of eaten pills at the last move
	public int pillsInLastMove;
	
	public Activity mActivity;
	
	// reference to the maze
	public Maze _maze;
	
	PuckmanAI(Maze maze)
	{
		// setup reference to maze
		_maze = maze;
	}
	PuckmanAI(Maze maze, Bundle gameBundle)
	{
		// setup reference to maze
		_maze = maze;
	}
	/**
	 * Clears only the movement fields. The VRAM index, neighbours, input and dead-animation state
	 * keep their values, so initState() is still needed before play.
	 */
	public void resetState()
	{
		posX = 0;
		posY = 0;
		
		tilePosX = 0;
		tilePosY = 0;
	
		movOffsX = 0;
		movOffsY = 0;
		orientation = 2;
	
		wantedOrientation = 2;
		
		demoTilePosX = 0;
		demoTilePosY = 0;
		
		wantedMovOffsX = 0;
		wantedMovOffsY = 0;
		
		// superPill
		superPillEffect = false;
		
		nearSides = false;
		
		hasToChangeOrientation = false;
	
		movNormalPattern = 0;
		movSuperPillPattern = 0;
		
		movementDelay = 0;
		pillsInLastMove = 0;
		
	}
	/**
	 * Every key written here must match a key read in initState(Bundle); adding a field means
	 * adding it to both.
	 */
	public void saveState(Bundle outBundle)
	{
		outBundle.putBoolean("puckman_computedScreenPos", computedScreenPos);

		outBundle.putByte("puckman_state", _state);
		outBundle.putInt("puckman_deadAnimState", deadAnimState);
		outBundle.putInt("puckman_deadAnimTimer", deadAnimTimer);
		
		outBundle.putInt("puckman_posX", posX);
		outBundle.putInt("puckman_posY", posY);
		
		outBundle.putInt("puckman_tilePosX", tilePosX);
		outBundle.putInt("puckman_tilePosY", tilePosY);
		
		outBundle.putShort("puckman_posInVRAM", posInVRAM);
		outBundle.putShortArray("puckman_posInVRAMDirs", posInVRAMDirs);
		
		//movement
		outBundle.putInt("puckman_movOffsX", movOffsX);
		outBundle.putInt("puckman_movOffsY", movOffsY);
		outBundle.putByte("puckman_orientation", orientation);
		outBundle.putByte("puckman_wantedOrientation", wantedOrientation);
		
		// key press info
		outBundle.putInt("puckman_inputKeyTimer", _inputKeyTimer);
		outBundle.putInt("puckman_inputKey", _inputKey);
		
		
		// Demo Mode info
		outBundle.putInt("puckman_demoTilePosX", demoTilePosX);
		outBundle.putInt("puckman_demoTilePosY", demoTilePosY);

		outBundle.putInt("puckman_wantedMovOffsX", wantedMovOffsX);
		outBundle.putInt("puckman_wantedMovOffsY", wantedMovOffsY);
		
		// superPill
		outBundle.putBoolean("puckman_superPillEffect", superPillEffect);
		
		
		outBundle.putBoolean("puckman_nearSides", nearSides);
		outBundle.putBoolean("puckman_hasToChangeOrientation", hasToChangeOrientation);
	
		outBundle.putInt("puckman_movNormalPattern", movNormalPattern);
		outBundle.putInt("puckman_movSuperPillPattern", movSuperPillPattern);
		
		outBundle.putInt("puckman_movementDelay", movementDelay);
		outBundle.putInt("puckman_pillsInLastMove", pillsInLastMove);
		
	}
	public void initState(Bundle gameBundle)
	{
		computedScreenPos = gameBundle.getBoolean("puckman_computedScreenPos");

		_state = gameBundle.getByte("puckman_state");
		deadAnimState = gameBundle.getInt("puckman_deadAnimState");
		deadAnimTimer = gameBundle.getInt("puckman_deadAnimTimer");
		
		posX = gameBundle.getInt("puckman_posX");
		posY = gameBundle.getInt("puckman_posY");
		
		tilePosX = gameBundle.getInt("puckman_tilePosX");
		tilePosY = gameBundle.getInt("puckman_tilePosY");
		
		posInVRAM = gameBundle.getShort("puckman_posInVRAM");
		// This replaces the array held by the field rather than copying into it.
		posInVRAMDirs = gameBundle.getShortArray("puckman_posInVRAMDirs");
		
		//movement
		movOffsX = gameBundle.getInt("puckman_movOffsX");
		movOffsY = gameBundle.getInt("puckman_movOffsY");
		orientation = gameBundle.getByte("puckman_orientation");
		wantedOrientation = gameBundle.getByte("puckman_wantedOrientation");
		
		// key press info
		_inputKeyTimer = gameBundle.getInt("puckman_inputKeyTimer");
		_inputKey = gameBundle.getInt("puckman_inputKey");
		
		
		// Demo Mode info
		demoTilePosX = gameBundle.getInt("puckman_demoTilePosX");
		demoTilePosY = gameBundle.getInt("puckman_demoTilePosY");

		wantedMovOffsX = gameBundle.getInt("puckman_wantedMovOffsX");
		wantedMovOffsY = gameBundle.getInt("puckman_wantedMovOffsY");
		
		// superPill
		superPillEffect = gameBundle.getBoolean("puckman_superPillEffect");
		
		
		nearSides = gameBundle.getBoolean("puckman_nearSides");
		hasToChangeOrientation = gameBundle.getBoolean("puckman_hasToChangeOrientation");
	
		movNormalPattern = gameBundle.getInt("puckman_movNormalPattern");
		movSuperPillPattern = gameBundle.getInt("puckman_movSuperPillPattern");
		
		movementDelay = gameBundle.getInt("puckman_movementDelay");
		pillsInLastMove = gameBundle.getInt("puckman_pillsInLastMove");
		
	}
	
	/**
	 * _maze must be set first, because the VRAM index is derived from it.
	 */
	public void initState()
	{
		computedScreenPos = false;
		_state = STATE_NORMAL; // dying or not
		deadAnimState = DEAD_STATE_WAIT;
		deadAnimTimer = DEAD_STATE_WAIT_TIME;
		posX = 128;
		posY = 196;
		// Demo Mode counters
		demoTilePosX = 2 << 3;
		tilePosX = 2 << 3;
		demoTilePosY = 3 << 3;
		tilePosY = 3 << 3;
		// Position of next 4 field around in VRAM
		posInVRAM = (short) _maze.tilePos2VRAM(tilePosX, tilePosY);
		// The neighbours must be rebuilt whenever posInVRAM changes, or the wall check reads the
		// wrong tiles.
		posInVRAMDirs[3] = (short) (posInVRAM - 1); // up
		posInVRAMDirs[2] = (short) (posInVRAM + 32); // right
		posInVRAMDirs[0] = (short) (posInVRAM - 32); // left
		posInVRAMDirs[1] = (short) (posInVRAM + 1); // down
		movOffsX = wantedMovOffsX = Maze.MOVEMENT_OFFSETS[2][0]; // decrements or increments xPos
		movOffsY = wantedMovOffsY = Maze.MOVEMENT_OFFSETS[2][1]; // decrements or increments yPos
		orientation = 2;
		wantedOrientation = 2;
		// internal sticky keys code
		_inputKeyTimer = 0;
		_inputKey = 0;
		
	}
	
	/**
	 * Death sequence: wait out DEAD_STATE_WAIT_TIME, then play 10 frames (0 to 9), then wait again
	 * before a life is removed and the game state advances.
	 */
	public void runDeadStates()
	{
		switch (deadAnimState)
		{
			case DEAD_STATE_WAIT:
			{
				// The timer counts down by the frame time each call, not by one.
				deadAnimTimer -= TIME_LAST_FRAME;
				
				// finished waiting timer
				if (deadAnimTimer <= 0)
				{
					// death sound
					SoundManager.loadFGFX(_maze.mActivity, R.raw.pacdie);
					SoundManager.startFGFX();
					// smartPhone vibration
					GameScreenView.vibrate();
					
					deadAnimState = DEAD_STATE_ANIMATING;
					deadAnimTimer = DEAD_STATE_ANIMATE_TIME;
					_animationFrame = 0;
				}
				
			} break;
			case DEAD_STATE_ANIMATING:
			{
				deadAnimTimer -= TIME_LAST_FRAME;
				
				// switch to next animation frame
				if (deadAnimTimer <= 0)
				{
					_animationFrame++;
					deadAnimTimer = DEAD_STATE_ANIMATE_TIME;
					// animation ended ?
					if (_animationFrame > 9)
					{
						_animationFrame = 0;
						deadAnimState++;
						// The next wait also uses DEAD_STATE_ANIMATE_TIME, not
						// DEAD_STATE_WAIT_TIME.
						deadAnimTimer = DEAD_STATE_ANIMATE_TIME;
					}
				}
				
			} break;
			case DEAD_STATE_WAIT_ON_NEW_LEVEL:
			{
				deadAnimTimer -= TIME_LAST_FRAME;
				
				// finished waiting timer
				if (deadAnimTimer <= 0)
				{
					GameScreenView._lives--;
					
					// reset ghost positions
					for (int i = 0; i < 4; i++)
					{
						GameScreenView._ghosts[i].posY = 0;
						GameScreenView._ghosts[i].posX = 0;
					}
					GameScreenView.addPaintToList(GameScreenView.PAINTLIST_CLEAR_FRUIT, true, null);
					
					// advance to the next game state
					GameScreenView._state++;
				}
				
			} break;
			
		}
		
	} /* runDeadStates() ends */
	
	/**
	 * Handles input and animation once per frame; actual movement happens in runSingleMove().
	 */
	public void runSingleFrame()
	{
		switch (_state)
		{
			case STATE_NORMAL:
			{
				// contains real key inputs not used at demo-mode
				if ((GameScreenView.KEY_TRIG_FLAG & 0x1540f) != 0)
				{
					_inputKeyTimer = STICKY_KEY_TIMER;
					_inputKey = GameScreenView.KEY_TRIG_FLAG;
				}
				else if ((GameScreenView.KEY_PRESS_FLAG & 0x1540f) != 0)
				{
					_inputKeyTimer = STICKY_KEY_TIMER;
					_inputKey = GameScreenView.KEY_PRESS_FLAG;
				}
				else if (_inputKeyTimer < 0)
				{
					_inputKey = 0;
				}
				else
				{
					_inputKeyTimer -= TIME_LAST_FRAME;
				}
				
				// cycle through animation frames
				if (hasStoppedMoving == false )
				{
					// Walking cycles through frames 0, 1, 2.
					_animationFrame++;
					// Wrap around if needed
					if(_animationFrame == 3) _animationFrame = 0;
					
				}
				else
				{
					// Runs once after a stop: it picks a still frame of 1, or 2 when facing right.
					if(setStopAnim == true )
					{
						_animationFrame = 1;
						if (orientation == 2)
						{
							_animationFrame++;
						}
						setStopAnim = false;
					}
				}
				
			} break;
			case STATE_DYING:
			{
				runDeadStates();
				
			} break;
			
		}
		
	} /* runSingleFrame() ends */
	
	/**
	 * One movement step. It may return early, either because the move pattern skips this tick or
	 * because Pac-Man stops mid-tile against a wall.
	 */
	public void runSingleMove() // Singlestep Move Cycle
	{
		int returnData[] = null; // for storing local function result vars
		
		// MAZE Screenposition Calculation
		returnData = _maze.worldToScreenCoordinates(posX, posY);
		// Screen position is the sprite's top-left corner, so half the sprite size is subtracted
		// from the centre.
		_screenPosX = (returnData[0]) - (GameScreenView.ANIM_SIZE >> 1);
		_screenPosY = (returnData[1]) - (GameScreenView.ANIM_SIZE >> 1);
		
		// wait for pellet eat ?
		if (movementDelay != -1)
		{
			movementDelay--;
		}
		else
		{
			// The movement pattern tells Pucky if he can move in this frame
			if (superPillEffect)
			{
				// skip this frame if the bit in movSuperPillPattern is not set
				if ((movSuperPillPattern & GameScreenView._moveMask) == 0) return;
			}
			else
			{
				// skip this frame if the bit in movNormalPattern is not set
				if ((movNormalPattern & GameScreenView._moveMask) == 0) return;
			}
			
			// remember how many pills were eaten at this move
			pillsInLastMove = GameScreenView.eatenPills;
			
			// Need to wrap around ?
			nearSides = ((tilePosX < 3) || (tilePosX >= 29));
			
			// player controlled movement; demo movement is handled separately
			if (GameScreenView._demoMode == false)
			{
				hasStoppedMoving = false;
				
				/*
				 * END TUNNEL -> 
				 */
				if (nearSides == true)
				{
					if ((_inputKey & GameScreenView.KFLAG_LEFT) != 0)
					{
						orientation = 2;
						movOffsX = Maze.MOVEMENT_OFFSETS[orientation][0];
						movOffsY = Maze.MOVEMENT_OFFSETS[orientation][1];
					}
					else if ((_inputKey & GameScreenView.KFLAG_RIGHT) != 0)
					{
						orientation = 0;
						movOffsX = Maze.MOVEMENT_OFFSETS[orientation][0];
						movOffsY = Maze.MOVEMENT_OFFSETS[orientation][1];
					}
				}
				else
				{
					boolean noDirectionPressed = false;
					
					if (((_inputKey & GameScreenView.KFLAG_LEFT) != 0) || ((_inputKey & GameScreenView.KFLAG_4) != 0))
					{ // right orientation
						wantedOrientation = 2;
						wantedMovOffsX = Maze.MOVEMENT_OFFSETS[wantedOrientation][0];
						wantedMovOffsY = Maze.MOVEMENT_OFFSETS[wantedOrientation][1];
						setStopAnim = true;
					}
					else if (((_inputKey & GameScreenView.KFLAG_RIGHT) != 0) || ((_inputKey & GameScreenView.KFLAG_6) != 0))
					{ // left orientation
						wantedOrientation = 0;
						wantedMovOffsX = Maze.MOVEMENT_OFFSETS[wantedOrientation][0];
						wantedMovOffsY = Maze.MOVEMENT_OFFSETS[wantedOrientation][1];
						setStopAnim = true;
					}
					else if (((_inputKey & GameScreenView.KFLAG_UP) != 0) || ((_inputKey & GameScreenView.KFLAG_2) != 0))
					{ // up orientation
						wantedOrientation = 3;
						wantedMovOffsX = Maze.MOVEMENT_OFFSETS[wantedOrientation][0];
						wantedMovOffsY = Maze.MOVEMENT_OFFSETS[wantedOrientation][1];
						setStopAnim = true;
					}
					else if (((_inputKey & GameScreenView.KFLAG_DOWN) != 0) || ((_inputKey & GameScreenView.KFLAG_8) != 0))
					{ // down orientation
						wantedOrientation = 1;
						wantedMovOffsX = Maze.MOVEMENT_OFFSETS[wantedOrientation][0];
						wantedMovOffsY = Maze.MOVEMENT_OFFSETS[wantedOrientation][1];
						setStopAnim = true;
					}
					else
					{
						// no key pressed: keep the current orientation
						wantedMovOffsX = movOffsX;
						wantedMovOffsY = movOffsY;
						wantedOrientation = orientation;
						noDirectionPressed = true;
					}
					
					// VRAM values below 192 count as walkable. A wanted turn is taken only if the
					// tile in that direction is open.
					if (GameScreenView.VRAM[posInVRAMDirs[wantedOrientation]] < 192)
					{
						movOffsX = wantedMovOffsX;
						movOffsY = wantedMovOffsY;
						orientation = wantedOrientation;
					}
					else if ((GameScreenView.VRAM[posInVRAMDirs[orientation]] >= 192) || (noDirectionPressed == true)) /* blocked ahead or no key pressed */
					{
						if ((orientation & 1) == 1)
						{
							if ((posY & 7) == 4) // Middle of Tile ?
							{
								// reached the middle of the tile, stop here
								hasStoppedMoving = true;
								if (SoundManager.getIdFGFX() == R.raw.paceatdot )
								{
									SoundManager.stopFGFX();
								}
								return;
							}
						}
						else
						{
							if ((posX & 7) == 4) // Middle of Tile ?
							{
								// reached the middle of the tile, stop here
								hasStoppedMoving = true;
								if (SoundManager.getIdFGFX() == R.raw.paceatdot )
								{
									SoundManager.stopFGFX();
								}
								return;
							}
						}
					}
				}
				
				posX += movOffsX;
				posY += movOffsY;
				
				// Pixel coordinates stay within 0..255. For example, 255 + 1 becomes 0, which lets
				// the tunnel wrap.
				posX &= 0xFF;// wrap around
				posY &= 0xFF;// wrap around
				
				// Are we on the sides ?
				if (nearSides == false)
				{
					
					/*
					 * NORMAL GAMEPLAY MOVEMENT/ -> 
					 */
					// Calculate Position in Tilemap
					int insideTilePosX = (posX & 7);
					int insideTilePosY = (posY & 7);
					
					// y- or x- orientation ?
					if ((orientation & 1) != 0)
					{
						// down or up ?
						if ((orientation & 2) != 0)
						{
							// Moving up, the tile changes when the in-tile offset wraps from 0 to
							// 7. Moving down, it changes when the offset reaches 0. The neighbour
							// indices shift with the tile.
							if (insideTilePosY == 7)
							{
								tilePosY--;
								posInVRAMDirs[1] = posInVRAM;
								posInVRAM = posInVRAMDirs[3];
								posInVRAMDirs[3]--;
								posInVRAMDirs[2]--;
								posInVRAMDirs[0]--;
							}
						}
						else
						{
							if (insideTilePosY == 0)
							{
								tilePosY++;
								posInVRAMDirs[3] = posInVRAM;
								posInVRAM = posInVRAMDirs[1];
								posInVRAMDirs[1]++;
								posInVRAMDirs[2]++;
								posInVRAMDirs[0]++;
							}
						}
						// keep Pucky centred on the other axis
						if (insideTilePosX < 4)
						{
							posX++;
						}
						if (insideTilePosX > 4)
						{
							posX--;
						}
					}
					else
					{
						// right or left ?
						if ((orientation & 2) != 0)
						{
							// Moving right, the column changes at offset 0 and the neighbours
							// shift by 32. Up and down are rebuilt from the new index.
							if (insideTilePosX == 0)
							{
								tilePosX++;
								posInVRAMDirs[0] = posInVRAM;
								posInVRAM = posInVRAMDirs[2];
								posInVRAMDirs[2] += 32;
								posInVRAMDirs[3] = (short) (posInVRAM - 1);
								posInVRAMDirs[1] = (short) (posInVRAM + 1);
							}
						}
						else
						{
							if (insideTilePosX == 7)
							{
								tilePosX--;
								posInVRAMDirs[2] = posInVRAM;
								posInVRAM = posInVRAMDirs[0];
								posInVRAMDirs[0] -= 32;
								posInVRAMDirs[3] = (short) (posInVRAM - 1);
								posInVRAMDirs[1] = (short) (posInVRAM + 1);
							}
						}
						// keep Pucky centred on the other axis
						if (insideTilePosY < 4)
						{
							posY++;
						}
						if (insideTilePosY > 4)
						{
							posY--;
						}
					}
					
					checkForEatedItems();
				}
				else // nearSides == true
				{
					
					/*
					 * END TUNNEL -> 
					 */
					// We have moved to the other side
					returnData = _maze.pos2TilePos(posX, posY);
					tilePosX = returnData[0];
					tilePosY = returnData[1];
					
					// Recalculate Position in Tilemap
					posInVRAM = (short) _maze.tilePos2VRAM(tilePosX, tilePosY);
					
					posInVRAMDirs[3] = (short) (posInVRAM - 1);
					posInVRAMDirs[2] = (short) (posInVRAM + 32);
					posInVRAMDirs[0] = (short) (posInVRAM - 32);
					posInVRAMDirs[1] = (short) (posInVRAM + 1);
					
					nearSides = false;
				}
				
			}
			else // Demo-Mode Active
			{
				
				/*
				 * DEMO-MOVEMENT->   
				 */
				moveDemo();
			}
		}
	} /* runSingleMove() ends */
	
	/**
	 * Demo movement only chooses a new direction at tile centres (offset 4 on the moving axis).
	 */
	private void moveDemo()
	{
		if ((movOffsY) != 0)// up/down movement active ?
		{
			if ((posY & 7) == 4) // Middle of Tile ?
			{
				moveDemoMiddle();
				return;
			}
			moveDemoNoMiddle();
			return;
		}
		else
		{
			if ((posX & 7) == 4) // Middle of Tile ?
			{
				moveDemoMiddle();
				return;
			}
			moveDemoNoMiddle();
			return;
		}
		
	} /* moveDemo() ends */
	
	private void moveDemoMiddle()
	{
		// No path is chosen on wrap-around tiles; the previous wanted direction is kept.
		if (_maze.checkWrapAround(tilePosX) == false)
		{
			moveInDemoState();// look for the next desired orientation 
		}
		
		// demoTilePos is advanced by the movement offsets; it is a separate counter from tilePos.
		demoTilePosX += wantedMovOffsX;
		demoTilePosY += wantedMovOffsY;

		// Set up direction moves for next run
		movOffsX = wantedMovOffsX;
		movOffsY = wantedMovOffsY;
		orientation = wantedOrientation;
		
		moveDemoNoMiddle();
		
	} /* moveDemoMiddle() ends */
	
	/**
	 * Unlike player movement, this recomputes tile and neighbours from pixels on every step.
	 */
	private void moveDemoNoMiddle()
	{
		posX += movOffsX;
		posY += movOffsY;
		
		posX &= 0xFF;
		posY &= 0xFF;
		
		// Calculate Position in Tilemap
		int returnData[] = _maze.pos2TilePos(posX, posY);
		tilePosX = returnData[0];
		tilePosY = returnData[1];
		
		// Recalculate Position in Tilemap
		posInVRAM = (short) _maze.tilePos2VRAM(tilePosX, tilePosY);
		//calc VRAM Offsets
		posInVRAMDirs[3] = (short) (posInVRAM - 1); // up
		posInVRAMDirs[2] = (short) (posInVRAM + 32);  // right
		posInVRAMDirs[0] = (short) (posInVRAM - 32); // left
		posInVRAMDirs[1] = (short) (posInVRAM + 1); // down
		
		checkForEatedItems();
		
	} /* moveDemoNoMiddle() ends */
	
	/**
	 * When ghosts are in panic, the demo chases ghost 1. Otherwise it targets the point mirrored
	 * away from ghost 0. For example, Pac-Man at 10 and the ghost at 14 give a target of 2*10-14 =
	 * 6.
	 */
	private void moveInDemoState()
	{
		
		// If the ghosts are in panic, head towards a ghost; otherwise move away from the first ghost
		if (GameScreenView._ghosts[0].panicMode)
		{
			int returnData[] = _maze.calcPath(demoTilePosX, demoTilePosY,
					wantedOrientation, GameScreenView._ghosts[1].tilePosX,
					GameScreenView._ghosts[1].tilePosY);
			
			wantedMovOffsX = returnData[0];
			wantedMovOffsY = returnData[1];
			wantedOrientation = (byte) returnData[2];
			
		}
		else
		{
			int returnData[] = _maze.calcPath(demoTilePosX, demoTilePosY,
					wantedOrientation, tilePosX * 2 - GameScreenView._ghosts[0].tilePosX,
					tilePosY * 2 - GameScreenView._ghosts[0].tilePosY);
			
			wantedMovOffsX = returnData[0];
			wantedMovOffsY = returnData[1];
			wantedOrientation = (byte) returnData[2];
			
		}
		
	} /* moveInDemoState() ends */
	
	// Check for eaten items: bonus fruit and pills in VRAM
	private void checkForEatedItems()
	{
		// Pucky is picking up the bonus fruit
		if (GameScreenView.fruitEntry != 0)
		{
			// The fruit is picked up only at exactly pixel (128, 148): 8 << 4 = 128, and (18 << 3)
			// + 4 = 148.
			if ((posX == (8 << 4)) && (posY == (18 << 3) + 4))
			{
				// Pucky ate a bonus fruit
				_maze.updateScore(GameScreenView.fruitEntry);
				GameScreenView.fruitEntry = 0;
				
				GameScreenView.addPaintToList(GameScreenView.PAINTLIST_CLEAR_FRUIT, false, null);
				GameScreenView.addPaintToList(GameScreenView.PAINTLIST_FRUIT_SCORE, false, null);
				GameScreenView.fruitEntry = 0;
				GameScreenView.addScheduledTask(new Task(GameScreenView.TASK_CLEAR_FRUIT_POINTS, 2000));
				if (!SoundManager.isPlayingFGFX() || SoundManager.getIdFGFX() != R.raw.pacbonus)
				{
					SoundManager.loadFGFX(_maze.mActivity, R.raw.paceatfruit);
					SoundManager.startFGFX();
				}
			}
		}
		
		// By default there is no wait. This is overwritten below when a dot or pellet is eaten.
		movementDelay = -1;
		
		int data = GameScreenView.VRAM[posInVRAM];
		
		// 16 is a dot and 20 is a power pellet; the tile becomes 64 once eaten.
		if ((data == 16) || (data == 20)) // If its a dot or pellet
		{
			// find where we should actually erase the dot
			//  (Pucky is not centered on tiles)
			int unDrawOffsetX;
			int unDrawOffsetY;
			// The position is not the tile's top-left, so the erase rectangle is offset according
			// to the direction of travel.
			if (movOffsX == Maze.MOVEMENT_OFFSETS[0][0])
			{
				unDrawOffsetX = 0;
				unDrawOffsetY = -4;
			}
			else if (movOffsX == Maze.MOVEMENT_OFFSETS[2][0])
			{
				unDrawOffsetX = 8;
				unDrawOffsetY = -4;
			}
			else if (movOffsY == Maze.MOVEMENT_OFFSETS[3][1])
			{
				unDrawOffsetX = 4;
				unDrawOffsetY = -8;
			}
			else // we must be going down now
			{
				unDrawOffsetX = 4;
				unDrawOffsetY = 0;
			}
			// erase the dot from the active screen image
			_maze.undrawActiveScreenImage(posX + unDrawOffsetX, posY + unDrawOffsetY,
					GameScreenView.CHRW, GameScreenView.CHRW);
			
			// increment the value for # eaten pills
			GameScreenView.eatenPills++;
			
			// remember the shortest run of moves between two pills
			if (current_checks > 0 && current_checks < min_checks_between_dots)
			{
				min_checks_between_dots = current_checks;
			}
			
			// reset the number of moves without eating a pill
			current_checks = 0;
			
			// Pucky is over a pill tile, eat it
			GameScreenView.VRAM[posInVRAM] = 64;
			_maze.updateScore((data == 16) ? 0 : 1);
			// A dot pauses Pac-Man for 1 move and a power pellet for 6. The check below relies on
			// the value 6 to detect a pellet.
			movementDelay = ((data == 16 ) ? 1 : 6); // Sleeptime for Pucky
			
			_maze.checkGhostsExitHomeCounters();
			
			// we ate a powerPill - need to make ghosts edible now
			if (movementDelay == 6)
			{
				// set counters and flags for GHOSTS
				GameScreenView.addPaintToList(GameScreenView.PAINTLIST_UNDRAW_POWERPILLS, true, null);
				GameScreenView.remainingTimeInPanicState = GameScreenView.timeInPanicState;
				GameScreenView._pacman.superPillEffect = true;
				GameScreenView._pacman.hasToChangeOrientation = true;
				for (int i = 0; i < 4; i++)
				{
					GameScreenView._ghosts[i].panicMode = true;
					GameScreenView._ghosts[i].hasToChangeOrientation = true;
				}
				GameScreenView.cntGhostsPanicAnim = 0;
				GameScreenView.currentKills = 0;
				
				// set ghost image to scared
				for (int i = 0; i < 4; i++)
				{
					GameScreenView._ghosts[i].color = 17;
				}
				
				// save the contents of the superpill tiles
				GameScreenView.superPills[0] = GameScreenView.VRAM[100];
				GameScreenView.superPills[1] = GameScreenView.VRAM[120];
				GameScreenView.superPills[2] = GameScreenView.VRAM[900];
				GameScreenView.superPills[3] = GameScreenView.VRAM[920];
				
			} /* if ( movementDelay == 6 ) ends */
			
		}
		else
		{ // if you ate nothing
			current_checks++;
			
			// stop the dot eating sound after too many moves without a pill
			if (current_checks > (min_checks_between_dots << 2))
			{
				if (SoundManager.isPlayingFGFX() && SoundManager.getIdFGFX() == R.raw.paceatdot)
				{
					SoundManager.stopFGFX();
				}
			}
		}
		
	} /* checkForEatedItems() ends */
	
	private void checkOrientationChanges()
	{
		if (hasToChangeOrientation == true)
		{
			hasToChangeOrientation = false;
			
			// XOR with 2 reverses direction: 0 and 2 swap, 1 and 3 swap.
			wantedOrientation = (byte) (orientation ^ 2); // opposite direction by toggling bit 1
			wantedMovOffsX = Maze.MOVEMENT_OFFSETS[wantedOrientation][0];
			wantedMovOffsY = Maze.MOVEMENT_OFFSETS[wantedOrientation][1];
		}
	}
	
	/**
	 * Clears the union of the last drawn rectangle and the new one. For example, if the last x is
	 * 10 and the new x is 12, the clear starts at 10 with width ANIM_SIZE + 2.
	 */
	public void undraw(Canvas canvas)
	{
		int[] returnData;
		returnData = _maze.worldToScreenCoordinates(posX, posY);
		_screenPosX = (returnData[0]) - (GameScreenView.ANIM_SIZE >> 1);
		_screenPosY = (returnData[1]) - (GameScreenView.ANIM_SIZE >> 1);
		// Tells draw() the screen position is already current, so it is not computed twice.
		computedScreenPos = true;
		
		int x1 = 0;
		int y1 = 0;
		int width = GameScreenView.ANIM_SIZE;
		int height = GameScreenView.ANIM_SIZE;
		
		if (_screenPosX == lastPosX)
		{
			x1 = _screenPosX;
		}
		else if (_screenPosX > lastPosX)
		{
			x1 = lastPosX;
			width += _screenPosX - lastPosX;
		}
		else
		{
			x1 = _screenPosX;
			width += lastPosX - _screenPosX;
		}
		
		if (_screenPosY == lastPosY)
		{
			y1 = _screenPosY;
		}
		else if (_screenPosY > lastPosY)
		{
			y1 = lastPosY;
			height += _screenPosY - lastPosY;
		}
		else
		{
			y1 = _screenPosY;
			height += lastPosY - _screenPosY;
		}
		
		_maze.undrawBG(canvas, x1, y1, width, height);
		
	} /* undraw() ends */
	
	public void draw(Canvas canvas)
	{
		// Nothing is drawn while a ghost's eaten animation plays, or during the final wait after
		// death.
		if (GameScreenView.ghostDeadAnimState != 0 || deadAnimState == DEAD_STATE_WAIT_ON_NEW_LEVEL) return;
		
		int[] returnData; // for storing local function result vars
		// select frame to apply
		int activeImageId = GameScreenView.IMG_PACDYING;
		if ((_state == STATE_NORMAL) || (deadAnimState == DEAD_STATE_WAIT))
		{
			switch (orientation)
			{
				case 0: 
					activeImageId += 2; break;// left
				case 1:
					activeImageId--; break; // down
				case 2: 
					activeImageId++; break;// right
				case 3: 
					activeImageId += 3; break;// up
			}
		}
		
		// use immediate coordinates from run move function or compute coordinate rendering
		if (computedScreenPos == false)
		{
			returnData = _maze.worldToScreenCoordinates(posX, posY);
			_screenPosX = (returnData[0]) - (GameScreenView.ANIM_SIZE >> 1);
			_screenPosY = (returnData[1]) - (GameScreenView.ANIM_SIZE >> 1);
		}
		
		computedScreenPos = false;
		
		// This saves the position for the next undraw(); it must happen before clipping uses it.
		lastPosX = _screenPosX;
		lastPosY = _screenPosY;
		
		// If drawing area xpos < left boundary then start drawing at boundary
		// and offset anim frame.  otherwise, if drawing area + width > right
		// then draw right at boundary to screen dimension
		int offsetedX = 0;
		int drawStartX = lastPosX;
		
		// Near the left or right maze edge the sprite is clipped to the map. It is skipped when
		// fully outside.
		if (lastPosX < GameScreenView.XORG)
		{
			if (lastPosX + GameScreenView.ANIM_SIZE < GameScreenView.XORG)
			{
				return;
			}
			offsetedX = GameScreenView.XORG - lastPosX;
			drawStartX = GameScreenView.XORG;
		}
		else if (lastPosX > GameScreenView.XORG + GameScreenView.MAP_WIDTH - GameScreenView.ANIM_SIZE)
		{
			if (lastPosX > GameScreenView.XORG + GameScreenView.MAP_WIDTH)
			{
				return;
			}
			offsetedX = (GameScreenView.XORG + GameScreenView.MAP_WIDTH - lastPosX);
			offsetedX = GameScreenView.ANIM_SIZE - offsetedX;
		}
		
		// base render offset on animation frame
		canvas.clipRect(drawStartX, lastPosY, drawStartX + GameScreenView.ANIM_SIZE - offsetedX, lastPosY
				+ GameScreenView.ANIM_SIZE, Region.Op.REPLACE);
		
		// Each image is a horizontal strip of frames. Shifting left by frame * ANIM_SIZE places
		// the chosen frame under the clip.
		canvas.drawBitmap(GameScreenView._images[activeImageId], lastPosX - (_animationFrame * GameScreenView.ANIM_SIZE),
				_screenPosY + (GameScreenView.ANIM_SIZE >> 1)- (GameScreenView._images[activeImageId].getHeight() / 2),
				GameScreenView.mPaint);
		
	} /* draw() ends */
	
}
