package com.hp.tpd.security.web.v1.model.domain;

/**
 * The body of a domain creation.
 */
public class DomainCreateV1 {
}
