package com.hp.tpd.security.uiview.v1.model.domain;

import java.util.ArrayList;
import java.util.List;

/**
 * The data of the domain delete dialog.
 */
public class DomainMultipleDeleteInfoV1 {

    private final List<Object> domainDeleteInfo = new ArrayList<>();

    public List<Object> getDomainDeleteInfo() {
        return domainDeleteInfo;
    }
}
