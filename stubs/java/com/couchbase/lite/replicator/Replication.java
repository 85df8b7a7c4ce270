// Stands in for Couchbase Lite 1.x Replication, pull only: polls <url>/_changes?include_docs=true on a background thread and saves each batch.
package com.couchbase.lite.replicator;

import com.couchbase.lite.Database;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class Replication {
    /** How often a continuous replication asks the server again. */
    static final long POLL_MILLIS = 2000;

    private final Database database;
    private final String changesUrl;
    private final List<ChangeListener> listeners = new ArrayList<>();
    private boolean continuous, fired;
    private ReplicationStatus status = ReplicationStatus.REPLICATION_STOPPED;
    private int changes, completed;
    private Thread thread;

    public Replication(Database database, URL url) {
        this.database = database;
        this.changesUrl = url.toString().replaceAll("/$", "") + "/_changes?include_docs=true&since=";
    }

    public void setContinuous(boolean continuous) {
        this.continuous = continuous;
    }

    public synchronized ReplicationStatus getStatus() {
        return status;
    }

    public synchronized int getCompletedChangesCount() {
        return completed;
    }

    public synchronized int getChangesCount() {
        return changes;
    }

    /** A listener added after the replication has already reported is told the current state at once. */
    public void addChangeListener(final ChangeListener listener) {
        boolean late;
        synchronized (this) {
            listeners.add(listener);
            late = fired;
        }
        if (late) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    tell(listener);
                }
            }).start();
        }
    }

    /** Returns at once; the first request is made on the replication's own thread. */
    public synchronized void start() {
        if (thread != null) {
            return;
        }
        status = ReplicationStatus.REPLICATION_ACTIVE;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                pull();
            }
        }, "Replication " + changesUrl);
        thread.setDaemon(true);
        thread.start();
    }

    private void pull() {
        // Each start asks from sequence 0, unlike Couchbase Lite, which resumes from a checkpoint
        // it saved, so every document is fetched and saved again.
        String since = "0";
        while (database.isOpen()) {
            try {
                JSONObject response = fetch(since);
                JSONArray results = response.getJSONArray("results");
                int count = results.length();
                if (count > 0) {
                    report(ReplicationStatus.REPLICATION_ACTIVE, count, 0);
                }
                database.saveChanges(results);
                since = response.get("last_seq").toString();
                if (count > 0 || getStatus() != ReplicationStatus.REPLICATION_IDLE) {
                    // Both counts are those of the latest batch only, whereas Couchbase Lite's
                    // changes and completed counts add up over the whole replication.
                    report(ReplicationStatus.REPLICATION_IDLE, count, count);
                }
            } catch (Exception e) {
                if (getStatus() != ReplicationStatus.REPLICATION_OFFLINE) {
                    android.util.Log.w("Replication", changesUrl + since, e);
                    report(ReplicationStatus.REPLICATION_OFFLINE, getChangesCount(), getCompletedChangesCount());
                }
            }
            if (!continuous) {
                report(ReplicationStatus.REPLICATION_STOPPED, getChangesCount(), getCompletedChangesCount());
                return;
            }
            try {
                // A fixed two-second poll stands in for Couchbase Lite's continuous changes feed,
                // so new server changes can arrive up to that much later.
                Thread.sleep(POLL_MILLIS);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private JSONObject fetch(String since) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(changesUrl + URLEncoder.encode(since, "UTF-8")).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(30000);
        try (InputStream in = connection.getInputStream()) {
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        } finally {
            connection.disconnect();
        }
    }

    private void report(ReplicationStatus newStatus, int changesCount, int completedCount) {
        List<ChangeListener> current;
        synchronized (this) {
            if (!database.isOpen()) {
                return;
            }
            status = newStatus;
            changes = changesCount;
            completed = completedCount;
            fired = true;
            current = new ArrayList<>(listeners);
        }
        for (ChangeListener listener : current) {
            tell(listener);
        }
    }

    private void tell(ChangeListener listener) {
        try {
            listener.changed(new ChangeEvent());
        } catch (RuntimeException e) {
            android.util.Log.w("Replication", "listener failed", e);
        }
    }

    public interface ChangeListener {
        void changed(ChangeEvent event);
    }

    /** The listeners read the state from the replication itself. */
    public static class ChangeEvent {
    }

    public enum ReplicationStatus {
        REPLICATION_STOPPED, REPLICATION_OFFLINE, REPLICATION_IDLE, REPLICATION_ACTIVE
    }
}
