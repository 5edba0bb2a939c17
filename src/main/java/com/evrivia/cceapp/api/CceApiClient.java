/*
 * Issues the app's HTTP calls through one shared client. Each method builds a fresh ErrorHandler,
 * wraps its arguments in a request object with a fixed string tag and an HTTP method, and hands
 * both to execute in BaseApi. execute queues the request, binds the handler to that request and
 * listener, and reports the addition, so the listener hears of both queueing and failure. GET
 * methods pass only the URL, while POST methods also pass the caller's values to the request
 * constructor.
 */
package com.evrivia.cceapp.api;

import android.content.Context;

import com.android.volley.Request;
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

public class CceApiClient extends BaseApi {

    /**
     * Null until the first getInstance call creates it; later calls return the same object.
     */
    private static CceApiClient instance;

    public static CceApiClient getInstance() {
        if (instance == null) instance = new CceApiClient();
        return instance;
    }

    public void fetchFertilizers(String url,RequestEventListener requestEventListener, Context context){
        // A fresh handler per call: bind overwrites its single request and listener fields, so one
        // handler shared across calls would report a failure against the last request bound.
        ErrorHandler errorHandler=new ErrorHandler();
        // The same handler goes to the request constructor and to execute, which binds it to this
        // request and listener.
        execute(context,errorHandler,new MasterDataRequest(Request.Method.GET,url,errorHandler,"fertilizers",requestEventListener),requestEventListener);
    }

    /**
     * The sms and call flags and the Aadhaar number go to ResendOtpRequest unchanged. Its argument
     * order must be kept.
     */
    public void getOtpViaCall(String url, RequestEventListener requestEventListener, Context context, int sms, int call, String aadhar) {
        ErrorHandler errorHandler=new ErrorHandler();
        // Built like fetchFertilizers, but with POST and the caller's flags and Aadhaar number.
        execute(context,errorHandler,new ResendOtpRequest(Request.Method.POST,url,errorHandler,"getotpviacall",requestEventListener,sms,call,aadhar),requestEventListener);
    }

    /**
     * Same argument layout as getOtpViaCall, with the OTP added after the Aadhaar number.
     */
    public void sendLoginData(String url, RequestEventListener requestEventListener, Context context, int sms, int call, String aadhar, String otp) {
        ErrorHandler errorHandler=new ErrorHandler();
        // Unlike getOtpViaCall, a LoginOtpRequest is built, so a different request class handles
        // this call.
        execute(context,errorHandler,new LoginOtpRequest(Request.Method.POST,url,errorHandler,"sendLoginData",requestEventListener,sms,call,aadhar,otp),requestEventListener);

    }

    public void registerUser(String url, RequestEventListener requestEventListener, Context context, OfficerProfile officerProfile) {
        ErrorHandler errorHandler=new ErrorHandler();
        // The whole OfficerProfile is handed over; which of its fields are sent depends on
        // RegisterUserRequest.
        execute(context,errorHandler,new RegisterUserRequest(Request.Method.POST,url,errorHandler,"registeruser",requestEventListener,officerProfile),requestEventListener);

    }

    public void sendOtp(String url, RequestEventListener requestEventListener, Context context, String idCardNumber) {
        ErrorHandler errorHandler=new ErrorHandler();
        // Only the ID card number is passed to the request, besides the URL and tag.
        execute(context,errorHandler,new VerifyIdCardRequest(Request.Method.POST,url,errorHandler,"sendotp",requestEventListener,idCardNumber),requestEventListener);

    }


    /**
     * POST request that sends the OTP together with the ID card number.
     */
    public void requestAuthOtp(String url, RequestEventListener requestEventListener,
                               Context context, String otp, String idCardNumber) {
        ErrorHandler errorHandler=new ErrorHandler();
        // The OTP comes before the ID card number in the constructor, matching this method's
        // parameter order.
        execute(context,errorHandler,new VerifyOtpRequest(Request.Method.POST,url,errorHandler,"requestauthotp",requestEventListener,otp,idCardNumber),requestEventListener);

    }

    /**
     * The ID card number and the new password are passed in that order. Swapping them sends the
     * wrong values.
     */
    public void resetPassword(String url, RequestEventListener requestEventListener, Context context, String otp, String idCardNumber, String password) {
        ErrorHandler errorHandler=new ErrorHandler();
        // Same leading arguments as requestAuthOtp, with the password appended last.
        execute(context,errorHandler,new VerifyOtpPasswordRequest(Request.Method.POST,url,errorHandler,"resetpassword",requestEventListener,otp,idCardNumber,password),requestEventListener);


    }

    /**
     * The four photos are given to the upload request in the order farmer and farm, front, rear,
     * sign. That order must match the CropCuttingUploadRequest constructor.
     */
    public void addCcedataRequest(String url, RequestEventListener requestEventListener, CropRecord cropRecord, File farmerFarmPhoto, File frontPhoto, File rearPhoto, File signPhoto, Context context) {
        ErrorHandler errorHandler=new ErrorHandler();
        // The File objects are passed as given; nothing here checks that they exist or are
        // non-null.
        execute(context,errorHandler,new CropCuttingUploadRequest(Request.Method.POST,url,errorHandler,"addccedatarequest",requestEventListener,cropRecord,farmerFarmPhoto,frontPhoto,rearPhoto,signPhoto),requestEventListener);

    }

    /**
     * This and the fetch methods below are read-only GET calls.
     */
    public void fetchCcedata(String url, RequestEventListener requestEventListener, Context context) {
        ErrorHandler errorHandler=new ErrorHandler();
        // GET with no payload, so anything the server needs must already be in the url.
        execute(context,errorHandler,new CropListRequest(Request.Method.GET,url,errorHandler,"getccedatarequest",requestEventListener),requestEventListener);

    }

    public void fetchDistrictData(String url, RequestEventListener requestEventListener, Context context) {
        ErrorHandler errorHandler=new ErrorHandler();
        // Each fetch uses its own request class, so response handling can differ per endpoint even
        // though the call shape is identical.
        execute(context,errorHandler,new DistrictListRequest(Request.Method.GET,url,errorHandler,"getdistrictdata",requestEventListener),requestEventListener);

    }

    public void fetchTehsilData(String url, RequestEventListener requestEventListener, Context context) {
        ErrorHandler errorHandler=new ErrorHandler();
        // Tehsil data goes through ListingRequest rather than a type named for it.
        execute(context,errorHandler,new ListingRequest(Request.Method.GET,url,errorHandler,"gettehsildata",requestEventListener),requestEventListener);

    }

    public void fetchPatwarData(String url, RequestEventListener requestEventListener, Context context) {
        ErrorHandler errorHandler=new ErrorHandler();
        // Like the other fetch methods, this passes its own distinct string tag to the request
        // constructor.
        execute(context,errorHandler,new CatalogListRequest(Request.Method.GET,url,errorHandler,"getpatwardata",requestEventListener),requestEventListener);

    }
}
