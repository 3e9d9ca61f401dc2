package com.mimera.finance.a0000.push;

import com.umeng.message.UmengNotificationClickHandler;

/**
 * Handles taps on push notifications (set on PushAgent by MyApplication).
 */
public class NotificationClickHandler extends UmengNotificationClickHandler
{
}
