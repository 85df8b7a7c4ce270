// Stands in for Couchbase Lite 1.x QueryRow: an emitted key and the document that emitted it.
package com.couchbase.lite;

import java.util.Map;

public class QueryRow {
    final Object key;
    final Map<String, Object> properties;

    QueryRow(Object key, Map<String, Object> properties) {
        this.key = key;
        this.properties = properties;
    }

    public Document getDocument() {
        return new Document(properties);
    }
}
