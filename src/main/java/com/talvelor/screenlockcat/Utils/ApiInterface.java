package com.talvelor.screenlockcat.Utils;

import okhttp3.MultipartBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ApiInterface {

    /** Posts the multipart form with this app's package_name; the answer is its ad config. */
    @POST("ads")
    Call<AdsModel> getAds(@Body MultipartBody body);
}
