// Stands in for Couchbase Lite 1.x Database: documents held in memory and saved as one JSON file.
package com.couchbase.lite;

import com.couchbase.lite.replicator.Replication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class Database {
    private final File file;
    private final Map<String, Map<String, Object>> docs = new LinkedHashMap<>();
    private final Map<String, View> views = new HashMap<>();
    final List<LiveQuery> liveQueries = new CopyOnWriteArrayList<>();
    private volatile boolean open = true;

    @SuppressWarnings("unchecked")
    Database(File file) throws CouchbaseLiteException {
        this.file = file;
        try {
            if (file.exists()) {
                JSONObject all = new JSONObject(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
                for (Iterator<String> it = all.keys(); it.hasNext(); ) {
                    String id = it.next();
                    docs.put(id, (Map<String, Object>) toJava(all.get(id)));
                }
            } else {
                save();
            }
        } catch (IOException | JSONException e) {
            throw new CouchbaseLiteException(e);
        }
    }

    /** One View per name. */
    public synchronized View getView(String name) {
        View view = views.get(name);
        if (view == null) {
            view = new View(this);
            views.put(name, view);
        }
        return view;
    }

    public Replication createPullReplication(URL url) {
        return new Replication(this, url);
    }

    public boolean isOpen() {
        return open;
    }

    synchronized List<Map<String, Object>> allDocs() {
        return new ArrayList<>(docs.values());
    }

    void close() {
        open = false;
        liveQueries.clear();
    }

    /**
     * Saves the rows of a _changes batch (with include_docs): new revisions replace the stored
     * ones, deleted documents are removed. When something changed, the file is rewritten and the
     * started live queries run again.
     */
    @SuppressWarnings("unchecked")
    public void saveChanges(JSONArray results) throws JSONException, IOException {
        boolean changed = false;
        synchronized (this) {
            if (!open) {
                return;
            }
            for (int i = 0; i < results.length(); i++) {
                JSONObject row = results.getJSONObject(i);
                String id = row.getString("id");
                JSONObject doc = row.optJSONObject("doc");
                if (row.optBoolean("deleted") || doc == null || doc.optBoolean("_deleted")) {
                    changed |= docs.remove(id) != null;
                } else {
                    Map<String, Object> old = docs.get(id);
                    if (old == null || !doc.optString("_rev").equals(old.get("_rev"))) {
                        docs.put(id, (Map<String, Object>) toJava(doc));
                        changed = true;
                    }
                }
            }
            if (changed) {
                save();
            }
        }
        if (changed) {
            for (LiveQuery query : liveQueries) {
                query.update();
            }
        }
    }

    /**
     * Writes every document as one JSON object to a .tmp file and renames it over the target; the
     * real Couchbase Lite 1.x Database keeps its documents in a SQLite or ForestDB store, not a
     * single JSON file.
     */
    private void save() throws IOException {
        file.getParentFile().mkdirs();
        File tmp = new File(file.getPath() + ".tmp");
        Files.write(tmp.toPath(), new JSONObject(docs).toString().getBytes("UTF-8"));
        if (!tmp.renameTo(file)) {
            throw new IOException("Cannot write " + file);
        }
    }

    /** JSON objects become LinkedHashMap, arrays ArrayList, null null; numbers stay as parsed. */
    private static Object toJava(Object json) throws JSONException {
        if (json instanceof JSONObject) {
            JSONObject object = (JSONObject) json;
            Map<String, Object> map = new LinkedHashMap<>();
            for (Iterator<String> it = object.keys(); it.hasNext(); ) {
                String key = it.next();
                map.put(key, toJava(object.get(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toJava(array.get(i)));
            }
            return list;
        }
        return json == JSONObject.NULL ? null : json;
    }
}
