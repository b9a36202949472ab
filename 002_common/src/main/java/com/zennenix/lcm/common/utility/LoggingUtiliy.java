/*
 * Looks up message templates by key in message.properties and fills their placeholders with
 * MessageFormat. Every public overload goes through the private loader, which reads the file anew
 * on each call.
 */
package com.zennenix.lcm.common.utility;

import java.text.MessageFormat;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.impl.LogFactoryImpl;

public class LoggingUtiliy {

    private static final String MESSAGE_CONFIG_FILE = "message.properties";
	
	private static final Log LOG = LogFactoryImpl.getLog(LoggingUtiliy.class);
	
	public static String getLogMessageFromKey(String keyLog) {
		return loadMessageProperties().getString(keyLog);
	}

	public static String getLogMessageFromKey(String keyLog, String[] params) {
		// The array is cast to Object[] so that its elements fill {0}, {1} and so on in order,
		// instead of the whole array becoming a single argument.
		return MessageFormat.format(loadMessageProperties().getString(keyLog), (Object[]) params);
	}

	public static String getLogMessageFromKey(String keyLog, String param) {
		// For example, a template "User {0} logged in" with param "42" gives "User 42 logged in".
		return MessageFormat.format(loadMessageProperties().getString(keyLog), param);
	}
	
	public static String getLogMessageFromKey(String keyLog, String param1, String param2) {
		return MessageFormat.format(loadMessageProperties().getString(keyLog), param1, param2);
	}

	public static String getLogMessageFromKey(String keyLog, String param1, String param2, String param3) {
		return MessageFormat.format(loadMessageProperties().getString(keyLog), param1, param2, param3);
	}
	
	private static Configuration loadMessageProperties() {
	    try {
	        // When loading fails, the error is logged and null is returned, and the calling
	        // overload then fails on its getString call.
	        return new PropertiesConfiguration(MESSAGE_CONFIG_FILE);
	    } catch (Exception e) {
	    	LOG.error("com.zennenix.lcm.common.utility.LoggingUtiliy.java.loadMessageProperties Exception:" + e.getMessage());
	    	return null;
	    }
	}	
}
