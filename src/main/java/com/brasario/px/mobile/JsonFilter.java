/*
 * One-method check that accepts or rejects a JSON payload.
 */
package com.brasario.px.mobile;

import org.json.JSONObject;

interface JsonFilter {
  boolean test(JSONObject payload);
}
