/*
 * Collects the farm-input step for one crop record: optional manure, tool, pesticide and
 * irrigation-source picks, plus manure weight, irrigation count, crop status and loss details. The
 * record comes in through the arguments that newInstance sets, and onCreateView reads it back.
 * onActivityCreated then binds the views, loads the option lists from DatabaseHelper, wires
 * spinner listeners that keep the current choice in fields, restores saved text and installs input
 * filters. On save, onClick validates, copies the choices and text into the record using Hindi or
 * English names, stores it as pending and hands it to the listener.
 */
package com.evrivia.cceapp.fragments;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.evrivia.cceapp.R;
import com.evrivia.cceapp.adapters.IrrigationSourceSpinnerAdapter;
import com.evrivia.cceapp.adapters.ManureSpinnerAdapter;
import com.evrivia.cceapp.adapters.PestSpinnerAdapter;
import com.evrivia.cceapp.adapters.TextItemAdapter;
import com.evrivia.cceapp.adapters.ToolSpinnerAdapter;
import com.evrivia.cceapp.application.FApplication;
import com.evrivia.cceapp.database.DatabaseHelper;
import com.evrivia.cceapp.model.AgriTool;
import com.evrivia.cceapp.model.CropRecord;
import com.evrivia.cceapp.model.EntityType;
import com.evrivia.cceapp.model.Fertilizer;
import com.evrivia.cceapp.model.IdValueMap;
import com.evrivia.cceapp.model.Pesticide;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FarmDetailsFragment extends BaseFragment implements View.OnClickListener{

    private DatabaseHelper cropCuttingRepository;
    private Spinner manureSpinner, agriToolSpinner, pesticideSpinner, irrigationSourceSpinner, cropStatusSpinner;
    private ManureSpinnerAdapter manureAdapter;
    private ToolSpinnerAdapter agriToolAdapter;
    private IrrigationSourceSpinnerAdapter irrigationSourceAdapter;
    private PestSpinnerAdapter pesticideAdapter;
    /**
     * Each selected* field is null while its spinner sits on the prompt row at position 0. onClick
     * copies only the ones that are non-null.
     */
    private Fertilizer selectedManure;
    private AgriTool selectedAgriTool;
    private Pesticide selectedPesticide;
    private EntityType selectedIrrigationSource;
    private EditText manureWeightInput, irrigationCountInput, cropLossReasonInput, cropLossPercentInput;
    private Button saveContinueButton, previousButton;
    /**
     * The record being edited. The same object is passed to the host through onSaved.
     */
    private CropRecord cropCutting;
    private ArrayList<Fertilizer> manures;
    private ArrayList<AgriTool> agriTools;
    private ArrayList<Pesticide> pesticides;
    private ArrayList<EntityType> irrigationSources;
    private ArrayList<CropRecord> pendingCropCuttings;
    /**
     * Read from the record in onActivityCreated and passed as the keys to saveCropCuttingRecords.
     */
    private String villageId,cropId,khasraNo;
    private List<IdValueMap> cropStatuses;
    private String firstParam,secondParam;
    private Configuration configuration;
    /**
     * App-level language, read once at construction. Together with the device locale it picks the
     * Hindi or English option lists and names.
     */
    private String languageCode;

    public FarmDetailsFragment(){
        languageCode = FApplication.getInstance().getAppLanguage();
    }

    /**
     * Checks the crop status first and then that the loss percent is filled in. The first failure
     * shows a toast and returns false, so each tap gives at most one message.
     */
    private boolean validateInputs(){

        // "-1" is what the status listener stores for the prompt row.
        if(cropCutting.getCropStatus().equals("-1")){
            String errorMsg = getString(R.string.crop_status_selection_error);
            showToast(errorMsg);
            return false;
        }

        // A blank or spaces-only value counts as empty.
        if(cropLossPercentInput.getText().toString().trim().length() == 0){
            String errorMsg = getString(R.string.crop_loss_error);
            cropLossPercentInput.setError(errorMsg);
            showToast(errorMsg);
            return false;
        }

        return true;
    }

    /**
     * Stores the record under "crop_cutting_object", the key onCreateView reads back, so the
     * record type has to be Serializable.
     */
    public static FarmDetailsFragment newInstance(CropRecord cropRecord) {
        FarmDetailsFragment fragment = new FarmDetailsFragment();
        Bundle args = new Bundle();
        args.putSerializable("crop_cutting_object", cropRecord);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only the four text inputs are restored from the record; the spinner choices are not set
     * here.
     */
    public void fillFields(){
        manureWeightInput.setText(cropCutting.getManureWeight());
        irrigationCountInput.setText(cropCutting.getIrrigationCount());
        cropLossReasonInput.setText(cropCutting.getCropLossReason());
        cropLossPercentInput.setText(cropCutting.getCropLossPercent());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        //Get arguments
        cropCutting = (CropRecord) getArguments().getSerializable("crop_cutting_object");
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_farm_details, container, false);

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
        // The rest of setup needs the activity and the rootView, which was inflated in
        // onCreateView earlier in the lifecycle.
        activity = getActivity();
        cropCuttingRepository = DatabaseHelper.getInstance(activity);
        configuration = activity.getResources().getConfiguration();
        //Keys used when saving the record
        villageId = cropCutting.getVillageId();
        cropId = cropCutting.getCropId();
        khasraNo = cropCutting.getKhasraNo();
        //Spinners
        manureSpinner = rootView.findViewById(R.id.manure_name);
        //Edit text
        manureWeightInput = rootView.findViewById(R.id.manure_weight);
        agriToolSpinner = rootView.findViewById(R.id.agri_tool_name);
        pesticideSpinner = rootView.findViewById(R.id.pesticide_name);
        irrigationSourceSpinner = rootView.findViewById(R.id.irrigation_source_name);
        irrigationCountInput = rootView.findViewById(R.id.irrigation_count);
        cropStatusSpinner = rootView.findViewById(R.id.crop_status);
        cropLossReasonInput = rootView.findViewById(R.id.crop_loss_reason);
        cropLossPercentInput = rootView.findViewById(R.id.crop_loss_percent);
        //Save continue button
        saveContinueButton = rootView.findViewById(R.id.btn_save_continue);
        saveContinueButton.setOnClickListener(this);
        //Previous page button
        previousButton = rootView.findViewById(R.id.btn_previous_page);
        previousButton.setOnClickListener(this);
        //Get manures from db
        manures = cropCuttingRepository.getManures();
        //Get agritools from db
        agriTools = cropCuttingRepository.getAgriTools();
        //Get irrigation sources from db
        irrigationSources = cropCuttingRepository.getIrrigationSources();
        //Get pesticides from db
        pesticides = cropCuttingRepository.getPesticides();

        //Get crop status options
        if(configuration.locale.getLanguage().equals("hi") || languageCode.equals("hi")){
            cropStatuses = FApplication.getInstance().getCropStatusOptionsHindi();
        }else{
            cropStatuses = FApplication.getInstance().getCropStatusOptions();
        }

        //Set select manure spinner options
        manureAdapter = new ManureSpinnerAdapter(getActivity(), R.layout.custom_spinner, manures);
        manureAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        //Set agritool spinner options
        agriToolAdapter = new ToolSpinnerAdapter(getActivity(), R.layout.custom_spinner, agriTools);
        agriToolAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        //Set irrigation source spinner options
        irrigationSourceAdapter = new IrrigationSourceSpinnerAdapter(getActivity(), R.layout.custom_spinner, irrigationSources);
        irrigationSourceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        //Set pesticide spinner options
        pesticideAdapter = new PestSpinnerAdapter(getActivity(), R.layout.custom_spinner, pesticides);
        pesticideAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        //Set spinner adapters
        manureSpinner.setAdapter(this.manureAdapter);
        agriToolSpinner.setAdapter(this.agriToolAdapter);
        irrigationSourceSpinner.setAdapter(this.irrigationSourceAdapter);
        pesticideSpinner.setAdapter(this.pesticideAdapter);

        //Set spinners listeners
        manureSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                // Position 0 is the prompt and clears the choice. Any other position is used
                // directly as an index into manures, the list given to the adapter.
                if (adapterView.getSelectedItemPosition() == 0) {
                    selectedManure = null;
                } else {
                    selectedManure = manures.get(adapterView.getSelectedItemPosition());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        //(3 integral digits, and 2 fractional digits)
        InputFilter decimalFilter = new InputFilter() {

            final int maxIntDigits = 3;
            final int maxDecimalDigits = 2;

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                StringBuilder stringBuilder = new StringBuilder(dest);
                stringBuilder.replace(dstart, dend, source.subSequence(start,end).toString());
                Pattern mPattern = Pattern.compile("(([1-9]{1})([0-9]{0,2})?)?(\\.[0-9]{0,2})?");
                Matcher matcher = mPattern.matcher(stringBuilder.toString());
                if(!matcher.matches()) {
                    // When a deletion is rejected, returning the removed characters keeps them.
                    // For example, deleting the point from "123.5" would leave "1235", so the
                    // point stays.
                    if (source.length() == 0) {
                        return dest.subSequence(dstart, dend);
                    }
                    // A rejected insertion is dropped.
                    return "";
                }
                // Null accepts the edit unchanged.
                return null;
            }
        };

        // Only the manure weight gets the decimal filter; irrigation count has none here.
        manureWeightInput.setFilters(new InputFilter[]{ decimalFilter });

        irrigationSourceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                if (adapterView.getSelectedItemPosition() == 0) {
                    selectedIrrigationSource = null;
                } else {
                    // Same prompt rule as the manure spinner, indexing irrigationSources.
                    selectedIrrigationSource = irrigationSources.get(adapterView.getSelectedItemPosition());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        pesticideSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                if (adapterView.getSelectedItemPosition() == 0) {
                    selectedPesticide = null;
                } else {
                    // Same prompt rule, indexing pesticides.
                    selectedPesticide = pesticides.get(adapterView.getSelectedItemPosition());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        agriToolSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                if (adapterView.getSelectedItemPosition() == 0) {
                    selectedAgriTool = null;
                } else {
                    // Same prompt rule, indexing agriTools.
                    selectedAgriTool = agriTools.get(adapterView.getSelectedItemPosition());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        //Crop status spinner adapter
        TextItemAdapter cropStatusAdapter = new TextItemAdapter(activity, R.layout.spinner_text_view, cropStatuses);
        cropStatusSpinner.setAdapter(cropStatusAdapter);

        cropStatusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                // The prompt row stores "-1", which validateInputs rejects. Any other row stores
                // the option's value as text.
                if(cropStatusSpinner.getSelectedItemPosition() == 0){
                    cropCutting.setCropStatus("-1");
                }else{
                    cropCutting.setCropStatus(cropStatuses.get(pos).getValue().toString());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        if(cropCutting != null){
            fillFields();
        }

        // Accepts an edit only if the whole resulting text parses as an int between min and max,
        // with the bounds in either order. With 0 and 100, typing "0" after "10" gives "100",
        // which is accepted; a further "0" gives "1000", which is dropped.
        class RangeInputFilter implements InputFilter {

            private int min;
            private int max;

            public RangeInputFilter(String min, String max) {
                this.min = Integer.parseInt(min);
                this.max = Integer.parseInt(max);
            }

            private boolean isInRange(int from, int to, int value) {
                // Both ends are inclusive, whichever bound is larger.
                return to > from ? value >= from && value <= to : value >= to && value <= from;
            }

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                try {
                    // Judges the text as it will read after the edit, wherever the cursor is.
                    StringBuilder stringBuilder = new StringBuilder(dest);
                    stringBuilder.replace(dstart, dend, source.subSequence(start,end).toString());
                    int input = Integer.parseInt(stringBuilder.toString());
                    if (isInRange(min, max, input))
                        return null;
                } catch (NumberFormatException nfe) { }
                return "";
            }

        }

        cropLossPercentInput.setFilters(new InputFilter[]{ new RangeInputFilter("0", "100") });
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.btn_previous_page:
                // Notifies the host first and then hides the keyboard. The host must have been set
                // through setListener before either button is used.
                assert listener!=null;
                listener.onPreviousPage();
                hideKeyboard();
                break;
            case R.id.btn_save_continue:
                // Nothing is written unless validation passes. The toast or field error from
                // validateInputs is the only feedback.
                if(validateInputs()){
                    //Only when a manure other than the prompt is selected
                    if(selectedManure != null){
                        // With the prompt selected, this whole block is skipped and the record
                        // keeps its earlier manure id and name.
                        if(configuration.locale.getLanguage().equals("hi") || languageCode.equals("hi")){
                            cropCutting.setManureId(selectedManure.getFertilizerId());
                            cropCutting.setManureName(selectedManure.getFertilizerNameHindi());
                        }else{
                            cropCutting.setManureId(selectedManure.getFertilizerId());
                            cropCutting.setManureName(selectedManure.getFertilizerName());
                        }
                    }

                    //Only when an agri tool other than the prompt is selected
                    if(selectedAgriTool != null) {
                        // The tool id is the same in both branches; only the stored name follows
                        // the language.
                        if(configuration.locale.getLanguage().equals("hi") || languageCode.equals("hi")){
                            cropCutting.setAgriToolsId(selectedAgriTool.getAgtId());
                            cropCutting.setAgriToolsName(selectedAgriTool.getToolNameHindi());
                    }else{
                            cropCutting.setAgriToolsId(selectedAgriTool.getAgtId());
                            cropCutting.setAgriToolsName(selectedAgriTool.getToolName());
                        }
                    }

                    // The irrigation source also stays unchanged while its prompt row is selected.
                    if(selectedIrrigationSource != null) {
                        if(configuration.locale.getLanguage().equals("hi") || languageCode.equals("hi")){
                            cropCutting.setIrrigationSourceId(selectedIrrigationSource.getEntityTypeId());
                            cropCutting.setIrrigationSourceName(selectedIrrigationSource.getEntityTypeHindi());
                        }else{
                            cropCutting.setIrrigationSourceId(selectedIrrigationSource.getEntityTypeId());
                            cropCutting.setIrrigationSourceName(selectedIrrigationSource.getEntityType());
                        }
                    }

                    //Only when a pesticide other than the prompt is selected
                    if(selectedPesticide != null) {
                        // The pesticide id and name are set only for a real selection, like the
                        // other pickers.
                        if(configuration.locale.getLanguage().equals("hi") || languageCode.equals("hi")){
                            cropCutting.setPestId(selectedPesticide.getPestId());
                            cropCutting.setPesticideName(selectedPesticide.getPesticideNameHindi());
                        }else{
                            cropCutting.setPestId(selectedPesticide.getPestId());
                            cropCutting.setPesticideName(selectedPesticide.getPesticideName());
                        }
                    }

                    // Text is copied as typed, so an empty input stores an empty string.
                    cropCutting.setManureWeight(manureWeightInput.getText().toString());
                    cropCutting.setIrrigationCount(irrigationCountInput.getText().toString());
                    cropCutting.setCropLossReason(cropLossReasonInput.getText().toString());
                    cropCutting.setCropLossPercent(cropLossPercentInput.getText().toString());
                    // After this step the record is marked pending and not complete. The note
                    // field gets the current time in milliseconds since the epoch.
                    cropCutting.setIsPending(1);
                    cropCutting.setIsComplete(0);
                    //Set date added
                    cropCutting.setNote(String.valueOf(Calendar.getInstance().getTimeInMillis()));

                    // A one-element list goes through the batch save, keyed by the village, crop
                    // and khasra values captured during setup.
                    pendingCropCuttings = new ArrayList<>();
                    pendingCropCuttings.add(cropCutting);
                    cropCuttingRepository.saveCropCuttingRecords(pendingCropCuttings,villageId,cropId,khasraNo);

                    assert listener!=null;
                    // The host receives the same record object that was just saved.
                    listener.onSaved(cropCutting);
                    hideKeyboard();
                }
        }
    }
}
