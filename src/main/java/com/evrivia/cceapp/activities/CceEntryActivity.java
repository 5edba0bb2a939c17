/*
 * Runs a new CCE entry as a paged form. onCreate makes the record through FApplication, sets the
 * shared page counter to 1 and shows that page. Each page saves and reports back through onSaved,
 * which stores the record on the application, moves the counter up and shows the next page, while
 * onPreviousPage moves it down. Location updates write into the current record, and the Play
 * services client connected in onCreate is disconnected in onDestroy.
 */
package com.evrivia.cceapp.activities;

import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.evrivia.cceapp.R;
import com.evrivia.cceapp.application.FApplication;
import com.evrivia.cceapp.fragments.BaseFragment;
import com.evrivia.cceapp.fragments.BasicDetailsFragment;
import com.evrivia.cceapp.fragments.FarmDetailsFragment;
import com.evrivia.cceapp.fragments.FarmerDetailsFragment;
import com.evrivia.cceapp.fragments.HarvestDetailsFragment;
import com.evrivia.cceapp.model.CropRecord;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;

/**
 * Host of a new CCE entry: shows the pages in order (basic, farm, harvest and farmer details),
 * each saving the same record, and puts the device location into the record.
 */
public class CceEntryActivity extends BaseActivity implements BaseFragment.OnFragmentActionListener,
        LocationListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * The record being filled in. onSaved replaces it with whatever the page reported, so the next
     * page starts from that saved copy.
     */
    private CropRecord cceEntry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cce_entry);
        activity = this;
        setupToolbar(getString(R.string.new_cce_entry), true);

        cceEntry = FApplication.getInstance().createCceEntry();
        // The page counter lives on the application object, not in this activity, so showPage and
        // the callbacks below all read the same value.
        FApplication.getInstance().pageNumber = 1;
        showPage();

        buildApiClient(this, this);
        googleApiClient.connect();
        getLocation(this);
    }

    /**
     * Picks the page from the counter: 1 is basic, 2 farm, 3 harvest, and any other value the
     * farmer page. Each page gets the current record and this activity as listener, and replaces
     * whatever page was shown.
     */
    private void showPage() {
        BaseFragment page;
        switch (FApplication.getInstance().pageNumber) {
            case 1:
                page = BasicDetailsFragment.newInstance(cceEntry);
                break;
            case 2:
                page = FarmDetailsFragment.newInstance(cceEntry);
                break;
            case 3:
                page = HarvestDetailsFragment.newInstance(cceEntry);
                break;
            default:
                page = FarmerDetailsFragment.newInstance(cceEntry);
                break;
        }
        page.setListener(this);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, page).commit();
    }

    @Override
    public void onSaved(CropRecord cropRecord) {
        cceEntry = cropRecord;
        FApplication.getInstance().setCceEntry(cropRecord);
        // The counter goes up only after the record is stored, so the next page is built from the
        // saved record; for example, saving page 2 shows page 3.
        FApplication.getInstance().pageNumber++;
        showPage();
    }

    @Override
    public void onPreviousPage() {
        // Stops at page 1, so going back from the first page does nothing.
        if (FApplication.getInstance().pageNumber > 1) {
            FApplication.getInstance().pageNumber--;
            showPage();
        }
    }

    @Override
    public void onCompleted() {
        finish();
    }

    @Override
    public void onLocationChanged(Location location) {
        // Stored as one "lat,lng" string; for example, 26.9 and 75.8 give "26.9,75.8".
        cceEntry.setCordinates(location.getLatitude() + "," + location.getLongitude());
    }

    @Override
    public void onConnected(Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int cause) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    protected void onDestroy() {
        googleApiClient.disconnect();
        super.onDestroy();
    }
}
