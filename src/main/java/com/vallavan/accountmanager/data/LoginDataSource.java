/*
 * Turns login arguments into request bodies, starts the calls through BaseApi, and turns each
 * outcome into one IOperationsCallback call. On success the response body is forwarded. RestBase's
 * response-based onFailure forwards the inherited errorMessage after the base handler has run.
 * Retrofit's onFailure(Call, Throwable) forwards the throwable's message.
 */
package com.vallavan.accountmanager.data;

import com.vallavan.accountmanager.model.FacebookUser;
import com.vallavan.accountmanager.model.LoggedInUser;
import com.vallavan.restful.RestBase;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Class that handles authentication w/ login credentials and retrieves user information.
 */
public class LoginDataSource {
	/**
	 * Built once per data source from the shared RestBase Retrofit instance.
	 */
	private IRestful rest = RestBase.retrofit.create(IRestful.class);

	public void loginWithFacebook(IOperationsCallback callback, String sourceId, String authId, String deviceToken) {
		FacebookUser user = new FacebookUser(sourceId, authId, deviceToken);
		new BaseApi.LoginWithFacebookOperations(rest, user) {
			@Override
			public void onSuccess(Response<LoggedInUser> response) {
				// If the caller's onSuccess throws, the exception's message goes to onError, so
				// one request can end in both callbacks.
				try {
					LoggedInUser newUser = response.body();
					callback.onSuccess(newUser);
				} catch (Exception e) {
					callback.onError(e.getMessage());
				}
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

	public void login(final IOperationsCallback callback, String username, String password, String token) {
		// The three-argument constructor stores username in the email field, so the login body
		// sends it under "email", not "cpf".
		LoggedInUser user = new LoggedInUser(username, password, token);
		new BaseApi.LoginOperations(rest, user) {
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
			public void onFailure(Response<LoggedInUser> response) {
				super.onFailure(response);
				callback.onError(errorMessage);
			}

			@Override
			public void onFailure(Call<LoggedInUser> call, Throwable t) {
				super.onFailure(call, t);
				callback.onError(t.getMessage());
			}

			// Unlike loginWithFacebook, login handles validation failures: whatever text the base
			// handler produced, the caller always receives the same fixed message.
			@Override
			public void onFailureValidation(Response<LoggedInUser> response) {
				super.onFailureValidation(response);
				errorMessage.contains("message");
				errorMessage = "E-mail e/ou senha inválido.";
				callback.onError(errorMessage);
			}
		};
	}

	public void logout() {
	}
}
