// Stand-in for the console framework's hypermedia base model: an object with links.
package com.hp.tpd.share.web.model.base;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.annotate.JsonSerialize;

public class BaseHypermedia {

    private final List<Map<String, String>> links = new ArrayList<>();

    @JsonSerialize(include = JsonSerialize.Inclusion.NON_EMPTY)
    public List<Map<String, String>> getLinks() {
        return links;
    }

    public void addLink(String rel, String href) {
        addLink(rel, href, null);
    }

    public void addLink(String rel, String href, String method) {
        Map<String, String> link = new LinkedHashMap<>();
        link.put("rel", rel);
        link.put("href", href);
        if (method != null) {
            link.put("method", method);
        }
        links.add(link);
    }
}
