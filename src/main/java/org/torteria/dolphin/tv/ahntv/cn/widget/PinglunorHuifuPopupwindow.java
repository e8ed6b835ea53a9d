/*
 * Popup for writing a comment or reply. It inflates its own layout, wires the photo button to an
 * optional callback, and registers the hosting Activity as the edit text's back listener when the
 * Activity implements MyEditText.BackListener. The constructor configures the window through
 * show() but does not put it on screen; a PopupWindow show method is still needed. Afterwards,
 * callers can read, clear or replace the edit text.
 */
package org.torteria.dolphin.tv.ahntv.cn.widget;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import org.torteria.dolphin.tv.ahntv.cn.R;
import org.torteria.dolphin.tv.ahntv.cn.listener.IClickCallBack;

public class PinglunorHuifuPopupwindow extends PopupWindow {

    Activity context;
    RelativeLayout popupView;


    private ImageView my_icon_popwindow;

    public PinglunorHuifuPopupwindow(Activity context) {
        this.context = context;
        this.popupView=(RelativeLayout) this.context.getLayoutInflater().inflate(R.layout.pop_pinglunorhuifu,null);
        et_pinglun_dongtaixiangqing = popupView.findViewById(R.id.et_pinglun_dongtaixiangqing);
        iv_goto_photo = popupView.findViewById(R.id.iv_goto_photo);

        iv_goto_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback is looked up when the click happens, so setMyCallLister may be
                // called after construction.
                if(myCallLister!=null)
                    myCallLister.onMyClick();
            }
        });

        // If the Activity does not implement BackListener, the cast throws ClassCastException. The
        // exception is caught and printed, and the edit text is left with no listener.
        try{
            et_pinglun_dongtaixiangqing.setBackListener((MyEditText.BackListener) this.context);
        }catch (Exception e){
            e.printStackTrace();
        }
        show();
    }

    public void show(){
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setContentView(popupView);
        // Resize mode lets the window shrink to sit above the soft keyboard, and the window must
        // be focusable for the edit text to receive typing.
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.anim_style);
        this.setOutsideTouchable(true);
        // A non-null background together with outside-touchable lets a touch outside the popup
        // dismiss it on older platform versions.
        this.setBackgroundDrawable(new BitmapDrawable());
    }

    public EditText getEt_pinglun_dongtaixiangqing() {
        return et_pinglun_dongtaixiangqing;
    }

    public void setEt_pinglun_dongtaixiangqing(MyEditText et_pinglun_dongtaixiangqing) {
        this.et_pinglun_dongtaixiangqing = et_pinglun_dongtaixiangqing;
    }

    /**
     * These fields are declared without initializers, so field initialization does not overwrite
     * the values the constructor assigns.
     */
    private MyEditText et_pinglun_dongtaixiangqing;
    private ImageView iv_goto_photo;

    public void clearContent(){
        this.et_pinglun_dongtaixiangqing.setText("");
    }

    public IClickCallBack getMyCallLister() {
        return myCallLister;
    }

    public void setMyCallLister(IClickCallBack myCallLister) {
        this.myCallLister = myCallLister;
    }

    private IClickCallBack myCallLister;
}
