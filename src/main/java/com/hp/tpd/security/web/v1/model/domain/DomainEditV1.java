package com.hp.tpd.security.web.v1.model.domain;

/**
 * The body of a domain change: the same fields as a creation.
 */
public class DomainEditV1 extends DomainCreateV1 {
}
