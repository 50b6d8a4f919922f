/*
 * Tests the video screen in grid cell 1, whose fragment plays the stream in a VideoView with a
 * media controller. The test registers itself on the default EventBus so onEvent records every
 * MediaPlayerEvent action in order, which shows the radio being paused when the video opens and
 * told the podcast ended when the activity is destroyed. Other tests check that taps toggle the
 * controller, that the controller's last child moves the video layout into the window content and
 * back, and that the schedule panel also shows here.
 */
package com.telvenia.radio.fragments;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.telvenia.radio.R;
import com.telvenia.radio.TestApp;
import com.telvenia.radio.activities.BaseActivity;
import com.telvenia.radio.service.events.MediaPlayerEvent;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    private TestApp backend;
    /**
     * Actions in arrival order, filled by onEvent.
     */
    private final List<MediaPlayerEvent.ACTION> actions = new ArrayList<>();

    /**
     * Called by EventBus for each posted MediaPlayerEvent while this test instance is registered.
     */
    public void onEvent(MediaPlayerEvent event) {
        actions.add(event.action);
    }

    @Before
    public void setUp() throws Exception {
        backend = new TestApp();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() throws Exception {
        // Unregistering stops this instance from receiving events once the test is over.
        EventBus.getDefault().unregister(this);
        backend.close();
    }

    /**
     * The video as a user opens it: the second grid cell; then what the VideoView does on a device
     * once its stream opens, which Robolectric's does not: it anchors its controller.
     */
    private ActivityController<BaseActivity> openVideo() throws Exception {
        ActivityController<BaseActivity> controller = backend.openCell(1);
        VideoFragmentNew5 fragment = fragment(controller.get());
        fragment.mediaController.setMediaPlayer(fragment.videoPlayer);
        fragment.mediaController.setAnchorView(fragment.layoutVideo);
        return controller;
    }

    /**
     * The fragment shown in the activity's container view.
     */
    private static VideoFragmentNew5 fragment(BaseActivity activity) {
        return (VideoFragmentNew5) activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The up event comes 50 ms after the down to form a tap; idling then runs main-looper work
        // due within 500 ms.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void theVideoPlaysItsStreamWhileTheRadioWaits() throws Exception {
        ActivityController<BaseActivity> controller = openVideo();
        VideoFragmentNew5 fragment = fragment(controller.get());
        // Opening the video must already have asked the radio to pause.
        assertTrue(actions.contains(MediaPlayerEvent.ACTION.ACTION_PAUSE_FOR_PODCAST));
        assertEquals("http://localhost:8080/stream/radio.wav", shadowOf(fragment.videoPlayer).getVideoURIString());

        tap(fragment.videoPlayer);
        // A first tap shows the controller and a second hides it.
        assertTrue(fragment.mediaController.isShowing());
        tap(fragment.videoPlayer);
        assertFalse(fragment.mediaController.isShowing());

        controller.pause().stop().destroy();
        // The last action recorded after destroy must be the podcast's end.
        assertEquals(MediaPlayerEvent.ACTION.ACTION_PODCAST_ENDED, actions.get(actions.size() - 1));
    }

    @Test
    public void theFullscreenButtonMovesTheVideoOverTheScreenAndBack() throws Exception {
        BaseActivity activity = openVideo().get();
        VideoFragmentNew5 fragment = fragment(activity);
        ViewParent parent = fragment.layoutVideo.getParent();
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // The fullscreen button is expected to be the controller's last child.
        View fullscreenButton = fragment.mediaController.getChildAt(fragment.mediaController.getChildCount() - 1);

        fullscreenButton.performClick();
        // In fullscreen the video layout is a direct child of the window content and every other
        // child is hidden.
        assertSame(content, fragment.layoutVideo.getParent());
        for (int i = 0; i < content.getChildCount(); i++)
            if (content.getChildAt(i) != fragment.layoutVideo)
                assertEquals(View.GONE, content.getChildAt(i).getVisibility());

        fullscreenButton.performClick();
        // Back in place, the layout returns to its original parent and every content child is
        // visible again.
        assertSame(parent, fragment.layoutVideo.getParent());
        for (int i = 0; i < content.getChildCount(); i++)
            assertEquals(View.VISIBLE, content.getChildAt(i).getVisibility());
    }

    @Test
    public void thePlanningPanelShowsTheProgrammeOnAir() throws Exception {
        backend.answer("/planning.json", TestApp.allDaySchedule("Sempre in onda"));

        final BaseActivity activity = openVideo().get();
        TestApp.waitFor(() -> ((TextView) activity.findViewById(R.id.planningText1)).getText().toString().equals("Sempre in onda"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutPlanning).getVisibility());
    }
}
