package com.tencent.qqlive.fancircle.helper;

import com.tencent.qqlive.ona.appconfig.AppConfig;

/**
 * The fan circle's CGI addresses. The server comes from the setting "fancircle_server" (read once,
 * when this class loads); the format arguments follow each loader's String.format call.
 */
public class FanCircleUrls {

    public static final String server = AppConfig.getConfig("fancircle_server", "https://bar.example");

    public static String squareUrl = server + "/client/square";
    public static String topGroupUrl = server + "/client/topgroup?page=%s";
    public static String starItemUrl = server + "/client/star?starid=%s";
    public static String barIndexUrl = server + "/client/bar?starid=%s&cursor=%s&num=%s";
    public static String myBarUrl = server + "/client/mybar?num=%s&page=%s";
    public static String messagesUrl = server + "/client/messages?cursor=%s&num=%s&offset=%s";
    public static String discoveryUrl = server + "/client/discovery?cursor=%s&themeid=%s&num=%s";
    public static String postRepliesUrl = server + "/client/post/replies?themeid=%s&postid=%s&page=%s&num=%s&pagetype=%s&source=%s";
    public static String lzPostRepliesUrl = server + "/client/post/lzreplies?themeid=%s&postid=%s&page=%s&num=%s&pagetype=%s&source=%s";
    public static String postContextUrl = server + "/client/post/context?themeid=%s&postid=%s&sort=%s&page=%s&num=%s&pagetype=%s&source=%s";
    public static String barOpUrl = server + "/client/bar/op";
    public static String publishPostUrl = server + "/client/post/publish";
    public static String publishCommentUrl = server + "/client/comment/publish";
    public static String upCommentUrl = server + "/client/comment/up";
    public static String reportUrl = server + "/client/report";
    public static String imageUploadUrl = server + "/client/image/upload";
    public static String heartMessageNumUrl = server + "/client/message/num";
}
