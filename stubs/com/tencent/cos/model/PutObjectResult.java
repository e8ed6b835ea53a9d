package com.tencent.cos.model;

/** Stands in for Tencent COS's upload result: the stored file's URLs as the local server answers them. */
public class PutObjectResult extends COSResult {
    public String source_url;
    public String access_url;
}
