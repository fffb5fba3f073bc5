/*
 * A Robolectric shadow of Environment that reports external storage as mounted on every call, so
 * code that checks the state before writing takes the mounted branch.
 */
package com.brasavel.maxcares;

import android.os.Environment;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;

/** The tests' phone has its external storage mounted, as a phone has, so the app's files stay in its folders. */
@Implements(Environment.class)
public class MountedStorage extends ShadowEnvironment {
    @Implementation
    protected static String getExternalStorageState() {
        return Environment.MEDIA_MOUNTED;
    }
}
