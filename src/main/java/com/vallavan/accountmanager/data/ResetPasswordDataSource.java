/*
 * Sends a password reset request whose body holds only the email, and reports a
 * ConfirmationResponse or an error string to the caller. Response failures pass on the inherited
 * errorMessage after the RestBase handler runs, and transport failures pass on the throwable's
 * message.
 */
package com.vallavan.accountmanager.data;

import com.vallavan.accountmanager.model.ConfirmationResponse;
import com.vallavan.accountmanager.model.LoggedInUser;
import com.vallavan.restful.RestBase;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Class that resets the password of an user.
 */
public class ResetPasswordDataSource {
	private IRestful rest = RestBase.retrofit.create(IRestful.class);

	public void resetPassword(ISimpleResponseCallback callback, String email) {
		LoggedInUser user = new LoggedInUser(email);
		new BaseApi.ResetPasswordOperations(rest, user) {
			@Override
			public void onSuccess(Response<ConfirmationResponse> response) {
				// If the caller's onSuccess throws, its exception message is also sent to onError.
				try {
					ConfirmationResponse confirmResponse = response.body();
					callback.onSuccess(confirmResponse);
				} catch (Exception e) {
					callback.onError(e.getMessage());
				}
			}

			@Override
			public void onFailure(Response<ConfirmationResponse> response) {
				super.onFailure(response);
				callback.onError(errorMessage);
			}

			@Override
			public void onFailure(Call<ConfirmationResponse> call, Throwable t) {
				super.onFailure(call, t);
				callback.onError(t.getMessage());
			}
		};
	}
}
