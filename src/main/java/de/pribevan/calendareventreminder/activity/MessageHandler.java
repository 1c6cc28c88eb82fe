/*
 * Handler that calls retryShow on its owner for every message, whatever its what value or
 * contents.
 */
package de.pribevan.calendareventreminder.activity;

import android.os.Handler;
import android.os.Message;

class MessageHandler extends Handler {
	final AlertActions owner;

	MessageHandler(AlertActions owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		owner.retryShow();
	}
}
