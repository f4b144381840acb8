/*
 * Turns error events from the player into the state and texts of a resident tips panel, and
 * reports errors on request. Event 12 stores its ResidentTipsInfo and showErrorTips fills it in
 * place. A missing network takes precedence. Special kind and level pairs are refined by an XML
 * detail parsed from the message, and all other errors get the generic texts. Event 2 stores the
 * VideoInfo that the type "2" branch checks, so it only has an effect if it arrives first. Events
 * 10201 and 10203 report the last stored error through MTAReport and show a toast.
 */
package com.tencent.qqlive.ona.player.plugin;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.qqlive.ona.appconfig.AppConfig;
import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.error.ErrorManager;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.net.APN;
import com.tencent.qqlive.ona.net.NetworkUtils;
import com.tencent.qqlive.ona.player.BasePlayerController;
import com.tencent.qqlive.ona.player.PlayerInfo;
import com.tencent.qqlive.ona.player.ResidentTipsInfo;
import com.tencent.qqlive.ona.player.VideoInfo;
import com.tencent.qqlive.ona.player.event.Event;
import com.tencent.qqlive.ona.player.event.EventDispatcher;
import com.tencent.qqlive.ona.player.view.controller.PlayerResidentTipsController;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.tvoem.R;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ErrorTipsController extends BasePlayerController {

    /**
     * Last VideoInfo from event 2; while it is null, type "2" errors get the generic error texts.
     */
    private VideoInfo videoInfo;
    /**
     * Last ResidentTipsInfo from event 12, kept so the later report events can send its code, kind
     * and level.
     */
    private ResidentTipsInfo errorInfo;

    ErrorTipsController(Context context, PlayerInfo playerInfo, EventDispatcher eventProxy){
        super(context, playerInfo, eventProxy);
    }
    
    /**
     * Mutates errorInfo in place; a null or empty info is left untouched. The branches are tested
     * in order, so with no network the XML message is never parsed.
     */
    private void showErrorTips(ResidentTipsInfo errorInfo) {
        if (errorInfo == null || errorInfo.isEmpty()) {
            return;
        }

        if (NetworkUtils.getApn() == APN.NO_NETWORK) {
            errorInfo.setState(PlayerResidentTipsController.State.NetWork_Error);
            errorInfo.setTitleText(QQLiveApplication
                    .getAppContext().getString(
                            R.string.no_network_message));
            errorInfo.setSubtitleText(QQLiveApplication
                    .getAppContext().getString(
                            R.string.wifi_refresh_btn));
        } else if (ErrorManager.isSpecialCode(errorInfo.getKind(),
                errorInfo.getLevel())) {
            // Null when the message is null or cannot be parsed, which leads to the final else
            // branch below.
            ErrorDetail errorDetail = parseErrorXml(errorInfo.getMessage());
            if (errorDetail != null
                    && errorDetail.getErrorType().equals("1")) {
                errorInfo.setState(PlayerResidentTipsController.State.IPForb);
                errorInfo.setActionText(AppConfig.getConfigTips(
                        "ipForbiddenTip",
                        R.string.ip_forbidden_tip));
                String defaultReason = AppConfig.getConfigTips(
                        "ipForbiddenReasonDefault",
                        R.string.ip_forbidden_reason2);
                String errorReason = errorDetail.getErrorReason();
                // A non-empty reason has its hyphens removed before it goes into the
                // ipForbiddenReason tip, e.g. "12-34" becomes "1234"; a null or empty reason uses
                // the default text.
                String reason = !TextUtils.isEmpty(errorReason) ? AppConfig
                        .getConfigTips("ipForbiddenReason",
                                R.string.ip_forbidden_reason,
                                errorReason.replaceAll("-", "")) : defaultReason;
                errorInfo.setButtonText(reason);
                errorInfo.setIconUrl(getContext().getString(
                        R.string.error_retry_btn));
            } else if (errorDetail != null
                    && errorDetail.getErrorType().equals("2")) {
                if(videoInfo == null || videoInfo.getType() == 1){
                    errorInfo
                            .setState(PlayerResidentTipsController.State.Error);
                    errorInfo.setTitleText(ErrorManager.getMessage(
                            errorInfo.getKind(), 8002));
                    errorInfo.setSubtitleText(getContext().getString(
                            R.string.report_error));
                    errorInfo.setIconUrl(getContext().getString(
                            R.string.error_retry_btn));
                }else{
                    errorInfo
                            .setState(PlayerResidentTipsController.State.CopyRight);
                    errorInfo.setLinkUrl(getContext().getString(
                            R.string.copyright_restrictions_tip));
                    errorInfo.setSubtitleText(getContext().getString(
                            R.string.copyright_go_to_web_play));
                }
            } else {
                // Any other type, or a failed parse, uses the generic error with the event's own
                // kind and level.
                errorInfo.setState(PlayerResidentTipsController.State.Error);
                errorInfo.setTitleText(ErrorManager.getMessage(
                        errorInfo.getKind(), errorInfo.getLevel()));
                errorInfo.setSubtitleText(getContext().getString(
                        R.string.report_error));
                errorInfo.setIconUrl(getContext().getString(
                        R.string.error_retry_btn));
            }
        } else {
            errorInfo.setState(PlayerResidentTipsController.State.Error);
            errorInfo.setTitleText(ErrorManager.getMessage(
                    errorInfo.getKind(), errorInfo.getLevel()));
            errorInfo.setSubtitleText(getContext().getString(
                    R.string.report_error));
            errorInfo.setIconUrl(getContext().getString(
                    R.string.error_retry_btn));
        }
    }

    /**
     * Sends code, kind and level only when an error has been stored, but shows the result toast in
     * every case.
     */
    private void reportErrorResult(ResidentTipsInfo errorInfo) {
        if (errorInfo != null) {
            MTAReport.reportUserEvent("video_jce_video_error_report", "error_extra",
                    ""+errorInfo.getCode(), "error_model",
                    ""+errorInfo.getKind(), "error_what",
                    ""+errorInfo.getLevel());
        }
        ToastUtils.showLong(getContext().getResources().getString(
                R.string.report_error_result_tip));
    }

    /**
     * Like reportErrorResult, but also sends album id and vid, and only when both a video and an
     * error are stored; the toast is shown either way.
     */
    private void reportIpSubmit() {
        if (videoInfo != null && errorInfo != null) {
            MTAReport.reportUserEvent("video_jce_video_error_report",
                    "error_cid", ""+videoInfo.getAlbumId(), "error_vid",
                    videoInfo.getVid()+"", "error_extra", ""+errorInfo.getCode(),
                    "error_model", ""+errorInfo.getKind(),
                    "error_what", ""+errorInfo.getLevel());
        }
        ToastUtils.showLong(getContext().getResources().getString(
                R.string.ip_submitted_succ));
    }

    @Override
    public boolean onEvent(Event event) {
        // Unknown codes are ignored, and every code returns false.
        switch (event.getCode()) {
        case 12:
            errorInfo = (ResidentTipsInfo) event.getData();
            showErrorTips(errorInfo);
            break;
        case 10201:
            reportErrorResult(errorInfo);
            break;
        case 10203:
            reportIpSubmit();
            break;
        case 2:
            videoInfo = (VideoInfo)event.getData();
            break;
        }
        return false;
    }
    
    /**
     * 解析错误码
     */
    private ErrorDetail parseErrorXml(String xml) {
        ErrorDetail errorDetail = null;
        if (xml != null) {
            // 对错误信息的xml进行解析
            InputStream xmlInputStream = new ByteArrayInputStream(xml
                    .getBytes());

            try {
                DocumentBuilderFactory factory = DocumentBuilderFactory
                        .newInstance();
                // 禁止DOCTYPE，防止外部实体注入
                try {
                    // With this feature on, any DOCTYPE in the message makes parse throw, and the
                    // outer catch then returns null.
                    factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                } catch (ParserConfigurationException e) {
                    // Runs only if the factory rejects that feature; entity references are then
                    // left unexpanded instead of the DOCTYPE being refused.
                    factory.setExpandEntityReferences(false);
                }
                DocumentBuilder builder = factory.newDocumentBuilder();
                Document doc = builder.parse(xmlInputStream);
                Element root = doc.getDocumentElement();

                // Only the first matching element's first child is read, e.g. <exinfo>abc</exinfo>
                // gives "abc"; an empty element has no child and throws.
                String errorReason = root.getElementsByTagName("exinfo")
                        .item(0).getFirstChild().getNodeValue();
                String errorType = root.getElementsByTagName("exem").item(0)
                        .getFirstChild().getNodeValue(); // 错误类别

                errorDetail = new ErrorDetail();
                errorDetail.setErrorType(errorType);
                errorDetail.setErrorReason(errorReason);
            } catch (Exception e) {
                Log.e("ErrorController", e.toString());
            }
        }

        return errorDetail;
    }

}
