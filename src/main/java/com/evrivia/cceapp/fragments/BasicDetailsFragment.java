/*
 * Fills the first page of a CCE entry from the record passed in its arguments. onCreateView reads
 * the record and inflates the layout. onActivityCreated loads villages and crops from
 * DatabaseHelper into two spinners and fills in the date and khasra number. Save checks the three
 * entries, writes them into the record with the pending flag set, stores the record and hands it
 * to the activity's listener, which moves on to the next page.
 */
package com.evrivia.cceapp.fragments;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.evrivia.cceapp.R;
import com.evrivia.cceapp.adapters.CropSpinnerAdapter;
import com.evrivia.cceapp.adapters.VillageSpinnerAdapter;
import com.evrivia.cceapp.application.FApplication;
import com.evrivia.cceapp.database.DatabaseHelper;
import com.evrivia.cceapp.model.Crop;
import com.evrivia.cceapp.model.CropRecord;
import com.evrivia.cceapp.model.Village;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * First page of a CCE entry: village, crop, khasra number and the cutting date.
 */
public class BasicDetailsFragment extends BaseFragment implements View.OnClickListener {

    private DatabaseHelper cropCuttingRepository;
    private Spinner villageSpinner, cropSpinner;
    private EditText khasraNoInput;
    private CropRecord cropCutting;
    private ArrayList<Village> villages;
    private ArrayList<Crop> crops;
    private Village selectedVillage;
    private Crop selectedCrop;
    private Configuration configuration;
    /**
     * Read from the application in the constructor, so a language change after the fragment is
     * made is not seen here.
     */
    private String languageCode;

    public BasicDetailsFragment() {
        languageCode = FApplication.getInstance().getAppLanguage();
    }

    /**
     * Passes the record through the arguments bundle, where onCreateView reads it back under the
     * same key.
     */
    public static BasicDetailsFragment newInstance(CropRecord cropRecord) {
        BasicDetailsFragment fragment = new BasicDetailsFragment();
        Bundle args = new Bundle();
        args.putSerializable("crop_cutting_object", cropRecord);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        cropCutting = (CropRecord) getArguments().getSerializable("crop_cutting_object");
        rootView = inflater.inflate(R.layout.fragment_basic_details, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        cropCuttingRepository = DatabaseHelper.getInstance(activity);
        // The configuration is kept so the device locale can be read when saving.
        configuration = activity.getResources().getConfiguration();
        villageSpinner = rootView.findViewById(R.id.village_name);
        cropSpinner = rootView.findViewById(R.id.crop_name);
        khasraNoInput = rootView.findViewById(R.id.khasra_no);
        rootView.findViewById(R.id.btn_save_continue).setOnClickListener(this);

        villages = cropCuttingRepository.getVillages();
        crops = cropCuttingRepository.getCrops();
        villageSpinner.setAdapter(new VillageSpinnerAdapter(activity, R.layout.custom_spinner, villages));
        cropSpinner.setAdapter(new CropSpinnerAdapter(activity, R.layout.custom_spinner, crops));

        // Position 0 is the hint row of both spinners.
        villageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                // Picks from the same list the adapter shows, by position; for example, 2 gives
                // villages.get(2). The hint row sets null, which validateInputs rejects.
                selectedVillage = pos == 0 ? null : villages.get(pos);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        cropSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                selectedCrop = pos == 0 ? null : crops.get(pos);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Set only when the record has none, in dd/MM/yyyy with US digits, so returning to this
        // page keeps the first date.
        if (cropCutting.getDate() == null) {
            cropCutting.setDate(new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(new Date()));
        }
        ((TextView) rootView.findViewById(R.id.cutting_date)).setText(cropCutting.getDate());
        khasraNoInput.setText(cropCutting.getKhasraNo());
    }

    /**
     * Checks village, then crop, then khasra number, and stops at the first gap with one toast, so
     * only the first missing field is reported.
     */
    private boolean validateInputs() {
        if (selectedVillage == null) {
            showToast(getString(R.string.village_selection_error));
            return false;
        }
        if (selectedCrop == null) {
            showToast(getString(R.string.crop_selection_error));
            return false;
        }
        if (khasraNoInput.getText().toString().trim().length() == 0) {
            String errorMsg = getString(R.string.khasra_error);
            khasraNoInput.setError(errorMsg);
            showToast(errorMsg);
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_save_continue && validateInputs()) {
            cropCutting.setVillageId(selectedVillage.getVillageId());
            cropCutting.setVillageName(selectedVillage.getVillageName());
            cropCutting.setCropId(selectedCrop.getCropId());
            // The harvest page matches the crop name in the app language.
            if (configuration.locale.getLanguage().equals("hi") || languageCode.equals("hi")) {
                cropCutting.setCropName(selectedCrop.getCropName());
            } else {
                cropCutting.setCropName(selectedCrop.getCropNameEnglish());
            }
            cropCutting.setKhasraNo(khasraNoInput.getText().toString().trim());
            // Pending 1 with complete 0 marks a started, unfinished entry; the last page later
            // stores 0 and 0.
            cropCutting.setIsPending(1);
            cropCutting.setIsComplete(0);
            // The note holds the save time in epoch milliseconds.
            cropCutting.setNote(String.valueOf(Calendar.getInstance().getTimeInMillis()));

            ArrayList<CropRecord> pendingCropCuttings = new ArrayList<>();
            pendingCropCuttings.add(cropCutting);
            // Stored with its village, crop and khasra number passed alongside, the same three
            // values the farmer page passes when it saves the record again.
            cropCuttingRepository.saveCropCuttingRecords(pendingCropCuttings, cropCutting.getVillageId(),
                    cropCutting.getCropId(), cropCutting.getKhasraNo());

            // Hands the updated record to the activity, which shows the next page with it.
            listener.onSaved(cropCutting);
            hideKeyboard();
        }
    }
}
