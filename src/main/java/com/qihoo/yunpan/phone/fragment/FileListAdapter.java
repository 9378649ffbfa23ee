/*
 * Binds FileItem rows to list item views, drawing for each an icon, its name, a status icon and
 * line from the download status provider, and either a progress bar or a duration or size.
 * setFiles replaces the rows or appends a page, using viewedItems to skip nids already shown, and
 * then prunes checked items no longer present. Checked state lives in checkedItems keyed by nid;
 * check changes report to the fragment's actionListener and redraw. getView reuses one Date and
 * one StringBuilder for every row and empties the builder after each non-folder row.
 */
package com.qihoo.yunpan.phone.fragment;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qihoo.yunpan.core.beans.FileItem;
import com.qihoo.yunpan.core.beans.task.AlbumItem;
import com.qihoo.yunpan.core.update.Logger;
import com.qihoo.yunpan.core.update.ViewUtils;
import com.qihoo.yunpan.core.display.DisplayUtil;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.phone.holder.FileItemHolder;
import com.qihoo.yunpan.phone.fragment.dialog.NodeDownloadStatusHolder;
import com.qihoo.yunpan.ui.ImageLoaderHelper;
import com.qihoo.yunpanplayer.R;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class FileListAdapter extends BaseAdapter
{
  String category = "";
  /**
   * Shared by every getView call so a modify time is formatted without a new Date per row.
   */
  private final Date date = new Date();
  /**
   * Filled for each non-folder row, copied into its status text, then emptied; folder rows leave
   * it alone.
   */
  private final StringBuilder statusText = new StringBuilder();

  Context context;
  /**
   * getView overwrites this for every non-folder row with that file's parent directory before
   * asking the status provider, so afterwards it holds the last bound row's value.
   */
  private String currentPath;
  private ArrayList<FileItem> items = new ArrayList<FileItem>();
  protected boolean selectMode = false;
  /**
   * Keyed by nid with the item itself as value; a second item with the same nid replaces the
   * first.
   */
  protected HashMap<String, FileItem> checkedItems = new HashMap<String, FileItem>();
  /**
   * Only the keys matter; markViewed stores an empty string as every value.
   */
  protected HashMap<String, String> viewedItems = new HashMap<String, String>();
  /**
   * An empty string means no row is highlighted.
   */
  protected String highlightId = "";
  /**
   * Separate from checkedItems: a listed nid only tints the row's background, and only when that
   * row is not checked.
   */
  protected Set<String> selectedIds;
  /**
   * Keyed by nid; getView reads a task's progress for rows in transfer states.
   */
  public HashMap<String, AlbumItem> transferTasks = new HashMap<String, AlbumItem>();
  
  private NodeDownloadStatusHolder statusProvider;
  
  protected View.OnClickListener checkClickListener;
  protected View.OnClickListener transferClickListener;
  protected View.OnLongClickListener longClickListener;
  protected View.OnClickListener itemClickListener;
  
  final CloudAlbumFragment fragment;
  
  /**
   * The four listeners go onto the row views getView builds, and the status provider is asked once
   * per non-folder row.
   */
  public FileListAdapter(CloudAlbumFragment fragment, Context context,
		  View.OnClickListener checkClickListener, View.OnClickListener transferClickListener,View.OnLongClickListener longClickListener,View.OnClickListener itemClickListener,NodeDownloadStatusHolder statusProvider)
  {
	this.fragment = fragment;
    this.context = context;
    this.selectedIds = new HashSet<String>();
    this.checkClickListener = checkClickListener;
    this.transferClickListener = transferClickListener;
    this.longClickListener = longClickListener;
    this.itemClickListener = itemClickListener;
    this.statusProvider = statusProvider;
  }

  public void addTask(AlbumItem task)
  {
    // getView looks tasks up by the file item's nid.
    transferTasks.put(task.nid, task);
  }

  public void removeTask(String taskId)
  {
    transferTasks.remove(taskId);
  }

  public int getCount()
  {
    return this.items.size();
  }

  public Object getItem(int position)
  {
    return this.items.get(position);
  }

  public long getItemId(int position)
  {
    return this.items.get(position).id;
  }

  public void addSelectedId(String id)
  {
    this.selectedIds.add(id);
  }

  public void clearSelectedIds()
  {
    this.selectedIds.clear();
  }

  public void setCurrentPath(String path)
  {
    this.currentPath = path;
  }

  /**
   * Does nothing when the mode is unchanged; leaving select mode drops every check, but the
   * listener is not told.
   */
  public void setSelectMode(boolean enabled)
  {
    if (enabled != this.selectMode)
    {
      if (!enabled)
        this.checkedItems.clear();
      this.selectMode = enabled;
      notifyDataSetChanged();
    }
  }

  public boolean isSelectMode()
  {
    return this.selectMode;
  }

  public void setHighlightId(String id)
  {
    this.highlightId = id;
  }

  public void clearHighlight()
  {
    this.highlightId = "";
  }

  public ArrayList<FileItem> getCheckedItems()
  {
    ArrayList<FileItem> checked = new ArrayList<FileItem>();
    checked.addAll(this.checkedItems.values());
    return checked;
  }

  public int getCheckedCount()
  {
    return this.checkedItems.size();
  }

  public void checkItem(FileItem item)
  {
    // A null item is ignored; neither the listener nor the view is updated.
    if (item != null)
      this.checkedItems.put(item.nid, item);
  }

  public void markViewed(FileItem item)
  {
    if (item != null)
      this.viewedItems.put(item.nid, "");
  }

  public void clearViewed()
  {
    this.viewedItems.clear();
  }

  /**
   * Checks every row, then reports to the listener before redrawing.
   */
  public void selectAll()
  {
    this.checkedItems.clear();
    for (FileItem item : this.items)
      this.checkedItems.put(item.nid, item);
    notifySelectionChanged();
    notifyDataSetChanged();
  }

  public void clearChecked()
  {
    // Redraws only when something was checked, and never reports to the listener.
    if (!this.checkedItems.isEmpty())
    {
      this.checkedItems.clear();
      notifyDataSetChanged();
    }
  }

  public void toggleChecked(FileItem item)
  {
    // Flips the check by nid, then reports and redraws.
    if (isChecked(item))
      this.checkedItems.remove(item.nid);
    else
      this.checkedItems.put(item.nid, item);
    notifySelectionChanged();
    notifyDataSetChanged();
  }

  public boolean isChecked(FileItem item)
  {
    return (item != null) && (this.checkedItems.get(item.nid) != null);
  }

  public boolean isAllChecked()
  {
    // Compares sizes only, so an empty list with nothing checked counts as all checked: 0 == 0.
    return this.items.size() == this.checkedItems.size();
  }

  private void notifySelectionChanged()
  {
    // Sends code 65929221 with the checked count and the all-checked flag; with no actionListener
    // nothing is sent.
    if (fragment.actionListener != null)
    {
      int numSelected = checkedItems.size();
      fragment.actionListener.actionPerformed(
    		  65929221, numSelected, isAllChecked());
    }
  }

  private ArrayList<FileItem> getItems()
  {
    return this.items;
  }

  private boolean isViewed(String id)
  {
    return this.viewedItems.containsKey(id);
  }

  public void removeItems(ArrayList<FileItem> removed)
  {
    // Each removed nid is dropped from viewedItems first, so a later appended page can bring those
    // files back; the rows then go by equals, while checkedItems keeps any entries for them.
    Iterator<FileItem> iterator = removed.iterator();
    while (true)
    {
      if (!iterator.hasNext())
      {
        this.items.removeAll(removed);
        notifyDataSetChanged();
        return;
      }
      this.viewedItems.remove(iterator.next().nid);
    }
  }

  /**
   * A nonzero offset with a key equal to the session's current id appends the new page, skipping
   * nulls and ids already viewed. Any other call replaces the rows and restarts the viewed set.
   * this.category changes only on replace.
   */
  public void setFiles(ArrayList<FileItem> fileItems, String key, int offset)
  {
	  // The account category, as a string, is what key must match for an append.
	  String sortKey = String.valueOf(fragment.coreManager.getAccountManager().account.getCategory());
	  // With category 2, key "2" and offset 20 append; key "2" with offset 0, or key "3" with any
	  // offset, replace.
	  if ((key.equals(sortKey)) && ( offset != 0)) 
	  {
		  Iterator<FileItem> iterator = fileItems.iterator();
		  while (true)
		  {
		          if (!iterator.hasNext())
		            break;
		          FileItem fileItem =iterator.next();
		          if (fileItem != null && !isViewed(fileItem.nid))
		          {
		            markViewed(fileItem);
		            this.items.add(fileItem);
		          }
		  }
	  } 
	  else
	  {
	        // The caller's list becomes the row list itself, so later appends add to that same
	        // list.
	        this.items = fileItems;
	        clearViewed();
	        Iterator<FileItem> iterator = fileItems.iterator();
	        while (true)
	        {
	          if (!iterator.hasNext())
	          {
	            this.category = key;
	            break;
	          }
	          // A null entry stays as a row here; markViewed merely skips recording it.
	          markViewed(iterator.next());
	        }
	  }
    // Keep only the checked items that are still among the rows
    if (!this.checkedItems.isEmpty())
    {
      HashMap rowsById = new HashMap();
      for (FileItem item : this.items)
        rowsById.put(item.nid, item);
      // Pruning works on a copy because checkedItems is cleared and refilled. E.g. checked {a, b}
      // with rows {b, c} leaves only b.
      HashMap previousChecked = new HashMap();
      previousChecked.putAll(this.checkedItems);
      this.checkedItems.clear();
      Iterator entries = previousChecked.entrySet().iterator();
      while (entries.hasNext())
      {
        Map.Entry entry = (Map.Entry)entries.next();
        String id = String.valueOf(entry.getKey());
        // The kept value is the previously checked object, not the new row that shares its nid.
        if (rowsById.containsKey(id))
          this.checkedItems.put(id, (FileItem)entry.getValue());
      }
    }
    // The listener is not told when pruning lowers the checked count.
    notifyDataSetChanged();
  }

  public View getView(int position, View view, ViewGroup parent)
  {
    FileItemHolder fileItemHolder =null;
    if (view == null)
    {
      // Button listeners and holder tags are wired once per inflated view; a recycled view keeps
      // them.
      view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_net_work_item_filelist, parent, false);
      fileItemHolder = new FileItemHolder(this);
      fileItemHolder.itemLayout = ((RelativeLayout)view.findViewById(R.id.itemLayout));
      fileItemHolder.icon = ((ImageView)view.findViewById(R.id.icon));
      fileItemHolder.statusView = ((ImageView)view.findViewById(R.id.statusView));
      fileItemHolder.txt = ((TextView)view.findViewById(R.id.txt));
      fileItemHolder.detail = ((TextView)view.findViewById(R.id.detail));
      fileItemHolder.statusText = ((TextView)view.findViewById(R.id.statusText));

      fileItemHolder.check = ((ImageView)view.findViewById(R.id.check));
      fileItemHolder.check.setOnClickListener(this.checkClickListener);

      // The check and transfer buttons carry the holder, whose position and path are refreshed on
      // each bind below.
      fileItemHolder.check.setTag(fileItemHolder);
      fileItemHolder.transfer = ((TextView)view.findViewById(R.id.transfer));
      fileItemHolder.transfer.setOnClickListener(this.transferClickListener);
      fileItemHolder.transfer.setTag(fileItemHolder);
      fileItemHolder.progress = ((ProgressBar)view.findViewById(R.id.progress));
      fileItemHolder.position = position;
      view.setTag(fileItemHolder);
    }
    else
    {
      fileItemHolder = (FileItemHolder)view.getTag();
    }
    // The position goes under a separate key so the default tag stays the holder.
    view.setTag(R.layout.listitem_filelist, Integer.valueOf(position));
    FileItem item = (FileItem)getItem(position);

    ImageLoader imageLoader = ImageLoader.getInstance();

    // Cancelling first keeps a thumbnail still loading for this view's previous row from appearing
    // on the new one.
    imageLoader.cancelDisplayTask(fileItemHolder.icon);
    ViewUtils.setVisibility(fileItemHolder.icon, View.VISIBLE);

    // A null name becomes empty and localPath is blanked, so the name comparisons and the "~New~"
    // concatenation below never see null, and the path lookup falls through to item.path.
    if (item.name == null)
    {
      item.name = "";
      item.localPath = "";
    }

    // Type 1 rows take an icon by matching the name against localized strings, the first five
    // exactly and the last two as prefixes, falling back to the plain folder icon; of the status
    // widgets only the checkbox shows.
    if (1L == item.type)
    {
      if (item.name.equals(parent.getContext().getString(R.string.df_img)))
      {
        fileItemHolder.icon.setImageResource(R.drawable.f_img);
      }
      else if (item.name.equals(parent.getContext().getString(R.string.df_book)))
      {
        fileItemHolder.icon.setImageResource(R.drawable.f_book);
      }
      else if (item.name.equals(parent.getContext().getString(R.string.df_instraction)))
      {
        fileItemHolder.icon.setImageResource(R.drawable.f_instructions);
      }
      else if (item.name.equals(parent.getContext().getString(R.string.df_video)))
      {
        fileItemHolder.icon.setImageResource(R.drawable.f_video);
      }
      else if (item.name.equals(parent.getContext().getString(R.string.df_music)))
      {
        fileItemHolder.icon.setImageResource(R.drawable.f_music);
      }
      else if (item.name.startsWith(parent.getContext().getString(R.string.df_browser)))
      {
        fileItemHolder.icon.setImageResource(R.drawable.f_browser);
      }
      else if (item.name.startsWith(parent.getContext().getString(R.string.df_device)))
      {
        fileItemHolder.icon.setImageResource(R.drawable.f_mobile);
      }
      else
      {
        fileItemHolder.icon.setImageResource(R.drawable.ic_type_folder);

      }

      ViewUtils.setVisibility(fileItemHolder.statusView, View.GONE);
      ViewUtils.setVisibility(fileItemHolder.transfer, View.GONE);
      ViewUtils.setVisibility(fileItemHolder.check, View.VISIBLE);
      ViewUtils.setVisibility(fileItemHolder.detail, View.GONE);
      ViewUtils.setVisibility(fileItemHolder.statusText, View.GONE);

      ViewUtils.setVisibility(fileItemHolder.progress, View.GONE);
    }
    else
    {
      if ((item.fileCategory == 4))
      {
        // When canShowThumbnail(item, 1) is false the placeholder is set and the image is
        // requested over it; when true the icon is hidden.
        if (!ImageLoaderHelper.canShowThumbnail(item, 1))
        {
          ViewUtils.setVisibility(fileItemHolder.icon, View.VISIBLE);
          fileItemHolder.icon.setImageResource(R.drawable.null_thumb);

          ImageLoaderHelper.displayImage(item, fileItemHolder.icon,  fileItemHolder);
        }
        else
        {
          ViewUtils.setVisibility(fileItemHolder.icon, View.GONE);
        }
      }
      else
      {
        fileItemHolder.icon.setImageResource(R.drawable.null_thumb);
      }

      // modifyTime is in seconds and Date wants milliseconds, e.g. 86400 becomes 86,400,000. The
      // long literal keeps the product in long arithmetic.
      date.setTime(item.modifyTime * 1000L);
      // Non-group files show videoInfo when loaded, else the modify date; group files show the
      // group-origin label and owner name, and nothing when the owner name is empty.
      if (!item.isFromGroup())
      {
        if ((item.videoInfo != null) && (item.videoInfo.length() > 0))
          statusText.append(item.videoInfo);
        else
          statusText.append(ViewUtils.dateFormat.format(date));
      }
      else if (!TextUtils.isEmpty(item.ownerName))
      {
        statusText.append("  ").append(parent.getContext().getString(R.string.group_origin));
        statusText.append(item.ownerName);
      }

      // A localPath of only File.separator is skipped because new File("/").getParentFile() is
      // null and getAbsolutePath would then throw.
      if ((!TextUtils.isEmpty(item.localPath)) && (!item.localPath.equals(File.separator)))
        currentPath = new File(item.localPath).getParentFile().getAbsolutePath();
      else if (item.path != null)
        setCurrentPath(new File(item.path).getParent());
      else
        currentPath = null;
      
      // The status picks the status icon and whether the checkbox or the transfer button shows.
      int status = statusProvider.getStatusByPath(item, currentPath);
      // -1 means no progress bar; it changes only for statuses 1, 1000, 1010 and 1020 when a task
      // exists for this nid.
      int progress = -1;
      if (status == 0)
      {
        fileItemHolder.statusView.setBackgroundResource(R.drawable.job_status_down);
        ViewUtils.setVisibility(fileItemHolder.statusView, View.VISIBLE);
        
        setStatusVisibility(fileItemHolder.check, fileItemHolder.transfer, false);
        
        fileItemHolder.statusText.setText(R.string.download_waiting);
        fileItemHolder.statusText.setTextColor(parent.getContext().getResources().getColor(R.color.file_list_status));
      }
      else if (status == 1)
      {
        fileItemHolder.statusView.setBackgroundResource(R.drawable.job_status_down);
        ViewUtils.setVisibility(fileItemHolder.statusView, View.VISIBLE);
        
        setStatusVisibility(fileItemHolder.check, fileItemHolder.transfer, false);
        
        if(transferTasks.containsKey(item.nid)){
        	// The floor of 1 makes a task at 0% still pass the progress > 0 test below, so the bar
        	// shows from the start.
        	progress = Math.max(transferTasks.get(item.nid).progress, 1);
        }
      }
      else if ((status == 1010) || (status == 1000) || (status == 1020))
      {
    	  	fileItemHolder.statusView.setBackgroundResource(R.drawable.job_status_pause);
    	  	ViewUtils.setVisibility(fileItemHolder.statusView, View.VISIBLE);
    	  	setStatusVisibility(fileItemHolder.check, fileItemHolder.transfer, true);
    		
    	  	if(transferTasks.containsKey(item.nid)){
        	  progress = Math.max(transferTasks.get(item.nid).progress, 1);
    	  	}
      }
      else
      {
        // Beyond the earlier cases, 4444, 10000 and every remaining status show the checkbox and
        // the built status text in the secondary color; they differ only in the status icon, which
        // the remaining statuses hide.
        if (status == 4444)
        {
          fileItemHolder.statusView.setBackgroundResource(R.drawable.job_status_fail);
          ViewUtils.setVisibility(fileItemHolder.statusView, View.VISIBLE);
          setStatusVisibility(fileItemHolder.check, fileItemHolder.transfer, true);
          fileItemHolder.statusText.setText(statusText.toString());
          fileItemHolder.statusText.setTextColor(parent.getContext().getResources().getColor(R.color.text_color_secondary));
        }
        else if (status == 10000)
        {
          fileItemHolder.statusView.setBackgroundResource(R.drawable.job_status_finished);
          ViewUtils.setVisibility(fileItemHolder.statusView, View.VISIBLE);
          setStatusVisibility(fileItemHolder.check, fileItemHolder.transfer, true);
          fileItemHolder.statusText.setText(statusText.toString());
          fileItemHolder.statusText.setTextColor(parent.getContext().getResources().getColor(R.color.text_color_secondary));
        }
        else
        {
          ViewUtils.setVisibility(fileItemHolder.statusView, View.GONE);
          setStatusVisibility(fileItemHolder.check, fileItemHolder.transfer, true);
          fileItemHolder.statusText.setText(statusText.toString());
          fileItemHolder.statusText.setTextColor(parent.getContext().getResources().getColor(R.color.text_color_secondary));
        }
      }
      // Emptied after its content went into the TextView, so the next row starts from nothing.
      statusText.delete(0, statusText.length());
      // A running transfer replaces the status text with the bar and the download_start label;
      // otherwise the detail shows the duration from loadVideoInfo if set, else the formatted
      // size.
      if (progress > 0)
      {
        ViewUtils.setVisibility(fileItemHolder.statusText, View.GONE);
        fileItemHolder.progress.setProgress(progress);
        ViewUtils.setVisibility(fileItemHolder.progress, View.VISIBLE);
        fileItemHolder.detail.setText(R.string.download_start);
      }
      else
      {
        ViewUtils.setVisibility(fileItemHolder.statusText, View.VISIBLE);
        ViewUtils.setVisibility(fileItemHolder.progress, View.GONE);
        if ((item.durationText != null) && (item.durationText.length() > 0))
        {
          fileItemHolder.detail.setText(item.durationText);
        }
        else
        {
          fileItemHolder.detail.setText(ViewUtils.formatSize(item.countSize));
        }
      }

      ViewUtils.setVisibility(fileItemHolder.detail, View.VISIBLE);
    }

    // Only a non-empty highlightId equal to this nid adds the colored "~New~" suffix, rendered
    // through Html.fromHtml.
    if (("".equals(this.highlightId)) || (!this.highlightId.equals(item.nid)))
    {
      fileItemHolder.txt.setText(item.name);
    }
    else
    {
      fileItemHolder.txt.setText(Html.fromHtml(item.name + "<font color=#E61A6B>~New~</font>"));
    }
    fileItemHolder.position = position;
    fileItemHolder.path = item.nid;

    // Background priority is checked, then selectedIds, then the list selector when DisplayUtil
    // enables it, then the default color; the unchecked box uses a different drawable in select
    // mode.
    if (this.checkedItems.get(item.nid) != null)
    {
      fileItemHolder.itemLayout.setBackgroundColor(parent.getContext().getResources().getColor(R.color.file_list_selected));
      fileItemHolder.check.setBackgroundResource(R.drawable.btn_checkbox_on);
    }
    else
    {
      if(this.selectedIds.contains(item.nid))
        fileItemHolder.itemLayout.setBackgroundColor(parent.getContext().getResources().getColor(R.color.file_list_highlight));
      else if (DisplayUtil.isSelectorEnabled())
        fileItemHolder.itemLayout.setBackgroundResource(R.drawable.list_selector);
      else
        fileItemHolder.itemLayout.setBackgroundColor(parent.getContext().getResources().getColor(R.color.file_list_default));
      
      if (this.selectMode)
        fileItemHolder.check.setBackgroundResource(R.drawable.btn_checkbox_off_multi);
      else
        fileItemHolder.check.setBackgroundResource(R.drawable.btn_checkbox_off);
    }

    // Row click listeners are set on every bind, unlike the button listeners set at inflation.
    view.setOnClickListener(itemClickListener);
    view.setOnLongClickListener(longClickListener);
    return view;
  }

  public void onVideoInfoRead(int position, String path){
    // Positions outside 0 to getCount() - 1 are ignored, e.g. 5 in a five-row list.
    if ((position < 0) || (position > -1 + getCount()))
    	return;
    FileItem item = (FileItem)getItem(position);
    // Redraws only when an info file was parsed.
    if (loadVideoInfo(item))
    {
      notifyDataSetChanged();
      Logger.debug("CloudAlbumFragment", "ReadVideoInfo...:");
    }
  }

  /**
   * The checkbox and the transfer button are never shown together.
   */
  private void setStatusVisibility(ImageView check,TextView transfer, boolean show)
  {
    if (show)
    {
      ViewUtils.setVisibility(check, View.VISIBLE);
      ViewUtils.setVisibility(transfer, View.GONE);
    }
    else
    {
      ViewUtils.setVisibility(check, View.GONE);
      ViewUtils.setVisibility(transfer, View.VISIBLE);
    }
  }

  /**
   * Reads an info file in the download directory, named from ImageLoaderHelper's cache key for the
   * item plus ".info", holding "seconds,info". The result is true whenever the text has at least
   * two comma fields, even if seconds is not positive and no duration is set; a missing file or
   * any read or parse error gives false.
   */
  public boolean loadVideoInfo(FileItem item)
  {
    boolean loaded = false;
    String cacheKey = ImageLoaderHelper.buildCacheKey(item, 1);
    String infoName = ImageLoaderHelper.keyFromUrl(cacheKey) + ".info";
    File downloadDir = CoreManager.getInstance().getUserData().settings.getDownloadDir();
    File infoFile = new File(downloadDir.getAbsoluteFile(), infoName);


    if (infoFile.exists())
	{
	      String path = infoFile.getAbsolutePath();
	      try (FileInputStream in = new FileInputStream(path))
	      {
	        byte[] bytes = new byte[in.available()];
	        in.read(bytes);
	        String text = new String(bytes, "UTF-8");
	        String[] fields = text.split(",");
	        if (fields.length > 1)
	        {
	          // E.g. "3725,abc" gives 3725 / 3600 = 1 hour, 3725 % 3600 / 60 = 2 minutes and 3725
	          // % 60 = 5 seconds, so durationText "01:02:05" and videoInfo "abc".
	          int seconds = Integer.parseInt(fields[0].trim());
	          if (seconds > 0)
	          {
	            Object[] hms = new Object[3];
	            hms[0] = Integer.valueOf(seconds / 3600);
	            hms[1] = Integer.valueOf(seconds % 3600 / 60);
	            hms[2] = Integer.valueOf(seconds % 60);
	            item.durationText = String.format("%02d:%02d:%02d", hms);
	          }
	          item.videoInfo = fields[1].trim();
	          loaded = true;
	        }
	        return loaded;
	      }
	      catch (Exception e)
	      {
	        // A failure leaves loaded false; try-with-resources has already closed the stream.
	        e.printStackTrace();    
	      }
	}
    return loaded;
  }
}
