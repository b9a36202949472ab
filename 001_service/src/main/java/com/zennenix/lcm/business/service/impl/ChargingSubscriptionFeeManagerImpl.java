package com.zennenix.lcm.business.service.impl;

import com.zennenix.lcm.business.service.ChargingSubscriptionFeeManager;
import com.zennenix.lcm.common.constants.Constants;
import com.zennenix.lcm.common.utility.GlobalUtility;
import com.zennenix.lcm.common.utility.IndexURLFactory;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.SimpleHttpConnectionManager;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.StringRequestEntity;
import org.apache.commons.httpclient.params.HttpConnectionManagerParams;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.impl.LogFactoryImpl;
import org.springframework.stereotype.Service;

@Service("chargingSubscriptionFeeManager")
public class ChargingSubscriptionFeeManagerImpl implements
		ChargingSubscriptionFeeManager {

	private static final Log LOG = LogFactoryImpl
			.getLog(ChargingSubscriptionFeeManagerImpl.class);

	/**
	 * This method will generate the RTCG request from the below parameters and
	 * will use the index given by IndexURLFactory to pick the URL to do the
	 * RTCG request to. Here are the parameters.
	 * 
	 * @param rtcgURL1
	 * @param rtcgURL2
	 * @param rtcgURL3
	 * @param msisdn
	 * @param rtcgCode
	 * @param rtcgXMlMessageTemplate
	 * @return {@code true} if the charging succeeded
	 */
	@Override
	public boolean doRTCGChargingSubFee(String rtcgURL1, String rtcgURL2,
			String rtcgURL3, String msisdn, String rtcgCode,
			String rtcgXMlMessageTemplate) {
		// Only non-null, non-empty URLs are kept, in argument order, so the list holds 0 to 3
		// entries and the index below is drawn against this filtered size.
		List<String> rtcgURLs = new ArrayList<String>();

		if (rtcgURL1 != null && !"".equals(rtcgURL1))
			rtcgURLs.add(rtcgURL1);
		if (rtcgURL2 != null && !"".equals(rtcgURL2))
			rtcgURLs.add(rtcgURL2);
		if (rtcgURL3 != null && !"".equals(rtcgURL3))
			rtcgURLs.add(rtcgURL3);

		ArrayList<String> xmlValues = new ArrayList<String>();
		xmlValues.add(msisdn);
		xmlValues.add(rtcgCode);

		// Placeholder {0} receives msisdn and {1} rtcgCode. MessageFormat treats a single quote as
		// a quoting character, so literal quotes in the XML template must be doubled.
		String xmlWithValues = MessageFormat.format(rtcgXMlMessageTemplate,
				xmlValues.toArray());
		int idx = IndexURLFactory.getInstance(rtcgURLs.size());

		LOG.info("RTCG request ");

		String resultCharging = retryCharging(rtcgURLs, msisdn,
				xmlWithValues, idx);

		LOG.info("Resultat de recharge = " + " "
				+ resultCharging + " pour MSISDN [" + msisdn + "]");

		// Only the exact result "OK" counts as a successful charge.
		return "OK".equals(resultCharging);
	}

	private String retryCharging(List<String> urls,
			String msisdn, String xmlWithValues, int index) {

		LOG.info("USING URL(" + index + ") for RTCG call.");
		String selectedURL = urls.get(index);
		LOG.info("Charging [MSISDN=" + msisdn + "] using the following RTCG URL (" + selectedURL + ")");
		PostMethod httppost = new PostMethod(urls.get(index));

		long start = System.currentTimeMillis();

		int res = sendRequest(httppost, msisdn, xmlWithValues);

		long end = System.currentTimeMillis();
		long d = (end - start);
		LOG.info("HTTP Request execution has taken " + d + " ms" + " for URL: "
				+ index + ": " + selectedURL);

		// sendRequest returns 0 when charged, 1 when refused, and -1 for any other status or
		// exception. A -1 falls through to the fatal log and is reported as "KO".
		switch (res) {
		case 0:
			return "OK";
		case 1:
			return "KO";
		}

		LOG.fatal("No available RTCG server was found!");
		return "KO";
	}

	public int sendRequest(PostMethod httppost, String msisdn,
			String xmlWithValues) {

		int statusCode;
		try {
			// A new client is built for every request, and its connection is closed when it is
			// released. Timeouts are read from configuration on each call, defaulting to 15000 ms
			// to connect and 20000 ms per socket read. A non-numeric value throws here and ends as
			// -1 through the catch below.
			HttpClient httpclient = new HttpClient(new SimpleHttpConnectionManager(true));
			Integer connectionTimeoutInMilliseconds = Integer.valueOf(GlobalUtility.getCfgParamValue(Constants.CFG_HTTP_REQUEST_CONNECTION_TIMEOUT_IN_MS_KEY,String.valueOf(Constants.HTTP_REQUEST_CONNECTION_TIMEOUT_IN_MS_DEFAULT_VALUE)));
			Integer socketTimeoutInMilliseconds = Integer.valueOf(GlobalUtility.getCfgParamValue(Constants.CFG_HTTP_REQUEST_SOCKET_TIMEOUT_IN_MS_KEY,String.valueOf(Constants.HTTP_REQUEST_SOCKET_TIMEOUT_IN_MS_DEFAULT_VALUE)));
			
			HttpConnectionManagerParams httpConnectionManagerParams = httpclient.getHttpConnectionManager().getParams();

			httpConnectionManagerParams.setConnectionTimeout(connectionTimeoutInMilliseconds);
			httpConnectionManagerParams.setSoTimeout(socketTimeoutInMilliseconds);

			StringRequestEntity entity = new StringRequestEntity(xmlWithValues,
					"text/xml", "UTF-8");

			httppost.setRequestEntity(entity);

			statusCode = httpclient.executeMethod(httppost);

			LOG.info(httppost.getStatusLine().toString());

			if (statusCode == 500) {
				
				// Any other 500 body means the charge was refused, which returns 1.
				String response = httppost.getResponseBodyAsString();

				// A fault string of 203 is treated as a successful charge
				CharSequence expectedString = "<faultstring>203</faultstring>";

				if (response.contains(expectedString)) {
					LOG.info("Charged [MSISDN=" + msisdn
							+ "] business offer.");
					return 0;
				} else {
					LOG.info("[MSISDN=" + msisdn + "] cannot be charged.");
					return 1;
				}

			} else if (statusCode == 200) {
				LOG.info("Charged [MSISDN=" + msisdn + "].");
				return 0;
			} else {
				return -1;
			}
		} catch (Exception e) {
			LOG.error("com.zennenix.lcm.business.service.ChargingSubscriptionFeeManagerImpl.java.sendRequest Exception:"+e.getMessage());
			return -1;
		} finally {
			// Runs on every return path and on exceptions, so the connection is always released
			// and closed.
			httppost.releaseConnection();
		}
	}

}
