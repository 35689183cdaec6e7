/*
 * Five registration states, declared in order from FIRST to REGISTERED.
 */
package jp.seltetra.sdk;

enum SeltetraRegisterStatus {
	FIRST,
	STARTING,
	STARTED,
	REGISTERING,
	REGISTERED
}
