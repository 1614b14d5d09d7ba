package com.hp.tpd.security.web;

import com.hp.tpd.share.web.wrappers.util.WebUtil;

import javax.ws.rs.Produces;
import javax.ws.rs.ext.ContextResolver;
import javax.ws.rs.ext.Provider;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * The context resolver is used for serialization and deserialization customizations.
 * <p>
 * SecurityContextResolver implements the ContextResolver interface and provides the common resolver ObjectMapper
 * built by WebUtil.
 *
 * @see com.hp.tpd.share.web.wrappers.util.WebUtil#initResolverObjectMapper()
 */
@Provider
@Produces("application/json;charset=UTF-8")
public class SecurityContextResolver implements ContextResolver<ObjectMapper> {

    /**
     * Built once per resolver instance, so every type that asks for a context gets this same
     * mapper.
     */
    private ObjectMapper objectMapper = null;

    public SecurityContextResolver() {
        this.objectMapper = WebUtil.initResolverObjectMapper();
    }

    /**
     * The class argument is ignored; every type resolves to the shared mapper.
     */
    @Override
    public ObjectMapper getContext(Class<?> clazz) {
        return this.objectMapper;
    }
}
