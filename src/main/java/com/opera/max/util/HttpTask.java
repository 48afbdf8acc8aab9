/*
 * Runs one HTTP GET or POST on its own thread and reports the result through a ResponseListener.
 * Callers chain setMethod, addHeader, setBody and setListener, then call start, which runs run on
 * a new thread. run builds the request, sends it with an AndroidHttpClient, then posts a status
 * callback followed by a body callback, or an error callback on I/O failure. The client and the
 * cancelled flag are shared between run and the synchronized helpers, and both are reset when run
 * ends.
 */
package com.opera.max.util;

import android.content.Context;
import android.net.http.AndroidHttpClient;
import android.os.Handler;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.message.BasicHeader;

public final class HttpTask implements Runnable {
	private final Context context;
	private final String url;

	private HttpMethod method = HttpMethod.GET;
	private List headers;
	private String body;

	ResponseListener listener;
	/**
	 * setListener sets this to null and nothing here assigns it otherwise, so post runs callbacks
	 * directly on the request thread.
	 */
	private Handler handler;

	private AndroidHttpClient client;
	/**
	 * Checked between reads and before each callback; run clears it in finally so the task can run
	 * again.
	 */
	private volatile boolean cancelled = false;
	private Thread thread;

	public HttpTask(Context context, String url) {
		this.context = context;
		this.url = url;
	}

	public final HttpTask setMethod(HttpMethod method) {
		this.method = method;
		return this;
	}

	public final HttpTask addHeader(String name, String value) {
		if (this.headers == null) {
			this.headers = new ArrayList();
		}

		this.headers.add(new BasicHeader(name, value));
		return this;
	}

	public final HttpTask setBody(String body) {
		this.body = body;
		return this;
	}

	public final HttpTask setListener(ResponseListener listener) {
		this.listener = listener;
		this.handler = null;
		return this;
	}

	/**
	 * Each call starts a new thread, so the task must be fully configured first.
	 */
	public final void start() {
		this.thread = new Thread(this);
		this.thread.start();
	}

	public final void run() {
		try {
			boolean isPost = this.method == HttpMethod.POST;
			Object req;
			if (isPost) {
				req = new HttpPost(this.url);
			} else {
				req = new HttpGet(this.url);
			}

			// 接收的数据编码
			((HttpRequest)req).addHeader("Accept-Charset", "utf-8");
			// 发送的数据编码
			((HttpRequest)req).addHeader("Content-Type", "application/xml; charset=utf-8");
			
			if (this.headers != null) {
				Iterator iterator = this.headers.iterator();

				while (iterator.hasNext()) {
					Header header = (Header)iterator.next();
					((HttpRequest)req).setHeader(header.getName(), header.getValue());
				}
			}

			// A body is sent only for POST; on GET it is ignored.
			if (isPost && this.body != null) {
				// compress the body
				((HttpPost)req).setEntity(AndroidHttpClient.getCompressedEntity(this.body.getBytes("UTF-8"), this.context.getContentResolver()));
			}

			// create the client
			client = AndroidHttpClient.newInstance("Sample Android", this.context);
			ProxyUtils.applyProxy(client, this.context, ((HttpUriRequest)req).getURI());

			// Asks for a gzip response; getUngzippedContent below decodes it when the server sends
			// one.
			AndroidHttpClient.modifyRequestToAcceptGzipResponse(((HttpRequest)req));
			HttpClientParams.setRedirecting(client.getParams(), true);

			// execute the request
			HttpResponse response = client.execute((HttpUriRequest)req);
			int statusCode = response.getStatusLine().getStatusCode();
			ResponseListener status = this.listener;
			// Without a listener the response body is never read.
			if (status != null) {
				String reasonPhrase = response.getStatusLine().getReasonPhrase();
				Header[] headers = response.getAllHeaders();
				if (this.listener != null && !this.isCancelled()) {
					this.post(new StatusCallback(this, statusCode, reasonPhrase, headers));
				}

				// A response with no entity is read as an empty stream, so the body callback still
				// arrives with length 0.
				InputStream body = response.getEntity() == null ? new ByteArrayInputStream(new byte[0])
						: AndroidHttpClient.getUngzippedContent(response.getEntity());
				ExposedByteArrayStream baos = new ExposedByteArrayStream();
				byte[] buf = new byte[1024];

				int len = body.read(buf);
				// Stops at end of stream or as soon as a cancel is seen, dropping the rest of the
				// body.
				while (len > 0 && !this.isCancelled()) {
					baos.write(buf, 0, len);
					len = body.read(buf);
				}

				if (!this.isCancelled()) {
					byte[] _buf = baos.getBuffer();
					// The buffer is passed together with size(), so only its first _len bytes are
					// the body.
					int _len = baos.size();
					if (this.listener != null && !this.isCancelled()) {
						this.post(new BodyCallback(this, _buf, _len));
					}
				}

				body.close();
				baos.close();
			}

		} catch (UnsupportedEncodingException e) {
			this.notifyFailure();
		} catch (IOException e) {
			this.notifyFailure();
		} finally {
			// Closing here frees the client on every path, including failures.
			this.closeClient();
			this.clearCancelled();
		}

	}

	private void notifyFailure() {
		if (this.listener != null && !this.isCancelled()) {
			this.post(new ErrorCallback(this));
		}

	}

	/**
	 * With a handler the callback is queued on its thread; without one it runs at once on the
	 * caller's thread.
	 */
	private void post(Runnable runnable) {
		if (this.handler != null) {
			this.handler.post(runnable);
		} else {
			runnable.run();
		}

	}

	private synchronized void closeClient() {
		if (this.client != null) {
			this.client.close();
			this.client = null;
		}

	}

	private synchronized boolean isCancelled() {
		return this.cancelled;
	}

	private synchronized void clearCancelled() {
		this.cancelled = false;
	}
}
