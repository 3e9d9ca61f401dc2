/* Stand-in for the Umeng push SDK's message handler base class (no push service: never called). */
package com.umeng.message;

public class UmengMessageHandler {
}
