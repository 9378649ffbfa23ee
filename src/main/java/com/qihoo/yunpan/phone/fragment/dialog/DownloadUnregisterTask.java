/*
 * Runnable that, when run, removes the given OpenFileOperation from the download manager's
 * listeners.
 */
package com.qihoo.yunpan.phone.fragment.dialog;

class DownloadUnregisterTask implements Runnable {
	final OpenFileOperation operation;

	DownloadUnregisterTask(OpenFileOperation operation) {
		this.operation = operation;
	}

	@Override
	public void run() {
		this.operation.cloudManager.getDownloadManager().removeListener(operation);
	}
}
