/*
 * Fetches a URL with a blocking HTTP GET and returns the body as text, or null when an IOException
 * occurs along the way. getSettings wraps getStringContent, and AboutFragment calls it from a
 * background task.
 */
package com.evtemex.zaza.networking;

import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.Proxy;
import java.net.URL;

public class WebServicesCalls {

	/**
	 * Method for calling web service
	 * 
	 * @param url String, web service path
	 * @return String represent web service response
	 * @throws IOException
	 */
	public static String getStringContent(String url) throws IOException {
		// Stays null unless the body is read, so null is how callers detect failure.
		String jsonString = null;
		try {
			Log.v("getStringContent", url);
			URL address = new URL(url);
			Log.v("getStringContent", "Create connection");
			HttpURLConnection request = (HttpURLConnection) address
					.openConnection(Proxy.NO_PROXY);
			Log.v("getStringContent", "Connection opened");
			request.setRequestMethod("GET");
			// Both limits are 20 seconds; running past either raises an IOException, which the
			// catch below turns into a null result.
			request.setConnectTimeout(20000);
			request.setReadTimeout(20000);
			Log.v("getStringContent", "Connecting...");
			request.connect();
			Log.v("getStringContent", "Connecting done");
			int retCode = request.getResponseCode();
			// Any status outside 200–299, such as 404 or 500, throws FileNotFoundException; being
			// an IOException it is caught at the end of this method, so the caller gets null
			// rather than the exception.
			if ((retCode < 200) || (retCode >= 300)) {
				Log.v("getStringContent", "FileNotFoundException");
				throw new FileNotFoundException(request.getURL().toString()
						+ " responsed "
						+ String.valueOf(request.getResponseCode()));
			}

			InputStream inputStream = request.getInputStream();
			InputStreamReader reader = new InputStreamReader(inputStream);
			StringWriter sw = new StringWriter();
			char[] buffer = new char[1024];
			int bufferLength = reader.read(buffer);
			// read returns -1 at end of stream, which ends the loop; if the thread is interrupted
			// the loop stops early and the partial text read so far is still returned.
			while (bufferLength > 0) {
				if (Thread.currentThread().isInterrupted()) {
					break;
				}
				sw.write(buffer, 0, bufferLength);
				bufferLength = reader.read(buffer);
			}
			jsonString = sw.toString();
			reader.close();
			request.disconnect();

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (ProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return jsonString;
	}

	/**
	 * Returns the body or null; since getStringContent reports its failures as null, callers only
	 * need to test for null.
	 */
	public static String getSettings(String url) {

		String resultFromServices = null;
		try {
			resultFromServices = getStringContent(url);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		return resultFromServices;

	}

}
