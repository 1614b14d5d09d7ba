// Stand-in for the console framework's reader that binds a JSON request body to JsonActionParameters<T>.
package com.hp.tpd.share.converters;

import com.hp.tpd.share.web.wrappers.util.WebUtil;

import java.io.IOException;
import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.ws.rs.BadRequestException;
import javax.ws.rs.Consumes;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.ext.MessageBodyReader;
import javax.ws.rs.ext.Provider;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

@Provider
@Consumes({"application/json", "*/*"})
public class JsonActionParametersReader implements MessageBodyReader<JsonActionParameters<?>> {

    @Override
    public boolean isReadable(Class<?> type, Type genericType, Annotation[] annotations, MediaType mediaType) {
        return JsonActionParameters.class.isAssignableFrom(type);
    }

    @Override
    public JsonActionParameters<?> readFrom(Class<JsonActionParameters<?>> type, Type genericType,
            Annotation[] annotations, MediaType mediaType, MultivaluedMap<String, String> httpHeaders,
            InputStream entityStream) throws IOException {
        ObjectMapper mapper = WebUtil.initResolverObjectMapper();
        Class<?> bound = (Class<?>) ((ParameterizedType) genericType).getActualTypeArguments()[0];
        try {
            byte[] body = entityStream.readAllBytes();
            Map<String, Object> values = body.length == 0 ? new LinkedHashMap<>()
                    : mapper.readValue(body, new TypeReference<LinkedHashMap<String, Object>>() { });
            return new JsonActionParameters<>(values, mapper.convertValue(values, bound));
        } catch (IOException | IllegalArgumentException e) {
            throw new BadRequestException("The body is not JSON that fits " + bound.getSimpleName(), e);
        }
    }
}
