/*
 * Shows one planning item passed in the launch intent as a Parceler-wrapped extra keyed by the
 * PlanningItem class name. It inflates activity_planning_item into the base viewStub. The item's
 * image is loaded when it is a URL, otherwise radioView's default image. The time range, title and
 * description get the theme's three list text colours.
 */
package com.telvenia.radio.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvenia.radio.R;
import com.telvenia.radio.helpers.StringUtils;
import com.telvenia.radio.helpers.UIHelper;
import com.telvenia.radio.model.PlanningItem;

import org.parceler.Parcels;

public class PlanningItemActivity extends BaseActivity {

    PlanningItem planningItem;

    ImageView imagePlanning;
    TextView textPlanningOrario;
    TextView textPlanningTitolo;
    TextView textPlanningDescrizione;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Set before super.onCreate so the base class already sees it during its own setup.
        ignoreView = true;
        super.onCreate(savedInstanceState);

        // The extra is looked up under the class name, so callers must wrap it under the same key.
        if (getIntent().getExtras().containsKey(PlanningItem.class.getName())) {
            planningItem = Parcels.unwrap(getIntent().getExtras().getParcelable(PlanningItem.class.getName()));
        }

        viewStub.setLayoutResource(R.layout.activity_planning_item);

        View inflated = viewStub.inflate();

        imagePlanning = (ImageView) inflated.findViewById(R.id.imagePlanning);
        textPlanningOrario = (TextView) inflated.findViewById(R.id.textPlanningOrario);
        textPlanningTitolo = (TextView) inflated.findViewById(R.id.textPlanningTitolo);
        textPlanningDescrizione = (TextView) inflated.findViewById(R.id.textPlanningDescrizione);

        if (StringUtils.isUrl(planningItem.image)) {
            UIHelper.loadImageWithLoader(theme, planningItem.image, imagePlanning);
        } else {
            UIHelper.loadImageWithLoader(theme, radioView.DefaultImageUrl, imagePlanning);
        }

        textPlanningOrario.setTextColor(Color.parseColor(theme.ListViewTextColor1));
        textPlanningTitolo.setTextColor(Color.parseColor(theme.ListViewTextColor2));
        textPlanningDescrizione.setTextColor(Color.parseColor(theme.ListViewTextColor3));

        // Start and end are joined as, for example, "10:00 - 11:00".
        textPlanningOrario.setText(planningItem.hour_start + " - " + planningItem.hour_end);
        textPlanningTitolo.setText(planningItem.title);
        textPlanningDescrizione.setText(planningItem.description);

    }

}
