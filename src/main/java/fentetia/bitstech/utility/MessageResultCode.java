/*
 * Six fixed result values, YES through DELETE, compared by enum identity.
 */
package fentetia.bitstech.utility;

public enum MessageResultCode {
	YES,
	NO,
	UPDATE,
	SAVE,
	CANCEL,
	DELETE
}
