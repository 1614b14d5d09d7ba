// Stand-in for the console's object set view resource base: the set endpoints of a view service; the subclass
// names the path, the logic module and the link names.
package com.hp.tpd.objectset.uiview.v1.base;

import com.hp.tpd.foundation.web.HypermediaUtil;
import com.hp.tpd.objectset.uiview.logic.interfaces.ObjectSetViewLogic;
import com.hp.tpd.share.BaseException;
import com.hp.tpd.share.ServerResource;
import com.hp.tpd.share.chrp.collections.ChrpFilter;
import com.hp.tpd.share.collections.FilterableCollection;
import com.hp.tpd.share.web.annotations.RegisterLinkRelation;
import com.hp.tpd.share.web.model.base.DeviceGet;

import java.util.ArrayList;
import java.util.List;

import javax.ws.rs.GET;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;

public abstract class ObjectSetViewRestV1<V extends DeviceGet, M> extends ServerResource {

    private final Class<V> viewType;

    protected ObjectSetViewRestV1(String memberPath, Class<M> memberType, Class<V> viewType) {
        this.viewType = viewType;
    }

    protected abstract ObjectSetViewLogic<V> getLogicModule(String apiVersion) throws BaseException;

    protected abstract V newWrapper(V objectSet);

    protected abstract Class<?> getSelfRefClass();

    protected abstract String getLinkPluginName();

    protected abstract String getLinkServiceName();

    /** The sets of every system seen, through the request's filter, each with its self link. */
    @GET
    @Path("/sets")
    @Produces("application/json;charset=UTF-8")
    public Response getSets(@HeaderParam("X-API-Version") String apiVersion,
            @HeaderParam("Authorization") String sessionToken, @Context UriInfo uriInfo) throws BaseException {
        List<V> sets = new ArrayList<>();
        for (V set : getLogicModule(apiVersion).getObjectSetViews(uriInfo.getBaseUri(), sessionToken)) {
            sets.add(newWrapper(set));
        }
        FilterableCollection<V> collection = new FilterableCollection<>(sets, viewType)
                .filter(new ChrpFilter<>(uriInfo));
        for (V set : collection.getMembers()) {
            HypermediaUtil.addLinkRelation("self", getLinkPluginName(), getLinkServiceName(), "set", null, uriInfo,
                    set, set.getSystemWWN(), set.getUID());
        }
        return buildResponse(collection, uriInfo);
    }

    @GET
    @Path("/systems/{SystemWWN}/sets/{SetUID}")
    @Produces("application/json;charset=UTF-8")
    @RegisterLinkRelation("set")
    public Response getSet(@HeaderParam("X-API-Version") String apiVersion,
            @HeaderParam("Authorization") String sessionToken, @PathParam("SystemWWN") String systemWWN,
            @PathParam("SetUID") String setUID, @Context UriInfo uriInfo) throws BaseException {
        return okResponse(newWrapper(getLogicModule(apiVersion).getObjectSetView(uriInfo.getBaseUri(), sessionToken,
                systemWWN, setUID)));
    }
}
