/*
 * Title bar whose contents follow the login state: a user avatar with an optional VIP border, a
 * level badge, a title that greets VIP users, and either an action text or an arrow. Clicks on the
 * title area, action, arrow and user info all go to onClick, which maps the view id to one method
 * of the stored TitleBarListener. When styled attributes are present, they set the initial title
 * and action appearance and then call updateTitleState. Callers call updateTitleState again to
 * refresh; it reads LoginManager and ends with updateLevelIcon. Layout tweaks are posted as
 * runnables to run after inflation.
 */
package com.tencent.qqlive.ona.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.tencent.qqlive.ResourceIds;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.component.login.account.BaseAccount;
import com.tencent.qqlive.ona.protocol.jce.VipUserInfo;
import com.tencent.qqlive.ona.utils.CompatUtils;
import com.tencent.tvoem.R;

public class VipTitleBar extends RelativeLayout implements View.OnClickListener {

    /**
     * Inset applied to every side of the avatar, so the border set as its background stays visible
     * around the image; it falls back to 2 when the theme has no value.
     */
    private final int padding = CompatUtils.getCurrentDimensionPixelSize(new int[]{R.attr.spacedp_1}, 2);
    private TextView titleText;
    private TextView titleSuffix;
    TextView actionText;
    private ImageView levelIcon;
    private View divider;
    private TXImageView userIcon;
    RelativeLayout userInfo;

    private ImageView arrow;
    private View titleLayout;

    /**
     * May be null; each onClick branch checks it before calling.
     */
    TitleBarListener clickListener;

    GestureDetector gestureDetector;

    public VipTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    public VipTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }
    
    public VipTitleBar(Context context) {
        super(context);
        initView(context, null);
    }

    private void initView(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.ona_layout_vip_titlebar, this);
        titleText = (TextView) view.findViewById(R.id.titlebar_title);
        titleSuffix = (TextView) view.findViewById(R.id.titlebar_title_suffix);
        actionText = (TextView) view.findViewById(R.id.titlebar_action);
        divider = view.findViewById(R.id.divider);
        userIcon = (TXImageView) view.findViewById(R.id.titlebar_userinfo_icon);
        userInfo = (RelativeLayout) view.findViewById(R.id.titlebar_userinfo);
        levelIcon = (ImageView) view.findViewById(R.id.titlbebar_userinfo_level);
        arrow = (ImageView) view.findViewById(R.id.titlebar_arrow);
        titleLayout = view.findViewById(R.id.titlebar_title_layout);

        titleLayout.setOnClickListener(this);
        actionText.setOnClickListener(this);
        arrow.setOnClickListener(this);
        userInfo.setOnClickListener(this);
        // Posted rather than run now, so it executes on a later main-thread turn, after this
        // inflation has finished.
        userInfo.post(new TitleLeftMarginRunnable(this, context));

        // A view built without attributes keeps the layout defaults, and updateTitleState is not
        // called here.
        if (null != attrs) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceIds.TitleBar);
            // Attribute indices as read below: 0 title, 1 title visible (default true), 2 action
            // text, 3 action colour, 4 action right drawable, 5 action visible (default false), 6
            // and 7 action size, 8 action background.
            titleText.setText(typedArray.getString(0));

            if (typedArray.getBoolean(1, true)) {
                titleText.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the title's space, so neighbouring views do not shift.
                titleText.setVisibility(View.INVISIBLE);
            }

            String action = typedArray.getString(2);
            if (null != action) {
                actionText.setText(action);
            }

            // A colour state list takes priority; otherwise a single colour is read, defaulting to
            // white.
            if (null != typedArray.getColorStateList(3)) {
                actionText.setTextColor(typedArray.getColorStateList(3));
            } else {
                actionText.setTextColor(typedArray.getInt(3, Color.WHITE));
            }

            Drawable rightDrawable = typedArray.getDrawable(4);
            if (null != rightDrawable) {
                actionText.setCompoundDrawablesWithIntrinsicBounds(null, null, rightDrawable, null);
            }else{
                // Removes any compound drawable that the layout set when no drawable is given.
                actionText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }

            if (typedArray.getBoolean(5, false)) {
                actionText.setVisibility(View.VISIBLE);
            } else {
                actionText.setVisibility(View.INVISIBLE);
            }

            Drawable bg = typedArray.getDrawable(8);
            if (null != bg) {
                actionText.setBackgroundDrawable(bg);
            }

            // Both default to WRAP_CONTENT; the sizes and the background are handed to the posted
            // runnable to apply later.
            int width = typedArray.getDimensionPixelSize(6, LayoutParams.WRAP_CONTENT);
            int height = typedArray.getDimensionPixelSize(7, LayoutParams.WRAP_CONTENT);
            actionText.post(new VipTitleBarLayoutRunnable(this, width, height, bg, context));

            // Overwrites the title text and action visibility just set from the attributes,
            // according to the current login and VIP state.
            updateTitleState();
            // Recycled only after every attribute has been read.
            typedArray.recycle();
        }

        // Runs for views built with or without attributes.
        initGesture();
    }

    private void initGesture() {
        gestureDetector = new GestureDetector(getContext(), new TitleBarGestureListener(this));
        titleText.setOnTouchListener(new TitleBarTouchListener(this));
    }

    public void setClickListener(TitleBarListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Only the four views registered in initView reach a branch; any other id is ignored.
        switch (v.getId()) {
        case R.id.titlebar_action:
            if (clickListener != null) {
                clickListener.onSearchClick();
            }
            break;
        case R.id.titlebar_userinfo:
            if (clickListener != null) {
                clickListener.onUserInfoClick();
            }
            break;
        case R.id.titlebar_arrow:
            if (clickListener != null) {
                clickListener.onArrowClick();
            }
            break;
        case R.id.titlebar_title_layout:
            if (clickListener != null) {
                clickListener.onTitleClick();
            }
            break;
        default:
            break;
        }
    }

    /**
     * Login type 1 reads getWxAccountInfo and type 2 reads getQQAccountInfo. Any other type leaves
     * the account null, so a logged-in user keeps whatever avatar was shown before.
     */
    private void updateUserIcon(boolean isLoggedIn) {
        if (userIcon != null) {
            if (isLoggedIn) {
                BaseAccount account = null;
                if (1 == LoginManager.getInstance().getLoginType()) {
                    account = LoginManager.getInstance().getWxAccountInfo();
                }else if(2 == LoginManager.getInstance().getLoginType()){
                    account = LoginManager.getInstance().getQQAccountInfo();
                }
                if (account != null) {
                    userIcon.setImageUrl(account.getHeadImgUrl(), ScalingUtils.ScaleType.CENTER_CROP, R.drawable.avatar_circle);
                }
            }else{
                userIcon.setImageResource(R.drawable.avatar_circle);
            }
            
            if (LoginManager.getInstance().isVip()) {
                userIcon.setBackgroundResource(R.drawable.vip_head_round_border);
            }else{
                // Resource 0 removes the border background.
                userIcon.setBackgroundResource(0);
            }
            
            userIcon.setPadding(padding , padding, padding, padding);
        }
    }

    /**
     * Builds a drawable name from VipUserInfo and resolves it by name in this package. For
     * example: an active level 3 annual member gives vip3_year; a lapsed level 3 member with
     * annualEndTime > 0 gives vip3_year_disable; an active member at level 0 gives vip_default; a
     * non-member with endTime 0 gets no name, and the badge is hidden.
     */
    public void updateLevelIcon() {
        VipUserInfo vipUserInfo = LoginManager.getInstance().getVipUserInfo();
        if (vipUserInfo == null) {
            levelIcon.setVisibility(GONE);
        } else {
            String idName = null;
            if (vipUserInfo.isVip) {
                if (vipUserInfo.level > 0) {
                    idName = "vip" + vipUserInfo.level;
                    if (vipUserInfo.isAnnualVip) {
                        idName += "_year";
                    }
                } else {
                    idName = "vip_default";
                }
            } else if (vipUserInfo.endTime > 0) {
                if (vipUserInfo.level > 0) {
                    idName = "vip" + vipUserInfo.level;
                    if (vipUserInfo.annualEndTime > 0) {
                        idName += "_year";
                    }
                    idName += "_disable";
                } else {
                    idName = "vip_disable";
                }
             
            }

            int id = 0;
            if (null != idName) {
                try {
                    // getIdentifier returns 0 for an unknown name, so a level without a matching
                    // drawable hides the badge; exceptions are swallowed and have the same result.
                    id = getResources().getIdentifier(idName, "drawable", getContext().getPackageName());
                } catch (Exception e) {
                }
            }

            if (id > 0) {
                levelIcon.setImageResource(id);
                levelIcon.setVisibility(VISIBLE);
            } else {
                levelIcon.setVisibility(GONE);
            }
        }
    }

    /**
     * VIP: the greeting with the account name, the suffix and the arrow are shown, and the action
     * is hidden. Otherwise: default title, action shown, suffix and arrow hidden. The avatar and
     * badge are refreshed in both cases.
     */
    public void updateTitleState() {

        updateUserIcon(LoginManager.getInstance().isLoggedIn());
        if (LoginManager.getInstance().isVip()) {
            titleSuffix.setVisibility(View.VISIBLE);
            titleText
                    .setText(getResources().getString(R.string.home_vip_tab_title_user, LoginManager.getInstance().getAccountName()));
            actionText.setVisibility(View.GONE);
            arrow.setVisibility(View.VISIBLE);
        } else {
            titleSuffix.setVisibility(View.GONE);
            titleText.setText(R.string.home_vip_tab_title_default);
            actionText.setVisibility(View.VISIBLE);
            arrow.setVisibility(View.GONE);
        }
        updateLevelIcon();
    }
}
