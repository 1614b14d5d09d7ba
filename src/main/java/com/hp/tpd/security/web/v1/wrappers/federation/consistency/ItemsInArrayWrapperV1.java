package com.hp.tpd.security.web.v1.wrappers.federation.consistency;

import com.hp.tpd.share.web.model.base.DeviceGet;
import com.tpd.inform.api.internal.util.TPDFederationConsistencyUtil;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * The device's items of one system, as the REST layer shows them.
 */
public class ItemsInArrayWrapperV1 {

    /**
     * Kept as given; every getter reads it again.
     */
    private final TPDFederationConsistencyUtil.ItemsInArray items;

    public ItemsInArrayWrapperV1(TPDFederationConsistencyUtil.ItemsInArray items) {
        this.items = items;
    }

    public String getSystemWWN() {
        return items.getSystemWWN();
    }

    public String getSystemName() {
        return items.getSystemName();
    }

    public String getSystemType() {
        return items.getSystemType();
    }

    /** The items by kind, each shown as a device object. */
    public Map<String, List<DeviceGet>> getItems() {
        // A LinkedHashMap keeps the kinds in the device's order. Each call builds a new map and
        // new DeviceGet objects.
        Map<String, List<DeviceGet>> shown = new LinkedHashMap<>();
        // A kind with no objects gives an empty list, not a missing key.
        items.getItems().forEach((kind, objects) ->
                shown.put(kind, objects.stream().map(DeviceGet::new).collect(Collectors.toList())));
        return shown;
    }
}
