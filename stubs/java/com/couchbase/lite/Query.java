// Stands in for Couchbase Lite 1.x Query: runs the view's map over every document, sorts by key, then descending, skip, limit.
package com.couchbase.lite;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Query {
    private static final Collator STRINGS = Collator.getInstance(Locale.US);

    final View view;
    private int limit = Integer.MAX_VALUE;
    private int skip;
    private boolean descending;

    Query(View view) {
        this.view = view;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setSkip(int skip) {
        this.skip = skip;
    }

    public void setDescending(boolean descending) {
        this.descending = descending;
    }

    public LiveQuery toLiveQuery() {
        LiveQuery live = new LiveQuery(view);
        live.setLimit(limit);
        live.setSkip(skip);
        live.setDescending(descending);
        return live;
    }

    /**
     * Each run maps every document afresh, unlike Couchbase Lite, which reads a stored index that
     * is rebuilt only when the map version changes; here a replaced map function always takes
     * effect at once.
     */
    public QueryEnumerator run() throws CouchbaseLiteException {
        Mapper mapper = view.mapper;
        if (mapper == null) {
            throw new CouchbaseLiteException("The view has no map function");
        }
        final List<QueryRow> rows = new ArrayList<>();
        for (final Map<String, Object> doc : view.database.allDocs()) {
            if (doc.get("_id").toString().startsWith("_design/")) {
                continue;
            }
            try {
                mapper.map(Collections.unmodifiableMap(doc), new Emitter() {
                    @Override
                    public void emit(Object key, Object value) {
                        // The emitted value is dropped, unlike Couchbase Lite, where
                        // QueryRow.getValue() returns it; only the key and the emitting document
                        // are kept.
                        rows.add(new QueryRow(key, doc));
                    }
                });
            } catch (RuntimeException e) {
                android.util.Log.w("Query", "map function failed on " + doc.get("_id"), e);
            }
        }
        Collections.sort(rows, new Comparator<QueryRow>() {
            @Override
            public int compare(QueryRow a, QueryRow b) {
                int c = collate(a.key, b.key);
                return c != 0 ? c : a.properties.get("_id").toString().compareTo(b.properties.get("_id").toString());
            }
        });
        if (descending) {
            Collections.reverse(rows);
        }
        int from = Math.min(Math.max(skip, 0), rows.size());
        int to = (int) Math.min(rows.size(), (long) from + Math.max(limit, 0));
        return new QueryEnumerator(new ArrayList<>(rows.subList(from, to)));
    }

    /** CouchDB order: null, false, true, numbers, strings, arrays element by element, objects. */
    static int collate(Object a, Object b) {
        int ra = rank(a), rb = rank(b);
        if (ra != rb) {
            return ra < rb ? -1 : 1;
        }
        if (ra == 3) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (ra == 4) {
            return STRINGS.compare(a, b);
        }
        if (ra == 5 || ra == 6) {
            List<?> la = asList(a), lb = asList(b);
            for (int i = 0; i < la.size() && i < lb.size(); i++) {
                int c = collate(la.get(i), lb.get(i));
                if (c != 0) {
                    return c;
                }
            }
            return Integer.compare(la.size(), lb.size());
        }
        return 0;
    }

    private static int rank(Object o) {
        if (o == null) {
            return 0;
        } else if (o instanceof Boolean) {
            return (Boolean) o ? 2 : 1;
        } else if (o instanceof Number) {
            return 3;
        } else if (o instanceof String) {
            return 4;
        } else if (o instanceof List) {
            return 5;
        }
        return o instanceof Map ? 6 : 7;
    }

    /** An object compares as its keys and values in turn. */
    private static List<?> asList(Object o) {
        if (o instanceof List) {
            return (List<?>) o;
        }
        List<Object> list = new ArrayList<>();
        for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
            list.add(e.getKey());
            list.add(e.getValue());
        }
        return list;
    }
}
