/*
 * Mutable request body with a name and a comment, filled through setters; the edit and
 * multi-system creation bodies extend it.
 */
package com.hp.tpd.security.web.v1.model.domain;

/**
 * The body of a domain creation.
 */
public class DomainCreateV1 {

    private String name;
    private String comment;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
