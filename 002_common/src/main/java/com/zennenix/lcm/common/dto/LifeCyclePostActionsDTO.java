/*
 * Adds no state to AbstractDTO; it declares only its own serialization version.
 */
package com.zennenix.lcm.common.dto;

public class LifeCyclePostActionsDTO extends AbstractDTO {

    private static final long serialVersionUID = 6048504363158559056L;
}
