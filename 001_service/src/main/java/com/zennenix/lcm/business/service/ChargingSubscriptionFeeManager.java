package com.zennenix.lcm.business.service;

/**
 * 
 * this interface represent the subscriptionCharging operation pricing service
 */
public interface ChargingSubscriptionFeeManager
{
    /**
     * Charges the subscription fee of an msisdn on one of the RTCG servers.
     *
     * @return {@code true} if the charging succeeded
     */
    boolean doRTCGChargingSubFee(String rtcgURL1, String rtcgURL2, String rtcgURL3, String msisdn, String rtcgCode,
            String rtcgXMlMessageTemplate);
}
