// Stand-in for the console framework's single-object representation: the object, or 404 when there is none.
package com.hp.tpd.share.representations;

import com.hp.tpd.share.BaseException;

import javax.ws.rs.core.UriInfo;

public class ObjectRepresentation<T> {

    private final T object;

    public ObjectRepresentation(T object, UriInfo uriInfo) throws BaseException {
        if (object == null) {
            throw new BaseException("Not found: " + uriInfo.getPath(), 404);
        }
        this.object = object;
    }

    public T getObject() {
        return object;
    }
}
