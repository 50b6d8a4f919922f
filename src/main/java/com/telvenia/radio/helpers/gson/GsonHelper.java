/*
 * Builds the Gson instance that server JSON is parsed with, adding custom handling for dates,
 * booleans and the Themes map, and offers a parse helper that turns parse failures into null.
 */
package com.telvenia.radio.helpers.gson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.telvenia.radio.model.Themes;

import java.util.Date;

public class GsonHelper {
    public static Gson getGson() {
        // A new Gson is built on every call, and both Boolean and primitive boolean are registered
        // so that fields of either kind use the 1/0 form.
        return new GsonBuilder()
                .registerTypeAdapter(Date.class, new DateDeserializer())
                .registerTypeAdapter(Boolean.class, new BooleanSerializer())
                .registerTypeAdapter(boolean.class, new BooleanSerializer())
                .registerTypeAdapter(Themes.class, new ThemesSerializer())
                .create();
    }

    /**
     * The body read as that type, or null when it is empty or malformed.
     */
    public static <T> T fromJsonOrNull(String json, Class<T> type) {
        try {
            // Only JsonParseException is caught; other exception types raised while parsing still
            // propagate.
            return getGson().fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
