// Stand-in for ksoap2-android (not served on Maven Central): a SOAP Fault read from a response body.
package org.ksoap2;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

public class SoapFault extends IOException {
    public String faultcode;
    public String faultstring;
    public String faultactor;

    void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
        int depth = parser.getDepth();
        while (parser.next() != XmlPullParser.END_TAG || parser.getDepth() > depth) {
            // A detail element is skipped here, unlike ksoap2, which keeps it.
            if (parser.getEventType() == XmlPullParser.START_TAG && parser.getDepth() == depth + 1) {
                String name = parser.getName();
                if ("faultcode".equals(name)) {
                    faultcode = parser.nextText();
                } else if ("faultstring".equals(name)) {
                    faultstring = parser.nextText();
                } else if ("faultactor".equals(name)) {
                    faultactor = parser.nextText();
                }
            }
        }
    }

    @Override
    public String getMessage() {
        return faultstring;
    }

    @Override
    public String toString() {
        return "SoapFault - faultcode: '" + faultcode + "' faultstring: '" + faultstring + "'";
    }
}
