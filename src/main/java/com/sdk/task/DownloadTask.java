package com.sdk.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one file to filePath in threadNum parallel parts (HTTP Range). While it runs it sends
 * what 114 with curSize, allSize and filePath; curSize equals allSize only once, when the whole
 * file is there. At the end it sends what 1.
 */
public class DownloadTask extends Thread {

	private String downloadUrl;
	private int threadNum;
	private String filePath;
	private Handler handler;
	private int downloadedSize = 0;

	public DownloadTask(String downloadUrl, int threadNum, String filePath, Handler handler) {
		this.downloadUrl = downloadUrl;
		this.threadNum = threadNum;
		this.filePath = filePath;
		this.handler = handler;
	}

	@Override
	public void run() {
		try {
			URL url = new URL(downloadUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5 * 1000);
			// getContentLength gives -1 when the length is unknown. Then nothing is downloaded and
			// only what 1 is sent.
			int fileSize = conn.getContentLength();
			conn.disconnect();

			if (fileSize > 0) {
				RandomAccessFile raf = new RandomAccessFile(filePath, "rw");
				// The file is sized up front so every part can write at its own offset, in any
				// order.
				raf.setLength(fileSize);
				raf.close();

				// Each part is blockSize bytes, the last one takes what is left.
				int blockSize = (fileSize + threadNum - 1) / threadNum;
				PartThread[] parts = new PartThread[threadNum];
				for (int i = 0; i < threadNum; i++) {
					// With fileSize 10 and threadNum 3, blockSize is 4 and the parts are 0-3, 4-7
					// and 8-9. With fileSize 2 and threadNum 3, part 2 gets start 2 and end 1, and
					// it skips itself. A threadNum of 0 throws ArithmeticException here, which is
					// caught.
					int start = i * blockSize;
					int end = Math.min(start + blockSize, fileSize) - 1;
					parts[i] = new PartThread(url, start, end);
					parts[i].start();
				}

				boolean finished = false;
				while (!finished) {
					finished = true;
					for (PartThread part : parts) {
						// Waiting at most 500 ms per part turns this loop into a progress poll.
						part.join(500);
						finished &= !part.isAlive();
					}
					int curSize = getDownloadedSize();
					// A full-size count is held back until every part has ended, so it is reported
					// only once, with finished set.
					if (curSize < fileSize || finished) {
						sendProgress(curSize, fileSize);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This is sent after success, failure or an unknown size alike.
		handler.sendEmptyMessage(1);
	}

	private void sendProgress(int curSize, int allSize) {
		Message msg = new Message();
		msg.what = 114;
		Bundle data = new Bundle();
		data.putInt("curSize", curSize);
		data.putInt("allSize", allSize);
		data.putString("filePath", filePath);
		msg.setData(data);
		handler.sendMessage(msg);
	}

	/**
	 * Every part adds to the count concurrently while the task thread reads it, so both methods
	 * are synchronized.
	 */
	private synchronized void addDownloadedSize(int len) {
		downloadedSize += len;
	}

	private synchronized int getDownloadedSize() {
		return downloadedSize;
	}

	/**
	 * Fetches bytes start..end (inclusive) and writes them at the same offset of the file.
	 */
	private class PartThread extends Thread {
		private URL url;
		private int start;
		private int end;

		PartThread(URL url, int start, int end) {
			this.url = url;
			this.start = start;
			this.end = end;
		}

		@Override
		public void run() {
			if (start > end) {
				return;
			}
			try {
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.setConnectTimeout(5 * 1000);
				conn.setRequestProperty("Range", "bytes=" + start + "-" + end);
				InputStream is = conn.getInputStream();
				// Each part opens its own RandomAccessFile, so no part shares a file pointer with
				// another.
				RandomAccessFile raf = new RandomAccessFile(filePath, "rw");
				raf.seek(start);
				byte[] buffer = new byte[1024];
				int len;
				while ((len = is.read(buffer)) != -1) {
					raf.write(buffer, 0, len);
					// The count rises only after the write, so progress never runs ahead of the
					// bytes on disk.
					addDownloadedSize(len);
				}
				raf.close();
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
