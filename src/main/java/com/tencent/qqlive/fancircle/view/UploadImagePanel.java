/*
 * A panel holding up to six chosen screenshots, shown in a three-column grid through
 * UploadImageAdapter, with a tip line giving the chosen and remaining counts. selectedImages is
 * the shared state that the adapter and its click listeners read and change. setSelectedImages,
 * appendImages and clearImages notify the adapter and refresh the tip, while addImages leaves that
 * to its caller. The image fetcher and the add listener can each be set only once, and both are
 * read when cells bind or are tapped.
 */
package com.tencent.qqlive.fancircle.view;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqlive.fancircle.image.util.ImageFetcher;
import com.tencent.qqlive.ona.circle.ImageFrom;
import com.tencent.qqlive.ona.circle.SingleScreenShotInfo;
import com.tencent.qqlive.ona.circle.util.CommonCircleHelper;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.CompatUtils;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择图片的面板
 */
public class UploadImagePanel extends RelativeLayout {
    private static final String TAG = UploadImagePanel.class.getSimpleName();
    private UploadImageAdapter adapter;
    private GridView imageGrid;
    private RelativeLayout container;
    private TextView tipsView;
    
    private int maxWidth = 480;
    private int maxHeight = 272;

    /**
     * Column gap in pixels, read from a theme attribute; the adapter subtracts two of these gaps
     * from the row width.
     */
    int spacing = CompatUtils.getCurrentDimensionPixelSize(new int[]{R.attr.spacedp_4}, 10);
    ImageFetcher imageFetcher;
    AddImageListener addListener; // 添加图片监听器
    ImagePreviewListener previewListener; // 图片预览监听器
    /**
     * Reused by ImageClickListener for each preview, so its contents are replaced on every image
     * tap.
     */
    ArrayList<String> selectedUrls; // 本地被选中的数据
    private Context context;
    /**
     * Backing list for the grid cells in display order; the adapter and its listeners share this
     * same object.
     */
    ArrayList<SingleScreenShotInfo> selectedImages = new ArrayList<SingleScreenShotInfo>();

    private int pendingCount = 0;

    public UploadImagePanel(final Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    public UploadImagePanel(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    public UploadImagePanel(final Context context, final AttributeSet attrs,
            final int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView(context);
    }

    /**
     * 增加已经选择的图片，最多加到 6 张
     */
    public void addImages(final List<SingleScreenShotInfo> list) {
        if (list != null && !list.isEmpty()) {
            // Adds no more than the number of free slots: with four selected, a list of five adds
            // only its first two. If more than six are already selected, nothing is added.
            final int remaining = 6
                    - selectedImages.size();
            final int listLen = list.size();
            int len;
            if (remaining > listLen) {
                len = listLen;
            } else {
                len = remaining;
            }
            AppLog.error("------", "len is " + len + " diff is " + remaining
                    + " listLen is" + listLen);
            for (int i = 0; i < len; i++) {
                selectedImages.add(list.get(i));
            }
        }
    }
    
    /**
     * 将传入的list同步过来，需要改写本地的list
     * 
     * @param list
     */
    public void setSelectedImages(ArrayList<SingleScreenShotInfo> list) {
        // A null list leaves the selection unchanged, while an empty list clears it.
        if (list != null) {
            ArrayList<String> feedBackUrls = new ArrayList<String>();
            for (int i = 0; i < list.size(); i++) {
                feedBackUrls.add(list.get(i).getUrl());
            }

            ArrayList<SingleScreenShotInfo> refreshList = new ArrayList<SingleScreenShotInfo>();
            AppLog.verbose("------", "refreshSelectedList  ");
            // If an entry with this URL is found in the current selection, it is reused. Otherwise
            // the URL is added as a new DOODLE entry, unless it is empty or starts with "http".
            for (String addKey : feedBackUrls) {
                AppLog.info(TAG, "refreshSelectedList, url : " + addKey);
                SingleScreenShotInfo tmpItem = CommonCircleHelper
                        .findScreenShotByUrl(selectedImages, addKey);
                if (tmpItem != null) {
                    refreshList.add(tmpItem);
                } else {
                    if (!TextUtils.isEmpty(addKey) && addKey.indexOf("http") != 0) {
                        refreshList.add(new SingleScreenShotInfo(addKey,
                                ImageFrom.DOODLE));
                    }
                }
            }
            selectedImages.clear();
            // After clear, getImageCount is 0, so this compares the rebuilt list against six; a
            // longer list goes through addImages, which keeps only the first six.
            if (getImageCount() + refreshList.size() > 6) {
                addImages(refreshList);
            } else {
                selectedImages.addAll(refreshList);
            }
            adapter.notifyDataSetChanged();
            updateTips(selectedImages != null ? selectedImages.size() : 0);
        }
    }
    
    public void appendImages(ArrayList<SingleScreenShotInfo> list) {
        // Adds all or nothing: if the list would push the total over six, only a toast is shown,
        // so five selected plus two rejects both. A null list does nothing.
        if ((list != null ? list.size() : 0) + getImageCount() > 6) {
            ToastUtils.showShort(R.string.fancircle_add_image_tips);
        } else if (selectedImages != null && list != null) {
            selectedImages.addAll(list);
            adapter.notifyDataSetChanged();
            updateTips(selectedImages != null ? selectedImages.size() : 0);
        }
    }

    public void clearImages() {
        selectedImages.clear();
        adapter.notifyDataSetChanged();
        updateTips(0);
    }

    public int getRemainingCount() {
        // For example, four selected images leave 2.
        return 6 - getImageCount();
    }

    public ArrayList<SingleScreenShotInfo> getSelectedImages() {
        return selectedImages;
    }

    private void initView(final Context context) {
        try {
            // The layout is inflated into this panel itself, so its views become the panel's
            // children.
            final View view = LayoutInflater.from(context).inflate(
                    R.layout.fancircle_upload_img_panel_layout, this);
            container = (RelativeLayout) view.findViewById(R.id.panel_container);
            imageGrid = (GridView) view.findViewById(R.id.img_list);
            imageGrid.setNumColumns(3);
            // imageFetcher is still null during construction, but the adapter reads
            // panel.imageFetcher at bind time, so a fetcher set later is still used.
            adapter = new UploadImageAdapter(this, context, imageFetcher);
            tipsView = (TextView) view.findViewById(R.id.upload_tips);
            imageGrid.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            updateTips(0);
        } catch (Throwable tr) {
            // A failure during inflation is only logged.
            AppLog.logException(TAG, tr);
        }
    }

    void updateTips(int count) {
        final Resources res = context.getResources();
        // The resource string receives the chosen count and 6 - count as format arguments; for
        // example, 2 chosen gives 2 and 4.
        String format = String.format(res.getString(
                R.string.fancircle_add_img_panel_tips,
                count,
                6 - count));
        tipsView.setText(format);
    }

    public void setImageFetcher(final ImageFetcher fetcher) {
        // Once a fetcher is set, later calls are ignored.
        if (imageFetcher == null) {
            imageFetcher = fetcher;
        }
    }

    public void showPanel() {
        container.setVisibility(View.VISIBLE);
    }

    public void hidePanel() {
        container.setVisibility(View.GONE);
    }

    public void setAddListener(final AddImageListener listener) {
        // Once an add listener is set, later listeners are ignored.
        if (addListener == null) {
            addListener = listener;
        }
    }

    public void setPreviewListener(final ImagePreviewListener listener) {
        // Unlike the add listener, a later non-null listener replaces the earlier one; null is
        // ignored.
        if (listener != null) {
            previewListener = listener;
        }
    }

    final int getImageCount() {
        // Count shared by the adapter and its listeners; a null list counts as zero.
        return selectedImages != null ? selectedImages.size() : 0;
    }
}
