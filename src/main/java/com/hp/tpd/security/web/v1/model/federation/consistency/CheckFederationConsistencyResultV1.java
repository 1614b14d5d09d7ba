package com.hp.tpd.security.web.v1.model.federation.consistency;

/**
 * The outcome of a federation consistency check.
 */
public class CheckFederationConsistencyResultV1 {
}
