package com.hp.tpd.security.web.v1.model.fileservice;

/**
 * The body of a file-service group creation or change.
 */
public class FsGroupCreateV1 {
}
