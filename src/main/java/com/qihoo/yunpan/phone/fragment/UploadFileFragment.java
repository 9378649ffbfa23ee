/*
 * Lets the user browse device storage and pick files for upload. Directory listings are requested
 * from the local media manager through action 1 and come back asynchronously through
 * actionPerformed, which ignores replies for any path other than currentPath. A tap either enters
 * a folder or toggles a file's selection, and each selection change is reported to the host
 * listener with the selected count. Back clears a selection first, then climbs toward rootPath,
 * and finishes the activity at the root. Unhandled actions are passed on to the host listener.
 */
package com.qihoo.yunpan.phone.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.yunpan.core.config.ApiUrlBuilder;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.manager.task.AsyncLoader;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.update.AppInfo;
import com.qihoo.yunpan.core.update.FileUtils;
import com.qihoo.yunpan.core.update.Logger;
import com.qihoo.yunpan.core.update.ViewUtils;
import com.qihoo.yunpan.phone.helper.dialog.MobileDataConfirmDialog;
import com.qihoo.yunpan.phone.helper.adapter.FileListAdapter;
import com.qihoo.yunpan.phone.widget.FileLocationBarView;
import com.qihoo.yunpanplayer.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class UploadFileFragment extends UploadFragmentBase implements View.OnClickListener, AdapterView.OnItemClickListener
{
    public static String TAG = "UploadFileFragment";
    /**
     * Fetched in onAttach, where it is also used to register this fragment with the local media
     * manager.
     */
    CoreManager coreManager;
    public FileListAdapter fileAdapter;
    private FileLocationBarView locationBar;
    /**
     * Directory currently listed. Folders entered from the list get a trailing separator, and each
     * load result is compared to this string verbatim.
     */
    private String currentPath = "";
    private String rootPath = "";
    /**
     * True while at least one file is checked. While it is set, every tap toggles selection, so a
     * folder is checked rather than opened.
     */
    private boolean hasSelection = false;
    private ListView listView;
    private View contentView;
    private TextView emptyView;
    private final int type = 1;
    /**
     * Row click listener handed to FileListAdapter; its behaviour lives in
     * UploadFileDeleteListener.
     */
    private final View.OnClickListener clickListener = new UploadFileDeleteListener(this);
    /**
     * 0 when the sd card root equals ApiUrlBuilder.SDCARD_ROOT, otherwise 1. It is passed to the
     * location bar, and when it is 1 the root listing is filtered.
     */
    private int rootLevel = 0;
    /**
     * Host that receives selection-count reports and every action this fragment does not handle
     * itself.
     */
    private ActionListener listener;

    public UploadFileFragment(ActionListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        coreManager = CoreManager.getInstance();
        // From here until onDetach, local media load results arrive through this fragment's
        // actionPerformed.
        coreManager.getLocalMediaManager().addListener(this);
    }

    @Override
    public void onDetach()
    {
        super.onDetach();

        if (coreManager != null && !coreManager.isReleased())
        {
            coreManager.getLocalMediaManager().removeListener(this);
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        if (locationBar != null)
        {
            // contentView is cached, so the location bar outlives the view; its listener is
            // dropped here and added back in onCreateView.
            locationBar.removeListener(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // A cached view is detached from its old parent and reused, so the list and adapter are
        // not rebuilt when the view is recreated.
        if (contentView != null)
        {
            if (contentView.getParent() != null)
            {
                ((ViewGroup) contentView.getParent()).removeView(contentView);
            }
            if (locationBar != null)
            {
                locationBar.addListener(this);
            }
        }
        else
        {
            contentView = inflater.inflate(R.layout.upload_file, container, false);
            emptyView = (TextView) contentView.findViewById(R.id.empty);
            locationBar = (FileLocationBarView) contentView.findViewById(R.id.location_bar);
            locationBar.addListener(this);

            listView = (ListView) contentView.findViewById(R.id.lv_upload_files);
            listView.setOnItemClickListener(this);
            fileAdapter = new FileListAdapter(clickListener);
            listView.setAdapter(fileAdapter);
        }
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // rootPath and currentPath are reset each time the view is created, so a recreated view
        // starts again at the storage root.
        rootPath = AppInfo.getSdcardRoot();
        currentPath = rootPath;

        // For example, if getSdcardRoot returns the same string as SDCARD_ROOT, rootLevel is 0 and
        // the root listing is shown unfiltered.
        if (rootPath.equals(ApiUrlBuilder.SDCARD_ROOT)) {
            rootLevel = 0;
        } else {
            rootLevel = 1;
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // load the files of the current path
        actionPerformed(1);
    }

    @Override
    public void onClick(View v)
    {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // In selection mode the folder check below is skipped, so a folder is toggled like a file.
        File file = (File) fileAdapter.getItem(position);
        if (hasSelection)
        {
            selectFile(file);
        }
        else
        {
            if (file.isDirectory())
            {
                // The new path ends with a separator; load results compare params[1] to it
                // exactly.
                currentPath = file.getAbsolutePath() + File.separator;
                actionPerformed(1);
            }
            else
            {
                selectFile(file);
            }
        }
    }

    /**
     * Toggles one file and sets hasSelection from the new count, so unchecking the last file
     * leaves selection mode. The report's second value is 406323216 only when every row is
     * selected and 0 otherwise: with 3 rows, 3 selected sends (3, 406323216) and 2 selected sends
     * (2, 0).
     */
    void selectFile(File file)
    {
        fileAdapter.toggleSelection(file);
        int selectedCount = fileAdapter.getSelectedCount();
        hasSelection = (selectedCount != 0);
        // report the changed selection count
        listener.actionPerformed(65929221, selectedCount, (getSelectedCount() == getTotalCount() ? 406323216 : 0));
        fileAdapter.notifyDataSetChanged();
    }

    @Override
    public Object actionPerformed(int action, Object... params)
    {
        switch (action)
        {
            // file list of a path has been loaded
            case 150732804:
            {
                // params[1] is the path the result belongs to. A reply for a folder the user has
                // already left is dropped, yet still reported as handled.
                if (!((String) params[1]).equals(currentPath))
                {
                    return Boolean.TRUE;
                }
                ArrayList<File> files = (ArrayList<File>) params[0];
                // A null list leaves the previous listing on screen.
                if (files == null)
                {
                    return Boolean.TRUE;
                }
                if (files.isEmpty()) {
                    ViewUtils.setVisibility(listView, View.GONE);
                    ViewUtils.setVisibility(emptyView, View.VISIBLE);
                } else {
                    // at the root, keep only non-empty sd card folders
                    if (rootLevel == 1 && currentPath.equals(rootPath)) {
                        ArrayList<File> realFiles = new ArrayList<File>();
                        for (File file : files) {
                            // For example, at a filtered root a non-empty folder named extSdCard
                            // is kept, while an empty sdcard1 and a folder named Android are
                            // dropped.
                            if ((file.getName().toLowerCase(Locale.getDefault()).contains("sdcard") || file.getName().toLowerCase(Locale.getDefault()).contains("sd"))
                                    && file.list() != null && file.list().length != 0) {
                                realFiles.add(file);
                            }
                        }
                        files = realFiles;
                    }
                    ViewUtils.setVisibility(listView, View.VISIBLE);
                    ViewUtils.setVisibility(emptyView, View.GONE);
                    // Only this branch updates the adapter, so an empty folder hides the list
                    // without replacing its old rows.
                    fileAdapter.setFiles(files);
                }
                return Boolean.TRUE;
            }
            // enter a directory chosen in the location bar, then load it
            case 65732611:
            {
                Logger.startTimer("REQUEST_ENTER_DIR_LOCATION_BAR");
                // Any selection is cleared before the path changes, because it refers to files of
                // the folder being left.
                if (hasSelection)
                {
                    hasSelection = false;
                    clearSelection();
                }
                // With no parameter, the location bar request means the root.
                if (params.length == 0)
                {
                    currentPath = rootPath;
                }
                else
                {
                    currentPath = (String) params[0];
                }
                // With no break or return, control falls through into case 1, so the chosen path
                // is shown in the bar and loaded at once.
                Logger.debug("test", "Actions.NodeAction.REQUEST_ENTER_DIR_LOCATION_BAR cost:" + Logger.stopTimer("REQUEST_ENTER_DIR_LOCATION_BAR"));
            }
            // load the files of the current path
            case 1:
            {
                Logger.startTimer("LOAD_SDCARD_FILES");
                // The bar is updated before the asynchronous load, whose result arrives later in
                // the loaded-list case and is matched against currentPath.
                locationBar.setPath(rootPath, currentPath, rootLevel);
                coreManager.getLocalMediaManager().loadFiles(currentPath);
                Logger.debug("test", "Actions.NodeAction.LOAD_SDCARD_FILES cost:" + currentPath + "===" + Logger.stopTimer("LOAD_SDCARD_FILES"));
                return Boolean.TRUE;
            }
            // back pressed
            case 65929217:
            {
                // Away from the root, handleBack may only clear a selection and leave the folder
                // unchanged. At the root, the selection is cleared and the activity closes.
                if (!currentPath.equals(rootPath))
                {
                    handleBack();
                }
                else
                {
                    clearSelection();
                    getActivity().finish();
                }
                return Boolean.TRUE;
            }
            default:
            {
                return listener.actionPerformed(action,params);
            }
        }
    }

    /**
     * Reports a count of 0 with second value 0. Nothing is reported until the adapter exists, that
     * is, until the view has been created.
     */
    @Override
    public void clearSelection()
    {
        hasSelection = false;
        if (fileAdapter != null)
        {
            fileAdapter.clearSelection();
            listener.actionPerformed(65929221, 0, 0);
        }
    }

    /**
     * Reports the adapter's full row count with 406323216, the same value selectFile sends when
     * every row is selected.
     */
    @Override
    public void selectAll()
    {
        if (fileAdapter != null)
        {
            fileAdapter.selectAll();
            hasSelection = fileAdapter.getSelectedCount() != 0;
            listener.actionPerformed(65929221, fileAdapter.getCount(), 406323216);
        }
    }

    /**
     * Returns true when back was consumed, either because a selection was cleared or because the
     * listing moved up one level. It returns false only at the root with no selection, leaving
     * back to the caller.
     */
    @Override
    public boolean handleBack()
    {
        if (fileAdapter.getSelectedCount() > 0)
        {
            clearSelection();
            hasSelection = false;
        }
        else if (fileAdapter.getSelectedCount() == 0 && hasSelection)
        {
            clearSelection();
            hasSelection = false;
        }
        else if (!currentPath.equals(rootPath))
        {
            if (fileAdapter.getSelectedCount() > 0)
            {
                clearSelection();
            }
            // Moving to the parent triggers a fresh load through action 1.
            currentPath = FileUtils.getParentPath(currentPath);
            actionPerformed(1);
        }
        else
        {
            return false;
        }
        return true;
    }

    @Override
    public void confirmUpload(final String targetDir, boolean addDirectly)
    {
        // The upload is handed to UploadFileCallback with this fragment and targetDir, through a
        // MobileDataConfirmDialog built with the upload strings.
        new MobileDataConfirmDialog(getActivity(), coreManager, R.string.upload, R.string.continue_to_upload, new UploadFileCallback(this, targetDir));
    }

    /**
     * Walks path depth-first, appending every regular file to files and recursing into everything
     * else, and returns the same list it was given. A directory that cannot be listed adds
     * nothing. For example, a folder holding a.txt and sub/b.txt adds a.txt and b.txt in the order
     * listFiles returns them.
     */
    ArrayList<File> collectFiles(String path, ArrayList<File> files)
    {
        File[] children = new File(path).listFiles();
        if (children == null)
        {
            return files;
        }
        for (File file : children)
        {
            if (file.isFile())
            {
                files.add(file);
            }
            else
            {
                collectFiles(file.getAbsolutePath(), files);
            }
        }
        return files;
    }

    public AsyncLoader createCollectLoader(String currentPath)
    {
        // The given path is passed as both path arguments of CollectFilesTask.
        return new CollectFilesTask(this, currentPath, currentPath);
    }

    @Override
    public int getSelectedCount()
    {
        return fileAdapter.getSelectedCount();
    }

    @Override
    public int getTotalCount()
    {
        return fileAdapter.getCount();
    }

    /**
     * Unlike clearSelection, it reports 406323217 as the second value, along with a count of 0.
     */
    @Override
    public void deselectAll()
    {
        hasSelection = false;
        if (fileAdapter != null)
        {
            fileAdapter.clearSelection();
            listener.actionPerformed(65929221, 0, (406323217));
        }
    }

}
