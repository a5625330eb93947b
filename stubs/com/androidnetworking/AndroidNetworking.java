// Stand-in for com.androidnetworking.AndroidNetworking (Fast Android Networking library): the
// entry point that starts request builders. Requests run with HttpURLConnection on a background
// thread and answer on the main thread (see ANRequest).
package com.androidnetworking;

import android.content.Context;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.interfaces.Parser;

public class AndroidNetworking {

    private static Context applicationContext;
    private static Parser.Factory parserFactory;

    private AndroidNetworking() {
    }

    public static void initialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    /** The factory that turns responses into Java objects for the object request kinds. */
    public static void setParserFactory(Parser.Factory factory) {
        parserFactory = factory;
    }

    /** A POST request to url; body parameters are sent form-encoded. */
    public static ANRequest.PostRequestBuilder post(String url) {
        return new ANRequest.PostRequestBuilder(url);
    }
}
