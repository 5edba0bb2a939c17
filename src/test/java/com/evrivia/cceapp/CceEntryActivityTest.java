/*
 * Robolectric tests of the CCE entry pages, using the fixtures CceTestSupport prepares before each
 * test. One test registers, signs in, runs the data sync, walks all four pages, then checks the
 * stored completed record and its photo files. The others place single pages into the activity and
 * check validation messages, failed photo saves, which weight fields a crop shows, and input
 * filters. After each action the helpers idle the main looper so posted work runs before the
 * assertions.
 */
package com.evrivia.cceapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.evrivia.cceapp.activities.CceEntryActivity;
import com.evrivia.cceapp.application.FApplication;
import com.evrivia.cceapp.fragments.FarmDetailsFragment;
import com.evrivia.cceapp.fragments.FarmerDetailsFragment;
import com.evrivia.cceapp.fragments.HarvestDetailsFragment;
import com.evrivia.cceapp.model.CropRecord;
import com.evrivia.cceapp.uploadUtils.DataSyncService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CceEntryActivityTest {
    private CceEntryActivity activity;

    @Before
    public void setUp() throws Exception {
        CceTestSupport.server();
    }

    /**
     * setup drives the activity through create, start and resume, so it already shows page 1.
     */
    private void open() {
        activity = Robolectric.buildActivity(CceEntryActivity.class).setup().get();
    }

    /**
     * Replaces the page directly, skipping the earlier pages. commitNow runs the fragment's setup
     * at once, and idling then runs anything it posted.
     */
    private void show(Fragment page) {
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, page).commitNow();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private EditText field(int id) {
        return activity.findViewById(id);
    }

    /**
     * Idling lets the spinner's selection listener run before the next step reads the choice.
     */
    private void choose(int id, int position) {
        ((Spinner) activity.findViewById(id)).setSelection(position);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Every page's save button uses the id btn_save_continue, so this works for whichever page is
     * shown.
     */
    private void next() {
        activity.findViewById(R.id.btn_save_continue).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * A record as the first page would leave it, with enough fields for the later pages to build
     * photo names and choose weight fields.
     */
    private static CropRecord record(String cropName) {
        CropRecord record = new CropRecord();
        record.setVillageId("1001");
        record.setCropId("9");
        record.setKhasraNo("K-1");
        record.setCropName(cropName);
        return record;
    }

    /**
     * Each camera request is answered with a 4x4 bitmap, which goes through the fragment's
     * onActivityResult like a real capture.
     */
    private void takePhotosAndSave() {
        field(R.id.farmer_name).setText("Mohan Lal");
        for (int button : new int[]{R.id.btn_farmer_farm_photo, R.id.btn_front_photo, R.id.btn_rear_photo, R.id.btn_sign_photo}) {
            activity.findViewById(button).performClick();
            Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
            shadowOf(activity).receiveResult(camera, Activity.RESULT_OK,
                    new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
        }
        next();
    }

    @Test
    public void wholeEntryIsStoredAsCompletedWithItsPhotos() throws Exception {
        CceTestSupport.register("600000000001", "MUHANA");
        CceTestSupport.signIn("600000000001");
        // Runs the sync service once by hand, then waits until five crops are in the database.
        Robolectric.buildService(DataSyncService.class, new Intent()).create().startCommand(0, 1);
        CceTestSupport.pumpUntil(() -> CceTestSupport.database().getCrops().size() == 5);

        open();
        // Position 0 is the hint row. Village 2 and crop 1 are the choices the assertion below
        // expects as village 1002 and crop 1.
        choose(R.id.village_name, 2);
        choose(R.id.crop_name, 1);
        field(R.id.khasra_no).setText("9/4");
        next();
        choose(R.id.crop_status, 1);
        field(R.id.crop_loss_percent).setText("10");
        next();
        // The weight fields show because the crop saved on page 1 is MAIZE in English.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.wet_weight).getVisibility());
        field(R.id.no_of_bhutte_wet).setText("12");
        field(R.id.wet_weight).setText("30");
        next();
        takePhotosAndSave();
        assertTrue(activity.isFinishing());

        // Records with both flags at 0 are the completed ones; exactly one is expected.
        List<CropRecord> completed = CceTestSupport.database().getCropCuttingRecords(0, 0);
        assertEquals(1, completed.size());
        CropRecord record = completed.get(0);
        // The ten fields are joined with | so a single assertion shows any mismatch.
        assertEquals("1002|SHIVDASPURA|1|MAIZE|9/4|GOOD|10|12|30|Mohan Lal", String.join("|", record.getVillageId(), record.getVillageName(),
                record.getCropId(), record.getCropName(), record.getKhasraNo(), record.getCropStatus(), record.getCropLossPercent(),
                record.getWetNoOfBhutte(), record.getWetWeight(), record.getFarmerName()));
        for (String photo : new String[]{record.getFarmerFarmPhotoPath(), record.getFrontPhotoPath(), record.getRearPhotoPath(), record.getSignPhotoPath()}) {
            // Each photo path must point at a file with content.
            assertTrue(photo, new File(photo).length() > 0);
        }
    }

    @Test
    public void photoThatCannotBeStoredIsNotTakenAsSaved() {
        FApplication.getInstance().setAppLanguage("en");
        open();
        show(FarmerDetailsFragment.newInstance(record("MAIZE")));
        // storage that can't be written: a folder holds the first photo's file name
        new File(Environment.getExternalStorageDirectory(), "EvriVia/1001_9_K-1_0.png/x").mkdirs();
        // The name blocked above is what onActivityResult builds for code 0 from 1001, 9 and K-1.
        // That save fails, the path stays null, and saving stops with the photo error while the
        // activity keeps running.
        takePhotosAndSave();
        assertEquals(activity.getString(R.string.photo_error), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void pagesCheckTheirRequiredFieldsInOrder() {
        FApplication.getInstance().setAppLanguage("en");
        open();
        // With nothing chosen, the village error comes first because the village is checked before
        // crop and khasra.
        next();
        assertEquals(activity.getString(R.string.village_selection_error), ShadowToast.getTextOfLatestToast());

        show(FarmDetailsFragment.newInstance(record("MAIZE")));
        next();
        assertEquals(activity.getString(R.string.crop_status_selection_error), ShadowToast.getTextOfLatestToast());
        // Once a status is chosen, the missing loss percent is the next error.
        choose(R.id.crop_status, 2);
        next();
        assertEquals(activity.getString(R.string.crop_loss_error), ShadowToast.getTextOfLatestToast());

        show(HarvestDetailsFragment.newInstance(record("MAIZE")));
        // A count without a weight, then a weight without a count, then neither, give the weight,
        // count and weight errors in that order.
        field(R.id.no_of_bhutte_wet).setText("12");
        next();
        assertEquals(activity.getString(R.string.weight_selection_error), ShadowToast.getTextOfLatestToast());
        field(R.id.no_of_bhutte_wet).setText("");
        field(R.id.dry_weight).setText("20");
        next();
        assertEquals(activity.getString(R.string.bhute_selection_error), ShadowToast.getTextOfLatestToast());
        field(R.id.dry_weight).setText("");
        next();
        assertEquals(activity.getString(R.string.weight_selection_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weightFieldsShowOnlyForMaizeJowarBajaraInTheAppLanguage() {
        FApplication.getInstance().setAppLanguage("en");
        open();
        // With English as the app language, BAJARA shows the dry weight fields and WHEAT hides
        // them.
        show(HarvestDetailsFragment.newInstance(record("BAJARA")));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.dry_weight_header).getVisibility());
        show(HarvestDetailsFragment.newInstance(record("WHEAT")));
        assertEquals(View.GONE, activity.findViewById(R.id.dry_weight_header).getVisibility());
        // A Hindi-script name does not match while the app language is English; once the language
        // is Hindi, a Hindi-script name shows the wet weight.
        show(HarvestDetailsFragment.newInstance(record("मक्का")));
        assertEquals(View.GONE, activity.findViewById(R.id.wet_weight).getVisibility());

        FApplication.getInstance().setAppLanguage("hi");
        show(HarvestDetailsFragment.newInstance(record("ज्वार")));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.wet_weight).getVisibility());
    }

    @Test
    public void inputFiltersKeepNumbersInTheirShape() {
        FApplication.getInstance().setAppLanguage("en");
        open();
        show(FarmDetailsFragment.newInstance(record("MAIZE")));
        // Manure weight allows up to three digits before the point, so 125.5 stays and 1255 is
        // rejected whole.
        field(R.id.manure_weight).setText("125.5");
        assertEquals("125.5", field(R.id.manure_weight).getText().toString());
        field(R.id.manure_weight).setText("1255");
        assertEquals("", field(R.id.manure_weight).getText().toString());
        // Loss percent keeps two digits: appending 1 to 10 is refused, but replacing both digits
        // with 50 is allowed.
        field(R.id.crop_loss_percent).append("10");
        field(R.id.crop_loss_percent).append("1");
        assertEquals("10", field(R.id.crop_loss_percent).getText().toString());
        field(R.id.crop_loss_percent).getText().replace(0, 2, "50");
        assertEquals("50", field(R.id.crop_loss_percent).getText().toString());

        show(HarvestDetailsFragment.newInstance(record("MAIZE")));
        // Dana weight refuses a lone zero and more than five digits; for example, appending 6 to
        // 12345 leaves 12345.
        field(R.id.dana_weight).setText("0");
        assertEquals("", field(R.id.dana_weight).getText().toString());
        field(R.id.dana_weight).setText("12345");
        field(R.id.dana_weight).append("6");
        assertEquals("12345", field(R.id.dana_weight).getText().toString());
    }
}
