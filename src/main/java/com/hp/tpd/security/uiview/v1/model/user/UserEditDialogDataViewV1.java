package com.hp.tpd.security.uiview.v1.model.user;

/**
 * The data of the user edit dialog.
 */
public class UserEditDialogDataViewV1 {
}
