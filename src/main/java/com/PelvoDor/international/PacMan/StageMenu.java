/*
 * Holds a working level in selectedLevel, starting from the saved one. The arrows move it within 1
 * to PreferenceManager.maxLevel and redraw it. Only the okay button stores and saves it, so
 * leaving any other way discards the choice.
 */
package com.PelvoDor.international.PacMan;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

/**
 * Chooses the starting level, from 1 up to the highest level reached, with the two arrows.
 */
public class StageMenu extends BaseActivity {
	int selectedLevel;
	ImageView leftArrow, rightArrow;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stagemenu);
		setImageText(R.id.stage_menu_title, MenuImageFactory.FONT_TITLE, getResources().getString(R.string.play_game_menu_level));
		setImageText(R.id.stage_menu_text, MenuImageFactory.FONT_NORMAL, getResources().getString(R.string.stage_menu_text));

		selectedLevel = PreferenceManager.level;
		leftArrow = (ImageView)findViewById(R.id.stage_menu_left_arrow_flipper);
		rightArrow = (ImageView)findViewById(R.id.stage_menu_right_arrow_flipper);
		leftArrow.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// At level 1 the left arrow leaves the level unchanged but still redraws.
				// Likewise, with maxLevel 5 and level 5, the right arrow changes nothing.
				if (selectedLevel > 1) {
					selectedLevel--;
				}
				showLevel();
			}
		});
		rightArrow.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (selectedLevel < PreferenceManager.maxLevel) {
					selectedLevel++;
				}
				showLevel();
			}
		});
		// Drawn once before any click so the number and both arrows match the saved level.
		showLevel();

		initMenuButton(R.id.stage_menu_okay_button, MenuImageFactory.ICON_WHITEGHOST, getResources().getString(R.string.generic_menu_okay), new OnDoneListener() {
			public void onDone() {
				PreferenceManager.level = selectedLevel;
				PreferenceManager.savePrefs(StageMenu.this);
				finish();
			}
		});
	}

	/**
	 * Shows the chosen level; an arrow that can go no further shows its gray image.
	 */
	private void showLevel() {
		// Concatenating with the empty string turns the number into text for the image.
		setImageText(R.id.stage_menu_level_select, MenuImageFactory.FONT_NORMAL, "" + selectedLevel);
		leftArrow.setImageResource(selectedLevel > 1 ? R.drawable.gad_img_arrowl_frame1 : R.drawable.gad_img_arrowl_gray);
		// The arrow is compared with maxLevel as it stands at each draw, not with a copy taken at
		// start.
		rightArrow.setImageResource(selectedLevel < PreferenceManager.maxLevel ? R.drawable.gad_img_arrowr_frame1 : R.drawable.gad_img_arrowr_gray);
	}
}
