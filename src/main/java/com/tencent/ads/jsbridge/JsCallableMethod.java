package com.tencent.ads.jsbridge;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 *标记在{@link JsBridgeMethod}的注解方法中，表示可供js调用的方法。
 * @see RestrictedJsMethod
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface JsCallableMethod {

}
