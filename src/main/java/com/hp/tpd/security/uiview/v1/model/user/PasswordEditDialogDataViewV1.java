package com.hp.tpd.security.uiview.v1.model.user;

/**
 * The data of the password dialog.
 */
public class PasswordEditDialogDataViewV1 {
}
