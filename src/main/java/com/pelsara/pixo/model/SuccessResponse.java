/*
 * Holds one package-private success flag, which reads false until set.
 */
package com.pelsara.pixo.model;

public class SuccessResponse {
	boolean success;

	public boolean isSuccess() {
		return success;
	}
	public void setSuccess(boolean success) {
		this.success = success;
	}
}
