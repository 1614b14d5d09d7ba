package com.hp.tpd.security.uiview.v1.model.domain;

/**
 * The data of the domain edit dialog.
 */
public class DomainEditDialogDataViewV1 {
}
