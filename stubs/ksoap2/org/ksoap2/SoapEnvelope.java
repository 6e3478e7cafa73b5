// Stand-in for ksoap2's SoapEnvelope (no registry serves ksoap2): only what ClsCommon.getData
// uses, with the SOAP 1.1 envelope that HttpTransportSE sends and reads.
package org.ksoap2;

public class SoapEnvelope {
    public static final int VER10 = 100;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    public final int version;
    public String encodingStyle;

    public SoapEnvelope(int version) {
        this.version = version;
    }
}
