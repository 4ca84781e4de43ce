/*
 * Stand-in for OpenCV's Android loader (org.opencv.android, shipped only in OpenCV's Android build).
 * The org.opencv.core API here comes from the desktop OpenCV jar (org.bytedeco:opencv), so this
 * loads that jar's native library for the host's platform and says whether that worked.
 */
package org.opencv.android;

import org.bytedeco.javacpp.Loader;
import org.bytedeco.opencv.opencv_java;

public class OpenCVLoader {

    private static Boolean loaded;

    public static synchronized boolean initDebug() {
        if (loaded == null) {
            try {
                Loader.load(opencv_java.class);
                loaded = true;
            } catch (Throwable e) {
                loaded = false;
            }
        }
        return loaded;
    }
}
