package com.zennenix.lcm.common.constants;

public enum ActionExecutionMode {
    /**
     * in POST_ACTION mode: as for example activation or desactivation requests:<br>
     * in such service we need the result of the action to process the next transition
     */
    POST_ACTION("POST_ACTION"),
    /**
     * in PRE_ACTION mode: as for example in prelevement service request:<br>
     * in such a action we don't need the result of the action to process transition
     */
    PRE_ACTION("PRE_ACTION");

    private String executionMode;

    ActionExecutionMode(String executionMode) {
        this.executionMode = executionMode;
    }

    @Override
    public String toString() {
        return executionMode;
    }
}
