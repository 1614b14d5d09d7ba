/*
 * Holds the JSON body of a file-service user creation or change as four plain properties, read
 * through its getters and set through its setters; the create answers checked in the tests leave
 * the password out.
 */
package com.hp.tpd.security.web.v1.model.fileservice;

/**
 * The body of a file-service user creation or change; the password goes to the device alone.
 */
public class FsUserCreateV1 {

    private String name;
    /**
     * An Integer rather than an int, so a body without userId leaves it null instead of zero.
     */
    private Integer userId;
    private String primaryGroup;
    private String password;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getPrimaryGroup() {
        return primaryGroup;
    }

    public void setPrimaryGroup(String primaryGroup) {
        this.primaryGroup = primaryGroup;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
