/*
 * Fake content provider that the tests register under a chosen authority with
 * Robolectric.setupContentProvider. Whatever the URI, query returns one row with s_File's path and
 * s_DisplayName, openFile opens s_File read-only, and call returns a fixed media URI; the
 * remaining methods do nothing.
 */
package com.peldevo.vm;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileNotFoundException;

/** Plays another app's provider (media store, mail attachment) that serves one file. */
public class OtherAppProvider extends ContentProvider {
	/**
	 * Static, so every registered instance serves the same file; a test sets it before the app
	 * queries, and query throws NullPointerException while it is null.
	 */
	static File s_File;
	/**
	 * Sent in the OpenableColumns display-name column and may be null.
	 */
	static String s_DisplayName;

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.MediaColumns.DATA, OpenableColumns.DISPLAY_NAME});
		cursor.addRow(new Object[] {s_File.getAbsolutePath(), s_DisplayName});
		return cursor;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		// Opening a file that does not exist throws FileNotFoundException.
		return ParcelFileDescriptor.open(s_File, ParcelFileDescriptor.MODE_READ_ONLY);
	}

	@Override
	public Bundle call(String method, String arg, Bundle extras) {
		Bundle out = new Bundle();
		out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/file/1"));
		return out;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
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
