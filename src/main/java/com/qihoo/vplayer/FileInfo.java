/*
 * Holds the metadata of one file or folder entry in a file list, mostly as public fields with a
 * few accessors. ReadVideoInfo fills the duration and resolution strings from a cached ".info"
 * file in the thumbnail folder, named by a hash of the file path. It returns false and leaves both
 * strings unchanged when the folder or file is missing, or when the content does not parse into at
 * least two comma-separated fields.
 */
package com.qihoo.vplayer;

import com.qihoo.yunpan.core.update.FileHasher;

import java.io.File;
import java.io.FileInputStream;

public class FileInfo
{
    public String fileName;
    public String alpha;
    public String filePath;
    public long fileSize = 0;
    public boolean IsDir = false;	
    public int Count = 0;	
    public long ModifiedDate = 0;	
    public boolean Selected = false;	
    public boolean canRead =  false;
    public boolean canWrite =  false;
    public boolean isHidden =  false;
    public int Id = 0;
    public int mediaId = 0;
    public String videoDuration = "";
    public String videoResolutionInfo = "";
    public boolean isNeedThumb = false;
    
    public FileInfo()
    {
    }
    
    /**
     * Sets only the id, name, path, size and modified date; every other field keeps its default.
     */
    public FileInfo(int id, String name, String path, long size, long date)
    {
    	this.Id = id;
        this.fileName = name;
        this.filePath = path;
        this.fileSize = size;
        this.ModifiedDate = date;
    }
    
    public String getName()
    {
        return this.fileName;
    }
    public void setName(String fileName)
    {
        this.fileName = fileName;
    }
    public String getAlpha()
    {
        return this.alpha;
    }
    public void setAlpha(String alpha)
    {
        this.alpha = alpha;
    }
    public String getPath()
    {
        return this.filePath;
    }
    public void setPath(String filePath)
    {
        this.filePath = filePath;
    }
    public long getSize()
    {
        return this.fileSize;
    } 
    public void setSize(long fileSize)
    {
        this.fileSize = fileSize;
    }    
    /**
     * True when the name matches a fixed label, ignoring case; throws NullPointerException when
     * fileName is null.
     */
    public boolean isLevelUp()
    {
        return fileName.compareToIgnoreCase("返回")==0;
    }

    public boolean ReadVideoInfo()
    {
    	boolean ret = false;
    	
    	String fileHash;
    	
		File thumbFolder = Globals.getThumbFolder();
		// Without a thumbnail folder there can be no cached info, so this returns false before
		// hashing the path.
		if (thumbFolder == null || !thumbFolder.exists())
		{
			return ret;
		}
		
		
		// The info file name depends only on the path, so the same path always maps to the same
		// cache file.
		fileHash = FileHasher.hashText(filePath);
		
    	String videoFile = fileHash + ".info";

        File videoInfoFile = new File(thumbFolder,videoFile);
        if (videoInfoFile.exists())
        {
        	String infoFile = videoInfoFile.getAbsolutePath();
        	
        	try 
        	{
				FileInputStream infoFs = new FileInputStream(infoFile);
				byte[] buffer = new byte[infoFs.available()];
				infoFs.read(buffer);
				infoFs.close();
				String content = new String(buffer, "UTF-8");
				
				// Expects "seconds,resolution"; for example "3725,1280x720" gives hour 1, minute
				// 125/60 = 2, second 5, so "01:02:05", and "1280x720".
				String[] infoArray = content.split(",");
				if(infoArray.length > 1)
				{
					//读取时长（秒）
					int duration = Integer.parseInt(infoArray[0].trim());
					int hour = duration/3600;
					int minute = (duration%3600)/60;
					int second = duration%60;
					videoDuration = String.format("%02d:%02d:%02d", hour, minute, second);
					videoResolutionInfo = infoArray[1].trim();
					ret = true;
				}
			} 
        	catch (Exception e) 
        	{
				// A non-numeric first field throws NumberFormatException and lands here, so the
				// method returns false with the fields unchanged.
				e.printStackTrace();
			}
        }
        
        return ret;
    }
}
