// Stand-in for the console's object set view logic interface: the sets that an object set view serves.
package com.hp.tpd.objectset.uiview.logic.interfaces;

public interface ObjectSetViewLogic<V> {
}
