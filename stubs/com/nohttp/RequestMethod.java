// Replacement for the unserved com.nohttp library: the HTTP method of a Request.
package com.nohttp;

/**
 * HTTP methods a Request can be sent with. The app only sends POST.
 */
public enum RequestMethod {
    POST
}
