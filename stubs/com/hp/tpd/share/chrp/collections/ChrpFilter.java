// Stand-in for the console framework's collection filter: the request's query terms and paging.
package com.hp.tpd.share.chrp.collections;

import com.hp.tpd.share.BaseException;
import com.hp.tpd.share.web.wrappers.util.WebUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.ws.rs.core.UriInfo;

import org.codehaus.jackson.JsonNode;

public class ChrpFilter<T> {

    private static final Pattern TERM = Pattern.compile("\\s*(\\w+)\\s+(EQ|CONTAINSIGNORECASE)\\s+'([^']*)'\\s*");

    protected UriInfo uriInfo;

    public ChrpFilter(UriInfo uriInfo) {
        this.uriInfo = uriInfo;
    }

    /** The members that match every term of the request's query ("field EQ 'v' AND field CONTAINSIGNORECASE 'v'"). */
    protected List<T> filter(List<T> members) throws BaseException {
        String query = uriInfo.getQueryParameters().getFirst("query");
        if (query == null || query.isBlank()) {
            return members;
        }
        List<T> result = new ArrayList<>(members);
        for (String term : query.split("\\s+AND\\s+")) {
            Matcher matcher = TERM.matcher(term);
            if (!matcher.matches()) {
                throw new BaseException("Invalid query term: " + term, 400).setExtendedErrorMessage("Foundation.0004", term);
            }
            String value = matcher.group(3);
            boolean equals = "EQ".equals(matcher.group(2));
            result.removeIf(member -> {
                String field = fieldOf(member, matcher.group(1));
                return field == null || (equals ? !field.equals(value)
                        : !field.toLowerCase(Locale.ROOT).contains(value.toLowerCase(Locale.ROOT)));
            });
        }
        return result;
    }

    /** The members that the filter passes, for the collection that it filters. */
    public List<T> apply(List<T> members) throws BaseException {
        return filter(members);
    }

    /** A field of the member's JSON form as text, or null. */
    protected String fieldOf(T member, String field) {
        JsonNode node = WebUtil.initResolverObjectMapper().valueToTree(member).get(field);
        return node == null || node.isNull() ? null : node.isValueNode() ? node.asText() : node.toString();
    }

    /** The page of the request's "start" and "count". */
    public List<T> page(List<T> members) {
        int start = intParameter("start", 0);
        int count = intParameter("count", members.size());
        int from = Math.min(Math.max(start, 0), members.size());
        return new ArrayList<>(members.subList(from, Math.min(members.size(), from + Math.max(count, 0))));
    }

    private int intParameter(String name, int fallback) {
        String value = uriInfo.getQueryParameters().getFirst(name);
        return value == null ? fallback : Integer.parseInt(value);
    }
}
