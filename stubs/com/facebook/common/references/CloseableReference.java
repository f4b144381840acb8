/*
 * Stands in for Fresco's com.facebook.common.references.CloseableReference: a handle on a
 * closeable value; closing the handle closes the value.
 */
package com.facebook.common.references;

import java.io.Closeable;
import java.io.IOException;

public final class CloseableReference<T extends Closeable> implements Closeable {
  private T value;

  private CloseableReference(T value) {
    this.value = value;
  }

  public static <T extends Closeable> CloseableReference<T> of(T value) {
    return value == null ? null : new CloseableReference<T>(value);
  }

  public synchronized T get() {
    if (value == null) {
      throw new IllegalStateException("closed");
    }
    return value;
  }

  @Override
  public synchronized void close() {
    if (value != null) {
      try {
        value.close();
      } catch (IOException e) {
        // Nothing to report: the value is dropped anyway.
      }
      value = null;
    }
  }
}
