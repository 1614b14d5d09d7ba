// Stand-in for the console foundation's map index model: an object, its parent, and its first children with the
// count of all of them.
package com.hp.tpd.foundation.map;

import com.hp.tpd.share.web.model.base.BaseHypermedia;

import java.util.List;

public class DeviceMapIndex extends BaseHypermedia {

    private final Object node;
    private final Object parent;
    private final List<?> children;
    private final int childCount;

    public DeviceMapIndex(Object node, Object parent, List<?> children, int childCount) {
        this.node = node;
        this.parent = parent;
        this.children = children;
        this.childCount = childCount;
    }

    public Object getNode() {
        return node;
    }

    public Object getParent() {
        return parent;
    }

    public List<?> getChildren() {
        return children;
    }

    public int getChildCount() {
        return childCount;
    }
}
