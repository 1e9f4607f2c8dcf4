/*
 * Robolectric tests of the ways images reach the editor and leave it. A TestMediaProvider is
 * registered as the media store before each test, and the app folder is "calvivia" on external
 * storage. Where the app starts another app, the test plays that app: it writes an image to the
 * given URI and replies through receiveResult. The test then answers the layer dialog. Files
 * written on background threads are polled until they decode.
 */
package com.calvivia.tisong;

import static com.calvivia.tisong.MainViewTest.sampleEditor;
import static com.calvivia.tisong.StartScreenTest.awaitStarted;
import static com.calvivia.tisong.StartScreenTest.centre;
import static com.calvivia.tisong.StartScreenTest.next;
import static com.calvivia.tisong.StartScreenTest.startScreen;
import static com.calvivia.tisong.WebSearchTest.awaitDialog;
import static com.calvivia.tisong.WebSearchTest.awaitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.GridView;

import com.calvivia.tisong.utils.ui.ListDrawableObj;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Last work, the app's gallery, save, share and the image sources, through the app folder and the media store. */
@RunWith(RobolectricTestRunner.class)
public class StorageTest {
	/**
	 * Opaque ARGB colours. The asserts compare them with whole pixels, alpha included.
	 */
	static final int RED = 0xffd02020, GREEN = 0xff20a040;
	File folder;

	@Before
	public void mediaStore() {
		Robolectric.setupContentProvider(TestMediaProvider.class, "media");
		folder = new File(Environment.getExternalStorageDirectory(), "calvivia");
	}

	/**
	 * An 80 × 60 bitmap in one colour, so any pixel, the centre included, equals the colour.
	 */
	static Bitmap solid(int colour) {
		Bitmap b = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
		b.eraseColor(colour);
		return b;
	}

	/**
	 * Closes the stream after writing, so the provider or file holds the whole PNG before the app
	 * reads it.
	 */
	static void write(Bitmap b, OutputStream out) throws Exception {
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	/**
	 * Polls up to 200 × 50 ms, about 10 s. A file that does not exist yet, or decodes to null
	 * because it is still being written, keeps the loop waiting. After the limit the test fails.
	 */
	static Bitmap awaitFile(File f) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Bitmap b = f.isFile() ? BitmapFactory.decodeFile(f.getPath()) : null;
			if (b != null) {
				return b;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no file " + f);
	}

	/** Answers the layer dialog with the upper (i0) or lower (i1) tile. */
	static void chooseLayer(int tile) throws InterruptedException {
		awaitDialog("Choose the layer").findViewById(tile).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The upper layer is the shown one and the lower is 1 - viewLayer.
	 */
	static int layerCentre(CalviviaMainActivity editor, boolean upper) {
		return centre(editor.NowActionView.ComGetIds(upper ? editor.viewLayer : 1 - editor.viewLayer).drawBitmap());
	}

	/** Plays the camera: writes a photo to the URI it was given and answers OK. */
	void takePhoto(Activity caller, int colour) throws Exception {
		// Takes the pending capture request, writes the photo to its EXTRA_OUTPUT URI, and answers
		// RESULT_OK with an empty intent. The app therefore has to read the photo from the URI it
		// chose.
		Intent capture = shadowOf(caller).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		write(solid(colour), caller.getContentResolver().openOutputStream(out));
		shadowOf(caller).receiveResult(capture, Activity.RESULT_OK, new Intent());
	}

	@Test
	public void lastWorkRestoresBothLayersWrittenOnPause() throws Exception {
		InitMain init = startScreen();
		init.findViewById(R.id.init_sample).performClick();
		ActivityController<CalviviaMainActivity> first = Robolectric
				.buildActivity(CalviviaMainActivity.class, shadowOf(init).getNextStartedActivity()).setup();
		// Pausing the editor writes lastmodified_0.png from the shown layer and lastmodified_1.png
		// from the other layer.
		first.pause();
		int shown = centre(awaitFile(new File(folder, "lastmodified_0.png")));
		int other = centre(awaitFile(new File(folder, "lastmodified_1.png")));
		assertEquals(centre(BitmapFactory.decodeResource(init.getResources(), R.drawable.sample_eng)), shown);

		InitMain again = startScreen();
		// LAST WORK is expected to put file 0 back in the upper layer and file 1 in the lower.
		again.findViewById(R.id.init_lastmodify).performClick();
		CalviviaMainActivity editor = next(again, CalviviaMainActivity.class);
		assertEquals(shown, layerCentre(editor, true));
		assertEquals(other, layerCentre(editor, false));
	}

	@Test
	public void theAppsGalleryListsSavedImagesAndLoadsThePickedOne() throws Exception {
		folder.mkdirs();
		write(solid(RED), new FileOutputStream(new File(folder, "ptr_a.png")));
		write(solid(GREEN), new FileOutputStream(new File(folder, "ptr_b.png")));
		CalviviaMainActivity editor = sampleEditor();
		editor.iv_open.performClick();
		// Item 4 of the open menu starts the app's gallery through the polling thread. The gallery
		// is built here from that intent.
		shadowOf((AlertDialog) awaitDialog("Open image")).clickOnItem(4);
		Intent call = awaitStarted(editor);
		GHGalleryActivity gallery = Robolectric.buildActivity(GHGalleryActivity.class, call).setup().get();
		GridView grid = (GridView) gallery.findViewById(R.id.gh_grid_view);
		String listed = "";
		int picked = -1;
		// Walks the adapter until its count ends or an item is null. picked takes the first index
		// at which the joined names contain ptr_b.png, which is that item's own index.
		for (int i = 0; i < grid.getAdapter().getCount() && grid.getAdapter().getItem(i) != null; i++) {
			listed += grid.getAdapter().getItem(i) + " ";
			picked = listed.contains("ptr_b.png") && picked < 0 ? i : picked;
		}
		assertTrue(listed, listed.contains("ptr_a.png") && picked >= 0);
		grid.performItemClick(null, picked, picked);
		assertTrue(gallery.isFinishing());
		// The gallery's result is handed to the editor by hand, because the test itself plays the
		// return.
		shadowOf(editor).receiveResult(call, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
		chooseLayer(R.id.image_layer_i0);
		assertEquals(GREEN, layerCentre(editor, true));
	}

	@Test
	public void saveWritesTheTypedNameWithTheUpperOrTheMergedLayers() throws Exception {
		CalviviaMainActivity editor = sampleEditor();
		Bitmap upper = editor.NowActionView.ComGetIds(editor.viewLayer).drawBitmap();

		editor.iv_save.performClick();
		Dialog name = awaitDialog("Save as");
		((EditText) name.findViewById(R.id.txtdialog_edit)).setText("upper.png");
		((AlertDialog) name).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Tile i0 saves the upper layer unchanged, so the file equals its bitmap pixel for pixel.
		awaitDialog("Choose the layer").findViewById(R.id.image_layer_i0).performClick();
		assertTrue(awaitFile(new File(folder, "upper.png")).sameAs(upper));

		editor.iv_save.performClick();
		name = awaitDialog("Save as");
		((EditText) name.findViewById(R.id.txtdialog_edit)).setText("merged.png");
		((AlertDialog) name).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Tile i2 asks for both layers. The merge happens when the view is drawn, and only then
		// does the confirm dialog appear.
		awaitDialog("Choose the layer").findViewById(R.id.image_layer_i2).performClick();
		// the screen draws the view, which flattens the layers
		editor.NowActionView.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
		((AlertDialog) awaitDialog("Layers merged. Save it now?")).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Bitmap merged = awaitFile(new File(folder, "merged.png"));
		// In the merged file the centre comes from the upper layer, while pixel (5, 5) shows
		// sample_back's colour. After the merge the lower layer is transparent.
		assertEquals(centre(upper), centre(merged));
		assertEquals(centre(BitmapFactory.decodeResource(editor.getResources(), R.drawable.sample_back)), merged.getPixel(5, 5));
		assertEquals(0, layerCentre(editor, false));

		// With help on, a name in a folder that does not exist ends in the save error's toast.
		editor.iv_help.performClick();
		// Resetting the toasts makes awaitToast see only the toast from this save. The name points
		// into a folder that does not exist.
		ShadowToast.reset();
		editor.iv_save.performClick();
		name = awaitDialog("Save as");
		((EditText) name.findViewById(R.id.txtdialog_edit)).setText("none/upper.png");
		((AlertDialog) name).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		awaitDialog("Choose the layer").findViewById(R.id.image_layer_i0).performClick();
		assertTrue(awaitToast().startsWith("file save error"));
	}

	@Test
	public void shareOffersTheSendersButTheAppAndStartsTheChosenOne() throws Exception {
		ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.Send");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(mail);
		IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
		send.addCategory(Intent.CATEGORY_DEFAULT);
		send.addDataType("image/*");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(mail, send);

		CalviviaMainActivity editor = sampleEditor();
		editor.iv_share.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog list = (AlertDialog) ShadowDialog.getLatestDialog();
		// The list is expected to hold only that package. The adapter gives null at index 1, so
		// the app itself is not offered.
		assertEquals("com.example.mail", ((ListDrawableObj) list.getListView().getAdapter().getItem(0)).getTitle());
		assertNull(list.getListView().getAdapter().getItem(1));
		shadowOf(list).clickOnItem(0);

		// The chosen sender is started with EXTRA_STREAM pointing to a file that decodes to the
		// controlled layer's bitmap.
		Intent started = shadowOf(editor).getNextStartedActivity();
		assertEquals(mail, started.getComponent());
		Uri stream = started.getParcelableExtra(Intent.EXTRA_STREAM);
		assertTrue(BitmapFactory.decodeFile(stream.getPath())
				.sameAs(editor.NowActionView.ComGetIds(editor.controlLayer).drawBitmap()));
	}

	@Test
	public void albumLoadsThePickedImageIntoTheChosenLayer() throws Exception {
		// The ALBUM entry makes the editor start a GET_CONTENT request for a result as soon as it
		// opens.
		CalviviaMainActivity editor = StartScreenTest.editorFrom(R.id.init_gallery);
		Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		// The photo is written through the test provider and returned as the result's data.
		Uri photo = Uri.parse("content://media/external/images/media/7");
		write(solid(RED), editor.getContentResolver().openOutputStream(photo));
		shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
		chooseLayer(R.id.image_layer_i1);
		assertEquals(RED, layerCentre(editor, false));
	}

	@Test
	public void cameraFromTheStartScreenAndTheCameraKeyLandInTheChosenLayer() throws Exception {
		InitMain init = startScreen();
		// The CAMERA entry asks for a capture first. The editor starts only after the photo comes
		// back, and then asks for the layer.
		init.findViewById(R.id.init_camera).performClick();
		takePhoto(init, RED);
		CalviviaMainActivity editor = next(init, CalviviaMainActivity.class);
		chooseLayer(R.id.image_layer_i0);
		assertEquals(RED, layerCentre(editor, true));

		// In the editor, the camera key starts another capture. That photo goes into the lower
		// layer.
		editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_CAMERA));
		takePhoto(editor, GREEN);
		chooseLayer(R.id.image_layer_i1);
		assertEquals(GREEN, layerCentre(editor, false));
	}

	@Test
	public void aSharedImageOpensTheEditorOnceForEachShare() throws Exception {
		Uri photo = Uri.parse("content://media/external/images/media/9");
		write(solid(GREEN), RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(photo));
		Intent share = new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, photo);

		// A SEND intent carrying an image stream makes the start screen open the editor at once,
		// and the image goes into the chosen layer.
		ActivityController<InitMain> init = Robolectric.buildActivity(InitMain.class, share).setup();
		CalviviaMainActivity editor = next(init.get(), CalviviaMainActivity.class);
		chooseLayer(R.id.image_layer_i0);
		assertEquals(GREEN, layerCentre(editor, true));

		// Recreating with the same intent must not start the editor again.
		init.recreate();
		assertNull(shadowOf(init.get()).getNextStartedActivity());

		// left by home, the app gets a share later
		InitMain later = Robolectric.buildActivity(InitMain.class, share).setup().get();
		// A new start-screen instance given the same share is expected to start the editor again.
		assertEquals(CalviviaMainActivity.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
	}
}
