/*
 * Shows a thumbnail over the seek bar while the user drags. setPreviewData parses an XML
 * description into a PreviewInfo, and setRange gives the bar's pixel span. showPreviewAt moves the
 * preview view, builds the sprite sheet URL for the position and requests it from ImageCache with
 * this object as listener. When the image arrives, requestCompleted switches to the main thread
 * and showThumbnail shows the grid cell for the last requested position. Nothing shows unless
 * valid preview data, a link and a usable range are set and the manager is not suppressed.
 */
package com.tencent.qqlive.ona.player.extras;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.qqlive.ona.appconfig.AppConfig;
import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.image.ImageCache;
import com.tencent.qqlive.ona.image.ImageLoadListenerAdapter;
import com.tencent.qqlive.ona.image.ImageResult;
import com.tencent.qqlive.ona.player.component.MappedImageView;
import com.tencent.qqlive.ona.player.view.TimeTextView;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.ona.utils.DisplayUtils;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class PreviewThumbnailManager extends ImageLoadListenerAdapter {
    private final View previewView;

    private final TimeTextView timeText;

    private final View loadingView;

    private final MappedImageView thumbnailImage;

    /**
     * Index of the pd element to use, read once from config with a default of 1.
     */
    private final int previewDefinition = AppConfig.getConfig(
            "player_preview_definition", 1);

    /**
     * While true, showPreviewAt returns early and the preview stays hidden.
     */
    private boolean suppressed;

    private PreviewInfo currentPreview;

    private int rangeStart;

    private int rangeEnd;

    private String link;

    /**
     * Last position passed to showPreviewAt; showThumbnail picks its cell from this value, not
     * from the request that produced the image.
     */
    private int position;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public PreviewThumbnailManager(View preview, View loading,
            TimeTextView text, MappedImageView image) {
        super();
        previewView = preview;
        timeText = text;
        loadingView = loading;
        thumbnailImage = image;
        previewView.setVisibility(View.GONE);
    }

    public void setRange(int rangeLeft, int rangeRight) {
        rangeStart = rangeLeft;
        rangeEnd = rangeRight;
    }

    public void setSuppressed(boolean suppressed) {
        this.suppressed = suppressed;

        if (suppressed && previewView.getVisibility() != View.GONE) {
            previewView.setVisibility(View.GONE);
        }
    }

    /**
     * Empty data or link leaves the previous state untouched. Only type 2 is parsed; another type
     * updates the link but keeps the old preview, and a failed parse sets currentPreview to null.
     */
    public void setPreviewData(String pd, int pdType, String lnk) {
        AppLog.verbose("PreviewManager", "setDate:pl:" + pd + ",plType:"
                + pdType + ",lnk:" + lnk);
        if (TextUtils.isEmpty(pd) || TextUtils.isEmpty(lnk)) {
            return;
        }

        link = lnk;
        if (pdType == 2) {
            currentPreview = parsePreviewInfo(pd);
        }
    }

    public void hidePreview() {
        if (previewView.getVisibility() != View.GONE) {
            previewView.setVisibility(View.GONE);
        }

        if (loadingView.getVisibility() != View.GONE) {
            loadingView.setVisibility(View.GONE);
        }
    }

    public void showPreviewAt(long time, int pos, int duration) {
        AppLog.verbose("PreviewManager", "seek:position:" + pos);

        // Validity, frame count, link, suppression and range are all checked before any view
        // changes, so a failed check leaves the preview as it was.
        if (currentPreview == null || !currentPreview.isValid() || pos < 0)
            return;

        if (currentPreview.frameCount() < 1 || TextUtils.isEmpty(link)
                || suppressed)
            return;

        if (rangeStart < 0 || rangeEnd < 1 || rangeEnd - rangeStart < 1)
            return;

        timeText.setPositionMs(time);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) previewView
                .getLayoutParams();
        if (params != null) {
            // Maps the position onto the bar, then shifts left by 51 dp. Example: range 100 to
            // 900, pos 300, duration 1200 gives 100 + 0.25 × 800 = 300 px before the shift.
            params.leftMargin = (int) (rangeStart + (float) pos / duration
                    * (rangeEnd - rangeStart))
                    - DisplayUtils.dpToPx(QQLiveApplication.getAppContext(),
                            51);
            previewView.setLayoutParams(params);
        }

        // Sheets are numbered from 1: pos 2500 with frameCount 1000 gives page 3.
        int page = (pos / currentPreview.frameCount()) + 1;
        AppLog.verbose("PreviewManager", "seek:seq:" + page);
        String url = currentPreview.url + link + "." + currentPreview.fileName
                + "." + page + ".jpg/0";

        previewView.setVisibility(View.VISIBLE);

        position = pos;
        // A null return shows the loading view, which showThumbnail hides again when the image is
        // delivered.
        if (ImageCache.getInstance().loadImage(url, this) == null) {
            loadingView.setVisibility(View.VISIBLE);
            AppLog.verbose("PreviewManager", "show loading" + url);
        }
    }

    /**
     * Returns a PreviewInfo only if every required field was parsed and is positive; any parse
     * error or invalid result gives null.
     */
    private PreviewInfo parsePreviewInfo(String xml) {
        PreviewInfo preview = null;

        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            // refuse DOCTYPE declarations so that no external entities are resolved
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException e) {
            // the parser does not know this feature; keep its defaults
        }
        DocumentBuilder documentBuilder = null;
        try {
            documentBuilder = factory.newDocumentBuilder();
            Document document = documentBuilder.parse(new InputSource(
                    new StringReader(xml)));
            NodeList previews = document.getElementsByTagName("pd");
            if (previews != null && previews.getLength() > 0) {
                int index = 0;
                // use the last one if definition is too high
                if (previewDefinition > previews.getLength() - 1) {
                    index = previews.getLength() - 1;
                } else if (previewDefinition > 0) {
                    index = previewDefinition;
                }

                Node previewNode = previews.item(index);
                NodeList children = previewNode.getChildNodes();
                preview = new PreviewInfo();

                if (children != null && children.getLength() > 0) {
                    Node child = null;
                    String value = "";
                    int length = children.getLength();
                    // A non-numeric value or an empty fn or url stops reading the remaining
                    // children. Fields already read stay set, and the isValid check at the end
                    // rejects incomplete results.
                    for (int i = 0; i < length; i++) {
                        child = children.item(i);
                        if (child.getNodeName().equalsIgnoreCase("c")) {
                            value = child.getTextContent();
                            try {
                                preview.columnCount = Integer.parseInt(value);
                            } catch (NumberFormatException e) {
                                break;
                            }
                        } else if (child.getNodeName().equalsIgnoreCase("cd")) {
                            value = child.getTextContent();
                            try {
                                preview.interval = Integer.parseInt(value);
                            } catch (NumberFormatException e) {
                                break;
                            }
                        } else if (child.getNodeName().equalsIgnoreCase("fn")) {
                            value = child.getTextContent();
                            if (TextUtils.isEmpty(value)) {
                                break;
                            } else {
                                preview.fileName = value;
                            }
                        } else if (child.getNodeName().equalsIgnoreCase("h")) {
                            value = child.getTextContent();
                            try {
                                preview.height = Integer.parseInt(value);
                            } catch (NumberFormatException e) {
                                break;
                            }
                        } else if (child.getNodeName().equalsIgnoreCase("r")) {
                            value = child.getTextContent();
                            try {
                                preview.rowCount = Integer.parseInt(value);
                            } catch (NumberFormatException e) {
                                break;
                            }
                        } else if (child.getNodeName().equalsIgnoreCase("url")) {
                            value = child.getTextContent();
                            if (TextUtils.isEmpty(value)) {
                                break;
                            } else {
                                preview.url = value;
                            }
                        } else if (child.getNodeName().equalsIgnoreCase("w")) {
                            value = child.getTextContent();
                            try {
                                preview.width = Integer.parseInt(value);
                            } catch (NumberFormatException e) {
                                break;
                            }
                        }
                    }
                }
            }

        } catch (ParserConfigurationException e) {
            preview = null;
            e.printStackTrace();
        } catch (SAXException e) {
            preview = null;
            e.printStackTrace();
        } catch (IOException e) {
            preview = null;
            e.printStackTrace();
        }

        if (preview != null && preview.isValid()) {
            return preview;
        }

        return null;
    }

    /**
     * After this, showPreviewAt returns early until setPreviewData supplies new data and a link.
     */
    public void clearPreview() {
        currentPreview = null;
        link = null;
        thumbnailImage.clearBitmap();
    }

    @Override
    public void requestCompleted(ImageResult result) {
        if (CommonUtils.isMainThread()) {
            showThumbnail(result);
        } else {
            mainHandler.post(new PreviewShowRunnable(this, result));
        }

    }

    /**
     * Example: a 10 × 10 sheet with interval 10 (frameCount 1000) and position 2537 gives 537 / 10
     * = cell 53, which is row 5, column 3. If the preview was cleared meanwhile, the result is
     * ignored.
     */
    void showThumbnail(ImageResult result) {
        Bitmap bitmap = result.bitmap;
        if (currentPreview != null) {
            loadingView.setVisibility(View.GONE);
            thumbnailImage.setBitmap(bitmap, currentPreview.width,
                    currentPreview.height);

            int page = (position % currentPreview.frameCount())
                    / currentPreview.interval;
            int row = page / currentPreview.columnCount;
            int column = page % currentPreview.columnCount;
            thumbnailImage.showCell(row, column);

            AppLog.verbose("PreviewManager", "show:r:" + row + ",c:" + column);
        }
    }
}
