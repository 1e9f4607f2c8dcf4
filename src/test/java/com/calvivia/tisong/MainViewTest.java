/*
 * Robolectric tests of the editor opened on the sample. Small helpers send touches, keys and
 * draws, and run the main looper after each one so posted work completes before asserts. The tests
 * edit the front layer by dragging and then undo. They also cover layer picking by pixel, the
 * background toggle, the remove dialog, the open menu, and key handling for the bars, working
 * edits, help and quit.
 */
package com.calvivia.tisong;

import static com.calvivia.tisong.StartScreenTest.centre;
import static com.calvivia.tisong.WebSearchTest.awaitDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The editor's main view (id 14), its bars, open menu and keys. */
@RunWith(RobolectricTestRunner.class)
public class MainViewTest {

	/**
	 * Opens the editor from the start screen's SAMPLE entry, so both layers hold the sample
	 * images.
	 */
	static CalviviaMainActivity sampleEditor() {
		return StartScreenTest.editorFrom(R.id.init_sample);
	}

	/**
	 * Builds one event at the given point, dispatches it to the view and recycles it. It then
	 * idles the main looper so handlers posted by the view run before the caller checks state.
	 */
	static void touch(View v, int action, int x, int y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Down, one move straight to the end point, then up at that point. Equal start and end points
	 * make a tap.
	 */
	static void drag(View v, int x0, int y0, int x1, int y1) {
		touch(v, MotionEvent.ACTION_DOWN, x0, y0);
		touch(v, MotionEvent.ACTION_MOVE, x1, y1);
		touch(v, MotionEvent.ACTION_UP, x1, y1);
	}

	/** The screen draws the view, as it does after each change. */
	static void draw(View v) {
		v.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
	}

	/**
	 * Sends only ACTION_DOWN, then runs the looper so dialogs or toasts opened by the key become
	 * visible.
	 */
	static void key(CalviviaMainActivity editor, int code) {
		editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Four edits are made: a move, a resize, a rotate-handle drag and the seek bar. Four undos are
	 * then undone in reverse order.
	 */
	@Test
	public void dragSizeCursorRotateHandleAndSeekBarChangeTheLayerAndUndoStepsBack() {
		CalviviaMainActivity editor = sampleEditor();
		View view = editor.NowActionView;
		ImageDesc layer = editor.NowActionView.ComGetIds(editor.controlLayer);

		// Dragging 30 right and 40 down is expected to leave the layer centre at (250, 440).
		drag(view, 100, 200, 130, 240);
		assertEquals(250, layer.centerPoint().x);
		assertEquals(440, layer.centerPoint().y);

		// A 12 px drag from the centre is expected to widen the layer to 480. The later undos show
		// it was 400 before.
		drag(view, 250, 440, 262, 440);
		assertEquals(480, layer.drawBitmap().getWidth());

		// The drag from (350, 440) to (250, 340) is expected to give 720 by 480, within 2 px.
		drag(view, 350, 440, 250, 340);
		assertEquals(720, layer.drawBitmap().getWidth(), 2);
		assertEquals(480, layer.drawBitmap().getHeight(), 2);

		View bar = editor.findViewById(R.id.SeekBar01);
		// A tap at the top of the upright bar is expected to set the layer's y rotation to 85.
		touch(bar, MotionEvent.ACTION_DOWN, 20, 0);
		touch(bar, MotionEvent.ACTION_UP, 20, 0);
		assertEquals(85, layer.getYRotate());

		// The first undo restores the rotation and leaves the 720 width. The next two undos bring
		// back 480 and then 400 with x 250, and the last undo returns the centre to its start.
		editor.iv_cancel.performClick();
		assertEquals(0, layer.getYRotate());
		assertEquals(720, layer.drawBitmap().getWidth(), 2);
		editor.iv_cancel.performClick();
		assertEquals(480, layer.drawBitmap().getWidth());
		editor.iv_cancel.performClick();
		assertEquals(400, layer.drawBitmap().getWidth());
		assertEquals(250, layer.centerPoint().x);
		editor.iv_cancel.performClick();
		assertEquals(StaticValue.GF_CHAR_BOX_CENT_X, layer.centerPoint().x);
	}

	@Test
	public void touchingAnOpaquePixelPicksTheLayerUnderItUnlessLocked() {
		CalviviaMainActivity editor = sampleEditor();
		View view = editor.NowActionView;
		// A tap at (440, 50) is expected to land on an opaque pixel of the other layer, so control
		// moves there. A tap at (100, 200) moves control back.
		drag(view, 440, 50, 440, 50);
		assertEquals(1 - editor.viewLayer, editor.controlLayer);
		drag(view, 100, 200, 100, 200);
		assertEquals(editor.viewLayer, editor.controlLayer);

		// With the lock on, the same tap leaves control on the shown layer.
		editor.iv_lockmode.performClick();
		assertTrue(editor.layerChangeLock);
		drag(view, 440, 50, 440, 50);
		assertEquals(editor.viewLayer, editor.controlLayer);
	}

	@Test
	public void backgroundButtonFlipsTheShownLayer() {
		CalviviaMainActivity editor = sampleEditor();
		Bitmap shown = editor.NowActionView.ComGetIds(editor.viewLayer).drawBitmap();
		// After the toggle the activity and the view both report layer 1 as shown and controlled,
		// and the drawn bitmap is a different object.
		editor.iv_bgmode.performClick();
		assertEquals(1, editor.viewLayer);
		assertEquals(1, editor.controlLayer);
		assertEquals(1, editor.NowActionView.viewLayer);
		assertNotSame(shown, editor.NowActionView.ComGetIds(editor.viewLayer).drawBitmap());
	}

	@Test
	public void rollbackBoxClearsTheLayerToTransparentOrAPickedColour() throws Exception {
		CalviviaMainActivity editor = sampleEditor();
		ImageDesc layer = editor.NowActionView.ComGetIds(editor.viewLayer);
		// A tap at (95, 120) opens the Remove dialog. Tile i1 clears the layer, so the centre
		// pixel becomes 0, which is fully transparent.
		drag(editor.NowActionView, 95, 120, 95, 120);
		awaitDialog("Remove").findViewById(R.id.image_layer_i1).performClick();
		assertEquals(0, centre(layer.drawBitmap()));

		drag(editor.NowActionView, 95, 120, 95, 120);
		// Tile i0 opens a colour dialog. Its OK button is expected to fill the layer with an
		// opaque colour whose channels lie within 2 of the asserted values.
		awaitDialog("Remove").findViewById(R.id.image_layer_i0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		int c = centre(layer.drawBitmap());
		assertEquals(0xee, (c >> 16) & 0xff, 2);
		assertEquals(0xd8, (c >> 8) & 0xff, 2);
		assertEquals(0xc0, c & 0xff, 2);
		assertEquals(0xff, c >>> 24);
	}

	@Test
	public void openMenuChoicesReachTheirActionsThroughThePollingThread() throws Exception {
		CalviviaMainActivity editor = StartScreenTest.editorFrom(R.id.init_lastmodify);
		editor.iv_open.performClick();
		shadowOf((AlertDialog) awaitDialog("Open image")).clickOnItem(0);
		Bitmap eng = BitmapFactory.decodeResource(editor.getResources(), R.drawable.sample_eng);
		// Item 0 reaches the view through a polling thread, so this loop waits up to 100 × 50 ms
		// for the sample image's centre pixel to appear.
		for (int i = 0; i < 100 && centre(editor.NowActionView.ComGetIds(editor.viewLayer).drawBitmap()) != centre(eng); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(centre(eng), centre(editor.NowActionView.ComGetIds(editor.viewLayer).drawBitmap()));

		editor.iv_open.performClick();
		// Item 3 leaves the app with a GET_CONTENT request.
		shadowOf((AlertDialog) awaitDialog("Open image")).clickOnItem(3);
		assertEquals(Intent.ACTION_GET_CONTENT, StartScreenTest.awaitStarted(editor).getAction());
	}

	@Test
	public void keysHideTheBarsDropWorkingEditsAndQuitAndHelpCycles() throws Exception {
		CalviviaMainActivity editor = sampleEditor();
		// The first menu key hides the file menu and removes the seek bar. The second brings back
		// the edit menu and the bar.
		key(editor, KeyEvent.KEYCODE_MENU);
		assertEquals(View.INVISIBLE, editor.findViewById(R.id.file_menu_top).getVisibility());
		assertEquals(View.GONE, editor.findViewById(R.id.SeekBar01).getVisibility());
		key(editor, KeyEvent.KEYCODE_MENU);
		assertEquals(View.VISIBLE, editor.findViewById(R.id.edit_menu_top).getVisibility());
		assertEquals(View.VISIBLE, editor.findViewById(R.id.SeekBar01).getVisibility());

		Bitmap before = editor.NowActionView.ComGetIds(editor.controlLayer).drawBitmap();
		// The colour button swaps in the view with id 12. Seek bar changes and a draw give it
		// working edits.
		editor.iv_color.performClick();
		assertEquals(12, editor.NowActionView.getId());
		editor.Main_SeekBar.setProgress(200);
		editor.Main_SeekBar.setProgress(220);
		draw(editor.NowActionView);
		// Back from the colour view returns to id 14. The controlled layer still holds the same
		// bitmap object, so the working edits were dropped.
		key(editor, KeyEvent.KEYCODE_BACK);
		assertEquals(14, editor.NowActionView.getId());
		assertSame(before, editor.NowActionView.ComGetIds(editor.controlLayer).drawBitmap());

		// Help clicks step through three modes, each shown as a different toast. In the first mode
		// the crop button also explains itself by toast. Back then closes the crop mode.
		editor.iv_help.performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().contains("짧은"));
		editor.iv_crop.performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("앞면의 이미지를 잘라냅니다"));
		key(editor, KeyEvent.KEYCODE_BACK);
		editor.iv_help.performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().contains("긴 시간"));
		editor.iv_help.performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().contains("보지 않습니다"));

		// With no mode open, back asks to quit. Only the positive button finishes the activity.
		key(editor, KeyEvent.KEYCODE_BACK);
		AlertDialog quit = (AlertDialog) awaitDialog("Quit?");
		assertFalse(editor.isFinishing());
		quit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(editor.isFinishing());
	}
}
