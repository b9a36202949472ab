package com.zennenix.lcm.common.utility;

import com.zennenix.lcm.common.constants.Constants;
import com.zennenix.lcm.common.constants.LCMOfferDescription;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.commons.configuration.reloading.FileChangedReloadingStrategy;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.impl.LogFactoryImpl;

/**
 * Global utility methods for common use by all modules
 *
 */
public class GlobalUtility {

	private static final Log LOG = LogFactoryImpl.getLog(GlobalUtility.class);

	/**
	 * Check whether an offer description is managed and supported by the LCM
	 * 
	 * @return boolean (true if the offer description is supported by the LCM)
	 */
	public static boolean isLCMmanagedOfferDescription(String offerDescription) {
		// Compares against the enum constant names, case-sensitively. Null is never managed.
		if (offerDescription != null
				&& (offerDescription.equals(LCMOfferDescription.PREPAID.name()) || offerDescription
						.equals(LCMOfferDescription.CALL_CONTROL.name()))) {
			return true;
		}
		return false;
	}

	/**
	 * Check whether an offer description is not managed but supported by the LCM
	 * 
	 * @return boolean (true if the offer description is known and supported by the LCM)
	 */
	public static boolean isLCMNotManagedKnownOfferDescription(String offerDescription) {
		if (offerDescription != null
				&& (offerDescription.equals(LCMOfferDescription.POSTPAID.name()))) {
			return true;
		}
		return false;
	}

	/**
	 * @param offerDescription
	 * @return boolean (true if the offer description is supported by the LCM)
	 */
	public static boolean isLCMSupportedOfferDescription(String offerDescription) {
		if (offerDescription != null
				&& (offerDescription.equals(LCMOfferDescription.PREPAID.name())
						|| offerDescription.equals(LCMOfferDescription.CALL_CONTROL.name()) || offerDescription
						.equals(LCMOfferDescription.POSTPAID.name()))) {
			return true;
		}
		return false;
	}

	/**
	 * Check whether or not an offer description change is supported by the LCM
	 * 
	 * @return boolean (true if the offer description change operation is supported by the LCM)
	 */
	public static boolean isLCMSupportedOfferDescriptionChangeOperation(String sourceOfferDescription,
			String targetOfferDescription) {
		// True only for a switch between a managed offer (PREPAID, CALL_CONTROL) and POSTPAID, in
		// either direction. PREPAID to CALL_CONTROL, or any offer to itself, is false.
		if ((isLCMNotManagedKnownOfferDescription(sourceOfferDescription) && isLCMmanagedOfferDescription(targetOfferDescription))
				|| (isLCMmanagedOfferDescription(sourceOfferDescription) && isLCMNotManagedKnownOfferDescription(targetOfferDescription))) {
			return true;
		}
		return false;
	}
	
	/**
	 * 
	 * getTimerLoadPageSize : this method retrieve the TIMER_LOAD_PAGE_SIZE param value from the LCM config file
	 * 
	 * @return the configured page size, or the default one if missing or not positive
	 */
	public static int getTimerLoadPageSize() {
		Integer timerLoadPageSize = null;
		try {
			// The file is read again on every call, so an edited value applies from the next call.
			PropertiesConfiguration config = new PropertiesConfiguration(
					Constants.CFG_PROPERTIES_FILE_PATH);
			config.setReloadingStrategy(new FileChangedReloadingStrategy());
			// A missing key or a non-integer value throws, and the page size then falls back to
			// the default below.
			timerLoadPageSize = config.getInt("TIMER_LOAD_PAGE_SIZE");

		} catch (Exception e) {
			LOG.error(new StringBuilder(
					"An error occured while getting the TIMER_LOAD_PAGE_SIZE  from the config file: ")
					.append(Constants.CFG_PROPERTIES_FILE_PATH).toString());
			e.printStackTrace();
		}
		// Zero and negative values are replaced too, not only missing ones.
		if (timerLoadPageSize == null || timerLoadPageSize <= 0) {
			LOG.info(new StringBuilder(
					"TIMER_LOAD_PAGE_SIZE value is empty it will be set to default value ")
					.append(Constants.DEFAUL_TIMER_LOAD_PAGE_SIZE).toString());
			timerLoadPageSize = Constants.DEFAUL_TIMER_LOAD_PAGE_SIZE;
		}
		LOG.info(new StringBuilder(
				"TIMER_LOAD_PAGE_SIZE value is ")
				.append(timerLoadPageSize).toString());
		return timerLoadPageSize;
	}
	
	/**
	 * 
	 * getWSSuccessDescriptionByWSName : used to retrieve a ws description value
	 * 
	 * @param wsName
	 * @return the ws name followed by the success suffix
	 */
	public static String getWSSuccessDescriptionByWSName(String wsName) {
		StringBuilder descriptionBuilder = new StringBuilder();
		// For "X" this gives "X_SUCCEEDED". A null name gives "null_SUCCEEDED".
		descriptionBuilder.append(wsName).append("_SUCCEEDED");
		return descriptionBuilder.toString();
	}
	
	/**
	 * isStringValueFormatValid : method used to check whether a given string is valid or invalid via a regExpression
	 * 
	 * @param stringValue
	 * @param regExpression
	 * @return true if the string is not null and matches the expression
	 */
	public static boolean isStringValueFormatValid(String stringValue, String regExpression) {
		// Compiled on every call. An invalid expression throws even when stringValue is null.
		Pattern pattern = Pattern.compile(regExpression);
		boolean doesItMatches = false;
		if (stringValue != null) {
			Matcher matcher = pattern.matcher(stringValue);
			// matches() requires the whole string to match, not just a substring.
			doesItMatches = matcher.matches();
		}
		return doesItMatches;
	}
	
	/**
	 * 
	 * getCfgParamValue : this method retrieve the paramKey value from the LCM config file
	 * 
	 * @param paramKey
	 * @param defaultParamValue
	 * @return the configured value, or the default one if missing
	 */
	public static String getCfgParamValue(String paramKey, String defaultParamValue) {
		String paramValue = null;
		try {
			PropertiesConfiguration config = new PropertiesConfiguration(
					Constants.CFG_PROPERTIES_FILE_PATH);
			config.setReloadingStrategy(new FileChangedReloadingStrategy());
			// A missing key gives null and so the default. A present but empty value ("KEY=") is
			// returned as "" without falling back.
			paramValue = config.getString(paramKey);
		} catch (Exception e) {
			LOG.error(new StringBuilder(
					"An error occured while getting the ").append(paramKey).append(" from the config file: ")
					.append(Constants.CFG_PROPERTIES_FILE_PATH).toString());
			e.printStackTrace();
		}
		if (paramValue == null) {
			// String.valueOf lets a null key be logged without failing.
			LOG.info(new StringBuilder(String.valueOf(paramKey)).append(
					" value is empty it will be set to default value ")
					.append(defaultParamValue).toString());
			paramValue = defaultParamValue;
		}
		LOG.info(new StringBuilder(String.valueOf(paramKey)).append(" value is ").append(paramValue)
				.toString());
		return paramValue;
	}
}
