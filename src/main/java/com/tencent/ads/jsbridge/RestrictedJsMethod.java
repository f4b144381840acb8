package com.tencent.ads.jsbridge;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记JS Api的安全级别是限制级，与{@link JsBridgeMethod}和{@link JsCallableMethod}一起使用。
 * 带此注解的方法仅在isSafe为true时才会注册。
 *
 * @see JsCallableMethod
*/
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface RestrictedJsMethod {

}
