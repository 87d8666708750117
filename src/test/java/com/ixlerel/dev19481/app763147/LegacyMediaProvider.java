/*
 * Fakes the media store for tests by keeping inserted image paths in a list, so that an insert and
 * a later lookup by path agree. install registers a new instance under the media authority with
 * Robolectric's content resolver, and tests read paths to see what the app exported. An image's id
 * is its one-based position in that list.
 */
package com.ixlerel.dev19481.app763147;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.shadows.ShadowContentResolver;

import java.util.ArrayList;
import java.util.List;

/**
 * The media store as the app (targetSdk 28) sees it on a device: images are found and inserted by
 * their file path. Robolectric's own fake refuses the path column, as newer targets must.
 */
final class LegacyMediaProvider extends ContentProvider {

    /**
     * Paths in insertion order, where index i holds the image with id i + 1; tests read this list
     * directly to check exported file locations.
     */
    final List<String> paths = new ArrayList<>();

    static LegacyMediaProvider install() {
        LegacyMediaProvider provider = new LegacyMediaProvider();
        // Registering under the media authority makes the app's resolver calls on media uris reach
        // this instance instead of Robolectric's own fake.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, provider);
        return provider;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID});
        // The first selection argument is taken as the path, whatever the selection text says, so
        // a query must pass at least one argument. For example, after two inserts the second path
        // is found at index 1 and reported as id 2.
        int id = paths.indexOf(selectionArgs[0]);
        if (id >= 0) {
            cursor.addRow(new Object[]{id + 1});
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        paths.add(values.getAsString(MediaStore.Images.Media.DATA));
        // The id is the new list size, so the first insert returns the given uri with 1 appended,
        // the same id that query reports for that path.
        return ContentUris.withAppendedId(uri, paths.size());
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
