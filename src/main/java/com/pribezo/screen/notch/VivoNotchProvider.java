/*
 * Reports a vivo notch. hasNotch asks the FtFeature class, loaded by reflection from the window's
 * class loader, whether a feature flag is supported, and keeps the class and method in fields for
 * later calls. getNotchRects places a 100 by 27 dp rectangle, converted to pixels for the display
 * density. It is centered on the top edge in portrait or on a side edge in landscape, then
 * overridden by the angle held in AlienScreenTools. getNotchInfo turns its width into an
 * underscore-separated safe-area string kept in a static field.
 */
package com.pribezo.screen.notch;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Window;

import com.pribezo.screen.AlienScreenTools;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class VivoNotchProvider implements NotchProvider {
    /**
     * Stays null while loading fails, so each call retries the load. Once it is set, the else
     * branch below is taken.
     */
    private Class ftFeatureClass;
    /**
     * Can be null with the class set, when the class loaded but the method lookup failed.
     */
    private Method featureMethod;

    @Override
    public boolean hasNotch(Window window) {
        if (window == null) return false;
        if (ftFeatureClass == null) {
            ClassLoader classLoader = window.getContext().getClassLoader();
            try {
                ftFeatureClass = classLoader.loadClass("android.util.FtFeature");
                featureMethod = ftFeatureClass.getMethod("isFeatureSupport", int.class);
                // The flag value is passed as is. On success the method returns at once, with both
                // fields filled.
                return (boolean) featureMethod.invoke(ftFeatureClass, 0x00000020);
            } catch (ClassNotFoundException e) {
                Log.e("VivoAlienScreen", e.getMessage());
            } catch (NoSuchMethodException e) {
                Log.e("VivoAlienScreen", e.getMessage());
            } catch (IllegalAccessException e) {
                Log.e("VivoAlienScreen", e.getMessage());
            } catch (InvocationTargetException e) {
                Log.e("VivoAlienScreen", String.valueOf(e.getMessage()));
            }


            // Reached after any failure of the first lookup, reporting no notch.
            return false;
        } else {
            // Later calls ask the kept method, looking it up again only when the first call
            // could not.
            if (featureMethod == null) {
                try {
                    featureMethod = ftFeatureClass.getMethod("isFeatureSupport", int.class);
                } catch (NoSuchMethodException e) {
                    Log.e("VivoAlienScreen", e.getMessage());
                    // If the method is still missing, this call reports no notch and the next call
                    // tries again.
                    return false;
                }
            }

            try {
                // A failed call is logged and falls through to false, without clearing the kept
                // fields.
                return (boolean) featureMethod.invoke(ftFeatureClass, 0x00000020);
            } catch (IllegalAccessException e) {
                Log.e("VivoAlienScreen", e.getMessage());
            } catch (InvocationTargetException e) {
                Log.e("VivoAlienScreen", String.valueOf(e.getMessage()));
            }
            return false;
        }


    }

    @Override
    public List<Rect> getNotchRects(Window window) {
        List<Rect> result = new ArrayList<>();

        if (window == null) return result;

        Rect rect = new Rect();
        DisplayMetrics dm = window.getContext().getResources().getDisplayMetrics();
        // applyDimension multiplies by the density and the cast truncates; for example, density
        // 3.0 gives width 300 and high 81 px.
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, dm);
        int high = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 27, dm);

        // Landscape puts the notch on the left edge, centered vertically. Portrait puts it on the
        // top edge, so widthPixels 1080 with width 300 gives (390, 0, 690, 81).
        if (window.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            rect.left = 0;
            rect.top = (dm.heightPixels - width) / 2;
            rect.right = high;
            rect.bottom = rect.top + width;
        } else {
            rect.left = (dm.widthPixels - width) / 2;
            rect.top = 0;
            rect.right = rect.left + width;
            rect.bottom = high;
        }

        // Angle 90 moves the rect to the right edge and 270 to the left; other angles keep the
        // orientation choice.
        switch (AlienScreenTools.getInstance().angle) {
            case 90:
                rect.left = dm.widthPixels - high;
                rect.top = (dm.heightPixels - width) / 2;
                rect.right = rect.left + high;
                rect.bottom = rect.top + width;
                break;
            case 270:
                rect.left = 0;
                rect.top = (dm.heightPixels - width) / 2;
                rect.right = high;
                rect.bottom = rect.top + width;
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
        // getNotchRects adds one rect for any non-null window, so this returns the stored string
        // only for a null window.
        if (rects.size() < 1) return lastInfo;
        // Equals high (81 in the example) when the rect sits on a side edge.
        int width = Math.abs(rects.get(0).right - rects.get(0).left);

        Resources resources = window.getContext().getResources();
        switch (AlienScreenTools.getInstance().angle) {
            case 90:
                // For example, 2340x1080 with width 81 gives "0_0_2259_1080_2340_1080".
                info = "0_0_" + (resources.getDisplayMetrics().widthPixels - width) + "_" + resources.getDisplayMetrics().heightPixels + "_" + resources.getDisplayMetrics().widthPixels + "_" + resources.getDisplayMetrics().heightPixels;
                lastInfo = info;
                break;
            case 270:
                info = width + "_0_" + (resources.getDisplayMetrics().widthPixels - width) + "_" + resources.getDisplayMetrics().heightPixels + "_" + resources.getDisplayMetrics().widthPixels + "_" + resources.getDisplayMetrics().heightPixels;
                lastInfo = info;
                break;
        }

        // Used only while nothing is stored, for landscape at angle 0, taking the notch as lying
        // on the left.
        if(lastInfo.equals("") && resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && AlienScreenTools.getInstance().angle == 0){
            info = width + "_0_" + (resources.getDisplayMetrics().widthPixels - width) + "_" + resources.getDisplayMetrics().heightPixels + "_" + resources.getDisplayMetrics().widthPixels + "_" + resources.getDisplayMetrics().heightPixels;
            lastInfo = info;
        }

        // Returns the stored string, so portrait at angle 0 gets the last result or "".
        return lastInfo;
    }
}
