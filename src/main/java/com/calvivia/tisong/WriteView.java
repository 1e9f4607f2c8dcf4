/*
 * Lets the user place up to 100 text items on top of a two-layer image, then move, scale, rotate,
 * recolor, restack and delete them. There are two kinds of item: wrapped "write" text boxes and
 * outlined "chat word" text. ComEditText and ComChatText add a WriteDesc to the end of writes and
 * select it. Each onDraw re-renders only the selected item's bitmap, then drawBody combines the
 * layers and every item's bitmap. Touch events pick the topmost item under the finger and move it
 * to the end of the array, so array order is drawing order. write_size and write_current are
 * shared by every method, and the main activity's seek bar is kept in step with the selected
 * item's width or size.
 */
package com.calvivia.tisong;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;

public class WriteView extends BaseView {
/**
 * Slots 0..write_size are always filled with no gaps, because adding appends and removing or
 * restacking shifts the rest down; the last slot is drawn topmost.
 */
WriteDesc[] writes = null;
/**
 * Whole-view composite that is shown on screen; unlike _ResultImg it also holds the non-control
 * layer.
 */
Bitmap ImgforView = null;

/**
 * Index of the selected item, or -1 when nothing is selected.
 */
int write_current = -1;
/**
 * Index of the last filled slot, so the item count is write_size+1 and -1 means empty.
 */
int write_size    = -1;
/**
 * Set on touch-down over the trash box; the delete dialog opens only if the finger also lifts
 * there.
 */
boolean isTrash = false;
boolean isBackView = false;

/**
 * Result of _checkLayerChangeBox at touch-down: 1 drags, 3 scales, 4 rotates and 5 arms the trash,
 * as handled in onTouchEvent.
 */
int  TouchAction = 1;

int  OptionType = 0;
/**
 * Drag math: new center = mOri + (mCurr - mStart). Example: center (200,300), down at (210,310),
 * move to (250,330) gives (240,320).
 */
Point mStart = null;
Point mCurr = null;
Point mOri = null;
public WriteView(Context activity) {
	super(activity);

	writes = new WriteDesc[100];
	write_current = -1;
	write_size = -1;
	isTrash = false;
	isBackView = false;
	// The background layer starts out drawn through the alpha paint; ComModeSelect changes this.
	BG_agent_paint = BG_alpha_paint;
	
	TouchAction = 1;
	OptionType = 0;
	
	ImgforView = Bitmap.createBitmap(StaticValue.GF_VIEWLAYOUT_WIDTH, StaticValue.GF_VIEWLAYOUT_HEIGHT, StaticValue.GF_BITMAP_CONFIG);

	mStart = new Point(StaticValue.GF_CHAR_BOX_CENT_X,StaticValue.GF_CHAR_BOX_CENT_X);
	mCurr = new Point(StaticValue.GF_CHAR_BOX_CENT_X,StaticValue.GF_CHAR_BOX_CENT_X);
	mOri = new Point(StaticValue.GF_CHAR_BOX_CENT_X,StaticValue.GF_CHAR_BOX_CENT_X);
}

@Override
public ImageDesc ComGetIds(int layerSeq){
	// Once any item exists, the control layer's image is replaced by _ResultImg, which is the
	// control layer with every item flattened onto it; other layers are returned as they are.
	if (layerSeq==controlLayer){
		// -------------  | get current controll layer view
        if (write_size!=-1){
    		ids[layerSeq].doClean();
    		ids[layerSeq].setBitmap(_ResultImg);
        	return ids[layerSeq];
        }
        else{
        	return ids[layerSeq];
        }
	}
	else{
		return ids[layerSeq];
	}
}
@Override
public void ComSetOption(int option, int color){
	if (option ==  StaticValue.GF_TEXT_OPTION_TCOLOR){		// text color
	    if (write_current>=0){
	    	// OR-ing 0xFF000000 forces the color to be opaque, e.g. 0x123456 becomes 0xFF123456.
	    	writes[write_current].textColor = 0xFF000000 | color;
		    this.invalidate();
	    }
	}
	else if (option ==  StaticValue.GF_TEXT_OPTION_BCOLOR){	// text bg color
	    if (write_current>=0){
	    	writes[write_current].textBGColor = 0xFF000000 | color;
		    this.invalidate();
	    }
	}
	else if (option ==  StaticValue.GF_TEXT_OPTION_ACOLOR){	// text with no any bg color
	    if (write_current>=0){
	    	// A transparent background makes drawMakeWrite skip the box and its shadow; for chat
	    	// words it becomes the end color of the outline gradient.
	    	writes[write_current].textBGColor = 0x00000000;
		    this.invalidate();
	    }
	}
	else if (option ==  StaticValue.GF_TEXT_OPTION_CHATWORD){	// also clears the bg color
	    if (write_current>=0){
	    	writes[write_current].textBGColor = 0x00000000;
		    this.invalidate();
	    }
	}
	
}
@Override
public void ComSetProgress(int progress){
	// Text boxes map progress to wrap width (progress+50). Chat words map it to size with integer
	// division, e.g. progress 455 gives 45+5 = 50. ComRollBack and the touch handlers apply the
	// inverse mapping when they push values back to the seek bar.
	if (write_current>=0 && !writes[write_current].isChatWord){
		writes[write_current].textWindowWidth = progress+50;
		this.invalidate();
	}
	else if (write_current>=0 && writes[write_current].isChatWord){
		writes[write_current].textSize = progress/10+5;
		this.invalidate();
	}
}
@Override
public boolean ComRollBack(){
	// Reverts the selected item through doRollback, re-centers the cursor and resyncs the seek
	// bar; returns false when nothing is selected.
	if (write_current>=0){
		writes[write_current].doRollback();
		_setTouchUpCursor(writes[write_current].centerPoint().x,writes[write_current].centerPoint().y);
		if (!writes[write_current].isChatWord) StaticValue.GetMain().setSeekWrite(1000, writes[write_current].textWindowWidth-50);
		else    StaticValue.GetMain().setSeekWrite(1000, (int) ((writes[write_current].textSize-5)*10));
		
		this.invalidate();
		return true;
	}
	else{
		return false;
	}
}
@Override
public int ComGetColor(){
	// Returns transparent 0 when nothing is selected.
	if (write_current>=0) return writes[write_current].textColor;
	else return 0x00000000;
}
@Override
public void ComEditText(TextView et, int style, int balloon, float balloon_size){
	// Caps the list at indices 0..99; once it is full, further calls are silently ignored.
	if (write_size<99){
		write_size++;
		write_current = write_size;
		writes[write_current] = new WriteDesc();
		//---
		writes[write_current].textString = et.getText().toString();
		writes[write_current].textSize = et.getTextSize();
		writes[write_current].textTypeface = et.getTypeface();
		writes[write_current].textStyle = style;
		// New text boxes start with opaque black text and no background box.
		writes[write_current].textColor = 0xFF000000;
		writes[write_current].textBalloon = balloon;
		writes[write_current].textBSize = balloon_size;
		writes[write_current].textBGColor = 0x00000000;
		writes[write_current].isChatWord= false;
		//---
		_setTouchUpCursor(writes[write_current].centerPoint().x,writes[write_current].centerPoint().y);

		this.invalidate();
	}
}
@Override
public void ComChatText(String txt, int mash){
	if (write_size<99){
		write_size++;
		write_current = write_size;
		writes[write_current] = new WriteDesc();
		//---
		writes[write_current].textString = txt;
		// Chat words start at size 50, bold style, red text and a yellow background. These two
		// colors are the ends of the outline gradient, and mash is a drawable id that drawBodyChat
		// decodes as the fill texture.
		writes[write_current].textSize = 50.0f;
		writes[write_current].textTypeface = Typeface.DEFAULT;
		writes[write_current].textStyle = 1;
		writes[write_current].textColor = 0xFFFF0000;
		writes[write_current].textBalloon = mash;
		writes[write_current].textBGColor = 0xFFFFFF00;
		writes[write_current].isChatWord= true;
		//---
		_setTouchUpCursor(writes[write_current].centerPoint().x,writes[write_current].centerPoint().y);

		this.invalidate();
	}
}

@Override
public void ComModeSelect(int mode){
	// Background-view mode sets the paint to null, which draws the background layer normally; the
	// other mode restores the alpha paint.
	if (mode == StaticValue.GF_MODE_BACKGROUND_VIEW){
    	isBackView = true;
    	//
    	BG_agent_paint = null;
    	//
    	this.invalidate();
    }
	else if (mode == StaticValue.GF_MODE_BACKGROUND_NOVIEW){
		isBackView = false;
		//
		BG_agent_paint = BG_alpha_paint;
		//
		this.invalidate();
	}
}
@Override
protected void onDraw(Canvas canvas) {
	super.onDraw(canvas);

	// Nothing is drawn until the control layer has a bitmap.
	if (ids[controlLayer].drawBitmap()!=null){
	    canvas.save();
	    //
	    // ---------------------- a. render string to rendering-bitmap
	    if (write_current>=0 && writes[write_current]!=null) {
			// The selected item is re-rendered before drawBody so that the combined image uses its
			// current text, size and colors.
			if (writes[write_current].isChatWord)		drawMakeChat(canvas);
			else										drawMakeWrite(canvas);
	    }
	    //
	    drawBody(canvas);
	    // ----------------------- b. main body part
	    _drawArea(canvas);

		// draw controller
		if (write_current>=0) _drawController(canvas);
	    //----------------------- c. draw title
	    _drawTitle(canvas, 9);
	    // draw detailed description of controller
	    if (write_current>=0 && writes[write_current]!=null){
	    	_drawDesc(canvas, writes[write_current]);
	    	_drawSmallBody(canvas, writes[write_current], false);
	    	_drawBoxIcon(canvas, false);
	    }

	    //
	    canvas.restore();
	}
}


//-------------------------------------------------------------------
private void drawMakeChat(Canvas canvas){
	String[] articles = new String[1];
	articles[0]=writes[write_current].textString;
	
	
	// An empty string leaves the item with whatever bitmap it already had.
	if (writes[write_current]!=null && writes[write_current].textString.length()>0){
		writes[write_current].setOnlyBitmap(drawBodyChat(writes[write_current]));
	}

}

/**
 * Draws the text twice: first a stroked outline with a diagonal gradient, then a fill tiled with
 * the balloon bitmap. The paints read writes[write_current] while the sizes read chat, which is
 * the same object in the only shown call.
 */
private Bitmap drawBodyChat(WriteDesc chat){
	// fill paint, textured with the balloon bitmap
	// 
		Paint sp = new Paint();
		sp.setTextSize(writes[write_current].textSize);
		sp.setTextAlign(Paint.Align.LEFT);
		sp.setTypeface(writes[write_current].textTypeface);
		//
		sp.setFakeBoldText(true);
		sp.setPathEffect(new CornerPathEffect(3));

		//
		Bitmap sh_bitmap = BitmapFactory.decodeResource(getResources(), writes[write_current].textBalloon);
		// If the resource fails to decode, the fill has no shader and uses the paint's default
		// black.
		if (sh_bitmap != null) {
			BitmapShader shader = new BitmapShader(sh_bitmap,Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
			//
			sp.setShader(shader);
		}
		//
		sp.setStyle(Paint.Style.FILL);
		//
		sp.setAntiAlias(true);
		//
		sp.setPathEffect(new CornerPathEffect(3));

	//--------------------
		int ct_width = (int) (chat.textString.length()*chat.textSize*0.8);
		// Size is a rough estimate from character count; e.g. "Hi" at size 50 gives 2*50*0.8 = 80
		// by 60, plus a margin on every side.
		int ct_height = (int) (chat.textSize*1.2);
	// outline paint with a color gradient
	// 
		//
		Paint bp = new Paint();
		bp.setTextSize(writes[write_current].textSize);
		bp.setTextAlign(Paint.Align.LEFT);
		bp.setTypeface(writes[write_current].textTypeface);
		//
		bp.setFakeBoldText(true);

		bp.setStrokeCap(Paint.Cap.ROUND);
		//
		bp.setStrokeMiter(writes[write_current].textSize/10);
		//
		bp.setStrokeWidth(writes[write_current].textSize/15);
		//
		Shader bshader = new LinearGradient(0, 0, ct_width, ct_height, 
				writes[write_current].textColor, 
				writes[write_current].textBGColor, 
				Shader.TileMode.MIRROR);
		bp.setShader(bshader);

		//
		bp.setStyle(Paint.Style.STROKE);
		//
		bp.setAntiAlias(true);
		//
		bp.setPathEffect(new CornerPathEffect(3));
		
		
		
	// -----------------------
		//
		Bitmap textImg = Bitmap.createBitmap(StaticValue.GF_WRITE_WINDOW_MARGIN*2+ct_width, StaticValue.GF_WRITE_WINDOW_MARGIN*2+ct_height, StaticValue.GF_BITMAP_CONFIG);
		Canvas canvas =  new Canvas(textImg);
	    //
		canvas.drawText(chat.textString, StaticValue.GF_WRITE_WINDOW_MARGIN, StaticValue.GF_WRITE_WINDOW_MARGIN+ct_height, bp);
		// The fill is drawn over the outline, so it covers the inner half of the stroke.
		canvas.drawText(chat.textString, StaticValue.GF_WRITE_WINDOW_MARGIN, StaticValue.GF_WRITE_WINDOW_MARGIN+ct_height, sp);
		
	    return textImg;
}


//-------------------------------------------------------------------


private void drawMakeWrite(Canvas canvas){
	
	String bitestr = writes[write_current].textString;
	String article = null;
	try{
		article = new String(bitestr.getBytes(),"UTF8");
	}
	catch(UnsupportedEncodingException e){
		e.printStackTrace();
	}
	//
	char[] carray = article.toCharArray();
	//
	int alen = carray.length;
	
	// Width is counted in half-font units: characters above 256 count 2 and others 1. Lines wrap
	// once units*textSize exceeds textWindowWidth, and doc_width then converts units back as
	// textSize/2 each.
	float font_width = writes[write_current].textSize;
	float font_height = writes[write_current].textSize;
	//
	int maxlen = -1;
	int maxline = -1;
	
	int tmpMax = 0;
	int startC = 0;
	
	String[] articles = new String[100];

	// split the text into lines at newlines or when the window width is exceeded
	for (int i=0; i<alen; i++){
		// Keeps at most 100 lines, matching the size of articles; any text beyond that is dropped.
		if (maxline>98) break;
		if (carray[i]=='\n') {
			if (tmpMax>maxlen) maxlen = tmpMax;
			//
			maxline++;
			tmpMax = 0;
			articles[maxline] = article.substring(startC,i);
			startC=i+1;
		}
		else if (tmpMax*font_width>writes[write_current].textWindowWidth){
			if (tmpMax>maxlen) maxlen = tmpMax;
			//
			maxline++;
			tmpMax = 0;
			articles[maxline] = article.substring(startC,i);
			startC=i;
			// the last character goes round once more to close its own line
			if (i==(alen-1)) i--;
		}
		else if (i==(alen-1)){
			if (tmpMax>maxlen) maxlen = tmpMax;
			//
			maxline++;
			tmpMax = 0;
			articles[maxline] = article.substring(startC,i+1);
			startC=i+1;
		}
		else{
			if (carray[i]>256) 	tmpMax+=2;
			else				tmpMax++;
		}
	}
	//
	int doc_width = (int)((maxlen+1)*font_width/2+StaticValue.GF_WRITE_WINDOW_MARGIN*2);
	int doc_height = (int)((maxline+1)*font_height + StaticValue.GF_WRITE_WINDOW_MARGIN*2);

	int rrect_width = doc_width;
	int rrect_height = doc_height;

	
	//-------------------------------------------
	if (writes[write_current].textBalloon>0){
			Bitmap balloon = BitmapFactory.decodeResource(StaticValue.GetResource(), writes[write_current].textBalloon);
			//
			float bsize = writes[write_current].textBSize;
			int min_doc_width = (int) (balloon.getWidth()*bsize);
			int min_doc_height = (int) (balloon.getHeight()*bsize);

			//
			if (doc_width<min_doc_width) {
				doc_width=min_doc_width;
			}
			if (doc_height<min_doc_height) {
				doc_height=min_doc_height;
			}
	}
	// -----------------------------------
	// 
	Bitmap textImg = Bitmap.createBitmap(doc_width, doc_height, StaticValue.GF_BITMAP_CONFIG);
	Canvas textCan =  new Canvas(textImg);
	//
	//-------------------------------------------
	if (true){
		Paint tarea_paint = new Paint();
		tarea_paint.setColor(writes[write_current].textBGColor);
		tarea_paint.setStyle(Paint.Style.FILL);
		
		Paint sarea_paint = new Paint();
		sarea_paint.setColor(0xFF000000);
		sarea_paint.setStyle(Paint.Style.STROKE);
		// Translucent black outline, inset 3 pixels, drawn just inside the filled box.
		sarea_paint.setStrokeWidth(writes[write_current].textSize/3);
		sarea_paint.setAlpha(64);
		if (writes[write_current].textBGColor!=0x00000000){
			textCan.drawRoundRect(new RectF(0,0, rrect_width, rrect_height), StaticValue.GF_WRITE_WINDOW_MARGIN, StaticValue.GF_WRITE_WINDOW_MARGIN, tarea_paint);
			textCan.drawRoundRect(new RectF(3,3, rrect_width-3, rrect_height-3), StaticValue.GF_WRITE_WINDOW_MARGIN, StaticValue.GF_WRITE_WINDOW_MARGIN, sarea_paint);
		}

	}
	//--------------------	
	//-------------------------------------------
	if (writes[write_current].textBalloon>0){
			float bsize = writes[write_current].textBSize;
			Bitmap balloon = BitmapFactory.decodeResource(StaticValue.GetResource(), writes[write_current].textBalloon);
			balloon = Bitmap.createScaledBitmap(balloon, (int) (balloon.getWidth()*bsize), (int) (balloon.getHeight()*bsize), true);
			//
			textCan.drawBitmap(balloon, 0, 0, null);
	}
	// ---------------------------------------------------------------
	// bitmap put reserved for application
	if (writes[write_current]!=null && writes[write_current].textString.length()>0){
		// Line i has its baseline at (i+1)*textSize+margin.
		drawBodyTxt(textCan,articles,maxline,(int)writes[write_current].textSize,true);
		//
		writes[write_current].setOnlyBitmap(textImg);
	}

}


private void drawBodyTxt(Canvas canvas, String[] articles, int maxline, int font_height, boolean isRect){
	Paint writing_paint = new Paint();
	writing_paint.setTextSize(writes[write_current].textSize);
	writing_paint.setTextAlign(Paint.Align.LEFT);
	writing_paint.setTypeface(writes[write_current].textTypeface);
	// Style bit 2 adds a slant and bit 1 adds fake bold, so style 3 gets both.
	if ((writes[write_current].textStyle&2 ) == 2){
		writing_paint.setTextSkewX(-0.25f);
	}
	if ((writes[write_current].textStyle&1 ) == 1){
		writing_paint.setFakeBoldText(true);
	}
	//
	writing_paint.setColor(writes[write_current].textColor);
	writing_paint.setAntiAlias(true);
	
	for (int i=0;i<=maxline;i++){
		canvas.drawText(articles[i], StaticValue.GF_WRITE_WINDOW_MARGIN, 
				(i+1)*font_height+StaticValue.GF_WRITE_WINDOW_MARGIN, 
				writing_paint);
	}
	
}
// draw body of all layer 
// ------------------------------------------------------------//
private void drawBody(Canvas canvas){
	// Both buffers are cleared every frame because all layers and items are redrawn from scratch.
	_ResultImg.eraseColor(0x00000000);
	ImgforView.eraseColor(0x00000000);
	//
	Canvas ImageCanvas = new Canvas(_ResultImg);
	Canvas ViewCanvas = new Canvas(ImgforView);

	// _ResultImg gets only the control layer plus the items, which is what ComGetIds returns.
	ImageCanvas.drawBitmap(ids[controlLayer].drawBitmap(),
			ids[controlLayer].drawPoint().x,ids[controlLayer].drawPoint().y,null);
	//
	if (controlLayer==1){
		ViewCanvas.drawBitmap(ids[1].drawBitmap(),
				ids[1].drawPoint().x,ids[1].drawPoint().y,null);
		ViewCanvas.drawBitmap(ids[0].drawBitmap(),
				ids[0].drawPoint().x,ids[0].drawPoint().y,BG_agent_paint);
	}
	else{
		ViewCanvas.drawBitmap(ids[1].drawBitmap(),
				ids[1].drawPoint().x,ids[1].drawPoint().y,BG_agent_paint);
		ViewCanvas.drawBitmap(ids[0].drawBitmap(),
				ids[0].drawPoint().x,ids[0].drawPoint().y,null);
	}
	// text layers on top
	drawWrite(ImageCanvas);
	drawWrite(ViewCanvas);

	//
	canvas.drawBitmap(ImgforView, 0, 0, null);
}
//------------------------------------------------------
private void drawWrite(Canvas canvas){
	for (int i=0;i<=write_size;i++){
		if (writes[i]!=null){
			canvas.drawBitmap(writes[i].drawBitmap(), 
					writes[i].drawPoint().x, 
					writes[i].drawPoint().y, null);
		}
	}
}



//------------------------------------------------------

@Override
public boolean onTouchEvent(MotionEvent event) {
    int ex ;
    int ey;
    // With no items every event is ignored, though it is still consumed by returning true.
    if (write_size>=0){
	    //
	    ex=(int)(event.getX())-0;
	    ey=(int)(event.getY())-0;
	    //
	    if (event.getAction() == MotionEvent.ACTION_DOWN){
	    	TouchAction = _checkLayerChangeBox(ex, ey);
	    	isTrash = false;
	    	//
	    	if (TouchAction==5) {				/// when remove button clicked  	
	    		isTrash = true;
	    	}
	    	else if (TouchAction!=4 && TouchAction!=3){
	    		if (write_size>=0){
	    			write_current = getTouchDownWrite(ex,ey);
	    			//
	    			if (write_current>=0){
	    				
	    				if (!writes[write_current].isChatWord) StaticValue.GetMain().setSeekWrite(1000, writes[write_current].textWindowWidth-50);
	    				else    StaticValue.GetMain().setSeekWrite(1000, (int) ((writes[write_current].textSize-5)*10));
	    				// Records the item's center and the finger position so the drag math works
	    				// from these starting values.
	    				mOri.set(writes[write_current].centerPoint().x,writes[write_current].centerPoint().y);
	    				mStart.set(ex,ey);
	    				mCurr.set(ex,ey);
	    			}
	    		}
	    	}	    	
	    }	    //
	    else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// Moves with very low pressure are ignored.
			if ((event.getPressure() < 0.1f)){

			}
			else if (write_current>=0){
				if (TouchAction==1){
					mCurr.set(ex,ey);
					writes[write_current].setPosition(mOri.x+mCurr.x-mStart.x,mOri.y+mCurr.y-mStart.y);
					//
					_setCurrentCursor(mOri.x+mCurr.x-mStart.x, mOri.y+mCurr.y-mStart.y);
					//
					this.invalidate();   
				}
				else if (TouchAction==3){
					// The distance from the size cursor to the finger is passed to setSize and
					// also sets the handle's drawn radius.
					float tmp_size = StaticValue.twotype_distance(_sizeCursorX, _sizeCursorY, ex, ey);
					//         
					writes[write_current].setSize(tmp_size);
					//
					_sizeRadius = 30.0f*tmp_size;
					//
					this.invalidate();   
				}
				else if (TouchAction==4){
					// Y is negated because screen y grows downward. A finger straight above the
					// cursor gives atan2(-d, 0) = -π/2, which becomes 90 degrees.
					double rad = Math.atan2(ey-_sizeCursorY, ex-_sizeCursorX);
					//
					writes[write_current].setZRotate((int)(-rad / Math.PI * 180));
					//-----
					_rotateCursorX=ex;
					_rotateCursorY=ey;
					this.invalidate();
				}
				
			}
		}
		//
		else if (event.getAction() == MotionEvent.ACTION_UP){
			// Deletion needs both the down and the up event on the trash box.
			if (isTrash && (_checkLayerChangeBox(ex, ey)==5)){
		    	if (isTrash) Clear_UserAccept_Dialog();
			}
			//
			else if (TouchAction==1){
				if (write_current>=0){
					_setTouchUpCursor(writes[write_current].centerPoint().x,writes[write_current].centerPoint().y);
					//
					this.invalidate();
				}
			}
			else if (TouchAction==3 || TouchAction==4){
				if (write_current>=0){
					_setTouchUpCursor(writes[write_current].centerPoint().x,writes[write_current].centerPoint().y);
					//
					this.invalidate();
				}
			}
			//
	    }
    }
    return true;
}

//-------------------------------------------------------------------------------------------
private void Clear_UserAccept_Dialog(){
	// ask before removing the current text
	AlertDialog.Builder adb = new AlertDialog.Builder(StaticValue.GetMain());
	adb.setTitle(mContext.getString(R.string.item_remove_userinput_title));
	// -----------------
	adb.setNegativeButton(mContext.getString(R.string.dialog_button_txt_cancel), new DialogInterface.OnClickListener() {
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
		}
	});

	adb.setPositiveButton(mContext.getString(R.string.dialog_button_txt_ok), new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Removal shifts the later items down by one. Example: write_size 3 with current 1
			// copies slots 2→1 and 3→2, nulls slot 3 and leaves write_size 2.
			dialog.dismiss();
		    if (write_current>=0 && write_size>=0){
				int i;
				for (i=0;i<write_size-write_current;i++){
					writes[write_current + i] = writes[write_current + i + 1]; 
				}
				writes[write_current + i] = null;
				write_size--;
				// The topmost remaining item becomes selected, and the seek bar is synced to it.
				write_current = write_size;
				//
				if (write_current>=0){
					_setCurrentCursor(writes[write_current].centerPoint().x,writes[write_current].centerPoint().y);
					//
			    	if (!writes[write_current].isChatWord) StaticValue.GetMain().setSeekWrite(1000, writes[write_current].textWindowWidth-50);
			    	else    StaticValue.GetMain().setSeekWrite(1000, (int) ((writes[write_current].textSize-5)*10));

				}
				//
				invalidate();   

		    }
		}
	});
	//--
	adb.setCancelable(true);
	// The dialog is asynchronous, so the item removed is whichever one is selected when OK is
	// pressed.
	adb.show();
}

// picks the topmost text under the point and moves it to the top of the stack
private int getTouchDownWrite(int ex, int ey){
	int cnt;
	int vc;
	// Scans from the topmost item down and stops at the first whose pixel at the touch point has a
	// nonzero top byte and is not 0x03030303. If no item is hit, write_current keeps its previous
	// value.
	for (cnt = write_size ; cnt >= 0; cnt--){
		vc = writes[cnt].drawPointColor(ex,ey);
		//
		if ((vc&0xFF000000)!=0 && vc!=0x03030303){
			write_current = cnt;
			break;
		}
	}
	//
	if (write_current>=0 && write_size>=0){
		WriteDesc tmpWrite = new WriteDesc();
		tmpWrite = writes[write_current];
		//
		for (int i=write_current; i<write_size; i++){
			writes[i] = writes[i+1];
		}
		//
		write_current = write_size;
		writes[write_current] = tmpWrite;

		//-----------
		if (write_current>=0){
			_setCurrentCursor(writes[write_current].centerPoint().x,writes[write_current].centerPoint().y);
			//
	    	if (!writes[write_current].isChatWord) StaticValue.GetMain().setSeekWrite(1000, writes[write_current].textWindowWidth-50);
	    	else    StaticValue.GetMain().setSeekWrite(1000, (int) ((writes[write_current].textSize-5)*10));
		}
	}
	//
	return write_current;
}
}
