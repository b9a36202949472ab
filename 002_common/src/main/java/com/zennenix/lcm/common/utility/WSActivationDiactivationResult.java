/*
 * Pairs a text result with a StateMachineResponse so that a caller can return both in one object.
 * Both fields are null until they are set.
 */
package com.zennenix.lcm.common.utility;

public class WSActivationDiactivationResult {

	private String result;
	
	private StateMachineResponse stateMachineReponse;
	
	public WSActivationDiactivationResult() {
		super();
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public StateMachineResponse getStateMachineReponse() {
		return stateMachineReponse;
	}

	public void setStateMachineReponse(StateMachineResponse stateMachineReponse) {
		this.stateMachineReponse = stateMachineReponse;
	}

}
