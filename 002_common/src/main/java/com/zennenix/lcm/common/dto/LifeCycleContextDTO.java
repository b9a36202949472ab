package com.zennenix.lcm.common.dto;

import java.util.Date;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Transient DTO which represents life cycle context related informations.
 * Used to retrieve life cycle context for the current subscriber regarding the
 * current service.
 */
@XmlRootElement(namespace = "dto.common.lcm.zennenix.com")
public class LifeCycleContextDTO extends AbstractDTO {

    private static final long serialVersionUID = -5360860500770697179L;
    /**
     * The msisdn and sncode pair identifies the context: one subscriber's life cycle for one
     * service.
     */
    private String msisdn;
    private Long sncode;
    private String idCurrentState;
    // Extended
    private Boolean ifRechargeDetectorFlag;
    private Boolean isLocked;
    /**
     * The setter and getter pass the same Date object through, so changing it afterwards also
     * changes this DTO.
     */
    private Date entryDate;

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
     * @return the sncode
     */
    public Long getSncode() {
        return sncode;
    }

    /**
     * @param sncode
     *            the sncode to set
     */
    public void setSncode(Long sncode) {
        this.sncode = sncode;
    }

    /**
     * @return the idCurrentState
     */
    public String getIdCurrentState() {
        return idCurrentState;
    }

    /**
     * @param idCurrentState
     *            the idCurrentState to set
     */
    public void setIdCurrentState(String idCurrentState) {
        this.idCurrentState = idCurrentState;
    }

    /**
     * @return the entryDate
     */
    public Date getEntryDate() {
        return entryDate;
    }

    /**
     * @param entryDate
     *            the entryDate to set
     */
    public void setEntryDate(Date entryDate) {
        this.entryDate = entryDate;
    }

    /**
     * @return the ifRechargeDetectorFlag
     */
    public Boolean getIfRechargeDetectorFlag() {
        return ifRechargeDetectorFlag;
    }

    /**
     * @param ifRechargeDetectorFlag
     *            the ifRechargeDetectorFlag to set
     */
    public void setIfRechargeDetectorFlag(Boolean ifRechargeDetectorFlag) {
        this.ifRechargeDetectorFlag = ifRechargeDetectorFlag;
    }

    /**
     * @return the isLocked
     */
    public Boolean getIsLocked() {
        return isLocked;
    }

    /**
     * @param isLocked
     *            the isLocked to set
     */
    public void setIsLocked(Boolean isLocked) {
        this.isLocked = isLocked;
    }
}
