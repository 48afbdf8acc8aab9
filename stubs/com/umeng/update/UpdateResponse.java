// Stand-in for the Umeng update SDK's UpdateResponse (not served by any registry): the details of a
// found update; the app only passes it on, and this stand-in never finds one.
package com.umeng.update;

public class UpdateResponse {
}
