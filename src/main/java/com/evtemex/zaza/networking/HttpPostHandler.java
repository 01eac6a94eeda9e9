package com.evtemex.zaza.networking;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;

public class HttpPostHandler {

	/**
	 * Posts the JSON as UTF-8 application/json.
	 * 
	 * @return the HTTP status code of the answer
	 * @throws IOException when the server can't be reached
	 */
	public int Post(String url, JSONObject json) throws IOException {
		byte[] body = json.toString().getBytes("UTF-8");
		HttpURLConnection request = (HttpURLConnection) new URL(url)
				.openConnection(Proxy.NO_PROXY);
		try {
			request.setRequestMethod("POST");
			request.setConnectTimeout(20000);
			request.setReadTimeout(20000);
			request.setDoOutput(true);
			request.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream out = request.getOutputStream();
			out.write(body);
			out.close();
			return request.getResponseCode();
		} finally {
			request.disconnect();
		}
	}

}
