// Stand-in for the console framework's model of a device object: its identity, system, domain and attributes.
package com.hp.tpd.share.web.model.base;

import com.tpd.inform.api.TPDObject;

import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonIgnore;

public class DeviceGet extends BaseHypermedia {

    private final TPDObject apiObject;

    public DeviceGet(TPDObject apiObject) {
        this.apiObject = apiObject;
    }

    public String getUID() {
        return apiObject.getUID();
    }

    public String getName() {
        return apiObject.getName();
    }

    public String getSystemWWN() {
        return apiObject.getParentUID();
    }

    public String getDomain() {
        return apiObject.getDomain();
    }

    @JsonAnyGetter
    public Map<String, Object> getAttributes() {
        return apiObject.getAttributes();
    }

    @JsonIgnore
    public TPDObject getApiObject() {
        return apiObject;
    }
}
