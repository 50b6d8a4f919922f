package com.telvenia.radio.activities;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.Nameable;
import com.telvenia.radio.R;
import com.telvenia.radio.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part (Android is the host; Robolectric stands in for it): starts the app from its
 * launcher against the backend at config_url (the stand-in in stubs/server), prints what the main
 * screen shows and saves its picture to target/screen.png. Not part of the default test run:
 *
 *   mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // A bare launch, without the AudioService binding that start() sets up.
        MainActivity activity = TestApp.launch();
        // let the pictures arrive
        for (int i = 0; i < 100; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }

        System.out.println("Channel: " + ((TextView) activity.findViewById(R.id.textHeaderTitle)).getText());
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.grid);
        // The null check lets a channel without a grid still print its title and drawer.
        for (int i = 0; grid != null && i < grid.getChildCount(); i++)
            System.out.println("Grid:    " + ((TextView) grid.getChildAt(i).findViewById(R.id.textGrid)).getText());
        for (IDrawerItem item : activity.drawer.getDrawerItems())
            if (item instanceof Nameable)
                System.out.println("Drawer:  " + ((Nameable) item).getName().getText());

        View screen = activity.getWindow().getDecorView();
        // Needs a laid-out decor view; a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target folder is relative to the working directory, Maven's project folder.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/screen.png");
    }
}
