/*
 * Checks that the permission config fetched from the server makes the host ask for the three
 * declared permissions once, and that the config is kept. The preference counters then record the
 * app start and the refusals. A relaunch checks that the refused permissions are not asked again
 * and that the kept config spares a second fetch.
 */
package com.solmero;

import static com.solmero.host.ExampleHost.idleUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import com.solmero.business.utils.PreferencesUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/** The runtime permissions, as the server's config has them asked. */
public class PermissionCheckerTest extends HostTest {

    @Test
    public void serverConfigAsksTheDeclaredPermissionsOnceAndIsKeptForTheNextLaunch() throws Exception {
        boolean[] done = new boolean[1];
        // The callback sets done only when asking has finished; the first time, that happens after
        // the permission result arrives.
        host.askPermissions(() -> done[0] = true);
        assertTrue(idleUntil(() -> shadowOf(host).getLastRequestedPermission() != null));
        assertEquals(1, server.received("/CheckPermission").size());
        ShadowActivity.PermissionsRequest asked = shadowOf(host).getLastRequestedPermission();
        String[] declared = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        assertArrayEquals(declared, asked.requestedPermissions);
        int denied = PackageManager.PERMISSION_DENIED;
        // All three are denied, and the result is handed back with the request code of the request
        // the host made.
        host.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{denied, denied, denied});
        assertTrue(done[0]);
        assertEquals(1, PreferencesUtils.getInt(host, "appStartCount", 0));
        // After the first refusal the refusal count is expected to read 0, not the default -1;
        // only the next launch raises it to 1.
        assertEquals(0, PreferencesUtils.getInt(host, "permissionRefuseCount", -1));
        // The kept config holds an expiredTime of 60, and a positive fetch time is stored beside
        // it.
        assertTrue(PreferencesUtils.getString(host, "permissionConfig").contains("\"expiredTime\":60"));
        assertTrue(PreferencesUtils.getLong(host, "permissionConfigLastTime", 0) > 0);

        // The refused permissions are not asked again; the kept config spares the fetch.
        server.requests.clear();
        launch();
        done[0] = false;
        host.askPermissions(() -> done[0] = true);
        // done is true as soon as askPermissions returns, with nothing asked and no idle in
        // between.
        assertTrue(done[0]);
        assertTrue(server.received("/CheckPermission").isEmpty());
        assertEquals(2, PreferencesUtils.getInt(host, "appStartCount", 0));
        assertEquals(1, PreferencesUtils.getInt(host, "permissionRefuseCount", -1));
    }
}
