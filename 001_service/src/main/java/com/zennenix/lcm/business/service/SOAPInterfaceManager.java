package com.zennenix.lcm.business.service;

/**
 * 
 * SOAP Interface Service
 *
 */
public interface SOAPInterfaceManager
{

}
