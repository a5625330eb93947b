// Stand-in for com.androidnetworking.error.ANError (Fast Android Networking library): the error a
// failed request reports: no connection, an HTTP error status (with its body) or an unreadable
// response.
package com.androidnetworking.error;

public class ANError extends Exception {

    public ANError(Throwable cause) {
        super(cause);
    }

    public ANError(String message) {
        super(message);
    }
}
