// Replacement for the unserved com.nohttp library: the failed outcome handed to
// HttpListener.onFailed.
package com.nohttp.rest;

public interface Response<T> {

    /** HTTP status code, or -1 when no reply came. */
    int responseCode();

    /** Why the request failed (I/O error, HTTP error status, unparsable body). */
    Exception getException();
}
