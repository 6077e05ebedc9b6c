package miritro.quixange.user.api;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the one Retrofit instance of the app. The base URL is read from the system property
 * "quixange.api.url" (default below) and must end with '/'. Callbacks are delivered on the main
 * thread.
 */
public class ApiClient {

    private static final String DEFAULT_BASE_URL = "http://app.example/api/v1/";

    private static Retrofit retrofit;

    /**
     * Builds the client on first use.
     */
    public static synchronized Retrofit getClient() {
        if (retrofit == null) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("quixange.api.url", DEFAULT_BASE_URL))
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(mainHandler::post)
                    .build();
        }
        return retrofit;
    }
}
