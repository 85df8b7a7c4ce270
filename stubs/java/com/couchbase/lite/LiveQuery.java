// Stands in for Couchbase Lite 1.x LiveQuery: once started, runs on a background thread and again after each change saved into its database.
package com.couchbase.lite;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LiveQuery extends Query {
    private final List<ChangeListener> listeners = new CopyOnWriteArrayList<>();

    LiveQuery(View view) {
        super(view);
    }

    public void addChangeListener(ChangeListener listener) {
        listeners.add(listener);
    }

    public void start() {
        if (view.database.isOpen() && !view.database.liveQueries.contains(this)) {
            view.database.liveQueries.add(this);
            update();
        }
    }

    void update() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                runAndNotify();
            }
        }).start();
    }

    // One run at a time, each reading the documents as they are then, so the last call made
    // carries the newest rows.
    private synchronized void runAndNotify() {
        try {
            QueryEnumerator rows = run();
            // Listeners hear every run, even if the rows did not change; Couchbase Lite notifies
            // only when they differ.
            for (ChangeListener listener : listeners) {
                listener.changed(new ChangeEvent(rows));
            }
        } catch (CouchbaseLiteException e) {
            android.util.Log.w("LiveQuery", "query failed", e);
        }
    }

    public interface ChangeListener {
        void changed(ChangeEvent event);
    }

    public static class ChangeEvent {
        private final QueryEnumerator rows;

        ChangeEvent(QueryEnumerator rows) {
            this.rows = rows;
        }

        public QueryEnumerator getRows() {
            return rows;
        }
    }
}
