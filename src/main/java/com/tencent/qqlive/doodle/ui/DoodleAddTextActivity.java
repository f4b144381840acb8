/*
 * Edits the caption text for a doodle stamp in a small window that fades in and out. onCreate must
 * bind the views before filling the field and attaching listeners, because both steps use those
 * fields. The three listener classes read inputField and share the toast field: the OK and done
 * buttons return the trimmed text, and cancel returns nothing.
 */
package com.tencent.qqlive.doodle.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.tencent.qqlive.doodle.base.DoodleConfig;
import com.tencent.tvoem.R;

public class DoodleAddTextActivity extends Activity
{
  /**
   * Read directly by the listener classes, so it stays package-visible.
   */
  EditText inputField;
  private ImageButton cancelButton;
  private ImageButton okButton;
  private View finishButton;
  /**
   * Shared by the OK and done listeners so that either one can cancel the other's toast.
   */
  Toast toast;

  /**
   * Every exit, including the listeners' calls, passes through here, so the window always fades
   * out.
   */
  @Override
  public void finish()
  {
    super.finish();
    overridePendingTransition(0, R.anim.fade_out);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    overridePendingTransition(R.anim.fade_in, 0);
    setContentView(R.layout.input);
    // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, with height fitted to the content.
    getWindow().setLayout(-1, -2);
    bindViews();
    initInputText();
    bindListeners();
  }

  private void initInputText()
  {
    String newString = getIntent().getExtras().getString("key");
    // Text equal to the default placeholder, ignoring case, leaves the field empty. Any other text
    // is shown with the cursor at its end.
    if (!newString.equalsIgnoreCase(DoodleConfig.defaultContent))
    {
      inputField.setText(newString);
      inputField.setSelection(newString.length());
    }
  }

  private void bindViews() {
    inputField = ((EditText)findViewById(R.id.stamp_input));
    cancelButton = ((ImageButton)findViewById(R.id.stamp_input_cancel));
    okButton = ((ImageButton)findViewById(R.id.stamp_ok));
    finishButton = findViewById(R.id.finishit);
  }

  private void bindListeners()
  {
    okButton.setOnClickListener(new DoodleAddTextOkListener(this));
    cancelButton.setOnClickListener(new DoodleAddTextCancelListener(this));
    finishButton.setOnClickListener(new DoodleAddTextDoneListener(this));
  }
}
