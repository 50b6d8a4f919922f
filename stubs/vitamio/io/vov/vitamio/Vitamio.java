/*
 * Stand-in for the Vitamio video library (io.vov.vitamio), which no registry serves: a plain
 * renderer stand-in with only the members the app calls. It decodes and draws nothing.
 */
package io.vov.vitamio;

import android.content.Context;

public class Vitamio {

    /**
     * Always true here; Vitamio checks its libraries.
     */
    public static boolean isInitialized(Context context) {
        return true;
    }
}
