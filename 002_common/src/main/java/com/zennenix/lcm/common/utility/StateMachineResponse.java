/*
 * Carries the outcome of a state machine step: a post actions identifier and a new counter value,
 * both null until they are set.
 */
package com.zennenix.lcm.common.utility;

public class StateMachineResponse {
  
  private Long idPostActions;
  private Integer newCounterValue;

  public StateMachineResponse() {
    super();
  }

  public Long getIdPostActions() {
    return idPostActions;
  }

  public void setIdPostActions(Long idPostActions) {
    this.idPostActions = idPostActions;
  }

  public Integer getNewCounterValue() {
    return newCounterValue;
  }

  public void setNewCounterValue(Integer newCounterValue) {
    this.newCounterValue = newCounterValue;
  }

}
