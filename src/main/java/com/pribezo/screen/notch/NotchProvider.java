package com.pribezo.screen.notch;

import android.graphics.Rect;
import android.view.Window;

import java.util.List;

/**
 * Vendor-specific notch lookup. getNotchInfo yields six underscore-joined pixel values, or "" when
 * nothing is known.
 */
public interface NotchProvider {
    /**
     * 判斷是否有缺口
     *
     * @param window window
     * @return true：有缺口
     */
    boolean hasNotch(Window window);

    /**
     * 獲取缺口區域
     *
     * @param window window
     * @return 缺口
     */
    List<Rect> getNotchRects(Window window);

    /**
     * 獲取缺口信息
     *
     * @param window window
     * @return 缺口信息
     */
    String getNotchInfo(Window window);
}
