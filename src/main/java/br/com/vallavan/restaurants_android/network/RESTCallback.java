/*
 * Base Retrofit callback for the API classes, which build their requests on the shared rest client
 * and enqueue them with this object as the callback. Creating it can show a blocking progress
 * dialog and hide the keyboard when an activity is given. Each HTTP response is routed by status
 * code to success, generic failure or validation handling, and errors are reported as toasts. The
 * dialog is dismissed at the end of onResponse and of the transport-failure onFailure. getBearer
 * supplies the authorization value that the request methods send.
 */
package br.com.vallavan.restaurants_android.network;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.Toast;

import br.com.vallavan.restaurants_android.support.Utils;

import com.orhanobut.hawk.Hawk;
import com.vallavan.restful.RestBase;

import java.io.IOException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.UnknownHostException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

abstract class RESTCallback<T> extends RestBase<T> {

    /**
     * The client is built from the inherited retrofit instance when the field initializer runs,
     * which happens before the constructor body.
     */
    IRESTfulClient rest = retrofit.create(IRESTfulClient.class);

    private Activity activity;
    private ProgressDialog dialog;

    /**
     * Class Constructor
     *
     * @param activity The activity in which it was called
     * @param showProgress If the progress dialog should be shown
     */
    RESTCallback(Activity activity, boolean showProgress) {

        this.activity = activity;

        // With a null activity, no dialog is shown and the keyboard is not touched, even when
        // showProgress is true.
        if (activity != null) {

            if (showProgress) {
                dialog = ProgressDialog.show(activity, "", "Carregando, aguarde...", true);
            }

            Utils.closeKeyboard(activity);
        }
    }

    /**
     * Class Constructor without the progress bool
     *
     * @param activity The activity in which it was called
     */
    RESTCallback(Activity activity) {
        // Delegates with showProgress set to false, so no dialog is created and dialog stays null.
        this(activity, false);
    }

    /**
     * The listed 2xx codes go to onSuccess, and 400, 401, 403, 404, 405 and 406 go to
     * onFailure(response). 422 goes to onFailureValidation. Any other code, such as 409 or any
     * 5xx, reaches the default label and also calls onFailure(response). The position of default
     * inside the switch does not change this. The dialog is dismissed after every branch.
     */
    @Override
    public void onResponse(Call<T> call, Response<T> response) {

        // Get the response code
        int statusCode = response.code();

        // Evaluate all possible types of codes
        switch (statusCode) {
            case HttpURLConnection.HTTP_OK:
            case HttpURLConnection.HTTP_CREATED:
            case HttpURLConnection.HTTP_ACCEPTED:
            case HttpURLConnection.HTTP_NOT_AUTHORITATIVE:
            case HttpURLConnection.HTTP_NO_CONTENT:
            case HttpURLConnection.HTTP_RESET:
            case HttpURLConnection.HTTP_PARTIAL:
                onSuccess(response);
                break;
            case HttpURLConnection.HTTP_BAD_REQUEST:
            case HttpURLConnection.HTTP_UNAUTHORIZED:
            case HttpURLConnection.HTTP_FORBIDDEN:
            case HttpURLConnection.HTTP_NOT_FOUND:
            case HttpURLConnection.HTTP_BAD_METHOD:
            case HttpURLConnection.HTTP_NOT_ACCEPTABLE:
                onFailure(response);
                break;
            default:
            case HttpURLConnection.HTTP_INTERNAL_ERROR:
            case HttpURLConnection.HTTP_NOT_IMPLEMENTED:
            case HttpURLConnection.HTTP_BAD_GATEWAY:
            case HttpURLConnection.HTTP_UNAVAILABLE:
            case HttpURLConnection.HTTP_GATEWAY_TIMEOUT:
            case HttpURLConnection.HTTP_VERSION:
                onFailure(response);
                break;
            // Unprocessable entity
            case 422:
                onFailureValidation(response);
                break;
        }

        // Stop progress bar
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {

        // Host lookup and connection errors get a fixed no-connection text. Any other throwable
        // shows its own message.
        if ((t instanceof UnknownHostException || t instanceof ConnectException)) {

            // Show a Toast
            Toast.makeText(activity, "Sem conexão à internet",Toast.LENGTH_SHORT).show();

        } else {

            // Show a Toast
            Toast.makeText(activity, t.getMessage(),Toast.LENGTH_SHORT).show();
        }

        // Stop progress bar
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Shows the same generic text whatever the status code. Dismissing the dialog is left to
     * onResponse, which runs right after this call.
     */
    @Override
    public void onFailure(Response<T> response) {

        // Show a Toast
        Toast.makeText(activity, "Desculpe, ocorreu um erro. Por favor desconecte-se da sua conta e faça o login novamente.",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFailureValidation(Response<T> response) {

        // Error message
        try {

            if (response.errorBody() != null) {

                // The error body is expected to be a JSON array of objects. A read error or
                // malformed JSON goes to the catch block.
                JSONArray errorList = new JSONArray(response.errorBody().string());

                if (errorList.length() > 0) {

                    JSONObject listObject = errorList.getJSONObject(0);

                    // Only the first entry is used, and its "message" is stored in the inherited
                    // errorMessage. If that key is missing, getString throws a JSONException and
                    // control goes to the catch block.
                    errorMessage = listObject.getString("message");
                }
            }

        } catch (IOException | JSONException error) {

            errorMessage = error.getMessage();

            error.printStackTrace();

            if (errorMessage.contains("Dados do cartão de crédito inválido")) {
                Toast.makeText(activity, "Dados do cartão de crédito inválido",Toast.LENGTH_SHORT).show();
            } else {
                try {
                    // Skip the leading prefix of the message and parse the rest as JSON
                    String jsonException = error.getMessage();
                    // The first six characters are dropped. A message shorter than that makes
                    // substring throw, and the inner catch then toasts that exception's message.
                    jsonException = jsonException.substring(6);
                    JSONObject json = new JSONObject(jsonException);

                    Toast.makeText(activity, json.getString("message"),Toast.LENGTH_LONG).show();

                } catch (Exception exception) {
                    Toast.makeText(activity, exception.getMessage(),Toast.LENGTH_LONG).show();
                }
            }

        }
    }

    String getBearer() {

        // Hawk is initialized again on every call, so the token lookup works without any earlier
        // setup.
        Hawk.init(activity).build();

        String accessToken = Hawk.get("ACCESS_TOKEN");

        if (accessToken != null) {
            // For example, a stored token "abc" gives "Bearer abc". Without a stored token, the
            // fixed "INVALID_TOKEN" string is sent instead.
            return "Bearer " + accessToken;
        } else {
            return "INVALID_TOKEN";
        }
    }

}
