/*
 * Handler bound to AlertService's background looper that passes every message, whatever its what
 * code, to processMessage, so alerts are handled one at a time on that thread.
 */
package de.pribevan.calendareventreminder.service;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

@SuppressLint("HandlerLeak")
final class ServiceHandler extends Handler {
	final AlertService service;

	public ServiceHandler(final AlertService service, final Looper looper) {
	    super(looper);
	    this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
	    service.processMessage(msg);
	}
}
