/*
 * Robolectric tests of the app's start and main screen against the local backend and its data
 * files. They cover the first channel's title, grid cells and span sizes, drawer entries, and a
 * config download that fails or does not parse. They also cover an empty config, switching channel
 * from the toolbar dialog, a custom toolbar button, opening a grid cell as a screen of its own,
 * and closing screens before their delayed data arrives. The last test checks the drawer's info
 * dialog and web link. Each test gets a fresh TestApp, whose close() also fails the test on any
 * crash in a worker thread.
 */
package com.telvenia.radio.activities;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.Nameable;
import com.telvenia.radio.R;
import com.telvenia.radio.TestApp;
import com.telvenia.radio.fragments.AudioFragment;
import com.telvenia.radio.model.Config;
import com.telvenia.radio.model.DataModel;
import com.telvenia.radio.model.RadioView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Made anew for each test, since its constructor binds port 8080 and close() releases it.
     */
    private TestApp backend;

    @Before
    public void setUp() throws Exception {
        backend = new TestApp();
    }

    @After
    public void tearDown() throws Exception {
        backend.close();
    }

    static String title(BaseActivity activity) {
        return ((TextView) activity.findViewById(R.id.textHeaderTitle)).getText().toString();
    }

    static String dialogText(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Only Nameable items are kept, so entries without a name are left out of the list.
     */
    static List<String> drawerNames(MainActivity activity) {
        List<String> names = new ArrayList<>();
        for (IDrawerItem item : activity.drawer.getDrawerItems())
            if (item instanceof Nameable)
                names.add(((Nameable) item).getName().getText());
        return names;
    }

    static RecyclerView grid(MainActivity activity) {
        return (RecyclerView) activity.findViewById(R.id.grid);
    }

    /**
     * findViewHolderForAdapterPosition returns null for a cell that is not laid out, so this needs
     * every cell on screen.
     */
    static List<String> gridTitles(MainActivity activity) {
        List<String> titles = new ArrayList<>();
        RecyclerView grid = grid(activity);
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(i);
            titles.add(((TextView) holder.itemView.findViewById(R.id.textGrid)).getText().toString());
        }
        return titles;
    }

    @Test
    public void startShowsTheFirstChannel() throws Exception {
        MainActivity activity = backend.start();

        assertEquals("Radio Telvenia", title(activity));
        // Seven cells. The span lookup gives the sixth cell one span and the seventh three.
        assertEquals("[Diretta, Video, Palinsesto, Classifiche, Notizie, Blog, Messaggi]", gridTitles(activity).toString());
        GridLayoutManager.SpanSizeLookup spans = ((GridLayoutManager) grid(activity).getLayoutManager()).getSpanSizeLookup();
        assertEquals(1, spans.getSpanSize(5));
        assertEquals(3, spans.getSpanSize(6));
        assertEquals("[Home, Diretta, Video, Palinsesto, Notizie, Chi siamo, Sito web]", drawerNames(activity).toString());
    }

    @Test
    public void aConfigThatFailsOrDoesNotParseSaysSo() throws Exception {
        // Two failures are tried, an HTTP 500 and a body cut off mid-JSON. Each must give the same
        // toast and keep the splash from starting another screen.
        for (MockResponse answer : new MockResponse[]{new MockResponse().setResponseCode(500), new MockResponse().setBody("{\"Success\":")}) {
            backend.answer("/config.json", answer);
            // Cleared each round, so the wait sees only this round's toast.
            ShadowToast.reset();
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // The config arrives on a worker thread, so the test polls with the main looper
            // running instead of idling once.
            TestApp.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

            assertEquals("Impossibile recuperare i dati", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(splash).getNextStartedActivity());
        }
    }

    @Test
    public void withoutAChannelTheMainScreenOpensEmpty() throws Exception {
        // as when the app comes back into MainActivity with no config loaded
        DataModel.getInstance().setRadioConfig(new Config());
        // Built without an intent over an empty Config. The toolbar must then hold no items.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        assertEquals(0, activity.toolbar.getMenu().size());
    }

    @Test
    public void changingChannelRedrawsTheScreen() throws Exception {
        MainActivity activity = backend.start();

        // Drives the menu action directly. The dialog lists channel names in config order.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_change_channel));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView channels = dialog.getListView();
        assertEquals("Radio Telvenia", channels.getAdapter().getItem(0));
        assertEquals("Telvenia Due", channels.getAdapter().getItem(1));

        // After choosing index 1 and idling, header, channelPosition, drawer and container must
        // all follow the second channel. Its drawer is expected empty and its container to hold an
        // AudioFragment.
        shadowOf(channels).performItemClick(1);
        shadowOf(getMainLooper()).idle();

        assertEquals("Telvenia Due", title(activity));
        assertEquals(1, activity.channelPosition);
        assertEquals("[]", drawerNames(activity).toString());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof AudioFragment);
    }

    @Test
    public void theCustomTopButtonOpensItsView() throws Exception {
        MainActivity activity = backend.start();
        // The custom button's item id is expected to be action_change_channel plus one. A positive
        // intrinsic width shows its icon was loaded.
        MenuItem button = activity.toolbar.getMenu().findItem(R.id.action_change_channel + 1);
        assertTrue(button.getIcon().getIntrinsicWidth() > 0);

        activity.onOptionsItemSelected(button);

        assertEquals("Chi siamo", dialogText(ShadowDialog.getLatestDialog(), android.support.v7.appcompat.R.id.alertTitle));
    }

    @Test
    public void aGridCellOpensItsViewOnAScreenOfItsOwn() throws Exception {
        MainActivity activity = backend.start();

        // Cell 2 is the third grid entry. Its click must start BaseActivity with the RadioView
        // parcelled under paramView.
        grid(activity).findViewHolderForAdapterPosition(2).itemView.performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(BaseActivity.class.getName(), intent.getComponent().getClassName());
        RadioView view = Parcels.unwrap(intent.getParcelableExtra("paramView"));
        assertEquals("Palinsesto", view.ViewTitle);

        // A screen built from that intent shows the view's title in its header.
        BaseActivity screen = Robolectric.buildActivity(BaseActivity.class, intent).setup().get();
        assertEquals("Palinsesto", title(screen));
    }

    @Test
    public void leavingAScreenBeforeItsDataArrivesIsHarmless() throws Exception {
        // Each data file is served with a 300 ms header delay, so every screen is destroyed before
        // its answer lands.
        for (String path : new String[]{"/planning.json", "/charts.json", "/feed.json", "/rss.xml"})
            backend.answer(path, new MockResponse().setHeadersDelay(300, TimeUnit.MILLISECONDS)
                    .setBody(new Buffer().write(Files.readAllBytes(Paths.get("stubs/server/data" + path)))));
        MainActivity activity = backend.start();
        // The first six cells, each opened and at once taken through pause, stop and destroy.
        for (int cell = 0; cell < 6; cell++) {
            grid(activity).findViewHolderForAdapterPosition(cell).itemView.performClick();
            Robolectric.buildActivity(BaseActivity.class, shadowOf(activity).getNextStartedActivity()).setup().pause().stop().destroy();
        }
        // the answers arrive; a crash on their thread fails the test in tearDown
        long end = System.currentTimeMillis() + 1000;
        // waitFor keeps the main looper running for a second, so any work the late answers post to
        // the main thread runs against the destroyed screens.
        TestApp.waitFor(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void infoShowsItsContentAndLinkOpensTheBrowser() throws Exception {
        MainActivity activity = backend.start();

        // Selecting 5 with its click fired is expected to open the info dialog with its title and
        // message.
        activity.drawer.setSelection(5, true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Chi siamo", dialogText(dialog, android.support.v7.appcompat.R.id.alertTitle));
        assertEquals("Radio Telvenia trasmette dal 1980 musica, notizie e sport della città.", dialogText(dialog, android.R.id.message));

        // Selecting 6 must launch a VIEW intent for the link rather than keep a selection, so the
        // drawer then reports -1.
        activity.drawer.setSelection(6, true);
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://localhost:8080/index.html", browser.getDataString());
        assertEquals(-1, activity.drawer.getCurrentSelection());
    }
}
