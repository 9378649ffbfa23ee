/*
 * Builds a breadcrumb for a local folder from a root path and a current path: one crumb for the
 * root and one for each folder name below it. A tap on any crumb but the last goes to every
 * registered listener with that crumb's full path. setPath clears the crumbs held by the base bar
 * and rebuilds them through addCrumb. Every click handler it creates reads the same listener list.
 */
package com.qihoo.yunpan.phone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.qihoo.yunpan.core.manager.util.ActionListener;

import java.io.File;
import java.util.ArrayList;

/**
 * Breadcrumb of a local folder below the storage root. Tapping a level sends 65732611 with that
 * folder's path to the listeners.
 */
public class FileLocationBarView extends SelfDefineLocationBarView {
    /**
     * Listeners hear a tap in the order they were added; addListener skips one that is already
     * present, so each listener hears a tap once.
     */
    private final ArrayList<ActionListener> listeners = new ArrayList<ActionListener>();

    public FileLocationBarView(Context context) {
        this(context, null);
    }

    public FileLocationBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addListener(ActionListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ActionListener listener) {
        listeners.remove(listener);
    }

    /**
     * rootLevel 0: the root is the storage itself ("SD卡"); 1: the root lists several storages.
     */
    public void setPath(String rootPath, String currentPath, int rootLevel) {
        clearCrumbs();
        String root = trimSeparator(rootPath);
        String current = trimSeparator(currentPath);
        // The root crumb is marked last only when the current path is the root itself; e.g. root
        // /sdcard and current /sdcard/ both trim to /sdcard.
        addLevel(rootLevel == 0 ? "SD卡" : "存储", root, current.equals(root));
        if (current.startsWith(root) && current.length() > root.length()) {
            String path = root;
            // Example: root /sdcard, current /sdcard/DCIM/Camera: the rest /DCIM/Camera splits
            // into "", DCIM and Camera. The empty piece is skipped, giving DCIM (/sdcard/DCIM) and
            // Camera (/sdcard/DCIM/Camera, marked last).
            for (String name : current.substring(root.length()).split(File.separator)) {
                if (name.length() == 0) {
                    continue;
                }
                path = path + File.separator + name;
                addLevel(name, path, path.equals(current));
            }
        }
    }

    private void addLevel(String label, final String path, boolean last) {
        addCrumb(label, last, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Loops over a copy, so a listener may add or remove listeners inside its callback
                // without a ConcurrentModificationException.
                for (ActionListener listener : new ArrayList<ActionListener>(listeners)) {
                    listener.actionPerformed(65732611, path);
                }
            }
        });
    }

    private static String trimSeparator(String path) {
        String p = path == null ? "" : path;
        // Keeps at least one character, so "/" stays "/"; a null path becomes the empty string.
        while (p.length() > 1 && p.endsWith(File.separator)) {
            p = p.substring(0, p.length() - 1);
        }
        return p;
    }
}
