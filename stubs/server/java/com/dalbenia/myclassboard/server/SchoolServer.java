// Replacement of the school's server for runs and tests: REST (routed by ApiInterface), SOAP, web pages and files.
package com.dalbenia.myclassboard.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

public final class SchoolServer {

    private final HttpServer mServer;
    private final ExecutorService mExecutor = Executors.newCachedThreadPool();
    final Store mStore = new Store(); // package-private: test-side code of this package alone reaches the data
    private final String mBaseUrl;

    private SchoolServer() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", this::handle);
        mServer.setExecutor(mExecutor);
        mBaseUrl = "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    public static SchoolServer start() throws IOException {
        SchoolServer s = new SchoolServer();
        s.mServer.start();
        System.setProperty("myclassboard.server", s.mBaseUrl);
        return s;
    }

    public String baseUrl() {
        return mBaseUrl;
    }

    public void stop() {
        mServer.stop(0);
        mExecutor.shutdownNow();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            List<String> segs = new ArrayList<>();
            for (String s : ex.getRequestURI().getRawPath().split("/")) if (!s.isEmpty()) segs.add(decode(s));
            String key = segs.size() > 1 ? segs.get(0) : "";
            String last = segs.isEmpty() ? "" : segs.get(segs.size() - 1);
            Map<String, String> p = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            form(ex.getRequestURI().getRawQuery(), p);
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase();

            if (ex.getRequestHeaders().containsKey("SOAPAction") || type.contains("xml")) {
                reply(ex, 200, "text/xml; charset=utf-8", soap(body).getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (type.startsWith("multipart/")) multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), key, p);
            else if (type.contains("x-www-form-urlencoded")) form(new String(body, StandardCharsets.UTF_8), p);
            else if (body.length > 0) json(JsonParser.parseString(new String(body, StandardCharsets.UTF_8)), p);
            if (segs.contains("files")) {
                byte[] f = mStore.file(last);
                reply(ex, 200, f != null ? URLConnection.guessContentTypeFromName(last) : mime(last), f != null ? f : generated(last));
                return;
            }
            String page = mStore.page(last, p, mBaseUrl, key, ex.getRequestMethod().equals("POST"));
            if (page != null || segs.contains("pages")) {
                reply(ex, page != null ? 200 : 404, "text/html; charset=utf-8",
                        (page != null ? page : "<html><body>Not found</body></html>").getBytes(StandardCharsets.UTF_8));
                return;
            }

            char kind = kind(last);
            JsonElement ans = Store.abs(mStore.answer(last, kind, p), mBaseUrl);
            if (kind == 'S' && !(ans.isJsonPrimitive() && ans.getAsJsonPrimitive().isString())) ans = new JsonPrimitive(ans.toString());
            reply(ex, 200, "application/json; charset=utf-8", ans.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Throwable t) {
            t.printStackTrace();
            reply(ex, 500, "text/plain", String.valueOf(t).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A for a list, S for a string, O for an object, from the ApiInterface method's Call<...> type. */
    private static char kind(String method) {
        try {
            Method found = null;
            for (Method m : Class.forName("com.dalbenia.myclassboard.services.ApiInterface", false,
                    SchoolServer.class.getClassLoader()).getMethods()) {
                if (m.getName().equals(method) || found == null && m.getName().equalsIgnoreCase(method)) found = m;
            }
            Type t = ((ParameterizedType) found.getGenericReturnType()).getActualTypeArguments()[0];
            Type raw = t instanceof ParameterizedType ? ((ParameterizedType) t).getRawType() : t;
            if (raw == String.class) return 'S';
            if (raw instanceof Class && (Collection.class.isAssignableFrom((Class<?>) raw)
                    || ((Class<?>) raw).isArray() || ((Class<?>) raw).getSimpleName().equals("JsonArray"))) return 'A';
            return 'O';
        } catch (Exception | LinkageError e) {
            return '0';
        }
    }

    private String soap(byte[] body) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        Element op = null;
        for (Node n = f.newDocumentBuilder().parse(new ByteArrayInputStream(body)).getDocumentElement().getFirstChild();
             n != null && op == null; n = n.getNextSibling()) {
            if (n instanceof Element && local(n).equals("Body")) op = child(n.getFirstChild());
        }
        Map<String, String> p = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (Element c = child(op.getFirstChild()); c != null; c = child(c.getNextSibling())) p.put(local(c), c.getTextContent());
        String name = local(op);
        JsonElement ans = Store.abs(mStore.answer("soap:" + name, 'A', p), mBaseUrl);
        String text = ans.isJsonPrimitive() ? ans.getAsString() : ans.toString();
        String ns = op.getNamespaceURI() != null ? op.getNamespaceURI() : "http://tempuri.org/";
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\""
                + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body>"
                + "<" + name + "Response xmlns=\"" + ns + "\"><" + name + "Result>" + Store.esc(text) + "</" + name + "Result></"
                + name + "Response></soap:Body></soap:Envelope>";
    }

    private static Element child(Node n) {
        while (n != null && !(n instanceof Element)) n = n.getNextSibling();
        return (Element) n;
    }

    private static String local(Node n) {
        return n.getLocalName() != null ? n.getLocalName() : n.getNodeName().replaceFirst(".*:", "");
    }

    private static void form(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            put(p, decode(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : decode(kv.substring(i + 1)));
        }
    }

    private static void json(JsonElement e, Map<String, String> p) {
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String s = e.getAsString().trim();
            if (s.startsWith("{") || s.startsWith("[")) json(JsonParser.parseString(s), p);
            return;
        }
        boolean whole = e.isJsonArray();
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> x : ((JsonObject) e).entrySet()) {
                JsonElement v = x.getValue();
                whole |= !v.isJsonPrimitive() && !v.isJsonNull();
                p.put(x.getKey(), v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
        }
        if (whole) p.put("body", e.toString());
    }

    private void multipart(byte[] body, String boundary, String key, Map<String, String> p) {
        String s = new String(body, StandardCharsets.ISO_8859_1), b = "--" + boundary;
        Pattern name = Pattern.compile("[;\\s]name=\"([^\"]*)\""), file = Pattern.compile("filename=\"([^\"]*)\"");
        for (int i = s.indexOf(b), next; i >= 0 && !s.startsWith("--", i + b.length()); i = next) {
            next = s.indexOf(b, i + b.length());
            if (next < 0) break;
            String part = s.substring(i + b.length() + 2, next - 2);
            int h = part.indexOf("\r\n\r\n");
            String headers = part.substring(0, h);
            byte[] data = part.substring(h + 4).getBytes(StandardCharsets.ISO_8859_1);
            Matcher n = name.matcher(headers), f = file.matcher(headers);
            if (!n.find()) continue;
            put(p, n.group(1), f.find() ? mStore.saveFile(key, f.group(1), data) : new String(data, StandardCharsets.UTF_8));
        }
    }

    private static void put(Map<String, String> p, String k, String v) {
        p.merge(k, v, (a, c) -> a + "," + c);
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static String mime(String name) {
        String n = name.toLowerCase();
        return n.endsWith(".pdf") ? "application/pdf" : n.matches(".*\\.(png|jpe?g|gif|bmp|webp)") ? "image/png" : "text/plain";
    }

    /** A tiny valid PDF or PNG (or a text file) named after the request, so downloads and viewers work. */
    private static byte[] generated(String name) throws IOException {
        String m = mime(name);
        if (m.startsWith("image")) {
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) img.setRGB(x, y, (x / 8 + y / 8) % 2 == 0 ? 0x3F51B5 : 0xFFC107);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        }
        if (!m.endsWith("pdf")) return ("Demo school file " + name + "\n").getBytes(StandardCharsets.UTF_8);
        String text = "BT /F1 14 Tf 24 80 Td (Demo school: " + name.replaceAll("[^A-Za-z0-9 ._-]", "_") + ") Tj ET";
        String[] objs = {"<</Type/Catalog/Pages 2 0 R>>", "<</Type/Pages/Kids[3 0 R]/Count 1>>",
                "<</Type/Page/Parent 2 0 R/MediaBox[0 0 400 160]/Contents 4 0 R/Resources<</Font<</F1 5 0 R>>>>>>",
                "<</Length " + text.length() + ">>\nstream\n" + text + "\nendstream",
                "<</Type/Font/Subtype/Type1/BaseFont/Helvetica>>"};
        StringBuilder sb = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objs.length; i++) {
            xref.append(String.format("%010d 00000 n \n", sb.length()));
            sb.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int start = sb.length();
        sb.append(xref).append("trailer\n<</Size 6/Root 1 0 R>>\nstartxref\n").append(start).append("\n%%EOF\n");
        return sb.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    private static void reply(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }
}
