/*
 * Gson deserializer that turns a JSON array into an ArrayList by handing each element back to the
 * Gson context with the list's declared element type. Any JSON value that is not an array yields a
 * shared empty list.
 */
package com.lorvevia.magictalk.net.builder;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ListJsonDeserializer implements JsonDeserializer<List> {
    @Override
    public List deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (json.isJsonArray()) {
            JsonArray jsonArray = json.getAsJsonArray();
            // Takes the first type argument, so typeOfT must be parameterized: List<Foo> gives
            // Foo, while a raw List type fails this cast.
            Type itemType = ((ParameterizedType) typeOfT).getActualTypeArguments()[0];
            List list = new ArrayList();
            for (int i = 0; i < jsonArray.size(); i++) {
                list.add(context.deserialize(jsonArray.get(i), itemType));
            }
            return list;
        }
        // Collections.EMPTY_LIST is immutable, so callers cannot add to the result when the input
        // was not an array.
        return Collections.EMPTY_LIST;
    }
}
