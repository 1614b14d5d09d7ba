package com.hp.tpd.security.web.v1.model.fileservice;

/**
 * The body of a file-service user creation or change.
 */
public class FsUserCreateV1 {
}
