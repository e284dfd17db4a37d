package com.evdanix.qbankbase.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the text out of one dictation result of the speech input (JSON: "ws" words, each with its
 * candidates "cw", the first candidate's "w" being the word).
 */
public class IatResultParser {

    public static String parseIatResult(String json) {
        StringBuilder text = new StringBuilder();
        if (json == null || json.isEmpty()) {
            return "";
        }
        try {
            JSONArray words = new JSONObject(json).optJSONArray("ws");
            if (words == null) {
                return "";
            }
            for (int i = 0; i < words.length(); i++) {
                JSONArray candidates = words.getJSONObject(i).optJSONArray("cw");
                if (candidates != null && candidates.length() > 0) {
                    text.append(candidates.getJSONObject(0).optString("w"));
                }
            }
        } catch (JSONException e) {
            return "";
        }
        return text.toString();
    }
}
