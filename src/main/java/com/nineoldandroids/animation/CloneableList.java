/*
 * Gives subclasses a copy operation that shallow-clones the object, then gives the copy its own
 * items list holding the same element references, so later adds or removes on either list leave
 * the other unchanged.
 */
package com.nineoldandroids.animation;

import java.util.ArrayList;

public abstract class CloneableList implements Cloneable {
    ArrayList<Object> items = null;

    @Override
    public Object clone() {
        return copy();
    }

    public CloneableList copy() {
        try {
            CloneableList copy = (CloneableList) super.clone();
            if (this.items != null) {
                ArrayList<Object> originItems = this.items;
                // A fresh list is needed because super.clone() alone would leave both objects
                // sharing one items list.
                copy.items = new ArrayList<>();
                int size = originItems.size();
                for (int i = 0; i < size; i++) {
                    copy.items.add(originItems.get(i));
                }
            }
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError();
        }
    }
}
