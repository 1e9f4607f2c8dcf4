/*
 * Builds AnimationSet objects that move a view vertically. Each set has two TranslateAnimation
 * children with no horizontal movement. Offsets are RELATIVE_TO_SELF, so a Y value of 1.0 is one
 * full height of the animated view and negative values point upward. Every call returns new
 * objects, and the class keeps no fields, so no state is shared between calls.
 */
package com.calvivia.tisong.utils.ui;

import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

public class AnimationFunction {
	
	/**
	 * Moves the view upward in two children. One runs from 0 to -0.2 of the view's height over 500
	 * ms. The other runs from -0.2 to -1.0 over 300 ms. Neither child sets a start offset, so both
	 * start together and the set composes their translations. The set holds only translations.
	 */
	public Animation slideUpFade(){
		Animation aup;
		// Passing true makes the children share the set's interpolator instead of each keeping its
		// own.
		AnimationSet set = new AnimationSet(true);
		
        aup = new TranslateAnimation(  
        		TranslateAnimation.RELATIVE_TO_SELF, 0.0f,  
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,  
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,  
                TranslateAnimation.RELATIVE_TO_SELF, -0.2f); 
        aup.setDuration(500); 
        set.addAnimation(aup);
        
        aup = new TranslateAnimation(  
        		TranslateAnimation.RELATIVE_TO_SELF, 0.0f,  
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,  
                TranslateAnimation.RELATIVE_TO_SELF, -0.2f,  
                TranslateAnimation.RELATIVE_TO_SELF, -1.0f); 
        aup.setDuration(300); 
        set.addAnimation(aup);
        return set;
	}

	/**
	 * Mirrors slideUpFade with the Y signs flipped: 0 to 0.2 over 500 ms, and 0.2 to 1.0 over 300
	 * ms. The view therefore travels downward by up to its own height.
	 */
	public Animation slideDownFade(){
		Animation aup;
		AnimationSet set = new AnimationSet(true);
		
        aup = new TranslateAnimation(  
        		TranslateAnimation.RELATIVE_TO_SELF, 0.0f,  
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,  
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,  
                TranslateAnimation.RELATIVE_TO_SELF, 0.2f); 
        aup.setDuration(500); 
        set.addAnimation(aup);
        
        aup = new TranslateAnimation(  
        		TranslateAnimation.RELATIVE_TO_SELF, 0.0f,  
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,  
                TranslateAnimation.RELATIVE_TO_SELF, 0.2f,  
                TranslateAnimation.RELATIVE_TO_SELF, 1.0f); 
        aup.setDuration(300); 
        set.addAnimation(aup);
        
        return set;
	}
	
	/**
	 * Brings the view in from below: one child goes from 1.0 to 0.8 of its height, the other from
	 * 0.8 to 0. Both last 300 ms and start together. Unlike the two methods above, this returns
	 * the AnimationSet type.
	 */
	public AnimationSet slideUpAppear() {
		Animation aup;
		AnimationSet set = new AnimationSet(true);
		
        aup = new TranslateAnimation(  
        		TranslateAnimation.RELATIVE_TO_SELF, 0.0f,  
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,  
                TranslateAnimation.RELATIVE_TO_SELF, 1.0f,  
                TranslateAnimation.RELATIVE_TO_SELF, 0.8f); 
        aup.setDuration(300); 
        set.addAnimation(aup);
        
        aup = new TranslateAnimation(  
        		TranslateAnimation.RELATIVE_TO_SELF, 0.0f,  
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,  
                TranslateAnimation.RELATIVE_TO_SELF, 0.8f,  
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f); 
        aup.setDuration(300); 
        set.addAnimation(aup);
        
        return set;
	}
	
	/**
	 * The counterpart of slideUpAppear, entering from above: -1.0 to -0.8 and -0.8 to 0, each over
	 * 300 ms.
	 */
	public AnimationSet slideDownAppear() {
		Animation adown;
		AnimationSet set = new AnimationSet(true);
		
        adown = new TranslateAnimation(  
        		TranslateAnimation.RELATIVE_TO_SELF, 0.0f,  
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,  
                TranslateAnimation.RELATIVE_TO_SELF, -1.0f,  
                TranslateAnimation.RELATIVE_TO_SELF, -0.8f); 
        adown.setDuration(300); 
        set.addAnimation(adown);
        
        adown = new TranslateAnimation(  
        		TranslateAnimation.RELATIVE_TO_SELF, 0.0f,  
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,  
                TranslateAnimation.RELATIVE_TO_SELF, -0.8f,  
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f); 
        adown.setDuration(300); 
        set.addAnimation(adown);
        
        return set;
	}
}
