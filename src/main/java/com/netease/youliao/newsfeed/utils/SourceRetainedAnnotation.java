/*
 * Annotation with no members and SOURCE retention, so it is absent at run time.
 */
package com.netease.youliao.newsfeed.utils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface SourceRetainedAnnotation {
}
