/*
 * Holds one product from a feed: text and media fields, a file type, and the state of its
 * download. The three download flags and the running Future are each set on their own by callers,
 * and no setter checks the others, so whoever drives the download must keep them consistent.
 */
package com.syverix.sslcqpapers.utils;

import com.koushikdutta.async.future.Future;

import java.io.FileOutputStream;
import java.io.Serializable;

public class ProductFeed implements Serializable {

    /**
     * All of these stay null until their setter is called; the constructor fills none of them.
     */
    private String name, id, description, subcategoryId, image, thumbimage, videoCover, releasedate, path, size;
    /**
     * Boxed, so getFiletype returns null until set, and unboxing it then throws.
     */
    private Integer filetype;
    /**
     * Not set by the constructor, so it starts false like the other two flags.
     */
    private boolean IsDownloadFile;
    private boolean isDownloadComplate;
    private boolean isDownloading;
    /**
     * Holds the in-progress write from the async library so a caller can reach it later through
     * getRuningDownload; it is null until set.
     */
    private Future<FileOutputStream> runingDownload;

    /**
     * Both download flags start false, so a new product reads as neither downloading nor complete
     * until a caller changes them.
     */
    public ProductFeed() {
        isDownloading = false;
        isDownloadComplate = false;
    }

    public void setId(String catId) {
        this.id = catId;
    }

    public String getId() {
        return this.id;
    }

    public void setName(String catName) {
        this.name = catName;
    }

    public String getName() {
        return this.name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return this.description;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return this.path;
    }

    public void setReleasedate(String releasedate) {
        this.releasedate = releasedate;
    }

    public String getReleasedate() {
        return this.releasedate;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getSize() {
        return this.size;
    }

    public void setSubcategoryId(String subcategoryId) {
        this.subcategoryId = subcategoryId;
    }

    public String getSubcategoryId() {
        return this.subcategoryId;
    }

    public void setVideoCover(String videoCover) {
        this.videoCover = videoCover;
    }

    public String getVideoCover() {
        return this.videoCover;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImage() {
        return this.image;
    }

    public void setThumbimage(String thumbimage) {
        this.thumbimage = thumbimage;
    }

    public String getThumbimage() {
        return this.thumbimage;
    }

    public void setFiletype(Integer filetype) {
        this.filetype = filetype;
    }

    public Integer getFiletype() {
        return this.filetype;
    }

    public void setIsDownloadFile(boolean IsDownloadFile) {
        this.IsDownloadFile = IsDownloadFile;
    }

    public boolean getIsDownloadFile() {
        return this.IsDownloadFile;
    }

    public void setIsDownloadComplate(boolean isDownloadComplate) {
        this.isDownloadComplate = isDownloadComplate;
    }

    public boolean getIsDownloadComplate() {
        return this.isDownloadComplate;
    }

    public void setIsDownloading(boolean isDownloading) {
        this.isDownloading = isDownloading;
    }

    public boolean getIsDownloading() {
        return this.isDownloading;
    }

    public void setRuningDownload(Future<FileOutputStream> runDwn) {
        this.runingDownload = runDwn;
    }

    public Future<FileOutputStream> getRuningDownload() {
        return this.runingDownload;
    }

}
