/*
 * Robolectric tests of the start screen. The static helpers are shared with the other test
 * classes: they build the start screen, bring up an activity it started, open the editor from an
 * entry, and poll for a start sent through a background thread. Helpers that follow a start idle
 * the main looper before and after, so posted work has run.
 */
package com.calvivia.tisong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {

	/**
	 * setup() runs create, start and resume, so the layout and its listeners are in place when
	 * this returns.
	 */
	static InitMain startScreen() {
		return Robolectric.buildActivity(InitMain.class, new Intent(Intent.ACTION_MAIN)).setup().get();
	}

	/** Brings up the activity that the given one started, as Android would. */
	static <T extends Activity> T next(Activity from, Class<T> cls) {
		// Idling first lets a start that was posted to the looper be recorded.
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(from).getNextStartedActivity();
		// Fails the test if the next started activity is a different class. If nothing was
		// started, this throws a NullPointerException instead.
		assertEquals(cls.getName(), started.getComponent().getClassName());
		T activity = Robolectric.buildActivity(cls, started).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/** The editor as the start screen's entry opens it. */
	static CalviviaMainActivity editorFrom(int entry) {
		// entry is a view id on the start screen, for example R.id.init_sample.
		InitMain init = startScreen();
		init.findViewById(entry).performClick();
		return next(init, CalviviaMainActivity.class);
	}

	/** Runs the main looper until the activity starts another one (choices travel through a polling thread). */
	static Intent awaitStarted(Activity from) throws InterruptedException {
		Intent started = null;
		// Polls up to 100 times at 50 ms, about 5 s. It returns null if nothing started within
		// that time.
		for (int i = 0; i < 100 && started == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			started = shadowOf(from).getNextStartedActivity();
		}
		return started;
	}

	static int shownBackground(InitMain init) {
		// Reports which drawable resource the background was created from, so the tests compare
		// resource ids rather than pixels.
		return shadowOf(((ImageView) init.findViewById(R.id.background_view)).getBackground()).getCreatedFromResId();
	}

	static int centre(Bitmap b) {
		// Uses integer halves, so an 80 × 60 bitmap is read at (40, 30).
		return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
	}

	@Test
	public void startScreenShowsItsEntries() {
		InitMain init = startScreen();
		assertEquals(R.drawable.back_body_01, shownBackground(init));
		assertEquals("SAMPLE", ((TextView) init.findViewById(R.id.init_sample)).getText().toString());
		assertEquals("HOT ISSUE", ((TextView) init.findViewById(R.id.init_hotissue)).getText().toString());
		assertEquals("ALBUM", ((TextView) init.findViewById(R.id.init_gallery)).getText().toString());
		assertEquals("CAMERA", ((TextView) init.findViewById(R.id.init_camera)).getText().toString());
		assertEquals("LAST WORK", ((TextView) init.findViewById(R.id.init_lastmodify)).getText().toString());
		assertTrue(((TextView) init.findViewById(R.id.init_desc)).getText().toString().contains("V1.3.0"));
		assertTrue(((ImageView) init.findViewById(R.id.init_title)).getDrawable() instanceof BitmapDrawable);
	}

	@Test
	public void arrowsWrapTheBackgroundAndTheEditorOpensWithIt() {
		InitMain init = startScreen();
		// Left from the first background wraps to back_body_11, and right from there wraps back to
		// back_body_01.
		init.findViewById(R.id.init_left).performClick();
		assertEquals(R.drawable.back_body_11, shownBackground(init));
		init.findViewById(R.id.init_right).performClick();
		assertEquals(R.drawable.back_body_01, shownBackground(init));
		init.findViewById(R.id.init_right).performClick();
		assertEquals(R.drawable.back_body_02, shownBackground(init));

		// The editor opens with the background picked last, back_body_02.
		init.findViewById(R.id.init_sample).performClick();
		CalviviaMainActivity editor = next(init, CalviviaMainActivity.class);
		assertEquals(R.drawable.back_body_02,
				shadowOf(editor.findViewById(R.id.main_view_layout).getBackground()).getCreatedFromResId());
	}

	@Test
	public void sampleOpensTheEditorWithTheSamplesInItsLayers() {
		InitMain init = startScreen();
		init.findViewById(R.id.init_sample).performClick();
		CalviviaMainActivity editor = next(init, CalviviaMainActivity.class);

		assertEquals(14, editor.NowActionView.getId());
		assertTrue(editor.NowActionView instanceof MainView);
		// The shown layer holds sample_eng and the other layer, 1 - shown, holds sample_back. This
		// is checked by centre pixel.
		int shown = editor.viewLayer;
		Bitmap eng = BitmapFactory.decodeResource(editor.getResources(), R.drawable.sample_eng);
		Bitmap back = BitmapFactory.decodeResource(editor.getResources(), R.drawable.sample_back);
		assertEquals(centre(eng), centre(editor.NowActionView.ComGetIds(shown).drawBitmap()));
		assertEquals(centre(back), centre(editor.NowActionView.ComGetIds(1 - shown).drawBitmap()));
	}

	@Test
	public void webEntriesOpenTheHelpPage() {
		InitMain init = startScreen();
		// Both web entries are expected to load the same help_url. The second activity inherits
		// all of its behaviour from HelpWebActivity.
		init.findViewById(R.id.init_potoroweb).performClick();
		HelpWebActivity help = next(init, HelpWebActivity.class);
		assertEquals(help.getString(R.string.help_url),
				shadowOf((WebView) help.findViewById(R.id.help_webview)).getLastLoadedUrl());

		init.findViewById(R.id.init_photouri).performClick();
		PhotouriWebActivity photouri = next(init, PhotouriWebActivity.class);
		assertEquals(help.getString(R.string.help_url),
				shadowOf((WebView) photouri.findViewById(R.id.help_webview)).getLastLoadedUrl());
	}
}
