package com.hp.tpd.security.uiview.v1.model.overview;

/**
 * The overview data of one system.
 */
public class SystemDataV1 {
}
