package com.zennenix.lcm.stubs;

import java.io.IOException;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the RTCG charging gateway that ChargingSubscriptionFeeManagerImpl posts its XML
 * charging requests to. It is billing: it refuses every charge (500 with a fault string other than
 * 203) unless a test sets it to paid. When paid it charges a request (200) and answers a request it
 * has already charged with the fault string 203, which the manager also takes as charged.
 */
public class RtcgChargingGatewayStub extends LoopbackHttpStub {

    private volatile boolean paid;
    private final Set<String> chargedRequests = ConcurrentHashMap.newKeySet();

    public RtcgChargingGatewayStub() throws IOException {
        super("text/xml");
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    /**
     * @return the requests charged so far
     */
    public Set<String> getChargedRequests() {
        return chargedRequests;
    }

    @Override
    protected String[] answer(String path, String body) {
        if (!paid) {
            return new String[] { "500", fault("INSUFFICIENT_BALANCE") };
        }
        if (!chargedRequests.add(body)) {
            return new String[] { "500", fault("203") };
        }
        return new String[] { "200", "<chargingResponse><status>CHARGED</status></chargingResponse>" };
    }

    private static String fault(String code) {
        return "<Envelope><Body><Fault><faultcode>Server</faultcode><faultstring>" + code + "</faultstring></Fault></Body></Envelope>";
    }
}
