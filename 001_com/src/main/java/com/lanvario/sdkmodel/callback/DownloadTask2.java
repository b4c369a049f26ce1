/*
 * Network task that streams a response body into a file instead of keeping it, and reports the
 * returned length as the task's data.
 */
package com.lanvario.sdkmodel.callback;

import android.os.Handler;

import com.lanvario.sdkmodel.util.FileDownloader;
import com.valnetec.android.http.NetworkContext;
import com.valnetec.android.http.NetworkRequest;
import com.valnetec.android.http.NetworkTask;
import com.valnetec.android.http.RequestListener;

import java.io.IOException;

import org.apache.http.HttpEntity;

public class DownloadTask2 extends NetworkTask {

	public DownloadTask2(final NetworkRequest request, final Handler h,
			final RequestListener resultListener, NetworkContext netContext) {
		super(request, h, resultListener, netContext);
	}

	@Override
	protected byte[] getEntityData(HttpEntity entity) throws IOException {
		// Stays -1 when there is no entity, or when its length is 24 or less, which includes an
		// unknown length of -1.
		long len = -1;
		if (entity != null && 24 < entity.getContentLength()) {
			len = FileDownloader.downFile(entity.getContent(),
					request.getExtData());
		}
		return String.valueOf(len).getBytes("UTF-8");
	}

}
