/*
 * Declares the local user operations. The reads return UserV1 models for all systems, for one
 * system or for one UID, and each change returns an ApplicationTaskResponse. Creating one user on
 * a named system and creating users from a UsersCreateV1 body without a system argument use
 * separate methods and body types.
 */
package com.hp.tpd.security.logic.interfaces;

import com.hp.tpd.automation.intercomm.ApplicationTaskResponse;
import com.hp.tpd.security.web.v1.model.user.UserCreateV1;
import com.hp.tpd.security.web.v1.model.user.UserEditV1;
import com.hp.tpd.security.web.v1.model.user.UserV1;
import com.hp.tpd.security.web.v1.model.user.UsersCreateV1;
import com.hp.tpd.share.BaseException;
import com.hp.tpd.share.converters.JsonActionParameters;

import java.net.URI;
import java.util.List;

/**
 * Local users of the systems that the session sees.
 */
public interface UserLogic {

    List<UserV1> getAllUserWrappers(URI baseUri, String sessionToken) throws BaseException;

    List<UserV1> getUserWrappers(URI baseUri, String sessionToken, String systemWWN) throws BaseException;

    UserV1 getUserWrapper(URI baseUri, String sessionToken, String systemWWN, String userUID) throws BaseException;

    UserV1 getUserWrapperByUID(URI baseUri, String sessionToken, String userUID) throws BaseException;

    ApplicationTaskResponse createUser(URI baseUri, String sessionToken, String systemWWN,
            JsonActionParameters<UserCreateV1> parameters) throws BaseException;

    ApplicationTaskResponse createUsers(URI baseUri, String sessionToken, JsonActionParameters<UsersCreateV1> parameters)
            throws BaseException;

    ApplicationTaskResponse editUser(URI baseUri, String sessionToken, String systemWWN, String userUID,
            JsonActionParameters<UserEditV1> parameters) throws BaseException;

    /**
     * Takes only user UIDs, with no system WWN, so each user is identified by its UID alone.
     */
    ApplicationTaskResponse deleteUsers(URI baseUri, String sessionToken, List<String> userUIDs) throws BaseException;
}
