/*
 * A custom view that stacks four doodle layers (imageLayer, brushLayer, mosaicLayer, textLayer) in
 * one list, whose order is the order they are drawn. setup() must run first: before it the layer
 * fields are null, onDraw draws nothing and touches fall back to View's default handling. On
 * ACTION_DOWN, onTouchEvent hit-tests the layers and stores the owner in currentMode. forwardTouch
 * then sends that gesture's events to the owning layer and brings it forward. saveDoodle() draws
 * every layer into an offscreen bitmap and writes it to a new file, and canCommit() reports
 * whether any layer has content worth saving.
 */
package com.tencent.qqlive.doodle.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.qqlive.common.CollectionUtils;
import com.tencent.qqlive.doodle.base.BaseTool;
import com.tencent.qqlive.doodle.base.DoodleConfig;
import com.tencent.qqlive.doodle.sticker.BitmapTool;
import com.tencent.qqlive.doodle.sticker.DoodleSticker;
import com.tencent.qqlive.doodle.sticker.PathBrushTool;
import com.tencent.qqlive.doodle.sticker.PenTool;
import com.tencent.qqlive.doodle.ui.MasterDoodleActivity;
import com.tencent.qqlive.doodle.util.BitmapUtil;
import com.tencent.qqlive.doodle.util.DoodleTextImage;
import com.tencent.qqlive.doodle.util.MotionGeometry;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.ImageFileUtils;

import java.util.ArrayList;
import java.util.List;

public class MasterDoodleView extends View
{
    private MasterDoodleActivity activity;

    /**
     * Layer list whose order is the drawing order for onDraw and saveDoodle; setup passes it to
     * sortByLayer and addLayer reorders it.
     */
    private List<BaseTool> doodleItems;
    private PenTool brushLayer;
    private DoodleSticker textLayer;
    private BitmapTool imageLayer;
    private PathBrushTool mosaicLayer;

    /**
     * An offscreen target sized to the screen point given to setup; saveDoodle draws the layers
     * into it and writes it to a file.
     */
    private Bitmap canvasBitmap;
    /**
     * The layer that receives forwarded touches: 0 means none (the next down is hit-tested), 1 is
     * brushLayer, 2 is textLayer and 3 is mosaicLayer. Mode 3 is only entered through
     * setCurrentMode and survives ACTION_UP and ACTION_CANCEL, while other modes return to 0
     * there.
     */
    private int currentMode = 0;
    /**
     * saveDoodle checks this before rendering; it starts true and touch handling only ever sets it
     * to true.
     */
    private boolean hasChanges = true;

    /**
     * The point of the last ACTION_DOWN, truncated to ints; ACTION_UP measures its distance from
     * here to tell a tap from a drag.
     */
    private final Point lastTouchPoint = new Point();
    /**
     * One Matrix instance is passed to every layer's constructor in setup, after setup has
     * translated it.
     */
    private Matrix transformMatrix = new Matrix();

    public MasterDoodleView(Context context)
    {
        super(context);
    }

    public MasterDoodleView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public MasterDoodleView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Call this before the view is used, since onDraw and onTouchEvent do nothing useful until the
     * layers exist. The translation is applied with postTranslate on the same matrix, so a second
     * call shifts it again.
     */
    public void setup(MasterDoodleActivity activity, Bitmap bmp, Point screenpoint, Point bitmappoint)
    {
        if (transformMatrix != null)
        {
            // Centers by half the size difference using integer division: a 1080x1920 bitmap on a
            // 1080x1800 screen gives (0, 60), and a difference of 121 also gives 60.
            transformMatrix.postTranslate((bitmappoint.x - screenpoint.x) / 2,
                    (bitmappoint.y - screenpoint.y) / 2);
        }
        this.activity = activity;
        this.doodleItems = new ArrayList<>();
        brushLayer = new PenTool(activity, transformMatrix);
        brushLayer.setShowBorder(true);
        textLayer = new DoodleSticker(activity, transformMatrix);
        imageLayer = new BitmapTool(activity, transformMatrix);
        mosaicLayer = new PathBrushTool(activity, transformMatrix);
        canvasBitmap = BitmapUtil.createBitmap(screenpoint.x, screenpoint.y, activity);

        // The insertion order is provisional; the list then goes through
        // MotionGeometry.sortByLayer, and the result is the order onDraw and saveDoodle use.
        doodleItems.add(imageLayer);
        doodleItems.add(brushLayer);
        doodleItems.add(mosaicLayer);
        doodleItems.add(textLayer);


        MotionGeometry.sortByLayer(doodleItems);

        // Only imageLayer is given the source bitmap here.
        imageLayer.setBitmap(bmp);

        // Every layer gets the screen dimensions, the same size as canvasBitmap.
        if(!CollectionUtils.isEmpty(doodleItems)) {
            for(BaseTool tool : doodleItems) {
                tool.updateBounds(screenpoint.x, screenpoint.y);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        AppLog.info("DoodleLog", "doodle view size change:" + "w:" + w + "h:" + h + "oldw" + oldw + "oldh" + oldh);
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Draws each layer with drawUnder in list order, so entries later in doodleItems paint over
     * earlier ones; before setup the list is null and nothing is drawn.
     */
    protected void onDraw(Canvas canvas)
    {
        if (doodleItems != null)
        {
            for (BaseTool base : doodleItems)
            {
                base.drawUnder(canvas);
            }
        }
    }

    /**
     * A null textLayer means setup has not run, so events go to View's handler. After setup every
     * event is reported as handled, and invalidate follows each action.
     */
    public boolean onTouchEvent(MotionEvent event)
    {
        boolean handled = true;
        if (textLayer == null)
        {
            handled = super.onTouchEvent(event);
        } else
        {

            // ACTION_MASK strips the pointer index, so POINTER_DOWN and POINTER_UP match for any
            // finger.
            switch (event.getAction() & MotionEvent.ACTION_MASK)
            {
                case MotionEvent.ACTION_DOWN:
                    lastTouchPoint.x = (int) event.getX();
                    lastTouchPoint.y = (int) event.getY();
                    AppLog.info("DoodleLog",
                            "down:" + currentMode);
                    // Mode 0 means no layer owns the gesture yet, so the down is hit-tested.
                    if (currentMode == 0)
                    {

                        // The layer with the larger getSize() is tested first; on a tie brushLayer
                        // goes first. For each layer, its rotate handle is checked before its
                        // content.
                        if (textLayer.getSize() > brushLayer.getSize())
                        {
                            if (textLayer.hitRotateHandle(event))
                            {
                                // onModeChanged has its own numbering: 0 for a textLayer hit, 1
                                // for a brushLayer hit, and 2 when neither delete handle is hit.
                                activity.onModeChanged(0);
                                currentMode = 2;
                                forwardTouch(event);
                                hasChanges = true;
                            } else if (textLayer.hitContent(event))
                            {
                                activity.onModeChanged(0);
                                currentMode = 2;
                                forwardTouch(event);
                                hasChanges = true;
                            } else if (brushLayer.hitRotateHandle(event))
                            {
                                activity.onModeChanged(1);
                                currentMode = 1;
                                forwardTouch(event);
                                hasChanges = true;
                            } else if (brushLayer.hitContent(event))
                            {
                                activity.onModeChanged(1);
                                currentMode = 1;
                                forwardTouch(event);
                                hasChanges = true;
                            } else if (textLayer.hitDeleteHandle(event) && !brushLayer.hitDeleteHandle(event))
                            {
                                activity.onModeChanged(0);
                                forwardTouch(event);
                                hasChanges = true;
                            } else if (!textLayer.hitDeleteHandle(event) && brushLayer.hitDeleteHandle(event))
                            {
                                activity.onModeChanged(1);
                                forwardTouch(event);
                                hasChanges = true;
                            } else if (!textLayer.hitDeleteHandle(event) && !brushLayer.hitDeleteHandle(event))
                            {
                                activity.onModeChanged(2);
                                forwardTouch(event);
                                hasChanges = true;
                            } else
                            {
                                forwardTouch(event);
                                hasChanges = true;
                            }
                        } else
                        {
                            if (brushLayer.hitRotateHandle(event))
                            {
                                activity.onModeChanged(1);
                                currentMode = 1;
                                forwardTouch(event);
                                hasChanges = true;
                            } else if (brushLayer.hitContent(event))
                            {
                                activity.onModeChanged(1);
                                currentMode = 1;
                                forwardTouch(event);
                                hasChanges = true;
                            } else if (textLayer.hitRotateHandle(event))
                            {
                                activity.onModeChanged(0);
                                currentMode = 2;
                                forwardTouch(event);
                                hasChanges = true;
                            } else if (textLayer.hitContent(event))
                            {
                                activity.onModeChanged(0);
                                currentMode = 2;
                                forwardTouch(event);
                                hasChanges = true;
                            } else if (!textLayer.hitDeleteHandle(event) && brushLayer.hitDeleteHandle(event))
                            {
                                activity.onModeChanged(1);
                                forwardTouch(event);
                                hasChanges = true;
                            } else if (textLayer.hitDeleteHandle(event) && !brushLayer.hitDeleteHandle(event))
                            {
                                activity.onModeChanged(0);
                                forwardTouch(event);
                                hasChanges = true;
                            } else if (!textLayer.hitDeleteHandle(event) && !brushLayer.hitDeleteHandle(event))
                            {
                                activity.onModeChanged(2);
                                forwardTouch(event);
                                hasChanges = true;
                            } else
                            {
                                forwardTouch(event);
                                hasChanges = true;
                            }
                        }
                    } else
                    {
                        forwardTouch(event);
                        hasChanges = true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // The straight-line distance from the down point. A down at (100,100) and an
                    // up at (103,104) gives sqrt(9+16) = 5, which counts as a tap if it is below
                    // DoodleConfig.smallGap.
                    double distance = Math.sqrt(Math.pow(lastTouchPoint.x - event.getX(), 2)
                            + Math.pow(lastTouchPoint.y - event.getY(), 2));
                    if (distance < DoodleConfig.smallGap)
                    {
                        // A tap on a delete handle empties that layer and clears the matching
                        // adapter selection; because of the else-if, at most one layer is emptied
                        // per tap, and the larger layer is checked first.
                        if (textLayer.getSize() > brushLayer.getSize())
                        {
                            if (textLayer.hitDeleteHandle(event))
                            {
                                if (activity != null && activity.getTextAdapter() != null)
                                {
                                    activity.getTextAdapter().setSelectedIndex(-1);
                                }
                                textLayer.markEmpty();
                            } else if (brushLayer.hitDeleteHandle(event))
                            {
                                if (activity != null && activity.getFaceAdapter() != null)
                                {
                                    activity.getFaceAdapter().setSelectedIndex(-1);
                                }
                                brushLayer.markEmpty();
                            }
                        } else
                        {
                            if (brushLayer.hitDeleteHandle(event))
                            {
                                if (activity != null && activity.getFaceAdapter() != null)
                                {
                                    activity.getFaceAdapter().setSelectedIndex(-1);
                                }
                                brushLayer.markEmpty();
                            } else if (textLayer.hitDeleteHandle(event))
                            {
                                if (activity != null && activity.getTextAdapter() != null)
                                {
                                    activity.getTextAdapter().setSelectedIndex(-1);
                                }
                                textLayer.markEmpty();
                            }

                        }
                    }

                    // Forwarding must come before the mode reset below, because forwardTouch reads
                    // currentMode; otherwise the owning layer would never see the up.
                    forwardTouch(event);

                    // Mode 3 carries over to later gestures; modes 1 and 2 end with this gesture.
                    if (currentMode != 3)
                    {
                        currentMode = 0;
                    }
                    AppLog.info("DoodleLog",
                            "up:" + currentMode);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // As with ACTION_UP, forwarding happens before the reset so the owning layer
                    // still gets the cancel.
                    forwardTouch(event);
                    if (currentMode != 3)
                    {
                        currentMode = 0;
                    }
                    break;
                // These go only to the current owner; with mode 0 they are dropped.
                case MotionEvent.ACTION_POINTER_DOWN:
                case MotionEvent.ACTION_POINTER_UP:
                case MotionEvent.ACTION_MOVE:
                    forwardTouch(event);
                    hasChanges = true;
                    break;
            }
            invalidate();
        }
        return handled;
    }

    /**
     * Each call first passes the selected layer to addLayer, which reorders doodleItems, and then
     * delivers the event. Modes 0 and any value outside 1 to 3 do nothing.
     */
    private void forwardTouch(MotionEvent event)
    {
        if (currentMode == 3)
        {
            addLayer(mosaicLayer);
            mosaicLayer.onTouchEvent(event);
        } else if (currentMode == 2)
        {
            addLayer(textLayer);
            textLayer.onTouchEvent(event);
        } else if (currentMode == 1)
        {
            addLayer(brushLayer);
            brushLayer.onTouchEvent(event);
        }
    }

    public void refresh()
    {
        invalidate();
    }

    /**
     * Passes the layer and doodleItems to MotionGeometry.bringToFront, and ignores null. It runs
     * before a layer gets new content or touch input.
     */
    public void addLayer(BaseTool base)
    {
        if (base != null)
        {
            MotionGeometry.bringToFront(base, doodleItems);
        }
    }

    /**
     * A null bitmap changes nothing; otherwise brushLayer is moved forward, given the bitmap and
     * redrawn.
     */
    public void setBrushImage(Bitmap bitmap)
    {
        if (bitmap != null)
        {
            addLayer(brushLayer);
            brushLayer.setSourceBitmap(bitmap);
            refresh();
        }
    }

    public void addText(Bitmap textContent, String imagePath, DoodleTextImage textImage)
    {
        // Needs a non-blank imagePath (a path of only spaces fails the trim check) and a non-null
        // textImage; textContent itself is not checked.
        if (!TextUtils.isEmpty(imagePath) && imagePath.trim().length() != 0 && textImage != null)
        {
            addLayer(textLayer);
            textLayer.setTextContent(imagePath, textContent, textImage);
            refresh();
        }
    }

    /**
     * Draws all layers with drawOver into canvasBitmap and saves it to a newly generated path. It
     * returns null when setup has not run or hasChanges is false, and otherwise returns whatever
     * createDoodleFilePath produced.
     */
    public String saveDoodle()
    {
        String imagePath = null;
        if (doodleItems != null && hasChanges)
        {
            Canvas canvas = new Canvas(canvasBitmap);
            // The filter clears no flags and sets anti-aliasing and bitmap filtering for
            // everything drawn into the saved image.
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                    Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            for (BaseTool layer : doodleItems)
            {
                layer.drawOver(canvas);
            }
            imagePath = ImageFileUtils.createDoodleFilePath();

            if (!TextUtils.isEmpty(imagePath))
            {
                ImageFileUtils.saveBitmapToFile(canvasBitmap, imagePath, 100);
            }
        }
        return imagePath;
    }


    /**
     * Returns false before setup. If textLayer or brushLayer is not empty it returns true; if both
     * are empty the answer is mosaicLayer.canUndo(), so mosaicLayer alone can allow a commit.
     */
    public boolean canCommit()
    {
        boolean canCommit = true;
        if (textLayer == null || brushLayer == null || mosaicLayer == null)
        {
            canCommit = false;
        } else
        {
            if (textLayer.isEmpty() && brushLayer.isEmpty())
            {
                canCommit = mosaicLayer.canUndo();
            }
        }
        return canCommit;
    }

    public DoodleSticker getTextLayer()
    {
        return this.textLayer;
    }

    public PenTool getBrushLayer()
    {
        return this.brushLayer;
    }

    public PathBrushTool getMosaicLayer() {
        return this.mosaicLayer;
    }

    /**
     * This is the only way to enter mode 3. The value takes effect on the next event; a value
     * outside 0 to 3 skips the down hit-test, and forwardTouch delivers nothing until ACTION_UP
     * resets it to 0.
     */
    public void setCurrentMode(int currentMode){
        this.currentMode = currentMode;
    }
}
