/*
 * Records a voice message while the record button is held, then lets the user play, discard or
 * share it. Pressing starts a MediaRecorder writing a 3GP file, plus a one-second Timer whose
 * ticks reach the counter text through a Handler. Releasing, or the thirtieth tick, stops it and
 * swaps the record button for play, cancel and send. A pause event goes out on the EventBus when
 * recording starts, and a podcast-ended event when it stops or fails. Playback uses the
 * AudioService bound in onStart, and sharing travels as a send event that this fragment receives
 * itself and turns into a chooser.
 */
package com.telvenia.radio.fragments;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvenia.radio.R;
import com.telvenia.radio.model.RadioView;
import com.telvenia.radio.service.AudioService;
import com.telvenia.radio.service.events.MediaPlayerEvent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import org.parceler.Parcels;

public class RecFragment  extends BaseFragment implements View.OnTouchListener, AudioService.PodcastController {

    // Attributes
    private boolean mBound;
    /**
     * Set from the binder in onServiceConnected; startPodcast calls it, so playing needs the
     * connection to have arrived.
     */
    private AudioService audioService;

    /**
     * Holds the recorder from startRecording until it stops, fails or the fragment is destroyed,
     * and is null otherwise; stopRecording and onDestroy test it before releasing.
     */
    MediaRecorder myAudioRecorder;

    protected ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            AudioService.AudioServiceBinder binder = (AudioService.AudioServiceBinder) service;
            audioService = binder.getService();
            mBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mBound = false;
        }
    };

    @Bind(R.id.buttonRec)
    Button buttonRec;
    @Bind(R.id.buttonPlay)
    Button buttonPlay;
    @Bind(R.id.buttonCancel)
    Button buttonCancel;
    @Bind(R.id.buttonSend)
    Button buttonSend;
    @Bind(R.id.textTimer)
    TextView textTimer;

    Message msg;
    Timer myTimer;
    /**
     * Built without a Looper argument, so messages are handled on the thread that creates the
     * fragment; ticks from the Timer's own thread pass through here before the TextView is
     * touched.
     */
    Handler handlerTimer = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            textTimer.setText("" + (int) msg.obj);

            // The limit is 30 ticks of the one-second timer; stopRecording ignores the later finger
            // release because the recorder is already null by then.
            if(((int)msg.obj) == 30)
                stopRecording();
        }
    };
    /**
     * Reset to 0 by each startRecording and incremented on the Timer's thread at every tick.
     */
    int time = 0;
    private View rootView;
    private String currentFileName;

    // Factory
    public static BaseFragment newInstance(RadioView radioView) {
        RecFragment fragment = new RecFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_RADIO_VIEW, Parcels.wrap(radioView));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_rec, container, false);
        ButterKnife.bind(this, rootView);

        buttonRec.setOnTouchListener(this);

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts until onDestroyView, so this check stops a second onStart from
        // registering the fragment twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        Intent intentBind = new Intent(getActivity(), AudioService.class);
        // Binding completes asynchronously: audioService stays unset until onServiceConnected
        // runs.
        getActivity().bindService(intentBind, mConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mBound) {
            getActivity().unbindService(mConnection);
            mBound = false;
        }
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        Log.d("BUTTON", "event " + event.toString());

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Log.d("BUTTON", "PRESS");
            startRecording();
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            Log.d("BUTTON", "RELEASE");
            stopRecording();
        }

        // Returning false leaves the event unconsumed, so the button's own touch handling still
        // runs and it keeps receiving the gesture, including the ACTION_UP that stops recording.
        return false;
    }

    public void startRecording() {

        EventBus.getDefault().post(new MediaPlayerEvent(MediaPlayerEvent.ACTION.ACTION_PAUSE_FOR_PODCAST, null));

        myAudioRecorder = new MediaRecorder();

        // Init timer
        this.time = 0;
        Log.d("TIMER", "" + this.time);
        myTimer = new Timer();
        msg = new Message();
        msg.obj = this.time;
        handlerTimer.sendMessage(msg);
        // With no delay and a 1000 ms period, the first tick fires at once and sets time to 1, so
        // the count reaches 30 about 29 seconds after the press.
        myTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                time++;
                Log.d("TIMER", "" + time);

                msg = new Message();
                msg.obj = time;
                handlerTimer.sendMessage(msg);
            }
        }, 0, 1000);

        try {
            // MediaRecorder needs this order: source, then output format, then encoder and output
            // file, then prepare and start; any failure along the way lands in the catch below.
            myAudioRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            myAudioRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            myAudioRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

            File externalFile = Environment.getExternalStorageDirectory();
            String path = externalFile.getAbsolutePath()+"/sample_station";

            File folder = new File(path);
            folder.mkdirs();
            // Each take gets its own file named by the current time in milliseconds, <external
            // storage>/sample_station/<millis>.3gp; mkdirs does nothing when the folder already
            // exists.
            currentFileName = folder.toString().concat("/"+System.currentTimeMillis()+".3gp");
            myAudioRecorder.setOutputFile(currentFileName);

            myAudioRecorder.prepare();
            myAudioRecorder.start();
        } catch (Exception e) {
            // Nothing is being recorded (microphone refused or busy, no storage): stop counting
            // and give the radio back; the release of the button then finds no recorder.
            e.printStackTrace();
            myTimer.cancel();
            myAudioRecorder.release();
            myAudioRecorder = null;
            EventBus.getDefault().post(new MediaPlayerEvent(MediaPlayerEvent.ACTION.ACTION_PODCAST_ENDED, null));
        }
    }

    protected void stopRecording() {
        // Recording may already have been stopped by the time limit
        if (myAudioRecorder == null)
            return;

        // stop throws when no audio arrived yet, as on a very short press: then there is nothing
        // to offer, and the record button stays.
        boolean recorded = true;
        try {
            myAudioRecorder.stop();
        } catch (RuntimeException e) {
            recorded = false;
        }
        // Released and nulled whether or not stop succeeded, so a later stopRecording or onDestroy
        // returns early instead of touching a released recorder.
        myAudioRecorder.release();
        myAudioRecorder = null;

        myTimer.cancel();

        // Posted even after a failed stop, so the pause sent by startRecording is followed by this
        // event in that case too.
        EventBus.getDefault().post(new MediaPlayerEvent(MediaPlayerEvent.ACTION.ACTION_PODCAST_ENDED, null));
        if (!recorded)
            return;

        buttonPlay.setVisibility(View.VISIBLE);
        buttonRec.setVisibility(View.GONE);

        buttonCancel.setVisibility(View.VISIBLE);
        buttonSend.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        // Covers leaving the screen while still recording, when stopRecording never ran.
        if (myAudioRecorder != null) {
            myTimer.cancel();
            myAudioRecorder.release();
            myAudioRecorder = null;
        }
        super.onDestroy();
    }

    @OnClick({R.id.buttonSend, R.id.buttonPlay, R.id.buttonCancel})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.buttonSend:
                // The path travels as the event's object and comes back to onEventMainThread
                // below, since this fragment is registered on the bus.
                EventBus.getDefault().post(new MediaPlayerEvent(MediaPlayerEvent.ACTION.ACTION_SEND_RECORD, currentFileName));
            // Send then shares Cancel's path, which only brings back the record button.
            case R.id.buttonCancel:
                buttonPlay.setVisibility(View.GONE);
                buttonRec.setVisibility(View.VISIBLE);
                buttonCancel.setVisibility(View.GONE);
                buttonSend.setVisibility(View.GONE);
                break;
            case R.id.buttonPlay:
                startPodcast(currentFileName);
                break;
        }
    }

    /**
     * The recording to send, handed to the apps that can send it.
     */
    public void onEventMainThread(MediaPlayerEvent event) {
        // Each MediaPlayerEvent posted while the fragment is registered arrives here, including
        // the pause and ended events this fragment posts, and all but the send action are ignored.
        if (event.action == MediaPlayerEvent.ACTION.ACTION_SEND_RECORD) {
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("audio/3gpp");
            send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File((String) event.obj)));
            startActivity(Intent.createChooser(send, "Invia il messaggio"));
        }
    }

    // PodcastController Methods
    @Override
    public void startPodcast(String path) {
        // Delegates to the service object captured in onServiceConnected, passing the recording's
        // path.
        audioService.startPodcast(path);
    }

    /**
     * The remaining controller methods do nothing here, and both position queries report 0.
     */
    @Override
    public void playPodcast() {

    }

    @Override
    public void pausePodcast() {

    }

    @Override
    public int getDuration() {
        return 0;
    }

    @Override
    public int getCurrentPosition() {
        return 0;
    }

    @Override
    public void seekTo(int pos) {

    }

    @Override
    public void onPrepared() {

    }

    @Override
    public void onBufferUpdated(int perc) {

    }

    @Override
    public void onCompleted() {

    }
}
