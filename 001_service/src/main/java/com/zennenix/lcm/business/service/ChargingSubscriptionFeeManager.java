package com.zennenix.lcm.business.service;

/**
 * 
 * this interface represent the subscriptionCharging operation pricing service
 */
public interface ChargingSubscriptionFeeManager
{
}
