// Stands in for Couchbase Lite 1.x View: holds the current map function; queries run it over every document.
package com.couchbase.lite;

public class View {
    final Database database;
    volatile Mapper mapper;

    View(Database database) {
        this.database = database;
    }

    /** Replaces the map function. Nothing is indexed ahead, so the version needs no handling. */
    public void setMap(Mapper mapper, String version) {
        this.mapper = mapper;
    }

    public Query createQuery() {
        return new Query(this);
    }
}
