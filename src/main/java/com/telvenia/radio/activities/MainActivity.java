/*
 * Shows the selected radio channel: onCreate draws the channel whose position is stored in
 * DataModel, then starts AudioService. drawChannel does most of the work. It records the position,
 * loads the channel, its theme, socials and banners, and draws them. It then shows either a single
 * view or a GridFragment and rebuilds the side drawer from the channel's menu views. Drawer
 * clicks, the options menu and the channel dialog all lead back into drawView, drawGrid or
 * drawChannel. These methods share the channel, theme, viewGrid, viewMenu and radioView fields.
 * onCreateOptionsMenu sets topViewMenuId, and onOptionsItemSelected matches against it.
 */
package com.telvenia.radio.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.FontAwesomeIcons;
import com.mikepenz.community_material_typeface_library.CommunityMaterial;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.DividerDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.telvenia.radio.R;
import com.telvenia.radio.fragments.GridFragment;
import com.telvenia.radio.helpers.StringUtils;
import com.telvenia.radio.model.Channel;
import com.telvenia.radio.model.DataModel;
import com.telvenia.radio.model.RadioView;
import com.telvenia.radio.service.AudioService;
import com.telvenia.radio.widget.CustomUrlPrimaryDrawerItem;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {

    /**
     * Read from DataModel when the activity instance is created, before onCreate; drawChannel
     * overwrites it with the position it draws.
     */
    int channelPosition = DataModel.getInstance().getChannelPosition();

    Drawer drawer;

    Channel channel;

    private List<RadioView> viewGrid;
    private List<RadioView> viewMenu;

    /**
     * Item id of the custom navigation button; it stays 0 until onCreateOptionsMenu adds that
     * button.
     */
    private int topViewMenuId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Back button

        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        //Radio panel

        drawChannel(channelPosition);

        //Audio Service

        Intent intent = new Intent(this, AudioService.class);
        // Started after the channel has been drawn.
        startService(intent);

    }

    /**
     * Redraws everything for one channel. For example, 3 grid views open the grid, 1 grid view is
     * shown directly, and 0 grid views show the first menu view. The drawer gets a Home entry only
     * when there is at least one grid view.
     */
    private void drawChannel(int channelPosition) {

        // Clears the previous channel's drawer first, so a channel without menu views is not left
        // with old items or an active drawer toggle.
        if (drawer != null) {
            drawer.removeAllItems();
            drawer.getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            drawer.resetDrawerContent();
            drawer.getActionBarDrawerToggle().setDrawerIndicatorEnabled(false);
        }

        // Stored in DataModel as well as the field, because onOptionsItemSelected reads the
        // current position back from DataModel.
        DataModel.getInstance().setChannelPosition(channelPosition);
        this.channelPosition = channelPosition;

        channel = DataModel.getInstance().getChannel(channelPosition);

        // No channel at this position: the audio service is stopped and nothing is drawn, and
        // onCreateOptionsMenu then returns false.
        if (channel == null) {
            stopService(new Intent(this, AudioService.class));
            return;
        }

        // The theme must be set before drawLayout and drawMenu, which parse its colour strings.
        theme = DataModel.getInstance().getTheme(channel.MobileAppThemeId);
        setSocials(channel.Socials);
        setBanners(channel.Banners);

        drawLayout(theme);
        drawSocials(viewSocial);
        drawBanner(viewBanner);
        drawChannelSelector();

        //Grid

        viewGrid = DataModel.getInstance().getViewsGrid(channelPosition);
        viewMenu = DataModel.getInstance().getViewsMenu(channelPosition);

        //RadioView

        if (viewGrid.size() == 1 || viewGrid.size() == 0) {

            // A single grid view is drawn with the flag true; without grid views the first menu
            // view is drawn with it false.
            if (viewGrid.size() == 1) {
                radioView = viewGrid.get(0);
                drawView(radioView, true);
            } else {
                radioView = viewMenu.get(0);
                drawView(radioView, false);
            }

        } else if (viewGrid.size() > 1) {

            drawGrid(channelPosition);

        }

        //Menu

        drawMenu(viewMenu, viewGrid.size() > 0);

    }

    private void drawChannelSelector() {
        textTitle.setText(channel.Name);
    }

    /**
     * Shows the channel's grid. radioView is cleared, so onCreateOptionsMenu treats the screen as
     * the default one and may add the custom button.
     */
    private void drawGrid(int channelPosition) {

        // The grid shows no single view: it is the channel's default screen.
        radioView = null;

        // With only one channel there is nothing to switch to, so the top bar is hidden.
        if (DataModel.getInstance().getChannels().size() == 1) {
            viewTop.setVisibility(View.GONE);
        } else {
            drawChannelSelector();
        }

        GridFragment fragmentGrid = GridFragment.newInstance(channelPosition);

        replaceFragment(fragmentGrid);

    }

    /**
     * Finds the toolbar's navigation button by searching child views for its content description.
     * If none is set, it sets "navigationIcon" temporarily so the search has text to match, then
     * clears it again. Returns null when nothing matches.
     */
    public static View getToolbarNavigationIcon(Toolbar toolbar) {
        boolean usesTemporaryDescription = TextUtils.isEmpty(toolbar.getNavigationContentDescription());
        String contentDescription = !usesTemporaryDescription ? toolbar.getNavigationContentDescription().toString() : "navigationIcon";
        toolbar.setNavigationContentDescription(contentDescription);
        ArrayList<View> potentialViews = new ArrayList<View>();
        toolbar.findViewsWithText(potentialViews, contentDescription, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        View navIcon = null;
        if (potentialViews.size() > 0) {
            navIcon = potentialViews.get(0);
        }
        if (usesTemporaryDescription)
            toolbar.setNavigationContentDescription(null);
        return navIcon;
    }

    /**
     * Builds a new drawer whose identifiers the click listener maps back to views. With Home, Home
     * is 0 and menu views are 1..n; without it, menu views are 0..n-1. For example, Home plus 2
     * views gives ids 0, 1, 2, with dividers between the entries.
     */
    private void drawMenu(List<RadioView> viewMenu, boolean showHome) {

        if (viewMenu.size() == 0) {
            if (drawer != null) {
                drawer.removeAllItems();
                drawer.getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                drawer.resetDrawerContent();
                drawer.getActionBarDrawerToggle().setDrawerIndicatorEnabled(false);
            }
        } else {

            List<IDrawerItem> drawerItems = new ArrayList<>();

            int i = 0;

            if (showHome) {
                CustomUrlPrimaryDrawerItem drawerItem = new CustomUrlPrimaryDrawerItem().withName("Home").withTextColor(Color.parseColor(theme.HomeTextViewColor))
                        .withIdentifier(i++).withIcon(new IconDrawable(this, FontAwesomeIcons.fa_home).color(Color.parseColor(theme.HomeTextViewColor)).actionBarSize());
                drawerItems.add(drawerItem);
            }

            for (RadioView item : viewMenu) {

                // A divider goes before every entry except the first one in the drawer.
                if (i > 0) {
                    drawerItems.add(new DividerDrawerItem());
                }

                CustomUrlPrimaryDrawerItem drawerItem = new CustomUrlPrimaryDrawerItem().withName(item.ViewTitle).withTextColor(Color.parseColor(theme.HomeTextViewColor)).withIdentifier(i++);
                // An icon URL wins over a glyph name; with neither, the entry is drawn without an
                // icon.
                if (StringUtils.isUrl(item.IconUrl)) {
                    drawerItem.withIcon(item.IconUrl);
                } else if (item.GlyphIcon != null && !item.GlyphIcon.isEmpty()) {

                    // GlyphIcon is either "name" or "name#RRGGBB". Dashes become underscores and
                    // "fa_" becomes "faw_", so "fa-music#FF0000" gives "faw_music" coloured
                    // "#FF0000". Without a colour part the theme's text colour is used.
                    String[] iconPieces = item.GlyphIcon.split("#");
                    if (iconPieces.length == 1) {
                        try {
                            drawerItem.withIcon(
                                    new IconicsDrawable(this,
                                            new FontAwesome().getIcon(item.GlyphIcon.replace("-", "_").replace("fa_", "faw_"))
                                    ).color(Color.parseColor(theme.HomeTextViewColor)));
                        } catch (IllegalArgumentException iae) {
                            // An unknown icon name throws IllegalArgumentException; the entry then
                            // keeps no icon.
                            iae.printStackTrace();
                        }
                    } else {
                        try {
                            drawerItem.withIcon(
                                    new IconicsDrawable(this,
                                            new FontAwesome().getIcon(iconPieces[0].replace("-", "_").replace("fa_", "faw_"))
                                    ).color(Color.parseColor("#" + iconPieces[1]))
                            );
                        } catch (IllegalArgumentException iae) {
                            iae.printStackTrace();
                        }
                    }
                } else {
                    drawerItem.withoutIcon();
                }

                drawerItems.add(drawerItem);

            }

            // Each call replaces the drawer field with a newly built drawer attached to the
            // toolbar and the layout's drawer root.
            drawer = new DrawerBuilder()
                    .withActivity(this)
                    .withToolbar(toolbar)
                    .withRootView(R.id.drawer_layout)
                    .withActionBarDrawerToggleAnimated(true)
                    .addDrawerItems(
                            drawerItems.toArray(new IDrawerItem[drawerItems.size()])
                    ).withSliderBackgroundColor(Color.parseColor(theme.BackgroundColor))
                    .build();

            drawer.setOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
                @Override
                public boolean onItemClick(View view, int i, IDrawerItem drawerItem) {

                    if (showHome) {

                        // Home: several grid views reopen the grid; otherwise the only grid view
                        // is redrawn and the title restored.
                        if (drawerItem.getIdentifier() == 0) {
                            if (viewGrid.size() > 1) {
                                drawGrid(channelPosition);
                            } else {
                                drawView(viewGrid.get(0), true);
                                drawChannelSelector();
                            }
                        } else {
                            // Minus one because Home took identifier 0.
                            RadioView tmpView = viewMenu.get((int) drawerItem.getIdentifier() - 1);
                            drawView(tmpView, false);
                            // Info and Link entries clear the drawer selection, so no entry stays
                            // highlighted after them.
                            if (drawer != null && (tmpView.ViewType.equalsIgnoreCase("Info") || tmpView.ViewType.equalsIgnoreCase("Link"))) {
                                drawer.setSelection(-1L);
                            }
                        }

                    } else {

                        RadioView tmpView = viewMenu.get((int) drawerItem.getIdentifier());
                        drawView(tmpView, false);
                        if (drawer != null && (tmpView.ViewType.equalsIgnoreCase("Info") || tmpView.ViewType.equalsIgnoreCase("Link"))) {
                            drawer.setSelection(-1L);
                        }

                    }

                    // Returning false leaves the drawer's default click handling to the library.
                    return false;
                }
            });

            // Tints the drawer toggle icon with the theme's navigation colour; the found view is
            // treated as an ImageView.
            View navigationIcon = getToolbarNavigationIcon(toolbar);
            Drawable navDrawable = ((ImageView) navigationIcon).getDrawable();
            if (navDrawable != null) {
                navDrawable.setColorFilter(Color.parseColor(theme.NavigationButtonColor), PorterDuff.Mode.SRC_ATOP);
            }

        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Without a channel (drawChannel found none) there is nothing to change or open.
        if (channel == null)
            return false;

        getMenuInflater().inflate(R.menu.menu_main, menu);
        MenuItem itemChannels = menu.findItem(R.id.action_change_channel);

        if (itemChannels != null) {

            itemChannels.setIcon(
                    new IconicsDrawable(this, CommunityMaterial.Icon.cmd_radio).color(Color.parseColor(theme.NavigationButtonColor)).actionBar()
            );

            // Changing channel only makes sense when DataModel holds more than one channel.
            if (DataModel.getInstance().getChannels().size() > 1) {
                itemChannels.setVisible(true);
            } else {
                itemChannels.setVisible(false);
            }

        }

        // The custom button is only added while the grid or the default view is shown and a target
        // view id is set. It uses itemChannels, so the channel menu item must exist in menu_main.
        if (channel.CustomButtonNavigationIcon != null && channel.CustomButtonNavigationViewId > 0 && (radioView == null || radioView.IsDefault)) {

            // One above the channel item's id, so the two items never share an id; the value is
            // kept for onOptionsItemSelected.
            topViewMenuId = itemChannels.getItemId() + 1;
            MenuItem itemView = menu.add(0, topViewMenuId, 0, null);
            itemView.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

            // Same "name#RRGGBB" format as drawer glyphs; without a colour part the theme's
            // navigation colour is used.
            String[] iconPieces = channel.CustomButtonNavigationIcon.split("#");
            if (iconPieces.length == 1) {
                try {
                    itemView.setIcon(
                            new IconicsDrawable(this,
                                    new FontAwesome().getIcon(channel.CustomButtonNavigationIcon.replace("-", "_").replace("fa_", "faw_"))
                            ).color(Color.parseColor(theme.NavigationButtonColor)).actionBar()
                    );
                } catch (IllegalArgumentException iae) {
                    iae.printStackTrace();
                }
            } else {
                try {
                    itemView.setIcon(
                            new IconicsDrawable(this,
                                    new FontAwesome().getIcon(iconPieces[0].replace("-", "_").replace("fa_", "faw_"))
                            ).color(Color.parseColor("#" + iconPieces[1])).actionBar()
                    );
                } catch (IllegalArgumentException iae) {
                    iae.printStackTrace();
                }
            }

        }

        return true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.action_change_channel) {

            // Names are listed in DataModel's order, so the dialog index `which` is the channel
            // position passed to drawChannel.
            List<String> channelsNames = new ArrayList<>();
            for (Channel channel : DataModel.getInstance().getChannels()) {
                channelsNames.add(channel.Name);
            }

            new AlertDialog.Builder(MainActivity.this)
                    .setItems(channelsNames.toArray(new String[]{}), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Picking the channel already shown does nothing.
                            if (which != channelPosition) {
                                drawChannel(which);
                            }
                        }
                    })
                    .show();

            return true;

        } else if (id == topViewMenuId) {

            //Open the view linked to the custom navigation button

            int idTopView = channel.CustomButtonNavigationViewId;

            // Searches the current channel's views for the configured id; if none matches, the
            // item is reported as not handled.
            List<RadioView> views = DataModel.getInstance().getViews(DataModel.getInstance().getChannelPosition());

            for (RadioView view : views) {
                if (view.MobileAppViewId == idTopView) {
                    drawView(view, false);
                    return true;
                }
            }

            return false;

        }

        return super.onOptionsItemSelected(item);
    }

}
