/*
 * Sends an eRetailTransfer SOAP request through the inherited sendSoapMessage and logs the raw
 * response. It returns true only when getResult, given the "<eRetailTransferResult>" marker,
 * reports RESULT.OK.
 */
package com.zennenix.lcm.business.service.impl;

import com.zennenix.lcm.common.constants.RESULT;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.impl.LogFactoryImpl;

public class VOMSWebServiceManagerImpl extends BaseCustomWSManagerImpl {

    private static final Log LOG = LogFactoryImpl.getLog(VOMSWebServiceManagerImpl.class);

    public static boolean eRetailTransfer(String wsURL,
                                          String soapMessageTemplate, String login, String password,
                                          String msisdn, String actorId, String quantity) {
        SOAPMessage response = sendSoapMessage(wsURL, soapMessageTemplate,
                login, password, msisdn, actorId, quantity);
        // The response is serialized only so it can be logged. A SOAP or IO failure here is
        // printed and does not affect the returned result.
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            response.writeTo(out);
            // The bytes are decoded with the platform default charset.
            String strMsg = new String(out.toByteArray());
            LOG.info("VOMS WS Response: " + strMsg);
        } catch (SOAPException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // getResult receives these strings as the markers that count as a successful response.
        List<String> successExpressions = new ArrayList<String>();
        successExpressions.add("<eRetailTransferResult>");
        return RESULT.OK.equals(getResult(response, successExpressions));
    }
}
