/*
 * Builds the header map that every request shares: a Builder collects entries, createDefalt adds
 * the JSON content type, and create wraps the map.
 */
package com.solmero.analysis.kit.network;

import java.util.HashMap;
import java.util.Map;

/**
 * The headers every HttpClient request carries.
 */
public class HttpClientBaseParams {

    private final Map<String, String> header;

    /**
     * The builder's map is handed over rather than copied, so a later put through the same builder
     * also changes the headers already created.
     */
    private HttpClientBaseParams(Map<String, String> header) {
        this.header = header;
    }

    public Map<String, String> getHeader() {
        return header;
    }

    public static class Builder {
        private final Map<String, String> header = new HashMap<>();

        /** The defaults: JSON bodies. */
        public Builder createDefalt() {
            header.put(HttpConstant.Key_ContentType, HttpConstant.Value_ContentType_Json);
            return this;
        }

        public HttpClientBaseParams create() {
            return new HttpClientBaseParams(header);
        }
    }
}
