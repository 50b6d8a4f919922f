/*
 * Loads a JSON feed from radioView.Url and presents its categories. onCreate shows the HUD and
 * starts the request before any view exists, and onCreateView sets up the RecyclerView with an
 * adapter over the map field. When the response arrives, parseJsonFeedItems parses it and moves to
 * the UI thread. A single category replaces this fragment with a JsonFeedListFragment for that
 * category's items; otherwise the map is stored and the adapter refreshed. Picking a category
 * opens BaseActivity with that category's items.
 */
package com.telvenia.radio.fragments.json;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.telvenia.radio.R;
import com.telvenia.radio.activities.BaseActivity;
import com.telvenia.radio.adapters.JsonFeedCategoryAdapter;
import com.telvenia.radio.fragments.BaseFragment;
import com.telvenia.radio.helpers.UIHelper;
import com.telvenia.radio.helpers.gson.GsonHelper;
import com.telvenia.radio.model.JsonFeed;
import com.telvenia.radio.model.JsonFeedItem;
import com.telvenia.radio.model.RadioView;
import com.telvenia.radio.rest.RestClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.parceler.Parcels;

public class JsonFeedCategoriesFragment extends BaseFragment implements JsonFeedCategoryAdapter.OnCategorySelectionListener {
    private static final String ARG_ITEM_LIST = "argList";

    @Bind(R.id.listFeed)
    RecyclerView listFeed;
    /**
     * Starts empty so the adapter has a map before the feed arrives; onCategorySelected reads from
     * it, so it must hold the map shown in the list.
     */
    private HashMap<String, List<JsonFeedItem>> map = new HashMap<>();
    private JsonFeedCategoryAdapter adapter;

    public static BaseFragment newInstance(RadioView radioView) {
        JsonFeedCategoriesFragment fragment = new JsonFeedCategoriesFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_RADIO_VIEW, Parcels.wrap(radioView));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments there is no RadioView or URL, so the fragment reports an error instead
        // of requesting.
        if (getArguments() != null) {
            radioView = Parcels.unwrap(getArguments().getParcelable(ARG_RADIO_VIEW));

            RestClient restClient = new RestClient();
            // The HUD stays up until parseJsonFeedItems calls hideHUD after a successful parse.
            showHUD();
            restClient.requestGETAsync(radioView.Url, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Called on the OkHttp thread, so it posts to the UI thread first, as the
                    // unsuccessful-response branch does.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            error(null);
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body is read on the OkHttp thread; parseJsonFeedItems does its own hop
                    // to the UI thread.
                    if (response.isSuccessful())
                        parseJsonFeedItems(response.body().string());
                    else {
                        response.close();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                error(null);
                            }
                        });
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
        ButterKnife.bind(this, view);

        listFeed.setHasFixedSize(true);
        UIHelper.setDivider(listFeed, theme.ListViewDividerColor);
        listFeed.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new JsonFeedCategoryAdapter(getActivity(), radioView);
        // Gives the adapter the current map, which is empty until the feed has been parsed.
        adapter.setMap(map);
        adapter.setOnCategorySelectionListener(this);
        listFeed.setAdapter(adapter);

        return view;
    }

    private void parseJsonFeedItems(String feedString) {
        // Parsing runs on the network thread; only the view and navigation work is posted.
        final JsonFeed jsonFeed = GsonHelper.fromJsonOrNull(feedString, JsonFeed.class);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An empty or malformed body has no feed to show.
                if (jsonFeed == null || jsonFeed.items == null) {
                    error(null);
                    return;
                }
                // A feed with one category skips the category list, e.g. {"news": [...]} opens the
                // news items straight away. This local map shadows the field, which stays
                // unchanged.
                if (jsonFeed.items.size() == 1) {
                    HashMap<String, List<JsonFeedItem>> map = jsonFeed.items;
                    showFragmentList(map.get(map.keySet().iterator().next())); //recupera primo valore
                } else {
                    // Stored in the field so onCategorySelected can look categories up later.
                    map = jsonFeed.items; //salva la mappa
                    adapter.setMap(map);
                    adapter.notifyDataSetChanged();
                }
                hideHUD();
            }
        });
    }

    private void showFragmentList(List<JsonFeedItem> list) {
        JsonFeedListFragment jsonFeedListFragment = JsonFeedListFragment.newInstance(radioView, list);
        ((BaseActivity) getActivity()).replaceFragment(jsonFeedListFragment);
    }

    @Override
    public void onCategorySelected(String category) {
        // A category missing from map gives null items.
        List<JsonFeedItem> items = map.get(category);

        Intent intent = new Intent(getActivity(), BaseActivity.class);
        // The cast requires the map's lists to be ArrayLists of Parcelable items, or it throws
        // ClassCastException; the extra keys must match what BaseActivity reads.
        intent.putParcelableArrayListExtra("paramJsonList", (ArrayList<? extends Parcelable>) items);
        intent.putExtra("paramView", Parcels.wrap(radioView));
        startActivity(intent);
    }

}
