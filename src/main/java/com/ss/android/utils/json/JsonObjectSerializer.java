/*
 * Gson serializer that converts an org.json JSONObject into a Gson element by reparsing its
 * toString output; a null object is written as an empty JsonObject instead of JSON null.
 */
package com.ss.android.utils.json;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

import org.json.JSONObject;

public final class JsonObjectSerializer implements JsonSerializer<JSONObject> {
  @Override
  public final JsonElement serialize(JSONObject json, Type typeOfT,
                                            JsonSerializationContext context) {
    return json != null ? JsonParser.parseString(json.toString()) : new JsonObject();
  }
}
