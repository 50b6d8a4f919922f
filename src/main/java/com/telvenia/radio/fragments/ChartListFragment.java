/*
 * Shows a flat list of chart items and opens ActivityPodcast for the one tapped. newInstance packs
 * the RadioView and the item list into arguments, onCreate unpacks them, and onCreateView hands
 * the list to a ChartAdapter on a vertical RecyclerView. onItemClicked indexes the same chartItems
 * list by adapter position, so positions and list indices must line up.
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
import com.telvenia.radio.activities.ActivityPodcast;
import com.telvenia.radio.adapters.ChartAdapter;
import com.telvenia.radio.helpers.StringUtils;
import com.telvenia.radio.helpers.UIHelper;
import com.telvenia.radio.interfaces.OnItemClickListener;
import com.telvenia.radio.model.ChartItem;
import com.telvenia.radio.model.RadioView;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

public class ChartListFragment extends BaseFragment implements OnItemClickListener {

    /**
     * Key under which the item list travels in the fragment arguments.
     */
    private static final String ARG_ITEM_CHART_LIST = "argChartList";
    /**
     * This empty list is used as-is when the fragment has no arguments. Otherwise onCreate
     * replaces it.
     */
    List<ChartItem> chartItems = new ArrayList<>();
    @Bind(R.id.listFeed)
    RecyclerView mRecycleView;
    private ChartAdapter adapter;

    public static ChartListFragment newInstance(RadioView radioView, List<ChartItem> chartItems) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_RADIO_VIEW, Parcels.wrap(radioView));
        // The items go in as a Parcelable list rather than through Parceler like the RadioView, so
        // the cast holds only for an ArrayList of Parcelable items.
        args.putParcelableArrayList(ARG_ITEM_CHART_LIST, (ArrayList<? extends Parcelable>) chartItems);
        ChartListFragment fragment = new ChartListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            chartItems = getArguments().getParcelableArrayList(ARG_ITEM_CHART_LIST);
            radioView = Parcels.unwrap(getArguments().getParcelable(ARG_RADIO_VIEW));
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_feed, container, false);
        ButterKnife.bind(this, v);


        mRecycleView.setHasFixedSize(true);
        UIHelper.setDivider(mRecycleView, theme.ListViewDividerColor);
        mRecycleView.setLayoutManager(new LinearLayoutManager(getActivity()));

        adapter = new ChartAdapter(getActivity(), radioView);
        // The adapter and onItemClicked share this list.
        adapter.setList(chartItems);
        mRecycleView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);

        return v;
    }


    /**
     * Passes the theme, stream URL, title and cover to the player. The cover is the item's artwork
     * when StringUtils.isUrl accepts it, and its image otherwise.
     */
    @Override
    public void onItemClicked(int pos) {
        Intent i = new Intent(getActivity(), ActivityPodcast.class);
        i.putExtra("paramTheme", Parcels.wrap(theme));
        i.putExtra(ActivityPodcast.INTENT_PARAM_STREAM, chartItems.get(pos).media);
        i.putExtra(ActivityPodcast.INTENT_PARAM_TITLE, chartItems.get(pos).title);
        if (StringUtils.isUrl(chartItems.get(pos).artwork))
            i.putExtra(ActivityPodcast.INTENT_PARAM_COVER, chartItems.get(pos).artwork);
        else
            i.putExtra(ActivityPodcast.INTENT_PARAM_COVER, chartItems.get(pos).image);
        startActivity(i);
    }
}
