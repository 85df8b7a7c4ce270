// Stands in for Couchbase Lite 1.x DatabaseOptions: only the create flag.
package com.couchbase.lite;

public class DatabaseOptions {
    boolean create;

    public void setCreate(boolean create) {
        this.create = create;
    }
}
