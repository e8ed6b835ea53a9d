/*
 * AppCompatEditText that can hold one BackListener, an interface that takes the TextView
 * concerned; setBackListener replaces any earlier listener and also accepts null.
 */
package org.torteria.dolphin.tv.ahntv.cn.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.widget.TextView;

public class MyEditText extends AppCompatEditText {
    public MyEditText(Context context) {
        super(context);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Stays null until setBackListener is called; PinglunorHuifuPopupwindow sets it to its hosting
     * Activity.
     */
    private BackListener listener;


    public interface BackListener{
        public void back(TextView editText);
    }


    public void setBackListener(BackListener backListener) {
        this.listener = backListener;
    }

}
