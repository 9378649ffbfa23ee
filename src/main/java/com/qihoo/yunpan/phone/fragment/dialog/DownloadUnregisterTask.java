package com.qihoo.yunpan.phone.fragment.dialog;

/**
 * Runnable form, so the removal can be posted rather than run inline.
 */
class DownloadUnregisterTask implements Runnable {
	final DownloadOperation2 operation;

	DownloadUnregisterTask(DownloadOperation2 operation) {
		this.operation = operation;
	}

	@Override
	public void run() {
		this.operation.cloudManager.getDownloadManager().removeListener(operation);
	}
}
