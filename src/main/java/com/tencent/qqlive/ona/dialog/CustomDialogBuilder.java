/*
 * Fluent builder that records title, message, icon, three text buttons, four image slots, a custom
 * view and window options in one DialogParams. create() then builds a CommonDialog, lets
 * params.apply fill its controller and copies the remaining flags and listeners onto it. Button
 * setters take the DialogInterface positive, negative and neutral codes; icon and image setters
 * take -4 top, -5 left, -6 right and -7 bottom. Any other code changes nothing, and a later call
 * for the same slot overwrites an earlier one.
 */
package com.tencent.qqlive.ona.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;

import com.tencent.qqlive.ona.view.SimpleImageOptions;

public class CustomDialogBuilder {

    /**
     * Created once per builder and read on every create() call, so two create() calls apply the
     * same params to two dialogs.
     */
    private DialogParams params;

    public CustomDialogBuilder(Context context){
        params = new DialogParams(context);
    }
    
    public CustomDialogBuilder setTitle(CharSequence title){
        params.title = title;
        return this;
    }
    
    public CustomDialogBuilder setTitle(int idRes){
        // The text is resolved at once from the builder's context; the resource id itself is not
        // kept.
        params.title = params.context.getText(idRes);
        return this;
    }
    
    public CustomDialogBuilder setIcon(int resId){
        params.iconResId = resId;
        return this;
    }
    
    public CustomDialogBuilder setMessage(CharSequence content) {
        params.message = content;
        return this;
    }
    
    public CustomDialogBuilder setMessage(int idRes){
        params.message = params.context.getText(idRes);
        return this;
    }
    
    /**
     * Copies display options into one SimpleImageOptions; each setButtonImage call makes a fresh
     * instance, so slots never share options.
     */
    private void setImageParams(SimpleImageOptions loader, ImageView.ScaleType scaleType, int fadeDuration, ImageView.ScaleType placeholderScaleType, boolean loadingEnabled){
        loader.scaleType = scaleType;
        loader.fadeDuration = fadeDuration;
        loader.placeholderScaleType = placeholderScaleType;
        loader.loadingEnabled = loadingEnabled;
    }
    
    /**
     * Only the three DialogInterface button codes are handled; image slot codes such as -4 fall
     * through and change nothing here.
     */
    public CustomDialogBuilder setButton(int which, CharSequence btnText, DialogInterface.OnClickListener btnListener) {
        switch (which) {
            case DialogInterface.BUTTON_NEUTRAL:
                params.neutralText = btnText;
                params.neutralListener = btnListener;
                break;
            case DialogInterface.BUTTON_POSITIVE:
                params.positiveText = btnText;
                params.positiveListener = btnListener;
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                params.negativeText = btnText;
                params.negativeListener = btnListener;
                break;
        }
        return this;
    }
    
    public CustomDialogBuilder setButton(int which, int idRes, DialogInterface.OnClickListener btnListener) {
        switch (which) {
            case DialogInterface.BUTTON_NEUTRAL:
                params.neutralText = params.context.getText(idRes);
                params.neutralListener = btnListener;
                break;
            case DialogInterface.BUTTON_POSITIVE:
                params.positiveText = params.context.getText(idRes);
                params.positiveListener = btnListener;
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                params.negativeText = params.context.getText(idRes);
                params.negativeListener = btnListener;
                break;
        }
        return this;
    }
    
    public CustomDialogBuilder setButtonText(int which, int idRes, DialogInterface.OnClickListener btnListener) {
        return setButton(which, idRes, btnListener);
    }

    /**
     * The value is stored as given in the per-button color field; how it is applied is left to
     * params.apply.
     */
    public CustomDialogBuilder setButtonColor(int which, int color){
        switch (which) {
            case DialogInterface.BUTTON_NEUTRAL:
                params.neutralTextColor = color;
                break;
            case DialogInterface.BUTTON_POSITIVE:
                params.positiveTextColor = color;
                break;
            case DialogInterface.BUTTON_NEGATIVE: 
                params.negativeTextColor = color;
                break;
        }
        return this;
    }
    
    // -4 top, -5 left, -6 right, -7 bottom
    public CustomDialogBuilder setButtonIcon(int which, int resId, DialogInterface.OnClickListener listener){
        // A slot holds a resource id plus a listener; setButtonImage writes the same listener
        // field, so whichever of the two runs last sets that slot's click handler.
        switch (which) {
        case -4:
            params.topResId = resId;
            params.topListener = listener;
            break;
        case -5:
            params.leftResId = resId;
            params.leftListener = listener;
            break;
        case -6:
            params.rightResId = resId;
            params.rightListener = listener;
            break;
        case -7:
            params.bottomResId = resId;
            params.bottomListener = listener;
            break;
        default:
            break;
        }
        return this;
    }
    
    /**
     * Stores a URL, a listener and new image options for the slot; a resource id set earlier by
     * setButtonIcon for the same slot is left in place beside it.
     */
    public CustomDialogBuilder setButtonImage(int which, String imageSrc, DialogInterface.OnClickListener imageListener,
            ImageView.ScaleType scaleType, int fadeDuration, ImageView.ScaleType placeholderScaleType, boolean loadingEnabled){
        switch (which) {
            case -4:
                params.topUrl = imageSrc;
                params.topListener = imageListener;
                params.topLoader = new SimpleImageOptions();
                setImageParams(params.topLoader, scaleType, fadeDuration, placeholderScaleType, loadingEnabled);
                break;
            case -5:
                params.leftUrl = imageSrc;
                params.leftListener = imageListener;
                params.leftLoader = new SimpleImageOptions();
                setImageParams(params.leftLoader, scaleType, fadeDuration, placeholderScaleType, loadingEnabled);
                break;
            case -6:
                params.rightUrl = imageSrc;
                params.rightListener = imageListener;
                params.rightLoader = new SimpleImageOptions();
                setImageParams(params.rightLoader, scaleType, fadeDuration, placeholderScaleType, loadingEnabled);
                break;
            case -7:
                params.bottomUrl = imageSrc;
                params.bottomListener = imageListener;
                params.bottomLoader = new SimpleImageOptions();
                setImageParams(params.bottomLoader, scaleType, fadeDuration, placeholderScaleType, loadingEnabled);
                break;
            default:
                break;
            }
        return this;
    }
    
    /**
     * Short form: center-crop for both image and placeholder, loading indicator off, with the
     * given fade duration.
     */
    public CustomDialogBuilder setButtonImage(int which, String imageSrc, DialogInterface.OnClickListener imageListener, int fadeDuration){
        setButtonImage(which, imageSrc, imageListener, ImageView.ScaleType.CENTER_CROP, fadeDuration, ImageView.ScaleType.CENTER_CROP, false);
        return this;
    }
    
    public CustomDialogBuilder setWindowAnimations(int id){
        // Stores the given value in params.buttonOrientation.
        params.buttonOrientation = id;
        return this;
    }
    
    /**
     * Also switches usePadding on, so the four padding values always travel with the view.
     */
    public CustomDialogBuilder setCustomView(View view, int left, int top, int right, int bottom){
        params.customView = view;
        params.usePadding = true;
        params.paddingLeft = left;
        params.paddingTop = top;
        params.paddingRight = right;
        params.paddingBottom = bottom;
        return this;
    }
    
    /**
     * Only recorded in params; create() does not call setCancelable on the dialog, so it takes
     * effect only if params.apply uses it.
     */
    public CustomDialogBuilder setCancelable(boolean flag) {
        params.cancelable = flag;
        return this;
    }

    public CustomDialogBuilder setCanceledOnTouchOutside(boolean flag) {
        params.cancelOnTouchOutside = flag;
        return this;
    }
    
    public CustomDialogBuilder setShowDivider(boolean flag) {
        // Stores the flag in params.dismissOnBackground.
        params.dismissOnBackground = flag;
        return this;
    }

    /**
     * The listener is kept as params.onShowListener and handed to the dialog's setOnShowListener
     * in create().
     */
    public CustomDialogBuilder setOnCreatedListener(DialogCreatedListener listener){
        params.onShowListener = listener;
        return this;
    }
    
    public CustomDialogBuilder setWidth(int theme){
        // Stored in params.theme, which create() passes to dialog.setTheme.
        params.theme = theme;
        return this;
    }
    
    /**
     * params.apply fills the controller first, then theme, outside-touch cancel and listeners are
     * set on the dialog. No setter in this class assigns onDismissListener, onCancelListener or
     * onKeyListener, so they keep DialogParams' defaults. The cancel and key listeners are
     * installed only when non-null, while the dismiss and show listeners are passed even when
     * null.
     */
    public CommonDialog create() {
        final CommonDialog dialog = new CommonDialog(params.context);
        params.apply(dialog.controller);
        dialog.setTheme(params.theme);
        dialog.setCanceledOnTouchOutside(params.cancelOnTouchOutside);
        dialog.setOnDismissListener(params.onDismissListener);
        dialog.setOnShowListener(params.onShowListener);
        if (params.onCancelListener != null) {
            dialog.setOnCancelListener(params.onCancelListener);
        }
        if (params.onKeyListener != null) {
            dialog.setOnKeyListener(params.onKeyListener);
        }
        return dialog;
    }
    
    /**
     * Builds a new dialog on every call, shows it and returns it so the caller can dismiss it
     * later.
     */
    public CommonDialog show() {
        CommonDialog dialog = create();
        dialog.show();
        return dialog;
    }
    
}
