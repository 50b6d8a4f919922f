/*
 * Fetches the config URL from resources with RestClient, and RestUtils.parseResult decides from
 * the body whether it loaded. On the UI thread it then opens MainActivity and closes itself, or
 * hides the spinner and shows a message. There is no retry.
 */
package com.telvenia.radio.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.telvenia.radio.R;
import com.telvenia.radio.rest.RestClient;
import com.telvenia.radio.rest.RestUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The launcher: downloads the config, then opens the main screen.
 */
public class SplashActivity extends Activity {

    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressBar = new ProgressBar(this);
        setContentView(progressBar);

        // OkHttp calls back on a background thread, which is why onConfig posts to the UI thread.
        new RestClient().requestGETAsync(getString(R.string.config_url), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                onConfig(false);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // try-with-resources closes the body on every path; when the response is not
                // successful, the short-circuit means the body is never read.
                try (ResponseBody body = response.body()) {
                    onConfig(response.isSuccessful() && RestUtils.parseResult(body.string()));
                }
            }
        });
    }

    private void onConfig(final boolean loaded) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loaded) {
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                    // Finishing means Back does not return to the splash.
                    finish();
                } else {
                    // On failure the screen stays with only the message; reaching the main screen
                    // needs a new launch.
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(SplashActivity.this, "Impossibile recuperare i dati", Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
