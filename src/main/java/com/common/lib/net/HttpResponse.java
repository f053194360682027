/*
 * Plain holder for one request's status, body stream, error stream or exception.
 */
package com.common.lib.net;

import java.io.InputStream;

public class HttpResponse {
    public InputStream inputStream;
    public InputStream errorStream;
    public int statusCode;
    public Exception error;
}
