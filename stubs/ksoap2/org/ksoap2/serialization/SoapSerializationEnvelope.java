// Stand-in for ksoap2's SoapSerializationEnvelope (no registry serves ksoap2): holds the request
// object, writes the SOAP 1.1 request and reads the result from the response.
package org.ksoap2.serialization;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SoapSerializationEnvelope extends SoapEnvelope {
    public boolean dotNet;
    private SoapObject request;
    private Object response;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(SoapObject request) {
        this.request = request;
    }

    public Object getResponse() {
        return response;
    }

    /** The request envelope, as HttpTransportSE sends it. */
    public String toXml() {
        StringBuilder xml = new StringBuilder("<soap:Envelope xmlns:soap=\"" + ENV + "\"><soap:Body>");
        request.write(xml, dotNet);
        return xml.append("</soap:Body></soap:Envelope>").toString();
    }

    /** Reads the text of the first element inside the body's response element. */
    public void parse(InputStream in) throws IOException {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Element envelope = factory.newDocumentBuilder().parse(in).getDocumentElement();
            Element body = firstChild(envelope);
            while (body != null && !"Body".equals(body.getLocalName())) {
                body = next(body);
            }
            Element answer = body == null ? null : firstChild(body);
            if (answer == null || "Fault".equals(answer.getLocalName())) {
                throw new IOException("SOAP fault: " + (answer == null ? "empty body" : answer.getTextContent()));
            }
            Element result = firstChild(answer);
            response = result == null ? null : result.getTextContent();
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    private static Element firstChild(Node parent) {
        Node node = parent.getFirstChild();
        return node == null || node instanceof Element ? (Element) node : next(node);
    }

    private static Element next(Node node) {
        Node sibling = node.getNextSibling();
        while (sibling != null && !(sibling instanceof Element)) {
            sibling = sibling.getNextSibling();
        }
        return (Element) sibling;
    }
}
