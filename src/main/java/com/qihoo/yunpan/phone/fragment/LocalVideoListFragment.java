/*
 * Shows the locally found videos in a pull-to-refresh list and lets the user play, select, rename,
 * delete, sort and upload them. The list itself lives in Globals: the fragment sorts it there,
 * tells VideoFilelistAdapter how many items to show, and redraws through a Handler created in
 * onCreateView. Menu and item events arrive as integer action codes at actionPerformed, which
 * routes them by their upper 16 bits to handleItemAction or handleBottomAction. Uploads go through
 * confirmUpload when the user is logged in. Otherwise the chosen files wait in the static
 * pendingFiles list and are offered again the next time the view is created while logged in.
 * setMainView must be called before onCreateView, because onCreateView adds the multi-select menu
 * to that view.
 */
package com.qihoo.yunpan.phone.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.Selection;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qihoo.vplayer.FileInfo;
import com.qihoo.vplayer.FileOperationHelper;
import com.qihoo.vplayer.FileOperationHelper.IOperationProgressListener;
import com.qihoo.vplayer.FileSortHelper;
import com.qihoo.vplayer.Globals;
import com.qihoo.vplayer.TextInputDialog;
import com.qihoo.vplayer.Util;
import com.qihoo.vplayer.VideoFilelistAdapter;
import com.qihoo.yunpan.core.display.DisplayUtil;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.manager.ManagerLocks;
import com.qihoo.yunpan.core.manager.task.AsyncLoader;
import com.qihoo.yunpan.core.manager.util.NetworkMonitor;
import com.qihoo.yunpan.core.update.AppInfo;
import com.qihoo.yunpan.core.update.FileUtils;
import com.qihoo.yunpan.core.update.Logger;
import com.qihoo.yunpan.core.update.ViewUtils;
import com.qihoo.yunpan.phone.helper.dialog.ConfirmDialog;
import com.qihoo.yunpan.phone.helper.dialog.MobileDataConfirmDialog;
import com.qihoo.yunpan.phone.helper.dialog.DialogHelper;
import com.qihoo.yunpan.phone.widget.MainView;
import com.qihoo.yunpan.phone.widget.MultiMenu;
import com.qihoo.yunpan.phone.widget.SlidingBarLayout;
import com.qihoo.yunpan.phone.widget.biz.BottomMenu;
import com.qihoo.yunpan.phone.widget.biz.MultiTopMenu;
import com.qihoo.yunpan.phone.widget.biz.TopMenuClickListener;
import com.qihoo.yunpanplayer.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Receives list clicks and long clicks, and acts as the progress listener for FileOperationHelper;
 * onFinish closes the loading dialog.
 */
public class LocalVideoListFragment extends MainFragmentBase implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, IOperationProgressListener{

    static final String                TAG              = "FileListFragment";
    protected CoreManager              coreManager;
    protected VideoFilelistAdapter     fileAdapter;
    protected String                   currentDirectory       = null;
    FileSortHelper           sortHelper;
    MultiMenu                multiMenu;  
    protected MainView mainView;
    
	/**
	 * These are the values kept in selectionMode; the literal 0 that setSelectionMode receives
	 * elsewhere equals MODE_NORMAL.
	 */
	protected final int MODE_NORMAL = 0;
	protected final int MODE_MULTI_SELECT = 3;
    protected final int        requestCode      = 101;          
   
    /**
     * Remote folder for every upload this fragment starts. It is built from fixed segments, with
     * the device model appended to the first, and has a separator at both ends.
     */
    public static final String UPLOAD_FOLDER= File.separator+"来自-手机"+Build.MODEL+File.separator+"视频"+File.separator;
  
    protected String                   currentFolder          = "";
 
    LinearLayout progressContainer;
    
    Handler handler;
    protected ListView             listView;
    protected PullToRefreshListView pullToRefreshListView;
    protected View                    emptyView;
    protected View                    headerView;
    protected TextView                 emptyTextView;
    protected TextView                 errorTextView;
    private AnimationDrawable loadingAnimation;
    protected TextView sdCardView;
    protected LinearLayout                    netErrorLayout;
    private LinearLayout                    progressLayout;
    protected SlidingBarLayout         slidingBarLayout;
  
    protected TextView                 fileCountView;
    protected TextView                 catalogCountView;
    protected int selectionMode = MODE_NORMAL;
    private View                       footerLine;
   
    protected boolean                        pullRefreshEnabled     = true;
    /**
     * Delay in milliseconds between entering the Progress state and showToastRunnable running.
     */
    private final int                        progressDelayMs        = 500;  
    /**
     * Keyed by folder path. The pair holds that same path and the pixel offset that scrollToPath
     * later passes to setSelectionFromTop.
     */
    private HashMap<String, Pair<String, Integer>> savedPositions = new HashMap<String, Pair<String, Integer>>();
    
    
    int loadCount = 0;
    
    
    private ProgressDialog progressDialog;
    
    /**
     * Set true in onDestroyView and never reset in this class.
     */
    boolean destroyed = false;
    
    public static LocalVideoListFragment newInstance() {
        return new LocalVideoListFragment();
    }

   
    public void setMainView(MainView mainView) {

		this.mainView = mainView;
	}
    
   
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
       
        // Fetched here so it is already set when onCreateView checks the login state for pending
        // uploads.
        coreManager = CoreManager.getInstance();
        
    }
    
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
    	
    	// Created first because MediaScanThread, scheduleEmptyCheck and runOnUi all post through
    	// it.
    	handler = new ScanHandler(this);
    	
        FragmentActivity activity = getActivity();
        View view = View.inflate(activity,
                R.layout.video_browse_list, null);
        
        loadingAnimation = (AnimationDrawable) ((ImageView) view.findViewById(R.id.progressBarLoading)).getBackground();
        progressLayout = (LinearLayout) view.findViewById(R.id.progressLayout);
        progressContainer = (LinearLayout) view.findViewById(R.id.progress);
        emptyTextView = (TextView) view.findViewById(R.id.empty);
        errorTextView = (TextView) view.findViewById(R.id.errorMessage);
       
        netErrorLayout = (LinearLayout) view.findViewById(R.id.netLayout);
         
        
        View retryBtn = view.findViewById(R.id.btnRetry);
        retryBtn.setOnClickListener(new ShowProgressClickListener(this));
        
        // Creates fileAdapter, which the setItemCount calls below and the check scheduled by
        // applySort rely on.
        initListView(view);
   
    
        slidingBarLayout = new SlidingBarLayout(activity, view, null);
        slidingBarLayout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
 
        // Starts in the loading state, which also queues showToastRunnable for progressDelayMs
        // later.
        setViewState(ViewState.Progress);
        
       
        actionPerformed(406323204);
        actionPerformed(406323205);
        
        sortHelper = new FileSortHelper();
        int sortType = Globals.getLocalVideoSortType(getActivity());
		sortHelper.setSortMethod(sortType);
        // Given this fragment, which implements IOperationProgressListener.
        operationHelper = new FileOperationHelper(this);
        
        multiMenu = new MultiMenu(getActivity());
     
       // mainView must already be set through setMainView. The menu starts hidden until
       // setSelectionMode shows it.
       mainView.addView(multiMenu);
        multiMenu.setVisibility(View.GONE);
     
        // Loads the shared list only when Globals holds no videos, so a rebuilt view reuses what
        // was already found.
        if(Globals.GetVideoCount() == 0){
        	
            Globals.getFilelist(getActivity());
        }
        
        applySort(sortHelper);
        
        fileAdapter.setItemCount( Globals.GetVideoCount());
       
        //upload pending file
        if(coreManager != null && coreManager.isLoggedIn() && pendingFiles != null && pendingFiles.size()>0){
        	// The list is copied and cleared before confirmUpload, so the same pending files are
        	// not offered again if the view is created a second time.
        	ArrayList<FileInfo> cp = new ArrayList<FileInfo>(pendingFiles);
        	pendingFiles.clear();
        	confirmUpload(cp, UPLOAD_FOLDER);
        	
        }
        
        // The first-start scan runs only while the stored firstStart setting is empty. The thread
        // receives the handler to report through.
        if(Globals.getSettingKeyString("firstStart", getActivity()) .equals("")){
        	MediaScanThread t=new MediaScanThread(this, handler, false);
        	t.start();
        }
        // The sliding layout wrapping the inflated view is what the fragment shows.
        return slidingBarLayout;
    }
    
    
    /**
     * Static, so files chosen while logged out outlive this fragment instance. They are uploaded
     * by the next onCreateView that finds the user logged in.
     */
    protected static ArrayList<FileInfo> pendingFiles;
    
   /**
    * Built on first use and then reused: a single-line, semi-transparent black bar with white,
    * right-aligned SD card text that is shortened in the middle when it is too long.
    */
   private TextView getSdCardView(){
	   
	   if (sdCardView == null) {
	       
		   sdCardView = new TextView(getActivity());
		   sdCardView.setLayoutParams(new RelativeLayout.LayoutParams(
	                RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		   sdCardView.setBackgroundColor(0x88000000);
		   sdCardView.setSingleLine(true);
		   sdCardView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
		   sdCardView.setText(Util.getSDCardString());
		   sdCardView.setGravity(Gravity.RIGHT);
		   sdCardView.setTextColor(0xFFFFFFFF);
		   sdCardView.setPadding(10, 0, 10, 0);
		 
	   }
	   return sdCardView;
	   
   }
    
    private final void initListView(View view) {
        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.list);
        // The inner ListView carries the footer, the adapter and the click listeners, while
        // pull-to-refresh events stay on the wrapper.
        listView = (ListView) pullToRefreshListView.getRefreshableView();
        listView.setVerticalScrollBarEnabled(true);
        DisplayUtil.fixListScroll(listView);
        
        LinearLayout footerView = (LinearLayout) LayoutInflater.from(
                getActivity()).inflate(R.layout.frag_filelist_footer, null);
        footerLine = footerView.findViewById(R.id.footer_line);
        fileCountView = (TextView) footerView.findViewById(R.id.file_count_textview);
        catalogCountView = (TextView) footerView.findViewById(R.id.catalog_count_textview);
        // The footer is added as not selectable, so taps on the file and folder counts are not
        // delivered to onItemClick.
        listView.addFooterView(footerView, null, false);
        
        fileAdapter = new VideoFilelistAdapter(getActivity(),this);
       
        // The count is taken from Globals, not from the adapter's own data.
        fileAdapter.setItemCount( Globals.GetVideoCount());
        
        DisplayUtil.bindAdapter(listView, fileAdapter);
        listView.setOnItemClickListener(this);
      
        listView.setOnScrollListener(pullToRefreshListView);
        listView.setOnItemLongClickListener(this);
        
        pullToRefreshListView.setOnRefreshListener(refreshListener);

        listView.setEmptyView(emptyView);
    }
    
    
    
    /**
     * Created when the field is initialised, before initListView attaches it to the wrapper.
     */
    com.handmark.pulltorefresh.library.OnRefreshListener refreshListener =  new PullRefreshListener(this);

    
 
    
    @Override
    public void onResume() {
        
    	
        super.onResume();
        
    }

    @Override
    public void onDestroyView() {
        
    	destroyed = true;
        super.onDestroyView();
    }
   

    @Override
    public void onDetach() {
        
        super.onDetach();
    }
   
    /**
     * Switches the file list between normal and multi-select mode.
     */
    void setSelectionMode(int mode) {
        // Repeating the current mode does nothing, so menus and checks are reset only on a real
        // change.
        if (selectionMode != mode) {
            selectionMode = mode;
            // The menu is made visible in both directions. Leaving multi-select then installs
            // AnimationEndListener as its hide listener.
            multiMenu.setVisibility(View.VISIBLE);
            if (selectionMode == MODE_NORMAL) {
                fileAdapter.setMultiSelectMode(false);
                multiMenu.setOnHideListener(new AnimationEndListener(this));
                // Leaving multi-select drops every check, so the next selection starts empty.
                fileAdapter.removeAllCheckedNodes();
            } else if (selectionMode == MODE_MULTI_SELECT) {
                fileAdapter.setMultiSelectMode(true);
                // Each entry into multi-select builds a fresh top bar and a fresh menu click
                // listener.
                multiMenu.setTopBar(new MultiTopMenu(getActivity(), this));
                multiMenu.setOnMenuClickListener(new TopMenuClickListener(
                        getActivity(), this));
                multiMenu.setAnimationListener(null);
            }
        }
    }

   
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

      
        // List positions run one ahead of adapter indices, hence position - 1. Only a non-null
        // item is acted on.
        FileInfo info= (FileInfo) fileAdapter.getItem(position - 1);
        if (info != null){
        	
        	fileAdapter.clearHighlightNodes();
        	if(fileAdapter.getMultiSelectMode()){
		        // Tapping the only checked item ends multi-select instead of leaving nothing
		        // checked. For example, with one file checked, tapping it again returns to
		        // MODE_NORMAL, while tapping a different file checks that file too.
		        if (fileAdapter.getCheckedNodeCount()== 1) {
		            ArrayList<FileInfo> checkedNodes = fileAdapter.getNodesChecked();
		            if (info.filePath.equals(checkedNodes.get(0).filePath))
		                setSelectionMode(0);
		            else {
		                fileAdapter.toggle(info);
		                updateTopBarState();
		            }
		        } else {
		            fileAdapter.toggle(info);
		            updateTopBarState();
		        }
            }else{
            	// Outside multi-select, a tap marks the row as highlighted, redraws the list and
            	// opens the file in the player.
            	fileAdapter.addHighlightNode(info.filePath);
            	fileAdapter.notifyDataSetChanged();
            	 Globals.startPlayer(getActivity(), info);
            	
            }
            
        }
      
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
            long id) {
    	// A long press starts multi-select only from normal mode, with the pressed file as the
    	// first check. Returning true consumes the event, so no click follows it.
    	if (!fileAdapter.getMultiSelectMode()) {
    		FileInfo info= (FileInfo) fileAdapter.getItem(position - 1);
		    if (info != null) {
		        fileAdapter.addNodeChecked(info);
		        setSelectionMode(MODE_MULTI_SELECT);
		        fileAdapter.clearHighlightNodes();
		        updateTopBarState();
		        fileAdapter.notifyDataSetChanged();
		    }
    	}
        return true;
    }

    protected void scheduleRefresh() {
        // Queues RefreshRunnable on the pull-to-refresh view to run one second later.
        pullToRefreshListView.postDelayed(new RefreshRunnable(this), 1000);
    }

    private Object handleItemAction(int actionCode, Object... objects) {
        // Codes this switch does not match return ManagerLocks.NOT_HANDLED, not true, so the
        // caller can tell them apart from handled codes.
        Object result = ManagerLocks.NOT_HANDLED;
        switch (actionCode) {
        // Back handling: an open popup from the bottom bar is closed first and nothing else
        // happens. Only when no popup is open does the mode drop to normal.
        case 65929217: {
            View header = multiMenu.getBottomBar();
            if (header != null && header instanceof BottomMenu) {
                BottomMenu bottomMenu = (BottomMenu) header;
                PopupWindow moreDialog = bottomMenu.popupWindow;
                if (moreDialog != null
                        && moreDialog.isShowing()) {
                    bottomMenu.dismissPopup();
                    result = true;
                    break;
                }
            }
            // In normal mode with no popup open, result stays NOT_HANDLED, which onBackPressed
            // turns into false.
            if (selectionMode == MODE_MULTI_SELECT) {
                setSelectionMode(MODE_NORMAL);
                result = true;
            } else if (selectionMode != MODE_NORMAL) {
                setSelectionMode(MODE_NORMAL);
                result = true;
            }
            break;
        }
        
        // A single-file delete wraps the file in a one-item list so it shares confirmDelete with
        // the multi-select path.
        case 65929224: {
            if (objects.length > 0) {
                FileInfo file = (FileInfo) objects[0];
                if (file != null) {
                    ArrayList<FileInfo> files = new ArrayList<FileInfo>();
                    files.add(file);
                    confirmDelete(files);
                }
            }
            // The code counts as handled even when no argument or a null file was passed.
            result = true;
            break;
        }
        case 65929225:{
            if (objects.length > 0) {
                FileInfo file = (FileInfo) objects[0];
                if (file != null) {
                	showRenameDialog(file);
                }
            }
            result = true;
            break;
        }
        // When logged in, the one file is uploaded to UPLOAD_FOLDER. Otherwise the pager moves to
        // index 1 and the file is not kept in pendingFiles.
        case 65929226: {
            if (objects.length > 0) {
                FileInfo file = (FileInfo) objects[0];
                if (file != null) {
                    if (coreManager != null && coreManager.isLoggedIn()) {
                        ArrayList<FileInfo> files = new ArrayList<FileInfo>();
                        files.add(file);
                        confirmUpload(files, UPLOAD_FOLDER);
                    } else {
                    	if(mainView != null && mainView.pager != null){
                    		mainView.pager.setCurrentItem(1);
                    	}
                    }
                }
            }
            result = true;
            break;
        }
        // In multi-select this repeats onItemClick's check toggling. In normal mode with nothing
        // checked, it enters multi-select with this file checked. In that normal-mode branch the
        // file is also highlighted, whether or not multi-select was started.
        case 65929227: {
            if (objects.length > 0) {
            	FileInfo file = (FileInfo) objects[0];
                if (file != null) {
                	
                	fileAdapter.clearHighlightNodes();
		        	if(fileAdapter.getMultiSelectMode()){
		        		if (fileAdapter.getCheckedNodeCount()== 1) {
				            ArrayList<FileInfo> checkedNodes = fileAdapter.getNodesChecked();
				            if (file.filePath.equals(checkedNodes.get(0).filePath))
				                setSelectionMode(0);
				            else {
				                fileAdapter.toggle(file);
				                updateTopBarState();
				            }
				        } else {
				            fileAdapter.toggle(file);
				            updateTopBarState();
				        }
		            }else{
		            	if (fileAdapter.getCheckedNodeCount() == 0) {
				            setSelectionMode(MODE_MULTI_SELECT);
				            fileAdapter.toggle(file);
				            updateTopBarState();
				        }
		            	
		            	fileAdapter.addHighlightNode(file.filePath);
		            	fileAdapter.notifyDataSetChanged();
		            	
		            }
                }
            }
            result = true;
            break;
        }
        }
        return result;
    }
    
    public void setCurrentFolder(String folder) {
        this.currentFolder = folder;
    }
    
 
    


   
    /**
     * The dialog starts with the current file name, and RenameFinishListener receives the outcome
     * for this file.
     */
    public void showRenameDialog(final FileInfo file) {
        TextInputDialog dialog = new TextInputDialog(
                getActivity(),
                getActivity().getString(R.string.operation_rename),
                getActivity().getString(R.string.operation_rename_message),
                file.fileName, new RenameFinishListener(this,file));
        dialog.show();
    }
    
    /**
     * Rename from the bottom menu needs exactly one checked file. None or several only show a
     * toast, a null list or null file does nothing, and without a network connection only a toast
     * is shown.
     */
    public void showRenameSelected(Context context, final ArrayList<FileInfo> files) {
        if (files != null) {
        	 int size = files.size();
             if (size < 1) {
                 ViewUtils.showToast(context, R.string.rename_empty);
             } else if (size > 1) {
                 ViewUtils.showToast(context, R.string.rename_error);
             } else {
                 final FileInfo file = files.get(0);
           
                 if (file != null) {
                     if (!NetworkMonitor.isConnected(context)) {
                         ViewUtils.showToast(context, R.string.network_disabled);
                     } else {
                         final Dialog dialog = new Dialog(context, R.style.menuUploadDialog);
                         View content = LayoutInflater.from(context).inflate(R.layout.rename, null);
                       
                         TextView titleTextView = (TextView) content.findViewById(R.id.title);
                         titleTextView.setText(R.string.file_rename);
                         final EditText nameView = (EditText) content.findViewById(R.id.file_name_view);
                         nameView.setText(file.fileName);
                         // Pre-selects the name without its extension, so typing replaces just the
                         // base name. For example, clip.mp4 selects indices 0 to 4, which is clip.
                         // A name without an extension is selected whole.
                         if("".equals(FileUtils.getExtension(file.fileName))) {
                             Selection.setSelection(nameView.getText(), 0, file.fileName.length());
                         }else{
                             Selection.setSelection(nameView.getText(), 0, file.fileName.lastIndexOf("."));
                         }
                         content.findViewById(R.id.btnOK).
                             setOnClickListener(new RenameClickListener(this,nameView, file, context, dialog));
                         content.findViewById(R.id.btnCancel).setOnClickListener(new DismissClickListener(this,dialog));
                         dialog.setContentView(content);
                         dialog.setCanceledOnTouchOutside(true);
                         dialog.setCancelable(true);
                         DialogHelper.setupWindow(dialog);
                         dialog.show();
                         // Raises the soft keyboard once the dialog is showing.
                         AppInfo.showSoftInput(context);
                     }
                 }
             }
        }
       
        
    }
    

   
    /**
     * Returns true only when FileOperationHelper reports the rename succeeded. An empty or null
     * name returns false at once, without trying the rename or showing anything.
     */
    boolean renameFile(FileInfo sr, String newName) {
        if (TextUtils.isEmpty(newName)) {
            return false;
        }
        
        boolean ret = false;
        if (operationHelper.Rename(sr, newName)) {
            sr.fileName = newName;
          
            // Rebuilds the path by keeping everything up to and including the last slash. For
            // example, /sdcard/v/old.mp4 renamed to new.mp4 gives /sdcard/v/new.mp4. A path with
            // no slash gives lastIndexOf -1, so the path becomes just the new name.
            sr.filePath = sr.filePath.substring(0, sr.filePath.lastIndexOf("/")+1)+sr.fileName;
          
            // The same object is passed as both the old and the new entry, and it has already been
            // changed before Globals receives it.
            Globals.update(getActivity(), sr, sr);
            fileAdapter.notifyDataSetChanged();
            ret = true;
        } else {
            // On failure the FileInfo keeps its old name and path, and a one-button alert is
            // shown.
            AlertDialog dialog = new AlertDialog.Builder(getActivity())
                    .setMessage(
                            getActivity()
                                    .getString(R.string.fail_to_rename))
                    .setPositiveButton(R.string.confirm, null)
                    .create();
            dialog.show();
        }
        
        return ret;
    }
    
    private void confirmDelete(ArrayList<FileInfo> files) {
   
    	// One listener instance is given the file list and attached to both buttons.
    	DeleteConfirmListener listener = new DeleteConfirmListener(this,files);
    	
        final ConfirmDialog dialog = new ConfirmDialog(getActivity());
        dialog.setTitle(R.string.operation_delete_title);
        dialog.setMessage(R.string.operation_delete_confirm_message);
        dialog.setPositiveButton(R.string.confirm, listener);
        dialog.setNegativeButton(R.string.cancel, listener);
        // Touch-outside and cancel are both turned off for this dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }
    

    /**
     * The count text comes from the checked nodes. The button switches to deselect-all once every
     * item is checked: for example, 3 of 3 checked shows all_no_select, while 2 of 3 shows
     * all_select.
     */
    void updateTopBarState() {
        int selectCount = fileAdapter.getNodesChecked().size();

        View topMenu = multiMenu.getTopBar();
        
        // Only a MultiTopMenu is updated; any other top bar is left as it is.
        if (topMenu instanceof MultiTopMenu) {
            MultiTopMenu mmenu = (MultiTopMenu) topMenu;
            
            if (fileAdapter.getCheckedNodeCount() == 0) {
            	//未选择
                mmenu.setCountText(getString(R.string.cloud_file_browser_nums_no));
            } else {
            	//选中了个
                mmenu.setCountText(getString(R.string.cloud_file_browser_nums, selectCount));
            }

           
            if (selectCount == fileAdapter.getCount()) {
            	
                mmenu.setButtonText(R.string.all_no_select);
            } else {
                mmenu.setButtonText(R.string.all_select);
            }
        }
    }

  
    
    /**
     * Every call first hides all five views, so afterwards only the views the chosen state turns
     * on are visible. Empty shows both the list and the empty text.
     */
    protected void setViewState(ViewState state) {
       
        ViewUtils.setVisibility(emptyTextView, View.GONE);
        ViewUtils.setVisibility(netErrorLayout, View.GONE);
        ViewUtils.setVisibility(progressLayout, View.GONE);
        ViewUtils.setVisibility(pullToRefreshListView, View.GONE);
        ViewUtils.setVisibility(progressContainer, View.GONE);
        if (state == ViewState.List) {
        	
            ViewUtils.setVisibility(pullToRefreshListView, View.VISIBLE);
          
            
           
            
            if (loadingAnimation != null) {
                if (loadingAnimation.isRunning()) {
                    loadingAnimation.stop();
                }
            }
        } else if (state == ViewState.Progress) {
            // showToastRunnable runs progressDelayMs (500 ms) later on the progress container's
            // message queue.
            progressContainer.postDelayed(showToastRunnable, progressDelayMs);
            // The loading animation runs only in this state. Each of the other states stops it if
            // it is running.
            progressLayout.setVisibility(View.VISIBLE);
           
            if (loadingAnimation != null) {
                if (!loadingAnimation.isRunning()) {
                    loadingAnimation.start();
                }
            }
        } else if (state == ViewState.Empty) {
            ViewUtils.setVisibility(pullToRefreshListView, View.VISIBLE);
            emptyTextView.setVisibility(View.VISIBLE);

           
            if (loadingAnimation != null) {
                if (loadingAnimation.isRunning()) {
                    loadingAnimation.stop();
                }
            }
        } else if (state == ViewState.NetError) {
            ViewUtils.setVisibility(netErrorLayout, View.VISIBLE);
            

           
            if (loadingAnimation != null) {
                if (loadingAnimation.isRunning()) {
                    loadingAnimation.stop();
                }
            }
        }
    }

    /**
     * These listeners and the runnable are built once per fragment instance, and each is given
     * this fragment.
     */
    private final View.OnClickListener primaryClickListener = new PrimaryClickListener(this);
    private final View.OnClickListener secondaryClickListener = new SecondaryClickListener(this);
    private final Runnable showToastRunnable = new ShowToastRunnable(this);
    DialogInterface.OnClickListener dialogClickListener = new DialogButtonListener(this);
    
    // the folder's row and its top are kept for scrollToPath
    protected void savePosition(String folder, int top) {
        View c = listView.getChildAt(0);
        // Nothing is saved while the list has no child row on screen.
        if (c != null) {
            savedPositions.put(folder, new Pair<String, Integer>(folder,
                    top));
        }
    }
    
    /**
     * With a saved entry, the row is found by path in the adapter data, and an unknown path falls
     * back to index 0. keepTop always restores the saved offset; otherwise the list scrolls only
     * when the row is outside the visible range.
     */
    public void scrollToPath(String filePath, boolean keepTop) {
        if (savedPositions.containsKey(filePath)) {
            Pair<String, Integer> savedPosition = savedPositions.get(filePath);
            String nodeId = savedPosition.first;
            int y = savedPosition.second;
            int selection = 0;
            ArrayList<FileInfo> files = fileAdapter.getData();
            int count = files.size();
            for (int i = 0; i < count; i++) {
                if (nodeId.equals(files.get(i).filePath)) {
                    selection = i;
                    break;
                }
            }
            // Adding 1 turns an adapter index into a list position, matching the position - 1 in
            // onItemClick.
            int newSelection = selection + 1;
            if (keepTop) {
                listView.setSelectionFromTop(newSelection, y);
            } else {
                // The visible range is narrowed by one position at each end before the comparison.
                int firstVisible = listView.getFirstVisiblePosition() + 1;
                int lastVisible = listView.getLastVisiblePosition() - 1;
                if (newSelection > lastVisible || newSelection < firstVisible) {
                    listView.setSelectionFromTop(newSelection, y);
                }
            }
        } else if (filePath.equals(currentFolder)) {
            int selection = 0;
            ArrayList<FileInfo> files = fileAdapter.getData();
            int count = files.size();
            for (int i = 0; i < count; i++) {
                if (filePath.equals(files.get(i).filePath)) {
                    selection = i;
                    break;
                }
            }
            int newSelection = selection + 1;
            int firstVisible = listView.getFirstVisiblePosition() + 1;
            int lastVisible = listView.getLastVisiblePosition() - 1;

            // A row outside the range is scrolled toward the middle. For example, first and last
            // visible 10 and 20 give 11 and 19; a row at index 30 gives position 31, so the list
            // jumps to 31 - (19 - 11) / 2 = 27. Results below 0 are clamped to 0.
            if (newSelection > lastVisible || newSelection < firstVisible) {
                listView.setSelectionFromTop(
                        (newSelection - ((lastVisible - firstVisible) / 2)) < 0 ? 0
                                : (newSelection - ((lastVisible - firstVisible) / 2)),
                        0);
            }
        } else {
            // Any other path scrolls the list back to the top.
            listView.setSelectionFromTop(0, 0);
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        

    }
    
    private final int STATE_NONE = 0;
    private final int STATE_ONE = 1;
    private final int STATE_TWO = 2;
    private final int STATE_THREE = 3;
    
    
    /**
     * Always leaves multi-select and reports false.
     */
    @Override
    public boolean resetSelection() {
        setSelectionMode(MODE_NORMAL);
        return false;
    }

    @Override
    public boolean isBusy() {
        

        return false;
    }
   
    @Override
    public Object actionPerformed(int actionCode, Object... objects) {
        Object result = null;
        // the upper 16 bits select the action group
        switch (actionCode & ~0xffff) {
        // For example, 65929224 & ~0xffff is 65929216, so that code reaches handleItemAction.
        // Codes in neither group go to handleOther, which returns null rather than NOT_HANDLED.
        case 65929216:
            result = handleItemAction(actionCode, objects);
            break;
        case 406323200:
            result = handleBottomAction(actionCode, objects);
            break;
        default:
            result = handleOther(actionCode, objects);
            break;
        }
        return result;
    }
    
      private Object handleBottomAction(int actionCode, Object[] objects) {
        Object result = null;
        switch (actionCode) {
            case 406323201: {
            	// When logged in, the checked files are confirmed for upload and multi-select
            	// ends. When logged out, they are appended to the static pendingFiles (created on
            	// first use) and the pager moves to index 1, with multi-select left on.
            	if(coreManager != null && coreManager.isLoggedIn()){
            		ArrayList<FileInfo> files = fileAdapter.getNodesChecked();
	                confirmUpload(files, UPLOAD_FOLDER);
	                setSelectionMode(MODE_NORMAL);
            	}else{
            		ArrayList<FileInfo> files1 = fileAdapter.getNodesChecked();
            		if(pendingFiles == null){
            			pendingFiles = new ArrayList<FileInfo>(files1);
            		}else{
            			pendingFiles.addAll(files1);
            		}
            		
            		if(mainView != null && mainView.pager != null){
                		mainView.pager.setCurrentItem(1);
                	}
            		Logger.log("localvideoFragment", "Not Login UPLOAD_FILES"+files1.size());
            	 }
            	Logger.log("localvideoFragment", "handleCategoryBottomAction UPLOAD_FILES");
                result = true;
                break;
            }
            // Multi-select ends right after the confirm dialog is shown, while the dialog's
            // listener already holds the list it was given.
            case 406323211: {
            	ArrayList<FileInfo> files = fileAdapter.getNodesChecked();
                confirmDelete(files);
                setSelectionMode(MODE_NORMAL);
                Logger.log("localvideoFragment", "handleCategoryBottomAction DELETE");
                result = true;
                break;
            }
            // Multi-select stays on here; showRenameSelected rejects any selection that is not
            // exactly one file.
            case 406323214: {
                
                ArrayList<FileInfo> node = fileAdapter.getNodesChecked();
                showRenameSelected(getActivity(), node);
                result = true;
                break;
            }
            case 406323215: {
                setSelectionMode(MODE_NORMAL);
                result = true;
                break;
            }
            
            // Toggles between every item checked and none checked, then refreshes the count and
            // button text.
            case 406323216: {
                if (fileAdapter.isSelectAll()) {
                    fileAdapter.removeAllCheckedNodes();
                } else {
                    fileAdapter.addCheckedAllNodes();
                }
                updateTopBarState();
                result = true;
                break;
            }
            case 406323222:
            case 406323223: {
            	
            	  // Maps the two sort codes to sort methods 0 and 1 and stores the choice so that
            	  // onCreateView restores it. It then re-sorts the shared list and scrolls back to
            	  // the first row.
            	  int sortType = 0;

        		switch (actionCode) {
        		case 406323222:
        			sortType = 0;
        			break;
        		case 406323223:
        			sortType = 1;
        			break;
        		}
        		Globals.setLocalVideoSortType(getActivity(), sortType);
        	
        		sortHelper.setSortMethod(sortType);        
                applySort(sortHelper);
               
                if (listView != null) {
                    listView.setSelection(0);
                }
                
              
                result = true;
                break;
            }
            default:
                // Unmatched bottom codes report NOT_HANDLED, the same marker handleItemAction
                // uses.
                result = ManagerLocks.NOT_HANDLED;
                break;
           
        }
       
        return result;
    }
    
      

    
    /**
     * Builds a FileCollectTask from this fragment, the files and the target folder; targetFolder
     * fills two of its argument positions.
     */
    public AsyncLoader createCollectLoader(ArrayList<FileInfo> files, String targetFolder){
    	
    	return new FileCollectTask(this,  targetFolder, files, targetFolder);
    }
    

    

    /**
     * Returns null for every code.
     */
    private Object handleOther(int actionCode, Object... objects) {
    	
   	 	
        return null;
    }
   
    /**
     * The upload itself is handed to UploadCallback with the files and target folder. The dialog
     * also gets the core manager and the upload and continue-to-upload texts.
     */
    public void confirmUpload(ArrayList<FileInfo> files, String targetFolder) {
	
    	new MobileDataConfirmDialog(getActivity(),coreManager,R.string.upload, R.string.continue_to_upload,
        new UploadCallback(this,files, targetFolder));
			
	
	}
       
    /**
     * The dialog is indeterminate and cannot be cancelled; onFinish dismisses it and clears the
     * field.
     */
    final void showLoadingDialog(String message)  {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(message);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
    
                   

    public void scheduleEmptyCheck() {
    	  
  		// Posts with a 10 ms delay on the fragment's handler. The handler is created in
  		// onCreateView, so this needs onCreateView to have run.
  		handler.postDelayed(new UpdateEmptyStateRunnable(this), 10);
  	 }
 
  
	/**
	 * Sorts the list held by Globals with the given helper, then schedules the empty-state check.
	 */
	public void applySort(FileSortHelper sort){
		  
		  Globals.sortCurrentList(sort);
		  scheduleEmptyCheck();
		  
	  }

    @Override
    public void onFileChanged(String path) {
    	
    }

    
    @Override
    public void onFinish() {
    	// Does nothing when no loading dialog exists. Clearing the field means a later onFinish
    	// finds nothing to dismiss.
    	if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
	}

    FileOperationHelper operationHelper ;

    /** Scans running now (MediaScanThread runs only when none is). */
    int scanCount = 0;
    /** Set to stop a running directory walk. */
    volatile boolean stopScan = false;
    /** A directory walk follows the media-store reload that a pull to refresh starts. */
    boolean rescanPending = false;
    /** Shows the list as it stands after a scan step. */
    final Runnable updateRunnable = new UpdateEmptyStateRunnable(this);

    /**
     * Posts to the fragment's handler; before onCreateView has built it, the runnable is dropped.
     */
    void runOnUi(Runnable runnable) {
        if (handler != null) {
            handler.post(runnable);
        }
    }

    /**
     * After a scan: sorts the list again, updates the count and ends the pull to refresh.
     */
    void refreshVideos() {
        // The count is read from Globals after the sort, and RefreshRunnable follows one second
        // later.
        applySort(sortHelper);
        fileAdapter.setItemCount(Globals.GetVideoCount());
        scheduleRefresh();
    }

    /**
     * After files were deleted: the list and its empty state are shown again.
     */
    void onItemsChanged() {
        scheduleEmptyCheck();
    }

    @Override
    public boolean onBackPressed() {
        // Back is consumed only when that action code did something, either closing the bottom
        // popup or leaving multi-select.
        return actionPerformed(65929217) != ManagerLocks.NOT_HANDLED;
    }
   
	
}
