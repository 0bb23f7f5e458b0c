package com.PelvoDor.international.PacMan;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Region;

/**
 * One moving object of a coffee break: its sprite strip, position and speed.
 */
public class AnimationData {
	public Bitmap _image;
	public short _frameWidth;
	public short _frameHeight;
	public short _numFrames;
	/** 0 left, 1 centre, 2 right: which part of the frame sits at _x. */
	public int _anchorX;
	/** 0 top, 1 centre, 2 bottom: which part of the frame sits at _y. */
	public int _anchorY;
	public short _x;
	public short _y;
	/** Time units per pixel moved; the sign gives the direction, 0 stands still. */
	public short _thresholdX;
	public short _thresholdY;
	public int _elapsedTimeX;
	public int _elapsedTimeY;
	/** Kept into the next scene. */
	public boolean _persistant;

	/**
	 * Draws frame (frame modulo _numFrames) of the strip at _x, _y placed by the anchors.
	 */
	public void draw(Canvas canvas, int frame) {
		// Anchor 0, 1 or 2 moves the frame back by none, half or all of its size: _x 100, _anchorX
		// 1 and _frameWidth 16 give left 92.
		int left = _x - _anchorX * _frameWidth / 2;
		int top = _y - _anchorY * _frameHeight / 2;
		// A strip with no frames draws frame 0 rather than dividing by zero.
		int frameIndex = _numFrames > 0 ? frame % _numFrames : 0;

		// REPLACE drops any earlier clip, and this clip stays set on the canvas after drawing.
		canvas.clipRect(left, top, left + _frameWidth, top + _frameHeight, Region.Op.REPLACE);
		// Shifts the strip left so the wanted frame lands in the clip: frame 2 of 16-pixel frames
		// draws the strip 32 pixels left.
		canvas.drawBitmap(_image, left - frameIndex * _frameWidth, top, null);
	}
}
