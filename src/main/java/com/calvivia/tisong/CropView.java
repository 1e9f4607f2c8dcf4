/*
 * Lets the user cut a region out of the control layer's bitmap using a clip Path built in one of
 * three ways: a freehand trace, an offset pen that draws from a separately placed crosshair, or a
 * FigureObject shape that is dragged, pinched and rotated. onTouchEvent sends each gesture to a
 * handler chosen by OptionType, and that handler edits mPath or mFigure and calls invalidate.
 * onDraw then draws the layer, clipped by mPath with the op in ro, into _ResultImg. ComGetIds
 * commits the result: it stores the clipped image in the layer and gives _ResultImg a new bitmap.
 */
package com.calvivia.tisong;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.view.MotionEvent;

public class CropView extends BaseView {
	Bitmap PenImg = null;
	/**
	 * Clip op used in drawBody and checked in ComGetIds; REPLACE keeps the area inside the path,
	 * and DIFFERENCE keeps everything outside it.
	 */
	Region.Op ro = Region.Op.REPLACE;

	/**
	 * Pen tip in view pixels, shown as a crosshair while it is being placed and as the pen bitmap
	 * while drawing.
	 */
	int penNowX = StaticValue.GF_CHAR_BOX_CENT_X;
	int penNowY = StaticValue.GF_CHAR_BOX_CENT_Y;
	/**
	 * Where the crosshair was released, and the start point of each pen stroke.
	 */
	int penFixX = StaticValue.GF_CHAR_BOX_CENT_X;
	int penFixY = StaticValue.GF_CHAR_BOX_CENT_Y;
	
	int penClickX = 0;
	int penClickY = 0;
	/**
	 * False while the crosshair is being placed; true while the next drag draws a stroke.
	 */
	boolean penMode = false;
	
	boolean handsMode = false;
	
	int handsX = StaticValue.GF_CHAR_BOX_CENT_X;
	int handsY = StaticValue.GF_CHAR_BOX_CENT_Y;

	/**
	 * Once a two-finger move is in range, single-finger moves stop moving the figure until the
	 * last finger lifts; isFigureDoubleStart marks that the pinch start distance has been
	 * recorded.
	 */
	boolean isFigureDouble = false;
	boolean isFigureDoubleStart = false;
	
	/**
	 * Bounding box of the points traced by the hands and pen handlers, reset when each stroke
	 * starts.
	 */
	private int minX = 0;
	private int maxX = 0;
	private int minY = 0;
	private int maxY = 0;
	
	private FigureObject mFigure = null;
	private Path mPath = null;
	
	private int pathRotate = 0;
	
	private float figureCheckStartSize = 0;
	private float figureCheckCurrentSize = 0;
	/**
	 * Set when a figure gesture starts on box 5 of _checkLayerChangeBox, so releasing there does
	 * not fix the figure.
	 */
	boolean isTrash = false;
	
	int TouchAction = 1;
	
	int OptionType = StaticValue.GF_CROP_OPTION_HANDS;
	
	public CropView(Context activity) {
		super(activity);

		ro = Region.Op.REPLACE;

		penNowX = StaticValue.GF_CHAR_BOX_CENT_X;
		penNowY = StaticValue.GF_CHAR_BOX_CENT_Y;
		penFixX = StaticValue.GF_CHAR_BOX_CENT_X;
		penFixY = StaticValue.GF_CHAR_BOX_CENT_Y;
		
		penClickX = 0;
		penClickY = 0;
		penMode = false;

		isFigureDouble = false;
		isFigureDoubleStart = false;
		
		minX = 0;
		maxX = 0;
		minY = 0;
		maxY = 0;
		
		pathRotate = 0;
		
		figureCheckStartSize = 0;
		figureCheckCurrentSize = 0;
		
		isTrash = false;
		
		TouchAction = 1;
		
		OptionType = StaticValue.GF_CROP_OPTION_HANDS;
		
		// Both must be non-null before the first onDraw, since drawBody and ComGetIds use them
		// without checks.
		mPath = new Path();
		mFigure = new FigureObject();

		PenImg = BitmapFactory.decodeResource(activity.getResources(),
				R.drawable.pointer_pen);
	}

	@Override
	public ImageDesc ComGetIds(int cour) {
		
		// Exact bounds of the crop path; an empty path has zero width and height and leaves the
		// layer unchanged.
		RectF rchk = new RectF();
		mPath.computeBounds(rchk, true);
		
		if(cour == controlLayer){
			if( _ResultImg != null && _ResultImg.getWidth() > 0 && _ResultImg.getHeight() > 0 ){

				if(rchk.width() > 0 && rchk.height() > 0){
					ids[cour].doClean();

					Bitmap tempBitmap;
					
					// Inside mode crops the result to the path bounds; outside mode keeps the
					// whole view-sized _ResultImg, because the kept area surrounds the path.
					if(ro == Region.Op.REPLACE){
						if(rchk.width() > 0 && rchk.height() > 0){
							// When this returns false, an error image is stored instead; otherwise
							// the rectangle as left by the call is cut from _ResultImg, with its
							// float edges truncated to int.
							if(!mFigure.computeBounds(_ResultImg.getWidth(), _ResultImg.getHeight(),rchk)){
								tempBitmap = BitmapFactory.decodeResource(
										StaticValue.GetResource(), R.drawable.imgerr_crop);
							}
							else{
								tempBitmap = Bitmap
										.createBitmap(_ResultImg, (int) rchk.left, (int) rchk.top,
												(int) rchk.width(), (int) rchk.height());
							}
							if(tempBitmap.getWidth() > 0 && tempBitmap.getHeight() > 0 ){
								ids[cour].setBitmap(tempBitmap);
							}
						}
					}
					else{
						ids[cour].setBitmap(_ResultImg);
					}
					// The old _ResultImg now belongs to the layer, so a blank bitmap replaces it
					// for later drawing.
					_ResultImg = Bitmap.createBitmap(StaticValue.GF_VIEWLAYOUT_WIDTH,
							StaticValue.GF_VIEWLAYOUT_HEIGHT,
							StaticValue.GF_BITMAP_CONFIG);
				}
			}
			return ids[cour];
		}
		
		return ids[cour];
	}

	@Override
	public void ComSetOption(int val) {
		// Hands and pen clear the path, and pen also re-centres the crosshair and returns to
		// placing it; the figure options start a new FigureObject and use the figure slider.
		if (val == StaticValue.GF_CROP_OPTION_HANDS) {
			mPath.reset();
			OptionType = StaticValue.GF_CROP_OPTION_HANDS;
			
			StaticValue.GetMain().setSeekCrop();

			invalidate();
		} else if (val == StaticValue.GF_CROP_OPTION_PEN) {
			mPath.reset();
			penNowX = StaticValue.GF_CHAR_BOX_CENT_X;
			penNowY = StaticValue.GF_CHAR_BOX_CENT_Y;
			penClickX = 0;
			penClickY = 0;
			penMode = false;
			OptionType = StaticValue.GF_CROP_OPTION_PEN;
			
			StaticValue.GetMain().setSeekCrop();
			
			invalidate();
		} 
		else if (val == StaticValue.GF_CROP_OPTION_FIGURER) {
			mFigure = new FigureObject();
			OptionType = StaticValue.GF_CROP_OPTION_FIGURER;
			
			StaticValue.GetMain().setSeekCropFig();
			
			invalidate();
		} 
		else if (val == StaticValue.GF_CROP_OPTION_FIGUREC) {
			mFigure = new FigureObject();
			OptionType = StaticValue.GF_CROP_OPTION_FIGUREC;
			
			StaticValue.GetMain().setSeekCropFig();
			
			invalidate();
		}
	}

	@Override
	public void ComSetProgress(int val1) {
		// For hands and pen the slider sets crop_paint alpha; for figures it sets rotation, so 0
		// gives -45, 45 gives 0 and 90 gives 45.
		if(OptionType == StaticValue.GF_CROP_OPTION_HANDS){
			crop_paint.setAlpha(val1);
		}
		else if(OptionType == StaticValue.GF_CROP_OPTION_PEN){
			crop_paint.setAlpha(val1);
		}
		else if(OptionType == StaticValue.GF_CROP_OPTION_FIGUREC || OptionType == StaticValue.GF_CROP_OPTION_FIGURER){
			pathRotate  = val1 - 45;
		}
		invalidate();
	}

	@Override
	public void ComModeSelect(int val1) {
		if (val1 == StaticValue.GF_MODE_TYPE_INNER) {
			ro = Region.Op.REPLACE;
			invalidate();
		} else if (val1 == StaticValue.GF_MODE_TYPE_OUTSIDE) {
			ro = Region.Op.DIFFERENCE;
			invalidate();
		}
	}
	
	@Override
	public boolean ComRollBack(){
		mPath.reset();
		invalidate();
		
		return false;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		canvas.save();
		drawBody(canvas);
		_drawArea(canvas); 
		
		if(OptionType == StaticValue.GF_CROP_OPTION_PEN){
			drawPen(canvas);
		}
		else if(OptionType == StaticValue.GF_CROP_OPTION_HANDS){
			drawHands(canvas);
		}
		
		_drawTitle(canvas,8);
		_drawDesc(canvas, ids[controlLayer]);
		_drawSmallBody(canvas, ids[controlLayer],false);
		canvas.restore();
	}

	
	private void drawPen(Canvas canvas){
		
		if(penMode){
			// The pen bitmap's top-left corner sits on the tip; the crosshair below has 30-pixel
			// arms and a copy offset by one pixel in pen_paint2.
			canvas.drawBitmap(PenImg, penNowX, penNowY, null);
		}
		else{
			canvas.drawLine(penNowX, penNowY - 30, penNowX, penNowY + 30,
					pen_paint);
			canvas.drawLine(penNowX - 30, penNowY, penNowX + 30, penNowY,
					pen_paint);
			canvas.drawLine(penNowX + 1, penNowY - 30 + 1, penNowX + 1,
					penNowY + 30 + 1, pen_paint2);
			canvas.drawLine(penNowX - 30 + 1, penNowY + 1, penNowX + 30 + 1,
					penNowY + 1, pen_paint2);
		}
	}
	
	private void drawHands(Canvas canvas){

		if(handsMode)
		{
			// Radius-50 marker under the finger, shown only between down and up.
			canvas.drawCircle(handsX, handsY, 50, area_paint);
		}
	}

	private void drawBody(Canvas canvas) {
		// Cleared on every draw, so it only ever holds the current clip.
		_ResultImg.eraseColor(Color.TRANSPARENT);
		Canvas ImageCanvas = new Canvas(_ResultImg);
		
		// Figure modes rebuild mPath from mFigure at the current rotation on every draw.
		if(OptionType == StaticValue.GF_CROP_OPTION_FIGURER || OptionType == StaticValue.GF_CROP_OPTION_FIGUREC){
			mPath.reset();
			mPath.addPath(mFigure.getPath( OptionType , pathRotate));
		}
		
		// Clipping uses the filled path, which closes an open freehand trace.
		ImageCanvas.clipPath(mPath, ro);
		ImageCanvas.drawBitmap(ids[controlLayer].drawBitmap(),
				ids[controlLayer].drawPoint().x, ids[controlLayer].drawPoint().y, crop_paint);
		
		// The full layer goes down first with BG_alpha_paint as a backdrop, then the clipped copy,
		// then the path outline.
		canvas.drawBitmap(ids[controlLayer].drawBitmap(), ids[controlLayer].drawPoint().x,
				ids[controlLayer].drawPoint().y, BG_alpha_paint);
		
		canvas.drawBitmap(_ResultImg, 0, 0, null);
		
		canvas.drawPath(mPath, path_paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event){
		
		if(OptionType == StaticValue.GF_CROP_OPTION_HANDS){
			OnHandsTouchEvent(event);
		}
		else if(OptionType == StaticValue.GF_CROP_OPTION_PEN){
			OnPenTouchEvent(event);
		}
		else if(OptionType == StaticValue.GF_CROP_OPTION_FIGUREC || OptionType == StaticValue.GF_CROP_OPTION_FIGURER){
			OnFigureTouchEvent(event);
		}
		// Returns true in every mode so the view receives the rest of each gesture.
		return true;
		
	}
	
	private void OnHandsTouchEvent(MotionEvent event) {

        int ex = (int) event.getX() - 0;
        int ey = (int) event.getY() - 0;

        if (event.getAction() == MotionEvent.ACTION_DOWN){

        	mPath.reset();
			mPath.moveTo(ex, ey);
			
			minX = ex;
			maxX = ex;
			minY = ey;
			maxY = ey;
			
			handsMode = true;

        }
        else if (event.getAction() == MotionEvent.ACTION_MOVE) {

        	if(ex < minX){minX = ex;}
        	if(ex > maxX){maxX = ex;}
        	if(ey < minY){minY = ey;}
        	if(ey > maxY){maxY = ey;}
			
			mPath.lineTo(ex, ey);
			
			handsX = ex;
			handsY = ey;
            invalidate();
        }
        else if (event.getAction() == MotionEvent.ACTION_UP){

        	handsMode = false;
			invalidate();
        }
	}
	
	private void OnFigureTouchEvent(MotionEvent event) {

		int exfig = (int) event.getX(0) - 0;
		int eyfig = (int) event.getY(0) - 0;
		
		if(event.getPointerCount() == 1){
	
			if (event.getAction() == MotionEvent.ACTION_DOWN){
				isTrash = false;
				// Touching box 5 starts a trash gesture instead of setting the figure's start
				// position.
				if(_checkLayerChangeBox(exfig, eyfig) == 5){
		    		isTrash = true;
		    	}
		    	else{
		    		mFigure.SetStartPos(exfig, eyfig);
		    	}
	        }
	        else if (event.getAction() == MotionEvent.ACTION_MOVE) {

	        	// Moves reported with pressure below 0.1 are dropped.
	        	if(event.getPressure() < 0.1F){
	        	}
	        	else{
		    		if(!isFigureDouble){
		    			mFigure.SetCurrPos(exfig, eyfig);
		    			invalidate();
		    		}
	        	}
	        }
	        else if (event.getAction() == MotionEvent.ACTION_UP){

				if(_checkLayerChangeBox(exfig, eyfig) == 5 && isTrash){
				}
				else{
					mFigure.SetFix();
					isFigureDoubleStart = false;
					isFigureDouble = false;
				}
	        }
		}
		else{
			int exfig2 = (int) event.getX(1) - 0;
			int eyfig2 = (int) event.getY(1) - 0;
			
			
			// A pinch counts only when the fingers are 50 to 500 pixels apart on both axes.
			if( Math.abs(exfig - exfig2) >= 50 && Math.abs(exfig - exfig2) <= 500 &&
					Math.abs(eyfig - eyfig2) >= 50 && Math.abs(eyfig - eyfig2) <= 500){
				if (event.getAction() == MotionEvent.ACTION_DOWN){

				}
				else if (event.getAction() == MotionEvent.ACTION_MOVE) {
					isFigureDouble = true;
						
						if(!isFigureDoubleStart){
				    		
				    		figureCheckStartSize = StaticValue.distance(exfig, eyfig, exfig2, eyfig2);
				    		
				    		mFigure.SetStartSize(exfig, eyfig, exfig2, eyfig2);
				    		isFigureDoubleStart = true;
				    	}
				    	else{
				    		figureCheckCurrentSize = StaticValue.distance(exfig, eyfig, exfig2, eyfig2);
				    		
				    		// Ratios above 5 or below 0.2 are skipped; for example, a start of 200
				    		// and a current 1200 gives 6 and is ignored, while 300 gives 1.5 and
				    		// resizes.
				    		if(figureCheckCurrentSize / figureCheckStartSize > 5 || figureCheckCurrentSize / figureCheckStartSize < 0.2){
				    			// scale change out of range, ignore
				    		}
				    		else{
				    			mFigure.SetCurrSize(exfig, eyfig, exfig2, eyfig2);
				    			invalidate();
				    		}
				    	}

				}
			}
		}

	}
	
	private void OnPenTouchEvent(MotionEvent event) {

        int ex = (int) event.getX() - 0;
        int ey = (int) event.getY() - 0;

        // Two phases: while penMode is false, a drag moves the crosshair, and its release fixes
        // the crosshair and sets penMode; the next drag then draws from the fixed point.
        if (event.getAction() == MotionEvent.ACTION_DOWN){
        	
			if(penMode){
				mPath.reset();
				mPath.moveTo(penFixX, penFixY);
				
				penClickX = ex;
				penClickY = ey;
	        	
				// penClick was just set to this touch, so the stroke starts exactly at penFix.
				penNowX = penFixX + (ex - penClickX);
				penNowY = penFixY + (ey - penClickY);
				
				minX = penNowX;
				maxX = penNowX;
				minY = penNowY;
				maxY = penNowY;
			}
			else{
				penClickX = ex;
				penClickY = ey;
			}
        }
        else if (event.getAction() == MotionEvent.ACTION_MOVE) {
        	if(penMode){
	        	// For example, with penFix (300,400), a touch-down at (100,900) and the finger now
	        	// at (150,880), the tip is at (350,380).
	        	penNowX = penFixX + (ex - penClickX);
				penNowY = penFixY + (ey - penClickY);
				
				if(penNowX < minX){minX = penNowX;}
	        	if(penNowX > maxX){maxX = penNowX;}
	        	if(penNowY < minY){minY = penNowY;}
	        	if(penNowY > maxY){maxY = penNowY;}
	        	
				mPath.lineTo(penNowX, penNowY);
				
	        	invalidate();
        	}
        	else{
        		// The crosshair moves from penFix, which is where the last stroke started, not
        		// where it ended.
        		penNowX = penFixX + (ex - penClickX);
				penNowY = penFixY + (ey - penClickY);
        		
        		invalidate();
        	}
        }
        else if (event.getAction() == MotionEvent.ACTION_UP){

			// Ending a stroke returns to placing the crosshair without updating penFix.
			if(penMode){
				penMode = false;
			}
			else{
				penFixX = penNowX;
				penFixY = penNowY;
				penMode = true;
			}
			
			invalidate();

        }
	
	}
}
