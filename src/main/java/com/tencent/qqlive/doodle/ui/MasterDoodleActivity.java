/*
 * Hosts the doodle editor over one picture and reports the outcome through StartDoodleManager.
 * onCreate reads the picture path, index and first action from the intent, then posts
 * MasterDoodleInitRunnable to the doodle view. That runnable measures the view and loads the
 * picture, after which MasterDoodleLoadCallback sets up the view, binds the click listeners and
 * posts the first action. Three toolbar buttons switch between text, face and paint modes, each
 * sliding in its own bottom panel, and tapping the active one again hides it. Save, cancel and
 * back end the session through StartDoodleManager, and failures go through showError.
 */
package com.tencent.qqlive.doodle.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;

import com.tencent.qqlive.doodle.adapter.StampAdapter;
import com.tencent.qqlive.doodle.base.DoodleConfig;
import com.tencent.qqlive.doodle.sticker.DoodleSticker;
import com.tencent.qqlive.doodle.util.BitmapUtil;
import com.tencent.qqlive.doodle.util.DoodleImageLoader;
import com.tencent.qqlive.doodle.util.DoodleTextImage;
import com.tencent.qqlive.doodle.view.DoodleHorizontalList;
import com.tencent.qqlive.doodle.view.MasterDoodleView;
import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.circle.util.CommonCircleHelper;
import com.tencent.qqlive.ona.error.ErrorDispatcher;
import com.tencent.qqlive.ona.error.ErrorListener;
import com.tencent.qqlive.ona.error.ErrorShowInfo;
import com.tencent.qqlive.ona.error.ErrorView;
import com.tencent.qqlive.ona.error.QQLiveException;
import com.tencent.qqlive.ona.image.ImageCache;
import com.tencent.qqlive.ona.image.ImageLoadListener;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.tvoem.R;

public class MasterDoodleActivity extends Activity
  implements View.OnClickListener, Animation.AnimationListener, AdapterView.OnItemClickListener, ErrorListener
{
  /**
   * Shared stamp strip: it shows textAdapter in text mode and faceAdapter in face mode.
   */
  private DoodleHorizontalList ctrlHorizontalList;
  MasterDoodleView doodleView;
  private View topBar;
  private View cancelButton;
  private View saveButton;
  private View characterButton;
  private View phizButton;
  private View freeHandButton;
  private View eraseButton;
  private View cancelBackButton;
  private View paintButton;
  private StampAdapter textAdapter;
  private StampAdapter faceAdapter;
  /**
   * Paint-mode panel holding the erase, undo and paint buttons.
   */
  private View popBar;
  /**
   * The panel that slid in last; hideBottomPanel slides it out and clears this field.
   */
  private View enteringView;
  /**
   * The panel hidden at once when enteringView is shown, so only one bottom panel is visible at a
   * time.
   */
  private View leavingView;
  private TranslateAnimation slideOutAnimation, slideInAnimation;
  /**
   * True between showBottomPanel and hideBottomPanel; it keeps a panel from being slid out twice.
   */
  private boolean panelVisible = false;
  ErrorDispatcher errorHandler;
  /**
   * Size of the doodle view, filled in by MasterDoodleInitRunnable after layout and used to fit
   * the picture.
   */
  Point screenSize = new Point();
  /**
   * -1 means no panel is open, 0 text, 1 face, 2 paint. These values differ from the ones passed
   * to doodleView.setCurrentMode.
   */
  private int currentMode = -1;
  private String picturePath = null;
  /**
   * Passed back with each StartDoodleManager call so the caller knows which picture the result
   * belongs to.
   */
  int pictureIndex = 0;
  /**
   * 1 opens text mode, 2 face mode and 3 paint mode once the picture is ready; any other value
   * opens nothing.
   */
  private int firstAction = 0;
  /**
   * Caption for the text stamp. It starts as the default placeholder and is replaced by text
   * returned from the input screen.
   */
  private String stampText;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    QQLiveApplication.getScreenAdapter().applyScreenTheme(this);
    setContentView(R.layout.doodleview);
    initData();
    findViews();
    initAnimations();
  }

  private void initData() {
    // Both adapters wrap the same image lists that addStamp and onItemClick index into, so adapter
    // positions and list positions line up.
    this.textAdapter = new StampAdapter(getApplicationContext(), DoodleImageLoader.getTextImages());
    this.faceAdapter = new StampAdapter(getApplicationContext(), DoodleImageLoader.getImages());
    errorHandler = new ErrorDispatcher(this, this, (ErrorView) null);
    Intent intent = getIntent();
    if (intent != null) {
      // The image loader reads URIs: a local path gets its file: prefix.
      this.picturePath = CommonCircleHelper.addFilePrefix(CommonCircleHelper.getLocalFilePath(this, intent.getStringExtra("DOODLE_PICTURE_PATH")));
      // Without the extras, index and first action default to 0, so no mode opens at start.
      this.pictureIndex = intent.getIntExtra("DOODLE_PICTURE_PATH_INDEX", 0);
      this.firstAction = intent.getIntExtra("DOODLE_FIRST_ACTION", 0);
    }
  }

  private void findViews() {
    doodleView = ((MasterDoodleView)findViewById(R.id.doodle_view));
    // Posting defers the measure-and-load step until after layout, when the view reports its real
    // width and height; read during onCreate, both would still be 0.
    doodleView.post(new MasterDoodleInitRunnable(this));
    topBar = findViewById(R.id.top_bar);
    cancelButton = findViewById(R.id.doodle_cancle);
    saveButton = findViewById(R.id.doodle_save);
    View bottomBar = findViewById(R.id.doodle_toolbar);
    characterButton = bottomBar.findViewById(R.id.character);
    phizButton = bottomBar.findViewById(R.id.phiz);
    freeHandButton = bottomBar.findViewById(R.id.free_hand);
    ctrlHorizontalList = ((DoodleHorizontalList)findViewById(R.id.ctrl_horizontal_list));
    popBar = findViewById(R.id.doodle_pop_bar);
    eraseButton = popBar.findViewById(R.id.erase);
    cancelBackButton = popBar.findViewById(R.id.cancel_back);
    paintButton = popBar.findViewById(R.id.paint);

    this.stampText = DoodleConfig.defaultContent;
  }

  private void initAnimations()
  {
    // The top bar slides down from one bar height above into place over 300 ms and keeps its end
    // position.
    TranslateAnimation ta = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, -1.0F, Animation.RELATIVE_TO_SELF, 0.0F);
    topBar.setAnimation(ta);
    ta.setDuration(300L);
    ta.setFillAfter(true);
    // Panels enter from one panel height below; fill-after holds them in place when the animation
    // ends.
    slideInAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 1.0F, Animation.RELATIVE_TO_SELF, 0.0F);
    slideInAnimation.setDuration(300L);
    slideInAnimation.setFillAfter(true);
    // Slide-out has no fill-after. Instead, onAnimationEnd hides the panels so they don't snap
    // back into view.
    slideOutAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 1.0F);
    slideOutAnimation.setDuration(300L);
  }

  /**
   * Created with the activity and handed to the image cache; its requestCompleted finishes the
   * setup.
   */
  final ImageLoadListener loadCallback = new MasterDoodleLoadCallback(this);

  final void loadPicture()
  {
    ImageCache.getInstance().loadImage(picturePath, loadCallback);
  }

  /**
   * Called from MasterDoodleLoadCallback once the view is set up. Until then the buttons have no
   * listeners and taps do nothing.
   */
  final void bindListeners()
  {
    characterButton.setOnClickListener(this);
    phizButton.setOnClickListener(this);
    freeHandButton.setOnClickListener(this);
    cancelBackButton.setOnClickListener(this);
    eraseButton.setOnClickListener(this);
    paintButton.setOnClickListener(this);
    cancelButton.setOnClickListener(this);
    saveButton.setOnClickListener(this);
    ctrlHorizontalList.setOnItemClickListener(this);
  }

  /**
   * Runs after setup via MasterDoodleActionRunnable.
   */
  final void applyFirstAction()
  {
    switch (firstAction) {
    case 1:
      switchToTextMode();
      break;
    case 2:
      switchToFaceMode();
      break;
    case 3:
      switchToPaintMode();
      break;
    }
  }

  /**
   * Highlights the text button, then either closes the open text panel or slides in the stamp
   * strip. In the second case it puts the text layer on the view and places a stamp if the layer
   * is empty.
   */
  private void switchToTextMode() {
    if (phizButton != null) {
      phizButton.setBackgroundResource(R.drawable.doodle_bottom_bg);
    }
    if (freeHandButton != null) {
      freeHandButton.setBackgroundResource(R.drawable.doodle_bottom_bg);
    }
    if (characterButton != null) {
      characterButton.setBackgroundResource(R.drawable.doodle_bottom_bg_sel);
    }

    // A second tap on the active mode's button closes its panel. hideBottomPanel also resets all
    // three backgrounds, undoing the highlight set just above.
    if (currentMode == 0)
      hideBottomPanel();
    else {
      leavingView = popBar;
      enteringView = ctrlHorizontalList;
      currentMode = 0;
      showBottomPanel();
      doodleView.setCurrentMode(0);
      doodleView.addLayer(doodleView.getTextLayer());
      applyTextState();
    }
    MTAReport.reportUserEvent("doodle_click_text");
  }

  private void switchToFaceMode() {
    if (characterButton != null) {
      characterButton.setBackgroundResource(R.drawable.doodle_bottom_bg);
    }
    if (freeHandButton != null) {
      freeHandButton.setBackgroundResource(R.drawable.doodle_bottom_bg);
    }
    if (phizButton != null) {
      phizButton.setBackgroundResource(R.drawable.doodle_bottom_bg_sel);
    }

    if (currentMode == 1)
      hideBottomPanel();
    else {
      leavingView = popBar;
      enteringView = ctrlHorizontalList;
      showBottomPanel();
      doodleView.setCurrentMode(0);
      // Face stamps are painted with the brush layer, using the face image picked in onItemClick
      // as the brush.
      doodleView.addLayer(doodleView.getBrushLayer());
      applyFaceState();
      currentMode = 1;
    }
    MTAReport.reportUserEvent("doodle_click_face");
  }

  private void switchToPaintMode() {
    if (characterButton != null) {
      characterButton.setBackgroundResource(R.drawable.doodle_bottom_bg);
    }
    if (phizButton != null) {
      phizButton.setBackgroundResource(R.drawable.doodle_bottom_bg);
    }
    if (freeHandButton != null) {
      freeHandButton.setBackgroundResource(R.drawable.doodle_bottom_bg_sel);
    }

    if (currentMode == 2)
      hideBottomPanel();
    else {
      // Paint mode swaps the panels: the stamp strip is hidden and the pop bar with erase, undo
      // and paint slides in.
      leavingView = ctrlHorizontalList;
      enteringView = popBar;
      showBottomPanel();
      // Each entry into paint mode starts in paint rather than erase, whichever was chosen last
      // time.
      eraseButton.setSelected(false);
      paintButton.setSelected(true);
      doodleView.setCurrentMode(3);
      doodleView.addLayer(doodleView.getMosaicLayer());
      if (doodleView.getMosaicLayer() != null)
        doodleView.getMosaicLayer().setErasing(false);
      currentMode = 2;
    }
  }

  /**
   * Callers set leavingView and enteringView first. The leaving panel loses any running animation
   * and is hidden at once; the entering one is shown and its slide-in is restarted from the
   * beginning.
   */
  public void showBottomPanel() {
    if (leavingView != null) {
      leavingView.setAnimation(null);
      leavingView.setVisibility(View.GONE);
    }
    if (enteringView != null) {
      enteringView.setVisibility(View.VISIBLE);
      if (slideInAnimation != null) {
        slideInAnimation.reset();
        enteringView.setAnimation(slideInAnimation);
        slideInAnimation.startNow();
      }
      panelVisible = true;
    }
  }

  /**
   * Closes the open panel whenever the reported mode differs from currentMode.
   */
  public void onModeChanged(int newMode) {
    if (currentMode != newMode){
      hideBottomPanel();      
    }

  }

  /**
   * Does nothing unless a panel is open. The panel stays visible during the slide-out, and
   * onAnimationEnd, registered as the listener here, hides it. currentMode goes back to -1 so the
   * next toolbar tap opens a panel again.
   */
  public void hideBottomPanel() {
    if ((enteringView != null) && (panelVisible)) {
      if (characterButton != null) {
        characterButton.setBackgroundResource(R.drawable.doodle_bottom_bg);
      }
      if (phizButton != null) {
        phizButton.setBackgroundResource(R.drawable.doodle_bottom_bg);
      }
      if (freeHandButton != null) {
        freeHandButton.setBackgroundResource(R.drawable.doodle_bottom_bg);
      }

      panelVisible = false;
      if (leavingView != null) {
        leavingView.setAnimation(null);
      }
      if (slideOutAnimation != null) {
        slideOutAnimation.reset();
        enteringView.setAnimation(slideOutAnimation);
        slideOutAnimation.setAnimationListener(this);
        slideOutAnimation.startNow();
        currentMode = -1;
        enteringView = null;
      }
      if (doodleView != null) {
        doodleView.setCurrentMode(0);
      }
    }
  }

  /**
   * Traced with the default caption: stampText becomes empty, so addStamp marks the layer as
   * having no custom text and restores the placeholder, and the first text style is selected. A
   * caption the user typed is kept and marked custom.
   */
  private void applyTextState()
  {
    ctrlHorizontalList.setStampAdapter(textAdapter);
    if ((doodleView.getTextLayer() != null) && (doodleView.getTextLayer().isEmpty())) {
      if (DoodleConfig.defaultContent.equals(stampText)) {
        stampText = "";
      }
      addStamp(0);
      textAdapter.setSelectedIndex(0);
      doodleView.invalidate();
    }
  }

  private void applyFaceState() {
    ctrlHorizontalList.setStampAdapter(faceAdapter);
  }

  /**
   * index must be a position in DoodleImageLoader.getTextImages(), the same list that textAdapter
   * shows. A style whose originResId is 0 has no background bitmap, so addText receives null for
   * it.
   */
  private void addStamp(int index) {
    DoodleSticker layer = doodleView.getTextLayer();
    if (layer != null) {
      // An empty caption falls back to the placeholder but flags the layer as having no custom
      // text.
      if (TextUtils.isEmpty(stampText)) {
        layer.setHasCustomText(false);
        stampText = DoodleConfig.defaultContent;
      } else {
        layer.setHasCustomText(true);
      }
    }
    DoodleTextImage textImage = DoodleImageLoader.getTextImages().get(index);
    Bitmap stamp = null;
    if (textImage.originResId != 0) {
      stamp = BitmapUtil.decodeScaledResource(this, textImage.originResId, DoodleConfig.toolbarWidth, this);
    }
    doodleView.addText(stamp, stampText, textImage);
  }

  /**
   * If there is drawing that could be committed, back only raises error 4, whose dialog is handled
   * in onButtonClick. Otherwise the caller is told of the cancel before the activity closes.
   */
  @Override
  public void onBackPressed() {
    if ((doodleView != null) && (doodleView.canCommit()))
      showError(4);
    else {
      StartDoodleManager.cancel(pictureIndex);
      super.onBackPressed();
    }
    MTAReport.reportUserEvent("doodle_click_cancel");
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
    super.onActivityResult(requestCode, resultCode, intent);
    // -1 is RESULT_OK and 0 is RESULT_CANCELED. Under request code 20, an OK result with a "stamp"
    // extra replaces the caption, while a cancel keeps it; either way the stamp is redrawn at the
    // selected style.
    if (resultCode == -1) {
      if (requestCode == 20) {
        if (intent.hasExtra("stamp")) {
          stampText = intent.getStringExtra("stamp");
          if (doodleView != null)
            addStamp(textAdapter.getSelectedIndex());
        }
      }
    }
    else if ((resultCode == 0) && (requestCode == 20))
      addStamp(textAdapter.getSelectedIndex());
  }

  public String getStampText()
  {
    return stampText;
  }

  /**
   * Only slideOutAnimation has this listener. Both panels are hidden here, since the one that slid
   * out may be either.
   */
  @Override
  public void onAnimationEnd(Animation animation) {
    AppLog.d("DoodleLog", "fade out finish");
    if (ctrlHorizontalList != null)
    {
      ctrlHorizontalList.setVisibility(View.GONE);
    }
    if (popBar != null)
    {
      popBar.setVisibility(View.GONE);
    }
  }

  @Override
  public void onAnimationRepeat(Animation animation) {
  }

  @Override
  public void onAnimationStart(Animation animation) {
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    case R.id.character:
      switchToTextMode();
      break;
    case R.id.phiz:
      switchToFaceMode();
      break;
    case R.id.free_hand:
      switchToPaintMode();
      break;
    case R.id.cancel_back:
      // Undo acts on the mosaic layer only, and refresh redraws the view afterward.
      if (doodleView.getMosaicLayer() != null) {
        doodleView.getMosaicLayer().undo();
      }
      doodleView.refresh();
      MTAReport.reportUserEvent("doodle_switch_back");
      break;
    case R.id.erase:
      // Erase and paint keep the two buttons' selected states matching the mosaic layer's erasing
      // flag.
      eraseButton.setSelected(true);
      paintButton.setSelected(false);
      if (doodleView.getMosaicLayer() != null) {
        doodleView.getMosaicLayer().setErasing(true);
      }
      MTAReport.reportUserEvent("doodle_switch_erase");
      break;
    case R.id.paint:
      eraseButton.setSelected(false);
      paintButton.setSelected(true);
      doodleView.setCurrentMode(3);
      if (doodleView.getMosaicLayer() != null) {
        doodleView.getMosaicLayer().setErasing(false);
      }
      MTAReport.reportUserEvent("doodle_switch_paint");
      break;
    case R.id.doodle_cancle:
      // Applies the same rule as onBackPressed, but closes with finish.
      if ((doodleView != null) && (doodleView.canCommit()))
        showError(4);
      else {
        StartDoodleManager.cancel(pictureIndex);
        finish();
      }
      MTAReport.reportUserEvent("doodle_click_cancel");
      break;
    case R.id.doodle_save:
      // An empty save path raises error 2, a RuntimeException raises 0 and an OutOfMemoryError
      // raises 1. From this click, runOnUiThread runs the error handler at once, before the
      // finally block, which closes the activity whatever the outcome.
      try {
        String savePath = doodleView.saveDoodle();
        if (!TextUtils.isEmpty(savePath)) {
          StartDoodleManager.ReportInfo info = new StartDoodleManager.ReportInfo();
          // The report flags record which layers hold content, and the caption is reported only
          // when the text layer is non-empty.
          if (doodleView.getTextLayer() != null) {
            info.hasTextLayer = (!doodleView.getTextLayer().isEmpty());
          }
          if (doodleView.getBrushLayer() != null) {
            info.hasFaceLayer = (!doodleView.getBrushLayer().isEmpty());
          }
          if (doodleView.getMosaicLayer() != null) {
            info.hasPaintLayer = doodleView.getMosaicLayer().hasStrokes();
          }
          if ((stampText != null) && (info.hasTextLayer)) {
            info.writeContent = stampText;
          } else {
            info.writeContent = "";
          }
          StartDoodleManager.save(savePath, pictureIndex, info);
        } else {
          showError(2);
        }
      } catch (RuntimeException e) {
        AppLog.logException("DoodleLog", e);

        showError(0);
      } catch (OutOfMemoryError e) {
        AppLog.logException("DoodleLog", e);

        showError(1);
      } finally {
        finish();
      }
      MTAReport.reportUserEvent("doodle_click_finish");
    }
  }

  /**
   * Wraps the code in a QQLiveException and passes it to handleError. The code (0 to 4 in this
   * editor) decides in MasterDoodleErrorRunnable whether the session fails.
   */
  public void showError(int errorCode)
  {
    handleError(new QQLiveException(1297, 1, errorCode), null);
  }

  /**
   * Moves the display to the UI thread, so callers on other threads may use it; it always returns
   * null.
   */
  public String handleError(QQLiveException exception, Object data)
  {
    runOnUiThread(new MasterDoodleErrorRunnable(this, exception, data));
    return null;
  }

  @Override
  public void onButtonClick(ErrorShowInfo errorInfo, int buttonId, Object data)
  {
    // Only the discard prompt for code 4 reacts: button 1 cancels the session and closes the
    // activity, and any other button keeps editing.
    if ((errorInfo != null) && (errorInfo.getException() != null) && (errorInfo.getException().getErrorCode() == 4))
    {
      switch (buttonId) {
      case 1:
        StartDoodleManager.cancel(pictureIndex);
        finish();
        break;
      default:
        break;
      }
    }
  }

  /**
   * Taps act only in text or face mode. Tapping the selected item while its layer has content
   * clears that layer and sets the selection to -1; any other tap selects the item.
   */
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    switch (currentMode) {
    case 0:
      if ((position == textAdapter.getSelectedIndex()) && (doodleView.getTextLayer() != null) && (!doodleView.getTextLayer().isEmpty())) {
        doodleView.getTextLayer().markEmpty();
        doodleView.invalidate();
        textAdapter.setSelectedIndex(-1);
      } else {
        textAdapter.setSelectedIndex(position);
        // Clearing the placeholder lets addStamp flag the layer as not custom and then restore the
        // placeholder.
        if (DoodleConfig.defaultContent.equals(stampText)) {
          stampText = "";
        }
        addStamp(textAdapter.getSelectedIndex());
      }
      MTAReport.reportUserEvent("doodle_add_text");
      break;
    case 1:
      if ((position == faceAdapter.getSelectedIndex()) && (doodleView.getBrushLayer() != null) && (!doodleView.getBrushLayer().isEmpty())) {
        doodleView.getBrushLayer().markEmpty();
        doodleView.invalidate();
        faceAdapter.setSelectedIndex(-1);
      } else {
        // The chosen face image becomes the brush, scaled to the toolbar width like the text
        // styles.
        Bitmap brush = BitmapUtil.decodeScaledResource(this, DoodleImageLoader.getImages().get(position).originResId, DoodleConfig.toolbarWidth, this);
        doodleView.setBrushImage(brush);
        faceAdapter.setSelectedIndex(position);
      }
      MTAReport.reportUserEvent("doodle_add_face");
    }
  }

  public StampAdapter getTextAdapter()
  {
    return textAdapter;
  }

  public StampAdapter getFaceAdapter() {
    return faceAdapter;
  }
}
