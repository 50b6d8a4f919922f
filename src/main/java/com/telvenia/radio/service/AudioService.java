/*
 * Runs two MediaPlayers, one for the live stream and one for podcasts: starting a podcast pauses
 * the radio and arms a resume that fires on the podcast-ended event. Radio commands arrive as
 * MediaPlayerEvent posts on the main thread, while bound clients call the podcast methods
 * directly. Results go back out as events: started and stopped for the radio, and prepared,
 * buffer, completed and a once-a-second position for podcasts. Now playing comes from a separate
 * HTTP request to the stream, read on its own thread and posted as a MetadataEvent.
 */
package com.telvenia.radio.service;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.telvenia.radio.service.events.MediaPlayerEvent;
import com.telvenia.radio.service.events.MetadataEvent;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Plays the live radio and the podcasts, and reads the radio's now playing from the stream's ICY
 * metadata. Driven by MediaPlayerEvent posts; answers with events of its own.
 */
public class AudioService extends Service {

    private static final String TAG = "AudioService";

    /**
     * What PlayerView and RecFragment offer to the podcast playback.
     */
    public interface PodcastController {
        void startPodcast(String path);

        void playPodcast();

        void pausePodcast();

        int getDuration();

        int getCurrentPosition();

        void seekTo(int pos);

        void onPrepared();

        void onBufferUpdated(int percent);

        void onCompleted();
    }

    /**
     * Local binding hands out the service object itself, so callers invoke its public podcast
     * methods directly in this process.
     */
    public class AudioServiceBinder extends Binder {
        public AudioService getService() {
            return AudioService.this;
        }
    }

    private final IBinder binder = new AudioServiceBinder();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A client of its own for metadata requests; its blocking calls run on the threads
     * requestMetadata starts.
     */
    private final OkHttpClient metadataClient = new OkHttpClient();

    private MediaPlayer radioPlayer;
    /**
     * Set when the radio was playing as a podcast, video or recording took over.
     */
    private boolean resumeRadio;

    private MediaPlayer podcastPlayer;
    private boolean podcastPrepared;

    /**
     * Reschedules itself every second until completion or release removes it; while paused it
     * keeps ticking but posts nothing, so resuming needs no restart.
     */
    private final Runnable podcastTimer = new Runnable() {
        @Override
        public void run() {
            if (isPlayingPodcast())
                post(MediaPlayerEvent.ACTION.ACTION_PODCAST_TIMER, (long) podcastPlayer.getCurrentPosition());
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // EventBus finds onEventMainThread by its name and delivers MediaPlayerEvent posts to it
        // on the main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        releaseRadio();
        releasePodcast();
        super.onDestroy();
    }

    public void onEventMainThread(MediaPlayerEvent event) {
        switch (event.action) {
            case ACTION_PLAY:
                playRadio((String) event.obj);
                break;
            case ACTION_STOP:
                releaseRadio();
                post(MediaPlayerEvent.ACTION.ACTION_STOPPED, null);
                break;
            case ACTION_PAUSE_FOR_PODCAST:
                pauseRadio();
                break;
            case ACTION_PODCAST_ENDED:
                // Resumes only a radio that pauseRadio stopped; a radio that was never playing, or
                // was released meanwhile, stays silent, and the flag is cleared either way.
                if (resumeRadio && radioPlayer != null)
                    radioPlayer.start();
                resumeRadio = false;
                break;
            case ACTION_REQUEST_METADATA:
                requestMetadata((String) event.obj);
                break;
        }
    }

    private static void post(MediaPlayerEvent.ACTION action, Object obj) {
        EventBus.getDefault().post(new MediaPlayerEvent(action, obj));
    }

    // Live radio

    private void playRadio(final String streamUrl) {
        // Releasing first means a second ACTION_PLAY replaces the stream instead of leaving two
        // players, and clearing resumeRadio keeps a later podcast end from starting this new
        // player.
        releaseRadio();
        resumeRadio = false;
        radioPlayer = new MediaPlayer();
        radioPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        radioPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                post(MediaPlayerEvent.ACTION.ACTION_STARTED, null);
                // now playing as the stream starts
                requestMetadata(streamUrl);
            }
        });
        radioPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                releaseRadio();
                post(MediaPlayerEvent.ACTION.ACTION_STOPPED, null);
                // Returning true marks the error handled, so MediaPlayer does not also call a
                // completion listener; listeners see a plain stop.
                return true;
            }
        });
        try {
            radioPlayer.setDataSource(streamUrl);
            radioPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "cannot play " + streamUrl, e);
            releaseRadio();
            post(MediaPlayerEvent.ACTION.ACTION_STOPPED, null);
        }
    }

    private void pauseRadio() {
        // resumeRadio is set only when something was actually playing, so a stopped radio is not
        // restarted when a podcast ends.
        if (radioPlayer != null && radioPlayer.isPlaying()) {
            radioPlayer.pause();
            resumeRadio = true;
        }
    }

    private void releaseRadio() {
        if (radioPlayer != null) {
            radioPlayer.release();
            radioPlayer = null;
        }
    }

    // Now playing

    private static final Pattern ICY_FIELD = Pattern.compile("(\\w+)='(.*?)';");

    private void requestMetadata(final String streamUrl) {
        // readMetadata blocks on the network, which Android forbids on the main thread; the event
        // is posted from this thread, so subscribers choose their own delivery thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(readMetadata(streamUrl));
            }
        }).start();
    }

    /**
     * After every icy-metaint bytes of audio comes a length byte L and L*16 bytes of text such as
     * "StreamTitle='Artist - Title';StreamUrl='http://host/cover.png';".
     */
    MetadataEvent readMetadata(String streamUrl) {
        String artist = null, title = null, cover = null;
        // The Icy-MetaData header asks the server to interleave metadata; a server that answers
        // without icy-metaint sends none, and all three fields stay null.
        Request request = new Request.Builder().url(streamUrl).header("Icy-MetaData", "1").build();
        try {
            Response response = metadataClient.newCall(request).execute();
            String metaInt = response.header("icy-metaint");
            // Closing the body ends the connection, so the request reads only the first
            // icy-metaint bytes, the length byte and one metadata block.
            try (ResponseBody body = response.body()) {
                if (response.isSuccessful() && metaInt != null) {
                    InputStream in = body.byteStream();
                    skipFully(in, Integer.parseInt(metaInt.trim()));
                    // The length byte counts 16-byte units: 2 gives 32 bytes of text. At end of
                    // stream read returns -1, and max turns that into an empty buffer.
                    byte[] text = new byte[Math.max(in.read() * 16, 0)];
                    readFully(in, text);
                    Matcher matcher = ICY_FIELD.matcher(new String(text, "UTF-8"));
                    while (matcher.find()) {
                        if (matcher.group(1).equals("StreamTitle")) {
                            // Limit 2 splits at the first separator only: "A - B - C" gives artist
                            // A and title "B - C"; without a separator artist is null and the
                            // whole text is the title.
                            String[] pieces = matcher.group(2).split(" - ", 2);
                            artist = pieces.length == 2 ? pieces[0] : null;
                            title = pieces[pieces.length - 1];
                        } else if (matcher.group(1).equals("StreamUrl") && !matcher.group(2).isEmpty()) {
                            cover = matcher.group(2);
                        }
                    }
                }
            }
        } catch (IOException | RuntimeException e) {
            // A network, parse or short-stream failure still yields an event, carrying whatever
            // fields were set before it, possibly all null.
            Log.w(TAG, "no metadata from " + streamUrl, e);
        }
        return new MetadataEvent(artist, title, cover);
    }

    private static void skipFully(InputStream in, long count) throws IOException {
        while (count > 0) {
            // skip may return fewer bytes than asked, so it loops; a result of zero is treated as
            // end of stream so the loop cannot spin forever.
            long skipped = in.skip(count);
            if (skipped <= 0)
                throw new IOException("stream ended before its metadata");
            count -= skipped;
        }
    }

    private static void readFully(InputStream in, byte[] buffer) throws IOException {
        int read = 0;
        while (read < buffer.length) {
            // read may fill only part of the buffer per call, so the offset advances until the
            // whole block is in.
            int n = in.read(buffer, read, buffer.length - read);
            if (n < 0)
                throw new IOException("stream ended inside its metadata");
            read += n;
        }
    }

    // Podcasts

    public void startPodcast(String path) {
        // Pausing the radio here is what arms resumeRadio for the later ACTION_PODCAST_ENDED.
        pauseRadio();
        releasePodcast();
        podcastPlayer = new MediaPlayer();
        podcastPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        podcastPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // podcastPrepared guards the public podcast methods; until this callback they do
                // nothing or return 0.
                podcastPrepared = true;
                mp.start();
                post(MediaPlayerEvent.ACTION.ACTION_PODCAST_PREPARED, null);
                handler.post(podcastTimer);
            }
        });
        podcastPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                post(MediaPlayerEvent.ACTION.ACTION_PODCAST_BUFFER_UPD, percent);
            }
        });
        podcastPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                handler.removeCallbacks(podcastTimer);
                post(MediaPlayerEvent.ACTION.ACTION_PODCAST_COMPLETED, null);
            }
        });
        try {
            podcastPlayer.setDataSource(path);
            podcastPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "cannot play " + path, e);
            // On failure no prepared event is sent and podcastPrepared stays false, so callers see
            // a duration of 0.
            releasePodcast();
        }
    }

    public boolean isPlayingPodcast() {
        // releasePodcast clears podcastPrepared before the player is released and nulled, so while
        // it is true the player exists.
        return podcastPrepared && podcastPlayer.isPlaying();
    }

    public void pausePodcast() {
        if (isPlayingPodcast())
            podcastPlayer.pause();
    }

    public void playPodcast() {
        if (podcastPrepared)
            podcastPlayer.start();
    }

    public int getDuration() {
        return podcastPrepared ? podcastPlayer.getDuration() : 0;
    }

    public int getCurrentPosition() {
        return podcastPrepared ? podcastPlayer.getCurrentPosition() : 0;
    }

    public void seekTo(int pos) {
        if (podcastPrepared)
            podcastPlayer.seekTo(pos);
    }

    private void releasePodcast() {
        // The timer is removed first so no tick reads a released player.
        handler.removeCallbacks(podcastTimer);
        podcastPrepared = false;
        if (podcastPlayer != null) {
            podcastPlayer.release();
            podcastPlayer = null;
        }
    }
}
