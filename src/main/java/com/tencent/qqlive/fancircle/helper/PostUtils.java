package com.tencent.qqlive.fancircle.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.qqlive.component.login.LoginListener;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.fancircle.baseloader.LoaderListener;
import com.tencent.qqlive.fancircle.baseloader.RemoteDataLoader;
import com.tencent.qqlive.fancircle.entity.FanCircleDeliverTextCallbackPO;
import com.tencent.qqlive.fancircle.entity.PicturePO;
import com.tencent.qqlive.fancircle.entity.ThemePO;
import com.tencent.qqlive.fancircle.loader.DeliverCommentLoader;
import com.tencent.qqlive.ona.circle.util.CommonCircleHelper;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login parameters of the fan circle's requests, the posts liked in this session, and publishing a
 * post or a reply: its pictures are uploaded first, then the text goes out with their addresses.
 */
public class PostUtils {

    private static final String TAG = "PostUtils";

    private static final Set<String> pendingItems = Collections.synchronizedSet(new HashSet<String>());

    // A post the server refused for an expired login (code 30 or 8); sent again after the next login.
    private static Object[] pendingPost;

    public static boolean isLoggedIn() {
        return LoginManager.getInstance().isLoggedIn();
    }

    public static void addLoginListener(LoginListener listener) {
        LoginManager.getInstance().addLoginListener(listener);
    }

    public static void addPendingItem(String id) {
        pendingItems.add(id);
    }

    public static boolean containsPendingItem(String id) {
        return pendingItems.contains(id);
    }

    public static void clearPendingItems() {
        pendingItems.clear();
        pendingPost = null;
    }

    /**
     * g_tk from the QQ skey (lskey when it is empty) or the WeChat token, and logintype 0 for QQ, 1
     * for WeChat; both empty while logged out.
     */
    public static void fillLoginParams(Map<String, String> params) {
        LoginManager login = LoginManager.getInstance();
        String gtk = "";
        String loginType = "";
        if (login.isLoggedIn()) {
            if (login.getLoginType() == 2 && login.getQQAccountInfo() != null) {
                String skey = login.getQQAccountInfo().getSKey();
                gtk = PictureUtil.calcGtk(!TextUtils.isEmpty(skey) ? skey : login.getQQAccountInfo().getLsKey());
                loginType = "0";
            } else if (login.getLoginType() == 1 && login.getWxAccountInfo() != null) {
                gtk = PictureUtil.calcGtk(login.getWxAccountInfo().getAccessToken());
                loginType = "1";
            }
        }
        params.put("g_tk", gtk);
        params.put("logintype", loginType);
    }

    public static void putLoginParams(JSONObject request) {
        Map<String, String> params = new java.util.HashMap<String, String>();
        fillLoginParams(params);
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                request.put(entry.getKey(), entry.getValue());
            }
        } catch (JSONException e) {
            AppLog.logException(TAG, e);
        }
    }

    /**
     * A text that is blank while there are no pictures is refused with a toast.
     */
    public static boolean validateInput(Context context, String text, List<?> pictures) {
        if ((text == null || text.trim().length() == 0) && (pictures == null || pictures.isEmpty())) {
            Toast.makeText(context, R.string.input_cannot_empty, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Uploads the theme's pictures on a worker thread, then sends the text on the main thread:
     * type 1 a reply, any other type a new post. The listener hears onThemeSelected on success and
     * onThemeUpdated with the error code otherwise.
     */
    public static void publishPost(final Context context, final ThemePO theme, final ThemeListener listener, final int type) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<PicturePO> uploaded = new ArrayList<PicturePO>();
                int errCode = 0;
                if (theme.getPictures() != null) {
                    for (PicturePO picture : theme.getPictures()) {
                        try {
                            String ret = PictureUtil.postSingleImage(picture.getSmallUrl());
                            if (ret == null || !ret.startsWith("{")) {
                                errCode = ret != null && ret.matches("-?\\d+") ? Integer.parseInt(ret) : -10005;
                                break;
                            }
                            uploaded.add(FanCircleJsonParser.parsePicture(new JSONObject(ret)));
                        } catch (RemoteDataLoader.IllegalLoaderResultException e) {
                            errCode = e.getRetCode();
                            break;
                        } catch (JSONException e) {
                            errCode = -11102;
                            break;
                        }
                    }
                }
                final int uploadErr = errCode;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (uploadErr != 0) {
                            listener.onThemeUpdated(uploadErr, theme);
                        } else {
                            sendText(context, theme, listener, type, uploaded);
                        }
                    }
                });
            }
        }).start();
    }

    static void sendText(final Context context, final ThemePO theme, final ThemeListener listener, final int type, ArrayList<PicturePO> pictures) {
        final DeliverCommentLoader loader = new DeliverCommentLoader(context, new LoaderListener() {
            @Override
            public void onStart(RemoteDataLoader<?> loader) {
            }

            @Override
            public void onResult(RemoteDataLoader<?> loader, int retCode, int errCode, String errString) {
                if (retCode != 0) {
                    listener.onThemeUpdated(retCode, theme);
                    loader.reset();
                }
            }
        });
        loader.registerListener(0, new android.support.v4.content.Loader.OnLoadCompleteListener<Object>() {
            @Override
            public void onLoadComplete(android.support.v4.content.Loader<Object> l, Object data) {
                FanCircleDeliverTextCallbackPO result = (FanCircleDeliverTextCallbackPO) data;
                if (result.code == 0) {
                    listener.onThemeSelected(theme);
                } else {
                    if (result.code == 30 || result.code == 8) {
                        pendingPost = new Object[]{context, theme, listener, type};
                    }
                    listener.onThemeUpdated(result.code, theme);
                }
                loader.reset();
            }
        });
        loader.setCookie(PictureUtil.buildLoginCookie());
        loader.setPictures(pictures);
        loader.setReplyType(2);
        loader.setReplyTarget(type, theme, CommonCircleHelper.generateId());
        loader.startLoading();
    }

    /**
     * After a login, sends again the post that the server refused for an expired login.
     */
    public static void submitTextPost() {
        Object[] post = pendingPost;
        if (post != null && isLoggedIn()) {
            pendingPost = null;
            publishPost((Context) post[0], (ThemePO) post[1], (ThemeListener) post[2], (Integer) post[3]);
        }
    }
}
