/*
 * One role row in a role view: a uid and a name fixed at construction, with the hypermedia support
 * inherited from BaseHypermedia.
 */
package com.hp.tpd.security.uiview.v1.model.role;

import com.hp.tpd.share.web.model.base.BaseHypermedia;

/**
 * One role in a system's role view.
 */
public class RoleViewDataV1 extends BaseHypermedia {

    private final String uid;
    private final String name;

    public RoleViewDataV1(String uid, String name) {
        this.uid = uid;
        this.name = name;
    }

    public String getUID() {
        return uid;
    }

    public String getName() {
        return name;
    }
}
