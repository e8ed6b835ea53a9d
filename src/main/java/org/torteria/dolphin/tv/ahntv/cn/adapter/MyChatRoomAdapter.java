/*
 * Turns a list of MyChatVO chat entries into ListView rows of five layouts. getItemViewType maps
 * each entry's type number to one of five row kinds. getView inflates the matching layout once,
 * keeps its child views in a per-kind holder stored in the view's tag, and on every call binds the
 * entry's MsgBean again: join notices, text messages with a head image, picture messages, gift
 * messages or a system notice. Head images load through Picasso and pictures through ImageLoader,
 * and tapping a picture opens ViewPagerImageViewOtherActivity. The list passed to the constructor
 * is kept and returned by getList, so changes to it show after notifyDataSetChanged.
 */
package org.torteria.dolphin.tv.ahntv.cn.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import org.torteria.dolphin.tv.ahntv.cn.R;
import org.torteria.dolphin.tv.ahntv.cn.bean.MsgBean;
import org.torteria.dolphin.tv.ahntv.cn.bean.MyChatVO;
import org.torteria.dolphin.tv.ahntv.cn.bean.RewardGift;
import org.torteria.dolphin.tv.ahntv.cn.global.GlobalUse;
import org.torteria.dolphin.tv.ahntv.cn.ui.ViewPagerImageViewOtherActivity;
import org.torteria.dolphin.tv.ahntv.cn.util.ImageUtils;
import org.torteria.dolphin.tv.ahntv.cn.util.MyUtils;

public class MyChatRoomAdapter extends BaseAdapter {

    /**
     * Row kinds returned by getItemViewType. ListView needs them to run from 0 to
     * getViewTypeCount() - 1, and these five values do.
     */
    private static final int ITEM_VIEW_One = 0;
    private static final int ITEM_VIEW_Two = 1;
    private static final int ITEM_VIEW_Three = 2;
    private static final int ITEM_VIEW_Four = 3;
    private static final int ITEM_VIEW_Five = 4;
    /**
     * Target display width in pixels for narrow pictures: 259 dp scaled by GlobalUse.density, so
     * at density 2.0 it is 518.
     */
    int needWidth = 0;
    /**
     * Replaced by the constructor's list; getList hands out that same object.
     */
    private ArrayList<MyChatVO> mList = new ArrayList<MyChatVO>();
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    public MyChatRoomAdapter(ArrayList<MyChatVO> list, Context c) {
        this.mList = list;
        mLayoutInflater = LayoutInflater.from(c);
        this.mContext = c;
        needWidth = (int) (259 * GlobalUse.density);
        System.out.println("needWidth--:" + needWidth);
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 builds the system notice, 3 shows message text, 4 a picture and 5 a gift. Type 2
        // and every other number, such as 0 or 9, fall to ITEM_VIEW_Two.
        int type = mList.get(position).getType();
        switch (type) {
            case 1:
                return ITEM_VIEW_One;
            case 3:
                return ITEM_VIEW_Three;
            case 4:
                return ITEM_VIEW_Four;
            case 5:
                return ITEM_VIEW_Five;
            default:
                return ITEM_VIEW_Two;
        }
    }

    public ArrayList<MyChatVO> getList() {
        return mList;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of row kinds, because ListView sizes its recycle pools from it and
        // an out-of-range type breaks recycling.
        return 5;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public MyChatVO getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolderTwo two = null;
        ViewHolderOne one = null;
        ViewHolderThree three = null;
        ViewHolderFour four = null;
        ViewHolderFive five = null;
        // ListView only passes back a convertView that was built for the same view type, which is
        // why the tag casts in the else branch match.
        int type = getItemViewType(position);
        if (view == null) {
            switch (type) {
                case ITEM_VIEW_Two:
                    view = mLayoutInflater.inflate(R.layout.chat_type_item2,
                            parent,false);
                    two = new ViewHolderTwo();
                    two.tv_showtext = (TextView) view
                            .findViewById(R.id.tv_showtext);
                    view.setTag(two);
                    break;
                case ITEM_VIEW_One:
                    view = mLayoutInflater.inflate(R.layout.chat_type_item1,
                            parent,false);
                    one = new ViewHolderOne();
                    one.tv_showtext = (TextView) view
                            .findViewById(R.id.tv_showtext);
                    view.setTag(one);
                    break;
                case ITEM_VIEW_Three:
                    view = mLayoutInflater.inflate(R.layout.chat_type_item3,
                            parent,false);
                    three = new ViewHolderThree();
                    three.tv_name = view.findViewById(R.id.tv_name);
                    three.tv_showtext = (TextView) view
                            .findViewById(R.id.tv_showtext);
                    three.civ_head = view.findViewById(R.id.civ_head);
                    view.setTag(three);
                    break;
                case ITEM_VIEW_Four:
                    view = mLayoutInflater.inflate(R.layout.chat_type_item4,
                            parent,false);
                    four = new ViewHolderFour();
                    four.tv_name = view.findViewById(R.id.tv_name);
                    four.iv_picture = (ImageView) view
                            .findViewById(R.id.iv_picture);
                    four.civ_head = view.findViewById(R.id.civ_head);
                    view.setTag(four);
                    break;
                case ITEM_VIEW_Five:
                    view = mLayoutInflater.inflate(R.layout.chat_type_item5,
                            parent,false);
                    five = new ViewHolderFive();
                    five.tv_name = view.findViewById(R.id.tv_name);
                    five.tv_showtext = (TextView) view
                            .findViewById(R.id.tv_showtext);
                    five.civ_head = view.findViewById(R.id.civ_head);
                    view.setTag(five);
                    break;
                default:
                    break;
            }
        } else {
            switch (type) {
                case ITEM_VIEW_Two:
                    two = (ViewHolderTwo) view.getTag();
                    break;
                case ITEM_VIEW_One:
                    one = (ViewHolderOne) view.getTag();
                    break;
                case ITEM_VIEW_Three:
                    three = (ViewHolderThree) view.getTag();
                    break;
                case ITEM_VIEW_Four:
                    four = (ViewHolderFour) view.getTag();
                    break;
                case ITEM_VIEW_Five:
                    five = (ViewHolderFive) view.getTag();

                    break;
                default:
                    break;
            }

        }
        // Binding runs for both new and recycled rows and must set every view it uses, since a
        // recycled row still shows the previous entry's data.
        switch (type) {
            case ITEM_VIEW_Two:
                // This kind reads the nickname straight from the MsgBean, so its entries need a
                // non-null bean.
                MsgBean bean = mList.get(position).getmBean();
                two.tv_showtext.setText(bean.getNickName() + " 进入直播间");
                break;
            case ITEM_VIEW_Three:
                MsgBean msgBeanThree = mList.get(position).getmBean();
                // With a null bean, the row keeps whatever the recycled views showed before.
                if (msgBeanThree != null) {
                    String message = msgBeanThree.getMsg();
                    // Empty text is written too, so a recycled row drops its earlier content.
                    three.tv_showtext.setText(message);
                    three.tv_name.setText(msgBeanThree.getNickName());
                    try {
                        // The head image is decoded as RGB_565 (two bytes per pixel, no alpha) and
                        // scaled and cropped to 70 by 70 pixels for the circle view. The
                        // placeholder shows until the image loads.
                        Picasso mPicasso = Picasso.with(mContext);
                        mPicasso.load(msgBeanThree.getHeadPic()).placeholder(R.drawable.liveroom_img_me)
                                .config(Bitmap.Config.RGB_565)
                                .resize(70, 70).centerCrop()
                                .into(three.civ_head);
                    } catch (Exception e) {
                        // Falls back to the bundled default head image when the load call throws,
                        // for instance when Picasso rejects the path.
                        e.printStackTrace();
                        Picasso mPicasso = Picasso.with(mContext);
                        mPicasso.load(R.drawable.liveroom_img_me).placeholder(R.drawable.liveroom_img_me)
                                .config(Bitmap.Config.RGB_565)
                                .resize(70, 70).centerCrop()
                                .into(three.civ_head);
                    }
                }
                break;
            case ITEM_VIEW_Four:
                // Final so the click listener below can read this row's bean. The listener is set
                // again on each bind, so a recycled view opens the picture of its current entry.
                final MsgBean msgBean = mList.get(position).getmBean();
                four.tv_name.setText(msgBean.getNickName());
                try {
                    Picasso mPicasso = Picasso.with(mContext);
                    mPicasso.load(msgBean.getHeadPic()).placeholder(R.drawable.liveroom_img_me)
                            .config(Bitmap.Config.RGB_565)
                            .resize(70, 70).centerCrop()
                            .into(four.civ_head);
                } catch (Exception e) {
                    e.printStackTrace();
                    Picasso mPicasso = Picasso.with(mContext);
                    mPicasso.load(R.drawable.liveroom_img_me).placeholder(R.drawable.liveroom_img_me)
                            .config(Bitmap.Config.RGB_565)
                            .resize(70, 70).centerCrop()
                            .into(four.civ_head);
                }
                try {
                    // Width and height arrive as strings. A null or non-numeric value throws
                    // NumberFormatException, and the catch below then shows the picture at the
                    // view's current size.
                    int msgWidth = Integer.parseInt(msgBean.getMsgWidth());
                    int msgHeight = Integer.parseInt(msgBean.getMsgHeight());
                    // Narrow pictures are stretched to needWidth with their aspect ratio kept.
                    // With needWidth 518 and a 259 by 200 picture, scale is 2.0 and the view
                    // becomes 518 by 400 pixels.
                    if (msgWidth < needWidth) {
                        double scale = needWidth * 1.0 / msgWidth;
                        int imgHeight = (int) (scale * msgHeight);
                        ViewGroup.LayoutParams params = four.iv_picture
                                .getLayoutParams();
                        params.width = needWidth;
                        params.height = imgHeight;
                        four.iv_picture.setLayoutParams(params);
                        ImageLoader.getInstance().displayImage(msgBean.getContentImg(), four.iv_picture, ImageUtils.getDefaultDio());
                    } else {
                        // Pictures at least needWidth wide get the layout's 160x120 dp again,
                        // which a recycled row may have lost to a narrower picture.
                        ViewGroup.LayoutParams params = four.iv_picture.getLayoutParams();
                        params.width = (int) (160 * GlobalUse.density);
                        params.height = (int) (120 * GlobalUse.density);
                        four.iv_picture.setLayoutParams(params);
                        ImageLoader.getInstance().displayImage(msgBean.getContentImg(), four.iv_picture, ImageUtils.getDefaultDio());
                    }

                } catch (Exception e) {
                    // Reached when parsing fails. The layout params keep whatever size the view
                    // already had, which on a recycled row may come from an earlier entry.
                    ImageLoader.getInstance().displayImage(msgBean.getContentImg(), four.iv_picture, ImageUtils.getDefaultDio());
                    e.printStackTrace();
                }

                four.iv_picture.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This list holds only this message's picture, so the viewer opens a
                        // single page at index 0.
                        ArrayList<String> pictureList = new ArrayList<String>();
                        pictureList.add(msgBean.getContentImg());
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        // The viewer gets the position as a string under "position" and the URLs
                        // as a serializable ArrayList under "mList".
                        bundle.putString("position", "0");
                        bundle.putSerializable("mList", pictureList);
                        intent.putExtras(bundle);
                        intent.setClass(mContext, ViewPagerImageViewOtherActivity.class);
                        // Started from mContext without FLAG_ACTIVITY_NEW_TASK, so the adapter
                        // expects an Activity context here.
                        mContext.startActivity(intent);
                    }
                });
                break;
            case ITEM_VIEW_Five:
                MsgBean msgBeanFive = mList.get(position).getmBean();
                five.tv_name.setText(msgBeanFive.getNickName());
                try {
                    Picasso mPicasso = Picasso.with(mContext);
                    mPicasso.load(msgBeanFive.getHeadPic()).placeholder(R.drawable.liveroom_img_me)
                            .config(Bitmap.Config.RGB_565)
                            .resize(70, 70).centerCrop()
                            .into(five.civ_head);
                } catch (Exception e) {
                    e.printStackTrace();
                    Picasso mPicasso = Picasso.with(mContext);
                    mPicasso.load(R.drawable.liveroom_img_me).placeholder(R.drawable.liveroom_img_me)
                            .config(Bitmap.Config.RGB_565)
                            .resize(70, 70).centerCrop()
                            .into(five.civ_head);
                }
                // Gift messages need a gift on the bean; its name follows the fixed prefix.
                RewardGift gift = msgBeanFive.getGift();
                five.tv_showtext.setText("送出 " + gift.getGiftName());
                break;
            case ITEM_VIEW_One:
                // The entry's msg is inserted into the fixed notice sentence.
                String text = "系统通知: 欢迎来到示例电台-" + mList.get(position).getmBean().getMsg() + "节目直播互动平台,关注节目就可以第一时间获得开播提醒哦!为了营造绿色和谐的聊天环境,请大家注意言辞,不要发送违法违规内容哦!";
                SpannableStringBuilder textString = new SpannableStringBuilder(text);
                // The text reaches the view only through this call, which receives the view, the
                // leading label and the builder over the full sentence.
                MyUtils.setYellowText(one.tv_showtext, "系统通知:", textString);
                break;
            default:
                break;
        }
        return view;
    }

    /**
     * One holder class per row kind. Each keeps the child views its layout provides, so getView
     * skips findViewById on recycled rows.
     */
    class ViewHolderTwo {
        public TextView tv_showtext;
    }

    class ViewHolderOne {
        public TextView tv_showtext;
    }

    class ViewHolderThree {
        public TextView tv_name;
        public TextView tv_showtext;
        public CircleImageView civ_head;
    }

    class ViewHolderFour {
        public TextView tv_name;
        public ImageView iv_picture;
        public CircleImageView civ_head;
    }

    class ViewHolderFive {
        public TextView tv_name;
        public TextView tv_showtext;
        public CircleImageView civ_head;
    }

}
