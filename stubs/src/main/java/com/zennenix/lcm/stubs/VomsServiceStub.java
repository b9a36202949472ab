package com.zennenix.lcm.stubs;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the VOMS voucher web service (SOAP) that VOMSWebServiceManagerImpl.eRetailTransfer
 * and the WEB_SERVICE_REQUEST actions call. It is billing: it answers every transfer with a SOAP
 * fault unless a test sets it to paid. When paid it records the transfer (msisdn, actorId and
 * quantity of the request) and answers an eRetailTransferResult with the transfer's number.
 */
public class VomsServiceStub extends LoopbackHttpStub {

    private static final String ENVELOPE = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"><soapenv:Body>%s</soapenv:Body></soapenv:Envelope>";

    private volatile boolean paid;
    private final List<String> transfers = new CopyOnWriteArrayList<String>();

    public VomsServiceStub() throws IOException {
        super("text/xml; charset=utf-8");
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    /**
     * @return the transfers done so far, each as "msisdn,actorId,quantity"
     */
    public List<String> getTransfers() {
        return transfers;
    }

    @Override
    protected String[] answer(String path, String body) {
        String msisdn = element(body, "msisdn");
        if (!paid || msisdn == null) {
            return new String[] { "500", String.format(ENVELOPE,
                    "<soapenv:Fault><faultcode>soapenv:Server</faultcode><faultstring>TRANSFER_REFUSED</faultstring></soapenv:Fault>") };
        }
        transfers.add(msisdn + "," + element(body, "actorId") + "," + element(body, "quantity"));
        return new String[] { "200", String.format(ENVELOPE, "<eRetailTransferResponse><eRetailTransferResult>" + transfers.size()
                + "</eRetailTransferResult></eRetailTransferResponse>") };
    }
}
