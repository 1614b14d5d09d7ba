package com.hp.tpd.security.uiview.v1.model.user;

/**
 * The data of the user creation dialog for one system.
 */
public class UserCreateDialogDataViewV1 {
}
