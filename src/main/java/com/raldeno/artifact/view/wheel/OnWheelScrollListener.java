package com.raldeno.artifact.view.wheel;

/**
 * 滚轮滚动监听：拖动/惯性滑动开始时回调一次，停稳在某一项后回调一次。
 */
public interface OnWheelScrollListener {

    /**
     * A drag or fling has started.
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * The wheel has settled on an item; {@link WheelView#getCurrentItem()} is final.
     */
    void onScrollingFinished(WheelView wheel);
}
