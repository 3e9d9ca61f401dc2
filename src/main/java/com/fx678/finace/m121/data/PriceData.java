package com.fx678.finace.m121.data;

/**
 * One instrument's quote, as the quote lists, the UDP quote push, the charts, the widget and the
 * trading screens use it. Prices are decimal strings as the server sends them; the quote time is
 * epoch seconds as a decimal string. The JSON names of the list reply and of a push are the field
 * names.
 */
public class PriceData {

	/** Indexes of the up/down colours: red when up, green when down, grey when unchanged. */
	public static final int COLOR_UP = 0;
	public static final int COLOR_DOWN = 1;
	public static final int COLOR_EQUAL = 2;

	private String price_code;
	private String price_excode;
	private String price_name;
	private String price_last;
	private String price_open;
	private String price_high;
	private String price_low;
	private String price_lastclose;
	private String price_updown;
	private String price_updownrate;
	private String price_quotetime;
	private String price_decimal;
	private String price_limitpoint;
	private String price_buyselldc;
	private String p_start;
	private String p_middle;
	private String p_end;
	private String p_draw;
	// trading: the trade code of the instrument and the trade (sell/buy) prices
	private String priceExCodeT;
	private String priceTTJsell;
	private String priceTTJbuy;
	private transient boolean udp_flag;

	/**
	 * The up/down colour index of a change: COLOR_UP above zero, COLOR_DOWN below, COLOR_EQUAL at
	 * zero or when the text is no number.
	 */
	public static int textColorOf(String change) {
		double d;
		try {
			d = Double.parseDouble(change.replace("%", "").replace("+", "").trim());
		} catch (Exception e) {
			return COLOR_EQUAL;
		}
		return d > 0 ? COLOR_UP : d < 0 ? COLOR_DOWN : COLOR_EQUAL;
	}

	/** Colour of the last price: by its change against the previous close. */
	public int getLast_textcolor() {
		return textColorOf(price_updown);
	}

	/** Colour of the change rate. */
	public int getUpdownrate_textcolor() {
		return textColorOf(price_updownrate);
	}

	public String getPrice_code() { return price_code; }
	public String getPrice_excode() { return price_excode; }
	public void setPrice_excode(String v) { price_excode = v; }
	public String getPrice_name() { return price_name; }
	public String getPrice_last() { return price_last; }
	public void setPrice_last(String v) { price_last = v; }
	public String getPrice_open() { return price_open; }
	public void setPrice_open(String v) { price_open = v; }
	public String getPrice_high() { return price_high; }
	public void setPrice_high(String v) { price_high = v; }
	public String getPrice_low() { return price_low; }
	public void setPrice_low(String v) { price_low = v; }
	public String getPrice_lastclose() { return price_lastclose; }
	public void setPrice_lastclose(String v) { price_lastclose = v; }
	public String getPrice_updown() { return price_updown; }
	public void setPrice_updown(String v) { price_updown = v; }
	public String getPrice_updownrate() { return price_updownrate; }
	public void setPrice_updownrate(String v) { price_updownrate = v; }
	public String getPrice_quotetime() { return price_quotetime; }
	public void setPrice_quotetime(String v) { price_quotetime = v; }
	public String getPrice_Decimal() { return price_decimal; }
	public String getPrice_limitpoint() { return price_limitpoint; }
	public String getPrice_buyselldc() { return price_buyselldc; }
	public String getP_start() { return p_start; }
	public String getP_middle() { return p_middle; }
	public String getP_end() { return p_end; }
	public String getP_draw() { return p_draw; }
	public String getPriceExCodeT() { return priceExCodeT; }
	public String getPriceTTJsell() { return priceTTJsell; }
	public void setPriceTTJsell(String v) { priceTTJsell = v; }
	public String getPriceTTJbuy() { return priceTTJbuy; }
	public void setPriceTTJbuy(String v) { priceTTJbuy = v; }
	public boolean isUdp_flag() { return udp_flag; }
	public void setUdp_flag(boolean v) { udp_flag = v; }
}
