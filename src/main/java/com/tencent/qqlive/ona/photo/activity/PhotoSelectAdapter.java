/*
 * Backs PhotoListActivity's photo grid and handles the taps that select or deselect a photo.
 * getView binds each cell from the photo's state: 1 shows the selection number, 3 can show the
 * last-sent mark, and other values show the unselect icon. Each cell's listeners call
 * toggleSelect, which updates the activity's selectedPaths and selectedPositions and the static
 * PhotoSession maps that PhotoLoadTask later reads to restore the scroll position. In single mode
 * a tap instead relaunches the activity's own intent with the chosen path and finishes.
 */
package com.tencent.qqlive.ona.photo.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.image.URLDrawable;
import com.tencent.qqlive.common.CollectionUtils;
import com.tencent.qqlive.ona.photo.model.PhotoItem;
import com.tencent.qqlive.ona.photo.util.PhotoSelectionUtils;
import com.tencent.qqlive.ona.photo.util.PhotoSession;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.tvoem.R;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

class PhotoSelectAdapter extends BaseAdapter
{
  final PhotoListActivity activity;
  private Drawable defaultDrawable;
  private LayoutInflater inflater;
  /**
   * Backing list for the grid; setPhotos replaces its contents.
   */
  private ArrayList<PhotoItem> photos = new ArrayList();
  ColorDrawable placeholderDrawable = new ColorDrawable(570425344);
  private Resources resources;
  /**
   * Separate from the activity's selectedPaths: setPhotos fills this with every loaded photo's
   * path in grid order, and PhotoItemClickListener passes it to the preview.
   */
  public ArrayList<String> selectedPaths = new ArrayList();

  public PhotoSelectAdapter(PhotoListActivity photoListActivity)
  {
    this.activity = photoListActivity;
    this.inflater = photoListActivity.getLayoutInflater();
    this.resources = photoListActivity.getResources();
    this.defaultDrawable = this.resources.getDrawable(R.drawable.qzone_defaultphoto);
  }

  @Override
  public int getCount()
  {
    return this.photos.size();
  }

  public PhotoItem getPhoto(int position)
  {
    return this.photos.get(position);
  }

  @Override
  public Object getItem(int position)
  {
    return getPhoto(position);
  }

  @Override
  public long getItemId(int position)
  {
    return 0L;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    ViewHolder holder;
    // A recycled cell keeps its ViewHolder as its tag, so the view lookups run only when a cell is
    // first inflated.
    if (convertView == null)
    {
      convertView = this.inflater.inflate(R.layout.circle_photo_select_item, null);
      convertView.setLayoutParams(new AbsListView.LayoutParams(this.activity.cellWidth, this.activity.columnWidth));
      holder = new ViewHolder(this);
      holder.thumb = ((ImageView)convertView.findViewById(R.id.photo_select_item_photo_iv));
      holder.selectedColorView = ((ImageView)convertView.findViewById(R.id.photo_select_item_selected_color_iv));
      holder.unselectIcon = ((ImageView)convertView.findViewById(R.id.photo_unselect_item_selected_icon_iv));
      holder.numberText = ((TextView)convertView.findViewById(R.id.photo_circle_num));
      convertView.setTag(holder);
    }
    else
    {
      holder = (ViewHolder)convertView.getTag();
    }
    PhotoItem photo = getPhoto(position);
    // Here the state is only raised to 1 from the activity's selection and never lowered, so
    // deselection has to set the state elsewhere, as toggleSelect does.
    if (this.activity.selectedPaths.contains(photo.path))
      photo.state = 1;
    // New listeners are set on every bind because a recycled cell can show a different position.
    holder.unselectIcon.setOnClickListener(new SelectClickListener(this, position));
    holder.numberText.setOnClickListener(new PreviewClickListener(this, position));
    ImageView thumb = holder.thumb;
    ImageView selectedColorView = holder.selectedColorView;
    ImageView unselectIcon = holder.unselectIcon;
    TextView numberText = holder.numberText;
    thumb.setAdjustViewBounds(false);
    URL url = PhotoSession.getPhotoUrl(photo, PhotoListActivity.maxPhotoCount);
    URLDrawable oldDrawable = holder.loadedImage;
    // The drawable is reused when the URL is unchanged, so rebinding the same photo does not
    // restart its load. Otherwise the new drawable is shown first and the old one's download is
    // cancelled, so a recycled cell stops loading the photo it showed before.
    if ((oldDrawable == null) || (!(oldDrawable.getUrl().equals(url))))
    {
      URLDrawable drawable = URLDrawable.create(url, this.placeholderDrawable, this.defaultDrawable);
      drawable.setAutoDownload(true);
      thumb.setImageDrawable(drawable);
      holder.loadedImage = drawable;
      if (oldDrawable != null)
        oldDrawable.cancelDownload();
    }
    switch (photo.state)
    {
    default:
      // Hidden views are INVISIBLE, so they keep their space in the cell.
      selectedColorView.setVisibility(View.INVISIBLE);
      numberText.setVisibility(View.INVISIBLE);
      unselectIcon.setVisibility(View.VISIBLE);
      if (convertView.getBackground() != null)
        convertView.setBackgroundDrawable(null);
      break;
    case 1:
      selectedColorView.setVisibility(View.VISIBLE);
      numberText.setVisibility(View.VISIBLE);
      unselectIcon.setVisibility(View.INVISIBLE);
      // The number is the photo's 1-based place in the activity's selection; for example, index 2
      // shows 3.
      numberText.setText(String.valueOf(1 + this.activity.selectedPaths.indexOf(photo.path)));
      if (convertView.getBackground() != null)
        convertView.setBackgroundDrawable(null);
      break;
    case 2:
      selectedColorView.setVisibility(View.INVISIBLE);
      numberText.setVisibility(View.INVISIBLE);
      unselectIcon.setVisibility(View.VISIBLE);
      if (convertView.getBackground() != null)
        convertView.setBackgroundDrawable(null);
      break;
    case 3:
      selectedColorView.setVisibility(View.INVISIBLE);
      numberText.setVisibility(View.INVISIBLE);
      unselectIcon.setVisibility(View.VISIBLE);
      // hasPendingLoad turns true on the first toggleSelect, and from then on the last-sent mark
      // is removed when a cell is rebound.
      if (!this.activity.hasPendingLoad)
      {
        if (convertView.getBackground() == null)
          convertView.setBackgroundResource(R.drawable.aio_sendimage_lastmark);
      }
      else
        convertView.setBackgroundDrawable(null);
      break;
    }
    return convertView;
  }

  public void setPhotos(List<PhotoItem> photoList)
  {
    // The grid list is cleared even for a null or empty input, in which case selectedPaths keeps
    // its previous paths.
    this.photos.clear();
    if (!CollectionUtils.isEmpty(photoList))
    {
      this.photos.addAll(photoList);
      this.selectedPaths.clear();
      Iterator iterator = this.photos.iterator();
      while (iterator.hasNext())
        this.selectedPaths.add(((PhotoItem)iterator.next()).path);
    }
  }

  final void toggleSelect(int position)
  {
    // The first toggle sets hasPendingLoad, which hides the last-sent mark in getView.
    if (!this.activity.hasPendingLoad)
      this.activity.hasPendingLoad = true;
    PhotoItem photo = getPhoto(position);
    AppLog.verbose("OnClickListener", "onItemClick" + position);
    if (!this.activity.isSingleMode)
    {
      int state = photo.state;
      int selectedCount = this.activity.selectedPaths.size();
      // The cap is 9. Selecting one more photo that is not selected (state other than 1) at the cap
      // only shows a toast, while deselecting is always allowed.
      if ((state != 1) && (selectedCount >= 9))
      {
        String format = this.activity.getResources().getString(R.string.can_not_select_more);
        Object[] formatArgs = new Object[1];
        formatArgs[0] = Integer.valueOf(9);
        ToastUtils.showToast(String.format(format, formatArgs), 1000);
      }
      else
      {
        // States flip between 1 and 2, and any other state, such as 3, becomes 1; value is then
        // reused as a flag for whether the photo is now selected.
        int value;
        if (state == 1)
          value = 2;
        else
          value = 1;
        photo.state = value;
        if (photo.state == 1)
          value = 1;
        else
          value = 0;
        String path = photo.path;
        LinkedHashMap selections;
        if (value != 0)
        {
          this.activity.selectedPaths.add(path);
          selections = PhotoSession.albumSelections.get(this.activity.albumId);
          if (selections == null)
          {
            selections = new LinkedHashMap();
            PhotoSession.albumSelections.put(this.activity.albumId, selections);
          }
          // The grid's first visible position is stored under the path, and PhotoLoadTask reads
          // the latest entry to restore scrolling.
          selections.put(path, Integer.valueOf(this.activity.gridView.getFirstVisiblePosition()));
          HashMap albumInfos = PhotoSession.albumInfos;
          // A path's album is recorded only the first time the path is selected.
          if (!albumInfos.containsKey(path))
            albumInfos.put(path, new Pair(this.activity.albumId, this.activity.albumName));
          // selectedCount was read before the add, so the new path gets the next 1-based order;
          // for example, 3 when two were already selected.
          this.activity.selectedPositions.put(path, Integer.valueOf(selectedCount + 1));
        }
        else
        {
          this.activity.selectedPaths.remove(path);
          selections = PhotoSession.albumSelections.get(this.activity.albumId);
          if (selections != null)
            selections.remove(path);
          HashMap albumInfos = PhotoSession.albumInfos;
          if (albumInfos.containsKey(path))
            albumInfos.remove(path);
          // PhotoSelectionUtils handles the removal from selectedPositions.
          PhotoSelectionUtils.removeFromSelection(this.activity.selectedPositions, path);
        }
        // Rebinding every cell refreshes all selection numbers, since removing one shifts the
        // numbers after it.
        notifyDataSetChanged();
        this.activity.updateCompleteButton();
      }
    }
    else
    {
      // Single mode keeps only the tapped photo, so the session selection and the activity's
      // selection are cleared first.
      PhotoSession.clearSelection();
      this.activity.selectedPaths.clear();
      this.activity.selectedPaths.add(photo.path);
      // The result is written into the activity's own intent, which is started again as
      // FROM_PHOTO_LIST before this activity finishes.
      Intent intent = this.activity.getIntent();
      intent.putExtra("ALBUM_NAME", this.activity.albumName);
      intent.putExtra("ALBUM_ID", this.activity.albumId);
      intent.putStringArrayListExtra("PhotoConst.PHOTO_PATHS", this.activity.selectedPaths);
      if (this.activity.selectedPaths.size() == 1)
        intent.putExtra("PhotoConst.SINGLE_PHOTO_PATH", this.activity.selectedPaths.get(0));
      // When isSingleDirectBack is set, the extras are written but no activity is started and this
      // one is not finished here.
      if (!this.activity.isSingleDirectBack)
        if (!this.activity.isSingleNeedEdit)
        {
          intent.putExtra("FROM_WHERE", "FROM_PHOTO_LIST");
          intent.addFlags(603979776);
          this.activity.startActivity(intent);
          this.activity.finish();
          PhotoSession.applyExitTransition(this.activity, true, true);
        }
        else
        {
          intent.putExtra("FROM_WHERE", "FROM_PHOTO_LIST");
          int count = this.activity.selectedPaths.size();
          if (count > 0)
          {
            ArrayList paths = this.activity.selectedPaths;
            String path = (String)paths.get(-1 + paths.size());
            // The edit branch differs only in passing the chosen path, album id, grid count and
            // isRecordLastAlbum through putSingleEditExtras.
            PhotoSession.putSingleEditExtras(intent, this.activity.albumId, path, this.activity.photoAdapter.getCount(), this.activity.isRecordLastAlbum);
          }
          intent.addFlags(603979776);
          this.activity.startActivity(intent);
          this.activity.finish();
          PhotoSession.applyExitTransition(this.activity, true, true);
        }
    }
  }
}
