/*
 * Device stand-in for the notch class that only Huawei phones carry. The notch size, "width,height"
 * in px, comes from the Java system property huawei.notch.size; unset means no notch.
 */
package com.huawei.android.util;

public class HwNotchSizeUtil {

    public static boolean hasNotchInScreen() {
        return System.getProperty("huawei.notch.size") != null;
    }

    public static int[] getNotchSize() {
        String[] size = System.getProperty("huawei.notch.size", "0,0").split(",");
        return new int[] { Integer.parseInt(size[0].trim()), Integer.parseInt(size[1].trim()) };
    }

}
