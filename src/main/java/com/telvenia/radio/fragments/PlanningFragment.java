/*
 * Downloads a weekly schedule for a RadioView and shows it as a scrollable row of day buttons
 * above the list for the selected day. onCreateView sets up the list and adapter and then calls
 * drawLayout, which issues an asynchronous GET. parsePlanning parses the response, builds one
 * button per day key and selects today's. setAdapterForDay restyles the buttons, scrolls the row
 * and swaps the adapter's list, both at start and on every tap. The two color lists built in
 * onCreate are swapped between the selected button and the rest.
 */
package com.telvenia.radio.fragments;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.telvenia.radio.R;
import com.telvenia.radio.activities.PlanningItemActivity;
import com.telvenia.radio.adapters.PlanningAdapter;
import com.telvenia.radio.helpers.UIHelper;
import com.telvenia.radio.helpers.gson.GsonHelper;
import com.telvenia.radio.interfaces.OnItemClickListener;
import com.telvenia.radio.model.Planning;
import com.telvenia.radio.model.PlanningItem;
import com.telvenia.radio.model.RadioView;
import com.telvenia.radio.rest.RestClient;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.parceler.Parcels;

public class PlanningFragment extends BaseFragment implements OnItemClickListener {

    @Bind(R.id.scrollDays)
    HorizontalScrollView scrollDays;
    @Bind(R.id.viewDays)
    LinearLayout viewDays;
    @Bind(R.id.listPlanning)
    RecyclerView listPlanning;

    /**
     * Maps the lowercase three-letter English day keys used by planning.days to the labels shown
     * on the buttons. A day key not listed here gets null from get.
     */
    HashMap<String, String> dayMap = new HashMap<String, String>() {
        {
            put("mon", "Lunedì");
            put("tue", "Martedì");
            put("wed", "Mercoledì");
            put("thu", "Giovedì");
            put("fri", "Venerdì");
            put("sat", "Sabato");
            put("sun", "Domenica");
        }
    };

    /**
     * Holds the day buttons in the order they were added. setAdapterForDay walks this list to
     * reset every button except the selected one.
     */
    List<AppCompatButton> listButtonDays = new ArrayList<>();
    private ColorStateList colorStateListBackGround;
    private ColorStateList colorStateListForeGround;
    private View rootView;
    private Planning planning;
    private PlanningAdapter adapter;

    public static BaseFragment newInstance(RadioView radioView) {
        PlanningFragment fragment = new PlanningFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_RADIO_VIEW, Parcels.wrap(radioView));
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A pressed or focused button takes the header text color, and the default state takes the
        // header background color. The empty state set comes last because the first matching state
        // wins. colorStateListForeGround is the exact swap, so pairing one for the background with
        // the other for the text inverts the colors. Color.parseColor throws if a theme color
        // string cannot be parsed.
        colorStateListBackGround = new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_pressed},
                        new int[]{android.R.attr.state_focused},
                        new int[]{}
                },
                new int[]{
                        Color.parseColor(theme.HeaderTextColor),
                        Color.parseColor(theme.HeaderTextColor),
                        Color.parseColor(theme.HeaderBackgroundColor),
                }
        );

        colorStateListForeGround = new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_pressed},
                        new int[]{android.R.attr.state_focused},
                        new int[]{}
                },
                new int[]{
                        Color.parseColor(theme.HeaderBackgroundColor),
                        Color.parseColor(theme.HeaderBackgroundColor),
                        Color.parseColor(theme.HeaderTextColor),
                }
        );

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_planning, container, false);
        ButterKnife.bind(this, rootView);

        listPlanning.setHasFixedSize(true);
        listPlanning.setLayoutManager(new LinearLayoutManager(getActivity()));

        UIHelper.setDivider(listPlanning, theme.ListViewDividerColor);

        adapter = new PlanningAdapter(getActivity(), radioView);
        adapter.setOnItemClickListener(this);

        listPlanning.setAdapter(adapter);

        // Called after the adapter and the bound views exist, since the response path ends in
        // setAdapterForDay, which uses the adapter, viewDays and scrollDays.
        drawLayout();

        return rootView;
    }

    private void drawLayout() {
        RestClient restClient = new RestClient();
        showHUD();
        restClient.requestGETAsync(radioView.Url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // This runs on the OkHttp thread; error() posts to the UI thread, as
                // ChartCategoriesFragment does.
                error();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                if (response.isSuccessful()) {
                    // string() reads and closes the body, so only the failure branch closes the
                    // response explicitly.
                    parsePlanning(response.body().string());
                } else {
                    response.close();
                    error();
                }


            }
        });
    }

    /**
     * Does its work inside runOnUiThread, so both the OkHttp callback thread and the UI thread can
     * call it.
     */
    private void error() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getActivity(), "ERRORE", Toast.LENGTH_LONG).show();
                hideHUD();
            }
        });
    }

    private void parsePlanning(String planningString) {
        // Assigned on the network thread before the Runnable is posted. The Runnable and later
        // button taps read this field.
        planning = GsonHelper.fromJsonOrNull(planningString, Planning.class);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An empty or malformed body has no schedule to show.
                if (planning == null || planning.days == null) {
                    error();
                    return;
                }
                // Each day button is 144 dp wide and fills the row's height. A 1 dp transparent
                // view spaces neighbouring buttons.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) UIHelper.convertDpToPixel(getActivity(), 144), ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.setMargins(0, 0, 0, 0);

                LinearLayout.LayoutParams layoutParamsDivider = new LinearLayout.LayoutParams((int) UIHelper.convertDpToPixel(getActivity(), 1), ViewGroup.LayoutParams.MATCH_PARENT);

                // The pattern "E" with Locale.UK gives short English names such as "Mon", which
                // are lowercased to "mon" to match the day keys. The device's default time zone
                // decides which day is today.
                SimpleDateFormat dateFormatWeek = new SimpleDateFormat("E", Locale.UK);
                String weekDay = dateFormatWeek.format(new Date());
                weekDay = weekDay.toLowerCase();
                // Buttons follow the iteration order of the keys of planning.days.
                String[] days = planning.days.keySet().toArray(new String[0]);
                // The buttons of an earlier view of this fragment went with it.
                listButtonDays.clear();
                for (int i = 0; i < days.length; i++) {
                    final String day = days[i];
                    final AppCompatButton button = new AppCompatButton(getActivity());
                    button.setLayoutParams(layoutParams);
                    button.setText(dayMap.get(day));
                    // The tag carries the day key. Both the click handler and findViewWithTag in
                    // setAdapterForDay use it to find this button.
                    button.setTag(day);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            button.setPressed(true);

                            setAdapterForDay(v.getTag().toString());
                        }
                    });
                    viewDays.addView(button);

                    listButtonDays.add(button);

                    // Dividers go only between buttons, so n days give n-1 dividers: 7 buttons get
                    // 6 dividers.
                    if (i != days.length - 1) {
                        View viewDivider = new View(getActivity());
                        viewDivider.setLayoutParams(layoutParamsDivider);
                        viewDivider.setBackgroundColor(Color.TRANSPARENT);
                        viewDays.addView(viewDivider);
                    }

                }

                // Selects today's key. If the schedule has no button for it, none is highlighted,
                // and the adapter receives whatever planning.days.get returns for that key.
                setAdapterForDay(weekDay);

                hideHUD();
            }
        });
    }

    /**
     * Finds the selected button by its tag within rootView. The other buttons lose their pressed
     * state and take the normal background tint. Every button first gets the foreground text
     * colors, and the selected one is then overridden with the swapped pair.
     */
    private void setAdapterForDay(String weekDay) {
        // Forza scroll button selected

        final AppCompatButton currentDayButton = (AppCompatButton) rootView.findViewWithTag(weekDay);
        for (AppCompatButton buttonDay : listButtonDays) {
            if (buttonDay != currentDayButton) {
                buttonDay.setPressed(false);
                buttonDay.setSupportBackgroundTintList(colorStateListBackGround);
            }

            buttonDay.setTextColor(colorStateListForeGround);

        }

        if (currentDayButton != null) {
            currentDayButton.setSupportBackgroundTintList(colorStateListForeGround);
            currentDayButton.setTextColor(colorStateListBackGround);
            // The Handler post defers the scroll until after this call returns. The animation
            // moves scrollX over 500 ms from its current value to the selected button's left edge,
            // bringing that button to the start of the row.
            new Handler().post(new Runnable() {
                @Override
                public void run() {

                    ObjectAnimator objectAnimator = ObjectAnimator.ofInt(scrollDays, "scrollX", scrollDays.getScrollX(), currentDayButton.getLeft()).setDuration(500);

                    objectAnimator.start();

                }
            });
        }

        // The shown list is replaced on every selection, so the whole adapter is refreshed.
        adapter.setList(planning.days.get(weekDay));

        adapter.notifyDataSetChanged();

    }


    /**
     * Passes the tapped item, wrapped with Parceler, under the PlanningItem class name as key,
     * along with the RadioView under paramView.
     */
    @Override
    public void onItemClicked(int pos) {
        Intent i = new Intent(getActivity(), PlanningItemActivity.class);
        i.putExtra(PlanningItem.class.getName(), Parcels.wrap(adapter.getItem(pos)));
        i.putExtra("paramView", Parcels.wrap(radioView));
        startActivity(i);
    }
}
