package com.hp.tpd.security.web.v1.model.fileservice;

/**
 * The body of a file-service group creation or change.
 */
public class FsGroupCreateV1 {

    private String name;
    /**
     * Integer rather than int, so an absent group ID stays null, not zero.
     */
    private Integer groupId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getGroupId() {
        return groupId;
    }

    public void setGroupId(Integer groupId) {
        this.groupId = groupId;
    }
}
