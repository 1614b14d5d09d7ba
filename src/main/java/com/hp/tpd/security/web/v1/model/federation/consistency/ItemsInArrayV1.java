/*
 * Turns one system's consistency-check items into plain values: its user names, its domain names
 * and the server of its first LDAP configuration. The constructor reads the item map once under
 * the keys user, domain and ldap, and the getters return the stored results.
 */
package com.hp.tpd.security.web.v1.model.federation.consistency;

import com.hp.tpd.share.web.model.base.BaseHypermedia;
import com.tpd.inform.api.TPDObject;
import com.tpd.inform.api.internal.util.TPDFederationConsistencyUtil;

import java.util.List;
import java.util.stream.Collectors;

/**
 * The security items of one system: the names of its users and domains and its LDAP server (none when absent).
 */
public class ItemsInArrayV1 extends BaseHypermedia {

    private final String systemWWN;
    private final String systemName;
    private final List<String> userNames;
    private final List<String> domainNames;
    private final String ldapServer;

    public ItemsInArrayV1(TPDFederationConsistencyUtil.ItemsInArray items) {
        systemWWN = items.getSystemWWN();
        systemName = items.getSystemName();
        // The map needs a list under each of the three keys, since each is streamed directly.
        userNames = items.getItems().get("user").stream().map(TPDObject::getName).collect(Collectors.toList());
        domainNames = items.getItems().get("domain").stream().map(TPDObject::getName).collect(Collectors.toList());
        // Only the first LDAP entry counts. With no entries the server is null; otherwise its
        // ldapServer attribute is cast to String.
        ldapServer = items.getItems().get("ldap").stream().map(ldap -> (String) ldap.getAttribute("ldapServer"))
                .findFirst().orElse(null);
    }

    public String getSystemWWN() {
        return systemWWN;
    }

    public String getSystemName() {
        return systemName;
    }

    public List<String> getUserNames() {
        return userNames;
    }

    public List<String> getDomainNames() {
        return domainNames;
    }

    public String getLdapServer() {
        return ldapServer;
    }
}
