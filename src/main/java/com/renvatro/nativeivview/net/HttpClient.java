/*
 * Holds one OkHttp client, built through the instrumentation helper, and sends every request
 * asynchronously. Each public method builds a Request, creates the Call with
 * OkHttp3Instrumentation.newCall and enqueues it, so results arrive on OkHttp's dispatcher threads
 * rather than the caller's thread. The form submit and speech recognition methods post to fixed
 * paths under configured hosts. The info, demo list and download methods take a full URL. The
 * download method streams the body into a file and turns OkHttp's callback into progress, failure
 * and success calls.
 */
package com.renvatro.nativeivview.net;

import com.bonree.sdk.agent.engine.external.OkHttp3Instrumentation;
import com.renvatro.nativeivview.NativeIVConfig;
import com.renvatro.nativeivview.net.callback.DownloadCallback;
import com.renvatro.nativeivview.net.callback.FormComponentSubmitCallback;
import com.renvatro.nativeivview.net.callback.GetIVideoInfoCallback;
import com.renvatro.nativeivview.net.callback.SpeechRecognitionCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpClient {

	/**
	 * getInstanse creates this on first use and returns the same object afterwards, so all
	 * requests share one OkHttpClient and its connection pool.
	 */
	private static HttpClient client;
	private OkHttpClient okHttpClient;

	public static HttpClient getInstanse() {
		if (client == null) {
			client = new HttpClient();
		}
		return client;
	}

	/**
	 * The builder starts from the client returned by OkHttp3Instrumentation.init(), and
	 * builderInit produces the final client from that builder.
	 */
	private HttpClient() {
		OkHttpClient.Builder builder = OkHttp3Instrumentation.init().newBuilder();

		okHttpClient = OkHttp3Instrumentation.builderInit(builder);
	}

	/**
	 * Returns the enqueued Call so the caller can cancel it. The callback goes straight to
	 * enqueue, so GetIVideoInfoCallback serves as the OkHttp Callback.
	 */
	public Call getIVideoInfo(String url, GetIVideoInfoCallback callback) {
		Request request = new Request.Builder()
			   .get()
			   .url(url)
			   .build();
		Call call=OkHttp3Instrumentation.newCall(okHttpClient,request);
		call.enqueue(callback);
		return call;
	}

	/**
	 * Sends the three values as a URL-encoded form to a path appended to getApiHost().
	 */
	public void formComponentSubmit(String projectId, String iveid, String info, FormComponentSubmitCallback callback) {
		RequestBody requestBody = new FormBody.Builder()
				.add("project_id", projectId)
				.add("event_id", iveid)
				.add("info", info)
				.build();

		Request request = new Request.Builder()
				.url(NativeIVConfig.getApiHost() + "analytic/ajax/post_formevent_info/")
				.post(requestBody)
				.build();

		OkHttp3Instrumentation.newCall(okHttpClient, request).enqueue(callback);
	}

	/**
	 * Posts a multipart form to the test API host, with the local audio file at path as the "file"
	 * part and no media type.
	 */
	public void speechRecognition(String projectId, String iveid, String path, SpeechRecognitionCallback callback) {
		File file = new File(path);

		MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);

		// OkHttp reads the file when it writes the request body, not at this line.
		RequestBody body = RequestBody.create(null, file);
		builder.addFormDataPart("file", file.getName(), body);
		builder.addFormDataPart("file_name", file.getName());
		builder.addFormDataPart("event_id", iveid);

		Request request = new Request.Builder()
				.url(NativeIVConfig.getTestApiHost() + "video/ajax/audio_recognition/")
				.post(builder.build())
				.build();

		OkHttp3Instrumentation.newCall(okHttpClient, request).enqueue(callback);
	}

	public void getDemoList(String  url, Callback callback) {
		Request request = new Request.Builder()
				.get()
				.url(url)
				.build();
		OkHttp3Instrumentation.newCall(okHttpClient, request).enqueue(callback);
	}


	/**
	 * Network errors, a non-2xx status and any exception while writing are all reported through
	 * onDownloadFailed, and only a fully written file reaches onDownloadSuccess.
	 */
	public void download(final String url, final String localPath, final DownloadCallback downloadCallback) {
		Request request = new Request.Builder().url(url).build();
		OkHttp3Instrumentation.newCall(okHttpClient, request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				downloadCallback.onDownloadFailed(url, e.getMessage());
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {

				InputStream is = null;
				byte[] buf = new byte[2048];
				int len = 0;
				FileOutputStream fos = null;
				File file = new File(localPath);
				try {
					is = response.body().byteStream();
					// A non-2xx status is reported as, for example, "HTTP 404", and nothing is
					// written to localPath. The finally block still closes the stream opened
					// above.
					if (!response.isSuccessful()) {
						downloadCallback.onDownloadFailed(url, "HTTP " + response.code());
						return;
					}
					// contentLength is -1 when the server sends no length, and in that case no
					// progress calls are made.
					long total = response.body().contentLength();

					fos = new FileOutputStream(file);
					long sum = 0;
					while ((len = is.read(buf)) != -1) {
						fos.write(buf, 0, len);
						sum += len;
						if (total > 0) {
							// For example, 1024 of 4096 bytes gives 0.25 * 100 = 25. Progress is
							// sent after every read of up to 2048 bytes, so the same percentage
							// can repeat.
							int progress = (int) (sum * 1.0f / total * 100);
							// 下载中
							downloadCallback.onDownloading(url, progress);
						}
					}
					fos.flush();

					// This runs before finally closes the streams, after flush has pushed the
					// bytes to the file.
					downloadCallback.onDownloadSuccess(url, file, response.body().contentType().toString());

				} catch (Exception e) {
					// Exceptions from the file, and from the callbacks themselves, end up here, so
					// an exception thrown in onDownloadSuccess is also reported as a failure.
					downloadCallback.onDownloadFailed(url, e.getMessage());
				} finally {
					// Errors on close are ignored so they cannot replace the result already
					// reported.
					try {
						if (is != null)
							is.close();
						if (fos != null)
							fos.close();
					} catch (IOException e) {
					}
				}
			}
		});
	}

}
