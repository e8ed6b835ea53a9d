/*
 * Holds gift banners in one static queue that the whole app shares, and shows them in a registered
 * LinearLayout, at most two at once. init sets the activity used to inflate views and load images,
 * and it empties the queue. addGiftContainer sets the layout, and addAnimalMessage enqueues a
 * message and tries to show it. showNext is the only place a banner leaves the queue. It runs on
 * each add and again when a banner's fade-out ends and its view is removed, so a waiting banner
 * takes the freed slot. release empties the queue and the layout and drops both references.
 */
package org.torteria.dolphin.tv.ahntv.cn.widgetGift;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.LinkedList;

import org.torteria.dolphin.tv.ahntv.cn.R;

/**
 * Queues gift messages and floats them into the live room's gift container, at most two at a
 * time: each banner slides in from the left, stays three seconds, fades out and makes room for the
 * next one.
 */
public class LPAnimationManager {

    /**
     * The container's child count serves as the slot count: while two banners are showing, a third
     * message waits in the queue until one of them is removed.
     */
    private static final int MAX_SHOWN = 2;
    /**
     * Static, so messages queued from one screen outlive it until init or release clears them.
     */
    private static final LinkedList<AnimMessage> queue = new LinkedList<>();
    private static Activity activity;
    private static LinearLayout container;

    public static void init(Activity activity) {
        LPAnimationManager.activity = activity;
        queue.clear();
    }

    public static void addGiftContainer(LinearLayout container) {
        LPAnimationManager.container = container;
    }

    public static void addAnimalMessage(AnimMessage message) {
        queue.add(message);
        showNext();
    }

    public static void release() {
        queue.clear();
        if (container != null) {
            container.removeAllViews();
        }
        container = null;
        activity = null;
    }

    private static void showNext() {
        // With no container set, messages only pile up in the queue, and nothing here shows them
        // until a later add or removal calls this again.
        if (container == null || queue.isEmpty() || container.getChildCount() >= MAX_SHOWN) {
            return;
        }
        AnimMessage message = queue.poll();
        // Captured in a local so that the delayed fade-out removes the view from the layout it was
        // added to, even if the field changes in the meantime.
        final LinearLayout parent = container;
        final View item = LayoutInflater.from(activity).inflate(R.layout.gift_anim_item, parent, false);
        ((TextView) item.findViewById(R.id.tv_gift_user)).setText(message.userName);
        ((TextView) item.findViewById(R.id.tv_gift_name)).setText("送出 " + message.giftName + " x" + message.giftNum);
        load(message.headUrl, (ImageView) item.findViewById(R.id.iv_gift_head));
        load(message.giftImgUrl, (ImageView) item.findViewById(R.id.iv_gift_img));
        parent.addView(item);
        // The banner starts one full screen width to the left and slides into place in 500 ms.
        item.setTranslationX(-activity.getResources().getDisplayMetrics().widthPixels);
        item.animate().translationX(0).setDuration(500);
        // Measured from when the view is added, the slide-in ends at 500 ms and the fade starts at
        // 3500 ms and ends at 4000 ms. The view is then removed and showNext fills the freed slot.
        parent.postDelayed(() -> item.animate().alpha(0).setDuration(500).withEndAction(() -> {
            parent.removeView(item);
            showNext();
        }), 3500);
    }

    private static void load(String url, ImageView view) {
        // An empty or null URL skips Picasso and leaves the image view as the layout inflated it.
        if (!TextUtils.isEmpty(url)) {
            Picasso.with(activity).load(url).into(view);
        }
    }
}
