/* Stand-in for the Facebook SDK's Graph object (Facebook's servers are not reachable here): a JSON object's properties. */
package com.facebook.model;

import org.json.JSONObject;

public class GraphObject {
	private final JSONObject json;

	public GraphObject(JSONObject json) {
		this.json = json;
	}

	public Object getProperty(String name) {
		return json.opt(name);
	}
}
