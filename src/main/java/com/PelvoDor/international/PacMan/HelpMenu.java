/*
 * Switches a single activity between the topic list and one topic's layout instead of opening new
 * screens. showingTopic records which of the two is showing, and it decides what Back does.
 */
package com.PelvoDor.international.PacMan;

import android.os.Bundle;
import android.view.KeyEvent;

/**
 * The list of help topics; each shows its text, and Back returns from a topic to the list and
 * from the list to the caller.
 */
public class HelpMenu extends BaseActivity {
	private boolean showingTopic = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showTopics();
	}

	private void showTopics() {
		showingTopic = false;
		// The list is cleared before each setContentView so that it holds only buttons of the
		// layout now shown. The focus loops in BaseActivity then touch only buttons that are on
		// screen.
		menuButtons.clear();
		setContentView(R.layout.help);
		setImageText(R.id.help_title, MenuImageFactory.FONT_TITLE, getResources().getString(R.string.help_title));
		addTopic(R.id.help_intro_button, R.string.help_intro, R.layout.help_intro);
		addTopic(R.id.help_rules_button, R.string.help_rules, R.layout.help_rules);
		addTopic(R.id.help_controls_button, R.string.help_controls, R.layout.help_controls);
		addTopic(R.id.help_options_button, R.string.help_options, R.layout.help_options);
		addTopic(R.id.help_hints_button, R.string.help_hints, R.layout.help_hints);
		addTopic(R.id.help_about_button, R.string.help_about, R.layout.help_about);
	}

	private void addTopic(int buttonId, int label, final int topicLayout) {
		initMenuButton(buttonId, MenuImageFactory.ICON_GALEXIAN, getResources().getString(label), new OnDoneListener() {
			public void onDone() {
				showingTopic = true;
				// A topic layout gets no menu buttons, so the list stays empty while a topic
				// shows.
				menuButtons.clear();
				setContentView(topicLayout);
			}
		});
	}

	@Override
	public boolean onKeyDown(int pKeyCode, KeyEvent pEvent) {
		// Back on a topic rebuilds the list and is consumed. Back on the list falls to the default
		// handling, which closes the activity.
		if (pKeyCode == KeyEvent.KEYCODE_BACK && showingTopic) {
			showTopics();
			return true;
		}
		return super.onKeyDown(pKeyCode, pEvent);
	}
}
