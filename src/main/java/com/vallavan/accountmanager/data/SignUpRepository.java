/*
 * Singleton that passes sign-up to its data source. As that source's callback, it forwards the
 * user or error to the callback stored by the latest signup call.
 */
package com.vallavan.accountmanager.data;

import com.vallavan.accountmanager.model.LoggedInUser;

/**
 * Class that requests sign up and user information from the remote data source.
 */
public class SignUpRepository implements IOperationsCallback {
	private static volatile SignUpRepository instance;
	private SignUpDataSource dataSource;
	/**
	 * Overwritten on each signup call, so results reach the most recent caller.
	 */
	private IOperationsCallback callback;

	// private constructor : singleton access
	private SignUpRepository(SignUpDataSource dataSource) {
		this.dataSource = dataSource;
	}

	/**
	 * Creates the instance on the first call with the given source; later calls ignore their
	 * argument and return the same instance.
	 */
	public static SignUpRepository getInstance(SignUpDataSource dataSource) {
		if (instance == null) {
			instance = new SignUpRepository(dataSource);
		}
		return instance;
	}

	public void signup(IOperationsCallback callback, String fullName, String username, String mobileNumber, String password, String confirmation_password, String deviceToken) {
		this.callback = callback;
		dataSource.signup(this ,fullName, username, mobileNumber, password, confirmation_password, deviceToken);
	}

	@Override
	public void onSuccess(LoggedInUser result) {
		callback.onSuccess(result);
	}

	@Override
	public void onError(String error) {
		callback.onError(error);
	}
}
