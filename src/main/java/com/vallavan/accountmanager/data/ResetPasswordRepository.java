/*
 * Singleton that passes reset requests to its data source. It acts as that source's callback and
 * forwards each result to the callback stored by the latest resetPassword call.
 */
package com.vallavan.accountmanager.data;

import com.vallavan.accountmanager.model.ConfirmationResponse;
import com.vallavan.accountmanager.model.LoggedInUser;

/**
 * Class that requests resetting the password from the remote data source.
 */
public class ResetPasswordRepository implements ISimpleResponseCallback {
	private static volatile ResetPasswordRepository instance;
	private ResetPasswordDataSource dataSource;
	/**
	 * Overwritten by each resetPassword call, so results are always forwarded to the most recent
	 * caller.
	 */
	private ISimpleResponseCallback callback;

	private LoggedInUser user = null;

	// private constructor : singleton access
	private ResetPasswordRepository(ResetPasswordDataSource dataSource) {
		this.dataSource = dataSource;
	}

	/**
	 * The dataSource argument is used only when the instance is first created; later calls return
	 * that instance unchanged.
	 */
	public static ResetPasswordRepository getInstance(ResetPasswordDataSource dataSource) {
		if (instance == null) {
			instance = new ResetPasswordRepository(dataSource);
		}
		return instance;
	}

	public void resetPassword(final ISimpleResponseCallback callback, String email) {
		this.callback = callback;
		dataSource.resetPassword(this, email);
	}

	@Override
	public void onSuccess(ConfirmationResponse result) {
		callback.onSuccess(result);
	}

	@Override
	public void onError(String error) {
		callback.onError(error);
	}
}
