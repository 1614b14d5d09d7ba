package com.hp.tpd.security.uiview.v1.model.domain;

/**
 * The data of the domain creation dialog for one system.
 */
public class DomainCreateDialogDataViewV1 {
}
