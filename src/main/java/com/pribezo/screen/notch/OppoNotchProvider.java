/*
 * Reports an OPPO notch. hasNotch checks a system feature through the package manager.
 * getNotchRects places a fixed 324 by 80 pixel rectangle: centered on the top edge in portrait or
 * on a side edge in landscape, then overridden by the angle held in AlienScreenTools. getNotchInfo
 * turns the rectangle's width into an underscore-separated safe-area string and keeps it in a
 * static field.
 */
package com.pribezo.screen.notch;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Window;

import com.pribezo.screen.AlienScreenTools;

import java.util.ArrayList;
import java.util.List;

public class OppoNotchProvider implements NotchProvider {

    /**
     * Length of the notch along the edge it sits on; as a pixel count it does not scale with
     * density.
     */
    private final static int NOTCH_WIDTH = 324;//单位px
    /**
     * Depth of the notch into the screen.
     */
    private final static int NOTCH_HIGH = 80;//单位px

    @Override
    public boolean hasNotch(Window window) {
        if (window == null) return false;
        return window.getContext().getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    @Override
    public List<Rect> getNotchRects(Window window) {
        List<Rect> result = new ArrayList<>();
        if (window == null) return result;
        DisplayMetrics dm = window.getContext().getResources().getDisplayMetrics();
        Rect rect = new Rect();
        if (window.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            rect.left = 0;
            // For example, heightPixels 1080 gives top (1080 - 324) / 2 = 378 and the rect (0,
            // 378, 80, 702).
            rect.top = (dm.heightPixels - NOTCH_WIDTH) / 2;
            rect.right = NOTCH_HIGH;
            rect.bottom = rect.top + NOTCH_WIDTH;
        } else {
            // For example, widthPixels 1080 gives the rect (378, 0, 702, 80).
            rect.left = (dm.widthPixels - NOTCH_WIDTH) / 2;
            rect.top = 0;
            rect.right = rect.left + NOTCH_WIDTH;
            rect.bottom = NOTCH_HIGH;
        }
        // Angle 90 moves the rect to the right edge and 270 to the left; other angles keep the
        // orientation choice.
        switch (AlienScreenTools.getInstance().angle) {
            case 90:
                rect.left = dm.widthPixels - NOTCH_HIGH;
                rect.top = (dm.heightPixels - NOTCH_WIDTH) / 2;
                rect.right = rect.left + NOTCH_HIGH;
                rect.bottom = rect.top + NOTCH_WIDTH;
                break;
            case 270:
                rect.left = 0;
                rect.top = (dm.heightPixels - NOTCH_WIDTH) / 2;
                rect.right = NOTCH_HIGH;
                rect.bottom = rect.top + NOTCH_WIDTH;
                break;
        }

        result.add(rect);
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
        // getNotchRects adds one rect for any non-null window, so only a null window reaches this
        // early return.
        if (rects.size() < 1) return lastInfo;
        // This is 324 in portrait at angle 0, a case no branch below stores. It is 80 when the
        // rect sits on a side edge.
        int width = Math.abs(rects.get(0).right - rects.get(0).left);

        Resources resources = window.getContext().getResources();
        switch (AlienScreenTools.getInstance().angle) {
            case 90:
                // For example, 2340x1080 gives "0_0_2260_1080_2340_1080".
                info = "0_0_" + (resources.getDisplayMetrics().widthPixels - width) + "_" + resources.getDisplayMetrics().heightPixels + "_" + resources.getDisplayMetrics().widthPixels + "_" + resources.getDisplayMetrics().heightPixels;
                lastInfo = info;
                break;
            case 270:
                info = width + "_0_" + (resources.getDisplayMetrics().widthPixels - width) + "_" + resources.getDisplayMetrics().heightPixels + "_" + resources.getDisplayMetrics().widthPixels + "_" + resources.getDisplayMetrics().heightPixels;
                lastInfo = info;
                break;
        }

        // Used only while nothing is stored, for landscape at angle 0, with the notch taken as
        // lying on the left.
        if(lastInfo.equals("") && resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && AlienScreenTools.getInstance().angle == 0){
            info = width + "_0_" + (resources.getDisplayMetrics().widthPixels - width) + "_" + resources.getDisplayMetrics().heightPixels + "_" + resources.getDisplayMetrics().widthPixels + "_" + resources.getDisplayMetrics().heightPixels;
            lastInfo = info;
        }

        // Returns the stored string, so unmatched calls repeat the last result or "".
        return lastInfo;
    }
}
