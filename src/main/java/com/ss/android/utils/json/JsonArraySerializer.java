/*
 * Gson serializer that turns an org.json JSONArray into a Gson tree by reparsing its JSON text; a
 * null array becomes an empty JsonArray, not JSON null.
 */
package com.ss.android.utils.json;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

import org.json.JSONArray;

public final class JsonArraySerializer implements JsonSerializer<JSONArray> {
  @Override
  public final JsonElement serialize(JSONArray json, Type typeOfT, JsonSerializationContext context) {
    return json != null ? JsonParser.parseString(json.toString()) : new JsonArray();
  }
}
