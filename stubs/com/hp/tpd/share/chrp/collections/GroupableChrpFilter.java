// Stand-in for the console framework's grouping filter: the plain filter, then the members ordered by "groupBy".
package com.hp.tpd.share.chrp.collections;

import com.hp.tpd.share.BaseException;

import java.util.Comparator;
import java.util.List;

import javax.ws.rs.core.UriInfo;

public class GroupableChrpFilter<T> extends ChrpFilter<T> {

    public GroupableChrpFilter(UriInfo uriInfo) {
        super(uriInfo);
    }

    @Override
    protected List<T> filter(List<T> members) throws BaseException {
        List<T> result = super.filter(members);
        String groupBy = uriInfo.getQueryParameters().getFirst("groupBy");
        if (groupBy != null) {
            result.sort(Comparator.comparing(member -> String.valueOf(fieldOf(member, groupBy))));
        }
        return result;
    }
}
