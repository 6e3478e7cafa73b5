// Stand-in for ksoap2's HttpTransportSE (no registry serves ksoap2): a SOAP 1.1 POST over
// HttpURLConnection. An unreachable host throws the java.net exceptions (UnknownHostException,
// ConnectException) that ClsCommon.getData catches.
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.ksoap2.serialization.SoapSerializationEnvelope;

public class HttpTransportSE {
    private final String url;
    private String xmlVersionTag = "";

    public HttpTransportSE(String url) {
        this.url = url;
    }

    public void setXmlVersionTag(String tag) {
        xmlVersionTag = tag;
    }

    public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException {
        byte[] request = (xmlVersionTag + envelope.toXml()).getBytes(StandardCharsets.UTF_8);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
            connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
            connection.setFixedLengthStreamingMode(request.length);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(request);
            }
            int status = connection.getResponseCode();
            // A SOAP fault comes with status 500 and a body; other errors have none worth reading.
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            if (in == null) {
                throw new IOException("HTTP request failed, HTTP status: " + status);
            }
            try (InputStream body = in) {
                envelope.parse(body);
            }
        } finally {
            connection.disconnect();
        }
    }
}
