package com.evberio.app.ui.text_clear.bean;

import java.util.Map;

/**
 * A signed request for the handwriting-removal service: host + path, with the signing params as
 * its query.
 */
public class TrOcrDirectSignBean {
    private String host;
    private String path;
    private Map<String, String> params;

    public String getHost() {
        return host;
    }

    public String getPath() {
        return path;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
