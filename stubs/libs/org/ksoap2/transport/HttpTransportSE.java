// Stand-in for ksoap2-android (not served on Maven Central): posts a SOAP 1.1 envelope over HttpURLConnection and parses the answer.
package org.ksoap2.transport;

import android.util.Xml;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpTransportSE {
    private final String url;
    private final int timeout;
    public boolean debug;
    public String requestDump;
    public String responseDump;

    public HttpTransportSE(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
        ByteArrayOutputStream request = new ByteArrayOutputStream();
        XmlSerializer serializer = Xml.newSerializer();
        serializer.setOutput(request, "UTF-8");
        envelope.write(serializer);
        serializer.flush();
        byte[] requestData = request.toByteArray();
        if (debug) {
            requestDump = new String(requestData, StandardCharsets.UTF_8);
        }

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        // These are always SOAP 1.1 headers, whatever the envelope's version, while ksoap2 sends
        // application/soap+xml and no SOAPAction header for SOAP 1.2.
        connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
        // A null action goes out as the quoted word null, while ksoap2 sends an empty quoted
        // action.
        connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
        connection.setFixedLengthStreamingMode(requestData.length);
        try {
            try (OutputStream os = connection.getOutputStream()) {
                os.write(requestData);
            }
            int status = connection.getResponseCode();
            // A 500 answer carries a SOAP Fault in its body; other errors have no envelope.
            InputStream is = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            if (is == null || (status >= 400 && status != 500)) {
                throw new IOException("HTTP request failed, HTTP status: " + status);
            }
            ByteArrayOutputStream response = new ByteArrayOutputStream();
            try (InputStream in = is) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) != -1; ) {
                    response.write(buf, 0, n);
                }
            }
            if (debug) {
                responseDump = response.toString("UTF-8");
            }
            XmlPullParser parser = Xml.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
            parser.setInput(new ByteArrayInputStream(response.toByteArray()), null);
            envelope.parse(parser);
        } finally {
            connection.disconnect();
        }
    }
}
