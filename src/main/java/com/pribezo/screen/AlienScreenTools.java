/*
 * Chooses a NotchProvider from the phone's maker on first use and answers notch questions through
 * it for whichever activity is passed in. Before each hasNotch or getNotchInfo, angle is
 * recomputed from that activity's display rotation, so it matches the latest queried activity when
 * the provider is asked.
 */
package com.pribezo.screen;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.Surface;

import com.pribezo.screen.notch.DisplayCutoutNotchProvider;
import com.pribezo.screen.notch.HuaweiNotchProvider;
import com.pribezo.screen.notch.MiuiNotchProvider;
import com.pribezo.screen.notch.NotchProvider;
import com.pribezo.screen.notch.OppoNotchProvider;
import com.pribezo.screen.notch.VivoNotchProvider;

/**
 * The game's entry for notch and safe-area details. The provider is chosen once, by the phone's
 * maker, and kept for the process.
 */
public class AlienScreenTools {

    private static AlienScreenTools instance;

    /**
     * How far the device is turned clockwise from its natural position, in degrees: 90 puts the
     * notch on the right edge, 270 on the left.
     */
    public int angle = 0;

    private NotchProvider provider;

    /**
     * Double-checked so later calls skip the lock, while the inner test keeps two racing first
     * calls from making two instances.
     */
    public static AlienScreenTools getInstance() {
        if (instance == null) {
            synchronized (AlienScreenTools.class) {
                if (instance == null) {
                    instance = new AlienScreenTools();
                }
            }
        }
        return instance;
    }

    public boolean hasNotch(Activity activity) {
        // Refreshed on every call because the activity may have turned since the last one.
        updateAngle(activity);
        return getProvider().hasNotch(activity.getWindow());
    }

    public String getNotchInfo(Activity activity) {
        updateAngle(activity);
        return getProvider().getNotchInfo(activity.getWindow());
    }

    /**
     * The platform's status bar height in pixels, 0 when there is none.
     */
    public int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier gives 0 when the platform has no such dimen, and the check turns that into
        // a height of 0 rather than a lookup with an invalid id.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    private void updateAngle(Activity activity) {
        // The display rotation is how far the content is turned, the reverse of the device's turn.
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            // Example: ROTATION_90 gives angle 270, which by the field's rule puts the notch on
            // the left edge.
            case Surface.ROTATION_90:
                angle = 270;
                break;
            case Surface.ROTATION_180:
                angle = 180;
                break;
            case Surface.ROTATION_270:
                angle = 90;
                break;
            default:
                angle = 0;
        }
    }

    private NotchProvider getProvider() {
        // Build.MANUFACTURER does not change while the process runs, so the first choice stands
        // for good.
        if (provider == null) {
            String maker = Build.MANUFACTURER;
            // Matched ignoring case, so "Huawei" or "honor" also pick HuaweiNotchProvider; any
            // maker not listed falls through to DisplayCutoutNotchProvider.
            if ("HUAWEI".equalsIgnoreCase(maker) || "HONOR".equalsIgnoreCase(maker)) {
                provider = new HuaweiNotchProvider();
            } else if ("Xiaomi".equalsIgnoreCase(maker)) {
                provider = new MiuiNotchProvider();
            } else if ("OPPO".equalsIgnoreCase(maker)) {
                provider = new OppoNotchProvider();
            } else if ("vivo".equalsIgnoreCase(maker)) {
                provider = new VivoNotchProvider();
            } else {
                provider = new DisplayCutoutNotchProvider();
            }
        }
        return provider;
    }

}
