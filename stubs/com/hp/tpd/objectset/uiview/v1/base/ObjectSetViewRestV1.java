// Stand-in for the console's object set view resource base: the set endpoints of a view service; the subclass
// names the path, the logic module and the link names.
package com.hp.tpd.objectset.uiview.v1.base;

import com.hp.tpd.objectset.uiview.logic.interfaces.ObjectSetViewLogic;
import com.hp.tpd.share.BaseException;
import com.hp.tpd.share.ServerResource;

public abstract class ObjectSetViewRestV1<V, M> extends ServerResource {

    protected ObjectSetViewRestV1(String memberPath, Class<M> memberType, Class<V> viewType) {
    }

    protected abstract ObjectSetViewLogic<V> getLogicModule(String apiVersion) throws BaseException;

    protected abstract V newWrapper(V objectSet);

    protected abstract Class<?> getSelfRefClass();

    protected abstract String getLinkPluginName();

    protected abstract String getLinkServiceName();
}
