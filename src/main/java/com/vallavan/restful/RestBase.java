/*
 * Retrofit callback base that routes each HTTP response by status code to the CustomCallback hooks
 * and keeps a readable failure text in errorMessage for subclasses. All requests share the static
 * retrofit instance, which uses a lenient Gson converter with the yyyy-MM-dd HH:mm:ss date pattern
 * and 60-second connect and read timeouts. changeApiBaseUrl rebuilds that instance with the same
 * settings. Subclasses implement onSuccess and may override the failure hooks, which here only set
 * errorMessage.
 */
package com.vallavan.restful;

import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class RestBase<T> extends CustomCallback<T> implements Callback<T> {
    protected String errorMessage = "";

    /**
     * Built once when the class loads; Retrofit requires the base URL to end in "/".
     */
    public static Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(BuildConfig.BASE_URL)
            .addConverterFactory(GsonConverterFactory.create(new GsonBuilder()
                    .setLenient()
                    .setDateFormat("yyyy-MM-dd HH:mm:ss")
                    .create()))
            .client(new OkHttpClient.Builder()
                    .readTimeout(60, TimeUnit.SECONDS)
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .build())
            .build();

    protected RestBase(){

    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // Every 2xx code listed except 204 goes to onSuccess and 422 goes to onFailureValidation;
        // every other code goes to onFailure, including 204 and any unlisted code through the
        // default label. For example, 201 succeeds while 204 and 418 both fail.
        switch (response.code()){
            case 200:
            case 201:
            case 202:
            case 203:
            case 205:
            case 206:
                onSuccess(response);
                break;
            case 204:
                onFailure(response);
                break;
            case 401:
                onFailure(response);
                break;
            case 404:
                onFailure(response);
                break;
            case 422:
                onFailureValidation(response);
                break;
            case 409:
                onFailure(response);
                break;
            case 405:
                onFailure(response);
                break;
            default:
            case 500:
            case 501:
            case 502:
            case 503:
            case 504:
            case 505:
                onFailure(response);
        }

    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // Handles transport errors that produced no HTTP response: an unresolvable host gets a
        // fixed no-connection text, and any other error gets the throwable's message, which may be
        // null.
        if(t instanceof UnknownHostException) {
            errorMessage = "Sem conexão com a internet.";
        }else {
            errorMessage = t.getMessage();
        }
    }

    @Override
    public void onFailure(Response<T> response) {
        // Uses the HTTP reason phrase, for example "Not Found" for a 404, rather than the response
        // body.
        errorMessage = response.message();
    }

    @Override
    public void onFailureValidation(Response<T> response) {
        try {
            if(response.errorBody() != null) {

                // Expects a JSON array of error objects and keeps the message field of the first
                // one; an empty array leaves errorMessage unchanged. The error body stream can be
                // read only once.
                JSONArray jObjError = new JSONArray(response.errorBody().string());

                if(jObjError.length() > 0)
                	errorMessage = jObjError.getJSONObject(0).getString("message");
            }
        } catch (IOException | JSONException e) {
            errorMessage = e.getMessage();
            e.printStackTrace();

            // As a fallback, parses the exception message from index 6 onward as a JSON object and
            // takes its message field; if that also fails, errorMessage stays the exception
            // message.
            try {
                JSONObject jError = new JSONObject(errorMessage.substring(6));
                errorMessage = jError.getString("message");
            } catch (Exception e1) {
                e1.printStackTrace();
            }

        }
    }

    /**
     * Services already created from the old instance keep the old base URL; only services created
     * afterwards use the new one.
     */
    public static void changeApiBaseUrl(String baseUrl) {
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder()
                        .setLenient()
                        .setDateFormat("yyyy-MM-dd HH:mm:ss")
                        .create()))
                .client(new OkHttpClient.Builder()
                        .readTimeout(60, TimeUnit.SECONDS)
                        .connectTimeout(60, TimeUnit.SECONDS)
                        .build())
                .build();
    }
}
