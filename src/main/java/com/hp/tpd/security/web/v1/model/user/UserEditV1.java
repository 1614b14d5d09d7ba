package com.hp.tpd.security.web.v1.model.user;

import java.util.List;
import java.util.Map;

/**
 * The body of a user change: a new password, new authorizations, or both.
 */
public class UserEditV1 {

    /**
     * Either field may be absent, because a change may carry only one of them.
     */
    private String password;
    /**
     * Each map is one authorization row; its keys are not checked here.
     */
    private List<Map<String, String>> authorizations;

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public List<Map<String, String>> getAuthorizations() {
        return authorizations;
    }

    public void setAuthorizations(List<Map<String, String>> authorizations) {
        this.authorizations = authorizations;
    }
}
