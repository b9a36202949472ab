package com.zennenix.lcm.common.utility;

import com.zennenix.lcm.common.constants.Constants;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.SimpleHttpConnectionManager;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.params.HttpConnectionManagerParams;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.impl.LogFactoryImpl;

public class HttpRequestGeneric {

  private static final Log LOG = LogFactoryImpl.getLog(HttpRequestGeneric.class);
  
	/**
	 * Loads className, creates it with its public no-arg constructor, then calls methodeName with
	 * input. Any failure along the way is logged and reported as false.
	 */
	public static Boolean invokeMethode(String className, String methodeName, Object[] input) {
		try {
		    Class<?> cl = Class.forName(className);
		    // Parameter types come from the runtime class of each argument. Integer, Long and
		    // Double map to the primitives int, long and double, so only primitive parameters
		    // match them. String maps to String, and other argument types are not mapped.
		    Class<?>[] par = new Class[input.length];
		    for (int i = 0 ; i < input.length ; i++) {
		        if (input[i] instanceof Integer) {
		        	par[i] = int.class;
		        } else 
		        	if (input[i] instanceof Long) {
			        	par[i] = long.class;
		        	} else
		        		if (input[i] instanceof Double) {
		        			par[i] = double.class;
		        		} else
		        			if (input[i] instanceof String) { 
			        			par[i] = String.class;
		        			}
		    }
		    Method mthd = cl.getMethod(methodeName, par);
		    // The result is cast to Boolean, so the target method must return boolean or Boolean.
		    // Any other return type ends in the catch and returns false.
		    return (Boolean)mthd.invoke(cl.newInstance(), input);
		}
		catch(Exception e) {
			LOG.error("com.zennenix.lcm.common.utility.HttpRequestGeneric.java.invokeMethode Exception:" + e.getMessage());
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Cette methode permet d'appeler une requette http
	 * @param map 
	 * <ul>
	 * 	<li>Le fist paramettre doit etre l'url dont la clef est "url".</li>
	 * 	<li>Les autres parametre de la methode sont les paramatres de la requette
	 * </ul>
	 * @return la reponse de la requette, ou "KO" en cas d'erreur
	 */
	public static String callServiceRequest(Map<String, Object> map) {
		// A new client is built on every call, so no connection is shared between requests, and
		// its connection is closed when it is released.
		HttpClient httpClient = new HttpClient(new SimpleHttpConnectionManager(true));
		
		// Timeouts come from configuration, defaulting to 15000 ms to connect and 20000 ms to
		// read. A non-numeric value throws here, outside the try, so it reaches the caller instead
		// of becoming "KO".
		Integer connectionTimeoutInMilliseconds = Integer.valueOf(GlobalUtility.getCfgParamValue(Constants.CFG_HTTP_REQUEST_CONNECTION_TIMEOUT_IN_MS_KEY, String.valueOf(Constants.HTTP_REQUEST_CONNECTION_TIMEOUT_IN_MS_DEFAULT_VALUE)));
		Integer socketTimeoutInMilliseconds = Integer.valueOf(GlobalUtility.getCfgParamValue(Constants.CFG_HTTP_REQUEST_SOCKET_TIMEOUT_IN_MS_KEY, String.valueOf(Constants.HTTP_REQUEST_SOCKET_TIMEOUT_IN_MS_DEFAULT_VALUE)));
		
		HttpConnectionManagerParams httpConnectionManagerParams = httpClient.getHttpConnectionManager().getParams();
		httpConnectionManagerParams.setConnectionTimeout(connectionTimeoutInMilliseconds); //set connection timeout (how long it takes to connect to remote host)
		httpConnectionManagerParams.setSoTimeout(socketTimeoutInMilliseconds); //set socket timeout (how long it takes to retrieve data from remote host)
		
		PostMethod httpReq = null;
		// URL de la requette		
		Object url = map.get("url");
		String responseBodyAsString = null;
		try {
			if (url != null) {
				Set<String> keySet = map.keySet();
				Iterator<String> it = keySet.iterator();
				String key = null;
				// url is non-null, so the map holds a "url" key, and the other entries fill
				// exactly size-1 slots. A null value under any other key throws on toString and
				// yields "KO".
				NameValuePair[] parametersBody = new NameValuePair[(map.size()-1)];
				int i = 0;
				while (it.hasNext()) {
					key = it.next();
					if (!key.equals("url")) {
						parametersBody[i] = new NameValuePair(key, map.get(key).toString());
						i++;
					}
				}
				
				httpReq = new PostMethod();
				httpReq.setPath(url.toString());
				httpReq.addParameters(parametersBody);
				
				// This query string only feeds the log lines. The parameters travel in the POST
				// body, and the logged values are not URL-encoded.
				StringBuilder getUrlSB = new StringBuilder(url.toString());
				getUrlSB.append("?");
				
				for (NameValuePair pair : parametersBody)
					getUrlSB.append(pair.getName()).append("=").append(pair.getValue()).append("&");
				
				final String getUrl = getUrlSB.toString();
				
				long start = System.currentTimeMillis();
				LOG.info("Start HTTP Request execution for the url " + getUrl); 
				httpClient.executeMethod(httpReq);
				long end = System.currentTimeMillis();
				long d = (end - start);
				
				// Any status other than 200 returns "KO" without reading the body, and finally
				// still releases the connection.
				if (httpReq.getStatusCode() != HttpStatus.SC_OK) {
					return "KO";
				} 
				responseBodyAsString = httpReq.getResponseBodyAsString();
				if (responseBodyAsString != null) responseBodyAsString = responseBodyAsString.trim();
				LOG.info("End HTTP Request execution has taken " + d + " ms for URL: "+getUrl);
				LOG.info("Response code = " + responseBodyAsString);
				
			}
		} 
		catch(Exception e) {
			LOG.error("com.zennenix.lcm.common.utility.HttpRequestGeneric.java.callServiceRequest Exception:" + e.getMessage());
			return "KO";
		}
		finally {
			if (httpReq != null) {
				httpReq.releaseConnection();
			}
		}
		// This is null when the map has no usable "url", or when the response has no body.
		return responseBodyAsString;
	}
	
	public static void main(String[] args) {
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		hashMap.put("url", "http://mail.operator.example/Session/SESSION_ID/webmail.wcgp");
		hashMap.put("_sid", "SESSION_ID_PLACEHOLDER");
		hashMap.put("fuid", "97");
		hashMap.put("cmd", "mail");
		hashMap.put("module", "view");
	}
}
