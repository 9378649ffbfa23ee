package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.beans.FileItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Writes a file list as a JSON array of {nid, pid, name}, the form handed to the file opener.
 */
public class FileListSerializer {
    public static String serialize(List<FileItem> list) {
        JSONArray array = new JSONArray();
        try {
            for (FileItem item : list) {
                JSONObject o = new JSONObject();
                o.put("nid", item.nid);
                o.put("pid", item.pid);
                o.put("name", item.name);
                array.put(o);
            }
        } catch (JSONException e) {
            // not reached: all values are plain
        }
        return array.toString();
    }
}
