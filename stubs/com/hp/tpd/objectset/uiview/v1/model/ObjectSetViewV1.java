// Stand-in for the console's object set view model: a set of a system (its members are in the attributes) and the
// system's name.
package com.hp.tpd.objectset.uiview.v1.model;

import com.hp.tpd.share.web.model.base.DeviceGet;
import com.tpd.inform.api.TPDObject;

public class ObjectSetViewV1 extends DeviceGet {

    private final String systemName;

    public ObjectSetViewV1(TPDObject apiObject, String systemName) {
        super(apiObject);
        this.systemName = systemName;
    }

    public String getSystemName() {
        return systemName;
    }
}
