package com.fx678.finace.m000.listener;

/** Receives the JSON text of a datagram pushed on a UDP channel (quotes, news flash). */
public interface UdpPushListener {
	void onUDP_push(String json);
}
