/*
 * Stand-in for kSOAP2's org.ksoap2.transport.HttpTransportSE: posts a SOAP 1.1 envelope over
 * HttpURLConnection and parses the reply's soap:Body into the envelope.
 */
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class HttpTransportSE {
	private final String url;
	private final int timeout;
	/**
	 * This stub never reads debug; in kSOAP2 it keeps requestDump and responseDump.
	 */
	public boolean debug;

	public HttpTransportSE(String url, int timeout) {
		this.url = url;
		this.timeout = timeout;
	}

	public void call(String soapAction, SoapEnvelope envelope) throws Exception {
		// Any envelope other than SoapSerializationEnvelope fails this cast, unlike kSOAP2, which
		// writes any SoapEnvelope.
		byte[] request = ((SoapSerializationEnvelope) envelope).toXml().getBytes("UTF-8");
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			conn.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
			OutputStream out = conn.getOutputStream();
			out.write(request);
			out.close();
			InputStream in = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
			if (in == null) {
				throw new IOException("HTTP " + conn.getResponseCode());
			}
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			Document doc = f.newDocumentBuilder().parse(in);
			Element body = (Element) doc.getElementsByTagNameNS(SoapEnvelope.ENV11, "Body").item(0);
			envelope.bodyIn = null;
			for (Node n = body == null ? null : body.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n instanceof Element) {
					envelope.bodyIn = (Element) n;
					break;
				}
			}
		} finally {
			conn.disconnect();
		}
	}
}
