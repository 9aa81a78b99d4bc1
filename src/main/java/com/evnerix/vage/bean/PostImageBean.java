package com.evnerix.vage.bean;

import com.evnerix.vage.vbean.UploadIconBean;

/**
 * Server answer of a file upload, as the upload callers in bean name it: {ret, msg, info: {fid,
 * furl}}; the same answer as UploadIconBean.
 */
public class PostImageBean extends UploadIconBean {
}
