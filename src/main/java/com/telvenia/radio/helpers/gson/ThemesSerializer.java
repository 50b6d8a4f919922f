/*
 * Reads a JSON object keyed by numeric theme id into a Themes instance, parsing each value into a
 * Theme with the app's shared Gson configuration.
 */
package com.telvenia.radio.helpers.gson;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.telvenia.radio.model.Theme;
import com.telvenia.radio.model.Themes;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.Set;

public class ThemesSerializer implements JsonSerializer<Themes>, JsonDeserializer<Themes> {
    @Override
    public Themes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        Themes themes = new Themes();

        // The cast requires a JSON object; an array or primitive here raises ClassCastException.
        JsonObject jsonObject = (JsonObject) json;

        Set<Map.Entry<String, JsonElement>> entries = jsonObject.entrySet();
        // Obtained once before the loop so every entry is parsed with the same adapters, including
        // the date and 1/0 boolean handling.
        Gson gson = GsonHelper.getGson();

        for (Map.Entry<String, JsonElement> entry : entries) {
            // Each value is turned back into JSON text and parsed again as a Theme; a key such as
            // "3" is stored under the integer 3, and a non-numeric key makes parseInt throw
            // NumberFormatException.
            String jsonString = entry.getValue().toString();
            themes.themes.put(Integer.parseInt(entry.getKey()), gson.fromJson(jsonString, Theme.class));
        }

        return themes;
    }

    @Override
    public JsonElement serialize(Themes src, Type typeOfSrc, JsonSerializationContext context) {
        return null;
    }

}
