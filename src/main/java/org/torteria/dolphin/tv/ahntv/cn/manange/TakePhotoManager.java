/*
 * Starts a camera screen for a result in either camera or gallery mode. Each method first sets the
 * target activity's static TAKE_TYPE (1 for camera, 2 for gallery) and then launches it with
 * CODE_CAMERA or CODE_GALLERY. The caller's onActivityResult can therefore tell the two sources
 * apart by request code.
 */
package org.torteria.dolphin.tv.ahntv.cn.manange;

import android.app.Activity;
import android.content.Intent;

import org.torteria.dolphin.tv.ahntv.cn.ui.CameraActivity;
import org.torteria.dolphin.tv.ahntv.cn.ui.CameraActivityTwo;
import org.torteria.dolphin.tv.ahntv.cn.util.AppConstant;

/**
 * 类描述：选择图片来源类
 */
public class TakePhotoManager {


    public static void takeFromCamera(Activity activity){
        CameraActivity.TAKE_TYPE = 1;
        Intent intent = new Intent(activity, CameraActivity.class);
        activity.startActivityForResult(intent, AppConstant.RequestCode.CODE_CAMERA);
    }

    public static void takeFromGallery(Activity activity) {
        CameraActivity.TAKE_TYPE = 2;
        Intent intent = new Intent(activity, CameraActivity.class);
        activity.startActivityForResult(intent, AppConstant.RequestCode.CODE_GALLERY);
    }
    /**
     * Works like the pair above but targets CameraActivityTwo. Only that class's own static
     * TAKE_TYPE is set, and CameraActivity's is left unchanged.
     */
    public static void takeFromCamera2(Activity activity){
        CameraActivityTwo.TAKE_TYPE = 1;
        Intent intent = new Intent(activity, CameraActivityTwo.class);
        activity.startActivityForResult(intent, AppConstant.RequestCode.CODE_CAMERA);
    }

    public static void takeFromGallery2(Activity activity) {
        CameraActivityTwo.TAKE_TYPE = 2;
        Intent intent = new Intent(activity, CameraActivityTwo.class);
        activity.startActivityForResult(intent, AppConstant.RequestCode.CODE_GALLERY);
    }
}
