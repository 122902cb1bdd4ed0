/*
 * Stand-in for the Umeng social SDK's com.umeng.socialize.sso.SmsHandler: the SMS platform
 * handler.
 */
package com.umeng.socialize.sso;

public class SmsHandler extends UMSsoHandler {
}
