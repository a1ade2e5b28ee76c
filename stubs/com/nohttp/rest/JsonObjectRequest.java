// Replacement for the unserved com.nohttp library: a request whose reply is a JSON object.
package com.nohttp.rest;

import org.json.JSONObject;

public class JsonObjectRequest extends Request<JSONObject> {

    @Override
    public JSONObject parseResponse(String body) throws Exception {
        return new JSONObject(body);
    }
}
