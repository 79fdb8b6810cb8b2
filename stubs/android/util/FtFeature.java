/*
 * Device stand-in for the feature class that only vivo phones carry. The phone's feature bits are
 * the int in the Java system property vivo.features (none when unset).
 */
package android.util;

public class FtFeature {

    public static boolean isFeatureSupport(int mask) {
        return (Integer.getInteger("vivo.features", 0) & mask) == mask;
    }

}
