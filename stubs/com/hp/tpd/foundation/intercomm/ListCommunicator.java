// Stand-in for the console foundation's list service: stored lists of UIDs, read from the device file's "lists".
package com.hp.tpd.foundation.intercomm;

import com.hp.tpd.foundation.web.v1.model.lists.ListV1;
import com.tpd.inform.api.TPDDevice;

import java.net.URI;
import java.util.List;

public final class ListCommunicator {

    private ListCommunicator() {
    }

    /** The list, or null when there is no list of that UID. */
    public static ListV1 getList(URI requestUri, String listUID) {
        List<String> members = TPDDevice.list(listUID);
        return members == null ? null : new ListV1(members);
    }
}
