/*
 * Collects the harvest step for one crop record: wet and dry bhutte counts and weights, plus wet
 * and dry dana weights, all as whole numbers. As in the farm step, the record comes from the
 * newInstance arguments. onActivityCreated binds the views, the shared filter and the saved
 * values, then shows or hides the bhutte and weight rows by crop name. onClick validates, copies
 * the text into the record, saves it as pending and passes it to the listener.
 */
package com.evrivia.cceapp.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evrivia.cceapp.R;
import com.evrivia.cceapp.application.FApplication;
import com.evrivia.cceapp.database.DatabaseHelper;
import com.evrivia.cceapp.model.CropRecord;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HarvestDetailsFragment extends BaseFragment implements View.OnClickListener{

    private Button saveContinueButton, previousButton;
    private EditText wetWeightInput,danaWeightInput,danaDryWeightInput,dryWeightInput,wetBhutteInput,dryBhutteCountInput;
    private TextView wetBhutteTitle,dryBhutteTitle,wetWeightTitle,dryWeightTitle,wetWeightHeader,dryWeightHeader;
    private CropRecord cropCutting;
    private ArrayList<CropRecord> pendingCropCuttings;
    private DatabaseHelper cropCuttingRepository;
    /**
     * villageId, cropId and khasraNo are taken from the record in onActivityCreated and used as
     * the save keys.
     */
    private String villageId,cropId,khasraNo,firstParam,secondParam;
    /**
     * App language read at construction. Only this value, not the device locale, picks which
     * crop-name set is matched below.
     */
    private String languageCode;

    public HarvestDetailsFragment(){
        languageCode = FApplication.getInstance().getAppLanguage();
    }

    /**
     * The first non-empty field among wet bhutte, wet weight, dry bhutte count and dry weight
     * decides the result: its partner must also be filled in. Example: wet bhutte "12" with a
     * blank wet weight fails on the wet weight. A filled wet pair passes without the dry pair
     * being checked.
     */
    private boolean validateInputs(){

        String errorMsg = getString(R.string.weight_selection_error);
        String bhuteErrorMsg = getString(R.string.bhute_selection_error);


        if(wetBhutteInput.getText().toString().trim().length() != 0){
            if(wetWeightInput.getText().toString().trim().length() == 0){
                wetWeightInput.setError(errorMsg);
                showToast(errorMsg);
                return false;
            }else{
                return true;
            }
        }else if(wetWeightInput.getText().toString().trim().length() != 0){
            if(wetBhutteInput.getText().toString().trim().length() == 0){
                wetBhutteInput.setError(bhuteErrorMsg);
                showToast(bhuteErrorMsg);
                return false;
            }else{
                return true;
            }
        }else if(dryBhutteCountInput.getText().toString().trim().length() != 0){
            if(dryWeightInput.getText().toString().trim().length() == 0){
                dryWeightInput.setError(errorMsg);
                showToast(errorMsg);
                return false;
            }else{
                return true;
            }
        }else if(dryWeightInput.getText().toString().trim().length() != 0){
            if(dryBhutteCountInput.getText().toString().trim().length() == 0){
                dryBhutteCountInput.setError(bhuteErrorMsg);
                showToast(bhuteErrorMsg);
                return false;
            }else{
                return true;
            }
        }else if(danaWeightInput.getText().toString().trim().length() == 0){
            danaWeightInput.setError(errorMsg);
            showToast(errorMsg);
            return false;
        }
        return true;
    }

    public static HarvestDetailsFragment newInstance(CropRecord cropRecord) {
        HarvestDetailsFragment fragment = new HarvestDetailsFragment();
        Bundle args = new Bundle();
        args.putSerializable("crop_cutting_object", cropRecord);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Hides every bhutte and weight row, both wet and dry. Both dana inputs stay visible.
     */
    public void hideWeightFields(){
        wetWeightHeader.setVisibility(View.GONE);
        wetBhutteTitle.setVisibility(View.GONE);
        wetWeightTitle.setVisibility(View.GONE);
        wetBhutteInput.setVisibility(View.GONE);
        wetWeightInput.setVisibility(View.GONE);
        dryWeightHeader.setVisibility(View.GONE);
        dryBhutteTitle.setVisibility(View.GONE);
        dryWeightTitle.setVisibility(View.GONE);
        dryBhutteCountInput.setVisibility(View.GONE);
        dryWeightInput.setVisibility(View.GONE);
    }

    /**
     * The exact reverse of hideWeightFields, over the same ten views.
     */
    public void showWeightFields(){
        wetWeightHeader.setVisibility(View.VISIBLE);
        wetBhutteTitle.setVisibility(View.VISIBLE);
        wetWeightTitle.setVisibility(View.VISIBLE);
        wetBhutteInput.setVisibility(View.VISIBLE);
        wetWeightInput.setVisibility(View.VISIBLE);
        dryWeightHeader.setVisibility(View.VISIBLE);
        dryBhutteTitle.setVisibility(View.VISIBLE);
        dryWeightTitle.setVisibility(View.VISIBLE);
        dryBhutteCountInput.setVisibility(View.VISIBLE);
        dryWeightInput.setVisibility(View.VISIBLE);
    }

    /**
     * Restores all six inputs from the record; the dana input is filled from getWetDanaWeight.
     */
    public void fillFields(){
        wetBhutteInput.setText(cropCutting.getWetNoOfBhutte());
        wetWeightInput.setText(cropCutting.getWetWeight());
        dryBhutteCountInput.setText(cropCutting.getDryNoOfBhutte());
        dryWeightInput.setText(cropCutting.getDryWeight());
        danaWeightInput.setText(cropCutting.getWetDanaWeight());
        danaDryWeightInput.setText(cropCutting.getDryDanaWeight());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //Get arguments
        cropCutting = (CropRecord) getArguments().getSerializable("crop_cutting_object");
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_crop_harvest_details, container, false);

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            firstParam = getArguments().getString("param1");
            secondParam = getArguments().getString("param2");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        cropCuttingRepository = DatabaseHelper.getInstance(activity);
        //Keys used when saving the record
        villageId = cropCutting.getVillageId();
        cropId = cropCutting.getCropId();
        khasraNo = cropCutting.getKhasraNo();

        //Views
        wetWeightHeader = rootView.findViewById(R.id.wet_weight_header);
        wetBhutteTitle = rootView.findViewById(R.id.wet_bhutte_title);
        wetWeightTitle = rootView.findViewById(R.id.wet_weight_title);
        dryWeightHeader = rootView.findViewById(R.id.dry_weight_header);
        dryBhutteTitle = rootView.findViewById(R.id.no_of_bhutte_dry_title);
        dryWeightTitle = rootView.findViewById(R.id.dry_weight_title);
        wetBhutteInput = rootView.findViewById(R.id.no_of_bhutte_wet);
        wetWeightInput = rootView.findViewById(R.id.wet_weight);
        dryBhutteCountInput = rootView.findViewById(R.id.no_of_bhutte_dry);
        dryWeightInput = rootView.findViewById(R.id.dry_weight);
        danaWeightInput = rootView.findViewById(R.id.dana_weight);
        danaDryWeightInput = rootView.findViewById(R.id.dana_dry_weight);

        //Save continue button
        saveContinueButton = rootView.findViewById(R.id.btn_save_continue);
        saveContinueButton.setOnClickListener(this);
        //Previous page button
        previousButton = rootView.findViewById(R.id.btn_previous_page);
        previousButton.setOnClickListener(this);

        //Whole numbers of up to 5 digits, no leading zero
        InputFilter wholeNumberFilter = new InputFilter() {

            final int maxLength = 5;

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                StringBuilder stringBuilder = new StringBuilder(dest);
                stringBuilder.replace(dstart, dend, source.subSequence(start,end).toString());
                Pattern mPattern = Pattern.compile("(([1-9]{1})([0-9]{0,4})?)?");
                Matcher matcher = mPattern.matcher(stringBuilder.toString());
                if(!matcher.matches()) {
                    if (source.length() == 0) {
                        return dest.subSequence(dstart, dend);
                    }
                    return "";
                }
                return null;
            }
        };

        // One filter object serves all six inputs, which works because it keeps no per-field
        // state.
        wetBhutteInput.setFilters(new InputFilter[]{ wholeNumberFilter });
        wetWeightInput.setFilters(new InputFilter[]{ wholeNumberFilter });
        dryBhutteCountInput.setFilters(new InputFilter[]{ wholeNumberFilter });
        dryWeightInput.setFilters(new InputFilter[]{ wholeNumberFilter });
        danaWeightInput.setFilters(new InputFilter[]{ wholeNumberFilter });
        danaDryWeightInput.setFilters(new InputFilter[]{ wholeNumberFilter });

        // Runs after the filters are installed and before the visibility choice below.
        if(cropCutting != null){
            fillFields();
        }

        String cropName = cropCutting.getCropName();
        // Only the app language decides which name set is matched. A crop name outside the three
        // listed, in either language, hides the bhutte and weight rows.
        if(languageCode.equalsIgnoreCase("hi")) {
            switch (cropName) {
                case "मक्का":
                    //Weight fields
                    showWeightFields();
                    break;
                case "ज्वार":
                    showWeightFields();
                    break;
                case "बाजरा":
                    showWeightFields();
                    break;
                default:
                    // Hidden inputs keep whatever fillFields put in them and are still validated
                    // and saved.
                    hideWeightFields();
                    break;
            }
        }else{
            switch (cropName) {
                case "MAIZE":
                    //Weight fields
                    showWeightFields();
                    break;
                case "JOWAR":
                    showWeightFields();
                    break;
                case "BAJARA":
                    showWeightFields();
                    break;
                default:
                    hideWeightFields();
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.btn_previous_page:
                // Notifies the host first and then hides the keyboard; the listener must already
                // be set.
                assert listener!=null;
                listener.onPreviousPage();
                hideKeyboard();
                break;
            case R.id.btn_save_continue:
                // All six inputs are copied as typed text only after validation passes, so blank
                // inputs store empty strings.
                if(validateInputs()){
                    //Save record to DB
                    cropCutting.setWetNoOfBhutte(wetBhutteInput.getText().toString());
                    cropCutting.setWetWeight(wetWeightInput.getText().toString());
                    cropCutting.setDryNoOfBhutte(dryBhutteCountInput.getText().toString());
                    cropCutting.setDryWeight(dryWeightInput.getText().toString());
                    cropCutting.setWetDanaWeight(danaWeightInput.getText().toString());
                    cropCutting.setDryDanaWeight(danaDryWeightInput.getText().toString());
                    // Marked pending and not complete, with the current time in milliseconds kept
                    // in the note field.
                    cropCutting.setIsPending(1);
                    cropCutting.setIsComplete(0);
                    //Set date added
                    cropCutting.setNote(String.valueOf(Calendar.getInstance().getTimeInMillis()));

                    pendingCropCuttings = new ArrayList<>();
                    pendingCropCuttings.add(cropCutting);
                    // Saved as a one-element list under the village, crop and khasra keys captured
                    // during setup.
                    cropCuttingRepository.saveCropCuttingRecords(pendingCropCuttings,villageId,cropId,khasraNo);

                    assert listener!=null;
                    // The host receives the same record object that was just saved.
                    listener.onSaved(cropCutting);
                    hideKeyboard();
                }
        }
    }
}
