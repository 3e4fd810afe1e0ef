package com.syviren.build.exception;

/**
 * Unchecked platform error carrying a numeric code.
 */
public class InheExceptionBase extends RuntimeException {

	private static final long serialVersionUID = 1L;

	private final int code;

	public InheExceptionBase(int code, String message) {
		super(message);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
