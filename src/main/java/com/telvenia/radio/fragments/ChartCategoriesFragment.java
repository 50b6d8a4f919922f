/*
 * Fetches chart data for a RadioView and shows it either as a list of categories or, when the
 * response has exactly one category, goes straight to a ChartListFragment for it. onCreate starts
 * an asynchronous GET on radioView.Url. The OkHttp callback passes the body to parseCharts, which
 * parses it on the network thread and posts all UI changes with runOnUiThread. The map field is
 * shared: onCreateView hands it to the adapter, onCategorySelected looks categories up in it, and
 * parseCharts replaces it when several categories arrive.
 */
package com.telvenia.radio.fragments;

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
import com.telvenia.radio.adapters.ChartCategoryAdapter;
import com.telvenia.radio.helpers.UIHelper;
import com.telvenia.radio.helpers.gson.GsonHelper;
import com.telvenia.radio.model.ChartItem;
import com.telvenia.radio.model.Charts;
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

public class ChartCategoriesFragment extends BaseFragment implements ChartCategoryAdapter.OnCategorySelectionListener {

    @Bind(R.id.listFeed)
    RecyclerView listFeed;

    /**
     * Maps each category name to its chart items. It starts empty so the adapter has a map before
     * any response arrives, and parseCharts replaces it as a whole.
     */
    private HashMap<String, List<ChartItem>> map = new HashMap<>();
    private ChartCategoryAdapter adapter;


    /**
     * The view is wrapped with Parceler because it goes into a Bundle, and it is unwrapped in
     * onCreate under the same ARG_RADIO_VIEW key.
     */
    public static BaseFragment newInstance(RadioView radioView) {
        ChartCategoriesFragment fragment = new ChartCategoriesFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_RADIO_VIEW, Parcels.wrap(radioView));
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments there is no URL to fetch, so the error path is taken and no request is
        // made.
        if (getArguments() != null) {
            radioView = Parcels.unwrap(getArguments().getParcelable(ARG_RADIO_VIEW));

            // The HUD shown here is hidden at the end of the runnable in parseCharts.
            showHUD();
            RestClient restClient = new RestClient();
            restClient.requestGETAsync(radioView.Url, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                    // OkHttp calls back on a worker thread, so the error is posted to the UI
                    // thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            error(null);
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {

                    if (response.isSuccessful()) {
                        // string() reads the whole body and closes it, so only the unsuccessful
                        // branch has to close the response itself.
                        parseCharts(response.body().string());
                    } else {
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_feed, container, false);
        ButterKnife.bind(this, v);

        listFeed.setHasFixedSize(true);
        UIHelper.setDivider(listFeed, theme.ListViewDividerColor);
        listFeed.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter gets the current map here, and parseCharts hands it the replacement map
        // later.
        adapter = new ChartCategoryAdapter(getActivity(), radioView);
        adapter.setMap(map);
        adapter.setOnCategorySelectionListener(this);

        listFeed.setAdapter(adapter);

        return v;
    }


    /**
     * Parses on the calling network thread and moves only the UI work onto the UI thread. charts
     * is final so the Runnable can capture it.
     */
    private void parseCharts(String feedString) {
        final Charts charts = GsonHelper.fromJsonOrNull(feedString, Charts.class);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An empty or malformed body has no charts to show.
                if (charts == null || charts.charts == null) {
                    error(null);
                    return;
                }
                // With a single category there is nothing to choose, so its list opens directly: a
                // map {"Top": [...]} goes straight to ChartListFragment with that list. The local
                // map shadows the field, so the field keeps its earlier contents.
                if (charts.charts.size() == 1) {
                    HashMap<String, List<ChartItem>> map = charts.charts;
                    showFragmentList(map.get(map.keySet().iterator().next()));
                } else {
                    // Zero categories, or two or more, replace the field and refresh the adapter.
                    // This is the map that onCategorySelected reads later.
                    map = charts.charts;
                    adapter.setMap(map);
                    adapter.notifyDataSetChanged();
                }

                hideHUD();
            }
        });
    }

    /**
     * Replaces this fragment in place with the chart list, so the hosting activity must be a
     * BaseActivity.
     */
    private void showFragmentList(List<ChartItem> list) {
        ChartListFragment frag = ChartListFragment.newInstance(radioView, list);
        ((BaseActivity) getActivity()).replaceFragment(frag);
    }

    /**
     * Opens a new BaseActivity carrying the category's items under paramChartList and the
     * Parceler-wrapped RadioView under paramView. The cast holds only when the stored list is an
     * ArrayList of Parcelable items, and a category missing from the map gives null items.
     */
    @Override
    public void onCategorySelected(String category) {
        List<ChartItem> items = map.get(category);

        Intent i = new Intent(getActivity(), BaseActivity.class);

        i.putParcelableArrayListExtra("paramChartList", (ArrayList<? extends Parcelable>) items);
        i.putExtra("paramView", Parcels.wrap(radioView));

        startActivity(i);

    }
}
