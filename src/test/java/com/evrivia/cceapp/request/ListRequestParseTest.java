/*
 * Feeds two canned bodies to the list request classes and checks what parseNetworkResponse
 * returns. A JSON body with status false and no data still parses as a success, and the district
 * and crop requests leave their lists null. An HTML body parses as an error. MasterDataRequest is
 * checked only with the HTML body.
 */
package com.evrivia.cceapp.request;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.volley.NetworkResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class ListRequestParseTest {
    /**
     * Has no "data" key, so a request that needed the list to parse would fail here.
     */
    private static final NetworkResponse REFUSAL = reply("{\"status\":false,\"message\":\"refused\"}");
    private static final NetworkResponse NOT_JSON = reply("<html>Bad gateway</html>");

    /**
     * Volley's byte-array constructor gives status 200 and no headers, so only the body differs
     * between the two cases.
     */
    private static NetworkResponse reply(String body) {
        return new NetworkResponse(body.getBytes(StandardCharsets.UTF_8));
    }

    /** A refusal without its list reaches the screen, which reads its status; a body that is not JSON is an error. */
    @Test
    public void refusalsAreDeliveredWithoutListsAndOtherBodiesAreErrors() {
        // Method 0 is Volley's GET. The URL "u" is never fetched, because only
        // parseNetworkResponse is called.
        DistrictListRequest districts = new DistrictListRequest(0, "u", null, "getdistrictdata", null);
        assertTrue(districts.parseNetworkResponse(REFUSAL).isSuccess());
        // The refusal is delivered, but it does not fill the district list.
        assertNull(districts.getDistricts());
        assertFalse(districts.parseNetworkResponse(NOT_JSON).isSuccess());
        ListingRequest tehsils = new ListingRequest(0, "u", null, "gettehsildata", null);
        assertTrue(tehsils.parseNetworkResponse(REFUSAL).isSuccess());
        assertFalse(tehsils.parseNetworkResponse(NOT_JSON).isSuccess());
        CatalogListRequest patwars = new CatalogListRequest(0, "u", null, "getpatwardata", null);
        assertTrue(patwars.parseNetworkResponse(REFUSAL).isSuccess());
        assertFalse(patwars.parseNetworkResponse(NOT_JSON).isSuccess());
        CropListRequest records = new CropListRequest(0, "u", null, "getccedatarequest", null);
        assertTrue(records.parseNetworkResponse(REFUSAL).isSuccess());
        assertNull(records.getCrops());
        assertFalse(records.parseNetworkResponse(NOT_JSON).isSuccess());
        assertFalse(new MasterDataRequest(0, "u", null, "fertilizers", null).parseNetworkResponse(NOT_JSON).isSuccess());
    }
}
