package com.PelvoDor.international.PacMan;

import android.os.Bundle;

/**
 * Hosts the coffee-break view, which finishes this activity when the break is over.
 */
public class CoffeeBreak extends BaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout holds the view that plays the break; this activity adds nothing else.
		setContentView(R.layout.coffeebreak);
	}
}
