package com.telvenia.radio;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.joanzapata.iconify.Iconify;
import com.telvenia.radio.activities.BaseActivity;
import com.telvenia.radio.activities.MainActivity;
import com.telvenia.radio.activities.SplashActivity;
import com.telvenia.radio.model.DataModel;
import com.telvenia.radio.service.AudioService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The backend on config_url's port, serving the stand-in's data folder unless a test answers a
 * path itself; the app's start; and the waits for what arrives from OkHttp's threads. What escapes
 * a worker thread, which ends the app on a device, fails the test at close().
 */
public class TestApp extends Dispatcher {

    public final MockWebServer server = new MockWebServer();
    private final Map<String, MockResponse> answers = new HashMap<>();
    private ServiceController<AudioService> audioService;
    /**
     * Captured before the constructor replaces it, and put back in close().
     */
    private final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
    private final List<Throwable> crashes = new CopyOnWriteArrayList<>();

    public TestApp() throws IOException {
        // Any thread without a handler of its own ends up here: its exception is kept instead of
        // ending the process.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        server.setDispatcher(this);
        // This is a fixed port, the one config_url names, so only one TestApp can be open at a
        // time; close() frees it for the next test.
        server.start(8080);
    }

    /**
     * Overrides the data folder for exactly this path, query string included; a later call for the
     * same path replaces the earlier answer.
     */
    public TestApp answer(String path, MockResponse response) {
        answers.put(path, response);
        return this;
    }

    public TestApp answer(String path, String body) {
        return answer(path, new MockResponse().setBody(body));
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        String path = request.getPath();
        if (answers.containsKey(path))
            return answers.get(path);
        // Drops the leading slash: "/config.json" reads stubs/server/data/config.json, relative to
        // the working directory.
        File file = new File("stubs/server/data", path.substring(1));
        try {
            // A missing file gives 404, an unreadable one 500.
            return file.isFile() ? new MockResponse().setBody(new Buffer().write(Files.readAllBytes(file.toPath())))
                    : new MockResponse().setResponseCode(404);
        } catch (IOException e) {
            return new MockResponse().setResponseCode(500);
        }
    }

    public void close() throws IOException {
        if (audioService != null)
            audioService.destroy();
        server.shutdown();
        Thread.setDefaultUncaughtExceptionHandler(previousHandler);
        // Only the first crash becomes the cause; the rest are not reported.
        if (!crashes.isEmpty())
            throw new AssertionError("the app crashed on a worker thread", crashes.get(0));
    }

    /**
     * A week whose every day has one programme, from 00:00 to 23:59: on air whenever a test runs.
     */
    public static String allDaySchedule(String title) {
        // For "News" this gives
        // {"days":{"mon":[{"title":"News",...}],"tue":[...],...,"sun":[...]}}.
        StringBuilder week = new StringBuilder("{\"days\":{");
        for (String day : new String[]{"mon", "tue", "wed", "thu", "fri", "sat", "sun"})
            week.append(day.equals("mon") ? "" : ",").append('"').append(day).append("\":[{\"title\":\"").append(title)
                    .append("\",\"description\":\"Tutto il giorno\",\"hour_start\":\"00:00\",\"hour_end\":\"23:59\"}]");
        return week.append("}}").toString();
    }

    /**
     * Runs the main looper until the condition holds, for up to ten seconds.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // A wall-clock deadline, since work on OkHttp's threads does not follow the looper's
        // clock.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Runs whatever those threads posted to the main thread before each check.
            shadowOf(getMainLooper()).idle();
            if (condition.call())
                return;
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out");
            // Gives the worker threads time between checks.
            Thread.sleep(10);
        }
    }

    public static Intent nextStartedActivity(final Activity activity) throws Exception {
        final Intent[] started = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Taking the next started activity removes it from the shadow, so it is kept here
                // to be returned.
                started[0] = shadowOf(activity).getNextStartedActivity();
                return started[0] != null;
            }
        });
        return started[0];
    }

    /**
     * The launcher as a user starts it, through to the main screen on the first channel, with the
     * AudioService that MainActivity starts and the screens bind (Robolectric only records a started
     * service and binds none).
     */
    public MainActivity start() throws Exception {
        // Created but never started through the application, so close() must destroy it.
        audioService = Robolectric.buildService(AudioService.class).create();
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).setComponentNameAndServiceForBindService(
                new ComponentName(application, AudioService.class), audioService.get().onBind(null));
        return launch();
    }

    /**
     * The screen of a grid cell of the first channel, as a user taps it after the start.
     */
    public ActivityController<BaseActivity> openCell(int cell) throws Exception {
        MainActivity main = start();
        ((RecyclerView) main.findViewById(R.id.grid)).findViewHolderForAdapterPosition(cell).itemView.performClick();
        return Robolectric.buildActivity(BaseActivity.class, shadowOf(main).getNextStartedActivity()).setup();
    }

    public static RecyclerView list(Activity activity) {
        return (RecyclerView) activity.findViewById(R.id.listFeed);
    }

    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Until the list holds that many rows and shows the first.
     */
    public static void waitForRows(final Activity activity, final int rows) throws Exception {
        // A child count above zero means the list has been laid out, not only filled.
        waitFor(() -> list(activity).getAdapter().getItemCount() == rows && list(activity).getChildCount() > 0);
    }

    /**
     * The text Iconify draws for the markup.
     */
    public static String glyph(String markup) {
        return Iconify.compute(RuntimeEnvironment.getApplication(), markup).toString();
    }

    public static MainActivity launch() throws Exception {
        // DataModel is a singleton that outlives a test, so the channel is reset to the first.
        DataModel.getInstance().setChannelPosition(0);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The Intent the splash starts once its data has arrived.
        return Robolectric.buildActivity(MainActivity.class, nextStartedActivity(splash)).setup().get();
    }
}
