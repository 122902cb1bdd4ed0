/*
 * Stand-in for kSOAP2's org.ksoap2.serialization.SoapSerializationEnvelope: writes a SoapObject as a
 * SOAP 1.1 request and reads the response value back.
 */
package org.ksoap2.serialization;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SoapSerializationEnvelope extends SoapEnvelope {
	/** .NET services want the properties in the method's namespace. */
	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	/** The request as SOAP 1.1 XML. */
	public String toXml() {
		SoapObject body = (SoapObject) bodyOut;
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<soap:Envelope xmlns:soap=\"").append(ENV11).append("\"><soap:Body>");
		sb.append('<').append(body.name).append(" xmlns=\"").append(escape(body.namespace)).append("\">");
		for (String[] p : body.properties) {
			String ns = dotNet ? "" : " xmlns=\"\"";
			sb.append('<').append(p[0]).append(ns).append('>');
			if (p[1] != null) {
				sb.append(escape(p[1]));
			}
			sb.append("</").append(p[0]).append('>');
		}
		sb.append("</").append(body.name).append("></soap:Body></soap:Envelope>");
		return sb.toString();
	}

	/** The text of the first value in the response element, e.g. the .NET "XxxResult". */
	public Object getResponse() throws IOException {
		if (bodyIn == null) {
			throw new IOException("no response");
		}
		if ("Fault".equals(bodyIn.getLocalName())) {
			throw new IOException("SOAP fault: " + bodyIn.getTextContent());
		}
		for (Node n = bodyIn.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				return n.getTextContent();
			}
		}
		return bodyIn.getTextContent();
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
