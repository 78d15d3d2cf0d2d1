/*
 * Receives the outcome of login or sign-up: the user, or an error message.
 */
package com.vallavan.accountmanager.data;

import com.vallavan.accountmanager.model.LoggedInUser;

public
interface IOperationsCallback {
	void onSuccess(LoggedInUser result);
	void onError(String error);
}
