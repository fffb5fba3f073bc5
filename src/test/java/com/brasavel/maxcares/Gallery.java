/*
 * A minimal ContentProvider set up under the media store's authority, so that photo pickers find
 * exactly one image. holdOnePhoto writes a 400×300 PNG to the cache folder and installs this
 * provider. It maps the content URI of image id 1 to the file's bytes, mounts external storage,
 * and grants camera and storage permissions. Every query returns that one id whatever its URI,
 * filter or order, and writes are ignored.
 */
package com.brasavel.maxcares;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.robolectric.Shadows.shadowOf;

/** The device's gallery holding one photo, and its storage mounted, for the screens that pick photos. */
public class Gallery extends ContentProvider {

    /** Places a 400×300 photo as the media store's only image. */
    public static void holdOnePhoto() throws IOException {
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(30, 120, 200));
        try (FileOutputStream out = new FileOutputStream(image)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        // Opening image id 1 through the content resolver yields the bytes of this file.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(
                ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), new FileInputStream(image));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        // Only the _ID column is present, holding id 1 to match the URI registered above.
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID});
        cursor.addRow(new Object[]{1L});
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // Every URI reports PNG, which matches the compressed file.
        return "image/png";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Inserts, deletes and updates change nothing: insert gives null, and the others report 0
        // rows.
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
