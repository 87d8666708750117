/*
 * Serves files bundled in the app's assets through content URIs, using the URI path without its
 * leading slash as the asset name. query builds a one-row cursor describing the asset, and
 * openAssetFile and openTypedAssetFile return a descriptor opened directly from the AssetManager
 * captured in onCreate. Every URI is reported as a JPEG image, and insert, delete and update
 * change nothing.
 */
package com.ixlerel.dev19481.app763147;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {

    private AssetManager assetManager;

    @Override
    public boolean onCreate() {
        // Cached once here, so query and the open methods depend on onCreate having run first.
        assetManager = getContext().getAssets();
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // A URI path of /photos/a.jpg gives photos/a.jpg, the name relative to the assets folder.
        String filename = uri.getPath().substring(1);
        long fileSize = 0;
        if (filename != null) {
            try {
                // The descriptor is opened only to read its length and is closed at once, and an
                // asset that cannot be opened leaves the size at zero.
                AssetFileDescriptor afd = assetManager.openFd(filename);
                if (afd != null) {
                    fileSize = afd.getLength();
                    try {
                        afd.close();
                    } catch (IOException e) {
                        // do nothing
                    }
                }
            } catch (IOException ignored) {
            }
        }
        // A size of zero, whether from a missing asset or an empty one, leaves out the SIZE column
        // entirely rather than reporting 0, so the rows added below must keep the same layout as
        // these column lists.
        String[] columns = fileSize == 0
                ? new String[]{OpenableColumns.DISPLAY_NAME, MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.DATA}
                : new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.DATA};
        MatrixCursor cursor = new MatrixCursor(columns);
        if (fileSize == 0) {
            // The last path segment fills both the display name and the data column.
            cursor.addRow(new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()});
        } else {
            cursor.addRow(new Object[]{uri.getLastPathSegment(), fileSize, "image/jpeg", uri.getLastPathSegment()});
        }
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return null;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        String filename = uri.getPath().substring(1);
        if (filename != null) {
            try {
                return assetManager.openFd(filename);
            } catch (IOException ignored) {
            }
        }
        // Reached when the asset cannot be opened, with a message built from a string resource
        // that has the URI filled in.
        throw new FileNotFoundException(buildErrorMessage(uri));
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        String filename = uri.getPath().substring(1);
        if (filename != null) {
            try {
                return assetManager.openFd(filename);
            } catch (IOException ignored) {
            }
        }
        throw new FileNotFoundException(buildErrorMessage(uri));
    }

    private static String buildErrorMessage(Uri uri) {
        return AndromoApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

}
