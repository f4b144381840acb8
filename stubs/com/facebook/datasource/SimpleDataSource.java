/*
 * Stands in for Fresco's com.facebook.datasource.SimpleDataSource: a data source whose producer
 * sets its result or failure once; each subscriber hears of it on its own executor.
 */
package com.facebook.datasource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class SimpleDataSource<T> implements DataSource<T> {
  private final List<Object[]> subscribers = new ArrayList<Object[]>();
  private boolean finished;
  private T result;
  private Throwable failure;

  public static <T> SimpleDataSource<T> create() {
    return new SimpleDataSource<T>();
  }

  @Override
  public synchronized T getResult() {
    return result;
  }

  @Override
  public synchronized Throwable getFailureCause() {
    return failure;
  }

  public void setResult(T value) {
    finish(value, null);
  }

  public void setFailure(Throwable cause) {
    finish(null, cause);
  }

  private void finish(T value, Throwable cause) {
    List<Object[]> toNotify;
    synchronized (this) {
      if (finished) {
        return;
      }
      finished = true;
      result = value;
      failure = cause;
      toNotify = new ArrayList<Object[]>(subscribers);
      subscribers.clear();
    }
    for (Object[] s : toNotify) {
      notify((DataSubscriber<T>) s[0], (Executor) s[1]);
    }
  }

  @Override
  public void subscribe(DataSubscriber<T> subscriber, Executor executor) {
    synchronized (this) {
      if (!finished) {
        subscribers.add(new Object[] {subscriber, executor});
        return;
      }
    }
    notify(subscriber, executor);
  }

  private void notify(final DataSubscriber<T> subscriber, Executor executor) {
    final boolean failed = getFailureCause() != null;
    executor.execute(new Runnable() {
      @Override
      public void run() {
        if (failed) {
          subscriber.onFailure(SimpleDataSource.this);
        } else {
          subscriber.onNewResult(SimpleDataSource.this);
        }
      }
    });
  }
}
