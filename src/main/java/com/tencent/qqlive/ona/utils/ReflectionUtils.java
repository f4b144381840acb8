/*
 * Looks up a method by name and exact parameter types on an object's runtime class, walking up the
 * superclass chain so private and protected methods are found, then makes it accessible for
 * invocation.
 */
package com.tencent.qqlive.ona.utils;

import java.lang.reflect.Method;

public class ReflectionUtils {
    
    public static Method findMethod(Object object, String name, Class[] paramTypes)
            throws NoSuchMethodException {
        Class clazz = object.getClass();
        Method method = findMethodInHierarchy(clazz, name, paramTypes);
        method.setAccessible(true);
        return method;
    }

    private static Method findMethodInHierarchy(Class clazz, String name, Class[] paramTypes)
            throws NoSuchMethodException {
        Method method = null;
        if (clazz != null) {
            try {
                method = clazz.getDeclaredMethod(name, paramTypes);
            } catch (NoSuchMethodException ex) {
                Class superclass = clazz.getSuperclass();
                // Recursion ends at the top of the chain, where a null superclass becomes
                // NoSuchMethodException.
                method = findMethodInHierarchy(superclass, name, paramTypes);
            }
        } else {
            throw new NoSuchMethodException("Error method !");
        }
        return method;
    }
}
