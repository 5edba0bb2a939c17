/*
 * Carries one crop record: village, crop, plot, yield, input, loss, farmer and photo details, all
 * held as text apart from two integer flags. Gson maps each annotated field to the snake_case key
 * named in its annotation, and the class is Serializable. A record can be built empty and filled
 * through setters, or filled in one step through the long constructor. Getters return the stored
 * values unchanged, with no parsing or checking.
 */
package com.evrivia.cceapp.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CropRecord implements Serializable {

    @SerializedName("village_id")
    String villageId;
    @SerializedName("village_name")
    String villageName;
    @SerializedName("crop_id")
    String cropId;
    @SerializedName("crop_name")
    String cropName;
    /**
     * Kept as plain text; no date format is parsed or enforced here.
     */
    @SerializedName("date")
    String date;
    @SerializedName("khasra_no")
    String khasraNo;
    /**
     * The no-argument constructor leaves this as the text "NULL" rather than a null reference, and
     * so does Gson when the key is absent. A check for null alone therefore misses an unset value.
     */
    @SerializedName("cordinates")
    String cordinates="NULL";
    /**
     * The annotation still applies across the blank line, so this field maps to wet_no_of_bhutte.
     */
    @SerializedName("wet_no_of_bhutte")

    String wetNoOfBhutte;
    /**
     * Weights and counts are strings, so any arithmetic needs parsing by the caller, and empty or
     * non-numeric text is stored exactly as given.
     */
    @SerializedName("wet_weight")
    String wetWeight;
    @SerializedName("dry_no_of_bhutte")
    String dryNoOfBhutte;
    @SerializedName("dry_weight")
    String dryWeight;
    @SerializedName("wet_dana_weight")
    String wetDanaWeight;
    @SerializedName("dry_dana_weight")
    String dryDanaWeight;

    @SerializedName("manure_id")
    String manureId;
    @SerializedName("manure_name")
    String manureName;
    @SerializedName("manure_weight")
    String manureWeight;
    @SerializedName("agri_tools_id")
    String agriToolsId;
    @SerializedName("agri_tools_name")
    String agriToolsName;
    @SerializedName("irrigation_source_id")
    String irrigationSourceId;
    @SerializedName("irrigation_source_name")
    String irrigationSourceName;

    @SerializedName("pest_id")
    String pestId;
    @SerializedName("pesticide_name")
    String pesticideName;
    @SerializedName("irrigation_count")
    String irrigationCount;

    /**
     * Status, loss reason and loss percent are free text with no link enforced between them, and
     * the percent is not limited to any range here.
     */
    @SerializedName("crop_status")
    String cropStatus;
    @SerializedName("crop_loss_reason")
    String cropLossReason;
    @SerializedName("crop_loss_percent")
    String cropLossPercent;
    @SerializedName("farmer_name")
    String farmerName;
    /**
     * Identity and bank fields are kept as strings, so leading zeros and any formatting survive
     * unchanged.
     */
    @SerializedName("aadhar")
    String aadhar;
    @SerializedName("mobile")
    String mobile;
    @SerializedName("ifsc_code")
    String ifscCode;
    @SerializedName("account_number")
    String accountNumber;
    /**
     * The JSON key is spelled farmer_farm_phto_path, unlike the field name, and incoming data only
     * matches if the key stays exactly as written.
     */
    @SerializedName("farmer_farm_phto_path")
    String farmerFarmPhotoPath;
    /**
     * Photo fields hold only path text; no file is opened or checked here.
     */
    @SerializedName("front_photo_path")
    String frontPhotoPath;
    @SerializedName("rear_photo_path")
    String rearPhotoPath;
    @SerializedName("sign_photo_path")
    String signPhotoPath;

    /**
     * Both flags default to 0 when the key is missing or the empty constructor is used, and
     * nothing here limits them to 0 or 1.
     */
    @SerializedName("is_pending")
    int isPending;
    @SerializedName("is_complete")
    int isComplete;

    /**
     * This field has no annotation, so Gson reads and writes it under the key note.
     */
    String note;

    /**
     * Leaves every String null except cordinates, which keeps "NULL", and sets both flags to 0.
     * Gson uses this constructor when it builds records.
     */
    public CropRecord() {
    }

    /**
     * Takes 38 values in field order, with cordinates seventh, and assigns each directly. Passing
     * null for cordinates therefore replaces the "NULL" default with a real null. The long run of
     * String parameters lets swapped arguments compile without error, so match calls against this
     * order.
     */
    public CropRecord(String villageId, String villageName, String cropId, String cropName, String date, String khasraNo, String cordinates,
                      String wetNoOfBhutte, String wetWeight, String dryNoOfBhutte, String dryWeight, String wetDanaWeight, String dryDanaWeight,
                      String manureId, String manureName, String manureWeight, String agriToolsId, String agriToolsName, String irrigationSourceId, String irrigationSourceName,
                      String pestId, String pesticideName, String irrigationCount, String cropStatus, String cropLossReason, String cropLossPercent,
                      String farmerName, String aadhar, String mobile, String ifscCode, String accountNumber, String farmerFarmPhotoPath, String frontPhotoPath,
                      String rearPhotoPath, String signPhotoPath, int isPending, int isComplete, String note) {
        this.villageId = villageId;
        this.villageName = villageName;
        this.cropId = cropId;
        this.cropName = cropName;
        this.date = date;
        this.khasraNo = khasraNo;
        this.cordinates = cordinates;
        this.wetNoOfBhutte = wetNoOfBhutte;
        this.wetWeight = wetWeight;
        this.dryNoOfBhutte = dryNoOfBhutte;
        this.dryWeight = dryWeight;
        this.wetDanaWeight = wetDanaWeight;
        this.dryDanaWeight = dryDanaWeight;

        // Manure, tool, irrigation-source and pest details each store an id and a name side by
        // side. Nothing keeps the two consistent, so update both together.
        this.manureId = manureId;
        this.manureName = manureName;
        this.manureWeight = manureWeight;
        this.agriToolsId = agriToolsId;
        this.agriToolsName = agriToolsName;

        this.irrigationSourceId = irrigationSourceId;
        this.irrigationSourceName = irrigationSourceName;

        this.pestId = pestId;
        this.pesticideName = pesticideName;
        this.irrigationCount = irrigationCount;
        this.cropStatus = cropStatus;
        this.cropLossReason = cropLossReason;
        this.cropLossPercent = cropLossPercent;
        this.farmerName = farmerName;
        this.aadhar = aadhar;
        this.mobile = mobile;
        this.ifscCode = ifscCode;
        this.accountNumber = accountNumber;
        this.farmerFarmPhotoPath = farmerFarmPhotoPath;
        this.frontPhotoPath = frontPhotoPath;
        this.rearPhotoPath = rearPhotoPath;
        this.signPhotoPath = signPhotoPath;
        this.isPending = isPending;
        this.isComplete = isComplete;
        this.note = note;
    }

    /**
     * The getters and setters below appear in mixed order, but each one touches only its own field
     * and does no conversion.
     */
    public String getCropStatus() {
        return cropStatus;
    }

    public void setCropStatus(String cropStatus) {
        this.cropStatus = cropStatus;
    }

    public void setCropLossPercent(String cropLossPercent) {
        this.cropLossPercent = cropLossPercent;
    }

    public String getCropLossReason() {
        return cropLossReason;
    }

    public void setCropLossReason(String cropLossReason) {
        this.cropLossReason = cropLossReason;
    }

    public void setFarmerName(String farmerName) {
        this.farmerName = farmerName;
    }

    public String getCropLossPercent() {
        return cropLossPercent;
    }

    public void setAadhar(String aadhar) {
        this.aadhar = aadhar;
    }

    public String getFarmerName() {
        return farmerName;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAadhar() {
        return aadhar;
    }

    public void setIfscCode(String ifscCode) {
        this.ifscCode = ifscCode;
    }

    public String getMobile() {
        return mobile;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getIfscCode() {
        return ifscCode;
    }

    public void setFarmerFarmPhotoPath(String farmerFarmPhotoPath) {
        this.farmerFarmPhotoPath = farmerFarmPhotoPath;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setFrontPhotoPath(String frontPhotoPath) {
        this.frontPhotoPath = frontPhotoPath;
    }

    public String getFarmerFarmPhotoPath() {
        return farmerFarmPhotoPath;
    }

    public void setRearPhotoPath(String rearPhotoPath) {
        this.rearPhotoPath = rearPhotoPath;
    }

    public String getFrontPhotoPath() {
        return frontPhotoPath;
    }

    public void setSignPhotoPath(String signPhotoPath) {
        this.signPhotoPath = signPhotoPath;
    }

    public String getRearPhotoPath() {
        return rearPhotoPath;
    }

    public String getSignPhotoPath() {
        return signPhotoPath;
    }

    public String getNote() {
        return note;
    }

    /**
     * Each flag changes only its own field; isPending and isComplete are independent, so both can
     * be 1 or both 0 at once.
     */
    public void setIsPending(int isPending) {
        this.isPending = isPending;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getIsPending() {
        return isPending;
    }

    public void setIsComplete(int isComplete) {
        this.isComplete = isComplete;
    }

    public void setVillageId(String villageId) {
        this.villageId = villageId;
    }

    public int getIsComplete() {
        return isComplete;
    }

    public void setVillageName(String villageName) {
        this.villageName = villageName;
    }

    public String getVillageId() {
        return villageId;
    }

    public void setCropId(String cropId) {
        this.cropId = cropId;
    }

    public String getVillageName() {
        return villageName;
    }

    public void setCropName(String cropName) {
        this.cropName = cropName;
    }

    public String getCropId() {
        return cropId;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getCropName() {
        return cropName;
    }

    public void setKhasraNo(String khasraNo) {
        this.khasraNo = khasraNo;
    }

    public String getDate() {
        return date;
    }

    /**
     * Accepts any text, including null, which overrides the "NULL" default.
     */
    public void setCordinates(String cordinates) {
        this.cordinates = cordinates;
    }

    public String getKhasraNo() {
        return khasraNo;
    }

    public void setWetNoOfBhutte(String wetNoOfBhutte) {
        this.wetNoOfBhutte = wetNoOfBhutte;
    }

    /**
     * Returns the "NULL" text, a real null, or coordinates exactly as given, depending on how the
     * record was built.
     */
    public String getCordinates() {
        return cordinates;
    }

    public void setWetWeight(String wetWeight) {
        this.wetWeight = wetWeight;
    }

    public String getWetNoOfBhutte() {
        return wetNoOfBhutte;
    }

    public void setDryNoOfBhutte(String dryNoOfBhutte) {
        this.dryNoOfBhutte = dryNoOfBhutte;
    }

    public String getWetWeight() {
        return wetWeight;
    }

    public void setDryWeight(String dryWeight) {
        this.dryWeight = dryWeight;
    }

    public String getDryNoOfBhutte() {
        return dryNoOfBhutte;
    }

    public void setWetDanaWeight(String wetDanaWeight) {
        this.wetDanaWeight = wetDanaWeight;
    }

    public String getDryWeight() {
        return dryWeight;
    }

    public void setDryDanaWeight(String dryDanaWeight) {
        this.dryDanaWeight = dryDanaWeight;
    }

    public String getWetDanaWeight() {
        return wetDanaWeight;
    }

    public void setManureId(String manureId) {
        this.manureId = manureId;
    }

    public String getDryDanaWeight() {
        return dryDanaWeight;
    }

    public void setManureName(String manureName) {
        this.manureName = manureName;
    }

    public String getManureId() {
        return manureId;
    }

    public void setManureWeight(String manureWeight) {
        this.manureWeight = manureWeight;
    }

    public String getManureName() {
        return manureName;
    }

    public void setAgriToolsId(String agriToolsId) {
        this.agriToolsId = agriToolsId;
    }

    public String getManureWeight() {
        return manureWeight;
    }

    public void setAgriToolsName(String agriToolsName) {
        this.agriToolsName = agriToolsName;
    }

    public String getAgriToolsId() {
        return agriToolsId;
    }

    public void setIrrigationSourceId(String irrigationSourceId) {
        this.irrigationSourceId = irrigationSourceId;
    }

    public String getAgriToolsName() {
        return agriToolsName;
    }

    public void setIrrigationSourceName(String irrigationSourceName) {
        this.irrigationSourceName = irrigationSourceName;
    }

    public String getIrrigationSourceId() {
        return irrigationSourceId;
    }

    public void setPestId(String pestId) {
        this.pestId = pestId;
    }

    public String getIrrigationSourceName() {
        return irrigationSourceName;
    }

    public void setPesticideName(String pesticideName) {
        this.pesticideName = pesticideName;
    }

    public String getPestId() {
        return pestId;
    }

    public void setIrrigationCount(String irrigationCount) {
        this.irrigationCount = irrigationCount;
    }

    public String getPesticideName() {
        return pesticideName;
    }

    /**
     * Returns the count as stored text, so a missing value comes back as null rather than 0.
     */
    public String getIrrigationCount() {
        return irrigationCount;
    }
}
