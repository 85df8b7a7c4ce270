// Stands in for Couchbase Lite 1.x Manager: opens databases kept as JSON files under the app's files directory.
package com.couchbase.lite;

import com.couchbase.lite.android.AndroidContext;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class Manager {
    /** No options are read; callers pass this along. */
    public static final Object DEFAULT_OPTIONS = new Object();

    private final File dir;
    private final Map<String, Database> databases = new HashMap<>();

    public Manager(AndroidContext context, Object options) {
        dir = new File(context.getFilesDir(), "cblite");
    }

    public synchronized Database openDatabase(String name, DatabaseOptions options) throws CouchbaseLiteException {
        Database db = databases.get(name);
        if (db == null) {
            // Any name is accepted here; Couchbase Lite rejects names with characters it does not
            // allow.
            File file = new File(dir, name + ".json");
            if (!options.create && !file.exists()) {
                throw new CouchbaseLiteException("No database " + name);
            }
            db = new Database(file);
            databases.put(name, db);
        }
        return db;
    }

    /** Closes every database: their replications stop polling and their live queries stop. */
    public synchronized void close() {
        for (Database db : databases.values()) {
            db.close();
        }
        databases.clear();
    }
}
