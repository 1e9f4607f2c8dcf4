/*
 * Tracks a draggable, resizable crop figure and turns it into a rectangle or oval Path, optionally
 * rotated about its centre. A gesture calls SetStartPos or SetStartSize once, then SetCurrPos or
 * SetCurrSize on each move, each working from the committed ori values. SetFix commits the result
 * so the next gesture builds on it.
 */
package com.calvivia.tisong;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

public class FigureObject {

	private final int RecW = 200;
	private final int RecH = 300;
	
	/**
	 * ret fields hold the live result, ori the committed one, start the gesture's first reading
	 * and curr the latest.
	 */
	private RectF retR = null;
	private PointF retPos = null;
	private PointF oriPos = null;
	private PointF startPos = null;
	private PointF currPos = null;
	private PointF retSz = null;
	private PointF oriSz = null;
	private PointF startSz = null;
	private PointF currSz = null;
	
	public FigureObject() {
		retR = new RectF(StaticValue.GF_CHAR_BOX_CENT_X - RecW/2,
				StaticValue.GF_CHAR_BOX_CENT_Y - RecH/2,
				StaticValue.GF_CHAR_BOX_CENT_X + RecW/2,
				StaticValue.GF_CHAR_BOX_CENT_Y + RecH/2);
		retPos = new PointF(StaticValue.GF_CHAR_BOX_CENT_X, StaticValue.GF_CHAR_BOX_CENT_Y);
		oriPos = new PointF(StaticValue.GF_CHAR_BOX_CENT_X, StaticValue.GF_CHAR_BOX_CENT_Y);
		startPos = new PointF(StaticValue.GF_CHAR_BOX_CENT_X, StaticValue.GF_CHAR_BOX_CENT_Y);
		currPos = new PointF(StaticValue.GF_CHAR_BOX_CENT_X, StaticValue.GF_CHAR_BOX_CENT_Y);
		retSz = new PointF(RecW, RecH);
		oriSz = new PointF(RecW, RecH);
		startSz = new PointF(RecW, RecH);
		currSz = new PointF(RecW, RecH);
	}
	
	public void SetStartPos(float x, float y) 
	{
		startPos.set(x, y);
		currPos.set(x, y);
		
	}
	public void SetCurrPos(float x, float y) 
	{ 
		PointF tmpCurPos = new PointF();
		PointF tmpRetPos = new PointF();
		RectF tmpRetR = new RectF();
		
		// The finger's offset from startPos is applied to oriPos: ori (240,400), start (100,100)
		// and finger (130,90) give centre (270,390) and, at 200x300, retR from 170,240 to 370,540.
		tmpCurPos.set(x , y );
		// The offset and retR both follow this call's point.
		tmpRetPos.set(oriPos.x + (tmpCurPos.x - startPos.x), oriPos.y + (tmpCurPos.y - startPos.y));
		tmpRetR.set(tmpRetPos.x - retSz.x/2, tmpRetPos.y - retSz.y/2,
					tmpRetPos.x + retSz.x/2, tmpRetPos.y + retSz.y/2);
		
		currPos.set(tmpCurPos);	
		retPos.set(tmpRetPos);
		retR.set(tmpRetR);
		

	}
	
	public void SetStartSize(float sx, float sy, float ex, float ey) 
	{ 
		// Spans are absolute, so the two points may come in either order.
		startSz.set(Math.abs(ex - sx), Math.abs(ey - sy));		
		currSz.set(Math.abs(ex - sx), Math.abs(ey - sy));		
	}
	public void SetCurrSize(float sx, float sy, float ex, float ey) 
	{
		PointF tmpCurSz = new PointF();
		PointF tmpRetSz = new PointF();		
		RectF tmpRetR = new RectF();

		tmpCurSz.set(Math.abs(ex - sx), Math.abs(ey - sy));
		// Scales the committed size by current span over start span: start 100x100, now 150x50 and
		// ori 200x300 give 300x150. A zero start span makes the float ratio infinite or NaN.
		tmpRetSz.set((oriSz.x * (tmpCurSz.x / startSz.x)),
					(oriSz.y * (tmpCurSz.y / startSz.y)));
		tmpRetR.set(retPos.x - tmpRetSz.x/2, retPos.y - tmpRetSz.y/2,
					retPos.x + tmpRetSz.x/2, retPos.y + tmpRetSz.y/2);
	
		currSz.set(tmpCurSz);
		retSz.set(tmpRetSz);	
		// The size changes around retPos, so the centre stays put.
		retR.set(retPos.x - retSz.x/2, retPos.y - retSz.y/2,
				retPos.x + retSz.x/2, retPos.y + retSz.y/2);
	
	}
	
	/**
	 * Call at gesture end; without it the next gesture starts again from the old committed
	 * position and size.
	 */
	public void SetFix() {
		oriPos.set(retPos);
		oriSz.set(retSz);	
	}
	
	public Path getPath(int figureType, int degree) 
	{
		Path mPath = new Path();
		Matrix matrix = new Matrix();		
		// Any other figure type leaves the path empty.
		if (figureType == StaticValue.GF_CROP_OPTION_FIGURER) {
			mPath.addRoundRect(retR, 0, 0 , Path.Direction.CW);
		} else if(figureType == StaticValue.GF_CROP_OPTION_FIGUREC){
			mPath.addOval(retR, Path.Direction.CW);
		}
		
		if (degree != 0) {   
            // The rotation sits between two translations, so it turns about retPos.
            matrix.setRotate(degree);   
            matrix.preTranslate(-retPos.x, -retPos.y);   
            matrix.postTranslate(retPos.x, retPos.y);   

            mPath.transform(matrix);
        }		
		
		return mPath;
	}
	/**
	 * Clamps bounds in place to the width and height, and returns false if they lie wholly past an
	 * edge. Width 480 with left -20 and right 500 gives 0 to 480. Edges clamped before a false
	 * return stay changed.
	 */
	public boolean computeBounds(int width, int height, RectF bounds) {

		if (bounds.left < 0) bounds.left = 0;
		else if (bounds.left > width) return false;

		if (bounds.right < 0) return false;
		else if (bounds.right > width) bounds.right = width;
		
		if (bounds.top < 0) bounds.top = 0;
		else if (bounds.top > height) return false;

		if (bounds.bottom < 0) return false;
		else if (bounds.bottom > height) bounds.bottom = height;
			
		return true;
	}

	public void setClean() {
		retR.set(new RectF(StaticValue.GF_CHAR_BOX_CENT_X - RecW/2,
				StaticValue.GF_CHAR_BOX_CENT_Y - RecH/2,
				StaticValue.GF_CHAR_BOX_CENT_X + RecW/2,
				StaticValue.GF_CHAR_BOX_CENT_Y + RecH/2));
		retPos.set(new PointF(StaticValue.GF_CHAR_BOX_CENT_X, StaticValue.GF_CHAR_BOX_CENT_Y));
		oriPos.set(new PointF(StaticValue.GF_CHAR_BOX_CENT_X, StaticValue.GF_CHAR_BOX_CENT_Y));
		startPos.set(new PointF(StaticValue.GF_CHAR_BOX_CENT_X, StaticValue.GF_CHAR_BOX_CENT_Y));
		currPos.set(new PointF(StaticValue.GF_CHAR_BOX_CENT_X, StaticValue.GF_CHAR_BOX_CENT_Y));
		retSz.set(new PointF(RecW, RecH));
		oriSz.set(new PointF(RecW, RecH));
		startSz.set(new PointF(RecW, RecH));
		currSz.set(new PointF(RecW, RecH));
		
	}
}
