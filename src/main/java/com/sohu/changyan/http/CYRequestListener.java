/*
 * Callback pair through which a request reports its decoded result or its failure.
 */
package com.sohu.changyan.http;

import com.sohu.changyan.exception.CYException;

public interface CYRequestListener<JsonClass> {
	public void onCYRequestSucceeded(JsonClass jsonClass);

	public void onCYRequestFailed(CYException exception);
}
