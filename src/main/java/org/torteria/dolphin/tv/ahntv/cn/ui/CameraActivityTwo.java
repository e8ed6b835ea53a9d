package org.torteria.dolphin.tv.ahntv.cn.ui;

/**
 * Same picker as CameraActivity (TakePhotoManager's second pair of entries).
 */
public class CameraActivityTwo extends CameraActivity {
}
