/*
 * Stand-in for the Umeng social SDK's com.umeng.socialize.bean.SocializeEntity: the share entity a
 * service hands back to SnsPostListener.onComplete. The app only receives it.
 */
package com.umeng.socialize.bean;

public class SocializeEntity {
}
