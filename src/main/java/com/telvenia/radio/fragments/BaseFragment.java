/*
 * Base for the radio fragments. onCreate unwraps the RadioView passed in the arguments and looks
 * up its Theme from DataModel, and onAttach keeps the context and host activity. It offers error
 * toasts, HUD calls forwarded to a BaseActivity host, and a UI-thread helper for network
 * callbacks.
 */
package com.telvenia.radio.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.telvenia.radio.activities.BaseActivity;
import com.telvenia.radio.model.DataModel;
import com.telvenia.radio.model.RadioView;
import com.telvenia.radio.model.Theme;

import org.parceler.Parcels;

public class BaseFragment extends Fragment
{
    /* Parametro necessario per il bundle (oggetto radioview) */
    protected static final String ARG_RADIO_VIEW = "radioView";

    /* Attributi istanza */
    protected Context context;
    BaseActivity baseActivity;

    /* Attributi necessari alla logica e ai layout */
    protected RadioView radioView;
    protected Theme theme;

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        this.context = context;
        // The host must be a BaseActivity, or this cast throws ClassCastException.
        baseActivity = (BaseActivity)getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Without arguments, radioView and theme stay null, and subclasses that read them would
        // fail.
        if(getArguments() != null)
        {
            radioView = Parcels.unwrap(getArguments().getParcelable(ARG_RADIO_VIEW));
            // The theme is chosen by the radio view's MobileAppThemeId.
            theme = DataModel.getInstance().getTheme(radioView.MobileAppThemeId);
        }
    }

    protected void error(String msg)
    {
        // A null message shows a generic error text; either way the HUD is hidden afterwards.
        if(msg == null)
            Toast.makeText(getActivity(), "Impossibile recuperare i dati", Toast.LENGTH_LONG).show();
        else
            Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();

        hideHUD();
    }

    /**
     * For the network callbacks: runs the action on the UI thread while the fragment is still
     * attached; a reply that arrives after the user left the screen is dropped.
     */
    protected void runOnUiThread(final Runnable action)
    {
        Activity activity = getActivity();
        if(activity != null)
            activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    // Checked again inside the posted task, because the fragment can detach
                    // between posting and running.
                    if(isAdded())
                        action.run();
                }
            });
    }

    public void showHUD(String status)
    {
        Activity activity = getActivity();

        // instanceof is false for a null activity, so a detached fragment skips the HUD call
        // instead of crashing.
        if(activity instanceof BaseActivity)
        {
            ((BaseActivity)activity).showHUD(status);
        }
    }

    public void showHUD()
    {
        showHUD(null);
    }

    public void hideHUD()
    {
        Activity activity = getActivity();

        if(activity instanceof BaseActivity)
        {
            ((BaseActivity)activity).hideHUD();
        }
    }
}
