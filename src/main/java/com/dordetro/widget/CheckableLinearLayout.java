/*
 * A LinearLayout that works as a Checkable. Each click flips a checked flag, the flag shows up as
 * the state_checked drawable state, and the listener hears about each real change. The starting
 * state comes from the first attribute of the layout's styleable.
 */
package com.dordetro.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.SoundEffectConstants;
import android.widget.Checkable;
import android.widget.LinearLayout;

public class CheckableLinearLayout extends LinearLayout implements Checkable{

	public CheckableLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Index 0 is the first attribute in this styleable, and it defaults to false when the
		// layout doesn't set it.
		TypedArray typeArray=context.obtainStyledAttributes(attrs, com.dordetro.demo.R.styleable.CheckableLinearLayout,0, 0);
		// The field initialisers below run before this line, so checked is already false here, and
		// listener is still null, so no callback fires during construction.
		setChecked(typeArray.getBoolean(0, false));
		typeArray.recycle();
	}
	
	private boolean checked=false;
	private OnCheckedChangeListener listener;
	private static final int[] CHECKED_STATE_SET = {
        android.R.attr.state_checked
    };
	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {  
	    this.listener = listener;  
	} 
	
	@Override
	public void toggle() {
		setChecked(!checked);
	}

	@Override
	public boolean performClick() {
		// Toggling before super.performClick lets a click listener read the new checked state.
		toggle();  
	    final boolean handled = super.performClick();  
	    if (!handled) {  
	        // View only makes a sound effect if the onClickListener was  
	        // called, so we'll need to make one here instead.  
	    	playSoundEffect(SoundEffectConstants.CLICK);  
	    }  
	    return handled;
	}

	@Override
	public boolean isChecked() {
		return checked;
	}

	@Override
	public void setChecked(boolean bool) {
		// Setting the same value does nothing, so the listener fires only when the state actually
		// changes.
		if (checked != bool) {  
            checked = bool;  
            refreshDrawableState();  
              
            if (listener != null) {  
                listener.onCheckedChanged(checked);  
            }  
        } 
	}
	@Override  
    protected int[] onCreateDrawableState(int extraSpace) {  
        // One extra slot is reserved so that mergeDrawableStates has room to add state_checked.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);  
        if (isChecked()) {  
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);  
        }  
        return drawableState;  
    }
	public interface OnCheckedChangeListener {  
	    void onCheckedChanged(boolean isChecked);  
	}


}
