/*
 * Builds one text block from the record in the intent extra, with one "label: value" line per
 * field, and puts it in a single TextView.
 */
package com.evrivia.cceapp.activities;

import android.os.Bundle;
import android.widget.TextView;

import com.evrivia.cceapp.R;
import com.evrivia.cceapp.model.CropRecord;

/**
 * Read-only view of one crop cutting record, passed as the "cropCuttingObject" extra.
 */
public class PreviewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        activity = this;
        setupToolbar(getString(R.string.app_name), true);

        // The extra must be present; without it record is null and the first getter throws.
        CropRecord record = (CropRecord) getIntent().getSerializableExtra("cropCuttingObject");
        // Flat pairs: each even index holds a string resource id and the next index its value, so
        // the array length must stay even with the label first. The weight rows join count and
        // weight; for example, 12 and 30 give "12 / 30".
        Object[] rows = {
                R.string.village, record.getVillageName(), R.string.crop, record.getCropName(),
                R.string.khasra_no, record.getKhasraNo(), R.string.date, record.getDate(),
                R.string.coordinates, record.getCordinates(),
                R.string.wet_weight_header, record.getWetNoOfBhutte() + " / " + record.getWetWeight(),
                R.string.dry_weight_header, record.getDryNoOfBhutte() + " / " + record.getDryWeight(),
                R.string.dana_weight, record.getWetDanaWeight(), R.string.dana_dry_weight, record.getDryDanaWeight(),
                R.string.manure, record.getManureName(), R.string.manure_weight, record.getManureWeight(),
                R.string.agri_tool, record.getAgriToolsName(), R.string.pesticide, record.getPesticideName(),
                R.string.irrigation_source, record.getIrrigationSourceName(), R.string.irrigation_count, record.getIrrigationCount(),
                R.string.crop_status, record.getCropStatus(), R.string.crop_loss_reason, record.getCropLossReason(),
                R.string.crop_loss_percent, record.getCropLossPercent(), R.string.farmer_name, record.getFarmerName(),
                R.string.aadhar, record.getAadhar(), R.string.mobile, record.getMobile(),
                R.string.ifsc_code, record.getIfscCode(), R.string.account_number, record.getAccountNumber()};
        // Steps two at a time, so index 0 reads the village label and index 1 its value. A null
        // value prints as nothing after the colon, so every field keeps its line.
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < rows.length; i += 2) {
            text.append(getString((Integer) rows[i])).append(": ")
                    .append(rows[i + 1] == null ? "" : rows[i + 1]).append('\n');
        }
        ((TextView) findViewById(R.id.preview_text)).setText(text);
    }
}
