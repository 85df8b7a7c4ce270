// Stands in for Couchbase Lite 1.x SavedRevision: read access to a revision's properties (with _id and _rev).
package com.couchbase.lite;

import java.util.Map;

public class SavedRevision {
    private final Map<String, Object> properties;

    SavedRevision(Map<String, Object> properties) {
        this.properties = properties;
    }

    public Object getProperty(String key) {
        return properties.get(key);
    }
}
