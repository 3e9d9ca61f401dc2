package com.fx678.finace.network;

import android.content.Context;

import com.fx678.finace.MyApplication;
import com.fx678.finace.R;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit client of the app's REST server (FinanceApi, the analyst and trading APIs).
 * The server address is R.string.server_http_base.
 */
public class ApiClient {

    private static ApiClient instance;

    private Retrofit retrofit;

    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    /**
     * A service of the given Retrofit interface type.
     */
    public synchronized <T> T create(Class<T> service) {
        return retrofit(MyApplication.getAppContext()).create(service);
    }

    /**
     * The FinanceApi service.
     */
    public synchronized FinanceApi getService(Context context) {
        return retrofit(context).create(FinanceApi.class);
    }

    private Retrofit retrofit(Context context) {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(context.getString(R.string.server_http_base))
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
