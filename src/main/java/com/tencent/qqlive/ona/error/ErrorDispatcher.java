/*
 * Turns an error description into an error page inside a registered view, a dialog or a toast, or
 * shows nothing when an interceptor claims it. handleError picks the presentation from the info's
 * type. Page and dialog presentations record the info and its view or dialog in two parallel
 * lists, and the click listeners later call onDismissed to drop that pair. The callback receives
 * button clicks and, if it is also an interceptor, sees the live shown list before anything is
 * displayed. The default buttons and shown lists are only set up when the constructor gets a
 * non-null context and callback.
 */
package com.tencent.qqlive.ona.error;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.tencent.qqlive.common.CollectionUtils;
import com.tencent.qqlive.ona.dialog.CommonDialog;
import com.tencent.qqlive.ona.dialog.CustomDialogBuilder;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ErrorDispatcher {

    private Context context;


    /**
     * 默认显示方式为异常页面显示时，内容区域中需显示的目标
     */
    private Map<Integer, ErrorView> viewsByType;

    /**
     * 回调
     */
    ErrorListener callback;

    /**
     * 当前已显示的错误显示方式，用来处理重复 消息
     */
    private List<ErrorShowInfo> shownInfos;

    /**
     * 与当前已显示的信息对应的显示目标
     */
    private List<Object> shownTargets;

    /**
     * 默认的button标识码
     */
    private final List<Integer> defaultButtonCodes = new ArrayList<Integer>(1);
    /**
     * 默认的button文案
     */
    private final List<String> defaultButtonTexts = new ArrayList<String>(2);


    /**
     * @param errorView 要显示错误信息的view
     */
    public ErrorDispatcher(Context context, ErrorListener callback, ErrorView errorView) {

        // With a null context or callback this throws only when file logging is enabled; otherwise
        // the fields stay unset and initDefaults is not run.
        if (context == null || callback == null) {
            if (AppLog.isFileLogEnabled())
                throw new IllegalArgumentException("参数不能为空");
        } else {

            if (null != errorView) {
                viewsByType = new HashMap<Integer, ErrorView>();
                // 默认模块的键
                viewsByType.put(-3414098, errorView);
            }

            this.context = context;
            this.callback = callback;
            initDefaults(context);
        }
    }

    /**
     * True when the map holds exactly one view, the one the constructor stored under the default
     * key.
     */
    private boolean isDefaultOnly() {
        return !CollectionUtils.isEmpty(viewsByType) && viewsByType.size() == 1 &&
                viewsByType.containsKey(-3414098);

    }

    /**
     * Only the first non-null view met in map iteration order gets the loading state, because the
     * loop stops there.
     */
    public void setLoading(boolean loading) {
        if (!CollectionUtils.isEmpty(viewsByType)) {
            for (Map.Entry<Integer, ErrorView> entry : viewsByType.entrySet()) {
                if (entry.getValue() != null) {
                    entry.getValue().setLoading(loading);
                    break;
                }
            }
        }
    }

    /**
     * One default code against two default texts means a dialog built from defaults gets a single
     * button, since showDialog needs more than one of each to add a second.
     */
    private void initDefaults(Context context) {
        // 默认的错误处理，有一个按钮，标识码为1
        defaultButtonCodes.add(1);
        // 默认的文字
        defaultButtonTexts.add(context.getString(R.string.exception_dialog_default_button_text_1));
        defaultButtonTexts.add(context.getString(R.string.exception_dialog_default_button_text_2));

        shownInfos = new ArrayList<ErrorShowInfo>();
        shownTargets = new ArrayList<Object>();
    }

    /**
     * Looks up the display info for the code and shows it with no click target. It returns the
     * detail text, or null when the lookup returns null.
     */
    public String handleErrorCode(int errorCode) {
        return handleError(ErrorManager.getShowInfo(errorCode), null);
    }

    /**
     * @param info   要处理的错误信息
     * @param target 点击后的目标
     */
    public String handleError(ErrorShowInfo info, Object target) {

        // A null info shows nothing and returns null; every other path, including an intercepted
        // one, returns the detail.
        if (null == info) {

            return null;

        } else {

            // The interceptor gets the live shown list and the new info; returning true skips
            // display entirely.
            if (callback != null && callback instanceof ErrorInterceptor &&
                    ((ErrorInterceptor) callback).interceptError(shownInfos, info)) {
                // 外部拦截
            } else {
                switch (info.getType()) {
                    case Default:
                        showDefault(info, target);
                        break;
                    case ErrorPage:
                        showErrorPage(info, target);
                        break;
                    case Dialog:
                        showDialog(info, target);
                        break;
                    case Toast:
                        // Toasts are not recorded in the shown lists, so they never reach an
                        // interceptor's view of what is shown and are never dismissed.
                        Toast.makeText(context, info.getDetail(), Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }
            }

        }
        return info.getDetail();

    }


    private void showDefault(ErrorShowInfo info, Object target) {
        // The Default type is handled exactly like an error page.
        showErrorPage(info, target);
    }

    private void showDialog(ErrorShowInfo info, Object target) {
        // Codes and texts fall back to the defaults independently, so an info's own codes may pair
        // with the default texts.
        final List<Integer> buttonCodes = CollectionUtils.isEmpty(info.getButtonCodes())
                ? defaultButtonCodes : info.getButtonCodes();
        final List<String> buttonTexts = CollectionUtils.isEmpty(info.getButtonTexts())
                ? defaultButtonTexts : info.getButtonTexts();

        DialogClickListener listener = new DialogClickListener(this, info, buttonCodes, target);

        CustomDialogBuilder builder = new CustomDialogBuilder(context);

        // 最多两个按钮
        CommonDialog dialog;
        // Two buttons need at least two codes and two texts; otherwise only the negative button is
        // added, with the first text.
        if (buttonCodes.size() > 1 && buttonTexts.size() > 1) {
            dialog = builder.setTitle(info.getTitle()).setMessage(info.getDetail()).setButton(DialogInterface.BUTTON_NEGATIVE,
                    buttonTexts.get(0), listener).setButton(DialogInterface.BUTTON_POSITIVE, buttonTexts.get(1), listener).create();
        } else {
            dialog = builder.setTitle(info.getTitle()).setMessage(info.getDetail()).setButton(DialogInterface.BUTTON_NEGATIVE,
                    buttonTexts.get(0), listener).create();
        }
        // The dialog itself is recorded as the target, matching what DialogClickListener passes to
        // onDismissed.
        shownTargets.add(dialog);
        shownInfos.add(info);
        dialog.show();
    }

    private void showErrorPage(ErrorShowInfo info, Object target) {
        // When only the constructor's view is registered, it always receives the page, whatever
        // the exception's module.
        if (isDefaultOnly() && !CollectionUtils.isEmpty(viewsByType)) {

            showInView(info, viewsByType.get(-3414098), target);

        } else if (!isDefaultOnly() && !CollectionUtils.isEmpty(viewsByType)) {

            // 判断它是那一个模块中出现的
            ErrorView theErrorView = viewsByType.get(info.getException().getModule());

            // With several views, the view is chosen by the exception's module; if none is
            // registered for it, nothing is shown or recorded.
            if (null != theErrorView) {
                showInView(info, theErrorView, target);
            }
        }
    }

    private void showInView(ErrorShowInfo info, ErrorView v, Object target) {
        // buttonIndex holds the info's first button code, or the default 1 when the info has none;
        // the view click passes it to the callback.
        final int buttonIndex = CollectionUtils.isEmpty(info.getButtonCodes()) ? defaultButtonCodes.get(0) : info.getButtonCodes().get(0);
        // Recording the view as the target lets ErrorViewClickListener remove this entry by
        // passing the same view to onDismissed.
        addShown(info, v);
        v.setOnClickListener(new ErrorViewClickListener(this, v, info, buttonIndex, target));
        v.setMessage(info.getDetail());
    }


    /**
     * The two lists are kept index-aligned, so the entries at one index are removed together; an
     * index of -1 from a failed lookup removes nothing.
     */
    private void removeShown(int index) {
        if (index >= 0 && index < shownTargets.size()) {
            shownInfos.remove(index);
            shownTargets.remove(index);
        }
    }

    /**
     * Finds the target with indexOf, so the first equal target is removed; the info argument plays
     * no part.
     */
    final void onDismissed(ErrorShowInfo info, Object target) {
        removeShown(shownTargets.indexOf(target));
    }

    private void addShown(ErrorShowInfo info, Object target) {
        shownInfos.add(info);
        shownTargets.add(target);
    }

}
