// Stand-in for the console framework's request body: its top-level values and the body bound to a model.
package com.hp.tpd.share.converters;

import java.util.Map;

public class JsonActionParameters<T> {

    private final Map<String, Object> values;
    private final T parameters;

    public JsonActionParameters(Map<String, Object> values, T parameters) {
        this.values = values;
        this.parameters = parameters;
    }

    public Object getValue(String name) {
        return values.get(name);
    }

    public T getParameters() {
        return parameters;
    }
}
