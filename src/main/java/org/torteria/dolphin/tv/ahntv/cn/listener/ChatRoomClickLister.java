/*
 * Click listener whose onClick is empty, so attached views ignore clicks.
 */
package org.torteria.dolphin.tv.ahntv.cn.listener;

import android.view.View;

public class ChatRoomClickLister implements View.OnClickListener {

    @Override
    public void onClick(View v) {
    }
}
