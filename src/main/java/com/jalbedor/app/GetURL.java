package com.jalbedor.app;

/**
 * The lecture server's get_url answer, read by Gson: {"url": "..."}.
 */
public class GetURL {
	/**
	 * Gson sets this by reflection from the "url" key, so the field name must stay as it is; it is
	 * null if the answer has no such key.
	 */
	private String url;

	public String getUrl() {
		return url;
	}
}
