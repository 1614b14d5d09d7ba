package com.hp.tpd.security.web.v1.model.federation.consistency;

/**
 * The body of a federation sync.
 */
public class SyncFederationV1 {
}
