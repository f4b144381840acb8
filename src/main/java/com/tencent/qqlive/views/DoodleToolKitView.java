/*
 * Builds an icon-and-label widget entirely in code. init creates an ImageView and a TextView,
 * reads the styled attributes, or falls back to the small logo and the app name when there are
 * none, and adds both children to this RelativeLayout. The icon sits at the top center, and the
 * text is placed beside, above or below it by rules chosen from the iconAlignment bits. The text
 * gets iconPadding only on the side that faces the icon.
 */
package com.tencent.qqlive.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqlive.ResourceIds;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.tvoem.R;

/**
 * 图标加文字的组合控件，文字相对图标的位置由 iconAlignment 决定
 */
public class DoodleToolKitView extends RelativeLayout {

    int textSize = 13;
    int textColor = Color.WHITE;
    ColorStateList textColorList;
    String text;
    Drawable icon;
    int iconAlignment;
    int iconPadding;

    // 对应icon图标相对于text字符串的位置
    int flagLeft = 1 << 0;
    int flagRight = 1 << 1;
    int flagTop = 1 << 2;
    int flagBottom = 1 << 3;

    // 文本边框宽度
    int leftPadding = 0;
    int rightPadding = 0;
    int topPadding = 0;
    int bottomPadding = 0;

    private ImageView iconView;
    private TextView textView;

    public DoodleToolKitView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public DoodleToolKitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public DoodleToolKitView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    public void init(final Context context, AttributeSet attrs, int defStyle) {
        iconView = new ImageView(context);
        textView = new TextView(context);

        // Fixed ids let the text's LEFT_OF, RIGHT_OF, ABOVE and BELOW rules refer to the icon as
        // 1.
        iconView.setId(1);
        textView.setId(2);

        RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        imgParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, TRUE);
        imgParams.addRule(RelativeLayout.CENTER_HORIZONTAL, TRUE);

        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        if (attrs == null) {
            Resources res = context.getResources();
            textSize = 13;
            icon = res.getDrawable(R.drawable.logo_small_no_bg);
            text = res.getString(R.string.app_name);
        } else {
            final TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, ResourceIds.doodleToolKit, defStyle, 0);

            // Only attributes that were actually set are visited, so unset ones keep the field
            // defaults, such as iconAlignment 0 and textSize 13.
            int nVals = typedArray.getIndexCount(); // 实际设置了值的属性数量
            for (int i = 0; i < nVals; i++) {
                // attr is a position in ResourceIds.doodleToolKit, so the case numbers follow that
                // array's order.
                int attr = typedArray.getIndex(i);
                switch (attr) {
                case 0:
                    // Read as a pixel size and converted to sp through pxToSp before it is
                    // applied.
                    textSize = typedArray.getDimensionPixelSize(attr, 13);
                    break;
                case 1:
                    textColorList = typedArray.getColorStateList(attr);
                    break;
                case 2:
                    text = typedArray.getString(attr);
                    break;
                case 3:
                    icon = typedArray.getDrawable(attr);
                    break;
                case 4:
                    iconAlignment = typedArray.getInteger(attr, 1);
                    break;
                case 5:
                    // Icon width and height replace WRAP_CONTENT only when the attribute is given.
                    imgParams.width = typedArray.getDimensionPixelSize(attr, LayoutParams.WRAP_CONTENT);
                    break;
                case 6:
                    imgParams.height = typedArray.getDimensionPixelSize(attr, LayoutParams.WRAP_CONTENT);
                    break;
                case 7:
                    iconPadding = typedArray.getDimensionPixelSize(attr, 1);
                    break;
                default:
                    break;
                }
            }

            typedArray.recycle();
        }

        AppLog.verbose("DoodleToolKitView", "textSize: " + textSize);
        AppLog.verbose("DoodleToolKitView", "textColor: " + textColor);
        AppLog.verbose("DoodleToolKitView", "text: " + text);

        iconView.setBackgroundDrawable(icon);
        iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        addView(iconView, imgParams);
        textView.setText(text);
        textView.setTextSize(pxToSp(getContext(), textSize));
        // A color state list from the attributes takes precedence over the plain textColor, which
        // stays white.
        if (textColorList != null) {
            textView.setTextColor(textColorList);
        } else {
            textView.setTextColor(textColor);
        }

        // With iconAlignment 5 (left and top), the text goes LEFT_OF and ABOVE the icon, with
        // rightPadding and bottomPadding equal to iconPadding. With 2 alone, it goes RIGHT_OF the
        // icon, vertically centered, with leftPadding. With 0, the text is only centered
        // horizontally.
        if (0 != (iconAlignment & flagLeft)) {
            textParams.addRule(LEFT_OF, 1);
            rightPadding = iconPadding;
        } else if (0 != (iconAlignment & flagRight)) {
            textParams.addRule(RIGHT_OF, 1);
            leftPadding = iconPadding;
        } else {
            textParams.addRule(CENTER_HORIZONTAL, TRUE);
        }

        if (0 != (iconAlignment & flagTop)) {
            textParams.addRule(ABOVE, 1);
            bottomPadding = iconPadding;
        } else if (0 != (iconAlignment & flagBottom)) {
            textParams.addRule(BELOW, 1);
            topPadding = iconPadding;
        } else {
            // Vertical centering is added only for a purely horizontal placement.
            if (0 != (iconAlignment & flagLeft) || 0 != (iconAlignment & flagRight)) {
                textParams.addRule(CENTER_VERTICAL, TRUE);
            }
        }

        textView.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
        addView(textView, textParams);
    }

    /**
     * Divides by the font scale and rounds to the nearest whole number by adding 0.5 before
     * truncating: 41px at scaledDensity 3.0 gives 13.67 + 0.5, which becomes 14sp.
     */
    public static int pxToSp(Context context, float pxValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }
}
