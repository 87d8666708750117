/*
 * Under Robolectric, these tests check the app's content provider through a ContentResolver. For
 * an existing gallery photo, query must report its name, size and MIME type, getType must agree,
 * and a typed descriptor must yield the same bytes as reading the asset directly. For a missing
 * path, there must be no size column and opening must fail with FileNotFoundException.
 */
package com.ixlerel.dev19481.app763147;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {

    private static final String PHOTO = "Photogallery_1590812849_7f8b49eb83/gallery_2/photo_3.jpg";
    /**
     * Everything after this authority and slash is the asset path that the provider serves.
     */
    private static final String PROVIDER = "content://com.ixlerel.dev19481.app763147.provider.FileAssetProvider/";

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    @Test
    public void servesTheAssetThatThePathNames() throws Exception {
        Uri uri = Uri.parse(PROVIDER + PHOTO);
        byte[] photo;
        try (InputStream asset = RuntimeEnvironment.getApplication().getAssets().open(PHOTO)) {
            // The expected bytes come straight from the app's assets, so the size and content
            // checks follow the actual file instead of fixed numbers.
            photo = asset.readAllBytes();
        }
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            // The display name is the last segment of the asset path.
            assertEquals("photo_3.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(photo.length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
            assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE)));
        }
        assertEquals("image/jpeg", resolver.getType(uri));
        try (AssetFileDescriptor typed = resolver.openTypedAssetFileDescriptor(uri, "image/*", null);
             InputStream in = typed.createInputStream()) {
            assertArrayEquals(photo, in.readAllBytes());
        }
    }

    @Test
    public void aMissingAssetHasNoSizeAndCannotBeOpened() {
        Uri uri = Uri.parse(PROVIDER + "Photogallery_1590812849_7f8b49eb83/gallery_2/missing.jpg");
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            // A missing asset still produces a cursor, but without a SIZE column, so
            // getColumnIndex returns -1.
            assertEquals(-1, cursor.getColumnIndex(OpenableColumns.SIZE));
        }
        try {
            resolver.openAssetFileDescriptor(uri, "r");
            fail();
        } catch (FileNotFoundException e) {
            // The exact message "Unable to open " followed by the full URI is asserted, so
            // changing the provider's wording breaks this test.
            assertEquals("Unable to open " + uri, e.getMessage());
        }
    }
}
