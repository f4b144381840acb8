package com.tencent.qqlive.ona.base;

/**
 * Callback interface that defines how WeakRefList enumerates elements and call them.
 */
public interface ItemVisitor<T> {
	/**
	 * Receives only non-null items, and is called under the WeakRefList lock.
	 */
	void visit(T o);
}
