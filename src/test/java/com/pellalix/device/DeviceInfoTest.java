/*
 * Checks DeviceInfo against the test manifest and telephony service, the fallback when the phone
 * number may not be read, root detection on a Robolectric device, and how launcher packages are
 * added to a caller's list.
 */
package com.pellalix.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.telephony.TelephonyManager;

import com.pellalix.android.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    private MainActivity activity;

    @Before
    public void startGame() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Robolectric's telephony shadow returns this as the line number, which phoneNumber must
        // show.
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("13800138000");
    }

    @Test
    public void detailsComeFromTheManifestAndTheTelephonyService() {
        DeviceInfo info = DeviceInfo.getInstance();
        assertEquals("Security", info.appName);
        assertEquals("com.pellalix.android", info.bundleId);
        assertEquals("1.0", info.versionName);
        assertEquals(1, info.versionCode);
        // versionText joins name and code: "1.0" and 1 give "1.0(1)".
        assertEquals("1.0(1)", info.versionText);
        assertEquals("13800138000", info.phoneNumber);

        // Every system-service lookup throws SecurityException, as when the phone-state permission
        // is missing; getPhoneNumber must then answer "unknown" instead of throwing.
        Context denied = new ContextWrapper(activity) {
            @Override
            public Object getSystemService(String name) {
                throw new SecurityException("READ_PHONE_STATE denied");
            }
        };
        assertEquals("unknown", info.getPhoneNumber(denied));
    }

    @Test
    public void noSuPathMeansNotRooted() {
        assertFalse(DeviceInfo.getInstance().isRooted());
    }

    @Test
    public void launcherPackagesAreAppendedToTheList() {
        List<String> list = new ArrayList<>(Arrays.asList("earlier"));
        // The result is the list's size after appending: 1 earlier entry plus this app's launcher
        // package gives 2; a null list gives -1.
        assertEquals(2, DeviceInfo.getInstance().getLauncherPackages(activity, list));
        assertEquals(Arrays.asList("earlier", "com.pellalix.android"), list);
        assertEquals(-1, DeviceInfo.getInstance().getLauncherPackages(activity, null));
    }

}
