/*
 * Holds shared, mutable static URL strings for online feedback and for the privacy and service
 * agreement pages.
 */
package com.obnenex.android.balbo.shell.constant;

public class Constant {

    public static String feedbackUrl = "http://api.feedback.example/msg/index";//在线反馈
    public static String privacyUrl = "http://web.agreement.example/services/17/privacy.html";//隐私协议
    public static String serviceUrl = "http://web.agreement.example/services/17/service.html"; //服务协议

}
