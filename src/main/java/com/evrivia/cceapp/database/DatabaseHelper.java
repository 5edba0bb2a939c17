/*
 * Keeps the app's survey data in a local SQLite file: crop-cutting records plus five lookup lists
 * (villages, crops, manures, pesticides, agricultural tools) and irrigation sources. One shared
 * instance comes from getInstance and holds the application context. Each public method first asks
 * the helper for a readable or writable database, which on the helper's first open runs onCreate
 * to create the tables. It then opens the "databasename" file through the context, reads or writes
 * with its own cursor or ContentValues, and closes that handle before returning. Lookup rows are
 * added with plain inserts, while crop records are replaced by village, crop and khasra number.
 */
package com.evrivia.cceapp.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.evrivia.cceapp.model.AgriTool;
import com.evrivia.cceapp.model.Crop;
import com.evrivia.cceapp.model.CropRecord;
import com.evrivia.cceapp.model.EntityType;
import com.evrivia.cceapp.model.Fertilizer;
import com.evrivia.cceapp.model.Pesticide;
import com.evrivia.cceapp.model.Village;

import java.util.ArrayList;

/**
 * A process-wide helper whose own database only triggers table creation; all reads and writes go
 * to the file opened through the stored context.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Set once by the first getInstance call and then returned to every caller for the life of the
     * process.
     */
    private static DatabaseHelper instance = null;

    // Private to guarantee that we never have more than one instance.
    // Everyone else has to use the getInstance method.
    private DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        // With a null name, SQLiteOpenHelper keeps its own database in memory, so onCreate runs
        // the first time each instance opens it.
        super(context, name, factory, version);

        // Kept so that every method can open the same "databasename" file and onCreate can create
        // the tables in it.
        this.context = context;
    }

    // Only one instance per application at a time.
    public static DatabaseHelper getInstance(Context context) {
        // The application context is stored rather than the caller's, so the singleton does not
        // hold on to an activity; version 1 is passed on every call.
        if (instance == null) instance = new DatabaseHelper(context.getApplicationContext(), null, null, 1);

        // Later calls ignore their context argument and return the existing instance.
        return instance;
    }

    // A reference to the database.
    private SQLiteDatabase database;
    
    // The context for building the database, cursors, etc.  
    private Context context;

    /**
     * Runs when the helper first opens its in-memory database, triggered by the
     * getReadableDatabase or getWritableDatabase call at the top of each public method. Every
     * CREATE uses IF NOT EXISTS, so tables and rows already in the file survive each new process.
     */
    @Override
    public void onCreate(SQLiteDatabase database) {
    	
    	// The tables live in a file opened through the context, not in the helper's own database.
    	SQLiteDatabase db = context.openOrCreateDatabase("databasename", Context.MODE_PRIVATE, null);

    	// The UNIQUE constraint on village_id, crop_id and khasra_no allows only one row per plot,
    	// which saveCropCuttingRecords relies on when it deletes by those three keys before
    	// inserting.
    	String sql = "CREATE TABLE IF NOT EXISTS crop_cutting_table (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, village_id TEXT NOT NULL , village_name TEXT NOT NULL , crop_id TEXT NOT NULL, crop_name TEXT NOT NULL , khasra_no TEXT NOT NULL, cutting_date DATE , cordinates TEXT , wet_weight INTEGER , wet_number_of_bhute INTEGER , dry_weight INTEGER , dry_number_of_bhute INTEGER , dana_dry_weight INTEGER , dana_wet_weight INTEGER , manure_id TEXT , manure_name TEXT , manure_weight INTEGER , agri_tool_id TEXT , agri_tools_name TEXT , pesticide_id TEXT , pesticide_name TEXT , irrigation_source_id TEXT , irrigation_source_name TEXT , irrigation_count INTEGER , crop_status TEXT , crop_loss_reason TEXT , crop_loss_percent INTEGER , farmer_name TEXT , aadhar TEXT , mobile TEXT , ifsc_code TEXT , account_number TEXT , ispending INTEGER , iscomplete INTEGER , timestamp TEXT , front_photo BLOB , rear_photo BLOB , farmer_farm_photo BLOB , signature_photo BLOB , UNIQUE(village_id, crop_id, khasra_no));";
    	
    	db.execSQL(sql);
    	
    	// Each lookup table makes its id column NOT NULL UNIQUE, so inserting an id that is
    	// already stored fails for that row only.
    	sql = "CREATE TABLE IF NOT EXISTS village_table (village_id TEXT NOT NULL UNIQUE , village_name TEXT , _id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL);";
    	
    	db.execSQL(sql);
    	
    	sql = "CREATE TABLE IF NOT EXISTS crop_table (crop_id TEXT NOT NULL UNIQUE , crop_name TEXT , crop_name_hindi TEXT , _id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL);";
    	
    	db.execSQL(sql);
    	
    	
    	sql = "CREATE TABLE IF NOT EXISTS manure_table (manure_id TEXT NOT NULL UNIQUE , manure_name TEXT , manure_name_hindi TEXT , _id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL);";
    	
    	db.execSQL(sql);
    	
    	sql = "CREATE TABLE IF NOT EXISTS irrigation_source_table (irrigation_source_id TEXT NOT NULL UNIQUE , irrigation_source_name TEXT , irrigation_source_hindi TEXT , _id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL);";
    	
    	db.execSQL(sql);
    	
    	sql = "CREATE TABLE IF NOT EXISTS pesticide_table (pesticide_id TEXT NOT NULL UNIQUE , pesticide_name TEXT , pest_name_hindi TEXT , _id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL);";
    	
    	db.execSQL(sql);
    	
    	sql = "CREATE TABLE IF NOT EXISTS agri_tools_table (agri_tool_id TEXT NOT NULL UNIQUE , agri_tools_name TEXT , agritool_name_hindi TEXT , _id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL);";
    	
    	db.execSQL(sql);
    	
    	// Closes only the handle opened here; the helper's own database, passed in as the
    	// argument, stays open.
    	db.close();
    }

    /**
     * getInstance always passes version 1, so the version never rises and no upgrade steps are
     * defined.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }
    
    /**
     * Returns every stored village in the order the query yields; an empty table gives an empty
     * list.
     */
    public ArrayList<Village> getVillages(){
    	
    	try
		{    		
    		// Called for its side effect of running onCreate on first use, so village_table exists
    		// before the query; a failure is only printed and the method goes on.
    		getReadableDatabase();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
    	// Reassigns the shared database field; each method opens its own handle and closes it
    	// before returning.
    	database = context.openOrCreateDatabase("databasename", Context.MODE_PRIVATE, null);
    	
    	String sql = "SELECT  * FROM village_table";
    	Cursor cursor = database.rawQuery(sql, null);

    	ArrayList<Village> villages = new ArrayList<Village>();
    	
		// moveToFirst returns false for an empty result, so the loop is skipped and an empty list
		// is returned.
		if (cursor.moveToFirst()) {
			while (cursor.isAfterLast() == false) {
				
				String villageId = cursor.getString(cursor.getColumnIndex("village_id"));
				String villageName = cursor.getString(cursor.getColumnIndex("village_name"));
				
				Village village = new Village(villageId, villageName);
				villages.add(village);
				
				cursor.moveToNext();
			}
		}
		// Both the cursor and the handle are closed before returning, so the Village objects carry
		// copies of the values and no live cursor.
		cursor.close();
		database.close();
		
		return villages;
    }
    
    /**
     * Inserts each village in list order; a village whose id is already stored is not updated,
     * because SQLiteDatabase.insert returns -1 on the UNIQUE conflict instead of throwing.
     */
    public void saveVillages(ArrayList<Village> villages){
    	
		try
		{    		
    		getWritableDatabase();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
    	
    	database = context.openOrCreateDatabase("databasename", Context.MODE_PRIVATE, null);
		
		// One ContentValues is reused for every village; both keys are overwritten on each pass,
		// so no value carries over from the previous village.
		ContentValues cv = new ContentValues();
		 
		for (int i = 0; i < villages.size(); i++)
		{
		    cv.put("village_id", villages.get(i).getVillageId());
		    cv.put("village_name", villages.get(i).getVillageName());
		 
		    // Each insert gets its own transaction, so a failed row does not undo the villages
		    // saved before it.
		    database.beginTransaction();
		    database.insert( "village_table",   null , cv );
		    database.setTransactionSuccessful();
		    database.endTransaction();
		}
		
		database.close();
    }
    
    /**
     * Returns crop-cutting records as CropRecord objects with every column read as text, except
     * the two flag columns, which are read as ints.
     */
    public ArrayList<CropRecord> getCropCuttingRecords(int isPending, int isComplete){
    	
    	try
		{    		
    		getWritableDatabase();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
    	String sql = "";
    	
    	// Only the pair (0, 0) filters for rows whose ispending and iscomplete are both 0; any
    	// other pair, such as (0, 1) or (1, 1), returns every row in the table.
    	if(isPending == 0 && isComplete == 0)
    		sql = "SELECT  * FROM crop_cutting_table WHERE ispending = 0 AND iscomplete = 0";
    	else
    		sql = "SELECT  * FROM crop_cutting_table";
    	
    	// Opened after the query text is chosen and closed once the cursor has been read.
    	database = context.openOrCreateDatabase("databasename", Context.MODE_PRIVATE, null);
    	
    	Cursor cursor = database.rawQuery(sql, null);

    	ArrayList<CropRecord> records = new ArrayList<CropRecord>();
    	
		if (cursor.moveToFirst()) {
			while (cursor.isAfterLast() == false) {
				
				String village_id = cursor.getString(cursor.getColumnIndex("village_id"));
				String village_name = cursor.getString(cursor.getColumnIndex("village_name"));
				String crop_id = cursor.getString(cursor.getColumnIndex("crop_id"));
				String crop_name = cursor.getString(cursor.getColumnIndex("crop_name"));
				String cutting_date = cursor.getString(cursor.getColumnIndex("cutting_date"));
				String khasra_no = cursor.getString(cursor.getColumnIndex("khasra_no"));
				String cordinates = cursor.getString(cursor.getColumnIndex("cordinates"));
				String wet_number_of_bhute = cursor.getString(cursor.getColumnIndex("wet_number_of_bhute"));
				String wet_weight = cursor.getString(cursor.getColumnIndex("wet_weight"));
				String dry_number_of_bhute = cursor.getString(cursor.getColumnIndex("dry_number_of_bhute"));
				String dry_weight = cursor.getString(cursor.getColumnIndex("dry_weight"));
				String dana_wet_weight = cursor.getString(cursor.getColumnIndex("dana_wet_weight"));
				String dana_dry_weight = cursor.getString(cursor.getColumnIndex("dana_dry_weight"));
				String manure_id = cursor.getString(cursor.getColumnIndex("manure_id"));
				String manure_name = cursor.getString(cursor.getColumnIndex("manure_name"));
				String manure_weight = cursor.getString(cursor.getColumnIndex("manure_weight"));
				String agri_tool_id = cursor.getString(cursor.getColumnIndex("agri_tool_id"));
				String agri_tools_name = cursor.getString(cursor.getColumnIndex("agri_tools_name"));
				String irrigation_source_id = cursor.getString(cursor.getColumnIndex("irrigation_source_id"));
				String irrigation_source_name = cursor.getString(cursor.getColumnIndex("irrigation_source_name"));
				String pesticide_id = cursor.getString(cursor.getColumnIndex("pesticide_id"));
				String pesticide_name = cursor.getString(cursor.getColumnIndex("pesticide_name"));
				String irrigation_count = cursor.getString(cursor.getColumnIndex("irrigation_count"));
				String crop_status = cursor.getString(cursor.getColumnIndex("crop_status"));
				String crop_loss_reason = cursor.getString(cursor.getColumnIndex("crop_loss_reason"));
				String crop_loss_percent = cursor.getString(cursor.getColumnIndex("crop_loss_percent"));
				String farmer_name = cursor.getString(cursor.getColumnIndex("farmer_name"));
				String aadhar = cursor.getString(cursor.getColumnIndex("aadhar"));
				String mobile = cursor.getString(cursor.getColumnIndex("mobile"));
				String ifsc_code = cursor.getString(cursor.getColumnIndex("ifsc_code"));
				String account_number = cursor.getString(cursor.getColumnIndex("account_number"));
				// The photo columns are declared BLOB, but saveCropCuttingRecords stores the photo
				// path strings in them, so getString returns those paths.
				String farmer_farm_photo = cursor.getString(cursor.getColumnIndex("farmer_farm_photo"));
				String front_photo = cursor.getString(cursor.getColumnIndex("front_photo"));
				String rear_photo = cursor.getString(cursor.getColumnIndex("rear_photo"));
				String signature_photo = cursor.getString(cursor.getColumnIndex("signature_photo"));
				// The flags are read as ints so they can be compared with the 0 and 1 values that
				// the filter above uses.
				int ispending = cursor.getInt(cursor.getColumnIndex("ispending"));
				int iscomplete = cursor.getInt(cursor.getColumnIndex("iscomplete"));
				String timestamp = cursor.getString(cursor.getColumnIndex("timestamp"));
				
				// The argument order must match the CropRecord constructor exactly; most arguments
				// are Strings, so a swapped pair would still compile.
				CropRecord record = new CropRecord(village_id, village_name, crop_id, crop_name, cutting_date,
						khasra_no, cordinates, wet_number_of_bhute, wet_weight, dry_number_of_bhute, dry_weight,
						dana_wet_weight, dana_dry_weight, manure_id, manure_name, manure_weight, agri_tool_id,
						agri_tools_name, irrigation_source_id, irrigation_source_name, pesticide_id, pesticide_name,
						irrigation_count, crop_status, crop_loss_reason, crop_loss_percent, farmer_name, aadhar, mobile,
						ifsc_code,account_number, farmer_farm_photo, front_photo, rear_photo, signature_photo,
						ispending, iscomplete, timestamp);
				
				records.add(record);
				
				cursor.moveToNext();
			}
		}
		
		cursor.close();
		database.close();

		return records;
    }
    
	/**
	 * Writes each record in cropRecord. Before each insert it deletes the row with the record's own
	 * village, crop and khasra number, so a saved record replaces the stored one; callers without
	 * such keys, like the download of submitted forms, may pass null for the three arguments.
	 */
	public void saveCropCuttingRecords(ArrayList<CropRecord> cropRecord, String villageId, String cropId, String khasraNo){
		
		// Makes sure onCreate has run so that crop_cutting_table exists; exceptions are printed
		// and the method goes on to open the file anyway.
		try
		{    		
    		getWritableDatabase();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
    	
    	// The villageId, cropId and khasraNo arguments are not read below; the key for each
    	// replacement comes from the record itself.
    	database = context.openOrCreateDatabase("databasename", Context.MODE_PRIVATE, null);
		
    	
		for (int i = 0; i < cropRecord.size(); i++)
		{
			
			// Logs each record's village name as it is saved, under a fixed tag.
			Log.d("========12345", cropRecord.get(i).getVillageName());
			
			// A fresh ContentValues is built for each record, so a key left unset for one record
			// cannot carry a value over from the record before it.
			ContentValues cv = new ContentValues();
			
			cv.put("village_id", cropRecord.get(i).getVillageId());
			cv.put("village_name", cropRecord.get(i).getVillageName());
			cv.put("crop_id", cropRecord.get(i).getCropId());
			cv.put("crop_name", cropRecord.get(i).getCropName());
			cv.put("cutting_date", cropRecord.get(i).getDate());
			cv.put("khasra_no", cropRecord.get(i).getKhasraNo());
			cv.put("cordinates", cropRecord.get(i).getCordinates());
			cv.put("wet_number_of_bhute", cropRecord.get(i).getWetNoOfBhutte());
			cv.put("wet_weight", cropRecord.get(i).getWetWeight());
			cv.put("dry_number_of_bhute", cropRecord.get(i).getDryNoOfBhutte());
			cv.put("dry_weight", cropRecord.get(i).getDryWeight());
			cv.put("dana_wet_weight", cropRecord.get(i).getWetDanaWeight());
			cv.put("dana_dry_weight", cropRecord.get(i).getDryDanaWeight());
			cv.put("manure_id", cropRecord.get(i).getManureId());
			cv.put("manure_name", cropRecord.get(i).getManureName());
			cv.put("manure_weight", cropRecord.get(i).getManureWeight());
			cv.put("agri_tool_id", cropRecord.get(i).getAgriToolsId());
			cv.put("agri_tools_name", cropRecord.get(i).getAgriToolsName());
			cv.put("irrigation_source_id", cropRecord.get(i).getIrrigationSourceId());
			cv.put("irrigation_source_name", cropRecord.get(i).getIrrigationSourceName());
			cv.put("pesticide_id", cropRecord.get(i).getPestId());
			cv.put("pesticide_name", cropRecord.get(i).getPesticideName());
			cv.put("irrigation_count", cropRecord.get(i).getIrrigationCount());
			cv.put("crop_status", cropRecord.get(i).getCropStatus());
			cv.put("crop_loss_reason", cropRecord.get(i).getCropLossReason());
			cv.put("crop_loss_percent", cropRecord.get(i).getCropLossPercent());
			cv.put("farmer_name", cropRecord.get(i).getFarmerName());
			cv.put("aadhar", cropRecord.get(i).getAadhar());
			cv.put("mobile", cropRecord.get(i).getMobile());
			cv.put("ifsc_code", cropRecord.get(i).getIfscCode());
			cv.put("account_number", cropRecord.get(i).getAccountNumber());
			cv.put("ispending", cropRecord.get(i).getIsPending());
			cv.put("iscomplete", cropRecord.get(i).getIsComplete());
			cv.put("timestamp", cropRecord.get(i).getNote());
			// The photo columns receive the path strings from the record, not image bytes.
			cv.put("farmer_farm_photo", cropRecord.get(i).getFarmerFarmPhotoPath());
			cv.put("front_photo", cropRecord.get(i).getFrontPhotoPath());
			cv.put("rear_photo", cropRecord.get(i).getRearPhotoPath());
			cv.put("signature_photo", cropRecord.get(i).getSignPhotoPath());
			
		    // The delete and the insert share one transaction, so a plot's old row and new row are
		    // replaced together for each record.
		    database.beginTransaction();
		    
		    // Replace any existing record for the same village, crop and khasra number.
		    database.delete( "crop_cutting_table",  "village_id=? AND crop_id=? AND khasra_no=?" , new String[] { cropRecord.get(i).getVillageId(), cropRecord.get(i).getCropId(), cropRecord.get(i).getKhasraNo() });
		    // If no row matched the delete, this simply adds a new row; the delete beforehand
		    // keeps the UNIQUE key from rejecting a newer record for the same plot.
		    database.insert( "crop_cutting_table",   null , cv );
		    
		    database.setTransactionSuccessful();
		    database.endTransaction();
		    
		}
		
		// Records committed before a failing one stay saved, since each record commits on its own.
		database.close();
		
	}
    
	/**
	 * Returns all crops, passing crop_name as the English name and crop_name_hindi as the Hindi
	 * name to the Crop constructor.
	 */
	public ArrayList<Crop> getCrops(){
    	
    	try
		{    		
    		getReadableDatabase();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
    	database = context.openOrCreateDatabase("databasename", Context.MODE_PRIVATE, null);
    	String sql = "SELECT  * FROM crop_table";
    	Cursor cursor = database.rawQuery(sql, null);

    	ArrayList<Crop> crops = new ArrayList<Crop>();
    	
		if (cursor.moveToFirst()) {
			while (cursor.isAfterLast() == false) {
				
				String cropId = cursor.getString(cursor.getColumnIndex("crop_id"));
				String cropNameEnglish = cursor.getString(cursor.getColumnIndex("crop_name"));
				String cropNameHindi = cursor.getString(cursor.getColumnIndex("crop_name_hindi"));
				
				crops.add(new Crop(cropId, cropNameEnglish, cropNameHindi));
				
				cursor.moveToNext();
			}
		}
		
		cursor.close();
		database.close();

		return crops;
    }
    
	/**
	 * Inserts each crop with its own transaction; crops whose crop_id is already stored are
	 * skipped by the UNIQUE constraint, and their names are not updated.
	 */
	public void saveCrops(ArrayList<Crop> crops){
    	
		try
		{    		
    		getWritableDatabase();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
    	database = context.openOrCreateDatabase("databasename", Context.MODE_PRIVATE, null);
		
		ContentValues cv = new ContentValues();
		 
		for (int i = 0; i < crops.size(); i++)
		{
		    cv.put("crop_id", crops.get(i).getCropId());
		    // crop_name gets getCropNameEnglish and crop_name_hindi gets getCropName, the same
		    // column order that getCrops uses when it builds each Crop.
		    cv.put("crop_name", crops.get(i).getCropNameEnglish());
		    cv.put("crop_name_hindi", crops.get(i).getCropName());
		 
		    database.beginTransaction();
		    database.insert( "crop_table",   null , cv );
		    database.setTransactionSuccessful();
		    database.endTransaction();
		}
		
		database.close();
    }

	/**
	 * Returns all manures as Fertilizer objects, built from the id, English name and Hindi name
	 * columns in that order.
	 */
	public ArrayList<Fertilizer> getManures(){
    	
    	try
		{    		
    		getReadableDatabase();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
    	database = context.openOrCreateDatabase("databasename", Context.MODE_PRIVATE, null);
    	String sql = "SELECT  * FROM manure_table";
    	Cursor cursor = database.rawQuery(sql, null);

    	ArrayList<Fertilizer> manures = new ArrayList<Fertilizer>();
    	
		if (cursor.moveToFirst()) {
			while (cursor.isAfterLast() == false) {
				
				String manureId = cursor.getString(cursor.getColumnIndex("manure_id"));
				String manureNameEnglish = cursor.getString(cursor.getColumnIndex("manure_name"));
				String manureNameHindi = cursor.getString(cursor.getColumnIndex("manure_name_hindi"));
				
				manures.add(new Fertilizer(manureId, manureNameEnglish, manureNameHindi));
				
				cursor.moveToNext();
			}
		}
		
		cursor.close();
		database.close();

		return manures;
    }
    
	/**
	 * Inserts each manure with its own transaction; a manure_id that is already stored is left
	 * unchanged and that row is skipped.
	 */
	public void saveManures(ArrayList<Fertilizer> manures){
    	
		try
		{    		
    		getWritableDatabase();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
    	database = context.openOrCreateDatabase("databasename", Context.MODE_PRIVATE, null);
		
		// Reused across the loop; all three keys are overwritten for each manure, so nothing
		// carries over between rows.
		ContentValues cv = new ContentValues();
		 
		for (int i = 0; i < manures.size(); i++)
		{
		    cv.put("manure_id", manures.get(i).getFertilizerId());
		    cv.put("manure_name", manures.get(i).getFertilizerName());
		    cv.put("manure_name_hindi", manures.get(i).getFertilizerNameHindi());
		    
		    database.beginTransaction();
		    database.insert( "manure_table",   null , cv );
		    database.setTransactionSuccessful();
		    database.endTransaction();
		}
		
		database.close();
    }
	
	/**
	 * Returns every agricultural tool; note that the Hindi column is spelled agritool_name_hindi,
	 * unlike the agri_tools_name column beside it.
	 */
	public ArrayList<AgriTool> getAgriTools(){
    	
    	try
		{    		
    		getReadableDatabase();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
    	database = context.openOrCreateDatabase("databasename", Context.MODE_PRIVATE, null);
    	String sql = "SELECT  * FROM agri_tools_table";
    	Cursor cursor = database.rawQuery(sql, null);

    	ArrayList<AgriTool> agritools = new ArrayList<AgriTool>();
    	
		if (cursor.moveToFirst()) {
			while (cursor.isAfterLast() == false) {
				
				String agriToolId = cursor.getString(cursor.getColumnIndex("agri_tool_id"));
				String agriToolNameEnglish = cursor.getString(cursor.getColumnIndex("agri_tools_name"));
				String agriToolNameHindi = cursor.getString(cursor.getColumnIndex("agritool_name_hindi"));
				
				agritools.add(new AgriTool(agriToolId, agriToolNameEnglish, agriToolNameHindi));
				
				cursor.moveToNext();
			}
		}
		
		cursor.close();
		database.close();

		return agritools;
    }
    
	/**
	 * Inserts each tool with its own transaction; an agri_tool_id that is already stored makes
	 * insert return -1 for that tool, and the loop continues.
	 */
	public void saveAgriTools(ArrayList<AgriTool> agritools){
    	
		try
		{    		
    		getWritableDatabase();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
    	database = context.openOrCreateDatabase("databasename", Context.MODE_PRIVATE, null);
		
		ContentValues cv = new ContentValues();
		 
		for (int i = 0; i < agritools.size(); i++)
		{
		    cv.put("agri_tool_id", agritools.get(i).getAgtId());
		    cv.put("agri_tools_name", agritools.get(i).getToolName());
		    cv.put("agritool_name_hindi", agritools.get(i).getToolNameHindi());
		 
		    database.beginTransaction();
		    database.insert( "agri_tools_table",   null , cv );
		    database.setTransactionSuccessful();
		    database.endTransaction();
		}
		
		database.close();
    }
	
	/**
	 * Returns every pesticide; its Hindi name is read from the pest_name_hindi column.
	 */
	public ArrayList<Pesticide> getPesticides(){
    	
    	try
		{    		
    		getReadableDatabase();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
    	database = context.openOrCreateDatabase("databasename", Context.MODE_PRIVATE, null);
    	String sql = "SELECT  * FROM pesticide_table";
    	Cursor cursor = database.rawQuery(sql, null);

    	ArrayList<Pesticide> pesticides = new ArrayList<Pesticide>();
    	
		if (cursor.moveToFirst()) {
			while (cursor.isAfterLast() == false) {
				
				String pesticideId = cursor.getString(cursor.getColumnIndex("pesticide_id"));
				String pesticideNameEnglish = cursor.getString(cursor.getColumnIndex("pesticide_name"));
				String pesticideNameHindi = cursor.getString(cursor.getColumnIndex("pest_name_hindi"));
				
				pesticides.add(new Pesticide(pesticideId, pesticideNameEnglish, pesticideNameHindi));
				
				cursor.moveToNext();
			}
		}
		
		cursor.close();
		database.close();

		return pesticides;
    }
    
	/**
	 * Inserts each pesticide with its own transaction; a pesticide_id that is already stored keeps
	 * its old names.
	 */
	public void savePesticides(ArrayList<Pesticide> pesticides){
    	
		try
		{    		
    		getWritableDatabase();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
    	database = context.openOrCreateDatabase("databasename", Context.MODE_PRIVATE, null);
		
		ContentValues cv = new ContentValues();
		 
		for (int i = 0; i < pesticides.size(); i++)
		{
		    cv.put("pesticide_id", pesticides.get(i).getPestId());
		    cv.put("pesticide_name", pesticides.get(i).getPesticideName());
		    cv.put("pest_name_hindi", pesticides.get(i).getPesticideNameHindi());
		 
		    database.beginTransaction();
		    database.insert( "pesticide_table",   null , cv );
		    database.setTransactionSuccessful();
		    database.endTransaction();
		}
		
		database.close();
    }
	
	/**
	 * Returns irrigation sources as EntityType objects, with the id, English name and Hindi name
	 * in that order.
	 */
	public ArrayList<EntityType> getIrrigationSources(){
    	
    	try
		{    		
    		getReadableDatabase();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
    	database = context.openOrCreateDatabase("databasename", Context.MODE_PRIVATE, null);
    	String sql = "SELECT  * FROM irrigation_source_table";
    	Cursor cursor = database.rawQuery(sql, null);

    	ArrayList<EntityType> types = new ArrayList<EntityType>();
    	
		if (cursor.moveToFirst()) {
			while (cursor.isAfterLast() == false) {
				
				String id = cursor.getString(cursor.getColumnIndex("irrigation_source_id"));
				String nameEnglish = cursor.getString(cursor.getColumnIndex("irrigation_source_name"));
				String nameHindi = cursor.getString(cursor.getColumnIndex("irrigation_source_hindi"));
				
				types.add(new EntityType(id, nameEnglish, nameHindi));
				
				cursor.moveToNext();
			}
		}
		
		cursor.close();
		database.close();

		return types;
    }
    
	/**
	 * Inserts each irrigation source with its own transaction; duplicate ids are skipped by the
	 * UNIQUE constraint on irrigation_source_id.
	 */
	public void saveIrrigationSources(ArrayList<EntityType> types){
    	
		try
		{    		
    		getWritableDatabase();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
    	database = context.openOrCreateDatabase("databasename", Context.MODE_PRIVATE, null);
		
		ContentValues cv = new ContentValues();
		 
		for (int i = 0; i < types.size(); i++)
		{
		    // getEntityType supplies the English name and getEntityTypeHindi the Hindi one, the
		    // order getIrrigationSources reads them back in.
		    cv.put("irrigation_source_id", types.get(i).getEntityTypeId());
		    cv.put("irrigation_source_name", types.get(i).getEntityType());
		    cv.put("irrigation_source_hindi", types.get(i).getEntityTypeHindi());
		 
		    database.beginTransaction();
		    database.insert( "irrigation_source_table",   null , cv );
		    database.setTransactionSuccessful();
		    database.endTransaction();
		}
		
		// Only the context-opened handle is closed; the singleton and its in-memory helper
		// database stay open for the next call.
		database.close();
    }
	
}
