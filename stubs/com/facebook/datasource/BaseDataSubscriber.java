/*
 * Stands in for Fresco's com.facebook.datasource.BaseDataSubscriber.
 */
package com.facebook.datasource;

public abstract class BaseDataSubscriber<T> implements DataSubscriber<T> {
  @Override
  public void onNewResult(DataSource<T> dataSource) {
    onNewResultImpl(dataSource);
  }

  @Override
  public void onFailure(DataSource<T> dataSource) {
    onFailureImpl(dataSource);
  }

  @Override
  public void onCancellation(DataSource<T> dataSource) {
  }

  protected abstract void onNewResultImpl(DataSource<T> dataSource);

  protected abstract void onFailureImpl(DataSource<T> dataSource);
}
