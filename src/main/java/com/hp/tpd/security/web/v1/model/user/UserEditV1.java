package com.hp.tpd.security.web.v1.model.user;

/**
 * The body of a user change.
 */
public class UserEditV1 {
}
