/*
 * Holds objects without keeping them alive: each is stored as a WeakReference and compared by
 * identity. Entries whose objects were collected are pruned on add, through the reference queue,
 * and on forEach.
 */
package com.tencent.qqlive.ona.base;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * A list to hold weak references.
 */
public class WeakRefList<T>  {
	private ReferenceQueue<T> refQueue;

	private ConcurrentLinkedQueue<WeakReference<T>> refs;

	public WeakRefList() {
		refQueue = new ReferenceQueue<T>();
		refs = new ConcurrentLinkedQueue<WeakReference<T>>();
	}

	public void add(T o) {
		if (null == o) {
			return;
		}
		synchronized (this) {
			Reference<? extends T> ref;
			// Drain collected references first so dead entries do not pile up between visits.
			while ((ref = refQueue.poll()) != null) {
				refs.remove(ref);
			}
			Iterator<WeakReference<T>> it = refs.iterator();
			while (it.hasNext()) {
				WeakReference<T> p = it.next();
				// Identity comparison: an equal but distinct object is added as a new entry.
				if (p.get() == o) {
					/* Already there. */
					return;
				}
			}

			WeakReference<T> newRef = new WeakReference<T>(o, refQueue);
			refs.add(newRef);
		}
	}

	public void remove(T o) {
		if (null == o) {
			return;
		}
		synchronized (this) {
			Iterator<WeakReference<T>> it = refs.iterator();
			while (it.hasNext()) {
				WeakReference<T> p = it.next();
				if (p.get() == o) {
					refs.remove(p);
					return;
				}
			}
		}
	}

	public void forEach(ItemVisitor<T> visitor) {
		synchronized (this) {
			Iterator<WeakReference<T>> it = refs.iterator();
			while (it.hasNext()) {
				WeakReference<T> p = it.next();
				T obj = p.get();
				if (obj == null) {
					// Cleared entries are removed during iteration; the visitor runs while the
					// list lock is held.
					it.remove();
				} else {
					visitor.visit(obj);
				}
			}
		}
	}

	public void visitAll(ItemVisitor<T> visitor) {
		forEach(visitor);
	}

	/**
	 * Clears the list.
	 */
	public void clear() {
		refs.clear();
	}

	/**
	 * Unlocked; the count can include entries whose objects were collected but not yet pruned.
	 */
	public int size() {
		return refs.size();
	}
}
