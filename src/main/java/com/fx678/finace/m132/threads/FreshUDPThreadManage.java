package com.fx678.finace.m132.threads;

import android.content.Context;

import com.fx678.finace.m000.listener.UdpPushListener;

public class FreshUDPThreadManage {

	private Context context;
	private UdpPushListener mCallback;

	private FreshUDPThread udpThread;
	private FreshUDPactiveThread udpactiveThread;
	/** Set by closeUDP: workers a login still running then would start go unstarted. */
	private boolean closed;

	/**
	 * Creates the socket and receive packet on the calling thread, then starts the login and both
	 * worker threads.
	 */
	public FreshUDPThreadManage(UdpPushListener callback, Context context) {
		this.mCallback = callback;
		this.context = context;
		FreshUDPtools.initUDP(context);
		startUDP();
	}

	/**
	 * 开启UDP
	 */
	public void startUDP() {
		// Login resolves the host name over the network, so it runs off the calling thread, and
		// the two workers start only after the login send, unless closeUDP came first.
		new Thread("onResume") {
			@Override
			public void run() {
				FreshUDPtools.startUDP();
				synchronized (FreshUDPThreadManage.this) {
					if (closed) {
						return;
					}
					startAutoUpdateT();
					startsendActiveT();
				}
			}
		}.start();
	}

	/**
	 * 关闭UDP
	 */
	public synchronized void closeUDP() {
		// Logout and socket close run on their own thread; a receive blocked on the socket ends
		// with an exception once it closes, and the cleared flag then ends the loop.
		closed = true;
		FreshUDPtools.closeClient();
		if (udpThread != null) {
			udpThread.setFlag(false);
			try {
				udpThread.interrupt();
			} catch (Exception e) {

			} finally {
				udpThread = null;
			}
		}
		if (udpactiveThread != null) {
			udpactiveThread.setFlag(false);
			try {
				udpactiveThread.interrupt();
			} catch (Exception e) {

			} finally {
				udpactiveThread = null;
			}
		}
	}

	/**
	 * 开启线程接收广播。
	 */
	private void startAutoUpdateT() {
		udpThread = new FreshUDPThread(mCallback);
		udpThread.setFlag(true);
		udpThread.start();
	}

	/**
	 * 开启线程发送active。
	 */
	private void startsendActiveT() {
		udpactiveThread = new FreshUDPactiveThread();
		udpactiveThread.setFlag(true);
		udpactiveThread.start();
	}
}
