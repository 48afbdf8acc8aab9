/*
 * Marker type for query result codes; handlers cast it to SmsError.
 */
package com.opera.max.sms;

public interface SmsResult {
}
