/*
 * Warms the native graphics runtime on the main thread before the real application's startup runs.
 */
package com.lanlevio.cleaner;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

/**
 * The app as the tests start it: Robolectric takes this class, by its name, in place of the
 * manifest's CleanerApplication, which it runs unchanged after one step. Robolectric's native
 * runtime (GraphicsMode NATIVE) looks up its JNI class constants on the first call that needs
 * them, keeping the caller's JNIEnv in a global meanwhile; when two of Glide's decode threads make
 * that first call at once, one looks the classes up through the other's JNIEnv and the runtime
 * aborts the JVM ("JniConstants: Class not found: java/nio/..."). Copying a bitmap into a buffer
 * makes that first call here, on the main thread, before any worker starts.
 */
public class TestCleanerApplication extends CleanerApplication {

    @Override
    public void onCreate() {
        // A 1×1 ARGB_8888 bitmap holds exactly 4 bytes, so the 4-byte buffer fits; this must come
        // before super.onCreate, where the app's own startup begins.
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
        super.onCreate();
    }
}
