/*
 * Uploads one crop-cutting record as a multipart form, with the CropRecord's values as text parts
 * and four photo files as file parts. The constructor builds everything once and keeps the
 * finished entity. Volley later calls getBodyContentType and getBody, which both read that same
 * entity, so the boundary named in the content type matches the one in the body. The session token
 * is read from FApplication when the request is created and sent as a "token" header. getRecordId
 * tells the caller which record this request carried.
 */
package com.evrivia.cceapp.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyLog;
import com.evrivia.cceapp.application.FApplication;
import com.evrivia.cceapp.model.CropRecord;
import com.evrivia.cceapp.parser.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.json.JSONObject;

public class CropCuttingUploadRequest extends ApiRequest {

    /**
     * Created in the constructor before buildEntity runs, because buildEntity relies on it being
     * non-null; it serves this one entity only.
     */
    MultipartEntityBuilder builder;
    /**
     * Built once; every getBody call writes it out again into a fresh byte array.
     */
    HttpEntity entity;
    /**
     * Taken from the record's note, not from any id field.
     */
    String recordId;

    public CropCuttingUploadRequest(int method, String url,
                                    ErrorListener listener, String tag,
                                    RequestEventListener requestEventListener, CropRecord cropRecord, File farmerFarmPhoto, File frontPhoto, File rearPhoto, File signPhoto) {
        super(method, url, listener, tag, requestEventListener);

        headers = new HashMap<String, String>();
        // The token is captured now, so a token changed after construction is not seen by this
        // request.
        headers.put("token", FApplication.getInstance().getToken());
        builder = MultipartEntityBuilder.create();
        // This must follow the creation of builder one line up; swapping the two lines would pass
        // a null builder into buildEntity.
        entity = buildEntity(farmerFarmPhoto, frontPhoto, rearPhoto, signPhoto, cropRecord);
        recordId = cropRecord.getNote();
    }

    /**
     * Adds the text parts in a fixed order, then the four file parts, and returns the built
     * entity. Fields without a null check go in exactly as the record gives them; only the seven
     * optional ones checked below get placeholders.
     */
    private HttpEntity buildEntity(File farmerFarmPhoto, File frontPhoto, File rearPhoto, File signPhoto, CropRecord cropRecord) {

        // FileBody only wraps each file; the file contents are read when the entity is written out
        // in getBody.
        FileBody farmerFarmPhotoBody = new FileBody(farmerFarmPhoto), frontPhotoBody = new FileBody(frontPhoto),
                rearPhotoBody = new FileBody(rearPhoto), signPhotoBody = new FileBody(signPhoto);

        // Part names are sent exactly as written, including spellings such as cordinates,
        // noOfWetBhute and danaWetWight; renaming one changes the form field the server receives.
        builder.addTextBody("villageId", cropRecord.getVillageId());
        builder.addTextBody("cropId", cropRecord.getCropId());
        builder.addTextBody("khasraNumber", cropRecord.getKhasraNo());
        builder.addTextBody("cropCuttingDate", cropRecord.getDate());
        // Missing optional values are sent as placeholders ("NULL", or "0" for the fertilizer weight)
        if (cropRecord.getCordinates() == null) {
            builder.addTextBody("cordinates", "NULL");
        } else {
            builder.addTextBody("cordinates", cropRecord.getCordinates());
        }
        builder.addTextBody("noOfWetBhute", cropRecord.getWetNoOfBhutte());
        builder.addTextBody("wetWeight", cropRecord.getWetWeight());
        builder.addTextBody("noOfDryBhute", cropRecord.getDryNoOfBhutte());
        builder.addTextBody("dryWeight", cropRecord.getDryWeight());

        builder.addTextBody("danaWetWight", cropRecord.getWetDanaWeight());
        builder.addTextBody("danaDryWeight", cropRecord.getDryDanaWeight());
        if (cropRecord.getManureId() == null) {
            builder.addTextBody("fertilizerId", "NULL");
        } else {
            builder.addTextBody("fertilizerId", cropRecord.getManureId());
        }
        if (cropRecord.getManureWeight() == null) {
            builder.addTextBody("fertilizerWeight", "0");
        } else {
            builder.addTextBody("fertilizerWeight", cropRecord.getManureWeight());
        }
        if (cropRecord.getAgriToolsId() == null) {
            builder.addTextBody("agriToolsId", "NULL");
        } else {
            builder.addTextBody("agriToolsId", cropRecord.getAgriToolsId());
        }
        if (cropRecord.getIrrigationSourceId() == null) {
            builder.addTextBody("irrigationSourceId", "NULL");
        } else {
            builder.addTextBody("irrigationSourceId", cropRecord.getIrrigationSourceId());
        }
        if (cropRecord.getPestId() == null) {
            builder.addTextBody("pestId", "NULL");
        } else {
            builder.addTextBody("pestId", cropRecord.getPestId());
        }
        if (cropRecord.getIrrigationCount() == null) {
            builder.addTextBody("irrigationCount", "NULL");
        } else {
            builder.addTextBody("irrigationCount", cropRecord.getIrrigationCount());
        }
        // Crop status, loss details and the farmer's identity and bank details are added without
        // null checks.
        builder.addTextBody("cropStatus", cropRecord.getCropStatus());
        builder.addTextBody("cropLossReason", cropRecord.getCropLossReason());
        builder.addTextBody("cropLossPercent", cropRecord.getCropLossPercent());
        builder.addTextBody("aadharId", cropRecord.getAadhar());
        builder.addTextBody("mobile", cropRecord.getMobile());
        builder.addTextBody("ifscCode", cropRecord.getIfscCode());
        builder.addTextBody("accountNumber", cropRecord.getAccountNumber());
        builder.addTextBody("farmerName", cropRecord.getFarmerName());
        // The sign photo goes in the part the server calls samplePhotoFile.
        builder.addPart("farmerPhotoFile", farmerFarmPhotoBody);
        builder.addPart("frontPhotoFile", frontPhotoBody);
        builder.addPart("rearPhotoFile", rearPhotoBody);
        builder.addPart("samplePhotoFile", signPhotoBody);
        // build() fixes the multipart boundary that getBodyContentType later reports.
        return builder.build();
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        // Saved first, so callers can read the status whatever the body holds.
        statusCode = response.statusCode;

        String responseString = new String(response.data);

        // No typed fields are decoded here; the reply goes on only as the generic JSONObject from
        // JsonParser.
        return Response.success(JsonParser.parse(responseString), getCacheEntry());
    }

    protected void notifySuccess(JSONObject response) {
        deliverResponse(response);

    RequestExecutor.getInstance().execute(this);
    }

    @Override
    protected void deliverResponse(Object response) {
        notifySuccess((JSONObject) response);

    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    public String getBodyContentType() {
        // Returns the multipart/form-data type together with the boundary chosen when the entity
        // was built; a different boundary would not match the body bytes.
        return entity.getContentType().getValue();
    }

    @Override
    public byte[] getBody() {
        // Each call writes the whole entity again into a new buffer, so repeated calls return the
        // same bytes.
        final ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            entity.writeTo(bos);
        } catch (IOException e) {
            // On a write failure only a log line is left, and whatever bytes were written so far
            // are returned.
            VolleyLog.e("IOException writing to ByteArrayOutputStream");
        }
        return bos.toByteArray();
    }

    public String getRecordId() {
        return recordId;
    }

    @Override
    public void processResponse() {
        // Nothing is kept from the reply; the request just finishes.
        finish();
    }
}
