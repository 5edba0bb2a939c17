package com.evrivia.cceapp.api;

import android.content.Context;

import com.evrivia.cceapp.model.CropRecord;
import com.evrivia.cceapp.model.OfficerProfile;
import com.evrivia.cceapp.request.CatalogListRequest;
import com.evrivia.cceapp.request.CropCuttingUploadRequest;
import com.evrivia.cceapp.request.CropListRequest;
import com.evrivia.cceapp.request.DistrictListRequest;
import com.evrivia.cceapp.request.ListingRequest;
import com.evrivia.cceapp.request.LoginOtpRequest;
import com.evrivia.cceapp.request.MasterDataRequest;
import com.evrivia.cceapp.request.RegisterUserRequest;
import com.evrivia.cceapp.request.RequestEventListener;
import com.evrivia.cceapp.request.ResendOtpRequest;
import com.evrivia.cceapp.request.VerifyIdCardRequest;
import com.evrivia.cceapp.request.VerifyOtpPasswordRequest;
import com.evrivia.cceapp.request.VerifyOtpRequest;

import java.io.File;

/**
 * Single entry point for the app's server calls. Every method builds one request with its own
 * ErrorHandler and hands it to BaseApi.execute.
 */
public class CceApiClient extends BaseApi {

    private static CceApiClient instance;

    /**
     * Created on first use and reused for the rest of the process.
     */
    public static CceApiClient getInstance() {
        if (instance == null) instance = new CceApiClient();
        return instance;
    }

    // HTTP method codes: 0 = GET, 1 = POST
    public void fetchFertilizers(String url,RequestEventListener requestEventListener, Context context){
        // A new handler is made for each call because it holds exactly one request and listener.
        // Sharing one would report failures against whichever request was bound last.
        ErrorHandler errorHandler=new ErrorHandler();
        // The fourth argument is the tag string for this call, such as "fertilizers". Each method
        // passes its own distinct tag.
        execute(context,errorHandler,new MasterDataRequest(0,url,errorHandler,"fertilizers",requestEventListener),requestEventListener);
    }

    /**
     * The two int values and the id go to ResendOtpRequest unchanged. Its argument order must be
     * kept.
     */
    public void getOtpViaCall(String getOtpViaCall, RequestEventListener requestEventListener, Context context, int i, int finalYear, String id) {
        ErrorHandler errorHandler=new ErrorHandler();
        execute(context,errorHandler,new ResendOtpRequest(1,getOtpViaCall,errorHandler,"getotpviacall",requestEventListener,i,finalYear,id),requestEventListener);
    }

    /**
     * Same argument layout as getOtpViaCall, with bpl added before id.
     */
    public void sendLoginData(String loginData, RequestEventListener requestEventListener, Context context, int i, int finalYear, String bpl, String id) {
        ErrorHandler errorHandler=new ErrorHandler();
        execute(context,errorHandler,new LoginOtpRequest(1,loginData,errorHandler,"sendLoginData",requestEventListener,i,finalYear,bpl,id),requestEventListener);

    }

    /**
     * POST request that carries the whole OfficerProfile.
     */
    public void registerUser(String registerUser, RequestEventListener requestEventListener, Context context, OfficerProfile officerProfile) {
        ErrorHandler errorHandler=new ErrorHandler();
        execute(context,errorHandler,new RegisterUserRequest(1,registerUser,errorHandler,"registeruser",requestEventListener,officerProfile),requestEventListener);

    }

    public void sendOtp(String idCardVArication, RequestEventListener requestEventListener, Context context, String bpl) {
        ErrorHandler errorHandler=new ErrorHandler();
        execute(context,errorHandler,new VerifyIdCardRequest(1,idCardVArication,errorHandler,"sendotp",requestEventListener,bpl),requestEventListener);

    }


    /**
     * POST request that sends bpl together with the enrolment token.
     */
    public void requestAuthOtp(String otpVarication, RequestEventListener requestEventListener,
                               Context context, String bpl, String mobileEnrollToken) {
        ErrorHandler errorHandler=new ErrorHandler();
        execute(context,errorHandler,new VerifyOtpRequest(1,otpVarication,errorHandler,"requestauthotp",requestEventListener,bpl,mobileEnrollToken),requestEventListener);

    }

    /**
     * The key and the new password are passed in that order. Swapping them sends the wrong values.
     */
    public void resetPassword(String resetPassword, RequestEventListener requestEventListener, Context context, String bpl, String key, String password) {
        ErrorHandler errorHandler=new ErrorHandler();
        execute(context,errorHandler,new VerifyOtpPasswordRequest(1,resetPassword,errorHandler,"resetpassword",requestEventListener,bpl,key,password),requestEventListener);


    }

    /**
     * The four files are given to the upload request in the order prop, candidate, latitude,
     * status. That order must match the CropCuttingUploadRequest constructor.
     */
    public void addCcedataRequest(String addCcedataRequest, RequestEventListener requestEventListener, CropRecord cropRecord, File prop_image1, File candidate_image1, File latitude_image1, File status_image1, Context context) {
        ErrorHandler errorHandler=new ErrorHandler();
        execute(context,errorHandler,new CropCuttingUploadRequest(1,addCcedataRequest,errorHandler,"addccedatarequest",requestEventListener,cropRecord,prop_image1,candidate_image1,latitude_image1,status_image1),requestEventListener);

    }

    /**
     * This and the fetch methods below are read-only GET calls (method code 0).
     */
    public void fetchCcedata(String getccedatarequest, RequestEventListener requestEventListener, Context context) {
        ErrorHandler errorHandler=new ErrorHandler();
        execute(context,errorHandler,new CropListRequest(0,getccedatarequest,errorHandler,"getccedatarequest",requestEventListener),requestEventListener);

    }

    public void fetchDistrictData(String districtData, RequestEventListener requestEventListener, Context context) {
        ErrorHandler errorHandler=new ErrorHandler();
        execute(context,errorHandler,new DistrictListRequest(0,districtData,errorHandler,"getdistrictdata",requestEventListener),requestEventListener);

    }

    public void fetchTehsilData(String tehsil_data, RequestEventListener requestEventListener, Context context) {
        ErrorHandler errorHandler=new ErrorHandler();
        execute(context,errorHandler,new ListingRequest(0,tehsil_data,errorHandler,"gettehsildata",requestEventListener),requestEventListener);

    }

    public void fetchPatwarData(String patwar_data, RequestEventListener requestEventListener, Context context) {
        ErrorHandler errorHandler=new ErrorHandler();
        execute(context,errorHandler,new CatalogListRequest(0,patwar_data,errorHandler,"getpatwardata",requestEventListener),requestEventListener);

    }
}
