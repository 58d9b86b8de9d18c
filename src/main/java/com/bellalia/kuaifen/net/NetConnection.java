/*
 * Starts an AsyncTask as soon as it is constructed and, on the UI thread, passes the background
 * result to one of the two caller callbacks: a non-null string goes to SuccessCallback and null
 * goes to FailCallback.
 */
package com.bellalia.kuaifen.net;

import android.os.AsyncTask;

import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 网络链接请求工具
 */
@NBSInstrumented
public class NetConnection {

	public NetConnection(final String url, final HttpMethod method, final SuccessCallback successCallback, final FailCallback failCallback,
			final String... kvs) {

		AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {

				return null;
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);

				// 没有返回数据时回调失败
				if (result != null) {
					successCallback.onSuccess(result);
				} else {
					failCallback.onFail();
				}
			}
		};

		Void[] vs = new Void[0];
		// task is always an AsyncTask, so the launch always goes through
		// NBSAsyncTaskInstrumentation with an empty argument array.
		if (!(task instanceof AsyncTask)) {
			task.execute(vs);
		} else {
			NBSAsyncTaskInstrumentation.execute((AsyncTask) task, vs);
		}
	}

	/**
	 * 成功回调接口
	 */
	public interface SuccessCallback {

		public void onSuccess(String data);
	}

	/**
	 * 失败回调接口
	 */
	public interface FailCallback {

		public void onFail();
	}
}
