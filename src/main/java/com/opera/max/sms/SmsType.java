/*
 * Selects the query implementation in SmsQueryTask.create; CT yields null.
 */
package com.opera.max.sms;

public enum SmsType { SMS, CT }
