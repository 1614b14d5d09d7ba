// Stand-in for the console foundation's link builder: adds links from the relations that the application initializer
// registered; a plugin or relation that is not registered (a module not deployed here) adds nothing.
package com.hp.tpd.foundation.web;

import com.hp.tpd.resteasy.apps.SsmcApplicationInitializer;
import com.hp.tpd.share.ServerResource;
import com.hp.tpd.share.web.model.base.BaseHypermedia;

import java.util.Arrays;

import javax.ws.rs.core.UriInfo;

public final class HypermediaUtil {

    private HypermediaUtil() {
    }

    public static void addLinkRelation(String plugin, String service, String relation, UriInfo uriInfo,
            BaseHypermedia target, String... values) {
        add(relation, plugin, service, relation, null, null, uriInfo, target, values);
    }

    public static void addLinkRelation(String plugin, String service, String relation, String queryTemplate,
            UriInfo uriInfo, BaseHypermedia target, String... values) {
        add(relation, plugin, service, relation, null, queryTemplate, uriInfo, target, values);
    }

    public static void addLinkRelation(String rel, String plugin, String service, String relation,
            String queryTemplate, UriInfo uriInfo, BaseHypermedia target, String... values) {
        add(rel, plugin, service, relation, null, queryTemplate, uriInfo, target, values);
    }

    public static void addLinkRelationWithMethod(String rel, String plugin, String service, String relation,
            String method, String queryTemplate, UriInfo uriInfo, BaseHypermedia target, String... values) {
        add(rel, plugin, service, relation, method, queryTemplate, uriInfo, target, values);
    }

    public static void addLinkRelationWithMethod(String plugin, String service, String relation, String method,
            UriInfo uriInfo, BaseHypermedia target, String... values) {
        add(relation, plugin, service, relation, method, null, uriInfo, target, values);
    }

    /** Adds a "parent" link to the relation. */
    public static void addParent(String plugin, String service, String relation, String queryTemplate,
            UriInfo uriInfo, BaseHypermedia target, String... values) {
        add("parent", plugin, service, relation, null, queryTemplate, uriInfo, target, values);
    }

    /** The template's {...} parts take the values in order, the query template's the values left. */
    private static void add(String rel, String plugin, String service, String relation, String method,
            String queryTemplate, UriInfo uriInfo, BaseHypermedia target, String[] values) {
        String[] registered = SsmcApplicationInitializer.getRelation(plugin, service, relation);
        if (registered == null) {
            return;
        }
        int used = Math.min(values.length, (int) registered[0].chars().filter(c -> c == '{').count());
        String href = ServerResource.absolute(uriInfo, ServerResource.fill(registered[0], values));
        if (queryTemplate != null) {
            href += ServerResource.fill(queryTemplate, Arrays.copyOfRange(values, used, values.length));
        }
        target.addLink(rel, href, method);
    }
}
