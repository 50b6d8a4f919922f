/*
 * Shows a list of JSON feed items passed in as arguments and opens a screen for a tapped item.
 * newInstance packs the RadioView and the list into the arguments, and onCreate unpacks them.
 * onCreateView hands the list to a JsonFeedAdapter, whose click positions index the same jsonfeeds
 * list. onItemClicked tries a direct link first, then an audio media URL for the podcast player,
 * and otherwise the feed detail activity.
 */
package com.telvenia.radio.fragments.json;

import android.content.Intent;
import android.net.Uri;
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
import com.telvenia.radio.activities.FeedAndRssActivity;
import com.telvenia.radio.adapters.JsonFeedAdapter;
import com.telvenia.radio.fragments.BaseFragment;
import com.telvenia.radio.helpers.StringUtils;
import com.telvenia.radio.helpers.UIHelper;
import com.telvenia.radio.interfaces.OnItemClickListener;
import com.telvenia.radio.model.JsonFeedItem;
import com.telvenia.radio.model.RadioView;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

public class JsonFeedListFragment extends BaseFragment implements OnItemClickListener {

    private static final String ARG_ITEM_JSON_LIST = "argJsonList";

    @Bind(R.id.listFeed)
    RecyclerView listFeed;

    private JsonFeedAdapter adapter;

    /**
     * Empty by default so the adapter has a list even when no arguments were set.
     */
    List<JsonFeedItem> jsonfeeds = new ArrayList<>();

    public static JsonFeedListFragment newInstance(RadioView radioView, List<?> list) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_RADIO_VIEW, Parcels.wrap(radioView));
        // The cast requires an ArrayList whose elements are Parcelable, or it throws
        // ClassCastException.
        args.putParcelableArrayList(ARG_ITEM_JSON_LIST, (ArrayList<? extends Parcelable>) list);
        JsonFeedListFragment feedListFragment = new JsonFeedListFragment();
        feedListFragment.setArguments(args);

        return feedListFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            jsonfeeds = getArguments().getParcelableArrayList(ARG_ITEM_JSON_LIST);
            radioView = Parcels.unwrap(getArguments().getParcelable(ARG_RADIO_VIEW));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feed, container, false);
        ButterKnife.bind(this, view);

        listFeed.setHasFixedSize(true);
        UIHelper.setDivider(listFeed, theme.ListViewDividerColor);
        listFeed.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new JsonFeedAdapter(getActivity(), radioView);
        adapter.setList(jsonfeeds);
        listFeed.setAdapter(adapter);
        // Positions reported to onItemClicked are indexes into jsonfeeds, since that list was
        // handed to the adapter.
        adapter.setOnItemClickListener(this);

        return view;
    }

    @Override
    public void onItemClicked(int pos) {
        JsonFeedItem item = jsonfeeds.get(pos);

        // DirectLink is a Boolean, so null counts as off; when it is on and a link is present, the
        // item opens through ACTION_VIEW and the other branches are skipped.
        if ((radioView.DirectLink != null && radioView.DirectLink == true) && item.link != null) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(item.link));
            startActivity(i);
        } else if (StringUtils.isUrl(item.media)) { //link a stream audio
            Intent intent = new Intent(getActivity(), ActivityPodcast.class);
            intent.putExtra("paramTheme", Parcels.wrap(theme));
            intent.putExtra(ActivityPodcast.INTENT_PARAM_STREAM, item.media);
            intent.putExtra(ActivityPodcast.INTENT_PARAM_TITLE, item.title);

            // The cover is image when it passes isUrl, otherwise thumbnail, which is not checked.
            if (StringUtils.isUrl(item.image))
                intent.putExtra(ActivityPodcast.INTENT_PARAM_COVER, item.image);
            else
                intent.putExtra(ActivityPodcast.INTENT_PARAM_COVER, item.thumbnail);
            startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), FeedAndRssActivity.class);
            // The item goes under its class name as the key, together with the wrapped RadioView.
            intent.putExtra(JsonFeedItem.class.getName(), item);
            intent.putExtra("paramView", Parcels.wrap(radioView));
            startActivity(intent);
        }
    }

}
