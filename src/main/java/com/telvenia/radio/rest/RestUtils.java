/*
 * Deserialises a JSON config with the shared Gson instance and stores it in the DataModel
 * singleton only when its Success flag is true.
 */
package com.telvenia.radio.rest;

import com.google.gson.Gson;
import com.telvenia.radio.helpers.gson.GsonHelper;
import com.telvenia.radio.model.Config;
import com.telvenia.radio.model.DataModel;

public class RestUtils {

    /**
     * Returns false and leaves the stored config unchanged on any exception, for example malformed
     * JSON or a null result.
     */
    public static boolean parseResult(String jsonString) {

        boolean success = false;
        try {
            Gson gson = GsonHelper.getGson();
            Config config = gson.fromJson(jsonString, Config.class);
            if (config.Success) {
                DataModel.getInstance().setRadioConfig(config);
                success = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return success;
    }
}
