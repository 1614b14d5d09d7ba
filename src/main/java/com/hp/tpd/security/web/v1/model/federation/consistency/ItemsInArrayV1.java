package com.hp.tpd.security.web.v1.model.federation.consistency;

/**
 * The security items of one system.
 */
public class ItemsInArrayV1 {
}
