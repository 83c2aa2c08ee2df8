// Seed data of the school server replacement: filtered table reads, declared writes, page templates, uploaded files.
package com.dalbenia.myclassboard.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Store {

    private static final Pattern VAR = Pattern.compile("\\$\\{([^}]+)\\}");

    private final JsonObject mRoot;
    private final JsonObject mTables;
    private final JsonObject mWrites;
    private final JsonObject mPages;
    private final Map<String, byte[]> mFiles = new HashMap<>();

    Store() {
        mRoot = load("school-data.json");
        mTables = obj(mRoot, "tables");
        mWrites = obj(mRoot, "writes");
        mPages = obj(mRoot, "pages");
        // each module's tables, writes and pages: school-data-{module}.json beside the main file
        for (JsonElement m : mRoot.getAsJsonArray("modules")) {
            JsonObject part = load("school-data-" + m.getAsString() + ".json");
            if (part == null) continue;
            for (String k : new String[] {"tables", "writes", "pages"}) {
                for (Map.Entry<String, JsonElement> e : obj(part, k).entrySet()) obj(mRoot, k).add(e.getKey(), e.getValue());
            }
        }
    }

    private static JsonObject load(String name) {
        java.io.InputStream in = Store.class.getClassLoader().getResourceAsStream(name);
        if (in == null) return null;
        try {
            // ${now+N:format} / ${now-N:format}: a seed date N days from the server's start
            Matcher m = Pattern.compile("\\$\\{now([+-]\\d+):([^}]+)}").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            StringBuffer sb = new StringBuffer();
            while (m.find()) m.appendReplacement(sb, LocalDate.now().plusDays(Long.parseLong(m.group(1)))
                    .format(DateTimeFormatter.ofPattern(m.group(2), java.util.Locale.US)));
            return JsonParser.parseString(m.appendTail(sb).toString()).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /** Answer of a REST method (kind A array, O object, S string, 0 unknown) or SOAP op, before base-URL prefixing. */
    synchronized JsonElement answer(String name, char kind, Map<String, String> p) {
        JsonElement w = get(mWrites, name);
        JsonElement ans = w != null ? write(w, p) : read(name, kind, p);
        if (ans == null && w != null) {
            ans = kind == 'S' ? new JsonPrimitive("1") : kind == 'A' ? new JsonArray() : ok();
        }
        if (ans == null) {
            System.err.println("[school-server] no table or write for " + name + " " + p.keySet());
            ans = kind == 'S' ? new JsonPrimitive("") : kind == 'O' ? new JsonObject() : new JsonArray();
        }
        return ans;
    }

    private JsonElement read(String name, char kind, Map<String, String> p) {
        if (get(mTables, name) == null && get(mRoot, name) == null) return null;
        JsonObject cfg = cfg(name);
        JsonArray rows = filter(name, p);
        join(cfg, rows, p);
        if (cfg.has("order")) rows = order(rows, strings(cfg.get("order")));
        for (int i = 0; i < rows.size() && cfg.has("calc"); i++) {
            JsonObject row = rows.get(i).getAsJsonObject().deepCopy();
            for (Map.Entry<String, JsonElement> c : obj(cfg, "calc").entrySet()) {
                row.addProperty(c.getKey(), new Calc(subst(c.getValue().getAsString(), p, null), row, p).test());
            }
            rows.set(i, row);
        }
        for (int i = rows.size() - 1; i >= 0 && cfg.has("keep"); i--) {
            if (new Calc(subst(cfg.get("keep").getAsString(), p, null), rows.get(i).getAsJsonObject(), p).test() == 0) rows.remove(i);
        }
        if (cfg.has("text")) return new JsonPrimitive(subst(cfg.get("text").getAsString(), p, null));
        if (cfg.has("wrap")) {
            return rows.size() == 0 && cfg.has("empty") ? fill(cfg.get("empty"), rows, p, null) : fill(cfg.get("wrap"), rows, p, null);
        }
        if (kind == 'O') return rows.size() == 0 ? new JsonObject() : rows.get(0);
        return rows;
    }

    private JsonElement write(JsonElement cfgs, Map<String, String> p) {
        JsonElement ans = null;
        for (JsonElement c : cfgs.isJsonArray() ? cfgs.getAsJsonArray() : single(cfgs)) {
            JsonObject w = c.getAsJsonObject();
            boolean run = true;
            for (Map.Entry<String, JsonElement> e : obj(w, "when").entrySet()) {
                String v = e.getValue().getAsString(), x = p.getOrDefault(e.getKey(), "");
                run &= v.startsWith("!") ? !x.equals(v.substring(1)) : x.equals(v) || !x.isEmpty() && same(x, v);
            }
            if (!run) continue;
            JsonArray rows = rows(w.get("table").getAsString());
            String op = w.has("op") ? w.get("op").getAsString() : "insert";
            JsonObject set = obj(w, "set");
            String id = null;
            if (op.equals("insert")) {
                JsonElement body = p.containsKey("body") ? JsonParser.parseString(p.get("body")) : null;
                for (JsonElement item : body != null && body.isJsonArray() ? body.getAsJsonArray() : single(new JsonObject())) {
                    JsonObject row = new JsonObject();
                    p.forEach((k, v) -> { if (!k.equalsIgnoreCase("body") && !k.equalsIgnoreCase("apikey")) row.addProperty(k, v); });
                    if (item.isJsonObject()) item.getAsJsonObject().entrySet().forEach(e -> row.add(e.getKey(), e.getValue()));
                    if (w.has("id")) {
                        String f = w.get("id").getAsString();
                        id = String.valueOf(nextId(rows, f));
                        row.add(f, new JsonPrimitive(Long.parseLong(id)));
                    }
                    for (Map.Entry<String, JsonElement> e : set.entrySet()) row.add(e.getKey(), fill(e.getValue(), null, p, id));
                    join(w, single(row), p);
                    rows.add(row);
                }
            } else {
                List<String> keys = strings(w.get("key"));
                boolean any = false;
                for (int i = rows.size() - 1; i >= 0; i--) {
                    JsonObject row = rows.get(i).getAsJsonObject();
                    boolean hit = !keys.isEmpty();
                    for (String k : keys) {
                        String f = field(row, k.substring(k.indexOf('=') + 1)), v = p.get(k.split("=")[0]);
                        hit &= v != null && f != null && same(f, v);
                    }
                    if (!hit) continue;
                    any = true;
                    if (op.equals("delete")) {
                        rows.remove(i);
                        continue;
                    }
                    for (Map.Entry<String, String> e : p.entrySet()) {
                        String f = name(row, e.getKey());
                        boolean key = false;
                        for (String k : keys) key |= k.split("=")[0].equalsIgnoreCase(e.getKey());
                        for (String k : strings(w.get("ignore"))) key |= k.equalsIgnoreCase(e.getKey());
                        if (f != null && !key && row.get(f).isJsonPrimitive()) row.addProperty(f, e.getValue());
                    }
                    for (Map.Entry<String, JsonElement> e : set.entrySet()) {
                        String f = name(row, e.getKey());
                        row.add(f != null ? f : e.getKey(), fill(e.getValue(), null, p, id));
                    }
                }
                if (!any && w.has("miss")) return fill(w.get("miss"), null, p, null);
            }
            if (w.has("answer")) ans = fill(w.get("answer"), null, p, id);
        }
        return ans;
    }

    /** Rows of a table matching every request parameter that names one of their fields. */
    synchronized JsonArray filter(String name, Map<String, String> p) {
        JsonObject cfg = cfg(name);
        TreeSet<String> ignore = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        ignore.addAll(strings(cfg.get("ignore")));
        JsonObject alias = obj(cfg, "alias");
        JsonArray out = new JsonArray();
        JsonObject range = obj(cfg, "range");
        for (String r : strings(cfg.get("require"))) {
            boolean any = false;
            for (String a : r.split("\\|")) any |= !p.getOrDefault(a, "").isEmpty();
            if (!any) return out;
        }
        for (JsonElement e : rows(name)) {
            JsonObject row = e.getAsJsonObject();
            boolean hit = true;
            for (Map.Entry<String, JsonElement> c : obj(cfg, "where").entrySet()) {
                String v = field(row, c.getKey());
                hit &= c.getValue().isJsonNull() ? v == null : v != null && same(v, c.getValue().getAsString());
            }
            for (Map.Entry<String, String> q : p.entrySet()) {
                JsonElement all = get(obj(cfg, "all"), q.getKey()), to = get(obj(cfg, "map"), q.getKey());
                String qv = to != null && to.getAsJsonObject().has(q.getValue()) ? to.getAsJsonObject().get(q.getValue()).getAsString() : q.getValue();
                if (ignore.contains(q.getKey()) || qv.isEmpty() || all != null && same(all.getAsString(), qv)) continue;
                JsonElement b = get(range, q.getKey());
                if (b != null) {
                    String f = b.getAsString(), v = field(row, f.substring(0, f.length() - 1));
                    double x = Double.parseDouble(qv);
                    if (x > 0 && v != null && (f.endsWith("<") ? Double.parseDouble(v) >= x : Double.parseDouble(v) <= x)) hit = false;
                    continue;
                }
                JsonElement a = get(alias, q.getKey());
                String v = field(row, a != null ? a.getAsString() : q.getKey());
                if (v != null && !same(v, qv)) hit = false;
            }
            if (hit) out.add(row);
        }
        return out;
    }

    /** Sets each "join" field of the rows (of a table or a write) from the rows of another table that match "on" (child field: parent field, $Param or =value). */
    private void join(JsonObject cfg, JsonArray rows, Map<String, String> p) {
        for (Map.Entry<String, JsonElement> j : obj(cfg, "join").entrySet()) {
            JsonObject c = j.getValue().getAsJsonObject();
            String t = c.get("table").getAsString();
            JsonElement as = c.has("as") ? c.get("as") : new JsonPrimitive("rows");
            for (JsonElement e : rows) {
                JsonObject row = e.getAsJsonObject();
                Map<String, String> q = new java.util.TreeMap<>(String.CASE_INSENSITIVE_ORDER);
                for (Map.Entry<String, JsonElement> o : obj(c, "on").entrySet()) {
                    String s = o.getValue().getAsString();
                    String v = s.startsWith("$") ? p.get(s.substring(1)) : s.startsWith("=") ? s.substring(1) : field(row, s);
                    q.put(o.getKey(), v == null ? "\u0000" : v);
                }
                JsonArray hits = filter(t, q);
                if (as.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> f : as.getAsJsonObject().entrySet()) {
                        JsonElement v = hits.size() == 0 ? null : get(hits.get(0).getAsJsonObject(), f.getValue().getAsString());
                        if (v != null) row.add(f.getKey(), v);
                    }
                } else if (as.getAsString().equals("count")) {
                    row.addProperty(j.getKey(), hits.size());
                } else if (as.getAsString().equals("exists")) {
                    row.addProperty(j.getKey(), hits.size() > 0);
                } else {
                    join(cfg(t), hits, p);
                    row.add(j.getKey(), hits);
                }
            }
        }
    }

    synchronized String page(String name, Map<String, String> p, String base, String key, boolean post) {
        JsonElement t = get(mPages, name);
        if (t == null) return null;
        JsonElement w = get(mWrites, "page:" + name);
        if (w != null && post) write(w, p);
        StringBuffer sb = new StringBuffer();
        Matcher m = VAR.matcher(t.getAsString());
        while (m.find()) {
            String v = m.group(1);
            String r = v.equals("base") ? base : v.equals("key") ? key
                    : v.startsWith("table:") ? html(filter(v.substring(6), p)) : v.startsWith("row:") ? esc(rowField(v.substring(4), p)) : esc(p.getOrDefault(v, ""));
            m.appendReplacement(sb, Matcher.quoteReplacement(r));
        }
        return m.appendTail(sb).toString();
    }

    /** "Table.Field": the field of the first row of the table (joins applied) that matches the request, or "". */
    private String rowField(String ref, Map<String, String> p) {
        String t = ref.substring(0, ref.lastIndexOf('.'));
        JsonArray rows = filter(t, p).deepCopy();
        join(cfg(t), rows, p);
        String v = rows.size() == 0 ? null : field(rows.get(0).getAsJsonObject(), ref.substring(t.length() + 1));
        return v == null ? "" : v;
    }

    synchronized String saveFile(String key, String fileName, byte[] data) {
        String name = (mFiles.size() + 1) + "_" + fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        mFiles.put(name, data);
        return "/" + key + "/files/" + name;
    }

    synchronized byte[] file(String name) {
        return mFiles.get(name);
    }

    // ---- helpers

    private JsonObject cfg(String name) {
        JsonElement t = get(mTables, name);
        return t != null && t.isJsonObject() ? t.getAsJsonObject() : new JsonObject();
    }

    private JsonArray rows(String name) {
        JsonElement t = get(mTables, name);
        if (t == null) t = get(mRoot, name);
        if (t == null) {
            t = new JsonArray();
            mTables.add(name, t);
        }
        if (t.isJsonObject()) {
            JsonElement r = t.getAsJsonObject().get("rows");
            if (r == null) t.getAsJsonObject().add("rows", r = new JsonArray());
            return r.isJsonPrimitive() ? rows(r.getAsString()) : r.getAsJsonArray();
        }
        return t.getAsJsonArray();
    }

    /** Copies a template: "$rows"/"$row" become the rows/first row, "$table:Name" that table's matching rows,
     *  {"$each": "Param", "row": ...} one row per item of a comma list parameter (${item}), ${Param}, ${id}, ${now} are substituted. */
    private JsonElement fill(JsonElement t, JsonArray rows, Map<String, String> p, String id) {
        if (t.isJsonObject() && t.getAsJsonObject().has("$each")) {
            JsonArray a = new JsonArray();
            for (String item : p.getOrDefault(t.getAsJsonObject().get("$each").getAsString(), "").split(",")) {
                if (item.trim().isEmpty()) continue;
                Map<String, String> q = new java.util.TreeMap<>(String.CASE_INSENSITIVE_ORDER);
                q.putAll(p);
                q.put("item", item.trim());
                a.add(fill(t.getAsJsonObject().get("row"), rows, q, id));
            }
            return a;
        }
        if (t.isJsonObject()) {
            JsonObject o = new JsonObject();
            t.getAsJsonObject().entrySet().forEach(e -> o.add(e.getKey(), fill(e.getValue(), rows, p, id)));
            return o;
        }
        if (t.isJsonArray()) {
            JsonArray a = new JsonArray();
            t.getAsJsonArray().forEach(e -> a.add(fill(e, rows, p, id)));
            return a;
        }
        if (!t.isJsonPrimitive() || !t.getAsJsonPrimitive().isString()) return t;
        String s = t.getAsString();
        if (rows != null && s.equals("$rows")) return rows;
        if (rows != null && s.equals("$row")) return rows.size() > 0 ? rows.get(0) : new JsonObject();
        if (s.startsWith("$table:")) {
            JsonArray r = filter(s.substring(7), p);
            join(cfg(s.substring(7)), r, p);
            return r;
        }
        return new JsonPrimitive(subst(s, p, id));
    }

    private static String subst(String s, Map<String, String> p, String id) {
        StringBuffer sb = new StringBuffer();
        Matcher m = VAR.matcher(s);
        while (m.find()) {
            String v = m.group(1);
            String r = v.equals("id") ? String.valueOf(id) : v.startsWith("now") ? new SimpleDateFormat(v.startsWith("now:")
                    ? v.substring(4) : "yyyy-MM-dd'T'HH:mm:ss", java.util.Locale.US).format(new Date()) : p.getOrDefault(v, "");
            int c = v.indexOf(':');
            if (!v.startsWith("now") && c > 0) { // ${Param:format}: a date parameter written in that form
                String x = p.getOrDefault(v.substring(0, c), "");
                LocalDate d = day(x);
                r = d == null ? x : d.format(DateTimeFormatter.ofPattern(v.substring(c + 1), java.util.Locale.US));
            }
            m.appendReplacement(sb, Matcher.quoteReplacement(r));
        }
        return m.appendTail(sb).toString();
    }

    /** Prefixes the server's base URL to every string that is a path ("/demo/files/x.pdf"). */
    static JsonElement abs(JsonElement e, String base) {
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            e.getAsJsonObject().entrySet().forEach(x -> o.add(x.getKey(), abs(x.getValue(), base)));
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            e.getAsJsonArray().forEach(x -> a.add(abs(x, base)));
            return a;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String s = e.getAsString();
            if (s.startsWith("/") && !s.startsWith("//")) return new JsonPrimitive(base + s);
        }
        return e;
    }

    private static long nextId(JsonArray rows, String f) {
        long max = 1000;
        for (JsonElement r : rows) {
            String v = field(r.getAsJsonObject(), f);
            try {
                if (v != null) max = Math.max(max, Long.parseLong(v));
            } catch (NumberFormatException ignored) {
            }
        }
        return max + 1;
    }

    private static final String[] DATES = {"dd-MM-yyyy", "dd MMM yyyy", "dd-MMM-yyyy", "MM/dd/yyyy", "yyyy-MM-dd"};

    /** A value in one of the data's date forms, else null. */
    private static LocalDate day(String v) {
        for (String f : DATES) {
            try {
                return LocalDate.parse(v, DateTimeFormatter.ofPattern(f, java.util.Locale.US));
            } catch (RuntimeException ignored) {
            }
        }
        return null;
    }

    /** A value as a number: a date counts in days, empty or missing is 0; null when it is text. */
    private static Double num(String v) {
        if (v == null || v.isEmpty()) return 0.0;
        LocalDate d = day(v);
        try {
            return d != null ? d.toEpochDay() : Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The rows sorted by the fields named ("-Field": descending), as dates or numbers where both are, else as text. */
    private static JsonArray order(JsonArray rows, List<String> keys) {
        List<JsonElement> l = new ArrayList<>();
        rows.forEach(l::add);
        l.sort((a, b) -> {
            for (String k : keys) {
                String f = k.replaceFirst("^-", ""), x = field(a.getAsJsonObject(), f), y = field(b.getAsJsonObject(), f);
                Double nx = num(x), ny = num(y);
                int c = nx != null && ny != null ? Double.compare(nx, ny) : String.valueOf(x).compareTo(String.valueOf(y));
                if (c != 0) return k.startsWith("-") ? -c : c;
            }
            return 0;
        });
        JsonArray out = new JsonArray();
        l.forEach(out::add);
        return out;
    }

    private static boolean same(String rowValue, String param) {
        for (String v : param.contains(",") ? param.split(",") : new String[]{param}) {
            v = v.trim();
            if (rowValue.equalsIgnoreCase(v)) return true;
            try {
                if (Double.parseDouble(rowValue) == Double.parseDouble(v)) return true;
            } catch (NumberFormatException ignored) {
            }
        }
        return false;
    }

    private static String field(JsonObject row, String key) {
        String f = name(row, key);
        return f == null || !row.get(f).isJsonPrimitive() ? null : row.get(f).getAsString();
    }

    private static String name(JsonObject o, String key) {
        if (o.has(key)) return key;
        for (String k : o.keySet()) if (k.equalsIgnoreCase(key)) return k;
        return null;
    }

    private static JsonElement get(JsonObject o, String key) {
        String k = name(o, key);
        return k == null ? null : o.get(k);
    }

    private static JsonObject obj(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static List<String> strings(JsonElement e) {
        List<String> l = new ArrayList<>();
        if (e != null) for (JsonElement x : e.isJsonArray() ? e.getAsJsonArray() : single(e)) l.add(x.getAsString());
        return l;
    }

    private static JsonArray single(JsonElement e) {
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }

    private static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("status", 1);
        o.addProperty("message", "Success");
        return o;
    }

    /** A "calc" expression: numbers, the row's fields and the request's parameters (a date counts in days, "today" is
     *  today) with + - * /, brackets and comparisons < > <= >= (1 when true, else 0). */
    private static final class Calc {
        private final String s;
        private final JsonObject row;
        private final Map<String, String> p;
        private int i;

        Calc(String s, JsonObject row, Map<String, String> p) {
            this.s = s.replace(" ", "");
            this.row = row;
            this.p = p;
        }

        double test() {
            double v = sum();
            if (i >= s.length() || s.charAt(i) != '<' && s.charAt(i) != '>') return v;
            char c = s.charAt(i++);
            boolean eq = i < s.length() && s.charAt(i) == '=';
            if (eq) i++;
            double w = sum();
            return (c == '<' ? v < w : v > w) || eq && v == w ? 1 : 0;
        }

        double sum() {
            double v = product();
            while (i < s.length() && (s.charAt(i) == '+' || s.charAt(i) == '-')) v += s.charAt(i++) == '+' ? product() : -product();
            return v;
        }

        private double product() {
            double v = atom();
            while (i < s.length() && (s.charAt(i) == '*' || s.charAt(i) == '/')) v = s.charAt(i++) == '*' ? v * atom() : v / atom();
            return v;
        }

        private double atom() {
            char c = i < s.length() ? s.charAt(i) : ' ';
            if (c == '(') {
                i++;
                double v = test();
                i++;
                return v;
            }
            int j = i;
            while (i < s.length() && (Character.isLetterOrDigit(s.charAt(i)) || s.charAt(i) == '.' || s.charAt(i) == '_')) i++;
            String t = s.substring(j, i);
            if (t.isEmpty() || !Character.isLetter(t.charAt(0))) return t.isEmpty() ? 0 : Double.parseDouble(t);
            if (t.equals("today")) return LocalDate.now().toEpochDay();
            String v = field(row, t);
            return num(v != null ? v : p.get(t));
        }
    }

    private static String html(JsonArray rows) {
        if (rows.size() == 0) return "<p>No records.</p>";
        List<String> cols = new ArrayList<>();
        for (JsonElement r : rows)
            for (Map.Entry<String, JsonElement> e : r.getAsJsonObject().entrySet())
                if (e.getValue().isJsonPrimitive() && !cols.contains(e.getKey())) cols.add(e.getKey());
        StringBuilder sb = new StringBuilder("<table border=\"1\"><tr>");
        for (String c : cols) sb.append("<th>").append(esc(c)).append("</th>");
        sb.append("</tr>");
        for (JsonElement r : rows) {
            sb.append("<tr>");
            for (String c : cols) {
                String v = field(r.getAsJsonObject(), c);
                sb.append("<td>").append(esc(v != null ? v : "")).append("</td>");
            }
            sb.append("</tr>");
        }
        return sb.append("</table>").toString();
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
