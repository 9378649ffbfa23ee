/*
 * Handles a directory-listing result for SelectCloudDirActivity. On success, the returned items
 * are merged into the activity and the list or the empty view is shown. On failure, an error text
 * is chosen, the adapter is emptied and the network-error state is shown.
 */
package com.qihoo.yunpan.phone.activity;

import android.util.Pair;

import com.qihoo.yunpan.core.beans.FileItem;
import com.qihoo.yunpan.core.update.NetResult;
import com.qihoo.yunpan.core.update.ResultCallback;
import com.qihoo.yunpanplayer.R;

import java.util.ArrayList;

class SelectCloudDirCallback
        implements ResultCallback
{


    SelectCloudDirCallback(SelectCloudDirActivity activity)
    {   this.activity = activity;
    }

    @Override
    public Object onSuccess(Object data)
    {   Pair result = (Pair) data;
        // results for a directory other than the current one are ignored
        if ((result == null) || (!this.activity.currentDir.path.equals(result.first))) {
           // Returns Boolean true for a skipped result and null for a handled one.
           return Boolean.valueOf(true);
        }
        
        ArrayList fileItems = (ArrayList<FileItem>) ((Pair)result.second).first;
        this.activity.merge( fileItems);
        // The empty check looks at the returned list, not at what merge left in the activity.
        if (fileItems.isEmpty()){ 
            this.activity.displayList(DirListState.Empty);
        }else{
            this.activity.displayList(DirListState.List);
        }        
        return null;
    }

    @Override
    public Object onFailure(Object data)
    {   
        // With null data the error text keeps whatever it showed before.
        if (data != null) {
            NetResult result = (NetResult)data;
            // A missing error or code 0 shows the network-disabled message; any other code is
            // turned into text by the manager's error helper, which gets the code as a string and
            // the server message.
            if ((result == null) || (result.error == null) || (result.error.code == 0)){      
                this.activity.errorText.setText(R.string.network_disabled);
            }else{
                String errorMsg = this.activity.manager.getErrorHelper().getErrorMessage(String.valueOf(result.error.code), result.error.message);
                this.activity.errorText.setText(errorMsg);
            }
        }
        // A new empty list replaces the adapter's items, so no earlier rows stay listed under the
        // error state.
        this.activity.dirAdapter.setItems(new ArrayList< FileItem>());
        this.activity.dirAdapter.notifyDataSetChanged();
        this.activity.displayList(DirListState.NetError);
        return null;
    }

    final SelectCloudDirActivity activity;
}
