package com.hp.tpd.security.web.v1.model.user;

import java.util.List;
import java.util.Map;

/**
 * The body of a user creation.
 */
public class UserCreateV1 {

    private String name;
    private String password;
    private List<Map<String, String>> authorizations;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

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
