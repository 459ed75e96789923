/*
 * Wraps one Apache DefaultHttpClient, built with 30-second connect and socket timeouts, to send
 * GET and form-encoded POST requests and return the response body as a string. createHttpGet and
 * createHttpPost build requests from name/value pairs encoded in UTF-8. doHttpRequest and
 * doHttpPost both send through executeHttpRequest and turn any non-200 status into an
 * HttpException. Every call on the instance shares the one client, and a failed execute shuts down
 * its connection manager.
 */
package com.example.aerospace.utils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class BaseHttpRequest {
	/**
	 * The value is in milliseconds and applies both to connection setup and to each socket read.
	 */
	private static final int REQUEST_TIMEOUT = 30 * 1000;// 设置请求超时30秒钟
	private final DefaultHttpClient mHttpClient;

	public BaseHttpRequest() {
		final HttpParams sParams = new BasicHttpParams();
		// 设置连接超时和Socket超时
		HttpConnectionParams.setConnectionTimeout(sParams, REQUEST_TIMEOUT);
		HttpConnectionParams.setSoTimeout(sParams, REQUEST_TIMEOUT);
		mHttpClient = new DefaultHttpClient(sParams);
	}

	public String doHttpRequest(HttpRequestBase httpRequest)
			throws IOException, HttpException {
		HttpResponse httpResponse = executeHttpRequest(httpRequest);
		int statusCode = httpResponse.getStatusLine().getStatusCode();
		// Only 200 returns a body. 202, 301 and 302 throw with a fixed message without consuming
		// the entity. Every other status consumes the entity first, which releases the connection,
		// and then throws with either the status line or a fixed message.
		if (statusCode == HttpStatus.SC_OK) {
			HttpEntity entity = httpResponse.getEntity();
			if (entity == null) {
				throw new HttpException("StatusCode 200,httpReturn is null!");
			} else {
				return EntityUtils.toString(entity);
			}

		} else if (statusCode == HttpStatus.SC_ACCEPTED) {
			throw new HttpException("StatusCode 202,not supported till now!");
		} else if (statusCode == HttpStatus.SC_MOVED_PERMANENTLY) {
			throw new HttpException("StatusCode 301,not supported till now!");
		} else if (statusCode == HttpStatus.SC_MOVED_TEMPORARILY) {
			throw new HttpException("StatusCode 302,not supported till now!");
		} else if (statusCode == HttpStatus.SC_UNAUTHORIZED) {
			httpResponse.getEntity().consumeContent();
			throw new HttpException(httpResponse.getStatusLine().toString());
		} else if (statusCode == HttpStatus.SC_NOT_FOUND) {
			httpResponse.getEntity().consumeContent();
			throw new HttpException(httpResponse.getStatusLine().toString());
		} else if (statusCode == HttpStatus.SC_INTERNAL_SERVER_ERROR) {
			httpResponse.getEntity().consumeContent();
			throw new HttpException("Server is down. Try again later.");
		} else {
			httpResponse.getEntity().consumeContent();
			throw new HttpException(
					"Error connecting to Foursquare: " + statusCode
							+ ". Try again later.");
		}
	}

	public HttpResponse executeHttpRequest(HttpRequestBase httpRequest)
			throws IOException {
		try {
			// Expired pooled connections are closed before each request. Any exception from
			// execute, not only I/O errors, is printed and rethrown as an IOException that carries
			// only a fixed message.
			mHttpClient.getConnectionManager().closeExpiredConnections();
			HttpResponse httpResponse = mHttpClient.execute(httpRequest);
			return httpResponse;
		} catch (Exception e) {
			mHttpClient.getConnectionManager().shutdown();
			e.printStackTrace();
			throw new IOException("网络异常");
		}

	}

	public String doHttpPost(HttpPost httpPost) throws IOException,
			HttpException {
		HttpResponse httpResponse = executeHttpRequest(httpPost);
		int statusCode = httpResponse.getStatusLine().getStatusCode();
		if (statusCode == HttpStatus.SC_OK) {
			HttpEntity entity = httpResponse.getEntity();
			String strResult = null;
			if (entity == null) {
				throw new HttpException("StatusCode 200,httpReturn is null!");
			} else {
				// Unlike doHttpRequest, this method prints and swallows a ParseException while
				// reading the body, which leaves strResult null, so a 200 response can still
				// return null.
				try {
					strResult = EntityUtils.toString(entity);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				return strResult;
			}
		} else {
			// Every non-200 status, whether listed here or not, consumes the entity and throws
			// with the status line as its message.
			if (statusCode == HttpStatus.SC_BAD_REQUEST) {
				httpResponse.getEntity().consumeContent();
				throw new HttpException(httpResponse.getStatusLine().toString());
			} else if (statusCode == HttpStatus.SC_UNAUTHORIZED) {
				httpResponse.getEntity().consumeContent();
				throw new HttpException(httpResponse.getStatusLine().toString());
			} else if (statusCode == HttpStatus.SC_NOT_FOUND) {
				httpResponse.getEntity().consumeContent();
				throw new HttpException(httpResponse.getStatusLine().toString());
			} else if (statusCode == HttpStatus.SC_INTERNAL_SERVER_ERROR) {
				httpResponse.getEntity().consumeContent();
				throw new HttpException(httpResponse.getStatusLine().toString());
			} else {
				httpResponse.getEntity().consumeContent();
				throw new HttpException(httpResponse.getStatusLine().toString());
			}
		}

	}

	public HttpGet createHttpGet(String url, List<NameValuePair> params) {
		// Parameters are URL-encoded as UTF-8 and appended after a single '?', which is added even
		// when the list is empty.
		String param = URLEncodedUtils.format(params, HTTP.UTF_8);
		HttpGet httpGet = new HttpGet(url + "?" + param);
		return httpGet;
	}

	public HttpPost createHttpPost(String url, List<NameValuePair> params) {
		HttpPost httpPost = new HttpPost(url);
		try {
			// The pairs become an application/x-www-form-urlencoded body, and an encoding failure
			// is turned into an IllegalArgumentException.
			httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
		} catch (UnsupportedEncodingException localUnsupportedEncodingException) {
			throw new IllegalArgumentException(
					"Unable to encode http parameters.");
		}
		return httpPost;
	}
}
