/*
 * Pairs the domain being edited with a list of other domain names for the edit dialog; both are
 * fixed at construction and returned unchanged.
 */
package com.hp.tpd.security.uiview.v1.model.domain;

import com.hp.tpd.security.web.v1.model.domain.DomainV1;

import java.util.List;

/**
 * The data of the domain edit dialog.
 */
public class DomainEditDialogDataViewV1 {

    private final DomainV1 domain;
    private final List<String> otherDomainNames;

    /**
     * Neither argument is checked or copied, so a null stays null.
     */
    public DomainEditDialogDataViewV1(DomainV1 domain, List<String> otherDomainNames) {
        this.domain = domain;
        this.otherDomainNames = otherDomainNames;
    }

    public DomainV1 getDomain() {
        return domain;
    }

    public List<String> getOtherDomainNames() {
        return otherDomainNames;
    }
}
