/*
 * Holds one integer lock status, which is 0 until a caller sets another value.
 */
package com.zennenix.lcm.common.utility;

public class LockResult {

    private int lockResultStatus=0;

    public int getLockResultStatus() {
        return lockResultStatus;
    }

    public void setLockResultStatus(int lockResultStatus) {
        this.lockResultStatus = lockResultStatus;
    }
}
