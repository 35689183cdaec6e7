/*
 * Marks a 503 response so callers can handle it apart from other failures.
 */
package net.cyvenor.util;

/**
 * サーバーがメンテナンス中 (HTTP 503) の場合に送出されます。
 */
public class ServerMaintenanceException extends Exception {
	private static final long serialVersionUID = 1L;

	public ServerMaintenanceException(String message) {
		super(message);
	}
}
