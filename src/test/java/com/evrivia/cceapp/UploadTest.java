/*
 * Checks under Robolectric that the polling broadcast starts the upload service, and that the
 * first record the server stores for the signed-in officer is the K-done record, with its four
 * photos intact. The test registers and signs in an officer through CceTestSupport and saves three
 * records. It then sends the broadcast and runs the service that was asked for. It waits until the
 * server holds one record for that officer and compares the stored fields and photo bytes with the
 * local record.
 */
package com.evrivia.cceapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.evrivia.cceapp.model.CropRecord;
import com.evrivia.cceapp.uploadUtils.WifiService;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import cceserver.CceServer;

@RunWith(RobolectricTestRunner.class)
public class UploadTest {

    @Test
    public void pollingBroadcastUploadsCompletedRecordsWithTheirPhotosOneByOne() throws Exception {
        CceServer server = CceTestSupport.server();
        // The same number is used for register, sign-in and the filter in stored(), so these three
        // calls must agree.
        CceTestSupport.register("700000000001", "MUHANA");
        CceTestSupport.signIn("700000000001");
        ArrayList<CropRecord> records = new ArrayList<>();
        records.add(CceTestSupport.record("9999", "K-refused", 0, 0));
        records.add(CceTestSupport.record("1001", "K-pending", 1, 0));
        // Only this record is kept in a variable, because its photo paths are the ones compared
        // after the upload.
        CropRecord completed = CceTestSupport.record("1002", "K-done", 0, 0);
        records.add(completed);
        CceTestSupport.database().saveCropCuttingRecords(records, null, null, null);

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("cceapp.evrivia.POLLING_INTENT"));
        // Idling the main looper delivers the broadcast to its receiver; without it no service
        // would be started yet.
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric only records the start request and does not run the service, so it is built
        // and driven by hand on the next line.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(WifiService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(WifiService.class, started).create().startCommand(0, 1);
        CceTestSupport.pumpUntil(() -> stored(server).size() == 1);

        JsonObject record = stored(server).get(0);
        // The six fields are joined into one string so that a failure shows every field at once;
        // "cordinates" is the key exactly as the server stores it.
        assertEquals("K-done|1002|1|Mohan Lal|26.9,75.8|GOOD", String.join("|", record.get("khasraNumber").getAsString(),
                record.get("villageId").getAsString(), record.get("cropId").getAsString(), record.get("farmerName").getAsString(),
                record.get("cordinates").getAsString(), record.get("cropStatus").getAsString()));
        JsonObject files = record.getAsJsonObject("files");
        // Pairs each multipart part name with the local file it should carry; note that
        // samplePhotoFile is paired with the sign photo path.
        String[][] photos = {{"farmerPhotoFile", completed.getFarmerFarmPhotoPath()}, {"frontPhotoFile", completed.getFrontPhotoPath()},
                {"rearPhotoFile", completed.getRearPhotoPath()}, {"samplePhotoFile", completed.getSignPhotoPath()}};
        for (String[] photo : photos) {
            assertArrayEquals(Files.readAllBytes(Paths.get(photo[1])), Files.readAllBytes(Paths.get(files.get(photo[0]).getAsString())));
        }
    }

    /**
     * Keeps only records whose "officer" field is this test's number, so records uploaded under
     * any other officer are not counted.
     */
    private static List<JsonObject> stored(CceServer server) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject record : server.records()) {
            if ("700000000001".equals(record.get("officer").getAsString())) mine.add(record);
        }
        return mine;
    }
}
