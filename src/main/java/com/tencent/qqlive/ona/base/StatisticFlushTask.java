/*
 * Obtains the default Statistic instance and discards the returned reference.
 */
package com.tencent.qqlive.ona.base;

final class StatisticFlushTask implements Runnable {

    @Override
    public void run() {
        Statistic.getDefaultInstance();
    }
}
