/*
 * Stand-in for kSOAP2's org.ksoap2.SoapEnvelope (no registry serves kSOAP2 for Android): a SOAP
 * envelope of a given version, with the body to send and the body received.
 */
package org.ksoap2;

public class SoapEnvelope {
	public static final int VER11 = 110;
	public static final String ENV11 = "http://schemas.xmlsoap.org/soap/envelope/";

	/** The request body: the object whose XML goes into soap:Body. */
	public Object bodyOut;
	/** The first element of the received soap:Body. */
	public org.w3c.dom.Element bodyIn;

	public SoapEnvelope(int version) {
	}
}
