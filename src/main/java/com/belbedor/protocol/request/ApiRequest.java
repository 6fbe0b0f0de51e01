/*
 * A Volley GET request that hands both outcomes to a ResponseCallback together with the caller's
 * request code, so one callback object can tell many requests apart.
 */
package com.belbedor.protocol.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.belbedor.context.AppLog;
import com.belbedor.network.NetAccessException;

import java.util.Map;

public final class ApiRequest extends BaseRequest {
    protected ResponseCallback listener;
    private Map<String, String> params;
    protected int requestCode;

    public ApiRequest(int requestCode, String url, ResponseCallback callback) {
        // Always a GET with no error listener; errors reach the callback through
        // deliverError instead.
        super(Request.Method.GET, url, null);
        AppLog.debug("URL", url);
        this.listener = callback;
        this.requestCode = requestCode;
    }

    @Override
    protected final void handleResponse(String response) {
        if (this.listener != null) {
            this.listener.onSuccess(this.requestCode, response);
        }
    }

    @Override
    public final void deliverError(VolleyError volleyError) {
        // Volley's own error handling runs first; the VolleyError's message and cause are then
        // rewrapped as a NetAccessException.
        super.deliverError(volleyError);
        if (this.listener != null) {
            this.listener.onError(this.requestCode, new NetAccessException(volleyError.getMessage(), volleyError.getCause()));
        }
    }

    @Override
    protected final Map<String, String> getParams() {
        // params is never assigned in this class, so this returns null.
        return this.params;
    }

    @Override
    protected final Response<String> parseNetworkResponse(NetworkResponse networkResponse) {
        if (this.listener != null) {
            // The body is decoded with the platform default charset; with no listener nothing is
            // parsed and null is returned.
            return Response.success(new String(networkResponse.data), HttpHeaderParser.parseCacheHeaders(networkResponse));
        }
        return null;
    }
}
