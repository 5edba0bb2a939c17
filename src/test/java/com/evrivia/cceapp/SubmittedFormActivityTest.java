/*
 * Tests the submitted-forms list. One record is uploaded to the server through the API client, and
 * one pending record is saved only in the local database. On open, the screen downloads the
 * officer's records and shows both as cards with their status text and colour. A completed card
 * opens PreviewActivity with the record's details. If the download is refused, the list still
 * shows only the stored pending record once the progress dialog closes.
 */
package com.evrivia.cceapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evrivia.cceapp.activities.PreviewActivity;
import com.evrivia.cceapp.activities.SubmittedFormActivity;
import com.evrivia.cceapp.api.CceApiClient;
import com.evrivia.cceapp.application.FApplication;
import com.evrivia.cceapp.model.CropRecord;
import com.evrivia.cceapp.request.ApiRequest;
import com.evrivia.cceapp.request.RequestEventListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cceserver.CceServer;

@RunWith(RobolectricTestRunner.class)
public class SubmittedFormActivityTest {
    private CceServer server;

    @Before
    public void setUp() throws Exception {
        server = CceTestSupport.server();
    }

    /**
     * Flags 1 and 0 make the record pending and not complete; the other three save arguments are
     * null.
     */
    private void storePending(String khasra) throws Exception {
        ArrayList<CropRecord> pending = new ArrayList<>();
        pending.add(CceTestSupport.record("1002", khasra, 1, 0));
        CceTestSupport.database().saveCropCuttingRecords(pending, null, null, null);
    }

    /**
     * Both counts are needed because getChildAt only sees rows the RecyclerView has laid out,
     * which can lag behind the adapter.
     */
    private RecyclerView listOnScreen(SubmittedFormActivity activity, int rows) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.cardList);
        CceTestSupport.pumpUntil(() -> list.getAdapter().getItemCount() == rows && list.getChildCount() == rows);
        return list;
    }

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    @Test
    public void serverRecordsAreListedWithTheirStatusAndOpenTheirPreview() throws Exception {
        CceTestSupport.register("500000000001", "MUHANA");
        CceTestSupport.signIn("500000000001");
        // Flags 0 and 0 here; this record goes to the server, not to the local database.
        CropRecord record = CceTestSupport.record("1001", "K-12", 0, 0);
        // A one-element counter the anonymous listener can increment.
        final int[] uploaded = {0};
        CceApiClient.getInstance().addCcedataRequest(server.baseUrl() + "cce/cce/addCceData", new RequestEventListener() {
            public <T> void onRequestAdded(ApiRequest<T> request) {
            }

            public <T> void onRequestFinished(ApiRequest<T> request) {
                uploaded[0]++;
            }

            public <T> void onRequestCancelled(ApiRequest<T> request) {
            }
        }, record, new File(record.getFarmerFarmPhotoPath()), new File(record.getFrontPhotoPath()),
                new File(record.getRearPhotoPath()), new File(record.getSignPhotoPath()), RuntimeEnvironment.getApplication());
        // The upload must finish before the screen opens, so the download includes this record.
        CceTestSupport.pumpUntil(() -> uploaded[0] == 1);
        storePending("K-7");

        SubmittedFormActivity activity = Robolectric.buildActivity(SubmittedFormActivity.class).setup().get();
        // Two rows: the pending record stored locally and the one downloaded from the server.
        RecyclerView list = listOnScreen(activity, 2);
        List<String> cards = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            View card = list.getChildAt(i);
            cards.add(text(card, R.id.header_title) + "|" + text(card, R.id.sub_title) + "|" + text(card, R.id.khasra_no) + "|" + text(card, R.id.form_status));
        }
        // The pending card comes first; both show the village name and date set by
        // CceTestSupport.record.
        assertEquals(List.of("MUHANA|01/11/2026|K-7|Pending", "MUHANA|01/11/2026|K-12|Completed"), cards);
        assertEquals(activity.getResources().getColor(R.color.green_dark), ((TextView) list.getChildAt(1).findViewById(R.id.form_status)).getCurrentTextColor());
        assertEquals(activity.getResources().getColor(R.color.red), ((TextView) list.getChildAt(0).findViewById(R.id.form_status)).getCurrentTextColor());

        // Clicks the completed card, the second row.
        list.getChildAt(1).performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        PreviewActivity previewActivity = Robolectric.buildActivity(PreviewActivity.class, preview).setup().get();
        String shown = ((TextView) previewActivity.findViewById(R.id.preview_text)).getText().toString();
        // Each expected line must be followed by a newline, so a longer value such as "Crop loss
        // percent: 100" would not match.
        for (String line : new String[]{"Village: MUHANA", "Crop: MAIZE", "Khasra number: K-12", "Coordinates: 26.9,75.8", "Manure: UREA",
                "Agricultural tool: TRACTOR", "Irrigation source: CANAL", "Crop status: GOOD", "Crop loss percent: 10", "Farmer name: Mohan Lal"}) {
            assertTrue(shown, shown.contains(line + "\n"));
        }
    }

    @Test
    public void refusedDownloadLeavesTheStoredListUnchanged() throws Exception {
        storePending("K-9");
        // A token the server does not know, so the download is refused.
        FApplication.getInstance().saveLoginSession("no-such-token", "1");
        SubmittedFormActivity activity = Robolectric.buildActivity(SubmittedFormActivity.class).setup().get();
        // Waits until the dialog the screen showed for the download is closed.
        CceTestSupport.pumpUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("K-9", text(listOnScreen(activity, 1).getChildAt(0), R.id.khasra_no));
    }
}
