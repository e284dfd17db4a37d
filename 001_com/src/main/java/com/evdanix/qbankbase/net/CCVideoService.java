/*
 * Fetches an analysis video's copy list from its own host and turns the XML reply into a
 * CCVideoDataXml. getCCUrl wraps a blocking OkHttp call in an Observable, so nothing is sent until
 * subscription, and the call runs on the subscriber's scheduler. An unsuccessful status or a
 * missing body throws, which reaches the observer's onError. parse walks the pull parser's events
 * and adds one entry per copy element.
 */
package com.evdanix.qbankbase.net;

import android.util.Xml;

import com.evdanix.qbankbase.bean.CCVideoDataXml;
import com.evdanix.qbankbase.bean.CCVideoXml;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The CC video service: asks for the playable copies of an analysis video. The answer is XML:
 * &lt;copy quality="..."&gt;address&lt;/copy&gt; elements.
 */
public class CCVideoService {

    static final String HOST = "http://ccvideo.learnhub.example/";

    /**
     * One client per service instance, with 15-second connect and read limits; QbankApiClient
     * keeps a single instance.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();

    /** url is relative to the service, e.g. "api/mobile?videoid=..." . */
    public Observable<CCVideoDataXml> getCCUrl(final String url) {
        return Observable.fromCallable(new Callable<CCVideoDataXml>() {
            @Override
            public CCVideoDataXml call() throws Exception {
                // url is appended to HOST as given, and HOST already ends with a slash, so a
                // leading slash in url gives a double slash.
                Request request = new Request.Builder().url(HOST + url).get().build();
                // try-with-resources closes the response and its body on every path, including the
                // throw below.
                try (Response response = client.newCall(request).execute()) {
                    if (!response.isSuccessful() || response.body() == null) {
                        throw new IllegalStateException("CC video request failed: " + response.code());
                    }
                    return parse(response.body().string());
                }
            }
        });
    }

    static CCVideoDataXml parse(String xml) throws Exception {
        CCVideoDataXml data = new CCVideoDataXml();
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(xml));
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            // Only copy start tags count; other elements and text are stepped over. A reply with
            // no copy elements yields an empty list.
            if (event == XmlPullParser.START_TAG && "copy".equals(parser.getName())) {
                CCVideoXml copy = new CCVideoXml();
                // A missing quality attribute gives null. nextText reads the element text and
                // moves to its end tag, and trim turns, for example, "  abc\n" into "abc".
                copy.setQuality(parser.getAttributeValue(null, "quality"));
                copy.setCopy(parser.nextText().trim());
                data.getList().add(copy);
            }
            event = parser.next();
        }
        return data;
    }
}
