/*
 * Displays and edits a two-layer image: each draw paints the lower layer and then the upper (view)
 * layer, folding both into one bitmap when a merge was requested, and then paints the overlays. A
 * touch picks the controlled layer by testing the pixels under the finger, then moves, resizes or
 * rotates it, and a press that starts on either box and is released on the rollback box opens the
 * clear dialog. Clearing fills a layer with a picked color or with transparency. The web list
 * dialog leads to a layer choice whose image is fetched on a worker thread and set on the UI
 * thread, with webUrl carrying the chosen address between these steps.
 */
package com.calvivia.tisong;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import yuku.ambilwarna.AmbilWarnaDialog;
import com.calvivia.tisong.utils.ui.BitmapMaker;
import com.calvivia.tisong.utils.ui.ListImageObj;

public class MainView extends BaseView {
	/* ======================================================================== */
	/* Values Declaration */
	/* ======================================================================== */
	String webUrl = null;
	/**
	 * Set by ComSetMerge and consumed by the next drawBody, which merges once and clears it.
	 */
	boolean isWorkMerge = false;
	/**
	 * Armed when a press starts on the rollback box (6) or the layer change box (5), and checked
	 * on release.
	 */
	boolean isTrash = false;

	/**
	 * Gesture mode from the last press: 1 drags the layer, 3 resizes, 4 rotates, 5 and 6 are the
	 * two boxes.
	 */
	int TouchAction = 1;
	int OptionType = 0;

	/**
	 * Finger position at the start of a drag.
	 */
	Point mStart = null;
	/**
	 * Latest finger position during a drag.
	 */
	Point mCurr = null;
	/**
	 * Center of the controlled layer at the start of a drag, so each move is placed relative to
	 * where the layer began.
	 */
	Point mOri = null;

	/* ======================================================================== */
	/* Constructor */
	/* ======================================================================== */
	public MainView(Context activity) {
		super(activity);

		this.webUrl = null;
		this.isWorkMerge = false;
		this.isTrash = false;

		this.TouchAction = 1;
		this.OptionType = 0;

		// All three points start at the same spot, built from GF_CHAR_BOX_CENT_X for both
		// coordinates.
		this.mStart = 	new Point(StaticValue.GF_CHAR_BOX_CENT_X , StaticValue.GF_CHAR_BOX_CENT_X);
		this.mCurr = 	new Point(StaticValue.GF_CHAR_BOX_CENT_X , StaticValue.GF_CHAR_BOX_CENT_X);
		this.mOri = 	new Point(StaticValue.GF_CHAR_BOX_CENT_X , StaticValue.GF_CHAR_BOX_CENT_X);
	}

	/* ======================================================================== */
	/* Controller Methods */
	/* ======================================================================== */	
	@Override
	public ImageDesc ComGetIds(int layerSeq){
		// layerSeq must be a valid index into ids, as it is not checked here.
		return ids[layerSeq];
	}
	
	@Override
	public void ComSetProgress(int progress) {
		// Shifts the seek value by 85 to get the Y rotation, so progress 85 gives 0, 0 gives -85
		// and 170 gives 85.
		ids[controlLayer].setYRotate((int)(progress-85));
		invalidate();		
	}

	@Override
	public void ComSetOption(int option, ListImageObj[] iList) {	
		Load_WebImg_UserSelect_Dialog(iList);
			
	}
	
	@Override
	public boolean ComRollBack() {
		// Restores the controlled layer, then re-centers the cursor and syncs the main seek bar to
		// the restored Y rotation.
		this.ids[controlLayer].doRollback();
		this._setTouchUpCursor(this.ids[controlLayer].centerPoint().x, this.ids[controlLayer].centerPoint().y);
		StaticValue.GetMain().setSeekMain(this.ids[controlLayer].getYRotate());
		invalidate();
		return true;
	}
	
	@Override
	public boolean ComRollBack(int layer) {		
		// Returns true as soon as the dialog is shown, before the user picks anything.
		Clear_UserAccept_Dialog(layer);
		return true;
		
	}

	@Override
	public void ComSetMerge() {
		// Only flags the merge; drawBody does the work on the redraw that invalidate schedules.
		isWorkMerge = true;
		invalidate();		
	}	
	
	@Override
	public boolean ComGetMerge() {
		return isWorkMerge;
	}
	
	
	@Override
	public void ComSetLayerLock(boolean layerLock) {
		super.ComSetLayerLock(layerLock);
	}

	/* ======================================================================== */
	/* onDraw */
	/* ======================================================================== */
	@Override
	protected void onDraw(Canvas canvas){
		super.onDraw(canvas);
		// The save here is paired with the restore at the end, so the overlay helpers leave the
		// canvas as they found it.
		canvas.save();
		
		// The layers are drawn first so that the area, controller, title and box icons paint on
		// top of them.
		this.drawBody( canvas );
		
		_drawArea(canvas);		
		_drawController(canvas);		
		_drawTitle(canvas, 14);
		_drawDesc(canvas,this.ids[controlLayer]);
		// The thumbnail flags mark whichever of the two layers is the controlled one: the other
		// layer's thumbnail gets true when the view layer is not controlled, and the view layer's
		// thumbnail gets true when it is.
		_drawSmallBody(canvas,this.ids[viewLayer == 1 ? 0 : 1], viewLayer == controlLayer ?false : true);
		_drawSmallBody2(canvas,this.ids[viewLayer],viewLayer == controlLayer?true : false);
		
		_drawBoxIcon(canvas, true);
		
		canvas.restore();
		
	}
	
	private void drawBody(Canvas canvas) 
	{
		Bitmap mergeImg = null; Canvas mergeCan = null;
		
		 // The merge target is a view-sized bitmap, so both layers land in it at their on-screen
		 // positions.
		 if(isWorkMerge)
		{
			mergeImg = Bitmap.createBitmap(
					StaticValue.GF_VIEWLAYOUT_WIDTH,
					StaticValue.GF_VIEWLAYOUT_HEIGHT, 
					StaticValue.GF_BITMAP_CONFIG );
			
			mergeCan = new Canvas(mergeImg);

		}

		// Assumes exactly two layers, 0 and 1, so the other layer is always the opposite index.
		int notViewLayer = viewLayer == 1 ? 0 : 1;

		if(!isWorkMerge){
			// While a touch is active, the lower layer is dimmed with BG_alpha_paint only when the
			// upper layer is the one being controlled.
			if ( this.whenMoveBGAlpha && viewLayer == controlLayer ){
				canvas.drawBitmap(this.ids[notViewLayer].drawBitmap(),
						this.ids[notViewLayer].drawPoint().x,
						this.ids[notViewLayer].drawPoint().y,
						this.BG_alpha_paint );
			}
			else if ( this.whenMoveBGAlpha && notViewLayer == controlLayer ){
				canvas.drawBitmap(this.ids[notViewLayer].drawBitmap(),
						this.ids[notViewLayer].drawPoint().x,
						this.ids[notViewLayer].drawPoint().y,
						null );
			}
			else{
				canvas.drawBitmap(this.ids[notViewLayer].drawBitmap(),
						this.ids[notViewLayer].drawPoint().x,
						this.ids[notViewLayer].drawPoint().y,
						null);
			}
		}
		else {
			if( this.whenMoveBGAlpha && viewLayer == controlLayer ){
				mergeCan.drawBitmap(this.ids[notViewLayer].drawBitmap(),
						this.ids[notViewLayer].drawPoint().x,
						this.ids[notViewLayer].drawPoint().y,
						this.BG_alpha_paint );
			}
			else if ( this.whenMoveBGAlpha && notViewLayer == controlLayer ){
				mergeCan.drawBitmap(this.ids[notViewLayer].drawBitmap(),
						this.ids[notViewLayer].drawPoint().x,
						this.ids[notViewLayer].drawPoint().y,
						null );
			}
			else{
				mergeCan.drawBitmap(this.ids[notViewLayer].drawBitmap(),
						this.ids[notViewLayer].drawPoint().x,
						this.ids[notViewLayer].drawPoint().y,
						null );
			}
		}

		if(!isWorkMerge){
			// While a touch is active and either layer is controlled, the upper layer is drawn
			// with BG_alpha_paint.
			if ( this.whenMoveBGAlpha && notViewLayer == controlLayer ){
				canvas.drawBitmap(this.ids[viewLayer].drawBitmap(),
						this.ids[viewLayer].drawPoint().x,
						this.ids[viewLayer].drawPoint().y,
						this.BG_alpha_paint );
			}
			else if ( this.whenMoveBGAlpha && viewLayer == controlLayer ){
				canvas.drawBitmap(this.ids[viewLayer].drawBitmap(),
						this.ids[viewLayer].drawPoint().x,
						this.ids[viewLayer].drawPoint().y,
						this.BG_alpha_paint );
			}
			else{
				canvas.drawBitmap(this.ids[viewLayer].drawBitmap(),
						this.ids[viewLayer].drawPoint().x,
						this.ids[viewLayer].drawPoint().y,
						null);
			}
		}
		else{
			if( this.whenMoveBGAlpha && notViewLayer == controlLayer ){
				mergeCan.drawBitmap(
						this.ids[viewLayer].drawBitmap(),
						this.ids[viewLayer].drawPoint().x,
						this.ids[viewLayer].drawPoint().y,
						this.BG_alpha_paint );
			}
			else if ( this.whenMoveBGAlpha && viewLayer == controlLayer ){
				mergeCan.drawBitmap(
						this.ids[viewLayer].drawBitmap(),
						this.ids[viewLayer].drawPoint().x,
						this.ids[viewLayer].drawPoint().y,
						this.BG_alpha_paint );
			}
			else{
				mergeCan.drawBitmap(
						this.ids[viewLayer].drawBitmap(),
						this.ids[viewLayer].drawPoint().x,
						this.ids[viewLayer].drawPoint().y,
						null );
			}
			
			if (isWorkMerge) {
				// The view layer takes the merged image and the other layer is emptied, so the
				// result shows once and is then edited as a single layer.
				this.ids[viewLayer].setBitmap(mergeImg);
				this.ids[notViewLayer].setBitmap(this._EmptyAlphaZero);
				canvas.drawBitmap(
						this.ids[viewLayer].drawBitmap(),
						this.ids[viewLayer].drawPoint().x,
						this.ids[viewLayer].drawPoint().y,
						null );
				// Cleared so the merge happens once per ComSetMerge, not on every later draw.
				isWorkMerge= false;
			}
		}

		
	}	
	
	/* ======================================================================== */
	/* onTouchEvent */
	/* ======================================================================== */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		int ex = (int) event.getX() - 0;
		int ey = (int) event.getY() - 0;

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// The rollback box is tested first, so a press over both boxes counts as a rollback
			// press.
			TouchAction = _checkRollbackBox(ex,ey);
			isTrash = false;
			if(TouchAction == 6){
				isTrash = true;
			}
			else {
				TouchAction = _checkLayerChangeBox(ex, ey);
				if(TouchAction == 5){
					isTrash = true;
				}
				else 
				{
					if(TouchAction == 4 || TouchAction == 3  ){
						// rotate and resize are handled on move
					}
					else {
						
						// background color alpha part
						if( !layerChangeLock ){
							// Reads the pixel under the finger in each layer, to decide which one
							// the touch grabs.
							int vc = this.ids[viewLayer].drawPointColor(ex,ey);
							int nvc = this.ids[viewLayer == 1 ? 0 : 1].drawPointColor(ex,ey);
							
								// A pixel counts as a hit when its alpha byte is nonzero and it is
								// not exactly 0x03030303, and the upper layer is tested first, so
								// it wins where both layers are hit.
								if(
										( (vc&0xFF000000)!=0 && vc!=0x03030303 )
									  ) {
									StaticValue.SetControlLayer(this.viewLayer);
									_setCurrentCursor(this.ids[controlLayer].centerPoint().x, this.ids[controlLayer].centerPoint().y);
									StaticValue.GetMain().setSeekMain(this.ids[controlLayer].getYRotate());
								}
								else if(
										( (nvc&0xFF000000)!=0 && nvc!=0x03030303 )
									 )
								{
									StaticValue.SetControlLayer(this.viewLayer == 1 ? 0 : 1);
									_setCurrentCursor(this.ids[controlLayer].centerPoint().x, this.ids[controlLayer].centerPoint().y);
									StaticValue.GetMain().setSeekMain(this.ids[controlLayer].getYRotate());
								}
						}
						
						// Turns on the dimmed drawing in drawBody until the finger is lifted.
						whenMoveBGAlpha = true;
						
						//Start mode
						mOri.set(  this.ids[controlLayer].centerPoint().x, this.ids[controlLayer].centerPoint().y);
						// The start and current points both begin at the touch, so the first move
						// is measured from here.
						mStart.set(ex,ey);
						mCurr.set(ex,ey);
						invalidate();
					}
				}
			}
		} 
		else if (event.getAction() == MotionEvent.ACTION_MOVE) 
		{
			// Moves with very light pressure are ignored.
			if( event.getPressure() < 0.1f ){
			}
			else if( (layerChangeLock && controlLayer != viewLayer ) ){
			}
			else 
			{
				if ( TouchAction == 1 ){
					mCurr.set(ex,ey);
					// New center = original center + finger offset; with mOri (100,100), mStart
					// (50,60) and the finger at (70,90), the layer moves to (120,130).
					this.ids[controlLayer].setPosition(mOri.x + mCurr.x - mStart.x, mOri.y + mCurr.y -mStart.y);
					_setCurrentCursor(mOri.x + mCurr.x - mStart.x, mOri.y + mCurr.y -mStart.y);
					invalidate();
				}
				else if (TouchAction == 3 ) {
					// The size comes from the value that twotype_distance returns for the size
					// cursor and the finger, and the drawn radius scales it by 30, so a size of
					// 1.5 gives a radius of 45.
					float tmp_size = (float) StaticValue.twotype_distance(_sizeCursorX,_sizeCursorY,ex,ey);
					
					this.ids[controlLayer].setSize(tmp_size);
					_sizeRadius = (float) 30.0f * tmp_size;
					
					invalidate();
				}
				else if (TouchAction == 4 ) {
				    // Screen y grows downward, so the angle is negated to make a turn that looks
				    // counter-clockwise positive: a finger straight above the cursor gives atan2
				    // of -pi/2 and a rotation of 90, and a finger to the right gives 0.
				    double rad = Math.atan2(ey - _sizeCursorY,ex - _sizeCursorX);
				    this.ids[controlLayer].setZRotate((int)(-rad / Math.PI * 180.0));
					_rotateCursorX = ex;
					_rotateCursorY = ey;
					
					invalidate();
				}
			}

		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			whenMoveBGAlpha = false;
			// isTrash is set by a press on either box, so this branch runs when the release lands
			// on the rollback box after such a press.
			if( _checkRollbackBox(ex,ey) == 6 && isTrash ){
				this.ComRollBack( this.viewLayer );
				this.isTrash = false;
			}
			else if( _checkLayerChangeBox(ex, ey) == 5 && isTrash){
				// released on the layer change box: nothing to do
			}
			else {
				if ( TouchAction == 1) 
				{
					// After a drag, resize or rotate, the cursor snaps back to the layer's final
					// center.
					this._setTouchUpCursor(this.ids[controlLayer].centerPoint().x, this.ids[controlLayer].centerPoint().y);
					invalidate();
				}
				else if (TouchAction == 3 || TouchAction == 4) 
				{
					this._setTouchUpCursor(this.ids[controlLayer].centerPoint().x, this.ids[controlLayer].centerPoint().y);
					invalidate();
				}
			}
		}
			// Returning true for every event keeps the view receiving the move and up events of
			// the gesture.
			return true;
	}

	//////////////////////////////////////////////////////////////////////////
	/* Dialog Functions                                                     */
	//////////////////////////////////////////////////////////////////////////
	private void Clear_UserAccept_Dialog(final int clearLayer) 
	{
		ViewGroup vg = (ViewGroup)findViewById(R.id.image_layout);
		LayoutInflater inflater = (LayoutInflater) StaticValue.GetSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		View inflatedView = inflater.inflate(R.layout.layerselect_dialog, vg);
		inflatedView.setLayoutParams(new TableLayout.LayoutParams( 200, 300 ));
		
		// A one-element final array lets the anonymous listener store the chosen color.
		final int[] colorAmbi = new int[1];
		colorAmbi[0] = Color.WHITE;
		
		final AlertDialog ad = new AlertDialog.Builder( StaticValue.GetMain()).create(); 
		
		ImageView iv0 = (ImageView)inflatedView.findViewById(R.id.image_layer_i0);
		ImageView iv1 = (ImageView)inflatedView.findViewById(R.id.image_layer_i1);
		ImageView iv2 = (ImageView)inflatedView.findViewById(R.id.image_layer_i2);
		
		TextView tv0 = (TextView)inflatedView.findViewById(R.id.image_layer_t0);
		TextView tv1 = (TextView)inflatedView.findViewById(R.id.image_layer_t1);
		TextView tv2 = (TextView)inflatedView.findViewById(R.id.image_layer_t2);

		tv0.setText(mContext.getString(R.string.layer_delete_color));
		tv1.setText(mContext.getString(R.string.layer_delete_trans));
		tv2.setText(mContext.getString(R.string.dialog_button_txt_close));

		iv0.setImageBitmap(this._EmptyColor);
		iv1.setImageBitmap(this._EmptyTrans);
		iv2.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.item_cancel));

		iv0.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {


				// The clear dialog stays open under the color picker, and it is dismissed only
				// from onOk, so a cancel in the picker leaves it showing.
				final AmbilWarnaDialog dialog = new AmbilWarnaDialog(StaticValue.GetMain(), -1124160,
						new AmbilWarnaDialog.OnAmbilWarnaListener() {
					public void onOk(AmbilWarnaDialog dialog, int color) {
						colorAmbi[0] = color;
				                    
						// eraseColor needs a mutable bitmap, and working on a copy leaves
						// _EmptyColor itself untouched for later fills.
						Bitmap colorBitmap = _EmptyColor.copy(Bitmap.Config.ARGB_8888, true);
						colorBitmap.eraseColor(colorAmbi[0]);
						ids[clearLayer].setBitmap(colorBitmap);
						_setTouchUpCursor(ids[clearLayer].centerPoint().x, ids[clearLayer].centerPoint().y);
						StaticValue.GetMain().setSeekMain(ids[clearLayer].getYRotate());
						ad.dismiss();
						invalidate();					
					}
					public void onCancel(AmbilWarnaDialog dialog) {

					}
				});
				dialog.show();

			}	
		});

		iv1.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				// The layer takes the shared _EmptyAlphaZero bitmap itself rather than a copy.
				ids[clearLayer].setBitmap(_EmptyAlphaZero);
				_setTouchUpCursor(ids[clearLayer].centerPoint().x, ids[clearLayer].centerPoint().y);
				StaticValue.GetMain().setSeekMain(ids[clearLayer].getYRotate());
						ad.dismiss();
				invalidate();					
			}	
		});

		iv2.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {
				ad.dismiss();
			}	
		});

		ad.setView(inflatedView);
		ad.setTitle( mContext.getString(R.string.item_remove_userinput_title));
		ad.show();
		
	}
	
	public void WebLoad_LayerSelect_UserAccept_Dialog()
	{
		ViewGroup vg = (ViewGroup)findViewById(R.id.image_layout);
		LayoutInflater inflater = (LayoutInflater) StaticValue.GetSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		View inflatedView = inflater.inflate(R.layout.layerselect_dialog, vg);
		inflatedView.setLayoutParams(new TableLayout.LayoutParams( 200, 300 ));
		
		AlertDialog.Builder adb = new AlertDialog.Builder( StaticValue.GetMain());
		
		final AlertDialog ad = adb.create();
	
		ImageView iv0 = (ImageView)inflatedView.findViewById(R.id.image_layer_i0);
		ImageView iv1 = (ImageView)inflatedView.findViewById(R.id.image_layer_i1);
		ImageView iv2 = (ImageView)inflatedView.findViewById(R.id.image_layer_i2);
		
		TextView tv0 = (TextView)inflatedView.findViewById(R.id.image_layer_t0);
		TextView tv1 = (TextView)inflatedView.findViewById(R.id.image_layer_t1);
		TextView tv2 = (TextView)inflatedView.findViewById(R.id.image_layer_t2);

		tv0.setText(mContext.getString(R.string.main_upper_layer));
		tv1.setText(mContext.getString(R.string.main_lower_layer));
	
		// The upper and lower options show each layer's current bitmap, so the user picks by what
		// they see.
		iv0.setImageBitmap(this.ids[this.viewLayer].drawBitmap());
		iv0.setBackgroundResource(R.drawable.image_border);
		iv1.setImageBitmap(this.ids[this.viewLayer == 1 ? 0 : 1].drawBitmap());
		iv1.setBackgroundResource(R.drawable.image_border);
		iv2.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.item_cancel));

		iv0.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				ad.dismiss();
				// Option 1 replaces the upper layer, and option 2 replaces the lower one.
				ChangeImage( 1 );
			}	
		});

		iv1.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				ad.dismiss();
				ChangeImage( 2 );
			}	
		});

		iv2.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
					ad.dismiss();
				
			}	
		});
	
		ad.setTitle(mContext.getString(R.string.main_layerselect_title));
		ad.setView(inflatedView);
		ad.show();
							
	}
	
	public void Load_WebImg_UserSelect_Dialog(final ListImageObj[] iList)
	{
		ViewGroup vg = (ViewGroup)findViewById(R.id.webimagelist_layout);
		LayoutInflater inflater = (LayoutInflater) StaticValue.GetSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		View inflatedView = inflater.inflate(R.layout.webimagelist_dialog, vg);
		inflatedView.setLayoutParams(new TableLayout.LayoutParams( 200, 300 ));
		
		AlertDialog.Builder adb = new AlertDialog.Builder( StaticValue.GetMain());
		
		final AlertDialog ad = adb.create();
		
		// The slot array has room for the results plus the cancel slot, so iList.length must stay
		// below WEB_SEARCH_LIST_MAX_WITH_CANCEL, or iv[count] is out of bounds.
		final ImageView[] iv = new ImageView[StaticValue.WEB_SEARCH_LIST_MAX_WITH_CANCEL];
		
		final int count = iList.length;
		Bitmap b = BitmapFactory.decodeResource( StaticValue.GetResource(), R.drawable.item_cancel);
		
		// bitmap loading part
		StaticValue.SetPDShow( "loading web search list" );
		for(int i=0;i<count;i++) {
			// Slots are found by adding the index to webimage_i00, so the slot ids must be
			// consecutive in the layout.
			iv[i] = (ImageView)inflatedView.findViewById(R.id.webimage_i00+i);
			iv[i].setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					ad.dismiss();
					// The list index is recovered as the clicked view's id minus webimage_i00, so
					// slot 2 picks iList[2].
					webUrl = iList[v.getId() - R.id.webimage_i00].getImgUrl();
					WebLoad_LayerSelect_UserAccept_Dialog();
				}	
			});
		}
		// Thumbnails are fetched one by one on a worker thread and each is set on the UI thread,
		// while the progress dialog stays up until the last one returns.
		new Thread(new Runnable() {
			public void run() {
				for(int i=0;i<count;i++) {
					// Every slot the worker reads was assigned before start, so each is visible to
					// this thread.
					final ImageView slot = iv[i];
					final Bitmap thumb = BitmapMaker.getBitmapFromURL(mContext, iList[i].getThumbUrl());
					StaticValue.GetMain().runOnUiThread(new Runnable() {
						public void run() {
							slot.setImageBitmap(thumb);
						}
					});
				}
				// Runs after every fetch has been started but possibly before each posted
				// setImageBitmap has run.
				StaticValue.SetPDDismiss();
			}
		}).start();
		 
		
		// The slot right after the last result becomes the cancel button.
		iv[count] = (ImageView)inflatedView.findViewById(R.id.webimage_i00 +count);
		iv[count].setImageBitmap(b);
		iv[count].setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				ad.dismiss();
			}	
		});
		
		// The array entries past the cancel slot are filled with new 1x1 ImageViews hidden with
		// GONE.
		for(int i=count+1;i<StaticValue.WEB_SEARCH_LIST_MAX_WITH_CANCEL;i++){
			iv[i] = new ImageView(mContext);
			iv[i].setLayoutParams(new TableLayout.LayoutParams( 1, 1 ));
			iv[i].setVisibility(View.GONE);
		}
		
		ad.setTitle(mContext.getString(R.string.main_webimage_title));
		ad.setView(inflatedView);
		ad.show();
		
	}
	
	/**
	 * The image is fetched on a separate thread and the progress dialog is shown after the thread
	 * starts. The layer takes the image on the UI thread, between draws, which then dismisses that
	 * dialog and asks for a redraw.
	 */
	private void ChangeImage(final int sel)
	{
		final Thread LoadWebThread = new Thread(new Runnable() {
			public void run()
			{
				// webUrl is read when the thread runs, so it holds the address set by the last
				// list click.
				final Bitmap web = BitmapMaker.getBitmapFromURL(mContext, webUrl);
				StaticValue.GetMain().runOnUiThread(new Runnable() {
					public void run() {
						// A sel of 1 replaces the upper layer, and any other value replaces the
						// lower one.
						if(sel==1){
							ids[viewLayer].setBitmap(web);
							StaticValue.SetPDDismiss(0);
						}
						else{
							ids[viewLayer == 1 ? 0 : 1].setBitmap(web);
							StaticValue.SetPDDismiss(0);
						}
					}
				});
			}
		});

		LoadWebThread.start();
				
		StaticValue.SetPDShow("loading web image");
		
	}
	

}
