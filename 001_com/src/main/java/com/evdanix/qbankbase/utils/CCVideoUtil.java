package com.evdanix.qbankbase.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Query of the CC video service for one video: its id and the answer format (URL-encoded).
 */
public class CCVideoUtil {

    public static String getCCVideoEncodeStr(String videoId) {
        try {
            return "videoid=" + URLEncoder.encode(videoId == null ? "" : videoId, "UTF-8") + "&format=xml";
        } catch (UnsupportedEncodingException e) {
            return "videoid=&format=xml";
        }
    }
}
