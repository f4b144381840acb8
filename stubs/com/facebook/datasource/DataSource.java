/*
 * Stands in for Fresco's com.facebook.datasource.DataSource: the result of one request, handed
 * to subscribers on the executor each names.
 */
package com.facebook.datasource;

import java.util.concurrent.Executor;

public interface DataSource<T> {
  T getResult();

  Throwable getFailureCause();

  void subscribe(DataSubscriber<T> subscriber, Executor executor);
}
