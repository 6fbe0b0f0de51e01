/*
 * Volley's Response.ErrorListener under this package's name, adding no methods.
 */
package com.belbedor.protocol.request;

import com.android.volley.Response;

public interface RequestErrorListener extends Response.ErrorListener {
}
