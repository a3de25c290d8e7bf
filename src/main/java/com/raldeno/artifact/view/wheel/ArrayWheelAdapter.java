package com.raldeno.artifact.view.wheel;

import android.content.Context;

/**
 * 数组数据源，每一项以 toString() 的文字显示在滚轮上。
 *
 * @param <T> item type
 */
public class ArrayWheelAdapter<T> {
    private final T[] items;

    /**
     * The context is accepted for call-site compatibility only; a null array means no items.
     */
    public ArrayWheelAdapter(Context context, T[] items) {
        this.items = items;
    }

    public int getItemsCount() {
        return items == null ? 0 : items.length;
    }

    /**
     * Text for the item, "" for a null item and null when the index is out of range.
     */
    public CharSequence getItemText(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        T item = items[index];
        return item == null ? "" : item.toString();
    }
}
