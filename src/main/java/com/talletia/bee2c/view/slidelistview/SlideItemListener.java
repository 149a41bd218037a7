package com.talletia.bee2c.view.slidelistview;

/**
 * Receives open and close events for slide list items, by position.
 */
public interface SlideItemListener {
    /**
     * 当列表项被打开后，执行此回调
     * @param position:位置
     * @param viaClick:是否是被手动点击打开
     */
    void onOpend(int position, boolean viaClick);

    /**
     * 当列表项被关闭后，执行此回调
     * @param position:位置
     * @param viaClick:是否是被手动点击关闭
     */
    void onClosed(int position, boolean viaClick);
}
