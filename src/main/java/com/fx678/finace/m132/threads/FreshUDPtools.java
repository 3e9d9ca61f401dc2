/*
 * Builds and sends the push protocol's text packets, each one a code joined by '=' to the device
 * id: 1001 for login, 2001 for active and 3001 for logout. initUDP must come first, reading the
 * id, host and port and making the socket and receive packet. startUDP then builds and sends the
 * login, sendActive resends the keep-alive, and closeClient sends the logout from a worker thread
 * and closes the socket. Packets and the resolved address are built lazily on first use and reused
 * until a stop clears them.
 */
package com.fx678.finace.m132.threads;

import android.content.Context;
import android.os.Build;

import com.fx678.finace.R;
import com.fx678.finace.m000.util.DeviceIdUtils;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * Shared static UDP state: one socket and cached login, active and logout packets, all dropped by
 * setDataStopUDP (unless a new session has made its socket) and rebuilt on the next start.
 */
public class FreshUDPtools {

	/**
	 * Starts as the build's device name and is replaced by the device id in initUDP; every packet
	 * text embeds it.
	 */
	public static String deviceToke = Build.DEVICE;

	public static DatagramSocket client;

	private static InetAddress address;
	/** The push server, from res/values/settings.xml. */
	private static String host;
	private static int port;

	private static String sendStrLogin;
	private static byte[] sendBufLogin;
	private static DatagramPacket loginpacket;

	private static String sendStrActive;
	private static byte[] sendBufActive;
	private static DatagramPacket sendpacket;

	private static String sendStrLogout;
	private static byte[] sendBufLogout;
	private static DatagramPacket logoutpacket;

	private static byte[] recBuf;
	public static DatagramPacket recpacket;

	public static void initUDP(Context ctx) {
		deviceToke = DeviceIdUtils.getDeviceId(ctx);
		host = ctx.getString(R.string.server_udp_host);
		port = ctx.getResources().getInteger(R.integer.server_udp_newsflash_port);
		initClient();
		initrecpacket();
	}

	private static synchronized void initClient() {
		try {
			client = new DatagramSocket();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void initrecpacket() {
		// Sized 1000, the length the receiver thread decodes in full.
		recBuf = new byte[1000];
		recpacket = new DatagramPacket(recBuf, recBuf.length);
	}

	public static void startUDP() {
		setDataLoginUDP();
		sendLogin();
	}

	private static void setDataLoginUDP() {
		try {
			// Recreates a socket dropped by an earlier stop, so a start after closeClient gets a
			// working one.
			if (client == null) {
				client = new DatagramSocket();
			}
			if (loginpacket == null) {
				sendStrLogin = String.format("1001=".concat(deviceToke));
				sendBufLogin = sendStrLogin.getBytes();
				if (address == null) {
					// Resolved once and shared by all three packets until a stop clears it.
					address = InetAddress.getByName(host);
				}
				loginpacket = new DatagramPacket(sendBufLogin, sendBufLogin.length, address, port);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void sendLogin() {
		// Returns without sending when setDataLoginUDP failed, for instance when the host could
		// not be resolved.
		if (client == null || loginpacket == null) {
			return;
		}
		try {
			client.send(loginpacket);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}

	public static void sendActive() {
		setDataActiveUDP();
	}

	private static void setDataActiveUDP() {
		try {
			// Skips when no socket is open, so keep-alives pause between a stop and the next
			// start.
			if (client != null && !client.isClosed()) {
				if (sendpacket == null) {
					sendStrActive = "2001=".concat(deviceToke);
					sendBufActive = sendStrActive.getBytes();
					if (address == null) {
						address = InetAddress.getByName(host);
					}
					sendpacket = new DatagramPacket(sendBufActive, sendBufActive.length, address, port);
				}

				client.send(sendpacket);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends on a new thread from the socket open now; the finally in setDataStopUDP closes that
	 * socket even when the send fails, and nulls it and drops every cached packet unless a new
	 * session has made its own socket meanwhile.
	 */
	public static void closeClient() {
		final DatagramSocket socket = client;
		new Thread() {
			@Override
			public void run() {
				sendStop(socket);
			}
		}.start();
	}

	public static void sendStop(DatagramSocket socket) {
		setDataStopUDP(socket);
	}

	private static void setDataStopUDP(DatagramSocket socket) {
		try {
			if (socket != null) {
				if (logoutpacket == null) {
					sendStrLogout = "3001=".concat(deviceToke);
					sendBufLogout = sendStrLogout.getBytes();
					if (address == null) {
						address = InetAddress.getByName(host);
					}
					logoutpacket = new DatagramPacket(sendBufLogout, sendBufLogout.length, address, port);
				}
				socket.send(logoutpacket);
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		} finally {
			synchronized (FreshUDPtools.class) {
				if (client == socket) {
					address = null;
					loginpacket = null;
					sendpacket = null;
					logoutpacket = null;
					client = null;
				}
			}
			if (socket != null) {
				socket.close();
			}
		}
	}

}
