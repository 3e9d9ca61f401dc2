/*
 * Every 20 seconds, until its flag is cleared, asks FreshUDPtools to send the active packet; an
 * interrupt during the sleep ends the thread.
 */
package com.fx678.finace.m132.threads;

public class FreshUDPactiveThread extends Thread {
	private boolean running;

	public void setFlag(boolean running) {
		this.running = running;
	}

	@Override
	public void run() {
		while (running) {
			try {
				sleep(20 * 1000);
			} catch (Exception e) {
				e.printStackTrace();
				currentThread().interrupt();
				return;
			}
			try {
				FreshUDPtools.sendActive();
			} catch (Exception e) {

			}
		}

	}

}
