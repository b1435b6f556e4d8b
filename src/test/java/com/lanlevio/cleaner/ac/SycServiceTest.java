/*
 * Checks the sync setup that agreeing to the statement leaves behind: first the account and its
 * automatic sync through AccountManager and ContentResolver, then how the package manager resolves
 * the sync-adapter action within this app. Finally it binds the resolved service directly with
 * Robolectric.
 */
package com.lanlevio.cleaner.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.lanlevio.cleaner.AppTestSupport;
import com.lanlevio.cleaner.R;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/**
 * The keep-alive sync adapter as the system meets it once the statement is agreed: the app's
 * account exists with sync on for SycProvider's authority, and the one service that answers the
 * sync-adapter action, SycService, binds to the sync adapter's binder.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SycServiceTest {

    @ClassRule
    public static final AppTestSupport.Server SERVER = new AppTestSupport.Server();

    @Test
    public void afterTheAgreementTheAccountSyncsThroughSycService() throws InterruptedException {
        AppTestSupport.agreeToStatement();
        Application app = RuntimeEnvironment.getApplication();
        Account[] accounts = AccountManager.get(app).getAccountsByType("com.lanlevio.cleaner");
        assertEquals(1, accounts.length);
        // The authority is the one the class comment ties to SycProvider; automatic sync must be
        // on for the single account found.
        assertTrue(ContentResolver.getSyncAutomatically(accounts[0], "com.lanlevio.cleaner.ac"));

        // setPackage limits resolution to this app's own manifest, so the count of one below
        // counts this app's services only.
        Intent sync = new Intent("android.content.SyncAdapter").setPackage(app.getPackageName());
        // GET_META_DATA is what fills serviceInfo.metaData; without it the meta-data lookup below
        // would find nothing.
        ResolveInfo found = app.getPackageManager().resolveService(sync, PackageManager.GET_META_DATA);
        assertEquals(1, app.getPackageManager().queryIntentServices(sync, 0).size());
        assertEquals(SycService.class.getName(), found.serviceInfo.name);
        // The meta-data entry under the sync-adapter key must hold the resource id of the
        // sync_adapter XML.
        assertEquals(R.xml.sync_adapter, found.serviceInfo.metaData.getInt("android.content.SyncAdapter"));
        // setupService creates the service, and its onBind for the sync intent must return a
        // binder.
        assertNotNull(Robolectric.setupService(SycService.class).onBind(sync));
    }
}
