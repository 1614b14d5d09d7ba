// Stand-in for the console's object set view logic interface: the sets that an object set view serves.
package com.hp.tpd.objectset.uiview.logic.interfaces;

import com.hp.tpd.share.BaseException;

import java.net.URI;
import java.util.List;

public interface ObjectSetViewLogic<V> {

    /** The sets of every system that the session sees. */
    List<V> getObjectSetViews(URI baseUri, String sessionToken) throws BaseException;

    /** One set of a system that the session sees; an unknown system or set is a 404. */
    V getObjectSetView(URI baseUri, String sessionToken, String systemWWN, String setUID) throws BaseException;
}
