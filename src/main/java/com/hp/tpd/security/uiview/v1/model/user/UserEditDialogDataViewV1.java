package com.hp.tpd.security.uiview.v1.model.user;

import com.hp.tpd.security.web.v1.model.user.UserV1;
import com.tpd.inform.api.TPDObject;

import java.util.List;

/**
 * The data of the user edit dialog: the user with its authorizations, and its system's role and domain names.
 */
public class UserEditDialogDataViewV1 extends UserV1 {

    private final List<String> roles;
    private final List<String> domains;

    public UserEditDialogDataViewV1(TPDObject apiObject, List<String> roles, List<String> domains) {
        // The user and its authorizations come from the device object; the two lists are kept as
        // passed.
        super(apiObject);
        this.roles = roles;
        this.domains = domains;
    }

    public List<String> getRoles() {
        return roles;
    }

    public List<String> getDomains() {
        return domains;
    }
}
