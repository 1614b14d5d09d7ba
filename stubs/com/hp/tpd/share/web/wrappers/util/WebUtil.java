// Stand-in for the console framework's web helper: the JSON mapper that the module's context resolver serves.
package com.hp.tpd.share.web.wrappers.util;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.SerializationConfig;
import org.codehaus.jackson.map.annotate.JsonSerialize;

public final class WebUtil {

    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            .configure(SerializationConfig.Feature.FAIL_ON_EMPTY_BEANS, false)
            .setSerializationInclusion(JsonSerialize.Inclusion.NON_NULL);

    private WebUtil() {
    }

    /** The mapper, built once and shared: it is safe for concurrent use once configured. */
    public static ObjectMapper initResolverObjectMapper() {
        return MAPPER;
    }
}
