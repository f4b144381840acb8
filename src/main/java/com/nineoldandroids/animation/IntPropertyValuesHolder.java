package com.nineoldandroids.animation;

/**
 * The int-valued holder that PropertyHolder.ofInt builds: its values become int keyframes.
 */
class IntPropertyValuesHolder extends PropertyHolder {

    IntPropertyValuesHolder(String propertyName, int... values) {
        super(propertyName);
        setIntValues(values);
    }
}
