// Local stand-in for the LeanCloud cloud's data storage (not reachable from here): part of the localcloud
// test server, written for this project. Objects are kept in memory in their JSON wire form.
package localcloud;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

/** Classes of objects with their query matching, ordering and include expansion. Callers hold the server lock. */
final class Store {
    private final Map<String, Map<String, JSONObject>> classes = new HashMap<>();
    private int nextUserId = 1;

    static String newId() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 24);
    }

    static String now() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date());
    }

    private Map<String, JSONObject> table(String cls) {
        Map<String, JSONObject> t = classes.get(cls);
        if (t == null) {
            t = new LinkedHashMap<>();
            classes.put(cls, t);
        }
        return t;
    }

    JSONObject get(String cls, String id) {
        return id == null ? null : table(cls).get(id);
    }

    /** A new object of class cls from the fields sent; every _User gets the next numeric userId. */
    JSONObject create(String cls, JSONObject fields) {
        JSONObject o = new JSONObject(true);
        apply(cls, o, fields);
        o.remove("__type");
        String time = now();
        o.put("objectId", newId());
        o.put("createdAt", time);
        o.put("updatedAt", time);
        if ("_User".equals(cls)) {
            o.put("userId", nextUserId++);
        }
        table(cls).put(o.getString("objectId"), o);
        return o;
    }

    /** Applies the sent fields (plain values, Increment and Delete) and returns the keys sent. */
    List<String> update(String cls, JSONObject o, JSONObject fields) {
        apply(cls, o, fields);
        o.put("updatedAt", now());
        return new ArrayList<>(fields.keySet());
    }

    private static void apply(String cls, JSONObject o, JSONObject fields) {
        for (Map.Entry<String, Object> e : fields.entrySet()) {
            String k = e.getKey();
            Object v = e.getValue();
            if (k.equals("objectId") || k.equals("createdAt") || k.equals("updatedAt")
                    || (k.equals("userId") && cls.equals("_User"))) {
                continue;
            }
            String op = v instanceof JSONObject ? ((JSONObject) v).getString("__op") : null;
            if (op == null) {
                o.put(k, v);
            } else if (op.equals("Delete")) {
                o.remove(k);
            } else if (op.equals("Increment")) {
                Number old = o.get(k) instanceof Number ? (Number) o.get(k) : 0;
                Number by = ((JSONObject) v).getObject("amount", Number.class);
                by = by == null ? 1 : by;
                boolean whole = isWhole(old) && isWhole(by);
                o.put(k, whole ? (Object) (old.longValue() + by.longValue()) : (Object) (old.doubleValue() + by.doubleValue()));
            } else {
                // Only Delete and Increment are applied as operations in this stub. Any other
                // __op, such as Add, AddUnique or Remove, which the LeanCloud REST API accepts on
                // array fields, fails here with a 400 error.
                throw new LocalCloudServer.Fail(400, 1, "Unsupported operation " + op);
            }
        }
    }

    private static boolean isWhole(Number n) {
        return n instanceof Integer || n instanceof Long || n instanceof Short || n instanceof Byte;
    }

    List<JSONObject> all(String cls) {
        return new ArrayList<>(table(cls).values());
    }

    JSONObject findOne(String cls, String key, Object value) {
        if (value == null) {
            return null;
        }
        for (JSONObject o : table(cls).values()) {
            if (same(o.get(key), value)) {
                return o;
            }
        }
        return null;
    }

    List<JSONObject> find(String cls, JSONObject where) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : table(cls).values()) {
            if (matches(o, where)) {
                out.add(o);
            }
        }
        return out;
    }

    /** Equality on every key of where; pointers, files and dates compare by id or iso, numbers by value. */
    static boolean matches(JSONObject o, JSONObject where) {
        if (where != null) {
            for (Map.Entry<String, Object> e : where.entrySet()) {
                // Every where value is checked for plain equality in this stub. A LeanCloud query
                // operator object such as {"$gt": 3} or {"$in": [...]} is compared as a literal
                // value, so it matches only a field that holds an equal object. The LeanCloud REST
                // API evaluates those operators instead.
                if (!same(o.get(e.getKey()), e.getValue())) {
                    return false;
                }
            }
        }
        return true;
    }

    private static boolean same(Object have, Object want) {
        if (have instanceof Collection && !(want instanceof Collection)) {
            for (Object item : (Collection<?>) have) {
                if (same(item, want)) {
                    return true;
                }
            }
            return false;
        }
        Object a = key(have), b = key(want);
        return a == null ? b == null : a.equals(b);
    }

    /** The comparable part of a value: a pointer's objectId (so a plain id string matches it), a date's iso. */
    private static Object key(Object v) {
        if (v instanceof JSONObject) {
            JSONObject j = (JSONObject) v;
            String type = j.getString("__type");
            if ("Pointer".equals(type) || "File".equals(type) || "Object".equals(type)) {
                return j.containsKey("objectId") ? j.getString("objectId") : j.getString("id");
            }
            if ("Date".equals(type)) {
                return j.getString("iso");
            }
        }
        return v instanceof Number ? (Object) ((Number) v).doubleValue() : v;
    }

    /** Sorts by the comma-separated keys of order, each ascending or, with a leading '-', descending. */
    static void sort(List<JSONObject> list, String order) {
        if (order == null || order.isEmpty()) {
            return;
        }
        final String[] parts = order.split(",");
        Collections.sort(list, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject x, JSONObject y) {
                for (String part : parts) {
                    boolean desc = part.startsWith("-");
                    String field = desc ? part.substring(1) : part;
                    int c = compareValues(key(x.get(field)), key(y.get(field)));
                    if (c != 0) {
                        return desc ? -c : c;
                    }
                }
                return 0;
            }
        });
    }

    private static int compareValues(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a instanceof Double && b instanceof Double) {
            return ((Double) a).compareTo((Double) b);
        }
        return a.toString().compareTo(b.toString());
    }

    /** Dotted include paths ("a.b,a.c") as a tree of keys. */
    static Map<String, Object> includeTree(String include) {
        Map<String, Object> tree = new HashMap<>();
        if (include != null) {
            for (String path : include.split(",")) {
                Map<String, Object> node = tree;
                for (String k : path.trim().split("\\.")) {
                    if (k.isEmpty()) {
                        continue;
                    }
                    @SuppressWarnings("unchecked")
                    Map<String, Object> next = (Map<String, Object>) node.get(k);
                    if (next == null) {
                        next = new HashMap<>();
                        node.put(k, next);
                    }
                    node = next;
                }
            }
        }
        return tree;
    }

    /**
     * The object as answered: no password, the sessionToken only for that user's own token, File
     * fields expanded, and included pointers replaced by their rendered objects.
     */
    JSONObject render(JSONObject o, Map<String, Object> include, String viewerToken) {
        JSONObject r = new JSONObject(true);
        for (Map.Entry<String, Object> e : o.entrySet()) {
            String k = e.getKey();
            Object v = e.getValue();
            if (k.equals("password") || (k.equals("sessionToken") && !v.equals(viewerToken))) {
                continue;
            }
            if (v instanceof JSONObject) {
                JSONObject p = (JSONObject) v;
                String type = p.getString("__type");
                String cls = "File".equals(type) ? "_File" : p.getString("className");
                JSONObject target = "Pointer".equals(type) || "File".equals(type) ? get(cls, (String) key(p)) : null;
                if (target != null && "_File".equals(cls)) {
                    JSONObject f = new JSONObject(true);
                    f.put("__type", "File");
                    f.putAll(target);
                    v = f;
                } else if (target != null && include != null && include.containsKey(k)) {
                    @SuppressWarnings("unchecked")
                    JSONObject x = render(target, (Map<String, Object>) include.get(k), viewerToken);
                    x.put("__type", "Pointer");
                    x.put("className", cls);
                    v = x;
                }
            }
            r.put(k, v);
        }
        return r;
    }
}
