// Stand-in for the storage system API's operations: the rights a role may hold, as the code names them.
package com.tpd.inform.api;

public enum TPDOperation {
    USER_CREATE,
    USER_REMOVE,
    USER_CONN_REMOVE,
    DOMAIN_CREATE,
    DOMAIN_REMOVE,
    SET_LDAP_CONFIG
}
