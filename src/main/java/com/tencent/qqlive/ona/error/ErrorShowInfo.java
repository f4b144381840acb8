/*
 * Holds, in final fields, how one error is shown: its presentation type, detail text, optional
 * title, button codes and texts, and the exception behind it. withFormattedDetail builds a copy
 * that carries the exception. Where the detail has a %s placeholder, the copy also has the
 * exception's error code filled in. Equality and hash cover all six fields, so two infos built
 * from the same template and exception compare equal.
 */
package com.tencent.qqlive.ona.error;

import android.text.TextUtils;

import com.tencent.qqlive.ona.utils.AppLog;

import java.util.Collections;
import java.util.IllegalFormatException;
import java.util.List;

/**
 * 错误显示信息，包括描述的文字、标题、显示的方式、按钮。
 */
public class ErrorShowInfo {

    /**
     * Null when the info is built with the five-argument constructor.
     */
    private final QQLiveException exception;

    private final ErrorShowType type;
    // 描述文字
    private final String detail;
    // 标题(可以为空)
    private final String title;

    private final List<Integer> buttonCodes;
    private final List<String> buttonTexts;

    public ErrorShowInfo(ErrorShowType type, String detail, String title, List<Integer> buttonCodes, List<String> buttonTexts) {
        this(type, detail, title, buttonCodes, buttonTexts, null);
    }

    /**
     * Returns a new info rather than changing showInfo; the template's type, title and button
     * lists are carried over unchanged.
     */
    public static ErrorShowInfo withFormattedDetail(ErrorShowInfo showInfo, QQLiveException exception) {

        String rawDetail = showInfo.getDetail();

        // An empty or null detail throws when file logging is enabled; otherwise the copy keeps
        // that detail and only gains the exception.
        if (TextUtils.isEmpty(rawDetail)) {

            if (AppLog.isFileLogEnabled())
                throw new IllegalStateException("exceptionShowInfo's detail can't be null!");

            return new ErrorShowInfo(showInfo.getType(), showInfo.getDetail(), showInfo.getTitle(),
                    showInfo.getButtonCodes(), showInfo.getButtonTexts(), exception);

        } else {

            // Only a detail containing %s is formatted. For example, "Load failed (%s)" with error
            // code 1001 becomes "Load failed (1001)". A detail without the placeholder passes
            // through as is.
            if (rawDetail.contains("%s")) {

                try {
                    rawDetail = String.format(rawDetail, exception.getErrorCode());
                } catch (IllegalFormatException exp) {
                    if (AppLog.isFileLogEnabled())
                        throw exp;
                }
            }
            return new ErrorShowInfo(showInfo.getType(), rawDetail, showInfo.getTitle(),
                    showInfo.getButtonCodes(), showInfo.getButtonTexts(), exception);
        }
    }

    public ErrorShowInfo(ErrorShowType type, String detail, String title,
                         List<Integer> buttonCodes, List<String> buttonTexts, QQLiveException exception) {
        this.type = type;
        this.detail = detail;
        this.title = title;
        // The lists are wrapped read-only, so callers cannot change them through the getters. The
        // wrappers are views, so later changes to the original lists still show through, and null
        // stays null.
        this.buttonCodes = buttonCodes == null ? null : Collections.unmodifiableList(buttonCodes);
        this.buttonTexts = buttonTexts == null ? null : Collections.unmodifiableList(buttonTexts);
        this.exception = exception;
    }

    public ErrorShowType getType() {
        return type;
    }

    public String getDetail() {
        return detail;
    }

    public String getTitle() {
        return title;
    }

    public List<Integer> getButtonCodes() {
        return buttonCodes;
    }

    public List<String> getButtonTexts() {
        return buttonTexts;
    }

    public QQLiveException getException() {
        return exception;
    }

    /**
     * Mixes the same six fields that equals compares, so equal infos hash alike. The type is read
     * through getCode without a null check, so a null type throws here.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result
                + ((buttonCodes == null) ? 0 : buttonCodes.hashCode());
        result = prime * result
                + ((buttonTexts == null) ? 0 : buttonTexts.hashCode());
        result = prime * result + ((detail == null) ? 0 : detail.hashCode());
        result = prime * result + ((exception == null) ? 0 : exception.hashCode());
        result = prime * result + type.getCode();
        result = prime * result + ((title == null) ? 0 : title.hashCode());

        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Requires an exact class match, so a subclass instance never equals a plain
        // ErrorShowInfo.
        if (getClass() != obj.getClass()) {
            return false;
        }
        ErrorShowInfo other = (ErrorShowInfo) obj;
        if (detail == null) {
            if (other.detail != null) {
                return false;
            }
        } else if (!detail.equals(other.detail)) {
            return false;
        }
        // Types are compared by reference, which is enough for enum constants.
        if (type != other.type) {
            return false;
        }
        if (title == null) {
            if (other.title != null) {
                return false;
            }
        } else if (!title.equals(other.title)) {
            return false;
        }
        if (exception == null) {
            if (other.exception != null) {
                return false;
            }
        } else if (!exception.equals(other.exception)) {
            return false;
        }
        // Lists compare by order and content of their elements, per the List contract.
        if (buttonCodes == null) {
            if (other.buttonCodes != null) {
                return false;
            }
        } else if (!buttonCodes.equals(other.buttonCodes)) {
            return false;
        }
        if (buttonTexts == null) {
            if (other.buttonTexts != null) {
                return false;
            }
        } else if (!buttonTexts.equals(other.buttonTexts)) {
            return false;
        }
        return true;
    }
}
