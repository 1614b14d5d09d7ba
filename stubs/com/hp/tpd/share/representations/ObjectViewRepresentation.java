// Stand-in for the console framework's single-view representation: as ObjectRepresentation, for view models.
package com.hp.tpd.share.representations;

import com.hp.tpd.share.BaseException;

import javax.ws.rs.core.UriInfo;

public class ObjectViewRepresentation<T> extends ObjectRepresentation<T> {

    public ObjectViewRepresentation(T object, UriInfo uriInfo) throws BaseException {
        super(object, uriInfo);
    }
}
