// Stand-in for the console framework's annotation that marks a collection resource for the search index.
package com.hp.tpd.share.search;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface IndexResourceForSearch {
    Class<?> returnType();

    String category();

    String searchGroup();
}
