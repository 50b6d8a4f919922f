/*
 * Downloads the view's URL with RestClient and parses the RSS on the callback thread into items
 * grouped by first category. On the UI thread, exactly one category replaces this fragment in the
 * host with its list; otherwise the map goes to RssCategoryAdapter. Choosing a category starts a
 * new BaseActivity with the list in "paramRssList" and the view in "paramView", which that screen
 * turns into an RssFeedListFragment. Network, status and parse failures all end in error on the UI
 * thread.
 */
package com.telvenia.radio.fragments.rss;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvenia.radio.R;
import com.telvenia.radio.activities.BaseActivity;
import com.telvenia.radio.adapters.RssCategoryAdapter;
import com.telvenia.radio.fragments.BaseFragment;
import com.telvenia.radio.helpers.UIHelper;
import com.telvenia.radio.model.RadioView;
import com.telvenia.radio.model.RssItem;
import com.telvenia.radio.rest.RestClient;

import org.parceler.Parcels;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Loads an RSS 2.0 feed grouped by category, as JsonFeedCategoriesFragment does a JSON feed: a
 * single category opens its list directly; several are shown as a selectable list.
 */
public class RssCategoriesFragment extends BaseFragment implements RssCategoryAdapter.OnCategorySelectionListener {

    RecyclerView listFeed;
    /**
     * Starts empty so the adapter has a map before the download ends; it holds the ordered map
     * from parse once the feed has several categories.
     */
    private HashMap<String, ArrayList<RssItem>> map = new HashMap<>();
    private RssCategoryAdapter adapter;

    public static BaseFragment newInstance(RadioView radioView) {
        RssCategoriesFragment fragment = new RssCategoriesFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_RADIO_VIEW, Parcels.wrap(radioView));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments no request is made and only the error is shown.
        if (getArguments() != null) {
            RestClient restClient = new RestClient();
            showHUD();
            restClient.requestGETAsync(radioView.Url, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    errorOnUiThread();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body is read as a string on the OkHttp thread, so parsing also runs off
                    // the main thread; a failed response is closed because its body is never read.
                    if (response.isSuccessful())
                        parseRssItems(response.body().string());
                    else {
                        response.close();
                        errorOnUiThread();
                    }
                }
            });
        } else {
            error("Parametro non valido");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feed, container, false);
        listFeed = (RecyclerView) view.findViewById(R.id.listFeed);

        listFeed.setHasFixedSize(true);
        UIHelper.setDivider(listFeed, theme.ListViewDividerColor);
        listFeed.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new RssCategoryAdapter(getActivity(), radioView);
        adapter.setMap(map);
        adapter.setOnCategorySelectionListener(this);
        listFeed.setAdapter(adapter);

        return view;
    }

    private void errorOnUiThread() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                error(null);
            }
        });
    }

    private void parseRssItems(String feedString) {
        final HashMap<String, ArrayList<RssItem>> rssFeed;
        try {
            // The view's title names the group for items without a category.
            rssFeed = parse(feedString, radioView.ViewTitle);
        } catch (XmlPullParserException | IOException e) {
            errorOnUiThread();
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A feed whose items all share one category, or have none, skips the picker; a
                // feed with no items has size 0 and shows an empty list.
                if (rssFeed.size() == 1) {
                    showFragmentList(rssFeed.values().iterator().next());
                } else {
                    // Assigned so onCategorySelected looks up the same map the adapter shows.
                    map = rssFeed;
                    adapter.setMap(map);
                    adapter.notifyDataSetChanged();
                }
                hideHUD();
            }
        });
    }

    /**
     * The feed's items by their first category, in the feed's order; items without one go under
     * the given category.
     */
    static LinkedHashMap<String, ArrayList<RssItem>> parse(String feed, String defaultCategory) throws XmlPullParserException, IOException {
        // LinkedHashMap keeps categories in first-seen order.
        LinkedHashMap<String, ArrayList<RssItem>> items = new LinkedHashMap<>();
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(feed));
        RssItem item = null;
        // Names are compared only on START_TAG or END_TAG events, the two where getName is set.
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            String tag = parser.getName();
            // Fields are read only while an item is open, so channel-level tags such as the feed's
            // own title are skipped.
            if (event == XmlPullParser.START_TAG && tag.equals("item")) {
                item = new RssItem();
            } else if (event == XmlPullParser.END_TAG && tag.equals("item")) {
                // An item with "Sport" then "News" categories goes under "Sport"; one with none
                // goes under defaultCategory.
                String category = item.getCATEGORY() != null ? item.getCATEGORY() : defaultCategory;
                if (!items.containsKey(category))
                    items.put(category, new ArrayList<RssItem>());
                items.get(category).add(item);
                item = null;
            } else if (event == XmlPullParser.START_TAG && item != null) {
                switch (tag) {
                    case "enclosure":
                        // Only the enclosure's url attribute is kept; it is null when the
                        // attribute is missing.
                        item.setENCLOSURE(parser.getAttributeValue(null, "url"));
                        break;
                    case "title":
                        item.setTITLE(parser.nextText());
                        break;
                    case "link":
                        item.setLINK(parser.nextText());
                        break;
                    case "description":
                        item.setDESCRIPTION(parser.nextText());
                        break;
                    case "author":
                        item.setAUTHOR(parser.nextText());
                        break;
                    case "category":
                        // Read even when ignored, so the parser still moves past the element's
                        // text.
                        String category = parser.nextText();
                        if (item.getCATEGORY() == null)
                            item.setCATEGORY(category);
                        break;
                    case "comments":
                        item.setCOMMENTS(parser.nextText());
                        break;
                    case "guid":
                        item.setGUID(parser.nextText());
                        break;
                    case "pubDate":
                        item.setPUBDATE(parser.nextText());
                        break;
                    case "source":
                        item.setSOURCE(parser.nextText());
                        break;
                }
            }
        }
        return items;
    }

    private void showFragmentList(List<RssItem> list) {
        // The host must be a BaseActivity; this fragment is replaced in its container.
        RssFeedListFragment rssFeedListFragment = RssFeedListFragment.newInstance(radioView, list);
        ((BaseActivity) getActivity()).replaceFragment(rssFeedListFragment);
    }

    @Override
    public void onCategorySelected(String category) {
        // Opens a new screen rather than replacing this one, so Back returns to the category list.
        Intent intent = new Intent(getActivity(), BaseActivity.class);
        intent.putParcelableArrayListExtra("paramRssList", map.get(category));
        intent.putExtra("paramView", Parcels.wrap(radioView));
        startActivity(intent);
    }

}
