package com.hp.tpd.security.uiview.v1.model.ldap;

import com.hp.tpd.security.web.v1.model.ldap.LdapConfigV1;
import com.tpd.inform.api.TPDObject;

import org.codehaus.jackson.annotate.JsonUnwrapped;

/**
 * An LDAP configuration as the LDAP view shows it: with its system name and the fields of its CA certificate.
 */
public class LdapConfigViewV1 extends LdapConfigV1 {

    private final String systemName;
    /**
     * May hold an all-null certificate when the configuration has none.
     */
    private final LdapCertificateDialogDataViewV1 certificate;

    public LdapConfigViewV1(TPDObject apiObject, String systemName, LdapCertificateDialogDataViewV1 certificate) {
        super(apiObject);
        this.systemName = systemName;
        this.certificate = certificate;
    }

    public String getSystemName() {
        return systemName;
    }

    @JsonUnwrapped
    public LdapCertificateDialogDataViewV1 getCertificate() {
        return certificate;
    }
}
