/* Stand-in for the Umeng push SDK's notification-click handler base class (no push service: never called). */
package com.umeng.message;

public class UmengNotificationClickHandler {
}
