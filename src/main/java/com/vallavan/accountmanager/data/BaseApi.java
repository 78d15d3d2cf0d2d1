/*
 * Wraps each account request in an abstract RestBase subclass whose constructor builds the
 * Retrofit call through IRestful, always with the bundle id "com.example.app", and enqueues itself
 * as the callback. Creating an anonymous subclass therefore sends the request at once, and that
 * subclass's overrides receive the asynchronous result.
 */
package com.vallavan.accountmanager.data;

import com.vallavan.accountmanager.model.ConfirmationResponse;
import com.vallavan.accountmanager.model.FacebookUser;
import com.vallavan.accountmanager.model.LoggedInUser;
import com.vallavan.restful.RestBase;

class BaseApi {

	abstract static class LoginWithFacebookOperations extends RestBase<LoggedInUser> {
		LoginWithFacebookOperations(IRestful rest, FacebookUser facebookUser) {
			// Because the request is enqueued from the constructor, there is no separate start
			// call, and each new instance issues exactly one request.
			rest.postLoginWithFacebook(facebookUser, "com.example.app").enqueue(this);
		}
	}

	abstract static class ResetPasswordOperations extends RestBase<ConfirmationResponse> {
		ResetPasswordOperations(IRestful rest, LoggedInUser user) {
			rest.postResetPassword(user, "com.example.app").enqueue(this);
		}
	}

	abstract static class SignUpOperations extends RestBase<LoggedInUser> {
		SignUpOperations(IRestful rest, LoggedInUser user) {
			rest.postSignUp(user, "com.example.app").enqueue(this);
		}
	}

	abstract static class LoginOperations extends RestBase<LoggedInUser> {
		LoginOperations(IRestful rest, LoggedInUser user) {
			rest.postLogin(user, "com.example.app").enqueue(this);
		}
	}
}
