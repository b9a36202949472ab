package com.zennenix.lcm.common.dto;

import java.io.Serializable;

/**
 * Base of the transfer objects handed to the front ends.
 */
public abstract class AbstractDTO implements Serializable {

    private static final long serialVersionUID = 1L;
}
