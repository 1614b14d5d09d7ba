package com.hp.tpd.security.uiview.v1.model.domain;

import com.hp.tpd.security.web.v1.model.domain.DomainV1;
import com.tpd.inform.api.TPDObject;

/**
 * A domain as the domain view shows it.
 */
public class DomainViewV1 extends DomainV1 {

    public DomainViewV1(TPDObject apiObject) {
        super(apiObject);
    }
}
