/*
 * Shows the victory screen in portrait, or only a prompt to rotate the device in landscape. In
 * portrait a single Okay button is wired so that touch and click both go through onSelect, which
 * gives it focus and marks it selected, while the focus listener swaps its background. The
 * button's done callback then closes this activity and opens CoffeeBreak.
 */
package com.PelvoDor.international.PacMan;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

public class VictoryMenu extends BaseActivity
{
	MenuButton victoryMenuOkay;
    
    /**
     * Focus is the button's only visual highlight here: one drawable is used while it has focus,
     * the other when it loses focus.
     */
    private View.OnFocusChangeListener mFocusListener = new View.OnFocusChangeListener() 
	{
		@Override
		public void onFocusChange(View v, boolean hasFocus)
		{
    		if(hasFocus)
    		{
    			v.setBackgroundDrawable(getResources().getDrawable(R.drawable.gad_img_wide_ui_2));
    		}
    		else
    		{
    			v.setBackgroundDrawable(getResources().getDrawable(R.drawable.gad_img_wide_ui_1));
    		}
		}
	};
	
	private View.OnTouchListener mOnTouchListener = new View.OnTouchListener()
	{
		@Override
		public boolean onTouch(View v, MotionEvent event)
		{
			// Only ACTION_DOWN selects. Returning true for every event consumes the touch, so
			// touches never reach the click listener.
			if(event.getAction() == MotionEvent.ACTION_DOWN)
			{
				// Selection happens only when the view already has focus or can take it.
				if(v.hasFocus())
				{
					onSelect(v);
				}
				else if((v.isFocusable())||(v.isFocusableInTouchMode()))
				{	
					onSelect(v);
				}
			}
			return true;
		}
	};
	
	/**
	 * Covers clicks that do not come through the touch listener, such as key presses.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			onSelect(v);
		}
	};
	
    @Override
    public void onCreate(Bundle icicle) 
    {
        super.onCreate(icicle);
        
        // Clears the static game state held by GameScreen before either layout is chosen.
        GameScreen.mGameBundle = null;

    	// Landscape shows a prompt to rotate the device instead of the menu
    	if((this.getWindowManager().getDefaultDisplay().getWidth())>(this.getWindowManager().getDefaultDisplay().getHeight()))
    	{
    		setContentView(R.layout.screenorientationprompt);
    	}
    	else
    	{

    		setContentView(R.layout.victorymenu);

    		// This is only assigned in portrait, so in landscape the field stays null.
    		victoryMenuOkay = (MenuButton)findViewById(R.id.victory_menu_okay_button); 
    		
    		victoryMenuOkay.setOnClickListener(mOnClickListener);
    		victoryMenuOkay.setOnFocusChangeListener(mFocusListener);
    		victoryMenuOkay.setFocusableInTouchMode(true);
    		victoryMenuOkay.setOnTouchListener(mOnTouchListener);
    		
            
    		victoryMenuOkay.init(MenuImageFactory.menuImageCreator(this, MenuImageFactory.FONT_NORMAL, MenuImageFactory.ICON_WHITEGHOST, getResources().getString(R.string.generic_menu_okay)));
    		victoryMenuOkay.setOnDoneListener(new OnDoneListener(){
				public void onDone()
				{
					goToCoffeeBreak();
				}
    		});  
    		
    		(findViewById(R.id.victory_menu_title)).setBackgroundDrawable(MenuImageFactory.menuImageCreator(this, MenuImageFactory.FONT_TITLE, MenuImageFactory.ICON_NONE, getResources().getString(R.string.victory_menu_title)));
    		(findViewById(R.id.victory_menu_text_1)).setBackgroundDrawable(MenuImageFactory.menuImageCreator(this, MenuImageFactory.FONT_NORMAL, MenuImageFactory.ICON_NONE, getResources().getString(R.string.victory_menu_text_split_1)));
    		(findViewById(R.id.victory_menu_text_2)).setBackgroundDrawable(MenuImageFactory.menuImageCreator(this, MenuImageFactory.FONT_NORMAL, MenuImageFactory.ICON_NONE, getResources().getString(R.string.victory_menu_text_split_2)));	
    		(findViewById(R.id.victory_menu_text_3)).setBackgroundDrawable(MenuImageFactory.menuImageCreator(this, MenuImageFactory.FONT_NORMAL, MenuImageFactory.ICON_NONE, getResources().getString(R.string.victory_menu_text_split_3)));
    		
    		
    	}
    }
   
    @Override
	public void onResume()
	{
		super.onResume();
		
		// Guards the landscape case, where no button was looked up.
		if(victoryMenuOkay != null)
		{
			victoryMenuOkay.setFocusable(true);
		}
		if(victoryMenuOkay != null)
		{
			victoryMenuOkay.setFocusableInTouchMode(true);
		}
	}
	
	
	/**
	 * The cast assumes the view is a MenuButton, which holds because these listeners are attached
	 * only to victoryMenuOkay.
	 */
	private void onSelect(View view)
	{	
		// Focus is removed first and then restored on the chosen view, so only that view ends up
		// holding focus.
		victoryMenuOkay.setFocusable(false);
		victoryMenuOkay.setFocusableInTouchMode(false);
		
		
		MenuButton lButton = (MenuButton)view;
		lButton.setFocusable(true);
		lButton.setFocusableInTouchMode(true);
		lButton.requestFocus();
		lButton.setSelected();
	}
    
    public void goToCoffeeBreak() 
    {
    	// finish does not end this method. It removes this screen from the back stack, so leaving
    	// CoffeeBreak will not return here.
    	finish();
    	Intent intent = new Intent(VictoryMenu.this,  CoffeeBreak.class);
    	intent.putExtra("coffeebreak_coffeebreak", 10);
    	startActivity(intent);
    }
    
    @Override
    public void onStart()
    {
    	super.onStart();
    }
    
    @Override
    public void onStop()
    {
    	super.onStop();
    }
    
}
