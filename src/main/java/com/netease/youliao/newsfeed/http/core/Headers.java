/*
 * Keeps header pairs as two parallel lists that Builder.add grows in step, so index i of names
 * matches index i of values. The constructor copies the builder's lists, so adding to the same
 * builder afterwards leaves an already built Headers unchanged.
 */
package com.netease.youliao.newsfeed.http.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Ordered header names and values; a name may occur more than once.
 */
public final class Headers {
    private final List<String> names;
    private final List<String> values;

    private Headers(Builder builder) {
        names = new ArrayList<>(builder.names);
        values = new ArrayList<>(builder.values);
    }

    public int size() {
        return names.size();
    }

    /**
     * index must be below size(), or List.get throws IndexOutOfBoundsException.
     */
    public String name(int index) {
        return names.get(index);
    }

    public String value(int index) {
        return values.get(index);
    }

    public static final class Builder {
        private final List<String> names = new ArrayList<>();
        private final List<String> values = new ArrayList<>();

        public Builder add(String name, String value) {
            names.add(name);
            values.add(value);
            return this;
        }

        public Headers build() {
            return new Headers(this);
        }
    }
}
