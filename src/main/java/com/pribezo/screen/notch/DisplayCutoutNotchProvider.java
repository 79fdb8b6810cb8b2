/*
 * Reports notch areas through the platform DisplayCutout API, which exists only from Android P.
 * Each method walks the same chain: API level and window, decor view, root window insets, then
 * cutout. At the first missing link it returns its empty answer: false, an empty list or an empty
 * string. A decor view whose root insets are still null therefore reads as having no notch.
 */
package com.pribezo.screen.notch;

import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;

import java.util.ArrayList;
import java.util.List;

public class DisplayCutoutNotchProvider implements NotchProvider {
    @Override
    public boolean hasNotch(Window window) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P ||
                window == null) {
            return false;
        }
        View decorView = window.getDecorView();
        if (decorView == null) {
            return false;
        }

        WindowInsets insets = decorView.getRootWindowInsets();
        if (insets == null) {
            Log.i("PAlienScreen", "insets == null");
            return false;
        }
        DisplayCutout displayCutout = insets.getDisplayCutout();
        Log.i("PAlienScreen", String.valueOf(displayCutout == null) + "dct");
        if (displayCutout == null) {
            return false;
        }
        List<Rect> rects = displayCutout.getBoundingRects();
        // A cutout with no bounding rectangles is treated the same as no cutout.
        if (rects == null || rects.size() == 0) {
            return false;
        }

        return true;
    }

    @Override
    public List<Rect> getNotchRects(Window window) {
        List<Rect> result = new ArrayList<>();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P ||
                window == null) {
            return result;
        }

        View decorView = window.getDecorView();
        if (decorView == null) {
            return result;
        }

        WindowInsets insets = decorView.getRootWindowInsets();
        if (insets == null) {

            return result;
        }

        try {
            DisplayCutout displayCutout = insets.getDisplayCutout();
            if (displayCutout != null) {
                // Copies every bounding rectangle as reported. A failure while reading the cutout
                // is logged, and the method still returns the list.
                result.addAll(displayCutout.getBoundingRects());
            }
        } catch (Exception e) {
            Log.e("PAlienScreen", "Exception：" + e.toString());
        }

        return result;
    }

    @Override
    public String getNotchInfo(Window window) {
        String info = "";
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P ||
                window == null) {
            return info;
        }

        View decorView = window.getDecorView();
        if (decorView == null) {
            return info;
        }

        WindowInsets insets = decorView.getRootWindowInsets();
        if (insets == null) {

            return info;
        }
        try {
            DisplayCutout displayCutout = insets.getDisplayCutout();
            if (displayCutout != null) {
                final Resources resources = window.getContext().getResources();
                // Six numbers joined by "_": left inset, top inset, safe width, safe height, full
                // width, full height. For example, a 1080x2340 screen with only an 80 px top inset
                // gives "0_80_1080_2260_1080_2340".
                info = displayCutout.getSafeInsetLeft() + "_" + displayCutout.getSafeInsetTop() + "_" + (resources.getDisplayMetrics().widthPixels - displayCutout.getSafeInsetLeft() - displayCutout.getSafeInsetRight()) + "_" + (resources.getDisplayMetrics().heightPixels - displayCutout.getSafeInsetTop() - displayCutout.getSafeInsetBottom()) + "_" + resources.getDisplayMetrics().widthPixels + "_" + resources.getDisplayMetrics().heightPixels;
            }
        } catch (Exception e) {

        }

        // Any exception while building the string is swallowed, leaving "".
        return info;
    }
}
