/*
 * Gson adapter that writes booleans as the numbers 1 and 0 and reads them back from either a
 * number or a string.
 */
package com.telvenia.radio.helpers.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class BooleanSerializer implements JsonSerializer<Boolean>, JsonDeserializer<Boolean> {
    @Override
    public JsonElement serialize(Boolean src, Type typeOfSrc,
                                 JsonSerializationContext context) {
        // true becomes 1 and false becomes 0, so the output never contains JSON true or false.
        return new JsonPrimitive(src ? 1 : 0);
    }

    @Override
    public Boolean deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        Boolean b;
        try {
            // Any number other than 1 reads as false, and a string such as "1" also parses here
            // and reads as true.
            b = json.getAsInt() == 1;
        } catch (Exception e) {
            if (json == null) return false;
            // Reached when the element is not numeric, such as JSON true; only the exact text
            // "true" reads as true, so "True" or "yes" give false.
            b = json.getAsString().equals("true");
        }

        return b;
    }
}
