package com.telvenia.radio;

import android.app.Application;

import com.joanzapata.iconify.Iconify;
import com.joanzapata.iconify.fonts.FontAwesomeModule;

/**
 * Sets up the icon font of the {fa-...} markup.
 */
public class RadioApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered once, before any activity draws, so every {fa-...} text in the app resolves
        // to an icon.
        Iconify.with(new FontAwesomeModule());
    }
}
