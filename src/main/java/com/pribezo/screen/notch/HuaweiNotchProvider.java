/*
 * Gets Huawei notch data by reflection on the HwNotchSizeUtil class, loaded from the window's
 * class loader. hasNotch asks hasNotchInScreen once and caches the answer in two fields.
 * getNotchRects turns the size from getNotchSize into one rectangle centered on an edge, chosen by
 * orientation and by the angle held in AlienScreenTools. getNotchInfo turns that rectangle's width
 * into an underscore-separated safe-area string. The string is kept in a static field, so calls
 * that build nothing return the previous value.
 */
package com.pribezo.screen.notch;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.Log;
import android.view.Window;

import com.pribezo.screen.AlienScreenTools;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class HuaweiNotchProvider implements NotchProvider {
    /**
     * Set after the first attempt whether or not it worked, so a failed lookup is cached as no
     * notch.
     */
    private boolean checked;
    private boolean hasNotch;

    /**
     * Loaded and kept by getNotchRects; hasNotch loads the class on its own and does not fill this
     * field.
     */
    private Class hwNotchUtilClass;


    @Override
    public boolean hasNotch(Window window) {
        if (checked) return hasNotch;
        try {
            ClassLoader cl = window.getContext().getClassLoader();
            Class clazz = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = clazz.getMethod("hasNotchInScreen");
            checked = true;
            hasNotch = (boolean) get.invoke(clazz);
        } catch (ClassNotFoundException e) {
            Log.e("HuaWeiAlienScreen", "hasNotchInScreen ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("HuaWeiAlienScreen", "hasNotchInScreen NoSuchMethodException");
        } catch (Exception e) {
            Log.e("HuaWeiAlienScreen", "hasNotchInScreen Exception");
        } finally {
            // Runs after success and after every failure, so the reflection is tried at most once
            // per instance.
            checked = true;
            // returning here also swallows any Throwable thrown above
            return hasNotch;
        }
    }


    @Override
    public List<Rect> getNotchRects(Window window) {
        List<Rect> result = new ArrayList<>();
        if (window == null) return result;
        Rect rect = new Rect();
        try {
            Context context = window.getContext();
            if (hwNotchUtilClass == null && context != null) {
                ClassLoader cl = context
                        .getClassLoader();
                hwNotchUtilClass = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            }
            if (hwNotchUtilClass != null) {
                Method get = hwNotchUtilClass.getMethod("getNotchSize");
                // The first element is used as the notch length along the edge and the second as
                // its depth. An array shorter than two ends in the catch below, with an empty
                // list.
                int[] ret = (int[]) get.invoke(hwNotchUtilClass);
                if (ret != null) {
                    Resources resources = context.getResources();
                    if (resources != null) {
                        int width_cutoff = ret[0];
                        int height_cutoff = ret[1];
                        // Landscape puts the notch on the left edge, centered vertically. For
                        // example, heightPixels 1080 and size {300, 80} give top (1080 - 300) / 2
                        // = 390 and the rect (0, 390, 80, 690). Portrait centers it on the top
                        // edge the same way, so widthPixels 1080 gives (390, 0, 690, 80).
                        if (window.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            rect.left = 0;
                            rect.top = (resources.getDisplayMetrics().heightPixels - width_cutoff) / 2;
                            rect.right = height_cutoff;
                            rect.bottom = rect.top + width_cutoff;

                        } else {
                            rect.left = (resources.getDisplayMetrics().widthPixels - width_cutoff) / 2;
                            rect.top = 0;
                            rect.right = rect.left + width_cutoff;
                            rect.bottom = height_cutoff;
                        }

                        // An angle of 90 moves the rect to the right edge and 270 moves it to the
                        // left edge, overriding the orientation choice. Any other angle keeps it.
                        switch (AlienScreenTools.getInstance().angle) {
                            case 90:
                                rect.left = resources.getDisplayMetrics().widthPixels - height_cutoff;
                                rect.top = (resources.getDisplayMetrics().heightPixels - width_cutoff) / 2;
                                rect.right = rect.left + height_cutoff;
                                rect.bottom = rect.top + width_cutoff;
                                break;
                            case 270:
                                rect.left = 0;
                                rect.top = (resources.getDisplayMetrics().heightPixels - width_cutoff) / 2;
                                rect.right = height_cutoff;
                                rect.bottom = rect.top + width_cutoff;
                                break;
                        }
                        result.add(rect);
                    }
                }
            }
        } catch (Exception e) {
            // Any reflection or lookup failure is logged and yields an empty list.
            Log.e("HuaWeiAlienScreen", String.valueOf(e.getMessage()));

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
        // With no rectangle, the previously built string is returned, which is "" before any
        // success.
        if (rects.size() < 1) return lastInfo;
        // The horizontal extent of the rect, which equals the notch depth when the notch sits on a
        // side edge; for example, (0, 390, 80, 690) gives 80.
        int width = Math.abs(rects.get(0).right - rects.get(0).left);

        Resources resources = window.getContext().getResources();
        switch (AlienScreenTools.getInstance().angle) {
            case 90:
                // Notch on the right: the safe area starts at 0 and loses the notch width. For
                // example, 2340x1080 with width 80 gives "0_0_2260_1080_2340_1080".
                info = "0_0_" + (resources.getDisplayMetrics().widthPixels - width) + "_" + resources.getDisplayMetrics().heightPixels + "_" + resources.getDisplayMetrics().widthPixels + "_" + resources.getDisplayMetrics().heightPixels;
                lastInfo = info;
                break;
            case 270:
                // Notch on the left: the safe area starts after it, giving
                // "80_0_2260_1080_2340_1080" for the same numbers.
                info = width + "_0_" + (resources.getDisplayMetrics().widthPixels - width) + "_" + resources.getDisplayMetrics().heightPixels + "_" + resources.getDisplayMetrics().widthPixels + "_" + resources.getDisplayMetrics().heightPixels;
                lastInfo = info;
                break;
        }

        // Only while nothing has ever been stored, and only for landscape at angle 0, is the
        // left-notch layout used. Portrait at angle 0 stores nothing.
        if(lastInfo.equals("") && resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && AlienScreenTools.getInstance().angle == 0){
            info = width + "_0_" + (resources.getDisplayMetrics().widthPixels - width) + "_" + resources.getDisplayMetrics().heightPixels + "_" + resources.getDisplayMetrics().widthPixels + "_" + resources.getDisplayMetrics().heightPixels;
            lastInfo = info;
        }

        // Returns the stored string rather than info, so angles other than 90 and 270 repeat
        // whatever an earlier call built.
        return lastInfo;
    }
}
