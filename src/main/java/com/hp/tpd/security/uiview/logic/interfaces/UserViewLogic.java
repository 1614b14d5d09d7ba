/*
 * Declares the lookups behind the user screens: user views across the session's systems and the
 * data each user dialog opens with, either across all systems or for one system and user.
 */
package com.hp.tpd.security.uiview.logic.interfaces;

import com.hp.tpd.security.uiview.v1.model.user.AuthorizationsViewV1;
import com.hp.tpd.security.uiview.v1.model.user.PasswordEditDialogDataViewV1;
import com.hp.tpd.security.uiview.v1.model.user.UserCreateDialogDataViewV1;
import com.hp.tpd.security.uiview.v1.model.user.UserEditDialogDataViewV1;
import com.hp.tpd.security.uiview.v1.model.user.UserMultipleDeleteInfoV1;
import com.hp.tpd.security.uiview.v1.model.user.UserViewV1;
import com.hp.tpd.share.BaseException;

import java.net.URI;
import java.util.List;

/**
 * User views and the data of the user dialogs.
 */
public interface UserViewLogic {

    List<UserViewV1> getUserViewWrappers(URI baseUri, String sessionToken) throws BaseException;

    /**
     * Returns one entry per system on which the session may create users.
     */
    List<UserCreateDialogDataViewV1> getDialogDataForUserCreate(URI baseUri, String sessionToken)
            throws BaseException;

    UserEditDialogDataViewV1 getDialogDataForUserEdit(URI baseUri, String sessionToken, String systemWWN,
            String userUID) throws BaseException;

    PasswordEditDialogDataViewV1 getDialogDataForPasswordEdit(URI baseUri, String sessionToken, String systemWWN,
            String userUID) throws BaseException;

    /**
     * Takes several user UIDs at once; the result describes each listed user that is found.
     */
    UserMultipleDeleteInfoV1 getDialogDataForUsersDelete(URI baseUri, String sessionToken, List<String> userUIDs)
            throws BaseException;

    List<AuthorizationsViewV1> getDialogDataForAvailAuthorizations(URI baseUri, String sessionToken)
            throws BaseException;

    /**
     * Narrows the available authorizations to the domains of one system.
     */
    List<AuthorizationsViewV1> getDialogDataForSystemAvailAuthorizations(URI baseUri, String sessionToken,
            String systemWWN) throws BaseException;
}
