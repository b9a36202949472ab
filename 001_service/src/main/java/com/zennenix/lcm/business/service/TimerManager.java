/*
 * Declares one timer-date calculation that can fail with parse, interruption or technical errors.
 */
package com.zennenix.lcm.business.service;

import com.zennenix.lcm.common.exception.TechnicalException;

import java.text.ParseException;

public interface TimerManager {
	
	public void calculDateTimer() throws ParseException,InterruptedException,TechnicalException;
	
	
	

	 
}
