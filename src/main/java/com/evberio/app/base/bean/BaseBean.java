package com.evberio.app.base.bean;

import com.core.http.response.CoreResponse;

/**
 * The server's reply envelope when the data part has no fixed type: a "head" with ret and msg, and
 * "data" as Gson reads it (a number comes back as Double, text as String).
 */
public class BaseBean extends CoreResponse<Object> {
}
