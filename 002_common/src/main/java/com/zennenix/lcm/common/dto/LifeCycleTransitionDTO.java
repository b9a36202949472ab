/*
 * Adds no state to AbstractDTO; it declares only its own serialization version.
 */
package com.zennenix.lcm.common.dto;

public class LifeCycleTransitionDTO extends AbstractDTO {

    private static final long serialVersionUID = -2831805504772335387L;
}
