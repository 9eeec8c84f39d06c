/*
 * Checks that starting the application under Robolectric sets up each part. It covers Fabric with
 * Crashlytics as the first kit, the app info, Branch bound to the application, the helper field,
 * the SDK registry and the stored API key. Branch's static instance is cleared once before the
 * class runs, and SdkReset clears SDK state after each test.
 */
package com.galvotor.application;

import static org.junit.Assert.*;

import com.crashlytics.android.Crashlytics;
import com.galvotor.R;
import com.galvotor.db1.AppInfo;
import com.galvotor.util.GimbalHelper;
import com.ralrelix.SdkReset;
import com.ralrelix.internal.ServiceContainer;
import com.zalsavo.faar.service.ServiceRegistry;
import io.branch.referral.Branch;
import io.fabric.sdk.android.Fabric;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GalvotorApplicationTest {
    // Branch keeps its first instance per process: clear it so this start makes it
    @BeforeClass public static void clearBranch() throws Exception { SdkReset.set(Branch.class, null, "instance", null); }

    @After public void tearDown() throws Exception { SdkReset.reset(); }

    @Test public void startSetsUpEveryPart() {
        GalvotorApplication app = (GalvotorApplication) RuntimeEnvironment.getApplication();
        assertSame(app, Fabric.getInstance().getContext());
        assertTrue(Fabric.getInstance().getKits().get(0) instanceof Crashlytics);
        AppInfo info = app.appComponent.getAppInfo();
        // All five fields are joined into one string, so a mismatch shows every value at once.
        assertEquals("com.galvotor.mybio 15.51 1244 1551 app-host.example", info.packageName + " " + info.versionName
                + " " + info.versionCode + " " + info.buildNumber + " " + info.host);
        assertSame(app, Branch.getInstance().getContext());
        assertTrue(app.gimbalHelper instanceof GimbalHelper);
        assertNotNull(ServiceRegistry.instance);
        // The stored key must equal the string resource, which shows that start copied the
        // configured key into SDK storage.
        assertEquals(app.getString(R.string.config_gimbal_api_key),
                ServiceContainer.getInstance().localStorage.getString("Api_Key"));
    }
}
