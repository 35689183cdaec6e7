/*
 * Checked exception carrying a message about an invalid SDK setting.
 */
package net.cyvenor.sdk;

/**
 * SDK の設定が不正な場合に送出されます。
 */
public class InvalidSettingException extends Exception {
	private static final long serialVersionUID = 1L;

	public InvalidSettingException(String message) {
		super(message);
	}
}
