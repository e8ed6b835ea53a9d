/*
 * Lets the user change the profile avatar and open the nickname editor, showing both from the
 * LoginManager's loginBean. Tapping the avatar row opens a full-screen popup that hands off to
 * TakePhotoManager for gallery or camera, and the chosen image path comes back through
 * onActivityResult. The upload then runs as a chain of callbacks: getCosSign fetches a bucket and
 * signature, uploadHead sends the file with the COS SDK, and modifyUserHead posts the resulting
 * URL to the account service, which on success also starts addUserScore. The fields path,
 * cosSignBean and progressDialog carry state between these steps. The dialog opens at the start of
 * the chain and each error or final branch closes it.
 */
package org.torteria.dolphin.tv.ahntv.cn.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.squareup.picasso.Picasso;
import com.tencent.cos.COSClient;
import com.tencent.cos.COSClientConfig;
import com.tencent.cos.common.COSEndPoint;
import com.tencent.cos.model.COSRequest;
import com.tencent.cos.model.COSResult;
import com.tencent.cos.model.PutObjectRequest;
import com.tencent.cos.model.PutObjectResult;
import com.tencent.cos.task.listener.IUploadTaskListener;
import com.tencent.cos.utils.SHA1Utils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.concurrent.Callable;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.torteria.dolphin.tv.ahntv.cn.R;
import org.torteria.dolphin.tv.ahntv.cn.bean.CosSignBean;
import org.torteria.dolphin.tv.ahntv.cn.bean.LoginBean;
import org.torteria.dolphin.tv.ahntv.cn.http.HttpUtils;
import org.torteria.dolphin.tv.ahntv.cn.manange.LoginManager;
import org.torteria.dolphin.tv.ahntv.cn.manange.TakePhotoManager;
import org.torteria.dolphin.tv.ahntv.cn.taskframework.DCTaskMonitorCallBack;
import org.torteria.dolphin.tv.ahntv.cn.ui.base.BaseActivity;
import org.torteria.dolphin.tv.ahntv.cn.util.AppConstant;
import org.torteria.dolphin.tv.ahntv.cn.util.DensityUtils;
import org.torteria.dolphin.tv.ahntv.cn.util.ProgressDialogTools;
import org.torteria.dolphin.tv.ahntv.cn.util.ToastUtils;

/**
 * 功能描述：编辑个人信息
 */

public class EditInformationActivity extends BaseActivity {
    /**
     * Filled by EditInformationActivity_ViewBinding when the activity is bound, and set back to
     * null by its unbind.
     */
    @BindView(R.id.civ_head)
    CircleImageView civ_head;

    @BindView(R.id.tv_user_name)
    TextView tv_user_name;

    @BindView(R.id.ll_main)
    LinearLayout ll_main;

    // 弹窗
    PopupWindow popup = null;
    // 拍照路径
    private String path = null;

    /**
     * Created in getCosSign and dismissed in the error branches and when the updateMember request
     * answers.
     */
    ProgressDialog progressDialog = null;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_person_information;
    }

    @Override
    protected void addHeadColor() {
        addDefaultHeadColor2();
    }

    @Override
    protected void initData() {
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // The return value is ignored, and the loginBean field is read on the next line after the
        // call.
        LoginManager.getInstance().getLoginBean();
        LoginBean loginBean = LoginManager.getInstance().loginBean;

        int size = DensityUtils.dp2px(getMyActivity(), 35);

        // When loginBean or its data is null the exception is only printed and civ_head is not
        // loaded, so the screen still opens.
        try {
            // 回显用户头像
            Picasso.with(getMyActivity())//上下文
                    .load(loginBean.data.big_logo)//请求图片路径
                    .placeholder(R.drawable.liveroom_img_me)
                    .config(Bitmap.Config.RGB_565)//设置此项，可以将图片大小在原来的基础上缩小一半
                    .resize(size, size)//设置图片大小
                    .centerCrop()//设置图片显示类型
                    .into(civ_head);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on every resume, so a nickname stored while another screen was in front shows
        // when this one comes back.
        LoginManager.getInstance().getLoginBean();
        LoginBean loginBean = LoginManager.getInstance().loginBean;

        try {
            // 回显用户姓名
            tv_user_name.setText(loginBean.data.nick_name);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 点击事件
     *
     * @param view 需要控件View
     */
    @OnClick({R.id.rl_back, R.id.rl_change_head, R.id.rl_change_name})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_change_head:
                System.out.println("rl_change_head");
                // Acts as a toggle on the field. A non-null popup is closed, otherwise a new one
                // is built and shown centred over ll_main.
                if (popup != null) {
                    popup.dismiss();
                    popup = null;
                } else {
                    popup = makeWindow();
                    // Clipping is off so the MATCH_PARENT window may extend past the screen bounds
                    // instead of being clipped to them.
                    popup.setClippingEnabled(false);
                    popup.showAtLocation(ll_main, Gravity.CENTER, 0, 0);
                }

                break;
            case R.id.rl_change_name:
                System.out.println("rl_change_name");
                // The current nickname, trimmed, goes to UpdateNameActivity as the "nickname"
                // extra.
                Intent intent = new Intent(getMyActivity(), UpdateNameActivity.class);
                intent.putExtra("nickname", tv_user_name.getText().toString().trim());
                startActivity(intent);
                break;
            default:
                break;
        }
    }


    /**
     * PopupWindow
     *
     * @return
     */
    private PopupWindow makeWindow() {
        // 获取自定义布局文件select_photo_pop.xml的视图
        @SuppressLint("InflateParams")
        View popuView = LayoutInflater.from(getMyActivity()).inflate(R.layout.select_photo_pop, null);
        // 创建PopupWindow实例,MATCH_PARENT分别是宽度和高度
        popup = new PopupWindow(popuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // A tap on view_click closes the popup without choosing a source.
        popuView.findViewById(R.id.view_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                popup = null;
            }
        });
        // The popup is closed and the field cleared before TakePhotoManager starts. The picked
        // image comes back in onActivityResult under CODE_GALLERY.
        popuView.findViewById(R.id.tv_xiangche).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("tv_xiangche");
                popup.dismiss();
                popup = null;
                TakePhotoManager.takeFromGallery(activity);
            }
        });
        popuView.findViewById(R.id.tv_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("tv_photo");
                popup.dismiss();
                popup = null;
                TakePhotoManager.takeFromCamera(activity);
            }
        });
        popuView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("tv_cancel");
                popup.dismiss();
                popup = null;
            }
        });
        // Clears the field on any dismissal, including a back key or an outside touch, so the next
        // tap on the avatar row builds a fresh window instead of trying to close one that is
        // already gone.
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                System.out.println("onDismiss");
                popup = null;
            }
        });
        // Focusable lets the back key reach the popup. The background drawable together with
        // outside-touchable lets touches outside the window dismiss it.
        popup.setFocusable(true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 设置外部可点击
        popup.setOutsideTouchable(true);
        // The same instance makeWindow has already stored in the popup field.
        return popup;

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK results are handled. A cancelled pick leaves path and the avatar
        // unchanged.
        if (requestCode == AppConstant.RequestCode.CODE_CAMERA && resultCode == RESULT_OK) {
            //获取拍照后的图片路径
            path = data.getExtras().getString("path");

            // An empty path stops here. Otherwise the local file is shown at once as a preview,
            // before the upload is known to succeed.
            if (!TextUtils.isEmpty(path)) {
                //拍照后业务逻辑
                System.out.println("result take photo");
                // 显示用户头像
                Picasso.with(activity)
                        .load(new File(path))
                        .into(civ_head);
                // Starts the upload chain: sign request, then COS upload, then profile update.
                getCosSign();
            }
        } else if (requestCode == AppConstant.RequestCode.CODE_GALLERY && resultCode == RESULT_OK) {
            //选择相册后的图片路径
            path = data.getExtras().getString("path");


            if (!TextUtils.isEmpty(path)) {
                //选择完成后业务逻辑
                System.out.println("result xiangce");
                // 显示用户头像
                Picasso.with(activity)
                        .load(new File(path))
                        .into(civ_head);
                getCosSign();
            }
        }
    }

    /**
     * Requests a fresh COS upload signature and, if the server answers with resultCode "000",
     * stores it in cosSignBean and moves on to uploadHead.
     */
    private void getCosSign() {

        // Opened before the request so that every callback of the chain has a dialog to dismiss.
        progressDialog = ProgressDialogTools.createProgress(activity, "上传中...");
        // A GET with the user token in the header. Parsing and the upload step run in onResponse
        // below.
        HttpUtils.build(activity).load("/account/cosSign/getSign").headerToken()
                .get(new StringCallback() {

                    /**
                     * 获取Cos数据失败
                     * @param call
                     * @param e
                     * @param id
                     */
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.i("getCosSign onError：" + id);
                        e.printStackTrace();
                        progressDialog.dismiss();
                        ToastUtils.showShort(getMyActivity(), "上传失败");
                    }

                    /**
                     * 获取Cos数据成功
                     * @param response
                     * @param id
                     */
                    @Override
                    public void onResponse(String response, int id) {
                        System.out.println("onResponse-2222-:" + response);
                        cosSignBean = new Gson().fromJson(response, CosSignBean.class);
                        // Any other resultCode shows the server's message. A body that Gson maps
                        // to null shows a generic failure. In both cases the chain ends here.
                        if (cosSignBean != null && cosSignBean.resultCode.equals("000")) {

                            uploadHead();
                        } else {
                            if (cosSignBean != null) {
                                ToastUtils.showShort(getMyActivity(), cosSignBean.message);
                            } else {
                                ToastUtils.showShort(getMyActivity(), "上传失败");
                            }
                            progressDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Written by getCosSign's onResponse and read by uploadHead for the bucket name and the
     * signature.
     */
    CosSignBean cosSignBean;

    /**
     * Uploads the file at path to the bucket from cosSignBean and, when the SDK reports success,
     * hands the source URL to modifyUserHead.
     */
    public void uploadHead() {
        File localFile = new File(path);
        // Only the file name is kept for the object key. For example, a local file ending in
        // IMG_1.jpg is stored at /android/user_photo/IMG_1.jpg, since File.separator is "/" on
        // Android.
        String srcImagePath = localFile.getName();
        // 上传之前，初始化SDK
        // 通过COSClientConfig类来设置SDK的基础配置，需要注意endPoint是地域域名
        COSClientConfig config = new COSClientConfig();
        // The bucket returned by the sign request is reached through this regional endpoint.
        config.setEndPoint(COSEndPoint.COS_SH);
        // 通过COSClient类来实现SDK的对外接口
        COSClient cosClient = new COSClient(getApplicationContext(), AppConstant.TencentCloud.APPID, config, AppConstant.TencentCloud.PERSISTENCEID);

        // 文件上传
        PutObjectRequest putObjectRequest = new PutObjectRequest();
        putObjectRequest.setBucket(cosSignBean.data.bucket);
        putObjectRequest.setCosPath("/android/user_photo" + File.separator + srcImagePath);
        putObjectRequest.setSrcPath(path);
        putObjectRequest.setInsertOnly("0");
        // sign需要每次上传都重新获取
        putObjectRequest.setSign(cosSignBean.data.sign);
        // 使用分片上传
        putObjectRequest.setSliceFlag(true);
        // 设置分片的大小
        putObjectRequest.setSlice_size(1024 * 1024);
        // 生成文件的sha
        String sha = SHA1Utils.getFileSha1(path);
        // The SHA-1 set here is computed above by reading the whole file before the upload starts.
        // With slicing on and 1,048,576-byte slices, a 2.5 MB file goes up in 3 parts.
        putObjectRequest.setSha(sha);
        IUploadTaskListener listener = new IUploadTaskListener() {
            @Override
            public void onSuccess(COSRequest cosRequest, COSResult cosResult) {
                PutObjectResult result = (PutObjectResult) cosResult;
                if (result != null) {
                    System.out.println("access_url-:" + result.access_url);
                    System.out.println("source_url-:" + result.source_url);
                    // Success needs both code 0 and msg "SUCCESS". Only then is source_url passed
                    // on, and the dialog stays open for the profile update.
                    if (result.code == 0 && result.msg.equals("SUCCESS")) {
                        modifyUserHead(result.source_url);
                    } else {
                        ToastUtils.showShort(getMyActivity(), "上传失败");
                        progressDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailed(COSRequest cosRequest, COSResult cosResult) {
                System.out.println("onFailed  cos  cos");
                // Logs the SDK's code and message, then shows that message to the user.
                Log.w("TEST", "An error occurred during the upload: ret =" + cosResult.code + "; msg =" + cosResult.msg);
                ToastUtils.showShort(getMyActivity(), cosResult.msg);
                progressDialog.dismiss();
            }

            @Override
            public void onProgress(COSRequest cosRequest, long currentSize, long totalSize) {
                // Integer percent, e.g. 524,288 of 1,048,576 bytes gives 50. If totalSize is 0 the
                // result is NaN, and the int cast turns it into 0.
                Log.w("TEST", "Progress: " + (int) ((currentSize / (float) totalSize) * 100) + "%");
            }

            @Override
            public void onCancel(COSRequest cosRequest, COSResult cosResult) {
                progressDialog.dismiss();
                ToastUtils.showShort(getMyActivity(), "上传失败");
            }
        };
        putObjectRequest.setListener(listener);
        // Returns at once. Progress, success, failure and cancel arrive later through the listener
        // set above.
        cosClient.putObjectAsyn(putObjectRequest);
    }

    /**
     * Posts the uploaded image URL as small_logo to the profile endpoint, then updates the cached
     * login data and the avatar.
     */
    public void modifyUserHead(String small_logo) {

        HttpUtils.build(activity).load("/account/my/updateMember").param("small_logo", small_logo).headerToken().postString(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                ToastUtils.showShort(getMyActivity(), "修改失败");
                progressDialog.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                System.out.println("modifyUserHead--:" + response);
                // Dismissed before the body is parsed, so the dialog closes whatever the response
                // holds.
                progressDialog.dismiss();
                try {
                    JSONObject jsonObj = new JSONObject(response);

                    if (jsonObj.optString("resultCode").equals("000")) {
                        ToastUtils.showShort(getMyActivity(), "修改成功");
                        // The points request runs in the background and does not affect the steps
                        // below.
                        addUserScore();

                        // The response's "small_logo" replaces big_logo in the cached login data,
                        // which is then saved locally and drawn at 100 by 100 px. optString gives
                        // "" when the key is absent.
                        LoginManager.getInstance().loginBean.data.big_logo = jsonObj.optString("small_logo");
                        LoginManager.getInstance().saveUserInfoToLocal();
                        Picasso.with(getMyActivity()).load(LoginManager.getInstance().loginBean.data.big_logo).resize(100, 100).centerCrop().into(civ_head);
                    } else {
                        ToastUtils.showShort(getMyActivity(), "修改失败");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showShort(getMyActivity(), "修改失败");
                }
            }
        });
    }

    /**
     * 添加用户积分
     */
    private void addUserScore() {

        // handleDone receives the value returned by the Callable passed to executeTaskOnMonitor,
        // here the raw response string.
        new DCTaskMonitorCallBack(getMyActivity(), false, "加载中…") {
            @Override
            protected void handleDone(Object o) {
                final String result = (String) o;
                System.out.println("addUserScore-:" + result);
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject obj = new JSONObject(result);
                            // Both branches only print the server's message. A body that is not
                            // JSON or has no "message" key ends in the catch.
                            if ("000".equals(obj.optString("resultCode", ""))) {
                                String msg = obj.getString("message");
                                System.out.println("msg--:" + msg);
                            } else {
                                String msg = obj.getString("message");
                                System.out.println("msg--:" + msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            protected void handleFailed(Throwable ex) {

                ex.printStackTrace();
                System.out.println("ThrowableThrowable ");
            }
        }.executeTaskOnMonitor(new Callable<Object>() {

            @Override
            public Object call() throws Exception {

                try {
                    // A synchronous POST with points_rule_id "13" and the user token in the
                    // header, made inside the task's Callable.
                    return HttpUtils.build(getMyActivity()).load("/index/points/add").
                            param("points_rule_id", "13").headerToken().postString_Sync();
                } catch (Throwable throwable) {
                    // Any Throwable, Error included, leaves call() wrapped in an Exception, since
                    // call() may only throw Exception.
                    throw new Exception(throwable);
                }
            }
        });
    }
}
