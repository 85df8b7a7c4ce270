// Stands in for Couchbase Lite 1.x Document: gives the revision the query saw.
package com.couchbase.lite;

import java.util.Map;

public class Document {
    private final Map<String, Object> properties;

    Document(Map<String, Object> properties) {
        this.properties = properties;
    }

    public SavedRevision getCurrentRevision() {
        // The row's snapshot, while Couchbase Lite loads the database's current revision.
        return new SavedRevision(properties);
    }
}
