/*
 * Collects the running app's identity and version details, plus a few device checks, behind a
 * lazily created singleton. The constructor fills the public fields once from
 * ActivityManager.getContext(). Each field comes from a getter that catches exceptions and returns
 * a fallback such as "", "unknown" or 0 instead of failing. The remaining methods query on demand:
 * launcher packages, a root check against fixed su paths, and the phone number.
 */
package com.pellalix.device;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.telephony.TelephonyManager;

import com.pellalix.android.ActivityManager;

import java.io.File;
import java.util.List;
import java.util.Locale;

public class DeviceInfo {

    private static DeviceInfo instance = null;

    /**
     * Paths checked by isRooted; the presence of any one of them counts as rooted.
     */
    private static final String[] SU_PATHS = { "/su", "/su/bin/su", "/sbin/su", "/data/local/xbin/su",
                                               "/data/local/bin/su", "/data/local/su", "/system/xbin/su", "/system/bin/su", "/system/sd/xbin/su",
                                               "/system/bin/failsafe/su", "/system/bin/cufsdosck", "/system/xbin/cufsdosck", "/system/bin/cufsmgr",
                                               "/system/xbin/cufsmgr", "/system/bin/cufaevdd", "/system/xbin/cufaevdd", "/system/bin/conbb",
                                               "/system/xbin/conbb" };
    public String appName = "";
    public String bundleId = "";
    public String versionName = "";
    public int versionCode = 0;
    public String versionText = "";
    public String phoneNumber = "";

    /**
     * Runs once, on the first getInstance call, so the fields are a snapshot from that moment, and
     * ActivityManager.getContext() must already be usable.
     */
    private DeviceInfo() {
        appName = getAppName(ActivityManager.getContext());
        bundleId = getBundleId(ActivityManager.getContext());
        versionName = getVersionName(ActivityManager.getContext());
        versionCode = getVersionCode(ActivityManager.getContext());
        versionText = getVersionText(ActivityManager.getContext());
        phoneNumber = getPhoneNumber(ActivityManager.getContext());
    }

    public static DeviceInfo getInstance() {
        if (instance == null) {
            instance = new DeviceInfo();
        }
        return instance;
    }

    /**
     * Appends to the caller's list the package of every activity that answers MAIN with category
     * LAUNCHER, and returns the list's total size, so entries already present count too: a list
     * holding 2 names plus 3 launchers returns 5. It returns -1 when there is no PackageManager,
     * the list is null or the query throws; in the last case the list may already be partly
     * filled. A package with several launcher activities is added once per activity.
     */
    public int getLauncherPackages(Context context, List<String> list) {
        PackageManager _pkg = context.getPackageManager();
        if (_pkg == null) {
            LogUtil.error("YYSystem", "get PackageManager is null");
            return -1;
        }

        if (list == null) {
            return -1;
        }
        Intent _intent = new Intent("android.intent.action.MAIN", null);
        _intent.addCategory("android.intent.category.LAUNCHER");

        try {
            List<ResolveInfo> _listLauncher = _pkg.queryIntentActivities(_intent, 0);
            for (int i = 0; i < _listLauncher.size(); i++) {
                list.add(_listLauncher.get(i).activityInfo.packageName);
            }
            LogUtil.info("YYSystem", "list size:" + list.size());
            return list.size();
        } catch (Exception e) {
            LogUtil.error("YYSystem", "get ResolveInfo is null");
            return -1;
        }
    }

    /**
     * Returns "" if the label lookup throws.
     */
    public String getAppName(Context context) {
        String _name = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            _name = String.valueOf(packageManager.getApplicationLabel(applicationInfo));
        } catch (Exception e) {
            LogUtil.error("YYSystem", "GetAppName Exception");
            LogUtil.trace("YYSystem", "Exception Track: " + e);
        }
        return _name;
    }

    public String getBundleId(Context context) {
        String _packageName = null;
        try {
            _packageName = context.getPackageName();
        } catch (Exception e) {
            LogUtil.error("YYSystem", "GetBundleId Exception");
            LogUtil.trace("YYSystem", "Exception Track: " + e);
        }
        // A null package name and an exception both end as "".
        if (_packageName == null) {
            _packageName = "";
        }
        return _packageName;
    }

    /**
     * 本地设备是否被Root
     */
    public boolean isRooted() {
        // Stops at the first path that exists.
        for (String item : SU_PATHS) {
            File _file = new File(item);
            if (_file.exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Falls back to "unknown" when the lookup throws or yields no version name.
     */
    public String getVersionName(Context context) {
        String _versionName = null;
        try {
            _versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).versionName;
        } catch (Exception e) {
            LogUtil.error("YYSystem", "GetAppVersionName Exception");
            LogUtil.trace("YYSystem", "Exception Track: " + e);
        }
        if (_versionName == null) {
            _versionName = "unknown";
        }
        return _versionName;
    }

    /**
     * Returns 0 when the package lookup fails.
     */
    public int getVersionCode(Context context) {
        int versionCode = 0;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            versionCode = packageInfo.versionCode;
        } catch (Exception e) {
            LogUtil.error("YYSystem", "GetAppVersionCode Exception");
            LogUtil.trace("YYSystem", "Exception Track: " + e);
        }
        return versionCode;
    }

    /**
     * Joins name and code as name(code): "1.2.0" and 12 give "1.2.0(12)", and failed lookups give
     * "unknown(0)". The default locale decides how the digits of the code are written.
     */
    public String getVersionText(Context context) {
        return String.format(Locale.getDefault(), "%s(%d)", getVersionName(context), getVersionCode(context));
    }

    /**
     * Gives "unknown" when there is no telephony service or the call throws, for example without
     * the phone-state permission; otherwise it returns whatever getLine1Number returns.
     */
    public String getPhoneNumber(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            return telephonyManager == null ? "unknown" : telephonyManager.getLine1Number();
        } catch (Exception e) {
            return "unknown";
        }
    }
}
