/*
 * Fakes a media content provider for tests by mapping each row URI to a PNG file in the app's
 * cache folder, named from the URI's last path segment. insert hands out numbered row URIs from a
 * counter, query reports that file's path in a single "_data" column, and openFile opens the same
 * file. A row inserted and then opened therefore reads and writes one cache file, while delete and
 * update change nothing.
 */
package com.calvivia.tisong;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/** The device's media store for the tests: rows are files in the cache folder, "_data" gives the path. */
public class TestMediaProvider extends ContentProvider {
	/**
	 * Pre-incremented by insert, so the first row is 1, then 2, and so on.
	 */
	int rows = 0;

	File file(Uri uri) {
		// For example, a URI ending in "/3" maps to media-3.png in the cache folder.
		return new File(getContext().getCacheDir(), "media-" + uri.getLastPathSegment() + ".png");
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// The values are dropped; only the counter decides the new row's URI.
		return Uri.withAppendedPath(uri, String.valueOf(++rows));
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
		MatrixCursor c = new MatrixCursor(new String[] { "_data" });
		// One row comes back whatever the projection, selection or sort.
		c.addRow(new Object[] { file(uri).getPath() });
		return c;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		// parseMode turns the mode string, such as "r" or "rw", into open flags; opening a missing
		// file for reading throws FileNotFoundException.
		return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode));
	}

	@Override
	public String getType(Uri uri) {
		return "image/png";
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
