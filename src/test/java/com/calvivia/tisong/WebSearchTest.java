/*
 * Drives the editor's hot-issue ranking and web image search through its dialogs, against a local
 * search server process that is started before each test and killed after it. The web calls run on
 * worker threads, so the helpers alternate idling the main looper with short sleeps until the
 * expected dialog, toast or drawable appears. Results are checked by comparing pixels with images
 * decoded from the same folder the server serves, so server and tests share one set of files.
 */
package com.calvivia.tisong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.io.File;
import java.net.Socket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Hot issue and web image search against the search stand-in (stubs/NaverSearch.java) on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class WebSearchTest {
	/**
	 * Relative to the working directory; the server gets the same path, so both read the same
	 * files.
	 */
	static final String IMAGES = "stubs/images/";
	Process stub;

	@Before
	public void startStub() throws Exception {
		// This one port is handed to the server and then probed below.
		String port = System.getProperty("naver.port");
		// Runs the server source with the JVM running the tests; its output and errors go together
		// to target/naver-stub.log.
		stub = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/NaverSearch.java", port, IMAGES)
				.redirectErrorStream(true).redirectOutput(new File("target/naver-stub.log")).start();
		// Up to 300 tries at 100 ms, about 30 s; the first connect that succeeds means the server
		// is listening, and try-with-resources closes the probe socket.
		for (int i = 0; i < 300; i++) {
			try (Socket s = new Socket("127.0.0.1", Integer.parseInt(port))) {
				return;
			} catch (Exception e) {
				Thread.sleep(100);
			}
		}
		throw new AssertionError("the search stand-in did not start");
	}

	@After
	public void stopStub() throws Exception {
		stub.destroy();
		// Waiting for exit means the process is gone before the next test starts another one on
		// the same port.
		stub.waitFor();
	}

	/** Runs the main looper until a dialog with this title shows (the web calls run on their own threads). */
	static Dialog awaitDialog(String title) throws InterruptedException {
		// 200 rounds of 50 ms, about 10 s, before giving up.
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Dialog d = ShadowDialog.getLatestDialog();
			// Only the latest dialog is checked, and String.valueOf turns a null title into "null"
			// instead of throwing.
			if (d != null && d.isShowing() && title.equals(String.valueOf(shadowOf(d).getTitle()))) {
				return d;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no dialog " + title);
	}

	static String awaitToast() throws InterruptedException {
		// Stops at the first toast or after about 10 s, whichever comes first.
		for (int i = 0; i < 200 && ShadowToast.getLatestToast() == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		return ShadowToast.getTextOfLatestToast();
	}

	static String label(Dialog d, int i) {
		// Relies on the ten rank views having consecutive ids, so i = 9 reads the tenth word.
		return ((TextView) d.findViewById(R.id.naver_rank_0 + i)).getText().toString();
	}

	/** The thumbnail's corner pixel, once its worker has set it. */
	static int pixel(ImageView v) throws InterruptedException {
		for (int i = 0; i < 200 && v.getDrawable() == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		return ((BitmapDrawable) v.getDrawable()).getBitmap().getPixel(1, 1);
	}

	static Dialog search(CalviviaMainActivity editor, String word) throws InterruptedException {
		editor.iv_open.performClick();
		// Item 2 of the "Open image" list leads to the "Search word" prompt.
		shadowOf((AlertDialog) awaitDialog("Open image")).clickOnItem(2);
		Dialog input = awaitDialog("Search word");
		((EditText) shadowOf((AlertDialog) input).getView()).setText(word);
		((AlertDialog) input).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		return input;
	}

	@Test
	public void hotIssueListsWordsAndAPickedImageLandsInTheChosenLayer() throws Exception {
		CalviviaMainActivity editor = StartScreenTest.editorFrom(R.id.init_hotissue);
		Dialog rank = awaitDialog("Hot issues");
		// Each test gets a fresh server, so no names have been returned yet and the list keeps the
		// folder's sorted file order.
		assertEquals("bird", label(rank, 0));
		assertEquals("sunset", label(rank, 9));

		// The server matches names by substring, so the second word gives cat.png, then
		// catfish.png, in sorted order.
		rank.findViewById(R.id.naver_rank_1).performClick();
		Dialog images = awaitDialog("Web images");
		Bitmap cat = BitmapFactory.decodeFile(IMAGES + "nexearch/cat.png");
		Bitmap catfish = BitmapFactory.decodeFile(IMAGES + "nexearch/catfish.png");
		assertEquals(cat.getPixel(1, 1), pixel((ImageView) images.findViewById(R.id.webimage_i00)));
		assertEquals(catfish.getPixel(1, 1), pixel((ImageView) images.findViewById(R.id.webimage_i01)));

		images.findViewById(R.id.webimage_i00).performClick();
		awaitDialog("Choose the layer").findViewById(R.id.image_layer_i1).performClick();
		// With layers numbered 0 and 1, this is the one other than viewLayer, which picking i1 is
		// expected to fill.
		int lower = 1 - editor.viewLayer;
		// The picked image is fetched off the main thread, so the test polls until the layer takes
		// the cat's width.
		for (int i = 0; i < 200 && editor.NowActionView.ComGetIds(lower).drawBitmap().getWidth() != cat.getWidth(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		Bitmap layer = editor.NowActionView.ComGetIds(lower).drawBitmap();
		assertEquals(cat.getHeight(), layer.getHeight());
		assertEquals(cat.getPixel(5, 5), layer.getPixel(5, 5));
	}

	@Test
	public void aCategorySwitchRelistsTheRank() throws Exception {
		StartScreenTest.editorFrom(R.id.init_hotissue);
		Dialog rank = awaitDialog("Hot issues");
		((RadioButton) rank.findViewById(R.id.naver_rank_type_news)).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The server ranks names from the subfolder named after the requested category, so these
		// words differ from the default list.
		assertEquals("bridge", label(rank, 0));
		assertEquals("train", label(rank, 9));
	}

	@Test
	public void aTypedWordListsItsImages() throws Exception {
		CalviviaMainActivity editor = StartScreenTest.editorFrom(R.id.init_sample);
		// The server ignores case, so "DOG" still finds dog.png.
		search(editor, "DOG");
		Dialog images = awaitDialog("Web images");
		Bitmap dog = BitmapFactory.decodeFile(IMAGES + "nexearch/dog.png");
		assertEquals(dog.getPixel(1, 1), pixel((ImageView) images.findViewById(R.id.webimage_i00)));
		// With only one hit, the second cell shows the item_cancel drawable instead of a web
		// image.
		assertEquals(BitmapFactory.decodeResource(editor.getResources(), R.drawable.item_cancel).getPixel(50, 50),
				((BitmapDrawable) ((ImageView) images.findViewById(R.id.webimage_i01)).getDrawable()).getBitmap().getPixel(50, 50));
	}

	@Test
	public void aWordWithNoImageSaysSoAndLeavesTheLayers() throws Exception {
		CalviviaMainActivity editor = StartScreenTest.editorFrom(R.id.init_sample);
		Bitmap upper = editor.NowActionView.ComGetIds(0).drawBitmap();
		Bitmap lower = editor.NowActionView.ComGetIds(1).drawBitmap();
		search(editor, "zebra");
		assertTrue(awaitToast().contains("no image listed"));
		// assertSame checks for the very same bitmap objects, so neither layer was replaced.
		assertSame(upper, editor.NowActionView.ComGetIds(0).drawBitmap());
		assertSame(lower, editor.NowActionView.ComGetIds(1).drawBitmap());
	}

	@Test
	public void withTheServiceDownTheHotIssueEndsInTheWebIoMessage() throws Exception {
		// Stopping the server first makes the rank request fail to connect.
		stopStub();
		StartScreenTest.editorFrom(R.id.init_hotissue);
		assertTrue(awaitToast().contains("web I/O failed"));
	}
}
