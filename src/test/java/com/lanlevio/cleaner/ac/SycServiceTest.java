package com.lanlevio.cleaner.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.lanlevio.cleaner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The keep-alive sync adapter as the system meets it: found in the manifest by its action with
 * its sync-adapter XML, and bound to the sync adapter's binder.
 */
@RunWith(RobolectricTestRunner.class)
public class SycServiceTest {

    @Test
    public void theSystemFindsTheSyncAdapterAndBindsIt() {
        Application app = RuntimeEnvironment.getApplication();
        Intent sync = new Intent("android.content.SyncAdapter").setPackage(app.getPackageName());
        ResolveInfo found = null;
        for (ResolveInfo info : app.getPackageManager().queryIntentServices(sync, PackageManager.GET_META_DATA)) {
            if (SycService.class.getName().equals(info.serviceInfo.name)) {
                found = info;
            }
        }
        assertNotNull("SycService answers the sync-adapter action", found);
        assertEquals(R.xml.sync_adapter, found.serviceInfo.metaData.getInt("android.content.SyncAdapter"));
        assertNotNull(Robolectric.setupService(SycService.class).onBind(sync));
    }
}
