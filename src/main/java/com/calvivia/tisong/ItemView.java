/*
 * A sticker editor view that keeps a stack of up to 100 ImageDesc items over the two inherited
 * image layers. Touches go to one of two modes: an item grid opened by ComSetOption, where a tap
 * appends the chosen bitmap as a new item, or control mode, where boxes found by
 * _checkLayerChangeBox move, size, rotate or delete the current item. Each onDraw rebuilds two
 * composites: _ResultImg, which holds the control layer plus items and is handed out by ComGetIds,
 * and ImgforView, which holds both layers plus items and is drawn to the screen. item_current and
 * item_size are shared by drawing, touch handling and the delete dialog.
 */
package com.calvivia.tisong;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.view.MotionEvent;

public class ItemView extends BaseView {
	Bitmap[] itemBitmapList = null; // bitmaps of the shown item list.
	int itembitmapListCount = 0;
	ImageDesc[] items = null; // item objects (max:100)
	Bitmap ImgforView = null; // use for union all the canvas.
	int item_current = -1; // current object position on buffer.
	/**
	 * Index of the last used slot in items, so -1 means empty and 99 means full; every loop over
	 * items runs 0..item_size inclusive.
	 */
	int item_size = -1; // current used object in buffer.
	int PositionItem = -1; // selected item on item list.
	int item_type = 0; // item type.
	boolean isItemListShow = false;
	boolean isBackView = false; // Change View State. (Background or Image View)
	boolean isTrash = false; // objects remove
	/**
	 * Action code from _checkLayerChangeBox on touch down: 1 moves, 3 sizes, 4 rotates, 5 marks
	 * for deletion.
	 */
	int TouchAction = 1;
	int OptionType = 0;

	// item move info
	Point mStart = null, mCurr = null, mOri = null;

	public ItemView(Context activity) {
		super(activity);
		itemBitmapList = null;
		// Fixed capacity; OnItemListTouchEvent stops adding once item_size reaches 99.
		items = new ImageDesc[100];
		ImgforView = Bitmap.createBitmap(StaticValue.GF_VIEWLAYOUT_WIDTH,
				StaticValue.GF_VIEWLAYOUT_HEIGHT, StaticValue.GF_BITMAP_CONFIG);
		item_current = -1;
		item_size = -1;
		PositionItem = -1;
		item_type = 0;
		isItemListShow = false;
		isBackView = false;
		BG_agent_paint = BG_alpha_paint;
		TouchAction = 1;
		OptionType = 0;
		// These three points are overwritten on every touch down before a drag reads them.
		mStart = new Point(StaticValue.GF_CHAR_BOX_CENT_X,
				StaticValue.GF_CHAR_BOX_CENT_X);
		mCurr = new Point(StaticValue.GF_CHAR_BOX_CENT_X,
				StaticValue.GF_CHAR_BOX_CENT_X);
		mOri = new Point(StaticValue.GF_CHAR_BOX_CENT_X,
				StaticValue.GF_CHAR_BOX_CENT_X);
	}

	@Override
	public ImageDesc ComGetIds(int layerSeq) {
		// With items present, the control layer's descriptor is replaced in place by the composite
		// from the last drawBody, so callers get the layer with the stickers baked in.
		if (layerSeq == controlLayer && item_size != -1) {
			ids[layerSeq].doClean();
			ids[layerSeq].setBitmap(_ResultImg);
			return ids[layerSeq];
		} else
			return ids[layerSeq];
	}

	@Override
	public void ComModeSelect(int mode) {
		if (mode == StaticValue.GF_MODE_BACKGROUND_VIEW) {
			isBackView = true;
			// A null paint draws the non-control layer opaque in drawBody; the alpha paint dims
			// it.
			BG_agent_paint = null;
			invalidate();
		} else if (mode == StaticValue.GF_MODE_BACKGROUND_NOVIEW) {
			isBackView = false;
			BG_agent_paint = BG_alpha_paint;
			invalidate();
		}
	}

	@Override
	public void ComSetOption(int option) {
		// Show Item List...
		OptionType = option;

		// Only the six category options open the grid; any other value is stored in OptionType but
		// changes nothing shown.
		switch (option) {
		case StaticValue.GF_ITEM_OPTION_A:
		case StaticValue.GF_ITEM_OPTION_B:
		case StaticValue.GF_ITEM_OPTION_C:
		case StaticValue.GF_ITEM_OPTION_D:
		case StaticValue.GF_ITEM_OPTION_E:
		case StaticValue.GF_ITEM_OPTION_F:
			isItemListShow = true;
			invalidate();
			break;
		default:
			break;
		}
	}

	@Override
	public void ComSetProgress(int progress) {
		// Adjust image rotate.
		if (item_current >= 0) {
			// The seek bar value is offset by 85, so progress 85 gives rotation 0 and progress 100
			// gives 15.
			items[item_current].setYRotate(progress - 85);
			invalidate();
		}
	}

	@Override
	public boolean ComRollBack() {
		// Returns false when no item is selected, so the caller can handle the undo itself.
		if (item_current >= 0) {
			items[item_current].doRollback();
			_setTouchUpCursor(items[item_current].centerPoint().x,
					items[item_current].centerPoint().y);
			StaticValue.GetMain().setSeekMain(items[item_current].getYRotate());
			invalidate();
			return true;
		}
		return false;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Nothing is drawn until the control layer has a bitmap.
		if (ids[controlLayer].drawBitmap() != null) {
			canvas.save();
			drawBody(canvas);
			// The grid is painted over the composite, so the picture stays visible behind the
			// thumbnails.
			if (isItemListShow) {
				drawItemList(canvas);
			} else {
				// draw area
				_drawArea(canvas);

				// draw controller
				if (item_current >= 0)
					_drawController(canvas);

				// draw title
				_drawTitle(canvas, 11);

				// draw descrition
				_drawDesc(canvas, ids[controlLayer]);

				// draw Smaller image
				if (item_current >= 0) {
					this._drawSmallBody(canvas, items[item_current], false);
					this._drawBoxIcon(canvas, false);
				}
			}
			canvas.restore();
		}
	}

	private void drawItemList(Canvas canvas) {
		// When the title sits at the top, the grid is lifted 60 pixels.
		int upper = 0;
		if (_isUpperTitle())
			upper = -60;
		switch (OptionType) {
		case StaticValue.GF_ITEM_OPTION_A:
			itemBitmapList = ItemObj.getEffectArray();
			itembitmapListCount = itemBitmapList.length;
			for (int i = 0; i < itembitmapListCount; i++) {
				Bitmap smallBitmap = Bitmap.createScaledBitmap(
						itemBitmapList[i], 80, 80, true);
				// Four 80-pixel thumbnails per row on a 100-pixel pitch; index 5 lands at column
				// 1, row 1, which is x 150 and y 200, or y 140 when lifted.
				canvas.drawBitmap(smallBitmap, (i % 4) * 100 + 50,
						(i / 4) * 100 + 100 + upper, null);
			}
			break;
		case StaticValue.GF_ITEM_OPTION_B:
			itemBitmapList = ItemObj.getAnimalArray();
			itembitmapListCount = itemBitmapList.length;
			for (int i = 0; i < itembitmapListCount; i++) {
				Bitmap smallBitmap = Bitmap.createScaledBitmap(
						itemBitmapList[i], 80, 80, true);
				canvas.drawBitmap(smallBitmap, (i % 4) * 100 + 50,
						(i / 4) * 100 + 100 + upper, null);
			}
			break;
		case StaticValue.GF_ITEM_OPTION_C:
			itemBitmapList = ItemObj.getCineArray();
			itembitmapListCount = itemBitmapList.length;
			for (int i = 0; i < itembitmapListCount; i++) {
				Bitmap smallBitmap = Bitmap.createScaledBitmap(
						itemBitmapList[i], 80, 80, true);
				canvas.drawBitmap(smallBitmap, (i % 4) * 100 + 50,
						(i / 4) * 100 + 100 + upper, null);
			}
			break;
		case StaticValue.GF_ITEM_OPTION_D:
			itemBitmapList = ItemObj.getFaceArray();
			itembitmapListCount = itemBitmapList.length;
			for (int i = 0; i < itembitmapListCount; i++) {
				Bitmap smallBitmap = Bitmap.createScaledBitmap(
						itemBitmapList[i], 80, 80, true);
				canvas.drawBitmap(smallBitmap, (i % 4) * 100 + 50,
						(i / 4) * 100 + 100 + upper, null);
			}
			break;
		case StaticValue.GF_ITEM_OPTION_E:
			itemBitmapList = ItemObj.getMaskArray();
			itembitmapListCount = itemBitmapList.length;
			for (int i = 0; i < itembitmapListCount; i++) {
				Bitmap smallBitmap = Bitmap.createScaledBitmap(
						itemBitmapList[i], 80, 80, true);
				canvas.drawBitmap(smallBitmap, (i % 4) * 100 + 50,
						(i / 4) * 100 + 100 + upper, null);
			}
			break;
		case StaticValue.GF_ITEM_OPTION_F:
			itemBitmapList = ItemObj.getFlowerArray();
			itembitmapListCount = itemBitmapList.length;
			for (int i = 0; i < itembitmapListCount; i++) {
				Bitmap smallBitmap = Bitmap.createScaledBitmap(
						itemBitmapList[i], 80, 80, true);
				canvas.drawBitmap(smallBitmap, (i % 4) * 100 + 50,
						(i / 4) * 100 + 100 + upper, null);
			}
			break;
		default:
			break;
		}
	}

	private void drawItem(Canvas canvas) {
		// Drawn in array order, so higher indexes appear on top; getTouchDownItem relies on this
		// order.
		for (int cnt = 0; cnt <= item_size; cnt++) {
			if (items[cnt] != null) {
				canvas.drawBitmap(items[cnt].drawBitmap(), items[cnt]
						.drawPoint().x, items[cnt].drawPoint().y, null);
			}
		}
	}

	private void drawBody(Canvas canvas) {
		// 將兩層合併成一張圖形
		_ResultImg.eraseColor(Color.TRANSPARENT);
		ImgforView.eraseColor(Color.TRANSPARENT);

		Canvas ImageCanvas = new Canvas(_ResultImg);
		Canvas ViewCanvas = new Canvas(ImgforView);
		// 顯示編輯圖層
		ImageCanvas.drawBitmap(ids[controlLayer].drawBitmap(),
				ids[controlLayer].drawPoint().x, ids[controlLayer].drawPoint().y, null);
		// 顯示展示圖層
		if (controlLayer == 1) {
			// Layer 1 is always drawn below layer 0; whichever one is not the control layer gets
			// BG_agent_paint.
			ViewCanvas.drawBitmap(ids[1]
					.drawBitmap(),
					ids[1].drawPoint().x,
					ids[1].drawPoint().y, null);
			ViewCanvas.drawBitmap(ids[0]
					.drawBitmap(),
					ids[0].drawPoint().x,
					ids[0].drawPoint().y,
					BG_agent_paint);
		} else {
			ViewCanvas.drawBitmap(ids[1]
					.drawBitmap(),
					ids[1].drawPoint().x,
					ids[1].drawPoint().y,
					BG_agent_paint);
			ViewCanvas.drawBitmap(ids[0]
					.drawBitmap(),
					ids[0].drawPoint().x,
					ids[0].drawPoint().y, null);
		}
		// 畫貼圖
		drawItem(ImageCanvas);

		// Items go into both buffers; only ImgforView reaches the screen, while _ResultImg is kept
		// for ComGetIds.
		drawItem(ViewCanvas);

		// 顯示圖層
		canvas.drawBitmap(ImgforView, 0.0f, 0.0f, null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (isItemListShow) {
			OnItemListTouchEvent(event);
		} else {
			OnControlTouchEvent(event);
		}
		return true;
	}

	private void OnItemListTouchEvent(MotionEvent event) {

		int ex = (int) event.getX() - 0;
		int ey = (int) event.getY() - 0;

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Choose item...
			PositionItem = _checkItemSelect(ex, ey);

		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			// A tap counts only if down and up land on the same cell, so sliding off a thumbnail
			// cancels it.
			int item = _checkItemSelect(ex, ey);
			if (PositionItem == item) {
				// The last cell in the list closes the grid without adding anything, and so does a
				// miss outside the cells.
				if (PositionItem + 1 == itembitmapListCount) {
					isItemListShow = false;
				} else if (PositionItem < 0
						|| PositionItem >= itembitmapListCount) {
					isItemListShow = false;
					
				} else {

					// load item.
					if (item_size < 99) {
						item_size++;
						items[item_size] = new ImageDesc();
						items[item_size].doClean();
						items[item_size].setBitmap(itemBitmapList[PositionItem]);
						isItemListShow = false;
						item_current = item_size;
						_setCurrentCursor(
								items[item_current].centerPoint().x,
								items[item_current].centerPoint().y);
						StaticValue.GetMain().setSeekMain(
								items[item_current].getYRotate());
					}

				}

				invalidate();
			}
		}
	}

	private void OnControlTouchEvent(MotionEvent event) {
		// With no items, all control touches are ignored.
		if (item_size >= 0) {
			int ex = (int) event.getX() - 0;
			int ey = (int) event.getY() - 0;

			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				// Actions 3 and 4 keep the current item; only the remaining codes pick a new item
				// under the finger.
				TouchAction = _checkLayerChangeBox(ex, ey);
				isTrash = false;

				// trash mark
				if (TouchAction == 5) {
					isTrash = true;
				} else if (TouchAction == 4
						|| TouchAction == 3) {
					;
				} else {
					item_current = getTouchDownItem(ex, ey);
					// item move section
					mOri.set(items[item_current].centerPoint().x,
							items[item_current].centerPoint().y);

					mStart.set(ex, ey);
					mCurr.set(ex, ey);

					// 設定current item seek bar
					StaticValue.GetMain().setSeekMain(
							items[item_current].getYRotate());

				}
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				// Move events with very low pressure are dropped.
				if (event.getPressure() < 0.1f) {
					;
				} else {
					if (TouchAction == 1) {
						// set Item Position
						mCurr.set(ex, ey);

						// New center equals the center at touch down plus the drag offset: from
						// (200,300), a drag from (210,310) to (250,330) gives (240,320).
						items[item_current].setPosition(mOri.x + mCurr.x
								- mStart.x, mOri.y + mCurr.y - mStart.y);

						_setCurrentCursor(mOri.x + mCurr.x - mStart.x, mOri.y
								+ mCurr.y - mStart.y);

						invalidate();
					} else if (TouchAction == 3) {
						// set Item Size
						float tmp_size = StaticValue.twotype_distance(
								_sizeCursorX, _sizeCursorY, ex, ey);
						// The scale factor is the finger's distance from the size cursor, and the
						// handle radius follows at 30 pixels per unit.
						items[item_current].setSize(tmp_size);
						_sizeRadius = 30.0f * tmp_size;

						invalidate();
					} else if (TouchAction == 4) {
						// The angle is negated because screen y grows downward; a finger straight
						// above the cursor gives atan2 of -pi/2, which sets a rotation of 90
						// degrees.
						double rad = Math.atan2(ey - this._sizeCursorY, ex
								- this._sizeCursorX);
						items[item_current].setZRotate((int) (-rad / Math.PI * 180));

						_rotateCursorX = ex;
						_rotateCursorY = ey;

						invalidate();
					}
				}
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				// Deletion needs the release to land on the trash box again, so dragging off it
				// cancels.
				if (isTrash
						&& _checkLayerChangeBox(ex, ey) == 5) {
					if (isTrash) {
						Clear_UserAccept_Dialog();
					}

				} else {
					if (TouchAction == 1) {
						// After any edit, the cursor goes back to the item's current center.
						this._setTouchUpCursor(
								items[item_current].centerPoint().x,
								items[item_current].centerPoint().y);

						invalidate();
					} else if (TouchAction == 3
							|| TouchAction == 4) {

						this._setTouchUpCursor(
								items[item_current].centerPoint().x,
								items[item_current].centerPoint().y);

						invalidate();
					}
				}

			}
		}
	}

	private int getTouchDownItem(int ex, int ey) {
		// Searches from the top of the stack down, so the visible item wins; a pixel counts as a
		// hit when it has nonzero alpha and is not 0x03030303.
		for (int cnt = item_size; cnt >= 0; cnt--) {
			if ((items[cnt].drawPointColor(ex, ey) & 0xFF000000) != 0x00000000
					&& items[cnt].drawPointColor(ex, ey) != 0x03030303) {
				item_current = cnt;
				break;
			}
		}

		// if done all, reorganize the stack.
		// the current_item control move to the last item...
		if (item_current >= 0 && item_size >= 0) {
			// When nothing is hit, the previous item_current is kept and is the one raised.
			ImageDesc tmpItem = new ImageDesc();
			tmpItem = items[item_current];

			// Moves the picked item to the top: A,B,C with B picked becomes A,C,B, and
			// item_current becomes 2.
			for (int cnt = item_current; cnt < item_size; cnt++) {
				items[cnt] = items[cnt + 1];
			}

			item_current = item_size;

			items[item_current] = tmpItem;
		}

		return item_current;
	}

	// 確認後移除目前的貼圖
	private void Clear_UserAccept_Dialog() {

		// 創建清除確認視窗
		AlertDialog.Builder adb = new AlertDialog.Builder(
				com.calvivia.tisong.StaticValue.GetMain());
		adb.setTitle(mContext.getString(R.string.item_remove_userinput_title));
		adb.setNegativeButton(
				mContext.getString(R.string.dialog_button_txt_cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		adb.setPositiveButton(
				mContext.getString(R.string.dialog_button_txt_ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

						// clean the resource
						if (item_current >= 0 && item_size >= 0) {
							// shift array...
							int i = 0;
							// Shifts later items down over the deleted one: deleting index 0 of
							// three copies items 1 and 2 down, then clears slot 2.
							for (i = 0; i < item_size - item_current; i++) {
								items[item_current + i] = items[item_current
										+ i + 1];
							}
							// set the null to the last
							items[item_current + i] = null;
							// After a deletion, the topmost remaining item becomes current; when
							// none remain, item_current becomes -1 and no cursor is set.
							item_size--;
							item_current = item_size;

							if (item_current >= 0) {
								_setCurrentCursor(
										items[item_current].centerPoint().x,
										items[item_current].centerPoint().y);
								StaticValue.GetMain().setSeekMain(
										items[item_current].getYRotate());
							}
							invalidate();
						}
					}
				});
		// Cancel, Back or tapping outside closes the dialog without removing anything.
		adb.setCancelable(true);
		adb.show();
	}
}
