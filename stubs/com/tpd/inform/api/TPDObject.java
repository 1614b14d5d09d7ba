// Stand-in for the storage system API's device object: one object of a system, as the device holds it.
package com.tpd.inform.api;

import java.util.LinkedHashMap;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonProperty;

public class TPDObject {

    @JsonProperty
    private String uid;
    private String name;
    private String domain;
    private String parentUID;
    private Map<String, Object> attributes = new LinkedHashMap<>();

    public TPDObject() {
    }

    public TPDObject(String name, String domain, Map<String, Object> attributes) {
        this.name = name;
        this.domain = domain;
        if (attributes != null) {
            this.attributes.putAll(attributes);
        }
    }

    /** A copy, so that a caller changes the device only through TPDDevice. */
    public TPDObject copy() {
        TPDObject copy = new TPDObject(name, domain, TPDDevice.deepCopy(attributes));
        copy.uid = uid;
        copy.parentUID = parentUID;
        return copy;
    }

    public String getUID() {
        return uid;
    }

    void setUID(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    /** The WWN of the system that holds the object. */
    public String getParentUID() {
        return parentUID;
    }

    void setParentUID(String parentUID) {
        this.parentUID = parentUID;
    }

    public Map<String, Object> getAttributes() {
        return attributes;
    }

    public Object getAttribute(String key) {
        return attributes.get(key);
    }

    public void setAttribute(String key, Object value) {
        if (value == null) {
            attributes.remove(key);
        } else {
            attributes.put(key, value);
        }
    }
}
