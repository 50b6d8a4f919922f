/*
 * Shows one feed item passed as a Parcelable extra keyed by its class name: an RSS item when an
 * RssItem extra is present, a JSON item otherwise. It sets ignoreView so BaseActivity draws the
 * bars without content, then inflates the detail layout into viewStub and maps the item's fields
 * onto it through show.
 */
package com.telvenia.radio.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvenia.radio.R;
import com.telvenia.radio.helpers.StringUtils;
import com.telvenia.radio.helpers.UIHelper;
import com.telvenia.radio.model.JsonFeedItem;
import com.telvenia.radio.model.RssItem;

/**
 * The feed detail screen: image, title, subtitle (an RSS item's date), description and a link to
 * the browser for the JSON or RSS item it is given.
 */
public class FeedAndRssActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must be set before super.onCreate, which reads it to skip filling the content.
        ignoreView = true;
        super.onCreate(savedInstanceState);

        viewStub.setLayoutResource(R.layout.activity_feed_item);
        viewStub.inflate();

        if (getIntent().hasExtra(RssItem.class.getName())) {
            RssItem item = getIntent().getParcelableExtra(RssItem.class.getName());
            // The enclosure is used only if it is an image URL; otherwise null falls through to
            // the view's default image in show.
            show(StringUtils.isImageUrl(item.getENCLOSURE()) ? item.getENCLOSURE() : null, item.getTITLE(), item.getPUBDATE(), item.getDESCRIPTION(), item.getLINK());
        } else {
            JsonFeedItem item = getIntent().getParcelableExtra(JsonFeedItem.class.getName());
            // A JSON item uses its image when that is a URL, else its thumbnail, which show checks
            // again.
            show(StringUtils.isUrl(item.image) ? item.image : item.thumbnail, item.title, item.subtitle, item.description, item.link);
        }
    }

    private void show(String image, String title, String subtitle, String description, final String link) {
        // theme and radioView come from the "paramView" extra that BaseActivity reads.
        UIHelper.loadImageWithLoader(theme, StringUtils.isUrl(image) ? image : radioView.DefaultImageUrl, (ImageView) findViewById(R.id.imageFeed));
        showText(R.id.textFeedTitle, title, theme.ListViewTextColor2);
        showText(R.id.textFeedSubtitle, subtitle, theme.ListViewTextColor1);
        // The description is rendered as HTML; an empty one becomes null so showText hides it.
        showText(R.id.textFeedDescription, StringUtils.isEmpty(description) ? null : Html.fromHtml(description), theme.ListViewTextColor3);

        Button buttonLink = (Button) findViewById(R.id.buttonFeedLink);
        // The listener is set either way but cannot be reached while the button is hidden.
        buttonLink.setVisibility(StringUtils.isUrl(link) ? View.VISIBLE : View.GONE);
        buttonLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUrl(link);
            }
        });
    }

    private void showText(int id, CharSequence text, String color) {
        TextView textView = (TextView) findViewById(id);
        textView.setText(text);
        textView.setTextColor(Color.parseColor(color));
        // The colour is parsed even for hidden text, so it must still be valid.
        textView.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
    }
}
