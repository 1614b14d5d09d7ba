// Stand-in for the console framework's search index monitor: the actions watched per search category.
package com.hp.tpd.share.search;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public enum SearchIndexDiscovery {
    INSTANCE;

    public enum Action {
        CREATE
    }

    private final Map<String, Set<Action>> actions = new ConcurrentHashMap<>();

    public void addActions(String category, Action... added) {
        actions.computeIfAbsent(category, c -> EnumSet.noneOf(Action.class)).addAll(Arrays.asList(added));
    }
}
