package com.raldeno.artifact.view.wheel;

/**
 * 滚轮当前项变化监听，滚动过程中中间行变化或直接设置时都会回调。
 */
public interface OnWheelChangedListener {

    /**
     * @param wheel    the wheel whose current item changed
     * @param oldValue previous item index
     * @param newValue new item index
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
