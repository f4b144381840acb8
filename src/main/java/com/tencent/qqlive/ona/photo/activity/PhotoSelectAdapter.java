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

/**
 * Grid adapter. State 1 draws a photo as selected with its order number, 2 as unselected, and 3
 * with the last-sent mark.
 */
class PhotoSelectAdapter extends BaseAdapter
{
  final PhotoListActivity activity;
  private Drawable defaultDrawable;
  private LayoutInflater inflater;
  private ArrayList<PhotoItem> photos = new ArrayList();
  ColorDrawable placeholderDrawable = new ColorDrawable(570425344);
  private Resources resources;
  /**
   * Holds every loaded photo's path in grid order, rebuilt by setPhotos. It is separate from the
   * activity's selectedPaths.
   */
  public ArrayList<String> selectedPaths = new ArrayList();

  public PhotoSelectAdapter(PhotoListActivity paramPhotoListActivity)
  {
    this.activity = paramPhotoListActivity;
    this.inflater = paramPhotoListActivity.getLayoutInflater();
    this.resources = paramPhotoListActivity.getResources();
    this.defaultDrawable = this.resources.getDrawable(R.drawable.qzone_defaultphoto);
  }

  @Override
  public int getCount()
  {
    return this.photos.size();
  }

  public PhotoItem getPhoto(int paramInt)
  {
    return (PhotoItem)this.photos.get(paramInt);
  }

  @Override
  public Object getItem(int paramInt)
  {
    return getPhoto(paramInt);
  }

  @Override
  public long getItemId(int paramInt)
  {
    return 0L;
  }

  @Override
  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    ViewHolder localViewHolder;
    if (paramView == null)
    {
      paramView = this.inflater.inflate(R.layout.circle_photo_select_item, null);
      paramView.setLayoutParams(new AbsListView.LayoutParams(this.activity.cellWidth, this.activity.columnWidth));
      localViewHolder = new ViewHolder(this);
      localViewHolder.thumb = ((ImageView)paramView.findViewById(R.id.photo_select_item_photo_iv));
      localViewHolder.selectedColorView = ((ImageView)paramView.findViewById(R.id.photo_select_item_selected_color_iv));
      localViewHolder.unselectIcon = ((ImageView)paramView.findViewById(R.id.photo_unselect_item_selected_icon_iv));
      localViewHolder.numberText = ((TextView)paramView.findViewById(R.id.photo_circle_num));
      paramView.setTag(localViewHolder);
    }
    else
    {
      localViewHolder = (ViewHolder)paramView.getTag();
    }
    PhotoItem localPhotoItem = getPhoto(paramInt);
    // A photo whose path is in the activity's selection is forced to state 1 here, whatever state
    // it was loaded with.
    if (this.activity.selectedPaths.contains(localPhotoItem.path))
      localPhotoItem.state = 1;
    // Listeners are recreated on every bind because a recycled view may now show a different
    // position.
    localViewHolder.unselectIcon.setOnClickListener(new SelectClickListener(this, paramInt));
    localViewHolder.numberText.setOnClickListener(new PreviewClickListener(this, paramInt));
    ImageView localImageView1 = localViewHolder.thumb;
    ImageView localImageView2 = localViewHolder.selectedColorView;
    ImageView localImageView3 = localViewHolder.unselectIcon;
    TextView localTextView = localViewHolder.numberText;
    localImageView1.setAdjustViewBounds(false);
    URL localURL = PhotoSession.getPhotoUrl(localPhotoItem, PhotoListActivity.maxPhotoCount);
    URLDrawable localUrlDrawable1 = localViewHolder.loadedImage;
    // A new drawable is made only when the URL changes. The old drawable's download is cancelled
    // so a recycled cell stops loading its previous image.
    if ((localUrlDrawable1 == null) || (!(localUrlDrawable1.getUrl().equals(localURL))))
    {
      URLDrawable localUrlDrawable2 = URLDrawable.create(localURL, this.placeholderDrawable, this.defaultDrawable);
      localUrlDrawable2.setAutoDownload(true);
      localImageView1.setImageDrawable(localUrlDrawable2);
      localViewHolder.loadedImage = localUrlDrawable2;
      if (localUrlDrawable1 != null)
        localUrlDrawable1.cancelDownload();
    }
    switch (localPhotoItem.state)
    {
    default:
      // Visibility 4 is View.INVISIBLE and 0 is View.VISIBLE, so hidden views keep their space in
      // the cell.
      localImageView2.setVisibility(4);
      localTextView.setVisibility(4);
      localImageView3.setVisibility(0);
      if (paramView.getBackground() != null)
        paramView.setBackgroundDrawable(null);
      break;
    case 1:
      localImageView2.setVisibility(0);
      localTextView.setVisibility(0);
      localImageView3.setVisibility(4);
      // The order number counts from 1, so the first selected path shows "1". A path missing from
      // the list would show "0".
      localTextView.setText(String.valueOf(1 + this.activity.selectedPaths.indexOf(localPhotoItem.path)));
      if (paramView.getBackground() != null)
        paramView.setBackgroundDrawable(null);
      break;
    case 2:
      localImageView2.setVisibility(4);
      localTextView.setVisibility(4);
      localImageView3.setVisibility(0);
      if (paramView.getBackground() != null)
        paramView.setBackgroundDrawable(null);
      break;
    case 3:
      localImageView2.setVisibility(4);
      localTextView.setVisibility(4);
      localImageView3.setVisibility(0);
      // Once any toggle has set hasPendingLoad, the last-sent mark is no longer drawn.
      if (!this.activity.hasPendingLoad)
      {
        if (paramView.getBackground() == null)
          paramView.setBackgroundResource(R.drawable.aio_sendimage_lastmark);
      }
      else
        paramView.setBackgroundDrawable(null);
      break;
    }
    return paramView;
  }

  public void setPhotos(List<PhotoItem> paramList)
  {
    this.photos.clear();
    // A null or empty list leaves the grid empty and keeps the previous selectedPaths unchanged.
    if (!CollectionUtils.isEmpty(paramList))
    {
      this.photos.addAll(paramList);
      this.selectedPaths.clear();
      Iterator localIterator = this.photos.iterator();
      while (localIterator.hasNext())
        this.selectedPaths.add(((PhotoItem)localIterator.next()).path);
    }
  }

  final void toggleSelect(int paramInt)
  {
    // The first toggle sets hasPendingLoad, which hides the last-sent mark in getView.
    if (!this.activity.hasPendingLoad)
      this.activity.hasPendingLoad = true;
    PhotoItem localPhotoItem = getPhoto(paramInt);
    AppLog.verbose("OnClickListener", "onItemClick" + paramInt);
    if (!this.activity.isSingleMode)
    {
      int i = localPhotoItem.state;
      int j = this.activity.selectedPaths.size();
      // The cap is 9. Selecting one more photo that is not selected (state other than 1) at the cap
      // only shows a toast, while deselecting is always allowed.
      if ((i != 1) && (j >= 9))
      {
        String str = this.activity.getResources().getString(R.string.can_not_select_more);
        Object[] arrayOfObject = new Object[1];
        arrayOfObject[0] = Integer.valueOf(9);
        ToastUtils.showToast(String.format(str, arrayOfObject), 1000);
      }
      else
      {
        int k;
        // Any state other than 1, including 3, becomes selected.
        if (i == 1)
          k = 2;
        else
          k = 1;
        localPhotoItem.state = k;
        if (localPhotoItem.state == 1)
          k = 1;
        else
          k = 0;
        String str = localPhotoItem.path;
        LinkedHashMap localLinkedHashMap;
        if (k != 0)
        {
          this.activity.selectedPaths.add(str);
          localLinkedHashMap = (LinkedHashMap)PhotoSession.albumSelections.get(this.activity.albumId);
          if (localLinkedHashMap == null)
          {
            localLinkedHashMap = new LinkedHashMap();
            PhotoSession.albumSelections.put(this.activity.albumId, localLinkedHashMap);
          }
          // Stores the grid's first visible position at selection time. PhotoLoadTask scrolls back
          // to the latest stored entry.
          localLinkedHashMap.put(str, Integer.valueOf(this.activity.gridView.getFirstVisiblePosition()));
          HashMap localHashMap = PhotoSession.albumInfos;
          // The first album recorded for a path keeps its entry in albumInfos.
          if (!localHashMap.containsKey(str))
            localHashMap.put(str, new Pair(this.activity.albumId, this.activity.albumName));
          // A new selection is numbered after the current count, so with 4 already selected it
          // gets 5.
          this.activity.selectedPositions.put(str, Integer.valueOf(j + 1));
        }
        else
        {
          this.activity.selectedPaths.remove(str);
          localLinkedHashMap = (LinkedHashMap)PhotoSession.albumSelections.get(this.activity.albumId);
          if (localLinkedHashMap != null)
            localLinkedHashMap.remove(str);
          HashMap localHashMap = PhotoSession.albumInfos;
          if (localHashMap.containsKey(str))
            localHashMap.remove(str);
          PhotoSelectionUtils.removeFromSelection(this.activity.selectedPositions, str);
        }
        notifyDataSetChanged();
        this.activity.updateCompleteButton();
      }
    }
    else
    {
      // In single mode the tapped photo replaces any earlier selection and is returned through the
      // activity's own intent.
      PhotoSession.clearSelection();
      this.activity.selectedPaths.clear();
      this.activity.selectedPaths.add(localPhotoItem.path);
      Intent localIntent = this.activity.getIntent();
      localIntent.putExtra("ALBUM_NAME", this.activity.albumName);
      localIntent.putExtra("ALBUM_ID", this.activity.albumId);
      localIntent.putStringArrayListExtra("PhotoConst.PHOTO_PATHS", this.activity.selectedPaths);
      if (this.activity.selectedPaths.size() == 1)
        localIntent.putExtra("PhotoConst.SINGLE_PHOTO_PATH", (String)this.activity.selectedPaths.get(0));
      // When isSingleDirectBack is set, nothing is started and this activity stays open.
      if (!this.activity.isSingleDirectBack)
        if (!this.activity.isSingleNeedEdit)
        {
          localIntent.putExtra("FROM_WHERE", "FROM_PHOTO_LIST");
          localIntent.addFlags(603979776);
          this.activity.startActivity(localIntent);
          this.activity.finish();
          PhotoSession.applyExitTransition(this.activity, true, true);
        }
        else
        {
          localIntent.putExtra("FROM_WHERE", "FROM_PHOTO_LIST");
          int m = this.activity.selectedPaths.size();
          if (m > 0)
          {
            ArrayList localArrayList = this.activity.selectedPaths;
            // The editor receives the most recently selected path.
            String str = (String)localArrayList.get(-1 + localArrayList.size());
            PhotoSession.putSingleEditExtras(localIntent, this.activity.albumId, str, this.activity.photoAdapter.getCount(), this.activity.isRecordLastAlbum);
          }
          localIntent.addFlags(603979776);
          this.activity.startActivity(localIntent);
          this.activity.finish();
          PhotoSession.applyExitTransition(this.activity, true, true);
        }
    }
  }
}
