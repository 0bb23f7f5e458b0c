package com.PelvoDor.international.PacMan;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The horizontal bar the menus show while a game loads; setProgress may be called from the
 * loading thread.
 */
public class LoadingBar extends ProgressBar {
	public LoadingBar(Context context, AttributeSet attrs) {
		super(context, attrs, android.R.attr.progressBarStyleHorizontal);
	}
}
