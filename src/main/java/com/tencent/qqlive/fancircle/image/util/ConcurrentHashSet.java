/*
 * Provides a thread-safe Set whose elements are the keys of a ConcurrentHashMap, each mapped to
 * one shared PRESENT marker. Every operation delegates to the map, so iteration is weakly
 * consistent and null elements are rejected the same way ConcurrentHashMap rejects null keys.
 */
package com.tencent.qqlive.fancircle.image.util;

import java.io.Serializable;
import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ConcurrentHashSet<E> extends AbstractSet<E> implements Set<E>, Serializable {
    private static final long serialVersionUID = 5780801976004790723L;
    private static final Object PRESENT;
    private final ConcurrentHashMap<E, Object> map;

    static {
        PRESENT = new Object();
    }

    public ConcurrentHashSet() {
        super();
        this.map = new ConcurrentHashMap<E, Object>();
    }

    @Override
    public Iterator<E> iterator() {
        return ((AbstractMap<E, Object>) this.map).keySet().iterator();
    }

    @Override
    public int size() {
        return this.map.size();
    }

    @Override
    public boolean isEmpty() {
        return this.map.isEmpty();
    }

    @Override
    public boolean contains(final Object o) {
        return this.map.containsKey(o);
    }

    @Override
    public boolean add(final E e) {
        // put returns the previous value, so true means the element was not present before this
        // call.
        return this.map.put(e, ConcurrentHashSet.PRESENT) == null;
    }

    @Override
    public boolean remove(final Object o) {
        // The only value ever stored is PRESENT, so true means the element was present and has
        // been removed.
        return this.map.remove(o) == ConcurrentHashSet.PRESENT;
    }

    @Override
    public void clear() {
        this.map.clear();
    }
}
