/*
 * Lets the user erase, paint over or colour-key the edited one of two image layers with finger
 * strokes. Touches build mPath or, in chromakey mode, sample a colour. onDraw then previews the
 * strokes over the layer, or, while isAlphaChannel is raised, builds a stroke mask in drawRemover
 * and composites it with the layer in drawBody into _ResultImg, which ComGetIds hands out. Option
 * and mode calls from the host set the stroke paint, the seek bar range and main_mode, and many of
 * them raise isAlphaChannel so the next draw recomputes.
 */
package com.calvivia.tisong;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;

public class EraseView extends BaseView {
	/**
	 * Every stroke since the last roll-back, one subpath per touch. It is redrawn whole on each
	 * pass, so each composite reapplies all strokes to ids[controlLayer].
	 */
	Path mPath = null;
	Bitmap removeBitmap = null;
	/**
	 * Inverted stroke mask: opaque white off the strokes, and alpha 255 minus the stroke alpha
	 * under them.
	 */
	Bitmap alphaBitmap = null;
	int ChromakeyColor = Color.TRANSPARENT;
	int ChromakeyX = 0;
	int ChromakeyY = 0;
	boolean isChromakeyColorSelected = false;
	int main_mode = StaticValue.GF_MODE_TYPE_REMOVE;
	
	/**
	 * Raised by anything that changes the composite. onDraw masks and composites while it is set
	 * and clears it at the end, so each raise costs one full-frame pass.
	 */
	boolean isAlphaChannel = false;
	boolean isRemove = true;									// remove (true) or eraser (false)

	boolean isBackView = false;
	boolean handsMode = false;
	int handsX = StaticValue.GF_CHAR_BOX_CENT_X;
	int handsY = StaticValue.GF_CHAR_BOX_CENT_Y;
	
	/**
	 * Result of _checkLayerChangeBox for the current touch's down event; a value of 5 blocks
	 * drawing and sampling until lift.
	 */
	int TouchAction = MotionEvent.ACTION_UP;
	boolean isChromakeyChanged = false;
	
	int OptionType = StaticValue.GF_ERASE_OPTION_SIZE;
	final int OptionSizeMax = 100;
	final int OptionAlphaMax = 255;
	final int OptionShapeMax = 30;
	final int OptionChromakeyMax = 239;
	
	int OptionSizeValue = 50;									// 1 ~ 100
	int OptionAlphaValue = 255;									// 0 (TRANS) ~ 255 (SOLID)
	int OptionShapeValue = 30;									// 0 (HARD) ~ 30 (SOFT)
	int OptionChromakeyValue = 16;								// 0 ~ 239
	int OptionColorValue = 0xFFEED8C0;							

	/**
	 * onDraw returns early until both layer descriptors have bitmaps. The scratch bitmaps are
	 * view-sized, like those drawBody allocates, so their pixel arrays line up index for index.
	 */
	public EraseView(Context context) {
		super(context);
		
		ids[0] = new ImageDesc();
		ids[1] = new ImageDesc();
		
		removeBitmap = Bitmap.createBitmap(StaticValue.GF_VIEWLAYOUT_WIDTH, StaticValue.GF_VIEWLAYOUT_HEIGHT,
									StaticValue.GF_BITMAP_CONFIG);
		alphaBitmap = Bitmap.createBitmap(StaticValue.GF_VIEWLAYOUT_WIDTH, StaticValue.GF_VIEWLAYOUT_HEIGHT,
									StaticValue.GF_BITMAP_CONFIG);
		mPath = new Path();

		
		cleanEraser();
		isAlphaChannel = false;
		isRemove = true;
		isBackView = false;
		BG_agent_paint = BG_alpha_paint;
	
		TouchAction = MotionEvent.ACTION_UP;
	}
	
	@Override
	public ImageDesc ComGetIds(int layerSeq) {
		// Only the control layer is swapped, and only once strokes or keying exist. _ResultImg is
		// view-sized and drawn at 0,0, so it already includes the layer's offset.
		if((layerSeq == controlLayer) && (!mPath.isEmpty() || isChromakeyChanged)) {
			ids[layerSeq].doClean();
			ids[layerSeq].setBitmap(_ResultImg);
			return ids[layerSeq];
		} else {
			return ids[layerSeq];
		}
    }
	
	@Override
	public void ComSetOption(int option) {
		setOptionType(option);
	}
	
	/**
	 * Records which value the seek bar edits and loads the bar with that value's maximum and
	 * current setting, so ComSetProgress writes the matching field.
	 */
	private void setOptionType(int option) {
		if (option == StaticValue.GF_ERASE_OPTION_SIZE) {
			OptionType = option;
			StaticValue.GetMain().setSeekErase(OptionSizeMax, OptionSizeValue);
		} else if (option == StaticValue.GF_ERASE_OPTION_ALPHA) {
			OptionType = option;
			StaticValue.GetMain().setSeekErase(OptionAlphaMax, OptionAlphaValue);
		} else if (option == StaticValue.GF_ERASE_OPTION_SHAPE) {
			OptionType = option;
			StaticValue.GetMain().setSeekErase(OptionShapeMax, OptionShapeValue);
		} else if (option == StaticValue.GF_ERASE_OPTION_CHROMAKEY) {
			OptionType = option;
			// Drops any picked colour and returns the picker to the box centre, so keying waits
			// for a new touch.
			isChromakeyColorSelected = false;
			ChromakeyX = StaticValue.GF_CHAR_BOX_CENT_X;
			ChromakeyY = StaticValue.GF_CHAR_BOX_CENT_Y;
			StaticValue.GetMain().setSeekErase(OptionChromakeyMax, OptionChromakeyValue);
			this.invalidate();
		} else if (option == StaticValue.GF_ERASE_OPTION_PIXCOLOR) {
			OptionType = option;
			// Turns touches into a colour picker; drawBodyCromakey later makes the picked colour
			// the paint colour.
			main_mode = StaticValue.GF_MODE_TYPE_CHROMAKEY;
			isChromakeyColorSelected = false;
			ChromakeyX = StaticValue.GF_CHAR_BOX_CENT_X;
			ChromakeyY = StaticValue.GF_CHAR_BOX_CENT_Y;
			this.invalidate();
		}
		
	}
	
	@Override
	public boolean ComRollBack() {
		// A fresh bitmap plus an empty path discards every stroke, and the chromakey key is
		// dropped until a colour is picked again. Options go back to their defaults.
		removeBitmap = Bitmap.createBitmap(StaticValue.GF_VIEWLAYOUT_WIDTH, StaticValue.GF_VIEWLAYOUT_HEIGHT,
								StaticValue.GF_BITMAP_CONFIG);
		mPath.reset();
		isChromakeyChanged = false;
		isChromakeyColorSelected = false;
		cleanEraser();		// 모든 옵션 초기값(디폴트)로 설정한다.
		this.invalidate();

		return false;
	}
	
	@Override
	public void ComModeSelect(int mode) {
		if (mode == StaticValue.GF_MODE_TYPE_REMOVE) {
			main_mode = StaticValue.GF_MODE_TYPE_REMOVE;
			setOptionType(StaticValue.GF_ERASE_OPTION_SIZE);
			isAlphaChannel = true;
			// isRemove is all that separates remove from paint: drawBody either masks the layer or
			// paints the strokes onto it.
			isRemove = true;
			this.invalidate();
	    } else if (mode == StaticValue.GF_MODE_TYPE_PAINT) {
			main_mode = StaticValue.GF_MODE_TYPE_PAINT;
			setOptionType(StaticValue.GF_ERASE_OPTION_SIZE);
			isAlphaChannel = true;
			isRemove = false;
			this.invalidate();
	    } else if (mode == StaticValue.GF_MODE_TYPE_CHROMAKEY) {
			StaticValue.GetMain().setSeekErase(50, 10);
			main_mode = StaticValue.GF_MODE_TYPE_CHROMAKEY;
			setOptionType(StaticValue.GF_ERASE_OPTION_CHROMAKEY);
			StaticValue.GetDialog().Chromakey_UserAccept_Dialog(this.getRootView());
			this.invalidate();
	    } else if (mode == StaticValue.GF_MODE_BACKGROUND_VIEW) {
			isBackView = true;
			// A null paint draws the background layer with default settings.
			BG_agent_paint = null;
			isAlphaChannel = true;
			this.invalidate();
	    } else if (mode == StaticValue.GF_MODE_BACKGROUND_NOVIEW) {
			isBackView = false;
			BG_agent_paint = BG_alpha_paint;
			isAlphaChannel = true;
			this.invalidate();
	    }

	}

	@Override
	public void ComSetOption(int option, int color) {
		if (option == StaticValue.GF_ERASE_OPTION_COLOR) {
			OptionColorValue = color;
			isAlphaChannel = true;
			this.invalidate();			
		}
	}
	
	@Override
	public void ComSetProgress(int progress) {
		if (OptionType == StaticValue.GF_ERASE_OPTION_SIZE) {
			OptionSizeValue = progress;
			// A width of 0 is raised to 1, since Paint treats 0 as a hairline.
			if(progress == 0) OptionSizeValue = 1;
			isAlphaChannel = true;
			this.invalidate();
		} else if (OptionType == StaticValue.GF_ERASE_OPTION_ALPHA) {
			OptionAlphaValue = progress;
			isAlphaChannel = true;
			this.invalidate();
		} else if (OptionType == StaticValue.GF_ERASE_OPTION_SHAPE) {
			OptionShapeValue = progress;
			isAlphaChannel = true;
			this.invalidate();
		} else if (OptionType == StaticValue.GF_ERASE_OPTION_CHROMAKEY) {
			// No isAlphaChannel raise is needed here: while a colour is selected, drawBodyCromakey
			// re-keys on every draw.
			OptionChromakeyValue = progress;
			this.invalidate();
		}
	}
	
	@Override
	public void ComSetControlLayer(int layer) {
		super.ComSetControlLayer(layer);
		isAlphaChannel = true;
	}

	@Override
	public int ComGetColor() {
		return OptionColorValue;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if( (ids[0].drawBitmap() == null) || (ids[1].drawBitmap() == null) ) {
			return;
		}
		
		canvas.save();
		if (main_mode == StaticValue.GF_MODE_TYPE_CHROMAKEY) {
			// In chromakey mode the stroke passes run only on the draw where a PIXCOLOR pick hands
			// over to paint mode.
			if(drawBodyCromakey(canvas)) {				
				if (isAlphaChannel) {
					drawRemover(canvas);
					drawBody(canvas);
				} else {
					drawBody(canvas);
					drawRemover(canvas);
				}
			}
		}
		else {
			// Compositing needs drawRemover to build alphaBitmap before drawBody reads it.
			// Previewing draws the layer first and the raw strokes over it.
			if (isAlphaChannel) {
				drawRemover(canvas);
				drawBody(canvas);
			} else {
				drawBody(canvas);
				drawRemover(canvas);
			}
		}

		_drawArea(canvas);
		drawHands(canvas);

		_drawTitle(canvas, 10);
		_drawDesc(canvas, ids[controlLayer]);
		
		_drawSmallBody(canvas, ids[controlLayer], false);
		
		// Later frames preview until the next lift or option change raises the flag again.
		isAlphaChannel = false;

		canvas.restore();
	}
	
	private void drawHands(Canvas canvas) {
		if (handsMode) { 
			canvas.drawCircle(handsX, handsY, 50, area_paint);
		}
	}
	
	private void drawRemover(Canvas canvas) {
		removeBitmap.eraseColor(0x00FFFFFF);
		Canvas RemoveCanvas = new Canvas(removeBitmap);
		drawSoftLine(RemoveCanvas);
		
		if (isAlphaChannel) {
			int[] alphaChannel;
			
			int rw = removeBitmap.getWidth();
			int rh = removeBitmap.getHeight();

			alphaBitmap.eraseColor(Color.WHITE);
			int count = rw*rh;
		
			alphaChannel = new int [count];

			removeBitmap.getPixels(alphaChannel, 0, rw, 0, 0, rw, rh);
		
			// Untouched pixels become opaque white. A pixel with stroke alpha a becomes white with
			// alpha 255 - a, so a = 0x80 gives 0x7FFFFFFF and a = 0xFF gives 0x00FFFFFF. The int
			// subtraction wraps, but the top byte comes out right.
			for(int i=0; i < count; i++) {
				if ((alphaChannel[i] & 0xFF000000) == 0x00000000) {
					alphaChannel[i] = 0xFFFFFFFF;
				} else {
					alphaChannel[i] = 0xFF000000 -(alphaChannel[i] & 0xFF000000) + 0x00FFFFFF;
				}			
			}
			alphaBitmap.setPixels(alphaChannel, 0, rw, 0, 0, rw, rh);
		} else {			
			canvas.drawBitmap(removeBitmap, 0, 0, null);
		}

	}
	
	private void drawSoftLine(Canvas canvas) {
		// Paint RGB with OptionAlphaValue as alpha: 0xFFEED8C0 at alpha 128 gives 0x80EED8C0.
		erase_path_paint.setColor((OptionColorValue & 0x00FFFFFF) + (OptionAlphaValue << 24));				
		erase_path_paint.setStrokeWidth(OptionSizeValue);
		erase_path_paint.setPathEffect(new CornerPathEffect(OptionSizeValue));
			
		// Shape 0 means hard edges, so no blur filter is set at all.
		if (OptionShapeValue > 0) {
			BlurMaskFilter blur = new BlurMaskFilter(OptionShapeValue, BlurMaskFilter.Blur.NORMAL);
			erase_path_paint.setMaskFilter(blur);
		} else {
			erase_path_paint.setMaskFilter(null);
		}
		
		canvas.drawPath(mPath, erase_path_paint);
	}
	
	private void drawBody(Canvas canvas) {
		// When the shown and edited layers match, the other layer goes underneath; the index maps
		// 1 to 0 and anything else to 1.
		if (controlLayer == viewLayer) {
			canvas.drawBitmap(ids[(controlLayer==1)?0:1].drawBitmap(),
					ids[(controlLayer==1)?0:1].drawPoint().x,
					ids[(controlLayer==1)?0:1].drawPoint().y,
					BG_agent_paint);
		}
		
		if (isAlphaChannel) {
			Bitmap aBitmap = Bitmap.createBitmap(StaticValue.GF_VIEWLAYOUT_WIDTH, StaticValue.GF_VIEWLAYOUT_HEIGHT,
					StaticValue.GF_BITMAP_CONFIG);
			Bitmap rBitmap = Bitmap.createBitmap(StaticValue.GF_VIEWLAYOUT_WIDTH, StaticValue.GF_VIEWLAYOUT_HEIGHT,
					StaticValue.GF_BITMAP_CONFIG);
		
			int[] alphaChannel;
			int[] removeChannel;

			int rw = aBitmap.getWidth();
			int rh = aBitmap.getHeight();
			Canvas acanvas = new Canvas(aBitmap);
			acanvas.drawBitmap(alphaBitmap, 0, 0, null);

			Canvas rcanvas = new Canvas(rBitmap);				// used for remove
			rcanvas.drawBitmap(ids[controlLayer].drawBitmap(), ids[controlLayer].drawPoint().x,
										ids[controlLayer].drawPoint().y, null);
			int count = rw*rh;
			alphaChannel = new int [count];
			aBitmap.getPixels(alphaChannel, 0, rw, 0, 0, rw, rh);
			removeChannel = new int [count];
		
			rBitmap.getPixels(removeChannel, 0, rw, 0, 0, rw, rh);
		
			// Remove mode ANDs the mask with the layer pixel. White keeps the pixel, 0x00FFFFFF
			// zeroes its alpha, and 0x7FFFFFFF & 0xFF336699 gives 0x7F336699.
			if (isRemove) {
				for(int i=0; i < count; i++)				
					removeChannel[i] = alphaChannel[i] & removeChannel[i];

				aBitmap.setPixels(removeChannel, 0, rw, 0, 0, rw, rh);
			
				_ResultImg = Bitmap.createBitmap(aBitmap);
				canvas.drawBitmap(_ResultImg, 0, 0, null);
			} else {
				// Paint mode draws the coloured strokes onto the positioned layer instead.
				rcanvas.drawBitmap(removeBitmap, 0, 0, null);
				_ResultImg = Bitmap.createBitmap(rBitmap);
				canvas.drawBitmap(_ResultImg, 0, 0, null);
			}    		
		} else {
			canvas.drawBitmap(ids[controlLayer].drawBitmap(), ids[controlLayer].drawPoint().x,
														ids[controlLayer].drawPoint().y, null);
		}
	}
	
	/**
	 * Returns true only on the PIXCOLOR hand-off, which tells onDraw to run the stroke passes. The
	 * layer is drawn at its offset into a view-sized bitmap, so keying works in view coordinates.
	 */
	private boolean drawBodyCromakey(Canvas canvas) {
		if (controlLayer == viewLayer) {
			canvas.drawBitmap(ids[(controlLayer==1)?0:1].drawBitmap(),
					ids[(controlLayer==1)?0:1].drawPoint().x,
					ids[(controlLayer==1)?0:1].drawPoint().y,
					BG_agent_paint);
		}
				
			Bitmap aBitmap = Bitmap.createBitmap(StaticValue.GF_VIEWLAYOUT_WIDTH, StaticValue.GF_VIEWLAYOUT_HEIGHT,
					StaticValue.GF_BITMAP_CONFIG);
		
			Canvas acanvas = new Canvas(aBitmap);
			acanvas.drawBitmap(ids[controlLayer].drawBitmap(), ids[controlLayer].drawPoint().x,
					ids[controlLayer].drawPoint().y, null);
			
			if (isChromakeyColorSelected) {
				// Keying restarts from the layer pixels on each draw, so tolerance changes apply
				// to the original colours.
				if( OptionType == StaticValue.GF_ERASE_OPTION_CHROMAKEY) {
					isChromakeyChanged = true;
					_ResultImg = ChromakeyControl(aBitmap, ChromakeyColor);
					canvas.drawBitmap(_ResultImg, 0, 0, null);
				}
				else if ( OptionType == StaticValue.GF_ERASE_OPTION_PIXCOLOR) {
					OptionType = StaticValue.GF_ERASE_OPTION_SIZE;
					OptionColorValue = ChromakeyColor;
					main_mode = StaticValue.GF_MODE_TYPE_PAINT;
					canvas.drawBitmap(_ResultImg, 0, 0, null);
					return true;
				}
					
			} else {
				canvas.drawBitmap(ids[controlLayer].drawBitmap(), ids[controlLayer].drawPoint().x,
						ids[controlLayer].drawPoint().y, null);
			}

		// Until lift, a 60-pixel swatch of the sampled colour, outlined with path_paint, sits 60
		// to 120 pixels above the touch point.
		if (!isChromakeyColorSelected) {
			Paint cpaint = new Paint();
			cpaint.setColor(ChromakeyColor);
			cpaint.setStyle(Paint.Style.FILL);
			canvas.drawRect(ChromakeyX - 30, ChromakeyY - 120, 
							ChromakeyX + 30, ChromakeyY - 60, cpaint);
			
			canvas.drawRect(ChromakeyX - 30, ChromakeyY - 120, 
						ChromakeyX + 30, ChromakeyY - 60, path_paint);
		}
		return false;
	}
	
	/**
	 * Clears each pixel whose red, green and blue all lie strictly within OptionChromakeyValue of
	 * the key, ignoring alpha. With tolerance 16 and key red 200, red must be 185 to 215, and
	 * tolerance 0 matches nothing. The bitmap is changed in place and returned.
	 */
	private Bitmap ChromakeyControl(Bitmap aBitmap, int ChromakeyColor) {
		int rw = aBitmap.getWidth();
		int rh = aBitmap.getHeight();
		
		int count = rw*rh;
		int[] colorChannel = new int [count];		
		aBitmap.getPixels(colorChannel, 0, rw, 0, 0, rw, rh);
		
		int CRed = (ChromakeyColor & 0x00FF0000) >> 16 & 0xFF;
		int CGreen = (ChromakeyColor & 0x0000FF00) >> 8 & 0xFF;
		int CBlue = (ChromakeyColor & 0x000000FF) & 0xFF;
		
		for(int i=0; i < count; i++) {
			
			int red = (colorChannel[i] & 0x00FF0000) >> 16 & 0xFF;
			int green = (colorChannel[i] & 0x0000FF00) >> 8 & 0xFF;
			int blue = (colorChannel[i] & 0x000000FF) & 0xFF;
			
			if (		(red > 	(CRed  - OptionChromakeyValue)) 
					&& 	(red < 	(CRed   + OptionChromakeyValue)) 
					&& 	(green > 	(CGreen - OptionChromakeyValue)) 
					&& 	(green < 	(CGreen + OptionChromakeyValue)) 
					&& 	(blue > 	(CBlue  - OptionChromakeyValue)) 
					&& 	(blue < 	(CBlue  + OptionChromakeyValue)) )
			{
				colorChannel[i] = 0x00000000;
			}
		}
		
		aBitmap.setPixels(colorChannel, 0, rw, 0, 0, rw, rh);
		return aBitmap;
	}
	
	/**
	 * In chromakey mode, down and move sample the layer colour under the finger without confirming
	 * it, and lift confirms it. Otherwise down starts a subpath, moves extend it, and lift raises
	 * isAlphaChannel. Every event is consumed.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int ex = (int)event.getX() - 0;
		int ey = (int)event.getY() - 0;
		
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			TouchAction = _checkLayerChangeBox(ex,ey);

			if (TouchAction != 5) {
				if (main_mode == StaticValue.GF_MODE_TYPE_CHROMAKEY) {
					ChromakeyX = ex;
					ChromakeyY = ey;
					ChromakeyColor = ids[controlLayer].drawPointColor(ex, ey);
					isChromakeyColorSelected = false;
				} else {
					mPath.moveTo(ex, ey);
					handsMode = true;
				}
			}			
		} else if(event.getAction() == MotionEvent.ACTION_MOVE) {
			if (TouchAction != 5) {
				if (main_mode == StaticValue.GF_MODE_TYPE_CHROMAKEY) {
					ChromakeyX = ex;
					ChromakeyY = ey;
					ChromakeyColor = ids[controlLayer].drawPointColor(ex, ey);
					isChromakeyColorSelected = false;
					invalidate();
				}
				else {
					mPath.lineTo(ex, ey);
					handsX = ex;
					handsY = ey;
					this.invalidate();
				} 
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			handsMode = false;
			// Lift still acts if down hit the box but the finger ends outside it.
			if ( (TouchAction != 5) || 
					(_checkLayerChangeBox(ex,ey) != 5)) {
				if (main_mode == StaticValue.GF_MODE_TYPE_CHROMAKEY) {
					ChromakeyX = ex;
					ChromakeyY = ey;
					// The colour kept is the one from the last down or move; lift does not
					// resample.
					isChromakeyColorSelected = true;
				}
				else {
					isAlphaChannel = true;
				}
					
				this.invalidate();
			}
		}
		return true;
	}
	
	/**
	 * Resets stroke settings only. Shape becomes 0, not the field's initial 30, and because the
	 * constructor calls this, 0 is the real starting shape.
	 */
	public void cleanEraser() 
	{
		OptionSizeValue = 50;
		OptionColorValue = 0xFFEED8C0;
		OptionAlphaValue = 255;										
		OptionShapeValue = 0;									
		OptionChromakeyValue = 16;								
		
	}
}
