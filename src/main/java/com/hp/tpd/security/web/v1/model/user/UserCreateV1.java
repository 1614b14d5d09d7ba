package com.hp.tpd.security.web.v1.model.user;

/**
 * The body of a user creation.
 */
public class UserCreateV1 {
}
