/*
 * Holds one announcement as six plain fields, all set by the constructor, with a getter and setter
 * pair for each. Several accessors are named differently from their fields: getSendBy and
 * setSendBy reach sentBy, getViewStatus and setViewStatus reach announcementStatus, getSubject and
 * setSubject reach announcementSubject, and getVideoUrl and setVideoUrl reach
 * announcementVideoUrl.
 */
package com.d.rrshuttle.common;

public class AnnouncementsList {
    private String sentBy;
    private String announcementTxt;
    private String announcementdate;
    /**
     * Boxed Integer, so the status can be null; getViewStatus hands back the same Integer without
     * unboxing it.
     */
    private Integer announcementStatus;
    private String announcementSubject;
    private String announcementVideoUrl;


    /**
     * The text comes first and the sender second, the reverse of the field order above, so
     * positional callers must follow this signature and not the declarations.
     */
    public AnnouncementsList(String announcementTxt, String sentBy,String announcementdate, Integer announcementStatus,
                             String announcementSubject,String announcementVideoUrl) {
        this.announcementTxt = announcementTxt;
        this.sentBy = sentBy;
        this.announcementdate = announcementdate;
        this.announcementStatus = announcementStatus;
        this.announcementSubject = announcementSubject;
        this.announcementVideoUrl = announcementVideoUrl;
    }

    public String getAnnouncementTxt() {
        return announcementTxt;
    }
    public void setAnnouncementTxt(String announcementTxt) {
        this.announcementTxt = announcementTxt;
    }

    public String getSendBy() {
        return sentBy;
    }
    public void setSendBy(String sentBy) {
        this.sentBy= sentBy;
    }

    public String getAnnouncementdate() {
        return announcementdate;
    }
    public void setAnnouncementdate(String announcementdate) {
        this.announcementdate = announcementdate;
    }

    public Integer getViewStatus() {
        return announcementStatus;
    }
    public void setViewStatus(Integer announcementStatus) {
        this.announcementStatus = announcementStatus;
    }

    public String getSubject() {
        return announcementSubject;
    }
    public void setSubject(String announcementSubject) {
        this.announcementSubject = announcementSubject;
    }

    public String getVideoUrl() {
        return announcementVideoUrl;
    }
    public void setVideoUrl(String announcementVideoUrl) {
        this.announcementVideoUrl = announcementVideoUrl;
    }
}
