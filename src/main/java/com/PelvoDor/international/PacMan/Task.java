package com.PelvoDor.international.PacMan;

/**
 * A step of the game scheduled to run once its delay, counted in game frame time, has passed.
 */
public class Task {
	public int _id;
	public int _timeRemaining;
	/** When the task was scheduled. */
	public long _timeStart;

	public Task(int id, int delay) {
		_id = id;
		_timeRemaining = delay;
		_timeStart = System.currentTimeMillis();
	}

	public int getId() {
		return _id;
	}

	/**
	 * Counts the delay down by one frame's time; true once it has run out.
	 */
	public boolean update(long frameTime) {
		// frameTime is narrowed to int. With delay 100 and frames of 40, this gives 60, 20 and
		// then -20, true on the third call and on every call after.
		_timeRemaining -= frameTime;
		return _timeRemaining <= 0;
	}
}
