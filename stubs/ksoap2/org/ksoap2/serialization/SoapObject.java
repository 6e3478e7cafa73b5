// Stand-in for ksoap2's SoapObject (no registry serves ksoap2): a request element with its
// namespace, name and ordered properties, written as SOAP 1.1 XML.
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {
    private final String namespace;
    private final String name;
    private final List<String[]> properties = new ArrayList<>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public SoapObject addProperty(String name, Object value) {
        properties.add(new String[]{name, value == null ? null : value.toString()});
        return this;
    }

    void write(StringBuilder xml, boolean dotNet) {
        // .NET services expect the parameters in the method's namespace.
        String prefix = dotNet ? "" : "n0:";
        xml.append('<').append(prefix).append(name).append(dotNet ? " xmlns=\"" : " xmlns:n0=\"")
                .append(escape(namespace)).append("\">");
        for (String[] property : properties) {
            if (property[1] == null) {
                xml.append('<').append(property[0]).append(" />");
            } else {
                xml.append('<').append(property[0]).append('>').append(escape(property[1]))
                        .append("</").append(property[0]).append('>');
            }
        }
        xml.append("</").append(prefix).append(name).append('>');
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
