/*
 * String helpers for logging.
 */
package com.evtenor.mct.utils;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

public class StringUtil {

    /**
     * 格式化json字符串，不是json时原样返回
     */
    public static String toPrettyFormat(String json) {
        if (json == null) {
            return null;
        }
        try {
            JsonElement element = JsonParser.parseString(json);
            return new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create().toJson(element);
        } catch (JsonParseException e) {
            // Malformed input gives a JsonSyntaxException, which extends JsonParseException, so
            // the text comes back unchanged.
            return json;
        }
    }
}
