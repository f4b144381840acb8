/*
 * Delayed task that hides the bubble container and shows the title row again. The bar posts it
 * after showing its animation for code 1.
 */
package com.tencent.qqlive.ona.view;

/**
 * 任务Runnable，负责在气泡显示一段时间后，隐藏它
 * 
 * @see PersonalizedBarView2#girlSmallLayout
 */
final class PersonalizedBarHideTask implements Runnable {

    final PersonalizedBarView2 bar;
    
    PersonalizedBarHideTask(PersonalizedBarView2 bar) {
        this.bar = bar;
    }
    
    @Override
    public void run() {
        bar.hideGirlLabel();
    }

}
