// Stand-in for the console framework's error for a logic module that no implementation serves.
package com.hp.tpd.share.logic.module;

import com.hp.tpd.share.BaseException;

public class LogicModuleNotFoundException extends BaseException {

    public LogicModuleNotFoundException(String message) {
        super(message, 500);
    }
}
