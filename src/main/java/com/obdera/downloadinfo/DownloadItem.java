/*
 * A serializable download task that carries per-video course metadata next to whatever the
 * inherited DownloadTask tracks. All its own state is plain fields that setters store and getters
 * return, with no validation or cross-field logic, so any field may be null until it is set.
 */
package com.obdera.downloadinfo;

import com.obdera.download.down.DownloadTask;

import java.io.Serializable;

public class DownloadItem extends DownloadTask implements Serializable
{
    /**
     * The same course and video fields that CourseConfig holds, plus localPath and courseId2; all
     * start as null and nothing here derives one from another.
     */
    private String cwareUrl, cwareName, videoName, videoId, cwid, videoUrl, pathUrl, localPath, courseId2;

    /**
     * Starts false for a new item, and only setFinished changes it.
     */
    private boolean finished = false;

    /**
     * Stays 0 until setPlayType is called.
     */
    private int playType = 0;

    public int getPlayType()
    {
        return playType;
    }

    public String getCwareUrl()
    {
        return cwareUrl;
    }

    public String getCwareName()
    {
        return cwareName;
    }

    public String getVideoName()
    {
        return videoName;
    }

    public String getVideoId()
    {
        return videoId;
    }

    public String getCwid()
    {
        return cwid;
    }

    public String getVideoUrl()
    {
        return videoUrl;
    }

    public String getPathUrl()
    {
        return pathUrl;
    }

    public boolean isFinished()
    {
        return finished;
    }

    public void setLocalPath(String localPath)
    {
        this.localPath = localPath;
    }

    public void setCourseId2(String courseId2)
    {
        this.courseId2 = courseId2;
    }

    public void setFinished(boolean finished)
    {
        this.finished = finished;
    }

    public void setPlayType(int playType)
    {
        this.playType = playType;
    }

    public void setCwareUrl(String cwareUrl)
    {
        this.cwareUrl = cwareUrl;
    }

    public void setCwareName(String cwareName)
    {
        this.cwareName = cwareName;
    }

    public void setVideoName(String videoName)
    {
        this.videoName = videoName;
    }

    public void setVideoId(String videoId)
    {
        this.videoId = videoId;
    }

    public void setCwid(String cwid)
    {
        this.cwid = cwid;
    }

    public void setVideoUrl(String videoUrl)
    {
        this.videoUrl = videoUrl;
    }

    public void setPathUrl(String pathUrl)
    {
        this.pathUrl = pathUrl;
    }

    public String getLocalPath()
    {
        return localPath;
    }

    public String getCourseId2()
    {
        return courseId2;
    }


    /** the folder the item is downloaded to */
    public String getPath()
    {
        // Delegates to the inherited getFilePath, so the value comes from DownloadTask's state,
        // not from localPath.
        return getFilePath();
    }
}
