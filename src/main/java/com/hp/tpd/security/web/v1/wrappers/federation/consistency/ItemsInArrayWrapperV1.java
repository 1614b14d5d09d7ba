package com.hp.tpd.security.web.v1.wrappers.federation.consistency;

import com.tpd.inform.api.internal.util.TPDFederationConsistencyUtil;

/**
 * The device's items of one system, as the REST layer shows them.
 */
public class ItemsInArrayWrapperV1 {

    private final TPDFederationConsistencyUtil.ItemsInArray items;

    public ItemsInArrayWrapperV1(TPDFederationConsistencyUtil.ItemsInArray items) {
        this.items = items;
    }
}
