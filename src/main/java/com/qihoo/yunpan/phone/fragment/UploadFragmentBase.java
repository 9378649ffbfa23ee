/*
 * Defines the operations every upload page offers its host: selecting, deselecting and clearing,
 * back handling, selected and total counts, and starting an upload to a target directory.
 */
package com.qihoo.yunpan.phone.fragment;

import com.qihoo.yunpan.core.manager.util.ActionListener;

public abstract class UploadFragmentBase extends FragmentBase implements ActionListener
{
    public abstract void confirmUpload(String targetDir, boolean addDirectly);

    public abstract void selectAll();

    public abstract void deselectAll();

    public abstract void clearSelection();

    public abstract boolean handleBack();

    public abstract int getSelectedCount();

    public abstract int getTotalCount();

}
