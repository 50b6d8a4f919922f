/*
 * Builds a fragment whose arguments carry the radio view, wrapped with Parceler under the base
 * class's key, and the RSS items as a parcelable list. onCreate takes the list back out, and
 * onCreateView hands it to an RssFeedAdapter on a vertical RecyclerView. The fragment registers
 * itself as the adapter's click listener, so a tapped row comes back to onItemClicked as a
 * position in that same list.
 */
package com.telvenia.radio.fragments.rss;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvenia.radio.R;
import com.telvenia.radio.activities.FeedAndRssActivity;
import com.telvenia.radio.adapters.RssFeedAdapter;
import com.telvenia.radio.fragments.BaseFragment;
import com.telvenia.radio.helpers.UIHelper;
import com.telvenia.radio.interfaces.OnItemClickListener;
import com.telvenia.radio.model.RadioView;
import com.telvenia.radio.model.RssItem;

import org.parceler.Parcels;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one list of RSS items, as JsonFeedListFragment does JSON ones, and opens each in the
 * browser or the feed detail screen.
 */
public class RssFeedListFragment extends BaseFragment implements OnItemClickListener {

    private static final String ARG_ITEM_RSS_LIST = "argRssList";

    RecyclerView listFeed;

    private RssFeedAdapter adapter;

    List<RssItem> rssItems = new ArrayList<>();

    public static RssFeedListFragment newInstance(RadioView radioView, List<?> list) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_RADIO_VIEW, Parcels.wrap(radioView));
        // Bundle stores parcelable lists only as ArrayList, hence the cast of the caller's list.
        args.putParcelableArrayList(ARG_ITEM_RSS_LIST, (ArrayList<? extends Parcelable>) list);
        RssFeedListFragment feedListFragment = new RssFeedListFragment();
        feedListFragment.setArguments(args);

        return feedListFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the list stays the empty one from the field, so the adapter shows no
        // rows.
        if (getArguments() != null)
            rssItems = getArguments().getParcelableArrayList(ARG_ITEM_RSS_LIST);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feed, container, false);
        listFeed = (RecyclerView) view.findViewById(R.id.listFeed);

        listFeed.setHasFixedSize(true);
        UIHelper.setDivider(listFeed, theme.ListViewDividerColor);
        listFeed.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new RssFeedAdapter(getActivity(), radioView);
        // The adapter gets the same list the click handler indexes, so a row position maps
        // straight into rssItems.
        adapter.setList(rssItems);
        listFeed.setAdapter(adapter);
        adapter.setOnItemClickListener(this);

        return view;
    }

    @Override
    public void onItemClicked(int pos) {
        RssItem item = rssItems.get(pos);

        // DirectLink is a Boolean that may be unset; only an explicit true together with a link on
        // the item opens the browser, and every other case goes to the detail screen.
        if ((radioView.DirectLink != null && radioView.DirectLink) && item.getLINK() != null) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.getLINK())));
        } else {
            Intent intent = new Intent(getActivity(), FeedAndRssActivity.class);
            intent.putExtra(RssItem.class.getName(), item);
            // The receiving activity has to read the item and the view back by these two keys.
            intent.putExtra("paramView", Parcels.wrap(radioView));
            startActivity(intent);
        }
    }

}
