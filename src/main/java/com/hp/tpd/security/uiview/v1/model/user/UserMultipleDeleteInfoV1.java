package com.hp.tpd.security.uiview.v1.model.user;

import java.util.ArrayList;
import java.util.List;

/**
 * The data of the user delete dialog.
 */
public class UserMultipleDeleteInfoV1 {

    private final List<Object> userDeleteInfo = new ArrayList<>();

    public List<Object> getUserDeleteInfo() {
        return userDeleteInfo;
    }
}
