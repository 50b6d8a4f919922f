/*
 * Feeds a fixed config JSON through RestUtils.parseResult and reads the result back from the
 * DataModel singleton: channels, views split into grid and menu lists, and themes looked up by id.
 * Because the singleton outlives each test, the second test loads CONFIG itself before checking
 * that bad input leaves the model untouched.
 */
package com.telvenia.radio.rest;

import com.telvenia.radio.model.Config;
import com.telvenia.radio.model.DataModel;
import com.telvenia.radio.model.RadioView;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class RestUtilsTest {

    /**
     * ShowGrid and ShowMenu mix numbers and strings, so both forms must parse as booleans. Theme 7
     * has no MobileAppThemeId of its own and can only be found through its key.
     */
    static final String CONFIG = "{\"Success\":1,\"Result\":{"
            + "\"Info\":{\"NameOnDevice\":\"Radio\"},"
            + "\"Themes\":{\"3\":{\"MobileAppThemeId\":3,\"HeaderTextColor\":\"#ffffff\"},\"7\":{\"BackgroundColor\":\"#000000\"}},"
            + "\"Channels\":["
            + "{\"Name\":\"Uno\",\"MobileAppThemeId\":3,\"Views\":["
            + "{\"ViewTitle\":\"Grid\",\"ShowGrid\":1,\"ShowMenu\":0},"
            + "{\"ViewTitle\":\"Both\",\"ShowGrid\":\"true\",\"ShowMenu\":1},"
            + "{\"ViewTitle\":\"Menu\",\"ShowGrid\":0,\"ShowMenu\":\"true\"},"
            + "{\"ViewTitle\":\"Neither\",\"ShowGrid\":\"false\",\"ShowMenu\":0}]},"
            + "{\"Name\":\"Due\",\"MobileAppThemeId\":7,\"Views\":[]}]}}";

    @Test
    public void parseResultStoresTheConfigAndSplitsTheViews() {
        assertTrue(RestUtils.parseResult(CONFIG));

        DataModel model = DataModel.getInstance();
        assertEquals(2, model.getChannels().size());
        assertEquals("Due", model.getChannel(1).Name);
        assertEquals(titles(model.getViews(0)), "Grid,Both,Menu,Neither");
        // A view with neither flag still goes to the grid list, while the menu-only view does not.
        assertEquals("Grid,Both,Neither", titles(model.getViewsGrid(0)));
        // The menu list takes the views whose ShowMenu is true, in config order.
        assertEquals("Both,Menu", titles(model.getViewsMenu(0)));
        assertEquals("#ffffff", model.getTheme(3).HeaderTextColor);
        assertEquals("#000000", model.getTheme(model.getChannel(1).MobileAppThemeId).BackgroundColor);
        // An id missing from Themes gives null.
        assertNull(model.getTheme(5));
    }

    @Test
    public void aMalformedOrUnsuccessfulConfigLeavesTheModelAsItWas() {
        assertTrue(RestUtils.parseResult(CONFIG));
        Config loaded = DataModel.getInstance().getRadioConfig();

        // An unsuccessful reply, truncated JSON and null all return false.
        assertFalse(RestUtils.parseResult("{\"Success\":0,\"Message\":\"no\",\"Result\":{\"Channels\":[]}}"));
        assertFalse(RestUtils.parseResult("{\"Success\":true,\"Result\":"));
        assertFalse(RestUtils.parseResult(null));
        // assertSame checks that the very same Config object is still held, so none of the failed
        // parses replaced it.
        assertSame(loaded, DataModel.getInstance().getRadioConfig());
    }

    /**
     * Joins view titles with commas so that a list and its order can be compared as one string.
     */
    private static String titles(List<RadioView> views) {
        StringBuilder sb = new StringBuilder();
        for (RadioView view : views)
            sb.append(sb.length() > 0 ? "," : "").append(view.ViewTitle);
        return sb.toString();
    }
}
