/*
 * Moves, restores and draws one ghost of a maze-chase game, for the ghost index given at
 * construction. Each tick the ghost is handled by one of three methods, chosen by its state and
 * substate: runSingleMove steps a live, roaming ghost, moveAtHome handles a ghost inside the home
 * pen, and moveWhenKilled handles a dead ghost going back into the pen. Pixel motion follows
 * prevMovOffsX/Y, and a new direction is only picked in moveMiddle, when the ghost is at the
 * middle of an 8-unit cell, with targets from GhostMoveInNormalState or the maze's path helpers.
 * The game view and other ghosts are read through static fields of GameScreenView, and saveState
 * and initState(Bundle) store and reload every mutable field under per-ghost keys.
 */
package com.PelvoDor.international.PacMan;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Region;
import android.os.Bundle;

public class GhostAI
{
    /**
     * Direction indexes: orientation holds one of these, and each one picks a row of
     * Maze.MOVEMENT_OFFSETS.
     */
    public static final int AI_DOWN = 0;
    public static final int AI_LEFT = 1;
    public static final int AI_RIGHT = 2;
    public static final int AI_UP = 3;

    /**
     * Ghost index, RED to ORANGE. It picks the GHOST_INIT_DATA row, the Bundle key prefix and the
     * branch in each per-ghost switch.
     */
    protected int currentGhost;

    /**
     * Values of state. During the return to the pen, the state of BLUE and ORANGE also takes the
     * MOVE_LEFT_IN_NEST and MOVE_RIGHT_IN_NEST values.
     */
    public static final int ALIVE = 0;
    public static final int DEAD = 1;
    public static final int ENTERING_HOME = 2;

    /**
     * Values of substate. MOVE_LEFT_IN_NEST and GOING_TO_CENTER_OF_HOME share the value 3, so the
     * two can't be told apart at run time.
     */
    public static final int GOING_FOR_PACMAN = 1;
    public static final int GOING_TO_CENTER_OF_HOME = 3;
    public static final int AT_HOME = 0;
    public static final int EXITING_HOME = 2;
    public static final int MOVE_LEFT_IN_NEST = 3;
    public static final int MOVE_RIGHT_IN_NEST = 4;

    /**
     * Recomputed from posX/posY through pos2TilePos after each pixel step, so it always matches
     * where the sprite is.
     */
    protected int actualTilePosX, actualTilePosY;        // index del fantasma en la matriz
    public Maze _maze;                    // es el laberinto asignado

    protected int posX, posY;            // posición real en los ejes x,y
    /**
     * Unlike actualTilePos, this is moved ahead by one tile at each cell middle in moveMiddle, so
     * it names the tile the ghost is heading into. The pathfinding calls use it.
     */
    protected int tilePosX, tilePosY;        // posición en el laberinto en los ejes x,y
    /**
     * These are bit patterns tested against GameScreenView._moveMask. A step is taken only in
     * ticks where at least one bit is shared.
     */
    protected int movDiffFlag1Pattern;    // patron de movimiento del fantasma rojo diff1
    protected int movDiffFlag2Pattern;    // patron de movimiento del fantasma rojo diff2
    protected int movNormalPattern;        // patron de movimiento del fantasma normal
    protected int movPanicPattern;        // patron de movimiento en modo panico
    protected int movTunnelPattern;        // patron de movimiento al entrar en el tunel
    protected int color;            // color del fantasma
    protected int state;            // estado del fantasma

    protected int substate;            // sub estado del fantasma
    protected boolean panicMode;        // modo panico
    /**
     * When set, the next moveMiddle call turns the ghost by flipping bit 1 of prevOrientation, and
     * then clears the flag.
     */
    protected boolean hasToChangeOrientation;

    private byte orientation;            // orientación actual
    private byte prevOrientation;            // orientación previa
    /**
     * The direction queued for the next tile. It is chosen at a cell middle and takes effect at
     * the next one.
     */
    private int movOffsX, movOffsY;        // valor de desplazción estipulado
    /**
     * The offsets that actually move posX/posY between cell middles.
     */
    private int prevMovOffsX, prevMovOffsY;    // valor de desplazamiento anterior
    /**
     * Top-left corner of the last drawn sprite in screen coordinates. undraw repaints the
     * background there.
     */
    private int lastPosX;            // ultima posición en el eje x
    private int lastPosY;            // ultima posición en el eje y
    private int animationFrame;        //frame de animación
    /**
     * Size of the last drawn rectangle. It is 0 before the first draw.
     */
    private int lastWidth = 0;
    private int lastHeight = 0;


    /**
     * Base image index for this ghost. draw adds a direction from 0 to 3 to it.
     */
    private byte downImage = 0;            //índice base de las imágenes del fantasma


    /** * Construye un nuevo fantasma y lo asocia al tablero del laberinto dado */
    public GhostAI(int ghost, Maze maze) {
        currentGhost = ghost;
        _maze = maze;
        initState();

        // This runs after initState, so it holds for both constructors.
        animationFrame = 0;
    }

    public GhostAI(int ghost, Maze maze, Bundle b) {
        currentGhost = ghost;
        _maze = maze;
        initState(b);

        // This overwrites the animationFrame value just read from the Bundle.
        animationFrame = 0;
    }

    public void runSingleFrame() {
        // The two-frame animation only advances while ghostDeadAnimState is 0, so it freezes
        // during that animation.
        if (GameScreenView.ghostDeadAnimState == 0) {
            animationFrame ^= 1;
        }
    }

    public void runSingleMove() {
        // Only a live ghost that has left home is moved here. moveAtHome and moveWhenKilled handle
        // the other cases.
        if (state != ALIVE || substate != GOING_FOR_PACMAN) {
            return;
        }

        // el patron de movimiento, filtrado por la mascara actual, decide si el fantasma avanza en este paso
        boolean skipStep;
        _maze.updateDifficultyFlags();

        switch (currentGhost) {
            case RED: {
                _maze.updateDifficultyFlags();
                // RED checks its patterns in this order: the tunnel pattern in rows 14 to 16 at
                // columns 25 and above or 6 and below, then panic, then second difficulty flag,
                // then first, then normal. The first case that matches decides.
                if (actualTilePosY >= 14 && actualTilePosY <= 16 && (actualTilePosX >= 25 || actualTilePosX <= 6))
                    skipStep = (movTunnelPattern & GameScreenView._moveMask) == 0;
                else if (panicMode)
                    skipStep = (movPanicPattern & GameScreenView._moveMask) == 0;
                else if (GameScreenView.secondDiffFlag)
                    skipStep = (movDiffFlag2Pattern & GameScreenView._moveMask) == 0;
                else if (GameScreenView.firstDiffFlag)
                    skipStep = (movDiffFlag1Pattern & GameScreenView._moveMask) == 0;
                else
                    skipStep = (movNormalPattern & GameScreenView._moveMask) == 0;

                // A pattern that shares no bit with the current mask skips this tick. A zero
                // pattern therefore never moves the ghost.
                if (skipStep)
                    return;
            }
            break;

            default: {
                // The other ghosts use the same tile-range test and panic pattern, but have no
                // difficulty patterns.
                if (actualTilePosY >= 14 && actualTilePosY <= 16 && (actualTilePosX >= 25 || actualTilePosX <= 6))
                    skipStep = (movTunnelPattern & GameScreenView._moveMask) == 0;
                else if (panicMode)
                    skipStep = (movPanicPattern & GameScreenView._moveMask) == 0;
                else
                    skipStep = (movNormalPattern & GameScreenView._moveMask) == 0;

                if (skipStep)
                    return;
            }
            break;
        }

        // The step happens only when the chosen pattern allowed it for this tick.
        move();
    }

    public void initState() {
        // The row for this ghost gives the start position, tile, orientation and base image.
        // state, substate, panic and pattern fields are left as they are, since resetState handles
        // those.
        byte[] d = GHOST_INIT_DATA[currentGhost];

        // The bytes are signed, so & 0xFF maps them to 0..255. For example, -128 becomes 128 and
        // -128 + 16 (-112) becomes 144.
        posX = d[0] & 0xFF;
        posY = d[1] & 0xFF;
        tilePosX = d[2] & 0xFF;
        tilePosY = d[3] & 0xFF;
        actualTilePosX = d[2] & 0xFF;
        actualTilePosY = d[3] & 0xFF;
        // The previous and current values start equal, so the first pixel steps already follow the
        // start orientation.
        orientation = prevOrientation = d[4];
        downImage = d[5];
        // The queued and active offsets both come from the start orientation's row of
        // MOVEMENT_OFFSETS.
        movOffsX = Maze.MOVEMENT_OFFSETS[orientation][0];
        movOffsY = Maze.MOVEMENT_OFFSETS[orientation][1];
        prevMovOffsX = Maze.MOVEMENT_OFFSETS[orientation][0];
        prevMovOffsY = Maze.MOVEMENT_OFFSETS[orientation][1];
    }

    public void initState(Bundle b) {
        // The keys are "ghost" + index + "_" + field and must match the ones written in saveState.
        // Bundle.getInt returns 0 for a missing key.
        posX = b.getInt("ghost" + currentGhost + "_posX");
        posY = b.getInt("ghost" + currentGhost + "_posY");
        tilePosX = b.getInt("ghost" + currentGhost + "_tilePosX");
        tilePosY = b.getInt("ghost" + currentGhost + "_tilePosY");
        actualTilePosX = b.getInt("ghost" + currentGhost + "_actualTilePosX");
        actualTilePosY = b.getInt("ghost" + currentGhost + "_actualTilePosY");

        // Orientation fields are bytes, so they are read with getByte to match putByte in
        // saveState.
        orientation = b.getByte("ghost" + currentGhost + "_orientation");
        prevOrientation = b.getByte("ghost" + currentGhost + "_prevOrientation");
        movOffsX = b.getInt("ghost" + currentGhost + "_movOffsX");
        movOffsY = b.getInt("ghost" + currentGhost + "_movOffsY");
        prevMovOffsX = b.getInt("ghost" + currentGhost + "_prevMovOffsX");
        prevMovOffsY = b.getInt("ghost" + currentGhost + "_prevMovOffsY");
        lastPosX = b.getInt("ghost" + currentGhost + "_lastPosX");
        lastPosY = b.getInt("ghost" + currentGhost + "_lastPosY");
        animationFrame = b.getInt("ghost" + currentGhost + "_animationFrame");
        lastWidth = b.getInt("ghost" + currentGhost + "_lastWidth");
        lastHeight = b.getInt("ghost" + currentGhost + "_lastHeight");

        movNormalPattern = b.getInt("ghost" + currentGhost + "_movNormalPattern");
        movTunnelPattern = b.getInt("ghost" + currentGhost + "_movTunnelPattern");
        movPanicPattern = b.getInt("ghost" + currentGhost + "_movPanicPattern");
        movDiffFlag1Pattern = b.getInt("ghost" + currentGhost + "_movDiffFlag1Pattern");
        movDiffFlag2Pattern = b.getInt("ghost" + currentGhost + "_movDiffFlag2Pattern");
        color = b.getInt("ghost" + currentGhost + "_color");
        state = b.getInt("ghost" + currentGhost + "_state");
        substate = b.getInt("ghost" + currentGhost + "_substate");
        panicMode = b.getBoolean("ghost" + currentGhost + "_panicMode");
        hasToChangeOrientation = b.getBoolean("ghost" + currentGhost + "_hasToChangeOrientation");

        downImage = b.getByte("ghost" + currentGhost + "_downImage");
    }

    public void saveState(Bundle b) {
        // Each value goes under a key carrying the ghost index, so all four ghosts can share one
        // Bundle.
        b.putInt("ghost" + currentGhost + "_posX", posX);
        b.putInt("ghost" + currentGhost + "_posY", posY);
        b.putInt("ghost" + currentGhost + "_tilePosX", tilePosX);
        b.putInt("ghost" + currentGhost + "_tilePosY", tilePosY);
        b.putInt("ghost" + currentGhost + "_actualTilePosX", actualTilePosX);
        b.putInt("ghost" + currentGhost + "_actualTilePosY", actualTilePosY);

        b.putByte("ghost" + currentGhost + "_orientation", orientation);
        b.putByte("ghost" + currentGhost + "_prevOrientation", prevOrientation);
        b.putInt("ghost" + currentGhost + "_movOffsX", movOffsX);
        b.putInt("ghost" + currentGhost + "_movOffsY", movOffsY);
        b.putInt("ghost" + currentGhost + "_prevMovOffsX", prevMovOffsX);
        b.putInt("ghost" + currentGhost + "_prevMovOffsY", prevMovOffsY);
        b.putInt("ghost" + currentGhost + "_lastPosX", lastPosX);
        b.putInt("ghost" + currentGhost + "_lastPosY", lastPosY);
        b.putInt("ghost" + currentGhost + "_animationFrame", animationFrame);
        b.putInt("ghost" + currentGhost + "_lastWidth", lastWidth);
        b.putInt("ghost" + currentGhost + "_lastHeight", lastHeight);

        b.putInt("ghost" + currentGhost + "_movNormalPattern", movNormalPattern);
        b.putInt("ghost" + currentGhost + "_movTunnelPattern", movTunnelPattern);
        b.putInt("ghost" + currentGhost + "_movPanicPattern", movPanicPattern);
        b.putInt("ghost" + currentGhost + "_movDiffFlag1Pattern", movDiffFlag1Pattern);
        b.putInt("ghost" + currentGhost + "_movDiffFlag2Pattern", movDiffFlag2Pattern);
        b.putInt("ghost" + currentGhost + "_color", color);
        b.putInt("ghost" + currentGhost + "_state", state);
        b.putInt("ghost" + currentGhost + "_substate", substate);
        b.putBoolean("ghost" + currentGhost + "_panicMode", panicMode);
        b.putBoolean("ghost" + currentGhost + "_hasToChangeOrientation", hasToChangeOrientation);

        b.putByte("ghost" + currentGhost + "_downImage", downImage);
    }

    public void resetState() {
        // With every pattern at 0, runSingleMove skips each step until other code sets new
        // patterns.
        movDiffFlag1Pattern = 0;    // patron de movimiento del fantasma rojo diff1
        movDiffFlag2Pattern = 0;    // patron de movimiento del fantasma rojo diff2
        movNormalPattern = 0;    // patron de movimiento del fantasma normal
        movPanicPattern = 0;    // patron de movimiento en modo panico
        movTunnelPattern = 0;
        state = ALIVE;            // estado del fantasma

        // The ghost is marked as alive in the pen and not frightened. Position is left to
        // initState.
        substate = AT_HOME;            // sub estado del fantasma
        panicMode = false;        // modo panico
        hasToChangeOrientation = false;

    }

    private void move() {
        // The test uses the axis of the current motion. When posY (or posX for horizontal motion)
        // mod 8 is 4, the ghost is at a cell middle and moveMiddle takes the step and may turn it.
        // Otherwise it keeps going with prevMovOffs. For example, a ghost moving vertically at
        // posY 100 has 100 & 7 = 4, so it goes through moveMiddle.
        if (prevMovOffsY != 0)
            if ((posY & 7) == 4) {
                moveMiddle();
            } else {
                posX += prevMovOffsX;
                posY += prevMovOffsY;
                // Coordinates wrap at 256: 255 + 1 becomes 0.
                posX &= 0xff;
                posY &= 0xff;        //mantenemos la posición dentro de 0..255

                // The array holds the tile column at [0] and the row at [1].
                int returnTilePosArray[] = _maze.pos2TilePos(posX, posY);
                actualTilePosX = returnTilePosArray[0];
                actualTilePosY = returnTilePosArray[1];
            }
        else if ((posX & 7) == 4)
            moveMiddle();
        else {
            // The same plain step as above, for horizontal or stopped motion.
            posX += prevMovOffsX;
            posY += prevMovOffsY;
            posX &= 0xff;
            posY &= 0xff;        //mantenemos la posición dentro de 0..255

            int returnTilePosArray[] = _maze.pos2TilePos(posX, posY);
            actualTilePosX = returnTilePosArray[0];
            actualTilePosY = returnTilePosArray[1];
        }
    }


    public void undraw(Canvas canvas) {
        // Repaints the background over the rectangle recorded by the last draw. It must run before
        // the next draw replaces that rectangle.
        _maze.undrawBG(canvas, lastPosX, lastPosY, lastWidth, lastHeight);
    }

    public void draw(Canvas canvas) {

        Bitmap img;
        int sizeX, sizeY, offsetX = 0;

        // Maps orientation to the image offset from the base: 0 to 2, 1 to 0, 2 to 1 and 3 to 3.
        // Any other value keeps 0.
        int direction = 0;
        switch (orientation) {
            case 0:
                direction = 2;
                break;
            case 1:
                direction = 0;
                break;
            case 2:
                direction = 1;
                break;
            case 3:
                direction = 3;
                break;
            default:
        }

        // A ghost that is not alive is drawn as eyes, with a fixed width of EYES_WIDTH.
        if (state != ALIVE) {
            img = GameScreenView._images[GameScreenView.IMG_GHOSTEYES_DOWN + direction];
            sizeX = EYES_WIDTH;
            sizeY = img.getHeight();
        } else if (GameScreenView.ghostDeadAnimState != 0 &&
                currentGhost + 1 == GameScreenView.collisionObject) {
            // While the dead-ghost animation runs, the ghost matching collisionObject (which
            // counts from 1) shows the score image.
            img = GameScreenView._images[_maze._ghostScoreImageIndex];
            sizeX = img.getWidth();
            sizeY = img.getHeight();
        } else {
            if (panicMode) {
                // Once fewer than 256 panic ticks remain, a ghost whose color is 18 shows the blue
                // image and any other shows the white one. Before that, all of them show blue.
                if (GameScreenView.remainingTimeInPanicState < 256) {
                    if (color == 18) {
                        img = GameScreenView._images[GameScreenView.IMG_BLUEGHOST];
                    } else {
                        img = GameScreenView._images[GameScreenView.IMG_WHITEGHOST];
                    }
                } else {
                    img = GameScreenView._images[GameScreenView.IMG_BLUEGHOST];
                }
            } else {
                // The base image plus the mapped direction picks this ghost's sprite for its
                // heading.
                img = GameScreenView._images[downImage + direction];
            }

            sizeX = GameScreenView.ANIM_SIZE;
            sizeY = GameScreenView.ANIM_SIZE;
            // The sheet holds frames side by side. Shifting the bitmap left by one frame width
            // lets the clip rectangle show frame 1.
            offsetX = animationFrame * GameScreenView.ANIM_SIZE;
        }

        int screenPos[] = _maze.worldToScreenCoordinates(posX, posY);
        // The sprite is centred on the screen point of its world position.
        lastPosX = screenPos[0] - (sizeX >> 1);
        lastPosY = screenPos[1] - (sizeY >> 1);

        lastWidth = sizeX;
        lastHeight = sizeY;

        // cropWidth is how much of the sprite lies outside the map horizontally. cropX is where
        // the visible part starts.
        int cropWidth = 0;
        int cropX = lastPosX;
        // If the sprite is fully left of the map it is not drawn. Otherwise the clip starts at
        // XORG. For example, with XORG 10, size 16 and lastPosX 4, cropWidth is 6 and the clip
        // runs from 10 to 20.
        if (lastPosX < GameScreenView.XORG) {
            if (lastPosX + GameScreenView.ANIM_SIZE < GameScreenView.XORG)
                return;

            cropWidth = GameScreenView.XORG - lastPosX;
            cropX = GameScreenView.XORG;
        } else if (lastPosX > GameScreenView.XORG + GameScreenView.MAP_WIDTH - sizeX) {
            if (lastPosX > GameScreenView.XORG + GameScreenView.MAP_WIDTH)
                return;

            // dif is the visible width. For example, with a map right edge of 224, size 16 and
            // lastPosX 220, dif is 4, cropWidth is 12 and the clip ends at 224.
            int dif = GameScreenView.XORG + GameScreenView.MAP_WIDTH - lastPosX;
            cropWidth = sizeX - dif;
        }

        // REPLACE sets this rectangle as the whole clip, so drawing is limited to the visible
        // frame inside the map.
        canvas.clipRect(cropX, lastPosY, cropX + sizeX - cropWidth, lastPosY + sizeY, Region.Op.REPLACE);
        // The vertical position uses the bitmap's own height, so images of different heights stay
        // centred on the same point.
        canvas.drawBitmap(img, lastPosX - offsetX, screenPos[1] - img.getHeight() / 2, GameScreenView.mPaint);
    }


    private void moveMiddle() {
        boolean chooseNewDirection = false;

        // Tile columns wrap at the edges: -1 becomes 31 and 32 becomes 0.
        if (tilePosX == -1)
            tilePosX = 31;
        if (tilePosX == 32)
            tilePosX = 0;

        // Where checkWrapAround is false, a panicking ghost always picks again. Otherwise the
        // ghost picks again unless it is on row 12 or 24 at a column from 13 to 18. There it keeps
        // its queued direction.
        if (_maze.checkWrapAround(tilePosX) == false) {
            if (panicMode == true)
                chooseNewDirection = true;
            else if ((tilePosY != 12) && (tilePosY != 24) || (tilePosX < 13 || tilePosX > 18))
                chooseNewDirection = true;
        }

        // The reversal replaces the queued direction, so it takes effect on this very step.
        if (hasToChangeOrientation) {
            hasToChangeOrientation = false;
            orientation = (byte) (prevOrientation ^ 2);
            movOffsX = Maze.MOVEMENT_OFFSETS[orientation][0];
            movOffsY = Maze.MOVEMENT_OFFSETS[orientation][1];
        }

        // The tile moves ahead by the queued direction, and that direction becomes the active one
        // for the pixel steps up to the next cell middle.
        tilePosX += movOffsX;
        tilePosY += movOffsY;

        prevMovOffsX = movOffsX;
        prevMovOffsY = movOffsY;

        prevOrientation = orientation;

        posX += prevMovOffsX;
        posY += prevMovOffsY;
        posX &= 0xff;
        posY &= 0xff;        //mantenemos la posición dentro de 0..255

        int returnTilePosArray[] = _maze.pos2TilePos(posX, posY);

        actualTilePosX = returnTilePosArray[0];
        actualTilePosY = returnTilePosArray[1];

        // The direction picked here is only queued in movOffs. It is used from the next cell
        // middle on, which gives one tile of look-ahead.
        if (chooseNewDirection) {
            if (panicMode) {
                int returnMovementArray[];
                if (state == ALIVE) {
                    returnMovementArray = _maze.calcRandomPath(tilePosX, tilePosY, orientation);
                } else {
                    // A ghost that is not alive heads for tile (16, 12) while panicMode is still
                    // set. calcPath and calcRandomPath return x offset, y offset and orientation.
                    returnMovementArray = _maze.calcPath(tilePosX, tilePosY, orientation, 16, 12);
                }

                movOffsX = returnMovementArray[0];
                movOffsY = returnMovementArray[1];
                orientation = (byte) returnMovementArray[2];
            } else {
                GhostMoveInNormalState();
            }
        }
    }

    // fantasmas que siguen en la jaula
    public void moveAtHome() {
        // Once a ghost is roaming, runSingleMove moves it instead of this method.
        if (substate == GOING_FOR_PACMAN)
            return;

        switch (currentGhost) {

            case RED: {
                // RED starts rising out of the pen right away.
                if (substate == AT_HOME) {
                    GhostExitHomeAction();
                }
            }
            break;

            case PINK:
            case BLUE:
            case ORANGE: {
                if (substate == AT_HOME) {
                    // Other ghosts in the pen bounce. At posY 120 or 128 they flip bit 1 of the
                    // orientation, then step by movOffs.
                    if ((posY == 120) || (posY == 128)) {
                        orientation = (byte) (prevOrientation ^ 2);
                        movOffsX = Maze.MOVEMENT_OFFSETS[orientation][0];
                        movOffsY = Maze.MOVEMENT_OFFSETS[orientation][1];
                    }
                    prevOrientation = orientation;

                    posX += movOffsX;
                    posY += movOffsY;
                } else if (substate == EXITING_HOME) {
                    GhostExitHomeAction();
                } else if (substate == MOVE_LEFT_IN_NEST) {
                    // PINK stays put in this substate.
                    if (currentGhost == PINK) {
                        return;
                    }

                    // BLUE steps along the AI_DOWN offsets and ORANGE along AI_RIGHT. When posX is
                    // exactly 128 the ghost starts leaving, so the steps must land on 128.
                    int move = (currentGhost == BLUE) ? AI_DOWN : AI_RIGHT;
                    posX += Maze.MOVEMENT_OFFSETS[move][0];
                    posY += Maze.MOVEMENT_OFFSETS[move][1];
                    orientation = (byte) move;
                    prevOrientation = (byte) move;

                    if (posX == 128) {
                        substate = EXITING_HOME;
                    }
                }
            }
            break;
        }
    }

    public void moveWhenKilled() {
        if (state == ALIVE)
            return;

        // A dead ghost moves through the normal cell logic until it lands exactly on (128, 100),
        // then starts going into the pen.
        if (state == DEAD) {
            move();

            if (posX == 128 && posY == 100) {
                state = ENTERING_HOME;
            }
        } else {
            if (state == ENTERING_HOME) {
                // While entering, each call takes one step along the AI_LEFT offsets until posY is
                // 128.
                posX += Maze.MOVEMENT_OFFSETS[AI_LEFT][0];
                posY += Maze.MOVEMENT_OFFSETS[AI_LEFT][1];

                prevOrientation = AI_LEFT;
                orientation = AI_LEFT;
            }

            switch (currentGhost) {
                case RED:
                case PINK: {
                    if (state == ENTERING_HOME) {
                        // At posY 128, RED and PINK come back to life at tile (16, 15), the tile
                        // of posX 128 in the init table.
                        if (posY == 128) {
                            actualTilePosX = 16;
                            tilePosX = 16;
                            actualTilePosY = 15;
                            tilePosY = 15;

                            state = ALIVE;
                            substate = AT_HOME;
                            panicMode = false;
                        }
                    }
                }
                break;

                case BLUE: {
                    if (state == ENTERING_HOME) {
                        // BLUE switches state here and only starts stepping sideways on the next
                        // call, because of the else-if.
                        if (posY == 128)
                            state = MOVE_LEFT_IN_NEST;
                    } else if (state == MOVE_LEFT_IN_NEST) {
                        posX += Maze.MOVEMENT_OFFSETS[AI_RIGHT][0];
                        posY += Maze.MOVEMENT_OFFSETS[AI_RIGHT][1];

                        orientation = AI_RIGHT;
                        prevOrientation = AI_RIGHT;

                        // BLUE stops at posX 144, which the init table pairs with column 18, and
                        // comes back to life there.
                        if (posX == 128 + 16) {
                            actualTilePosX = 18;
                            tilePosX = 18;
                            actualTilePosY = 15;
                            tilePosY = 15;

                            state = ALIVE;
                            substate = AT_HOME;
                            panicMode = false;
                        }
                        // This runs on every sideways step and after the revival, so BLUE ends in
                        // MOVE_LEFT_IN_NEST and moveAtHome walks it back to posX 128 before
                        // leaving.
                        substate = MOVE_LEFT_IN_NEST;
                    }
                }
                break;

                case ORANGE: {
                    if (state == ENTERING_HOME) {
                        // ORANGE follows the same steps as BLUE, using the AI_DOWN offsets and
                        // state MOVE_RIGHT_IN_NEST.
                        if (posY == 128)
                            state = MOVE_RIGHT_IN_NEST;
                    } else if (state == MOVE_RIGHT_IN_NEST) {
                        posX += Maze.MOVEMENT_OFFSETS[AI_DOWN][0];
                        posY += Maze.MOVEMENT_OFFSETS[AI_DOWN][1];

                        orientation = AI_DOWN;
                        prevOrientation = AI_DOWN;

                        // It stops at posX 112, paired with column 14 in the init table. Its
                        // substate is then also set to MOVE_LEFT_IN_NEST.
                        if (posX == 128 - 16) {
                            actualTilePosX = 14;
                            tilePosX = 14;
                            actualTilePosY = 15;
                            tilePosY = 15;

                            state = ALIVE;
                            substate = AT_HOME;
                            panicMode = false;
                        }
                        substate = MOVE_LEFT_IN_NEST;
                    }
                }
            }
        }
    }

    private void GhostExitHomeAction() {
        // Each call takes one step along the AI_UP offsets until posY is exactly 100.
        posX += Maze.MOVEMENT_OFFSETS[AI_UP][0];
        posY += Maze.MOVEMENT_OFFSETS[AI_UP][1];

        orientation = AI_UP;
        prevOrientation = AI_UP;

        // At the exit, the ghost is placed on tile (16, 12), which is RED's start tile.
        if (posY == 100) {
            tilePosX = 16;
            tilePosY = 12;

            // Both the queued and the active offsets are set, because move() drives pixel motion
            // with prevMovOffs.
            prevMovOffsX = movOffsX = Maze.MOVEMENT_OFFSETS[AI_RIGHT][0];
            prevMovOffsY = movOffsY = Maze.MOVEMENT_OFFSETS[AI_RIGHT][1];
            prevOrientation = AI_RIGHT;
            orientation = AI_RIGHT;

            substate = GOING_FOR_PACMAN;
        }
    }


    /***
     * Heart of the AI, moves the ghost on normal mode */
    public void GhostMoveInNormalState() {
        // Picks a target tile (OPx, OPy) and asks calcPath for the next direction from tilePos,
        // the tile just entered. When indexOrientationChanges is odd the ghosts chase. When it is
        // even each ghost aims at its own fixed tile, some of them outside the 0..31 range.
        int OPx = 0;
        int OPy = 0;
        int doubledX, doubledY, redTileX, redTileY;

        switch (currentGhost) {
            // - Blinky: chases Pac-Man or goes to his corner
            case RED:
                // RED also chases while firstDiffFlag is set, whatever the count's parity.
                if ((GameScreenView.indexOrientationChanges & 1) == 1 || GameScreenView.firstDiffFlag) {
                    OPx = GameScreenView._pacman.tilePosX;
                    OPy = GameScreenView._pacman.tilePosY;
                } else {
                    OPx = 4;
                    OPy = -3;
                }
                break;

            // - Pinky: 4 tiles ahead of Pac-Man or his corner
            case PINK:
                if ((GameScreenView.indexOrientationChanges & 1) == 1) {
                    // The target is Pac-Man's tile plus four times his movement offsets. With zero
                    // offsets it is his own tile.
                    OPx = GameScreenView._pacman.tilePosX + (4 * GameScreenView._pacman.movOffsX);
                    OPy = GameScreenView._pacman.tilePosY + (4 * GameScreenView._pacman.movOffsY);
                } else
                {
                    OPx = 29;
                    OPy = -3;
                }
                break;

            // - Inky: point 2 tiles ahead of Pac-Man, mirrored around Blinky
            case BLUE:
                if ((GameScreenView.indexOrientationChanges & 1) == 1) {
                    int auxPosX = GameScreenView._pacman.tilePosX + (2 * GameScreenView._pacman.movOffsX);
                    int auxPosY = GameScreenView._pacman.tilePosY + (2 * GameScreenView._pacman.movOffsY);

                    // The target is 2A - R, where A is two tiles ahead of Pac-Man and R is RED's
                    // tile (ghosts[0]). This reflects R through A. For example, A = (10, 10) and R
                    // = (14, 8) give (6, 12).
                    doubledX = auxPosX << 1;
                    doubledY = auxPosY << 1;

                    redTileX = GameScreenView._ghosts[0].tilePosX;
                    redTileY = GameScreenView._ghosts[0].tilePosY;

                    OPx = doubledX - redTileX;
                    OPy = doubledY - redTileY;
                } else {
                    OPx = 4;
                    OPy = 32;
                }
                break;

            // - Clyde: chases Pac-Man while at least 8 tiles away, otherwise goes to his corner
            case ORANGE:
                if ((GameScreenView.indexOrientationChanges & 1) == 1) {
                    // ORANGE chases only while distance2 to Pac-Man is at least 64. Otherwise it
                    // aims at its fixed tile, the same one as in the even phase.
                    if (_maze.distance2(tilePosX, tilePosY, GameScreenView._pacman.tilePosX, GameScreenView._pacman.tilePosY) >= 64) {
                        OPx = GameScreenView._pacman.tilePosX;
                        OPy = GameScreenView._pacman.tilePosY;
                    } else
                    {
                        OPx = 29;
                        OPy = 32;
                    }
                } else
                {
                    OPx = 29;
                    OPy = 32;
                }
                break;
        }

        // The result is only queued. moveMiddle applies it at the next cell middle.
        int returnMovementArray[] = _maze.calcPath(tilePosX, tilePosY, orientation, OPx, OPy);

        movOffsX = returnMovementArray[0];
        movOffsY = returnMovementArray[1];
        orientation = (byte) returnMovementArray[2];
    }

    /**
     * Shift binds looser than multiply, so this is (CHRW * 5) / 4. For example, CHRW 8 gives 10.
     */
    public static final int EYES_WIDTH = GameScreenView.CHRW * 5 >> 2;

    /**
     * Ghost indexes. They also match positions in GameScreenView._ghosts, since RED's tile is read
     * from index 0.
     */
    public static final int RED = 0;
    public static final int PINK = 1;
    public static final int BLUE = 2;
    public static final int ORANGE = 3;

    /**
     * Signed bytes, decoded with & 0xFF for coordinates. The columns are posX, posY, tile column,
     * tile row, orientation and base image index.
     */
    private static final byte GHOST_INIT_DATA[][] =
            {
                    // posX	posY	tilePosX	tilePosY	orientation	downImage
                    {-128, 100, 16, 12, 2, GameScreenView.IMG_BLINKYDOWN}, // Red
                    {-128, 124, 16, 15, 1, GameScreenView.IMG_PINKYDOWN}, // Pink
                    {-128 + 16, 124, 18, 15, 3, GameScreenView.IMG_INKYDOWN}, // Blue
                    {128 - 16, 124, 14, 15, 3, GameScreenView.IMG_CLYDEDOWN} // Orange
            };

}
