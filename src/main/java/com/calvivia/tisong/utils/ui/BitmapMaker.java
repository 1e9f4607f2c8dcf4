package com.calvivia.tisong.utils.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Decodes images from a content or file URI and from a web address; null when it cannot.
 */
public class BitmapMaker {

	public static Bitmap getBitmapFromUri(Context context, Uri uri) {
		try {
			return decode(context.getContentResolver().openInputStream(uri));
		} catch (Exception e) {
			return null;
		}
	}

	public static Bitmap getBitmapFromURL(Context context, String url) {
		try {
			return decode(new URL(url).openStream());
		} catch (Exception e) {
			return null;
		}
	}

	private static Bitmap decode(InputStream is) throws IOException {
		try {
			return BitmapFactory.decodeStream(is);
		} finally {
			is.close();
		}
	}
}
