package com.qihoo.yunpan.phone.fragment;

/**
 * Main tab that lists cloud files and takes activity results (e.g. a chosen folder) from the main
 * screen.
 */
public abstract class FileListFragment extends MainFragmentBase {
}
