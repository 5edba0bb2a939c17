/*
 * Tests the dashboard's master-data sync and its logout. Robolectric only records the service the
 * dashboard starts, so dashboardSync builds DataSyncService from that intent and runs it. The test
 * then waits for its toast and checks that the service stopped itself. With a registered,
 * signed-in officer, the crops, manures, pesticides, irrigation sources and tools reach the
 * database; with a token the server does not know, nothing is stored.
 */
package com.evrivia.cceapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.evrivia.cceapp.activities.DashboardActivity;
import com.evrivia.cceapp.activities.LoginActivity;
import com.evrivia.cceapp.application.FApplication;
import com.evrivia.cceapp.model.Crop;
import com.evrivia.cceapp.uploadUtils.DataSyncService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {

    @Before
    public void setUp() throws Exception {
        // Each test starts against the live base URL with a fresh database and request queue.
        CceTestSupport.server();
    }

    /** Opens the dashboard and runs the sync service it starts; returns the toast it shows. */
    private String dashboardSync(DashboardActivity dashboard) throws Exception {
        // Reads the service intent that DashboardActivity recorded during setup; the assertion
        // fails if the dashboard started some other component first.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DataSyncService.class.getName(), started.getComponent().getClassName());
        // Taken before the service runs, so the wait below needs a new toast rather than accepting
        // one left from earlier.
        int toasts = ShadowToast.shownToastCount();
        // Flags 0 and start id 1 are passed to onStartCommand, as a single first start would pass
        // them.
        DataSyncService service = Robolectric.buildService(DataSyncService.class, started).create().startCommand(0, 1).get();
        CceTestSupport.pumpUntil(() -> ShadowToast.shownToastCount() > toasts);
        assertTrue(shadowOf(service).isStoppedBySelf());
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void signedInOfficersDashboardSyncsTheMasterData() throws Exception {
        // Numbers are unique across tests because the server keeps its officers for the whole JVM,
        // and a repeated number would already be registered.
        CceTestSupport.register("400000000001", "MUHANA");
        CceTestSupport.signIn("400000000001");
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        assertEquals(dashboard.getString(R.string.data_sync_success), dashboardSync(dashboard));

        List<String> crops = new ArrayList<>();
        for (Crop crop : CceTestSupport.database().getCrops()) crops.add(crop.getCropNameEnglish() + "/" + crop.getCropName());
        // The first stored crop has both names null and is followed by the four crops; the indexed
        // checks below read the third entry of each table.
        assertEquals(List.of("null/null", "MAIZE/मक्का", "JOWAR/ज्वार", "BAJARA/बाजरा", "WHEAT/गेहूँ"), crops);
        assertEquals("DAP", CceTestSupport.database().getManures().get(2).getFertilizerName());
        assertEquals("नीम तेल", CceTestSupport.database().getPesticides().get(2).getPesticideNameHindi());
        assertEquals("CANAL", CceTestSupport.database().getIrrigationSources().get(2).getEntityType());
        assertEquals("SICKLE", CceTestSupport.database().getAgriTools().get(2).getToolName());
    }

    @Test
    public void unknownTokenGivesAuthorisedErrorAndStoresNothing() throws Exception {
        // A session the server cannot match, so the sync's reply is an error.
        FApplication.getInstance().saveLoginSession("no-such-token", "1");
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        assertEquals(dashboard.getString(R.string.data_sync_error), dashboardSync(dashboard));
        assertTrue(CceTestSupport.database().getCrops().isEmpty());
        assertTrue(CceTestSupport.database().getManures().isEmpty());
    }

    @Test
    public void signOutLandsOnLogin() {
        // No server call is needed; the started sync service is recorded but never run in this
        // test.
        FApplication.getInstance().saveLoginSession("token", "1");
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        dashboard.findViewById(R.id.btn_logout).performClick();
        assertFalse(FApplication.getInstance().isLoggedIn());
        assertTrue(dashboard.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }
}
