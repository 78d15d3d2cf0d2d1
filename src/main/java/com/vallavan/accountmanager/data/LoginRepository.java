package com.vallavan.accountmanager.data;

import com.vallavan.accountmanager.model.LoggedInUser;

/**
 * Class that requests authentication and user information from the remote data source and
 * maintains an in-memory cache of login status and user credentials information.
 */
public class LoginRepository implements IOperationsCallback {
	private static volatile LoginRepository instance;
	private LoginDataSource dataSource;
	private IOperationsCallback callback;

	// in-memory cache of the loggedInUser object
	private LoggedInUser user = null;

	// private constructor : singleton access
	private LoginRepository(LoginDataSource dataSource) {
		this.dataSource = dataSource;
	}

	public static LoginRepository getInstance(LoginDataSource dataSource) {
		if (instance == null) {
			instance = new LoginRepository(dataSource);
		}
		return instance;
	}

	public boolean isLoggedIn() {
		return user != null;
	}

	public void logout() {
		user = null;
		dataSource.logout();
	}

	private void setLoggedInUser(LoggedInUser user) {
		this.user = user;
	}

	public void login(IOperationsCallback callback, String username, String password, String token) {
		this.callback = callback;
		dataSource.login(this, username, password, token);
	}

	public void loginWithFacebook(IOperationsCallback callback, String sourceId, String authId, String deviceToken) {
		this.callback = callback;
		dataSource.loginWithFacebook(this, sourceId, authId, deviceToken);
	}

	@Override
	public void onSuccess(LoggedInUser result) {
		setLoggedInUser(result);
		callback.onSuccess(result);
	}

	@Override
	public void onError(String error) {
		callback.onError(error);
	}
}
