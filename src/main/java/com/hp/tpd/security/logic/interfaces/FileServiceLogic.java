/*
 * Declares reads and changes for file-service groups and users, with a matching set of methods for
 * each kind. The change methods return Object and the removes return nothing, and no
 * ApplicationTaskResponse appears, so callers get the result of a change directly. In
 * FileServiceLogicImpl, create and modify share one path and return the saved group or user model.
 */
package com.hp.tpd.security.logic.interfaces;

import com.hp.tpd.security.web.v1.model.fileservice.FsGroupCreateV1;
import com.hp.tpd.security.web.v1.model.fileservice.FsGroupV1;
import com.hp.tpd.security.web.v1.model.fileservice.FsUserCreateV1;
import com.hp.tpd.security.web.v1.model.fileservice.FsUserV1;
import com.hp.tpd.share.BaseException;
import com.hp.tpd.share.converters.JsonActionParameters;

import java.net.URI;
import java.util.List;

/**
 * File-service groups and users of the systems that the session sees.
 */
public interface FileServiceLogic {

    List<FsGroupV1> getFsGroupWrappers(URI baseUri, String sessionToken) throws BaseException;

    List<FsGroupV1> getFsGroupWrappers(URI baseUri, String sessionToken, String systemWWN) throws BaseException;

    FsGroupV1 getFsGroupWrapper(URI baseUri, String sessionToken, String systemWWN, String groupUID)
            throws BaseException;

    FsGroupV1 getFsGroupWrapperByUID(URI baseUri, String sessionToken, String groupUID) throws BaseException;

    /**
     * FileServiceLogicImpl handles create as a modify with a null group UID, so the name checks
     * are the same for both.
     */
    Object createFsGroup(URI baseUri, String sessionToken, String systemWWN,
            JsonActionParameters<FsGroupCreateV1> parameters, URI requestPath) throws BaseException;

    Object modifyFsGroup(URI baseUri, String sessionToken, String systemWWN, String groupUID,
            JsonActionParameters<FsGroupCreateV1> parameters, URI requestPath) throws BaseException;

    /**
     * Returns nothing, so a failure reaches the caller only as a BaseException.
     */
    void removeFsGroup(URI baseUri, String sessionToken, String systemWWN, String groupUID) throws BaseException;

    List<FsUserV1> getFsUserWrappers(URI baseUri, String sessionToken) throws BaseException;

    List<FsUserV1> getFsUserWrappers(URI baseUri, String sessionToken, String systemWWN) throws BaseException;

    FsUserV1 getFsUserWrapper(URI baseUri, String sessionToken, String systemWWN, String userUID)
            throws BaseException;

    FsUserV1 getFsUserWrapperByUID(URI baseUri, String sessionToken, String userUID) throws BaseException;

    /**
     * FileServiceLogicImpl passes the body's password on to the device when it adds the user.
     */
    Object createFsUser(URI baseUri, String sessionToken, String systemWWN,
            JsonActionParameters<FsUserCreateV1> parameters, URI requestPath) throws BaseException;

    Object modifyFsUser(URI baseUri, String sessionToken, String systemWWN, String userUID,
            JsonActionParameters<FsUserCreateV1> parameters, URI requestPath) throws BaseException;

    void removeFsUser(URI baseUri, String sessionToken, String systemWWN, String userUID) throws BaseException;
}
