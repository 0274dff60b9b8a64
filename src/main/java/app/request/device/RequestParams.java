/*
 * Collects key-value pairs through chained put calls and hands out the map itself, so a later put
 * shows in a map that was already taken.
 */
package app.request.device;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request's parameters, kept in the order they were put; a key put again keeps its place.
 */
public class RequestParams {
    private final Map<String, String> params = new LinkedHashMap<>();

    public RequestParams put(String key, String value) {
        params.put(key, value);
        return this;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
