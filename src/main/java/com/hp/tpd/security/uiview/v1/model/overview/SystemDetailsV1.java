package com.hp.tpd.security.uiview.v1.model.overview;

/**
 * The overview details of one system.
 */
public class SystemDetailsV1 {
}
