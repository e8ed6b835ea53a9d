package com.tencent.cos.model;

import com.tencent.cos.task.listener.IUploadTaskListener;

/** Stands in for Tencent COS's upload request; only the local file, its path in the store and the listener matter here. */
public class PutObjectRequest extends COSRequest {
    /** Read by COSClient. */
    public String cosPath;
    public String srcPath;
    public IUploadTaskListener listener;

    public void setBucket(String bucket) {
    }

    public void setCosPath(String cosPath) {
        this.cosPath = cosPath;
    }

    public void setSrcPath(String srcPath) {
        this.srcPath = srcPath;
    }

    public void setInsertOnly(String insertOnly) {
    }

    public void setSign(String sign) {
    }

    public void setSliceFlag(boolean sliceFlag) {
    }

    public void setSlice_size(int sliceSize) {
    }

    public void setSha(String sha) {
    }

    public void setListener(IUploadTaskListener listener) {
        this.listener = listener;
    }
}
