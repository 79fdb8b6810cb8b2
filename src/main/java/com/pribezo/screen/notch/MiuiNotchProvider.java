/*
 * Reports the notch on MIUI. hasNotch reads the "ro.miui.notch" system property through
 * SystemProperties. getNotchRects does not measure the notch; it returns the whole status-bar
 * strip along the top, left or right edge, chosen by orientation and by the angle held in
 * AlienScreenTools. getNotchInfo turns that strip's width into an underscore-separated safe-area
 * string and keeps it in a static field.
 */
package com.pribezo.screen.notch;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.Window;

import com.pribezo.screen.AlienScreenTools;
import com.pribezo.screen.SystemProperties;

import java.util.ArrayList;
import java.util.List;

public class MiuiNotchProvider implements NotchProvider {
    @Override
    public boolean hasNotch(Window window) {
        // Only the exact value "1" counts; a missing property reads as "" and so as false. The
        // window is not used.
        return "1".equals(SystemProperties.getInstance().get("ro.miui.notch"));
    }

    @Override
    public List<Rect> getNotchRects(Window window) {
        List<Rect> result = new ArrayList<>();
        if (window == null) return result;
        Context context = window.getContext();
        Resources resources = context.getResources();
        Rect rect = new Rect();
        if (resources != null) {
            if (window.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                rect.left = 0;
                rect.top = 0;
                // In landscape the strip lies on the left edge, status-bar-height wide and full
                // height. In portrait it lies on top, full width and status-bar-height tall.
                rect.right = AlienScreenTools.getInstance().getStatusBarHeight(context);
                rect.bottom = resources.getDisplayMetrics().heightPixels;
            }else{
                rect.left = 0;
                rect.top = 0;
                rect.right = resources.getDisplayMetrics().widthPixels;
                rect.bottom = AlienScreenTools.getInstance().getStatusBarHeight(context);
            }
            // Angle 90 moves the strip to the right edge and 270 to the left edge; other angles
            // keep the orientation choice.
            switch (AlienScreenTools.getInstance().angle) {
                case 90:
                    rect.left = resources.getDisplayMetrics().widthPixels - AlienScreenTools.getInstance().getStatusBarHeight(context);
                    rect.top = 0;
                    rect.right = resources.getDisplayMetrics().widthPixels;
                    rect.bottom = resources.getDisplayMetrics().heightPixels;
                    break;
                case 270:
                    rect.left = 0;
                    rect.top = 0;
                    rect.right = AlienScreenTools.getInstance().getStatusBarHeight(context);
                    rect.bottom = resources.getDisplayMetrics().heightPixels;
                    break;
            }

            result.add(rect);
        }
        return result;
    }
    /**
     * Shared by all instances of this class and kept between calls.
     */
    static String lastInfo = "";
    @Override
    public String getNotchInfo(Window window) {
        String info = "";
        List<Rect> rects = getNotchRects(window);
        if (rects.size() < 1) return lastInfo;
        // In portrait at angle 0 this is the full screen width, but no branch below stores a
        // string for that case.
        int width = Math.abs(rects.get(0).right - rects.get(0).left);

        Resources resources = window.getContext().getResources();
        switch (AlienScreenTools.getInstance().angle) {
            case 90:
                // For example, a 2340x1080 screen with a 70 px status bar gives
                // "0_0_2270_1080_2340_1080".
                info = "0_0_" + (resources.getDisplayMetrics().widthPixels - width) + "_" + resources.getDisplayMetrics().heightPixels + "_" + resources.getDisplayMetrics().widthPixels + "_" + resources.getDisplayMetrics().heightPixels;
                lastInfo = info;
                break;
            case 270:
                info = width + "_0_" + (resources.getDisplayMetrics().widthPixels - width) + "_" + resources.getDisplayMetrics().heightPixels + "_" + resources.getDisplayMetrics().widthPixels + "_" + resources.getDisplayMetrics().heightPixels;
                lastInfo = info;
                break;
        }

        // Used only while nothing is stored, for landscape at angle 0, treating the strip as lying
        // on the left.
        if(lastInfo.equals("") && resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && AlienScreenTools.getInstance().angle == 0){
            info = width + "_0_" + (resources.getDisplayMetrics().widthPixels - width) + "_" + resources.getDisplayMetrics().heightPixels + "_" + resources.getDisplayMetrics().widthPixels + "_" + resources.getDisplayMetrics().heightPixels;
            lastInfo = info;
        }

        // Returns the stored string, so calls that match no branch repeat the last result or "".
        return lastInfo;
    }
}
