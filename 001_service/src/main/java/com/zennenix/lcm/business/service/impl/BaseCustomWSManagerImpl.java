/*
 * Sends a SOAP request built from a text template to a web-service endpoint and then judges the
 * reply. sendSoapMessage fills the template and builds the message, logs it, and calls the
 * endpoint over a connection whose connect and read timeouts come from configuration. It returns
 * the reply, or null when a SOAP or URL error occurs. getResult turns that reply, null included,
 * into RESULT.OK or RESULT.KO by checking for a fault and searching the serialised reply for
 * success strings. The two static methods share only the logger, so callers pass the output of the
 * first to the second.
 */
package com.zennenix.lcm.business.service.impl;

import com.sun.xml.messaging.saaj.soap.MessageFactoryImpl;
import com.zennenix.lcm.common.constants.Constants;
import com.zennenix.lcm.common.constants.RESULT;
import com.zennenix.lcm.common.utility.GlobalUtility;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.text.MessageFormat;
import java.util.List;

import javax.xml.soap.MessageFactory;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPConnection;
import javax.xml.soap.SOAPConnectionFactory;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;
import javax.xml.soap.SOAPPart;
import javax.xml.transform.stream.StreamSource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.impl.LogFactoryImpl;

public class BaseCustomWSManagerImpl {
	private static final Log LOG = LogFactoryImpl
			.getLog(BaseCustomWSManagerImpl.class);

	public static SOAPMessage sendSoapMessage(String wsURL,
			String soapMessageTemplate, String... params) {
		SOAPMessage response = null;
		SOAPConnection soapConnection = null;
		try {
			// MessageFormat replaces {0}, {1} and so on with params in order, so the template
			// <id>{0}</id> with param 42 gives <id>42</id>. Single quotes in the template are
			// MessageFormat escape characters, so a literal apostrophe must be written as two.
			soapMessageTemplate = MessageFormat.format(soapMessageTemplate,
					(Object[]) params);
			MessageFactory mf = MessageFactoryImpl.newInstance();
			SOAPMessage soapMessage = mf.createMessage();
			SOAPPart soapPart = soapMessage.getSOAPPart();
			// The filled text becomes the whole SOAP part, so it must be a complete envelope.
			// saveChanges then finalises the message before it is logged and sent.
			soapPart.setContent(new StreamSource(new StringReader(
					soapMessageTemplate)));
			soapMessage.saveChanges();

			// Prepare and send SOAP message to WS endpoint
			SOAPConnectionFactory connectionFactory = SOAPConnectionFactory
					.newInstance();
			soapConnection = connectionFactory.createConnection();
			// This handler is attached to the endpoint URL, so every connection opened for that
			// URL gets the configured timeouts.
			URLStreamHandler handler = new URLStreamHandler() {

				protected URLConnection openConnection(URL url)
						throws IOException {
					// Rebuilding the URL from its string attaches the default protocol handler.
					// Opening the original url here would route back into this same handler and
					// recurse.
					URL clone_url = new URL(url.toString());
					HttpURLConnection clone_urlconnection = (HttpURLConnection) clone_url
							.openConnection();

					// Both timeouts are read from configuration each time a connection opens,
					// falling back to the constant defaults. Integer.valueOf throws
					// NumberFormatException if a configured value is not an integer.
					Integer wsConnectionTimeoutInMilliseconds = Integer
							.valueOf(GlobalUtility
									.getCfgParamValue(
											Constants.CFG_WEB_SERVICE_REQUEST_CONNECTION_TIMEOUT_IN_MS_KEY,
											String.valueOf(Constants.WEB_SERVICE_REQUEST_CONNECTION_TIMEOUT_IN_MS_DEFAULT_VALUE)));
					Integer wsSocketTimeoutInMilliseconds = Integer
							.valueOf(GlobalUtility
									.getCfgParamValue(
											Constants.CFG_WEB_SERVICE_REQUEST_SOCKET_TIMEOUT_IN_MS_KEY,
											String.valueOf(Constants.WEB_SERVICE_REQUEST_SOCKET_TIMEOUT_IN_MS_DEFAULT_VALUE)));

					clone_urlconnection
							.setConnectTimeout(wsConnectionTimeoutInMilliseconds);
					clone_urlconnection
							.setReadTimeout(wsSocketTimeoutInMilliseconds);
					return clone_urlconnection;
				}
			};
			URL endpoint = new URL(null, wsURL, handler);
			// A failure while logging the request is only printed, so it never stops the call
			// below.
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				soapMessage.writeTo(out);
				String strMsg = new String(out.toByteArray());
				LOG.info(new StringBuilder("SOAP Request : ").append(strMsg)
						.toString());
				soapMessage.writeTo(System.out);
			} catch (SOAPException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// On a SOAPException or MalformedURLException, response stays null, and getResult maps
			// that null to KO.
			response = soapConnection.call(soapMessage, endpoint);
		} catch (SOAPException e) {
			e.printStackTrace();
			LOG.error(new StringBuilder("SOAPException ").append(e.getMessage())
					.toString());
		} catch (MalformedURLException e) {
			e.printStackTrace();
			LOG.error(new StringBuilder("MalformedURLException ").append(
					e.getMessage()).toString());
		} finally {
			// Runs on success and failure alike; the null check covers failures that happen before
			// the connection exists.
			if (soapConnection != null) {
				try {
					soapConnection.close();
				} catch (SOAPException e) {
					e.printStackTrace();
					LOG.error(new StringBuilder(
							"Error while closing soapConnection ").append(
							e.getMessage()).toString());
				}
			}
		}
		return response;
	}

	public static RESULT getResult(SOAPMessage resp, List<String> successExpressions) {
		try {
			if (resp == null) {
				return RESULT.KO;
			}
			SOAPBody soapBody = resp.getSOAPBody();
			if (soapBody == null || soapBody.hasFault()) {
				return RESULT.KO;
			}
			ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
			resp.writeTo(arrayOutputStream);
			String respStr = new String(arrayOutputStream.toByteArray());
			// With a non-null list, success needs at least one expression to appear as a plain
			// substring of the serialised reply. For example, ["<code>0</code>"] gives OK for a
			// reply containing <code>0</code> and KO for <code>1</code>. An empty list always
			// gives KO.
			if(successExpressions != null)
			{
				for (String string : successExpressions) {
					if(respStr.indexOf(string) != -1)
					{
						return RESULT.OK;
					}
				}
				return RESULT.KO;
			}
		} catch (SOAPException e) {
			e.printStackTrace();
			return RESULT.KO;
		} catch (IOException e) {
			e.printStackTrace();
			return RESULT.KO;
		}
		// Reached only when successExpressions is null and the body holds no fault.
		return RESULT.OK;

	}

}
