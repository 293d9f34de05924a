/*
 * A plain data holder with one getter and setter per field, filled by MainActivity from the config
 * JSON. Category entries set only type, id, title, url and html, leaving the rest at "" or 0.
 */
package com.tornevik.jaffaoc.jaffaoc;

/**
 * One entry of any list in the app: a news item, a menu category, a track, a sura or a tour stop.
 * Text fields start as "" so callers can read their length without a null check.
 */
public class NewsFeed {
    /**
     * The "id" key of a news or category entry.
     */
    private int id;
    private String title = "";
    /**
     * Filled from the "img" key: the address of the item's picture.
     */
    private String profilePic = "";
    private String subject = "";
    private String dates = "";
    private String ads = "";
    /**
     * From the "comment" key, read as an int.
     */
    private int comment;
    /**
     * Set from "typ" for news items; category entries always get 100.
     */
    private int type;
    private int inc;
    /**
     * catid and catname come from the "catid" and "catname" keys on news items; categories leave
     * them at 0 and "".
     */
    private int catid;
    private String catname = "";
    /**
     * per and share come from the "per" and "share" keys, both read as ints.
     */
    private int per;
    private int share;
    /**
     * Kept as text from the "time" key, like dates from "dates"; neither is parsed.
     */
    private String time = "";
    private String url = "";
    /**
     * Filled from the "imginner" key, not from a key named after the field.
     */
    private int allimg;
    private String writer = "";
    /**
     * HTML text of the entry; for categories it comes from the category's own "html" key.
     */
    private String html = "";
    private String youtubeid = "";
    /**
     * x and y are strings, not numbers; readNews leaves them at "".
     */
    private String x = "";
    private String y = "";

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getProfilePic() {
        return profilePic;
    }

    public void setProfilePic(String profilePic) {
        this.profilePic = profilePic;
    }

    public String getsubject() {
        return subject;
    }

    public void setsubject(String subject) {
        this.subject = subject;
    }

    public String getdates() {
        return dates;
    }

    public void setdates(String dates) {
        this.dates = dates;
    }

    public String getads() {
        return ads;
    }

    public int getComment() {
        return comment;
    }

    public void setComment(int comment) {
        this.comment = comment;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getInc() {
        return inc;
    }

    public void setInc(int inc) {
        this.inc = inc;
    }

    public int getCatid() {
        return catid;
    }

    public void setCatid(int catid) {
        this.catid = catid;
    }

    public String getCatname() {
        return catname;
    }

    public void setCatname(String catname) {
        this.catname = catname;
    }

    public int getPer() {
        return per;
    }

    public void setPer(int per) {
        this.per = per;
    }

    public int getShare() {
        return share;
    }

    public void setShare(int share) {
        this.share = share;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getAllimg() {
        return allimg;
    }

    public void setAllimg(int allimg) {
        this.allimg = allimg;
    }

    public String getWriter() {
        return writer;
    }

    public void setWriter(String writer) {
        this.writer = writer;
    }

    public String getHtml() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public String getYoutubeid() {
        return youtubeid;
    }

    public void setYoutubeid(String youtubeid) {
        this.youtubeid = youtubeid;
    }

    public String getX() {
        return x;
    }

    public void setX(String x) {
        this.x = x;
    }

    public String getY() {
        return y;
    }

    public void setY(String y) {
        this.y = y;
    }
}
