package com.hp.tpd.security.uiview.v1.model.overview;

/**
 * The names of the systems that the session sees.
 */
public class SystemNamesV1 {
}
