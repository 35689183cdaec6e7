package net.cyvenor.sdk;

/**
 * CyvenorFactory.initialize の前に SDK を呼んだ場合に送出されます。
 */
public class UninitializedException extends Exception {
	/**
	 * Fixed serial version; this exception carries only its message.
	 */
	private static final long serialVersionUID = 1L;

	public UninitializedException(String message) {
		super(message);
	}
}
