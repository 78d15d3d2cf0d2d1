/*
 * Receives the outcome of a request that answers with only a message.
 */
package com.vallavan.accountmanager.data;

import com.vallavan.accountmanager.model.ConfirmationResponse;

public
interface ISimpleResponseCallback {
	void onSuccess(ConfirmationResponse result);
	void onError(String error);
}
