/*
 * A list row that shows one FileInfo as a video entry. bindVideoInfo fills in the name,
 * resolution, duration, thumbnail and completion badge. It also tags the checkbox with the
 * FileInfo, so the click handler can pass that entry to the listener. A dropdown handler opens a
 * small positioned dialog whose four entries either start the player or send an action code with
 * the FileInfo to the same listener. bindVideoInfo must run before any click, because it sets the
 * listener the handlers call. mContext is static, so each new row overwrites it for all instances.
 */
package com.qihoo.vplayer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpanplayer.R;

public class FileListItem extends LinearLayout
{

	
	private static Context mContext;
	public FileListItem(Context context)
	{
		super(context);
		mContext = context;
	}

	public FileListItem(Context context, AttributeSet set)
	{
		super(context, set);
		mContext = context;
	}
	
	/**
	 * The handler is attached to the checkbox itself, and findViewById on a view returns that view
	 * when the id matches. It reads back the FileInfo tag set by bindVideoInfo and reports it with
	 * a fixed action code.
	 */
	private View.OnClickListener checkClick = new View.OnClickListener()
	{

		@Override
		public void onClick(View v1) 
		{
			ImageView checkBox = (ImageView) v1.findViewById(R.id.file_checkbox);
			assert (checkBox != null && checkBox.getTag() != null);
			FileInfo taskInfo = (FileInfo) checkBox.getTag();
			mListener.actionPerformed(65929227, taskInfo);
		}
	};
	/**
	 * Places the menu 130 dip to the left of the dropdown icon's screen x and 20 dip below its
	 * screen y, converted to pixels by Util.convertDIP2PX.
	 */
	private View.OnClickListener dropClick = new View.OnClickListener()
	{

		@Override
		public void onClick(View v1)
		{
			ImageView dropdwon = (ImageView) v1.findViewById(R.id.file_dropdwon);
			assert (dropdwon != null && dropdwon.getTag() != null);
			FileInfo taskInfo = (FileInfo) dropdwon.getTag();
			
			int x, y;
			int[] location = new int[2];
			dropdwon.getLocationOnScreen(location);
			x = location[0]-Util.convertDIP2PX(getContext(), 130);
			y = location[1]+Util.convertDIP2PX(getContext(), 20);
			
		    showMenuDialog(getContext(), taskInfo, x, y);
		}
	};
	/**
	 * Assigned in bindVideoInfo and read by both click paths and the menu, so it is null until a
	 * row has been bound.
	 */
	ActionListener mListener;

	/**
	 * Rows can be reused for other entries, so every visible state is set again here: the checkbox
	 * image follows isVideoSelected, the dropdown is hidden, and the thumbnail is reset before the
	 * icon helper runs.
	 */
	public final void bindVideoInfo(FileInfo taskInfo, ActionListener listener,FileIconHelper fileIconHelper, boolean isShowVideoInfo, boolean isVideoSelected)
	{
		mListener = listener;
		
		ImageView v = (ImageView) findViewById(R.id.file_checkbox);

		if (v != null)
		{
			v.setTag(taskInfo);
			v.setVisibility(View.VISIBLE);
			v.setOnClickListener(checkClick);
			if(isVideoSelected)
			{
			    v.setBackgroundResource(R.drawable.btn_checkbox_on);
			}
			else
			{
				v.setBackgroundResource(R.drawable.btn_checkbox_off);
			}
		}
        
		
		v = (ImageView) findViewById(R.id.file_dropdwon);
		if (v != null)
		{
			v.setVisibility(View.GONE);
		}
		
		
        Util.setText(this, R.id.video_file_name, taskInfo.fileName);
        // Folders show their count in parentheses, for example Count 5 gives "(5)"; files get
        // empty text.
        Util.setText(this, R.id.file_count, (taskInfo.IsDir ? "(" + taskInfo.Count + ")" : ""));
        
        // The modified-time view shows the resolution and the size view shows the duration, both
        // filled by ReadVideoInfo; they stay empty if it never succeeded for this entry.
        Util.setText(this, R.id.modified_time, taskInfo.videoResolutionInfo);
        Util.setVisable(this, R.id.modified_time, true);
        
        Util.setText(this, R.id.file_size, taskInfo.videoDuration);	
		
        

		ImageView fileImage = (ImageView) findViewById(R.id.file_image);
		ImageView fileImageFrame = (ImageView) findViewById(R.id.file_image_frame);
		// The placeholder goes in first, so a reused row never shows the previous entry's image
		// while the helper loads the new one.
		fileImage.setImageResource(R.drawable.null_thumb);
		ImageView statusView =   (ImageView) this.findViewById(R.id.statusView);
        TextView sizeView = (TextView) this.findViewById(R.id.file_size);
        TextView modifiedView = (TextView) this.findViewById(R.id.modified_time);
        
		if (taskInfo.IsDir)
		{
			fileImageFrame.setVisibility(View.GONE);
		    fileImage.setImageResource(R.drawable.folder);
		}
		else
		{
			fileImageFrame.setVisibility(View.VISIBLE);
			// The size and time views are passed along, so the icon helper can update them
			// together with the thumbnail.
			fileIconHelper.setIcon(taskInfo, fileImage, sizeView, modifiedView);
		}
		
		// The badge is shown only when CoreManager reports the path as completed; otherwise it is
		// hidden, so a reused row drops a stale badge.
		if(CoreManager.getInstance().isCompleted(taskInfo.filePath))
		{
			statusView.setBackgroundResource(R.drawable.job_status_finished); 
			statusView.setVisibility(View.VISIBLE);
		}
		else
		{
			statusView.setVisibility(View.GONE);
		}
	}
	


	/** 显示文件操作菜单 */
	public void showMenuDialog(Context c, final FileInfo taskInfo, int x, int y)
	{
		final Dialog dialog = new Dialog(c, R.style.ListDialog);

		if (dialog != null)
		{
			// Dismisses first, then maps the position: 0 starts the player directly, and 1 to 3
			// each send a different action code with the FileInfo to mListener.
			AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener()
			{

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
					dialog.dismiss();
					if(position == 0)
					{
						Globals.startPlayer(getContext(), taskInfo);					
					}
					else if(position == 1)
					{
						mListener.actionPerformed(65929224, taskInfo);	
					}
					else if(position == 2)
					{
						mListener.actionPerformed(65929225, taskInfo);							
					}
					else if(position == 3)
					{
						mListener.actionPerformed(65929226, taskInfo);	
					}
				}
			};

			dialog.setContentView(R.layout.menulist);

			ListView v = (ListView) dialog.findViewById(R.id.fileListView);
			if (v != null)
			{
				v.setAdapter(new BaseAdapter()
				{
					// The four icons fix the item count; labels come from the string array at the
					// same index, so that array needs at least four entries.
					private int[] imgIds = new int[] { R.drawable.icon_play, R.drawable.icon_delete, R.drawable.icon_reanme, R.drawable.icon_reanme };

					@Override
					public int getCount()
					{
						return imgIds.length;
					}

					@Override
					public Object getItem(int position)
					{
						return null;
					}

					@Override
					public long getItemId(int position)
					{
						return 0;
					}

					
					// Builds a new TextView on every call instead of reusing convertView, with the
					// label text, a left icon and a 40 dip minimum height.
					@Override
					public View getView(int position, View convertView, ViewGroup parent)//重写android提供的getView方法
					{
						//建立TextView对象
						TextView mTitleTextView=new TextView(c);

						//设置文本为菜单项名称
						mTitleTextView.setText(c.getResources().getStringArray(R.array.hobby)[position]);

						mTitleTextView.setTextSize(16);      //设置字体大小
						mTitleTextView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
						mTitleTextView.setGravity(Gravity.CENTER_VERTICAL);           //文本垂直居中
						
						mTitleTextView.setMinHeight(Util.convertDIP2PX(c, 40));
						
						mTitleTextView.setTextColor(c.getResources().getColor(R.color.text_color_primary));
						mTitleTextView.setCompoundDrawablesWithIntrinsicBounds(imgIds[position], 0, 0, 0);
						mTitleTextView.setPadding(Util.convertDIP2PX(c, 10), 0, 0, 0);
						mTitleTextView.setCompoundDrawablePadding(15);
						//返回TextView对象
						return mTitleTextView;
					}
				});

				v.setOnItemClickListener(listener);
			}

			dialog.show();

			Activity tmpActivity = (Activity)c;
			if(tmpActivity != null)
			{
				// The window is positioned after show(); top-left gravity makes lp.x and lp.y
				// offsets from the screen's top-left corner, so the dialog appears at the point
				// computed by the caller.
				Window w = dialog.getWindow();
				WindowManager.LayoutParams lp = w.getAttributes();
				w.setGravity(Gravity.LEFT | Gravity.TOP);
				
				lp.x = x;
				lp.y = y;
				
				w.setAttributes(lp);
			}
		}
	}
}
