package com.fx678.finace.m121.threads;

import android.content.Context;

import com.fx678.finace.MyApplication;
import com.fx678.finace.R;
import com.fx678.finace.m000.listener.UdpPushListener;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * The live-quote channel, one for the app: a UDP socket to the quote server (server_udp_host,
 * server_udp_quote_port of settings.xml). The same ASCII packets as the news-flash channel:
 * "1001=flag=CODE1|CODE2" subscribes (it replaces the earlier codes), "2001=" keeps the
 * subscription alive every 20 s (the server answers "2001", or "2002" when it lost it: subscribe
 * again), "3001=" ends it. Every other datagram holding a JSON object is one changed quote, handed
 * to the current listener on the receiving thread.
 */
public class UDPThreadManage {

	private static UDPThreadManage instance;

	private DatagramSocket socket;
	private InetSocketAddress server;
	private volatile UdpPushListener listener;
	private volatile String subscribe;
	private Thread receiver;
	private Thread active;

	public static synchronized UDPThreadManage getInstance() {
		if (instance == null) {
			instance = new UDPThreadManage();
		}
		return instance;
	}

	/** Subscribes to the codes ("A|B") and sends their pushes to the listener. */
	public synchronized void initData(String flag, String codes, UdpPushListener callback) {
		listener = callback;
		subscribe = "1001=" + flag + "=" + codes;
		if (socket == null) {
			try {
				Context c = MyApplication.getAppContext();
				server = new InetSocketAddress(c.getString(R.string.server_udp_host),
						c.getResources().getInteger(R.integer.server_udp_quote_port));
				socket = new DatagramSocket();
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			startThreads(socket);
		}
		send(subscribe);
	}

	/** Ends the subscription and closes the socket; pushes stop until the next initData. */
	public synchronized void stopUDP() {
		listener = null;
		final DatagramSocket s = socket;
		socket = null;
		if (receiver != null) receiver.interrupt();
		if (active != null) active.interrupt();
		receiver = null;
		active = null;
		if (s != null) {
			final InetSocketAddress to = server;
			new Thread("udp-quote-stop") {
				@Override
				public void run() {
					sendOn(s, to, "3001=");
					s.close();
				}
			}.start();
		}
	}

	/** Stops the channel and drops the instance. */
	public void destroy() {
		stopUDP();
		synchronized (UDPThreadManage.class) {
			instance = null;
		}
	}

	private void startThreads(final DatagramSocket s) {
		receiver = new Thread("udp-quote-receive") {
			@Override
			public void run() {
				byte[] buf = new byte[4096];
				while (!isInterrupted() && !s.isClosed()) {
					DatagramPacket p = new DatagramPacket(buf, buf.length);
					try {
						s.receive(p);
					} catch (Exception e) {
						continue;
					}
					String text = new String(p.getData(), 0, p.getLength()).trim();
					if ("2002".equals(text)) {
						send(subscribe);
					} else if (text.indexOf("{") >= 0 && text.indexOf("}") > 0) {
						UdpPushListener l = listener;
						if (l != null && s == socket) {
							l.onUDP_push(text);
						}
					}
				}
			}
		};
		active = new Thread("udp-quote-active") {
			@Override
			public void run() {
				while (!isInterrupted() && !s.isClosed()) {
					try {
						Thread.sleep(20000);
					} catch (InterruptedException e) {
						return;
					}
					sendOn(s, server, "2001=");
				}
			}
		};
		receiver.start();
		active.start();
	}

	private void send(final String text) {
		final DatagramSocket s = socket;
		final InetSocketAddress to = server;
		if (s == null) return;
		new Thread("udp-quote-send") {
			@Override
			public void run() {
				sendOn(s, to, text);
			}
		}.start();
	}

	private static void sendOn(DatagramSocket s, InetSocketAddress to, String text) {
		try {
			byte[] b = text.getBytes("UTF-8");
			s.send(new DatagramPacket(b, b.length, InetAddress.getByName(to.getHostString()), to.getPort()));
		} catch (Exception e) {
			// closed or unreachable: nothing to deliver to
		}
	}
}
