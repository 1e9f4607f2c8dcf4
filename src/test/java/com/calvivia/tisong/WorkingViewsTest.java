/*
 * Exercises the editor's crop, erase, write, item and colour views on the sample picture. Each
 * test sends strokes, drags, bar changes and dialog choices to the current view, presses OK, then
 * reads pixels of the control layer bitmap. The sample layer is filled with ORANGE, so any pixel
 * still equal to it was left alone. Helpers share the flow: ok draws, clicks OK and checks that
 * the editor is back on view 14, and positive clicks a dialog's OK and idles the looper. Back is
 * shown to keep the layer bitmap itself unchanged.
 */
package com.calvivia.tisong;

import static com.calvivia.tisong.MainViewTest.draw;
import static com.calvivia.tisong.MainViewTest.drag;
import static com.calvivia.tisong.MainViewTest.key;
import static com.calvivia.tisong.MainViewTest.sampleEditor;
import static com.calvivia.tisong.MainViewTest.touch;
import static com.calvivia.tisong.WebSearchTest.awaitDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Crop, erase, write, item and colour views: what OK leaves in the control layer, and Back. */
@RunWith(RobolectricTestRunner.class)
public class WorkingViewsTest {
	/**
	 * The sample layer's fill; a pixel still equal to it was untouched.
	 */
	static final int ORANGE = 0xffe08030;

	/** A finger down at the first point, through the others, up at the last. */
	static void stroke(View v, int... xy) {
		// For example, stroke(v, 100, 300, 300, 300) gives down at (100,300), a move to (300,300)
		// and up there; a single pair gives down and up on one spot.
		touch(v, MotionEvent.ACTION_DOWN, xy[0], xy[1]);
		for (int i = 2; i < xy.length; i += 2) {
			touch(v, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1]);
		}
		touch(v, MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1]);
	}

	static Bitmap layer(CalviviaMainActivity editor) {
		// controlLayer is the layer the working views edit and OK writes to.
		return editor.NowActionView.ComGetIds(editor.controlLayer).drawBitmap();
	}

	static void ok(CalviviaMainActivity editor) {
		draw(editor.NowActionView);
		editor.iv_ok.performClick();
		// Every OK in these tests must bring the editor back to view 14.
		assertEquals(14, editor.NowActionView.getId());
	}

	static void positive(Dialog d) {
		((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs the work the click posted before the test reads results.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Answers the open AmbilWarna picker with OK: it hands back the editor's colour 0xffeed8c0. */
	static void pickColour() {
		// Idling first lets the picker show, so it is the latest dialog.
		shadowOf(Looper.getMainLooper()).idle();
		positive(ShadowDialog.getLatestDialog());
	}

	/** Opens the write view and types the article into its dialog. */
	static Dialog article(CalviviaMainActivity editor, String text) throws InterruptedException {
		editor.iv_write.performClick();
		Dialog article = awaitDialog("Article");
		((EditText) article.findViewById(R.id.article)).setText(text);
		return article;
	}

	static boolean near(int a, int b) {
		// Within 7 per channel and with alpha over 200; for example, 0xffe58230 counts as ORANGE,
		// but any half-transparent pixel never counts.
		return Math.abs(Color.red(a) - Color.red(b)) < 8 && Math.abs(Color.green(a) - Color.green(b)) < 8
				&& Math.abs(Color.blue(a) - Color.blue(b)) < 8 && Color.alpha(a) > 200;
	}

	static int count(Bitmap b, int colour, int x0, int y0, int x1, int y1) {
		int n = 0;
		// Bounds are end-exclusive, so (170,235)-(270,265) scans 100 × 30 = 3000 pixels.
		for (int x = x0; x < x1; x++) {
			for (int y = y0; y < y1; y++) {
				n += near(b.getPixel(x, y), colour) ? 1 : 0;
			}
		}
		return n;
	}

	@Test
	public void cropByHandKeepsTheInsideAtTheBarsAlphaAndBackDropsIt() {
		CalviviaMainActivity editor = sampleEditor();
		Bitmap before = layer(editor);
		editor.iv_crop.performClick();
		assertEquals(8, editor.NowActionView.getId());
		// The closed path runs (100,200) → (300,200) → (100,500) and back, a triangle whose 200 ×
		// 300 bounding box is the size asserted after OK.
		stroke(editor.NowActionView, 100, 200, 300, 200, 100, 500, 100, 200);
		draw(editor.NowActionView);
		key(editor, KeyEvent.KEYCODE_BACK);
		// Back leaves the very same bitmap object in the layer.
		assertSame(before, layer(editor));

		editor.iv_crop.performClick();
		stroke(editor.NowActionView, 100, 200, 300, 200, 100, 500, 100, 200);
		// The bar value becomes the kept area's alpha, so about 128 is expected inside.
		editor.Main_SeekBar.setProgress(128);
		ok(editor);
		Bitmap cut = layer(editor);
		assertEquals(200, cut.getWidth());
		assertEquals(300, cut.getHeight());
		assertEquals(128, Color.alpha(cut.getPixel(10, 10)), 2);
		assertEquals(Color.red(ORANGE), Color.red(cut.getPixel(10, 10)), 3);
		// In box coordinates (190,290) lies past the diagonal from (200,0) to (0,300), since
		// 190/200 + 290/300 > 1, so it falls outside the cut.
		assertEquals(0, Color.alpha(cut.getPixel(190, 290)));
	}

	@Test
	public void cropOutsideCutsATurnedRectangleHoleWhereTheDragLeavesIt() throws Exception {
		CalviviaMainActivity editor = sampleEditor();
		editor.iv_crop.performClick();
		editor.tv_crop_rect.performClick();
		editor.tv_crop_mode.performClick();
		// mode_2 is the crop mode that cuts outside, as the test name says.
		awaitDialog("Crop mode").findViewById(R.id.mode_2).performClick();
		editor.Main_SeekBar.setProgress(90);
		drag(editor.NowActionView, 240, 400, 340, 400);
		ok(editor);
		Bitmap holed = layer(editor);
		// Points 220 and 400 on row 400 are both clear after the drag, while x 120 and the higher
		// points keep the fill.
		assertEquals(0, Color.alpha(holed.getPixel(220, 400)));
		assertEquals(0, Color.alpha(holed.getPixel(400, 400)));
		assertEquals(ORANGE, holed.getPixel(120, 400));
		assertEquals(ORANGE, holed.getPixel(125, 255));
		assertEquals(ORANGE, holed.getPixel(60, 150));
	}

	@Test
	public void eraseRemovesAStrokeThenPaintsWithAPickedColourAtTheBarsAlpha() throws Exception {
		CalviviaMainActivity editor = sampleEditor();
		editor.iv_erase.performClick();
		// A soft shape, then back to 0: the stroke's edge is hard again.
		editor.tv_erase_hard.performClick();
		editor.Main_SeekBar.setProgress(20);
		draw(editor.NowActionView);
		editor.Main_SeekBar.setProgress(0);
		// A horizontal stroke along y 300 from x 100 to 300.
		stroke(editor.NowActionView, 100, 300, 300, 300);
		ok(editor);
		// The centre is nearly clear, 6 px off it is fully clear and 18 px off is untouched, so
		// the stroke's half-width lies between 6 and 18.
		assertTrue(Color.alpha(layer(editor).getPixel(200, 300)) < 5);
		assertEquals(0, Color.alpha(layer(editor).getPixel(200, 306)));
		assertEquals(ORANGE, layer(editor).getPixel(200, 318));
		assertEquals(ORANGE, layer(editor).getPixel(200, 400));

		paintMode(editor);
		editor.tv_erase_pixcolor.performClick();
		// A one-point stroke at (200,400) picks the colour there, which is ORANGE.
		stroke(editor.NowActionView, 200, 400, 200, 400);
		draw(editor.NowActionView);
		stroke(editor.NowActionView, 100, 50, 300, 50);
		ok(editor);
		assertTrue(near(layer(editor).getPixel(200, 50), ORANGE));
		// 40 px below the painted line stays clear, so the paint does not reach it.
		assertEquals(0, Color.alpha(layer(editor).getPixel(200, 90)));

		// The stroke's alpha is the ALPHA bar's: 0 leaves the picture, 128 paints at half over it.
		paintMode(editor);
		editor.tv_erase_alpha.performClick();
		editor.Main_SeekBar.setProgress(0);
		stroke(editor.NowActionView, 100, 400, 300, 400);
		ok(editor);
		assertEquals(ORANGE, layer(editor).getPixel(200, 400));
		paintMode(editor);
		editor.tv_erase_alpha.performClick();
		editor.Main_SeekBar.setProgress(128);
		// A vertical stroke from (200,90) over clear area down to (200,400) over orange.
		stroke(editor.NowActionView, 200, 90, 200, 400);
		ok(editor);
		assertEquals(128, Color.alpha(layer(editor).getPixel(200, 90)));
		assertEquals(Color.red(0xffeed8c0), Color.red(layer(editor).getPixel(200, 90)), 2);
		// Half-alpha paint over ORANGE averages the channels: green (0xd8 + 0x80) / 2 = (216 +
		// 128) / 2 = 172, so twice the pixel's green is about 344.
		assertEquals(Color.green(0xffeed8c0) + Color.green(ORANGE), 2 * Color.green(layer(editor).getPixel(200, 400)), 3);
	}

	/** Opens the erase view in its paint mode. */
	static void paintMode(CalviviaMainActivity editor) throws InterruptedException {
		editor.iv_erase.performClick();
		editor.tv_erase_mode.performClick();
		// mode_2 is the paint mode.
		awaitDialog("Erase mode").findViewById(R.id.mode_2).performClick();
	}

	@Test
	public void chromakeyClearsPixelsWithinTheTolerance() throws Exception {
		CalviviaMainActivity editor = sampleEditor();
		editor.iv_erase.performClick();
		editor.tv_erase_mode.performClick();
		// mode_3 is the colour-key mode; its instruction dialog must be confirmed first.
		awaitDialog("Erase mode").findViewById(R.id.mode_3).performClick();
		positive(awaitDialog("Touch the colour to clear; the bar sets the tolerance"));
		// The touched ORANGE pixel becomes the key colour.
		stroke(editor.NowActionView, 200, 400, 200, 400);
		editor.Main_SeekBar.setProgress(0);
		draw(editor.NowActionView);
		assertEquals(ORANGE, editor.NowActionView.ComGetIds(editor.controlLayer).drawBitmap().getPixel(200, 400));
		// Rollback drops the key; a new pick keys again.
		editor.Main_SeekBar.setProgress(16);
		draw(editor.NowActionView);
		editor.iv_cancel.performClick();
		draw(editor.NowActionView);
		assertEquals(ORANGE, editor.NowActionView.ComGetIds(editor.controlLayer).drawBitmap().getPixel(200, 400));
		stroke(editor.NowActionView, 200, 400, 200, 400);
		ok(editor);
		// After the new pick and OK, both the touched point and (100,600) of the same fill are
		// cleared.
		assertEquals(0, Color.alpha(layer(editor).getPixel(200, 400)));
		assertEquals(0, Color.alpha(layer(editor).getPixel(100, 600)));
	}

	@Test
	public void writePlacesAnArticleWithItsBackgroundColourAndMovesIt() throws Exception {
		CalviviaMainActivity editor = sampleEditor();
		Dialog article = article(editor, "Hello world, hello yo");
		positive(article);
		// The picker returns 0xffeed8c0, which becomes the article's background.
		editor.tv_write_bcolor.performClick();
		pickColour();
		draw(editor.NowActionView);
		// At 18 px the 350 px window holds 20 letters, so the 21st and last one opens a second line.
		assertEquals(2 * 18 + 2 * StaticValue.GF_WRITE_WINDOW_MARGIN, ((WriteView) editor.NowActionView).writes[0].drawBitmap().getHeight());
		// Moves the article up by 150 px.
		drag(editor.NowActionView, 170, 400, 170, 250);
		ok(editor);
		// More than 500 of the 3000 pixels at the new place carry the background, and none are
		// left at the old place.
		assertTrue(count(layer(editor), 0xffeed8c0, 170, 235, 270, 265) > 500);
		assertEquals(0, count(layer(editor), 0xffeed8c0, 170, 385, 270, 415));
	}

	@Test
	public void writeDeletesThroughTheTrashBoxAndOkKeepsTheLayer() throws Exception {
		CalviviaMainActivity editor = sampleEditor();
		Bitmap before = layer(editor);
		Dialog article = article(editor, "Hello");
		positive(article);
		draw(editor.NowActionView);
		// Tapping in place at (45,105) opens the "Remove" prompt, as the test name says, through
		// the trash box.
		drag(editor.NowActionView, 45, 105, 45, 105);
		positive(awaitDialog("Remove"));
		ok(editor);
		// With the article removed, OK leaves the same bitmap object.
		assertSame(before, layer(editor));
	}

	@Test
	public void chatWordIsTexturedAndABalloonSitsBehindText() throws Exception {
		CalviviaMainActivity editor = sampleEditor();
		Dialog article = article(editor, "Hi");
		((AlertDialog) article).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		Dialog balloon = awaitDialog("Balloon");
		ViewGroup balloons = (ViewGroup) balloon.findViewById(R.id.balloon_choiceballoon_layout);
		// The third balloon, which the assertion compares with balloon_03.
		balloons.getChildAt(2).performClick();
		positive(balloon);
		draw(editor.NowActionView);
		int balloonColour = BitmapFactory.decodeResource(editor.getResources(), R.drawable.balloon_03).getPixel(100, 75);

		editor.tv_write_chatword.performClick();
		Dialog chat = awaitDialog("Chat word");
		((EditText) chat.findViewById(R.id.other_chat_word)).setText("WOWOWOW");
		((ViewGroup) chat.findViewById(R.id.choice_texture_layout)).getChildAt(0).performClick();
		positive(chat);
		ok(editor);
		Bitmap done = layer(editor);
		// More than 1000 of the 200 × 50 = 10000 pixels must match the balloon.
		assertTrue(count(done, balloonColour, 120, 420, 320, 470) > 1000);
		int texture = BitmapFactory.decodeResource(editor.getResources(), R.drawable.texture_01).getPixel(5, 5);
		// More than 300 of 440 × 200 = 88000 pixels must match the texture.
		assertTrue(count(done, texture, 0, 300, 440, 500) > 300);
	}

	@Test
	public void itemPlacesAStickerThatMovesAndTheCellsFromTheLastOnCloseTheList() {
		CalviviaMainActivity editor = sampleEditor();
		editor.iv_item.performClick();
		editor.tv_item_cine.performClick();
		draw(editor.NowActionView);
		drag(editor.NowActionView, 400, 250, 400, 250);
		editor.tv_item_cine.performClick();
		draw(editor.NowActionView);
		// A tap at (100,350) on the reopened list leaves it closed with item_size -1.
		drag(editor.NowActionView, 100, 350, 100, 350);
		assertFalse(((ItemView) editor.NowActionView).isItemListShow);
		assertEquals(-1, ((ItemView) editor.NowActionView).item_size);
		editor.tv_item_animal.performClick();
		draw(editor.NowActionView);
		drag(editor.NowActionView, 100, 150, 100, 150);
		draw(editor.NowActionView);
		// The drag from (170,350) to (70,250) moves the sticker by -100 on both axes.
		drag(editor.NowActionView, 170, 350, 70, 250);
		ok(editor);
		int sticker = BitmapFactory.decodeResource(editor.getResources(), R.drawable.item_animal_01).getPixel(60, 60);
		// The sticker's (60,60) pixel now sits at (120,300), so its corner is at (60,240).
		assertEquals(sticker, layer(editor).getPixel(120, 300));
		// The matching spot before the drag, 100 px right and 100 px down, is orange again.
		assertEquals(ORANGE, layer(editor).getPixel(220, 400));
		// The earlier tap at (400,250) left no sticker there.
		assertEquals(ORANGE, layer(editor).getPixel(400, 250));
	}

	@Test
	public void colourBarChangesItsChannelAndAStrokePaintsTheOriginalBack() {
		CalviviaMainActivity editor = sampleEditor();
		editor.iv_color.performClick();
		editor.tv_color_green.performClick();
		editor.Main_SeekBar.setProgress(0);
		ok(editor);
		// Bar 0 on green zeroes that channel: 0xffe08030 becomes 0xffe00030.
		assertEquals(0xffe00030, layer(editor).getPixel(200, 300));

		editor.iv_color.performClick();
		editor.tv_color_red.performClick();
		editor.Main_SeekBar.setProgress(0);
		stroke(editor.NowActionView, 100, 300, 300, 300);
		ok(editor);
		// The view point (200,300) is read at (180,200), an offset of 20 and 100 between view and
		// layer coordinates; along the stroke the red channel is back, but green stays 0.
		assertEquals(0xffe00030, layer(editor).getPixel(200 - 20, 300 - 100));
		// Away from the stroke, the red channel is zeroed too.
		assertEquals(0xff000030, layer(editor).getPixel(200 - 20, 500 - 100));
	}
}
