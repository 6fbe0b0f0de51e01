package com.belbedor.protocol.request;

import com.android.volley.Request;
import com.android.volley.Response;

/**
 * A Volley request whose parsed body is handed to handleResponse on the main thread.
 */
public abstract class BaseRequest extends Request<String> {

    public BaseRequest(int method, String url, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
    }

    @Override
    protected final void deliverResponse(String response) {
        handleResponse(response);
    }

    protected abstract void handleResponse(String response);
}
