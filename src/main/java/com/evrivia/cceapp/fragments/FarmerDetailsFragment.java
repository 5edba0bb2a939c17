/*
 * Collects the farmer's details and four photos on the last page of the entry. Each photo button
 * starts the camera with its index in PHOTO_BUTTONS as the request code. onActivityResult saves
 * the returned picture, stores its path in the matching record field and marks the button. Save
 * needs a farmer name and all four paths; it then writes the text fields and flags into the
 * record, stores it and tells the activity the entry is done.
 */
package com.evrivia.cceapp.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.evrivia.cceapp.R;
import com.evrivia.cceapp.database.DatabaseHelper;
import com.evrivia.cceapp.model.CropRecord;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Last page of a CCE entry: the farmer's details and four camera photos. Completing it stores the
 * record as neither pending nor complete (0, 0), the state that WifiService uploads.
 */
public class FarmerDetailsFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The order is the request code (0 farm photo, 1 front, 2 rear, 3 signature), and
     * onActivityResult relies on the same order.
     */
    private static final int[] PHOTO_BUTTONS = {R.id.btn_farmer_farm_photo, R.id.btn_front_photo,
            R.id.btn_rear_photo, R.id.btn_sign_photo};
    private DatabaseHelper cropCuttingRepository;
    private EditText farmerNameInput, aadharInput, mobileInput, ifscCodeInput, accountNumberInput;
    private CropRecord cropCutting;

    public static FarmerDetailsFragment newInstance(CropRecord cropRecord) {
        FarmerDetailsFragment fragment = new FarmerDetailsFragment();
        Bundle args = new Bundle();
        args.putSerializable("crop_cutting_object", cropRecord);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        cropCutting = (CropRecord) getArguments().getSerializable("crop_cutting_object");
        rootView = inflater.inflate(R.layout.fragment_farmer_details, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        cropCuttingRepository = DatabaseHelper.getInstance(activity);
        farmerNameInput = rootView.findViewById(R.id.farmer_name);
        aadharInput = rootView.findViewById(R.id.farmer_aadhar);
        mobileInput = rootView.findViewById(R.id.farmer_mobile);
        ifscCodeInput = rootView.findViewById(R.id.ifsc_code);
        accountNumberInput = rootView.findViewById(R.id.account_number);
        for (int id : PHOTO_BUTTONS) {
            rootView.findViewById(id).setOnClickListener(this);
        }
        rootView.findViewById(R.id.btn_previous_page).setOnClickListener(this);
        rootView.findViewById(R.id.btn_save_continue).setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores cancelled captures, empty results and any request code of 4 or more.
        if (resultCode != Activity.RESULT_OK || data == null || requestCode >= PHOTO_BUTTONS.length) {
            return;
        }
        // Without an output file, the camera returns its picture as a Bitmap under the "data"
        // extra.
        Bitmap photo = (Bitmap) data.getExtras().get("data");
        // The file name joins village, crop, URL-encoded khasra number and request code with
        // underscores; for example, 1001, 9, khasra 9/4 and code 0 give 1001_9_9%2F4_0.
        String path = saveBitmap(photo, cropCutting.getVillageId() + "_" + cropCutting.getCropId() + "_"
                + Uri.encode(cropCutting.getKhasraNo()) + "_" + requestCode);
        // A null path is stored as well, so that slot then counts as missing in validateInputs.
        switch (requestCode) {
            case 0:
                cropCutting.setFarmerFarmPhotoPath(path);
                break;
            case 1:
                cropCutting.setFrontPhotoPath(path);
                break;
            case 2:
                cropCutting.setRearPhotoPath(path);
                break;
            default:
                cropCutting.setSignPhotoPath(path);
                break;
        }
        Button photoButton = rootView.findViewById(PHOTO_BUTTONS[requestCode]);
        // The button is marked only when a path came back.
        if (path != null) photoButton.setText(photoButton.getText() + " ✓");
    }

    /**
     * Checks the farmer name first, then all four photo paths; the other text fields are optional.
     */
    private boolean validateInputs() {
        if (farmerNameInput.getText().toString().trim().length() == 0) {
            String errorMsg = getString(R.string.farmer_name_selection_error);
            farmerNameInput.setError(errorMsg);
            showToast(errorMsg);
            return false;
        }
        if (cropCutting.getFarmerFarmPhotoPath() == null || cropCutting.getFrontPhotoPath() == null
                || cropCutting.getRearPhotoPath() == null || cropCutting.getSignPhotoPath() == null) {
            showToast(getString(R.string.photo_error));
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        // Photo buttons are checked first, and the index becomes the request code; for example,
        // the rear photo button starts the camera with code 2.
        for (int i = 0; i < PHOTO_BUTTONS.length; i++) {
            if (view.getId() == PHOTO_BUTTONS[i]) {
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), i);
                return;
            }
        }
        if (view.getId() == R.id.btn_previous_page) {
            listener.onPreviousPage();
            hideKeyboard();
        } else if (view.getId() == R.id.btn_save_continue && validateInputs()) {
            cropCutting.setFarmerName(farmerNameInput.getText().toString());
            cropCutting.setAadhar(aadharInput.getText().toString());
            cropCutting.setMobile(mobileInput.getText().toString());
            cropCutting.setIfscCode(ifscCodeInput.getText().toString());
            cropCutting.setAccountNumber(accountNumberInput.getText().toString());
            // Clears the pending flag set on the first page.
            cropCutting.setIsPending(0);
            cropCutting.setIsComplete(0);
            // The note is refreshed to this save's time in milliseconds.
            cropCutting.setNote(String.valueOf(Calendar.getInstance().getTimeInMillis()));

            ArrayList<CropRecord> completedCropCuttings = new ArrayList<>();
            completedCropCuttings.add(cropCutting);
            cropCuttingRepository.saveCropCuttingRecords(completedCropCuttings, cropCutting.getVillageId(),
                    cropCutting.getCropId(), cropCutting.getKhasraNo());

            // onCompleted finishes the activity instead of moving the page counter.
            listener.onCompleted();
            hideKeyboard();
        }
    }
}
