package com.zennenix.lcm.common.utility;

import java.util.Date;

/**
 * This class is used to map each line of Prelevement database.
 * 
 */
public class PrelevementLine {

	/** msisdn of the MS. */
	private String msisdn;

	/** date of each Prelevement. */
	private Date prelevementDate;

	/**
	 * constructeur
	 * 
	 * @param msisdnString
	 * @param prelevementDate
	 */
	public PrelevementLine(String msisdnString, Date prelevementDate) {
		
		msisdn = msisdnString;
		// The Date is kept as passed, not copied. Later changes by the caller show through
		// getPrelevementDate, which returns this same instance.
		this.prelevementDate = prelevementDate;
	}

	/**
	 * @return the msisdn
	 */
	public String getMsisdn() {
		return msisdn;
	}

	/**
	 * @param msisdn
	 *            the msisdn to set
	 */
	public void setMsisdn(String msisdn) {
		this.msisdn = msisdn;
	}

	/**
	 * @return the prelevementDate
	 */
	public Date getPrelevementDate() {
		return prelevementDate;
	}

	/**
	 * @param prelevementDate
	 *            the prelevementDate to set
	 */
	public void setPrelevementDate(Date prelevementDate) {
		this.prelevementDate = prelevementDate;
	}

}
