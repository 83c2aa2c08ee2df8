// Stand-in for ksoap2-android (not served on Maven Central): writes a SoapObject request and reads the response into SoapObject / SoapPrimitive.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;

public class SoapSerializationEnvelope extends SoapEnvelope {
    /** .NET style: the parameters are qualified with the request's namespace (as the default namespace). */
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    @Override
    protected void writeBody(XmlSerializer writer) throws IOException {
        SoapObject request = (SoapObject) bodyOut;
        writer.setPrefix(dotNet ? "" : "n0", request.namespace);
        writer.startTag(request.namespace, request.name);
        for (PropertyInfo info : request.properties) {
            String ns = info.namespace != null ? info.namespace : dotNet ? request.namespace : "";
            writer.startTag(ns, info.name);
            if (info.value == null) {
                writer.attribute(XSI, "nil", "true");
            } else {
                // A nested SoapObject value is written here as its toString text, while ksoap2
                // writes it as child elements.
                writer.text(info.value.toString());
            }
            writer.endTag(ns, info.name);
        }
        writer.endTag(request.namespace, request.name);
    }

    @Override
    protected void parseBody(XmlPullParser parser) throws IOException, XmlPullParserException {
        // A SOAP Fault is read here into a plain SoapObject, while ksoap2 turns it into a
        // SoapFault.
        bodyIn = read(parser, true);
    }

    /** Reads the element at the parser: child elements make a SoapObject, text alone a SoapPrimitive. */
    private Object read(XmlPullParser parser, boolean asObject) throws IOException, XmlPullParserException {
        String namespace = parser.getNamespace();
        String name = parser.getName();
        boolean nil = "true".equals(parser.getAttributeValue(XSI, "nil"));
        SoapObject object = asObject ? new SoapObject(namespace, name) : null;
        StringBuilder text = new StringBuilder();
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() == XmlPullParser.START_TAG) {
                if (object == null) {
                    object = new SoapObject(namespace, name);
                }
                object.addProperty(parser.getNamespace(), parser.getName(), read(parser, false));
            } else if (parser.getEventType() == XmlPullParser.TEXT) {
                text.append(parser.getText());
            }
        }
        if (object != null) {
            return object;
        }
        return nil ? null : new SoapPrimitive(namespace, name, text.toString());
    }
}
