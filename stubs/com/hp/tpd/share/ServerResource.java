// Stand-in for the console framework's base REST resource: logic module lookup, responses and redirect URIs.
package com.hp.tpd.share;

import com.hp.tpd.share.chrp.collections.ChrpFilter;
import com.hp.tpd.share.collections.FilterableCollection;
import com.hp.tpd.share.metaservice.MetaRestService;
import com.hp.tpd.share.web.annotations.RegisterService;

import java.lang.reflect.Method;
import java.net.URI;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;

import javax.ws.rs.Path;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;

public class ServerResource {

    /**
     * The implementation of a logic interface that META-INF/services names, for an absent API version or one that
     * the meta service lists; any other version is a bad request.
     */
    public static <T> T getLogicModule(String apiVersion, Class<T> logicInterface) throws BaseException {
        if (apiVersion != null && !MetaRestService.AVAILABLE_VERSIONS.contains(apiVersion)) {
            throw new BaseException("Unsupported X-API-Version: " + apiVersion, 400)
                    .setExtendedErrorMessage("Foundation.0003", apiVersion);
        }
        for (T module : ServiceLoader.load(logicInterface, ServerResource.class.getClassLoader())) {
            return module;
        }
        throw new com.hp.tpd.share.logic.module.LogicModuleNotFoundException(
                "No logic module for " + logicInterface.getName());
    }

    protected Class<?> getLinkClass() {
        return getClass();
    }

    protected String getLinkClassName() {
        return getClass().getAnnotation(RegisterService.class).value();
    }

    /** The error body of the exception handlers, for a status given here. */
    public static Map<String, Object> errorBody(int status, String message, String key, String[] args) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("status", status);
        body.put("message", message);
        body.put("key", key);
        body.put("args", args == null ? new String[0] : args);
        return body;
    }

    protected Response statusResponse(Response.Status status, String message) {
        return Response.status(status).entity(errorBody(status.getStatusCode(), message, null, null)).build();
    }

    protected Response buildResponse(Object entity, UriInfo uriInfo) {
        return Response.ok(entity).build();
    }

    protected <T> Response buildResponse(List<T> members, Class<T> type, UriInfo uriInfo) throws BaseException {
        return buildResponse(new FilterableCollection<T>(members, type).filter(new ChrpFilter<T>(uriInfo)), uriInfo);
    }

    protected Response okResponse(Object entity) {
        return Response.ok(entity).build();
    }

    protected Response okResponse(String location, Object entity) {
        return Response.ok(entity).contentLocation(URI.create(location)).build();
    }

    protected Response createdResponse(Object entity, String collectionPath, String uid) {
        String path = collectionPath.endsWith("/") ? collectionPath : collectionPath + "/";
        return Response.created(URI.create(path + uid)).entity(entity).build();
    }

    protected Response createdResponse(Object task, String taskURI) {
        return Response.created(URI.create(taskURI)).entity(task).build();
    }

    protected Response acceptedResponse(Object task, String taskURI) {
        return Response.accepted(task).location(URI.create(taskURI)).build();
    }

    protected Response movedResponse(String location) {
        return Response.status(Response.Status.MOVED_PERMANENTLY).location(URI.create(location)).build();
    }

    protected Response noContentResponse() {
        return Response.noContent().build();
    }

    public Response fromResponse(Response response) {
        return Response.fromResponse(response).build();
    }

    /**
     * The absolute URI of method {@code to} of a resource class, its path template filled with the values in
     * order. {@code from} names the calling method and changes nothing.
     */
    protected String getRedirectString(UriInfo uriInfo, Class<?> resourceClass, String from, String to,
            String... values) throws BaseException {
        String template = pathTemplate(resourceClass, to);
        if (template == null) {
            throw new BaseException("No path for " + resourceClass.getSimpleName() + "." + to, 500);
        }
        return absolute(uriInfo, fill(template, values));
    }

    /** Class path plus method path of the first method of that name, up the class chain, that has a path. */
    public static String pathTemplate(Class<?> resourceClass, String methodName) {
        for (Class<?> c = resourceClass; c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.getName().equals(methodName) && method.isAnnotationPresent(Path.class)) {
                    return join(resourceClass.getAnnotation(Path.class).value(),
                            method.getAnnotation(Path.class).value());
                }
            }
        }
        return null;
    }

    private static String join(String classPath, String methodPath) {
        String path = "/" + classPath + "/" + methodPath;
        return path.replaceAll("/+", "/").replaceAll("/$", "");
    }

    public static String absolute(UriInfo uriInfo, String path) {
        String base = uriInfo.getBaseUri().toString();
        return base.replaceAll("/$", "") + path;
    }

    /** Replaces the template's {...} parts with the values in order; returns the filled text and drops the used. */
    public static String fill(String template, String... values) {
        StringBuilder out = new StringBuilder();
        int next = 0;
        int i = 0;
        while (i < template.length()) {
            int open = template.indexOf('{', i);
            int close = open < 0 ? -1 : template.indexOf('}', open);
            if (close < 0 || next >= values.length) {
                out.append(template.substring(i));
                break;
            }
            out.append(template, i, open).append(values[next++]);
            i = close + 1;
        }
        return out.toString();
    }
}
