// Stand-in for the console framework's boolean answer model.
package com.hp.tpd.share.web.wrappers.base;

public class TrueFalseValue {

    private final boolean value;

    public TrueFalseValue(boolean value) {
        this.value = value;
    }

    public boolean getValue() {
        return value;
    }
}
