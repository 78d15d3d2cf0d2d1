/*
 * Sends a sign-up request built from the form values and reports the created user or an error
 * string through IOperationsCallback. Validation errors are passed on as the RestBase handler
 * produced them, except one duplicate-email case, which is shortened first.
 */
package com.vallavan.accountmanager.data;

import com.vallavan.accountmanager.model.LoggedInUser;
import com.vallavan.restful.RestBase;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Class that handles authentication w/ signup credentials and retrieves user information.
 */
public class SignUpDataSource {
	private IRestful rest = RestBase.retrofit.create(IRestful.class);

	public void signup(IOperationsCallback callback, String fullName, String username, String mobileNumber, String password, String confirmation_password, String deviceToken) {
		// The six-string constructor maps fullName to "name", username to "email", mobileNumber to
		// "phone" and deviceToken to "device_token".
		LoggedInUser user = new LoggedInUser(fullName, username, mobileNumber, password, confirmation_password, deviceToken);
		new BaseApi.SignUpOperations(rest, user) {
			@Override
			public void onSuccess(Response<LoggedInUser> response) {
				try {
					LoggedInUser newUser = response.body();
					callback.onSuccess(newUser);
				} catch (Exception e) {
					callback.onError(e.getMessage());
				}
			}

			@Override
			public void onFailureValidation(Response<LoggedInUser> response) {
				super.onFailureValidation(response);
				// Both substrings must appear, and the match is case-sensitive. A message
				// containing "E-mail" and "já foi utilizado" becomes the shorter fixed text, while
				// one containing "e-mail" passes through unchanged.
				if(errorMessage.contains("E-mail") && errorMessage.contains("já foi utilizado")) {
					errorMessage = "Este e-mail já foi utilizado";
				}
				callback.onError(errorMessage);
			}

			@Override
			public void onFailure(Response<LoggedInUser> response) {
				super.onFailure(response);
				callback.onError(errorMessage);
			}

			@Override
			public void onFailure(Call<LoggedInUser> call, Throwable t) {
				super.onFailure(call, t);
				callback.onError(t.getMessage());
			}
		};
	}
}
