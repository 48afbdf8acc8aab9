/*
 * Two constants, URL and TITLE, naming which content field is meant.
 */
package com.opera.max.ui.v2;

enum ContentField {
    URL,
    TITLE
}
