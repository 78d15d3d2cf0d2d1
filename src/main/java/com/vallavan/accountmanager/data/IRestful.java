/*
 * Declares the account HTTP endpoints as a Retrofit interface, so a Retrofit instance generates
 * the implementation and each method returns a Call that has not started yet. Paths are resolved
 * against that instance's base URL. Every method sends a BundleId header, and three of them also
 * send a txAPIToken header.
 */
package com.vallavan.accountmanager.data;

import com.vallavan.accountmanager.model.ConfirmationResponse;
import com.vallavan.accountmanager.model.FacebookUser;
import com.vallavan.accountmanager.model.LoggedInUser;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;

public
interface IRestful {
	@POST("v1/client/login")
	Call<LoggedInUser> postLogin(@Body LoggedInUser user, @Header("BundleId") String bundleId);

	@POST("v1/client/login-auth")
	Call<LoggedInUser> postLoginWithFacebook(@Body FacebookUser facebookUser, @Header("BundleId") String bundleId);

	@POST("v1/client/password-reset")
	Call<ConfirmationResponse> postResetPassword(@Body LoggedInUser user, @Header("BundleId") String bundleId);

	@POST("v1/client")
	Call<LoggedInUser> postSignUp(@Body LoggedInUser user, @Header("BundleId") String bundleId);

	/**
	 * Sent as multipart form data, so the caller must build the file part with its own part name
	 * and media type.
	 */
	@Multipart
	@POST("v1/image-profile")
	Call<ConfirmationResponse> postUploadFile(@Header("txAPIToken") String token, @Part MultipartBody.Part file, @Header("BundleId") String bundleId);

	/**
	 * Sends the whole user as the JSON body and expects a user back.
	 */
	@PUT("v1/refresh-token")
	Call<LoggedInUser> putRefreshToken(@Body LoggedInUser user, @Header("BundleId") String bundleId);

	@PUT("v1/data-profile")
	Call<ConfirmationResponse> putUpdateProfile(@Header("txAPIToken") String token, @Body LoggedInUser user, @Header("BundleId") String bundleId);

	@DELETE("v1/deactivate-account")
	Call<ConfirmationResponse> deleteTerminateAccount(@Header("txAPIToken") String token, @Header("BundleId") String bundleId);
}
