/*
 * Extends ImageDesc with the text, typeface, style, colours and write-window size of a text item,
 * the window starting at 350 by 100 from StaticValue's write-window constants.
 */
package com.calvivia.tisong;

import android.graphics.Color;
import android.graphics.Typeface;

public class WriteDesc extends ImageDesc {
	
	Typeface textTypeface = null;
	String textString = null;
	float textSize = 20;
	int textStyle = 0;
	int textColor = Color.BLACK;
	int textBalloon = Color.WHITE;
	float textBSize = 1f;
	int textBGColor = Color.WHITE;
	int textWindowWidth = StaticValue.GF_WRITE_WINDOW_WIDTH;
	int textWindowHeight = StaticValue.GF_WRITE_WINDOW_MIN_HEIGHT;
	boolean isChatWord = false;		
}
