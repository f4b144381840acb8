/*
 * Runtime-readable annotation on a type, giving a layout resource id and flags that default to a
 * fixed id and 0.
 */
package com.tencent.qqlive.ona.circle;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewConfig {

    int layoutId() default 2131099954;

    int flags() default 0;
}
