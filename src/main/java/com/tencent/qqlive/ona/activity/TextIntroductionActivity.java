/*
 * Shows a title and a block of text passed either as query parameters of an action URL or as plain
 * extras. onCreate parses the parameters first and builds the layout only when content is
 * non-empty; otherwise it shows an error toast and finishes. launch starts it with plain extras.
 */
package com.tencent.qqlive.ona.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.tencent.qqlive.ona.base.CommonActivity;
import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.tvoem.R;

import java.util.HashMap;

public class TextIntroductionActivity extends CommonActivity {

    private TextView contentView;

    private String content;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (parseParams()) {
            setContentView(R.layout.ona_activity_text_introduction);
            initContent();
        } else {
            ToastUtils.showToast("传入参数错误", 1);
            finish();
        }
    }

    /**
     * 解析参数
     *
     * @return 解析成功返回true，否则返回false.
     */
    private boolean parseParams() {
        // An action URL takes precedence; when one is present, the plain extras are not read even
        // if the URL lacks the parameters.
        String url = getIntent().getStringExtra("actionUrl");
        if (!TextUtils.isEmpty(url)) {
            HashMap<String, String> params = ActionManager.getUrlParams(url);
            if (params != null) {
                title = params.get("title");
                content = params.get("content");
            }
        } else {
            title = getIntent().getStringExtra("title");
            content = getIntent().getStringExtra("content");
        }
        // Only content is required; a missing title gets a fallback in initTitleBar.
        return !TextUtils.isEmpty(content);
    }

    /**
     * 初始化文本内容
     */
    private void initContent() {
        initTitleBar();
        contentView = (TextView) findViewById(R.id.content_text);
        contentView.setText(content);
    }

    /**
     * 初始化titlebar
     */
    private void initTitleBar() {
        TextView nameText = (TextView) (findViewById(R.id.titlebar_name));
        // A null title shows the fixed app name, while an empty string is shown as it is.
        nameText.setText(title == null ? "QQLive" : title);
        findViewById(R.id.titlebar_return).setOnClickListener(new TextIntroBackClickListener(this));
    }

    public static void launch(Activity ctx, String title, String content) {
        Intent i = new Intent(ctx, TextIntroductionActivity.class);
        i.putExtra("title", title);
        i.putExtra("content", content);
        ctx.startActivity(i);
    }
}
