package com.calvivia.tisong;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command's host: starts InitMain under Robolectric on a 480x800 screen, taps the views
 * named in -Dtaps (id names, in order, in the activity or its open dialog), brings up each activity
 * of the app that is started, prints what is showing (activity, dialog, last toast) and writes target/screen-N.png.
 * The device's media store is the tests' TestMediaProvider.
 * Run: mvn -q test -Dtest=Start -Dtaps="init_sample"
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void run() throws Exception {
		Robolectric.setupContentProvider(TestMediaProvider.class, "media");
		Activity current = follow(Robolectric.buildActivity(InitMain.class, new Intent(Intent.ACTION_MAIN)).setup().get());
		int shot = 0;
		show(current, shot++);
		for (String name : System.getProperty("taps", "").trim().split("[ ,]+")) {
			if (name.isEmpty()) {
				continue;
			}
			int id = current.getResources().getIdentifier(name, "id", current.getPackageName());
			Dialog dialog = ShadowDialog.getLatestDialog();
			View v = (dialog != null && dialog.isShowing()) ? dialog.findViewById(id) : null;
			if (v == null) {
				v = current.findViewById(id);
			}
			if (v == null) {
				throw new IllegalArgumentException("no view " + name + " on " + current.getClass().getSimpleName());
			}
			System.out.println("tap " + name);
			v.performClick();
			current = follow(current);
			show(current, shot++);
		}
	}

	/** Lets the app's threads and messages run, then brings up the activity it started, if any. */
	static Activity follow(Activity current) throws Exception {
		while (true) {
			settle();
			Intent next = shadowOf(current).getNextStartedActivity();
			if (next == null) {
				return current;
			}
			if (next.getComponent() == null) {
				System.out.println("started outside the app: " + next);
				continue;
			}
			Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
			current = Robolectric.buildActivity(cls, next).setup().get();
		}
	}

	static void settle() throws InterruptedException {
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void show(Activity current, int shot) throws Exception {
		System.out.println("showing " + current.getClass().getSimpleName());
		if (ShadowToast.getLatestToast() != null) {
			System.out.println("toast " + ShadowToast.getTextOfLatestToast());
		}
		write(current.getWindow().getDecorView(), "target/screen-" + shot + ".png");
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("dialog " + shadowOf(dialog).getTitle());
			write(dialog.getWindow().getDecorView(), "target/screen-" + shot + "-dialog.png");
		}
	}

	static void write(View view, String file) throws Exception {
		if (view.getWidth() == 0) {
			view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.AT_MOST),
					View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
			view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		}
		Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(b));
		try (FileOutputStream out = new FileOutputStream(file)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("wrote " + file);
	}
}
