/*
 * Holds one animated property's name, value type and keyframe set, built through the ofInt factory
 * or setIntValues. A copy shares the name, property and evaluator with its source but gets its own
 * clone of the keyframe set, so the two can change keyframes independently.
 */
package com.nineoldandroids.animation;

import com.nineoldandroids.util.Property;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class PropertyHolder implements Cloneable {

    private static final TypeEvaluator intEvaluator = new IntegerEvaluator();
    private static final TypeEvaluator floatEvaluator = new FloatEvaluator();

    /**
     * Each variant list starts with the type it is named for, followed by the other primitive and
     * boxed numeric types.
     */
    private static Class[] floatVariants = {Float.TYPE, Float.class, Double.TYPE, Integer.TYPE, Double.class, Integer.class};
    private static Class[] integerVariants = {Integer.TYPE, Integer.class, Float.TYPE, Double.TYPE, Float.class, Double.class};

    private static Class[] doubleVariants = {Double.TYPE, Double.class, Float.TYPE, Integer.TYPE, Float.class, Integer.class};

    /**
     * Keyed first by class, then by a name string, giving a Method for each pair.
     */
    private static final HashMap<Class, HashMap<String, Method>> setterPropertyMap = new HashMap<>();
    private static final HashMap<Class, HashMap<String, Method>> getterPropertyMap = new HashMap<>();
    protected Property property;

    Class valueType;

    private TypeEvaluator evaluator;

    private Object animatedValue;

    Method setter = null;

    private Method getter = null;

    KeyframeSet keyframeSet = null;

    final ReentrantReadWriteLock propertyMapLock = new ReentrantReadWriteLock();

    final Object[] tmpValueArray = new Object[1];

    String propertyName;

    @Override
    public Object clone() {
        return copy();
    }

    /**
     * Package-private, so outside code gets instances through factories such as ofInt.
     */
    PropertyHolder(String propertyName) {
        this.propertyName = propertyName;
    }

    public static PropertyHolder ofInt(String propertyName, int... values) {
        return new IntPropertyValuesHolder(propertyName, values);
    }

    public void setIntValues(int... values) {
        // Integer.TYPE is the primitive int class, not the boxed Integer.
        this.valueType = Integer.TYPE;
        this.keyframeSet = KeyframeSet.ofInt(values);
    }

    public PropertyHolder copy() {
        PropertyHolder clone = null;
        try {
            clone = (PropertyHolder) super.clone();
            clone.propertyName = this.propertyName;
            clone.property = this.property;
            // The keyframe set must already be assigned, for example by setIntValues, or this
            // clone call throws a NullPointerException.
            clone.keyframeSet = this.keyframeSet.clone();
            clone.evaluator = this.evaluator;
        } catch (CloneNotSupportedException e) {
        }
        return clone;
    }

    public String getPropertyName() {
        return this.propertyName;
    }

    Object getAnimatedValue() {
        return this.animatedValue;
    }

    @Override
    public String toString() {
        // Also requires a non-null keyframe set.
        return this.propertyName + ": " + this.keyframeSet.toString();
    }

}
