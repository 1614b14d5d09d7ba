// Stand-in for the console framework's view collection: a filterable collection with column header keys.
package com.hp.tpd.share.collections;

import com.hp.tpd.share.BaseException;
import com.hp.tpd.share.chrp.collections.ChrpFilter;

import java.util.List;

import org.codehaus.jackson.map.annotate.JsonSerialize;

public class FilterableViewCollection<T> extends FilterableCollection<T> {

    private List<String> columnHeaderKeys;

    public FilterableViewCollection(List<T> members, Class<T> type) {
        super(members, type);
    }

    /** The framework's two view flags change nothing that the security views ask of this stand-in. */
    public FilterableViewCollection(List<T> members, Class<T> type, boolean viewFlag, boolean memberFlag) {
        super(members, type);
    }

    @Override
    public FilterableViewCollection<T> filter(ChrpFilter<T> filter) throws BaseException {
        super.filter(filter);
        return this;
    }

    @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
    public List<String> getColumnHeaderKeys() {
        return columnHeaderKeys;
    }

    public void setColumnHeaderKeys(List<String> columnHeaderKeys) {
        this.columnHeaderKeys = columnHeaderKeys;
    }
}
