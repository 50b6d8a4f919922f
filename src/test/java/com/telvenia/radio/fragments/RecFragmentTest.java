/*
 * Tests the voice recorder in the last grid cell (6) using Robolectric's MediaRecorder and
 * MediaPlayer shadows. Holding the record button starts recording into a .3gp file and a seconds
 * timer; releasing it, or reaching 30 seconds, stops the recorder and swaps the record button for
 * play, cancel and send. Send shares the file through a chooser and cancel discards it, and both
 * return to the record button. The helpers idle the main looper after each action so queued UI
 * work has run before the assertions.
 */
package com.telvenia.radio.fragments;

import android.Manifest;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.telvenia.radio.R;
import com.telvenia.radio.TestApp;
import com.telvenia.radio.activities.BaseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecFragmentTest {

    private TestApp backend;
    /**
     * Every player created, in order; the last one is the player started by the play button.
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        backend = new TestApp();
        // the device plays whatever was recorded
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    @After
    public void tearDown() throws Exception {
        backend.close();
    }

    /**
     * The recorder as a user opens it: the last grid cell.
     */
    private RecFragment openRec() throws Exception {
        BaseActivity activity = backend.openCell(6).get();
        // Runs queued main-thread work so the permission request has been made before it is
        // checked.
        shadowOf(getMainLooper()).idle();
        // the system asks for the microphone
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Consumes the permission request intent so later getNextStartedActivity calls return only
        // what the tests themselves start.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
        return (RecFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are equal, and the point (10, 10) is expected to fall inside
        // the view.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
        shadowOf(getMainLooper()).idle();
    }

    private static void click(View view) {
        view.performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Asserts the record button and the play, cancel and send buttons are in opposite states:
     * offered true means record GONE and the other three VISIBLE.
     */
    private static void assertOffersPlayCancelSend(RecFragment fragment, boolean offered) {
        assertEquals(offered ? View.GONE : View.VISIBLE, fragment.buttonRec.getVisibility());
        for (View button : new View[]{fragment.buttonPlay, fragment.buttonCancel, fragment.buttonSend})
            assertEquals(offered ? View.VISIBLE : View.GONE, button.getVisibility());
    }

    /**
     * Record button held: returns the file being recorded.
     */
    private static String press(RecFragment fragment) {
        touch(fragment.buttonRec, MotionEvent.ACTION_DOWN);
        // The press must put the recorder into the recording state before its output path is read.
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(fragment.myAudioRecorder).getState());
        return shadowOf(fragment.myAudioRecorder).getOutputPath();
    }

    @Test
    public void holdingTheButtonRecordsAndCountsTheSeconds() throws Exception {
        final RecFragment fragment = openRec();
        assertOffersPlayCancelSend(fragment, false);

        String file = press(fragment);
        assertTrue(file.endsWith(".3gp"));
        // The recording's folder must already exist when recording starts.
        assertTrue(new File(file).getParentFile().isDirectory());
        // The timer counts whole seconds, so "1" appears after the first tick.
        TestApp.waitFor(() -> fragment.textTimer.getText().toString().equals("1"));

        touch(fragment.buttonRec, MotionEvent.ACTION_UP);
        // Releasing the button stops the recorder and clears the field.
        assertNull(fragment.myAudioRecorder);
        assertOffersPlayCancelSend(fragment, true);
    }

    @Test
    public void thirtySecondsStopTheRecordingByThemselves() throws Exception {
        RecFragment fragment = openRec();
        press(fragment);
        // the timer's thirtieth tick
        Message tick = new Message();
        // Sends the thirtieth tick straight to the handler instead of waiting thirty seconds; the
        // count travels in obj.
        tick.obj = 30;
        fragment.handlerTimer.sendMessage(tick);
        shadowOf(getMainLooper()).idle();

        assertEquals("30", fragment.textTimer.getText().toString());
        assertNull(fragment.myAudioRecorder);
        assertOffersPlayCancelSend(fragment, true);
        // The button is still held here; releasing it after the automatic stop must run without
        // error while the recorder field is already null.
        touch(fragment.buttonRec, MotionEvent.ACTION_UP);
    }

    @Test
    public void playSendAndCancel() throws Exception {
        RecFragment fragment = openRec();
        String file = press(fragment);
        touch(fragment.buttonRec, MotionEvent.ACTION_UP);

        click(fragment.buttonPlay);
        // The newest player is the one created to play back the recording.
        MediaPlayer player = players.get(players.size() - 1);
        assertEquals(DataSource.toDataSource(file), shadowOf(player).getDataSource());
        assertTrue(player.isPlaying());

        click(fragment.buttonSend);
        Intent chooser = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("audio/3gpp", send.getType());
        assertEquals(Uri.fromFile(new File(file)), send.getParcelableExtra(Intent.EXTRA_STREAM));
        // After sending, the screen returns to the record button.
        assertOffersPlayCancelSend(fragment, false);

        press(fragment);
        touch(fragment.buttonRec, MotionEvent.ACTION_UP);
        click(fragment.buttonCancel);
        // Cancel starts no activity and also returns to the record button.
        assertNull(shadowOf(fragment.getActivity()).getNextStartedActivity());
        assertOffersPlayCancelSend(fragment, false);
    }
}
