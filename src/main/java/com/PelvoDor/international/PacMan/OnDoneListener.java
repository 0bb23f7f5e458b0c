package com.PelvoDor.international.PacMan;

/**
 * Called by a MenuButton once its selection flash has ended.
 */
public interface OnDoneListener {
	/**
	 * A listener that keeps its menu open calls refocusMenuButtons so the buttons work again.
	 */
	void onDone();
}
