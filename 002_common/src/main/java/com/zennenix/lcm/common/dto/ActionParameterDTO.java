/*
 * Carries one action parameter as three plain strings: the action id, the parameter id and its
 * value. These are the same three parts that the action-parameter link entity holds in its key and
 * value column.
 */
package com.zennenix.lcm.common.dto;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.impl.LogFactoryImpl;

public class ActionParameterDTO extends AbstractDTO {

	private static final long serialVersionUID = 1L;
	private static final Log LOG = LogFactoryImpl.getLog(ActionParameterDTO.class);
	private String idAction;
	private String idActionParameter;
	private String value;
	
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public String getIdAction() {
		return idAction;
	}
	public void setIdAction(String idAction) {
		this.idAction = idAction;
	}
	public String getIdActionParameter() {
		return idActionParameter;
	}
	public void setIdActionParameter(String idActionParameter) {
		this.idActionParameter = idActionParameter;
	}

}
