/*
 * Holds the values read from one decrypted config.xml; every setter stores its argument unchanged,
 * and only the three ID fields have getters.
 */
package com.obdera.downloadinfo.config;

public class CourseConfig
{
    /**
     * Each of these stays null when its tag is missing or empty in the XML.
     */
    private String cwareId, cwid, cwareName, pathUrl, videoId, videoName, videoUrl;

    /**
     * Stays 0 when the PlayType tag is missing, because parseConfig then never calls setPlayType.
     */
    private int playType;

    public String getCwareId()
    {
        return cwareId;
    }

    public String getCwid()
    {
        return cwid;
    }

    public String getVideoId()
    {
        return videoId;
    }

    public void setCwareId(String cwareId)
    {
        this.cwareId = cwareId;
    }

    public void setCwid(String cwid)
    {
        this.cwid = cwid;
    }

    public void setCwareName(String cwareName)
    {
        this.cwareName = cwareName;
    }

    public void setPathUrl(String pathUrl)
    {
        this.pathUrl = pathUrl;
    }

    public void setPlayType(int playType)
    {
        this.playType = playType;
    }

    public void setVideoId(String videoId)
    {
        this.videoId = videoId;
    }

    public void setVideoName(String videoName)
    {
        this.videoName = videoName;
    }

    public void setVideoUrl(String videoUrl)
    {
        this.videoUrl = videoUrl;
    }

}
