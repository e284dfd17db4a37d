// Part of the server stand-in: replaces the app's back-end servers in tests and in the Robolectric start;
// runs only on 127.0.0.1. One incoming request, as the handlers see it.
package stubserver;

import java.util.Collections;
import java.util.Map;

public final class Request {
    public final String method;                 // upper-case, e.g. "GET"
    public final String host;                   // lower-case, port stripped
    public final String path;                   // decoded path, e.g. "/api/config/params"
    public final Map<String, String> query;     // decoded query parameters (first value wins)
    public final Map<String, String> form;      // decoded application/x-www-form-urlencoded body fields
    public final String body;                   // raw body (UTF-8), "" when none
    public final Map<String, String> headers;   // header names lower-case (first value wins)

    Request(String method, String host, String path, Map<String, String> query, Map<String, String> form,
            String body, Map<String, String> headers) {
        this.method = method;
        this.host = host;
        this.path = path;
        this.query = Collections.unmodifiableMap(query);
        this.form = Collections.unmodifiableMap(form);
        this.body = body;
        this.headers = Collections.unmodifiableMap(headers);
    }

    /** A form field, else a query parameter of that name, else null. */
    public String param(String name) {
        String v = form.get(name);
        return v != null ? v : query.get(name);
    }

    /** A header by name (any case), or null. */
    public String header(String name) {
        return headers.get(name.toLowerCase());
    }
}
