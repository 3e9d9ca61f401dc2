/*
 * Receives datagrams on the socket shared through FreshUDPtools until the flag is cleared or the
 * thread interrupted: a 2002 reply triggers a new login, 2001 is ignored, and text holding braces
 * goes to the listener.
 */
package com.fx678.finace.m132.threads;

import com.fx678.finace.m000.listener.UdpPushListener;

public class FreshUDPThread extends Thread {
	private boolean running;
	private UdpPushListener mCallback;

	public void setFlag(boolean running) {
		this.running = running;
	}

	public FreshUDPThread(UdpPushListener callback) {
		this.mCallback = callback;
	}

	@Override
	public void run() {
		while (!currentThread().isInterrupted() && running) {
			if (FreshUDPtools.client != null && !FreshUDPtools.client.isClosed()) {
				// A fresh zeroed buffer on each pass keeps bytes of a longer earlier datagram out
				// of this one's text.
				FreshUDPtools.initrecpacket();
				try {
					FreshUDPtools.client.receive(FreshUDPtools.recpacket);
					// Decodes all 1000 buffer bytes; trim then drops the zero padding that a
					// shorter datagram leaves.
					String recData = new String(FreshUDPtools.recpacket.getData(), 0, 1000);
					if ("2001".equals(recData.trim())) {// Active
					} else if ("2002".equals(recData.trim())) {// re-Login
						FreshUDPtools.sendLogin();
					} else if (recData.indexOf("{") >= 0 && recData.indexOf("}") > 0) {// data
						if (mCallback != null)
							mCallback.onUDP_push(recData.trim());
					}
				} catch (Exception e) {
					continue;
				}
			}
		}
	}
}
