/*
 * Shows a channel's views as a three-column grid and opens BaseActivity for the tapped view. In
 * onCreate, the channel position from the arguments selects the channel, its theme and its grid
 * views from the DataModel singleton. onCreateView then builds the grid and a ChannelAdapter over
 * those views. It extends Fragment directly rather than BaseFragment, so it keeps its own theme
 * field.
 */
package com.telvenia.radio.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.telvenia.radio.R;
import com.telvenia.radio.activities.BaseActivity;
import com.telvenia.radio.adapters.ChannelAdapter;
import com.telvenia.radio.interfaces.OnItemClickListener;
import com.telvenia.radio.model.Channel;
import com.telvenia.radio.model.DataModel;
import com.telvenia.radio.model.RadioView;
import com.telvenia.radio.model.Theme;

import java.util.List;

import org.parceler.Parcels;

public class GridFragment extends Fragment implements OnItemClickListener {
    private static final String ARG_CHANNEL_POS = "channelPosition";
    private static final String ARG_THEME = "theme";
    @Bind(R.id.grid)
    RecyclerView grid;
    List<RadioView> radioViews;
    private int channelPosition;
    private Channel channel;
    private Theme theme;
    private ChannelAdapter adapter;

    /**
     * Only the position is stored, and onCreate reloads everything else from DataModel, so the
     * arguments hold no model objects.
     */
    public static GridFragment newInstance(int channelPosition) {
        GridFragment fragment = new GridFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_CHANNEL_POS, channelPosition);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            channelPosition = getArguments().getInt(ARG_CHANNEL_POS);
            // The theme lookup on the next line reads the channel's MobileAppThemeId, so
            // getChannel must return a channel for this position.
            channel = DataModel.getInstance().getChannel(channelPosition);
            theme = DataModel.getInstance().getTheme(channel.MobileAppThemeId);

            radioViews = DataModel.getInstance().getViewsGrid(channelPosition);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_grid, container, false);
        // Whatever lies behind the fragment shows through.
        v.setBackgroundColor(Color.TRANSPARENT);
        ButterKnife.bind(this, v);

        grid.setHasFixedSize(true);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);

        // a single item left alone in the last row takes the full width
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Worked case: with 7 views, 7 % 3 == 1, so position 6 spans all 3 columns. With 8
                // views the remainder is 2, so every item spans 1 and the last row holds two.
                if (radioViews.size() % 3 == 1 && position == radioViews.size() - 1)
                    return 3;
                else
                    return 1;
            }
        });

        grid.setLayoutManager(gridLayoutManager);

        // The adapter shares radioViews with the span lookup, so both see the same item count.
        adapter = new ChannelAdapter(getActivity(), radioViews);
        adapter.setTheme(theme);

        grid.setAdapter(adapter);
        adapter.setOnItemClickListener(this);

        return v;
    }

    @Override
    public void onItemClicked(int pos) {
        // Reads from the adapter's own list, so the position matches what the grid shows.
        RadioView view = adapter.getList().get(pos);
        Intent i = new Intent(getActivity(), BaseActivity.class);
        i.putExtra("paramView", Parcels.wrap(view));
        startActivity(i);
    }
}
