/*
 * Names the two HTTP request methods, GET and POST.
 */
package com.opera.max.util;

public enum HttpMethod {
    GET,
    POST
}
