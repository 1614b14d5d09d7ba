// Stand-in for the console framework's collection model: members, their total, and links.
package com.hp.tpd.share.collections;

import com.hp.tpd.share.BaseException;
import com.hp.tpd.share.chrp.collections.ChrpFilter;
import com.hp.tpd.share.web.model.base.BaseHypermedia;

import java.util.ArrayList;
import java.util.List;

public class FilterableCollection<T> extends BaseHypermedia {

    private List<T> members;
    private int total;

    public FilterableCollection(List<T> members, Class<T> type) {
        this.members = new ArrayList<>(members);
        this.total = members.size();
    }

    /** Keeps the members that the filter passes (total counts them all), then the requested page of them. */
    public FilterableCollection<T> filter(ChrpFilter<T> filter) throws BaseException {
        List<T> passed = filter.apply(members);
        total = passed.size();
        members = filter.page(passed);
        return this;
    }

    public int getTotal() {
        return total;
    }

    public List<T> getMembers() {
        return members;
    }
}
