/*
 * Binds community posts to list rows. Each row shows the poster's avatar and name, a flag badge,
 * the text cut at 40 characters, a media area chosen by post type, praise and comment counts, up
 * to two preview comments and an audio play control. getView reuses a ViewHolder stored in the
 * row's tag and reads everything from the shared mList. Its click listeners capture the row
 * position and change items in place before calling notifyDataSetChanged, so praise and play state
 * live in the list items rather than in the views. setOnShareClick must be called before any share
 * icon is tapped.
 */
package org.torteria.dolphin.tv.ahntv.cn.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.torteria.dolphin.tv.ahntv.cn.R;
import org.torteria.dolphin.tv.ahntv.cn.bean.BaseBean;
import org.torteria.dolphin.tv.ahntv.cn.bean.CommunityBean;
import org.torteria.dolphin.tv.ahntv.cn.event.HomeAniEnd;
import org.torteria.dolphin.tv.ahntv.cn.manange.ZanManager;
import org.torteria.dolphin.tv.ahntv.cn.ui.CommunityDetialActivity;
import org.torteria.dolphin.tv.ahntv.cn.ui.VodActivity;
import org.torteria.dolphin.tv.ahntv.cn.util.DensityUtils;
import org.torteria.dolphin.tv.ahntv.cn.util.ScreenUtils;
import org.torteria.dolphin.tv.ahntv.cn.util.SoundServiceCommand1;
import org.torteria.dolphin.tv.ahntv.cn.util.StopService;
import org.torteria.dolphin.tv.ahntv.cn.widget.GridViewForScrollView;

/**
 * Recycled row views keep whatever the last bound row set, so getView sets the visibility of each
 * optional part on every bind.
 */
public class CommunityAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Held by reference, not copied. The two-argument notifyDataSetChanged and the praise and play
     * handlers all change this same list, so the caller sees those edits.
     */
    private List<CommunityBean.BbsInfoBean.BbsBean.ListBeanX> mList;
    private List<CommunityBean.BbsInfoBean.BbsBean.ListBeanX.AttachmentBean> mImageList = new ArrayList<>();
    /**
     * Replaced on every bind of a multi-image row. Each grid keeps its own adapter instance; this
     * field only holds the latest one.
     */
    private CommunityImaViewAdapter communityImaViewAdapter;
    /**
     * Holds the most recent praise response parsed in the praise callback.
     */
    private BaseBean baseBean;
    OnShareClick mOnShareClick;
    /**
     * Reassigned on every bind to the animation of the row being bound. Only its use inside that
     * same getView call matters.
     */
    private AnimationDrawable frameAnim_audio;// 音频动画
    public CommunityAdapter(Context context, List<CommunityBean.BbsInfoBean.BbsBean.ListBeanX> list) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        this.mList = list;
    }
    @Override
    public int getCount() {
        // A null list counts as zero rows; getItem has no such guard.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids change whenever rows are inserted or removed ahead
        // of an item.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with a null parent drops the layout parameters of the item's root element.
            convertView = mLayoutInflater.inflate(R.layout.item_community, null);
            holder.imgAudio = convertView.findViewById(R.id.img_audio);
            holder.tvTraffic = convertView.findViewById(R.id.tv_traffic);
            holder.imgVideo = convertView.findViewById(R.id.img_video);
            holder.imgGridview = convertView.findViewById(R.id.img_gridview);
            holder.linearAudio = convertView.findViewById(R.id.linear_audio);
            holder.tvFabu = convertView.findViewById(R.id.tv_fabu);
            holder.imgZan = convertView.findViewById(R.id.img_zan);
            holder.tvZanNum = convertView.findViewById(R.id.tv_zan_num);
            holder.imgPinglun = convertView.findViewById(R.id.img_pinglun);
            holder.tvPinglunNum = convertView.findViewById(R.id.tv_pinglun_num);

            holder.llComment = convertView.findViewById(R.id.ll_comment);
            holder.tvComment1 = convertView.findViewById(R.id.tv_comment1);
            holder.tvComment2 = convertView.findViewById(R.id.tv_comment2);
            holder.tvAllComment = convertView.findViewById(R.id.tv_all_comment);
            holder.view = convertView.findViewById(R.id.view);
            holder.imgHead = convertView.findViewById(R.id.img_head);
            holder.tvName = convertView.findViewById(R.id.tv_name);
            holder.tvPaixu = convertView.findViewById(R.id.tv_paixu);

            holder.imgPlayAudio = convertView.findViewById(R.id.img_play_audio);//播放音乐的按键
            holder.imgAudioDonghua = convertView.findViewById(R.id.img_audio_donghua);
            holder.tvAudioTime = convertView.findViewById(R.id.tv_audio_time);
            holder.linearPraise = convertView.findViewById(R.id.linear_praise);
            holder.linearComment = convertView.findViewById(R.id.linear_comment);


            holder.relativeVideo = convertView.findViewById(R.id.relative_video);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Picasso rejects an empty path with an exception. The catch then loads the default avatar
        // instead of leaving a stale image from the recycled row.
        try {
            Picasso.with(mContext).load(mList.get(position).getBig_logo()).fit().placeholder(R.drawable.liveroom_img_me).into(holder.imgHead);
        } catch (Exception e) {
            Picasso.with(mContext).load(R.drawable.liveroom_img_me).fit().into(holder.imgHead);

        }
        holder.tvName.setText(mList.get(position).getName());//发布用户的名字
        /**
         * 0: 无标签
         * 1: 精华
         * 2: 推荐
         * 3: 置顶
         */
        if (mList.get(position).getFlag() == 0) {
            holder.tvPaixu.setVisibility(View.GONE);
        } else if (mList.get(position).getFlag() == 1) {
            holder.tvPaixu.setVisibility(View.VISIBLE);
            holder.tvPaixu.setText("精华");
            holder.tvPaixu.setTextColor(Color.parseColor("#4E3618"));
            holder.tvPaixu.setBackgroundResource(R.drawable.shape_community_essence);
        } else if (mList.get(position).getFlag() == 2) {
            holder.tvPaixu.setVisibility(View.VISIBLE);
            holder.tvPaixu.setText("推荐");
            holder.tvPaixu.setTextColor(Color.parseColor("#121F13"));
            holder.tvPaixu.setBackgroundResource(R.drawable.shape_community_recommend);
        } else if (mList.get(position).getFlag() == 3) {
            holder.tvPaixu.setVisibility(View.VISIBLE);
            holder.tvPaixu.setText("置顶");
            holder.tvPaixu.setTextColor(Color.parseColor("#EA5024"));
            holder.tvPaixu.setBackgroundResource(R.drawable.shape_community_top);
        }
        //正文内容，超过40字时截断
        if (mList.get(position).getContent() != null && mList.get(position).getContent().length() > 40) {
            SpannableString spannableString = new SpannableString(mList.get(position).getContent().substring(0, 40) + "..." + "全文");
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#586E9D")), 40, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tvTraffic.setText(spannableString);
        } else {
            holder.tvTraffic.setText(mList.get(position).getContent());
        }


        /**
         * 0    文字
         * 1    多图
         * 2    视频
         * 3    音频
         */
        if (mList.get(position).getType() == 1) {
            holder.imgGridview.setVisibility(View.VISIBLE);
            holder.relativeVideo.setVisibility(View.GONE);
            holder.linearAudio.setVisibility(View.GONE);
            communityImaViewAdapter = new CommunityImaViewAdapter(mContext, mList.get(position).getAttachment());
            holder.imgGridview.setAdapter(communityImaViewAdapter);


        } else if (mList.get(position).getType() == 2) {
            holder.imgGridview.setVisibility(View.GONE);
            holder.relativeVideo.setVisibility(View.VISIBLE);
            try {

                // The cover is resized to screen width by 195dp, with centerInside keeping its
                // aspect ratio. RGB_565 uses two bytes per pixel instead of four.
                int coverHeight = DensityUtils.dp2px(mContext, 195);
                int screenWidth = ScreenUtils.getScreenWidth(mContext);
                // An empty attachment list makes get(0) throw, and the catch below then shows the
                // placeholder cover.
                if (mList.get(position).getAttachment() != null) {
                    Picasso.with(mContext)
                            .load(mList
                                    .get(position).getAttachment().get(0).getCover_image())
                            .placeholder(R.drawable.default_img_postone)
                            .config(Bitmap.Config.RGB_565)
                            .resize(screenWidth, coverHeight)
                            .centerInside().into(holder.imgVideo);
                }

            } catch (Exception e) {
                Picasso.with(mContext).load(R.drawable.default_img_postone).fit().into(holder.imgVideo);
            }
            // Set again on each bind so the captured position matches the row now shown. Only a
            // non-empty attachment list opens the player, with the first attachment's cover and
            // URL.
            holder.imgVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mList.get(position).getAttachment() != null && mList.get(position).getAttachment().size() > 0) {
                        mContext.startActivity(new Intent(mContext, VodActivity.class)
                                .putExtra("cover_img", mList.get(position).getAttachment().get(0).getCover_image())
                                .putExtra("play_url", mList.get(position).getAttachment().get(0).getAttachment_url()));
                    }
                }
            });

            holder.linearAudio.setVisibility(View.GONE);
        } else if (mList.get(position).getType() == 3) {
            holder.imgGridview.setVisibility(View.GONE);
            holder.relativeVideo.setVisibility(View.GONE);
            holder.linearAudio.setVisibility(View.VISIBLE);
        } else if (mList.get(position).getType() == 0) {
            holder.imgGridview.setVisibility(View.GONE);
            holder.relativeVideo.setVisibility(View.GONE);
            holder.linearAudio.setVisibility(View.GONE);
        }
        //发布时间
        holder.tvFabu.setText(mList.get(position).getCreate_time());
        //点赞数
        holder.tvZanNum.setText(mList.get(position).getPraise_count() + mList.get(position).getBase_praise_number() + "");
        //评论数
        holder.tvPinglunNum.setText(mList.get(position).getComment_count() + "");

        //评论第一条跟第二条
        if (mList.get(position).getComment_info() != null && mList.get(position).getComment_info().getList() != null
                && mList.get(position).getComment_info().getList().size() != 0) {
            holder.llComment.setVisibility(View.VISIBLE);
            if (mList.get(position).getComment_info().getList().size() == 1) {
                holder.tvComment1.setVisibility(View.VISIBLE);
                holder.tvComment2.setVisibility(View.GONE);
                if (TextUtils.isEmpty(mList.get(position).getComment_info().getList().get(0).getNick_name())) {
                    // "匿名网友" has four characters, so the black span starts at index 5, just past
                    // the colon. The label and colon keep the view's default colour and only the
                    // comment text turns black.
                    SpannableString spannableString = new SpannableString("匿名网友:" + mList.get(position).getComment_info().getList().get(0).getContent());
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), "匿名网友".length() + 1, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.tvComment1.setText(spannableString);
                } else {
                    SpannableString spannableString = new SpannableString(mList.get(position).getComment_info().getList().get(0).getNick_name() + ":" + mList.get(position).getComment_info().getList().get(0).getContent());
                    // With nickname "Tom" (length 3), the span starts at index 4, right after
                    // "Tom:".
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), mList.get(position).getComment_info().getList().get(0).getNick_name().length() + 1, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.tvComment1.setText(spannableString);
                }
            } else if (mList.get(position).getComment_info().getList().size() == 2) {
                holder.tvComment1.setVisibility(View.VISIBLE);
                holder.tvComment2.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(mList.get(position).getComment_info().getList().get(0).getNick_name())) {
                    SpannableString spannableString = new SpannableString("匿名网友:" + mList.get(position).getComment_info().getList().get(0).getContent());
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), "匿名网友".length() + 1, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.tvComment1.setText(spannableString);
                } else {
                    SpannableString spannableString = new SpannableString(mList.get(position).getComment_info().getList().get(0).getNick_name() + ":" + mList.get(position).getComment_info().getList().get(0).getContent());
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), mList.get(position).getComment_info().getList().get(0).getNick_name().length() + 1, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.tvComment1.setText(spannableString);
                }
                if (TextUtils.isEmpty(mList.get(position).getComment_info().getList().get(1).getNick_name())) {
                    SpannableString spannableString = new SpannableString("匿名网友:" + mList.get(position).getComment_info().getList().get(1).getContent());
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), "匿名网友".length() + 1, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.tvComment2.setText(spannableString);
                } else {
                    SpannableString spannableString = new SpannableString(mList.get(position).getComment_info().getList().get(1).getNick_name() + ":" + mList.get(position).getComment_info().getList().get(1).getContent());
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), mList.get(position).getComment_info().getList().get(1).getNick_name().length() + 1, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.tvComment2.setText(spannableString);
                }
            }
            // The "all comments" link depends on the server's total, not on the size of the
            // preview list, which can hold at most two shown entries.
            if (mList.get(position).getComment_info().getTotal() > 2) {
                holder.tvAllComment.setVisibility(View.VISIBLE);
            } else {
                holder.tvAllComment.setVisibility(View.GONE);
            }
        } else {
            holder.llComment.setVisibility(View.GONE);
        }

        // Sends the post id as a string to the registered share listener.
        holder.imgAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnShareClick.setShareClick(mList.get(position).getId() + "");
            }
        });
        //判断是否点赞过
        if (mList.get(position).isIs_praise()) {
            holder.imgZan.setBackgroundResource(R.drawable.home_icon_good_pre);
        } else {
            holder.imgZan.setBackgroundResource(R.drawable.home_icon_good);
        }
        holder.linearPraise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeat praise is blocked locally by the is_praise flag, before any request is
                // sent.
                if (mList.get(position).isIs_praise()) {
                    ToastUtils.showShort("您已经点过赞了，不能重复点赞哦！");
                } else {
                    ZanManager.getInstance().bbs_praise(mContext, mList.get(position).getId() + "", new ZanManager.Callback() {
                        @Override
                        public void onSuccess(String data) {
                            // Result code "000" means success. The handler then marks the item
                            // praised, adds one to its count and redraws, which swaps the icon and
                            // updates the number. Any other code shows the server's message, and
                            // onFail only shows a toast.
                            baseBean = new Gson().fromJson(data, BaseBean.class);
                            if (baseBean.resultCode.equals("000")) {
                                ToastUtils.showShort("点赞成功");
                                mList.get(position).setIs_praise(true);
                                mList.get(position).setPraise_count(mList.get(position).getPraise_count() + 1);
                                notifyDataSetChanged();
                            } else {
                                ToastUtils.showShort(baseBean.message);
                            }
                        }

                        @Override
                        public void onFail() {
                            ToastUtils.showShort("点赞失败");
                        }
                    });
                }
            }
        });
        // Tapping anywhere on the row opens the detail screen, passing the post id and the row
        // position as strings.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, CommunityDetialActivity.class)
                        .putExtra("bbs_id", mList.get(position).getId() + "")
                        .putExtra("communtity_position", position + ""));
            }
        });

        // Setting the background again gives this bind the frame animation. The item's isPlay flag
        // then decides whether it runs, so a recycled view never keeps animating for a row that
        // isn't playing.
        holder.imgAudioDonghua.setBackgroundResource(R.drawable.traffic_audio_animation);//播放动画
        //动画
        frameAnim_audio = (AnimationDrawable) holder.imgAudioDonghua.getBackground();
        if (mList.get(position).isPlay()) {  //播放
            holder.imgPlayAudio.setImageResource(R.drawable.home_icon_audioplay1);//播放按键
            frameAnim_audio.start();
        } else {  //暂停
            holder.imgPlayAudio.setImageResource(R.drawable.home_icon_audioplay);//播放按键
            frameAnim_audio.stop();
        }
        holder.imgPlayAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before changing any flags, the handler stops the service and posts HomeAniEnd.
                // This happens on every tap, including pause and resume taps.
                StopService.stop(mContext);
                EventBus.getDefault().post(new HomeAniEnd());
                // Only the tapped row moves through play, pause and resume. Every other row loses
                // its play and pause flags, so it starts afresh when tapped again.
                for (int i = 0; i < mList.size(); i++) {
                    if (position == i) {
                        // A playing row moves to paused and sends command 2. A paused row sends
                        // command 3 and moves back to playing.
                        if (mList.get(position).isPlay()) {//正在播放
                            mList.get(position).setPlay(false);
                            mList.get(position).setPause(true);
                            SoundServiceCommand1.controlLiveSound(mContext,2);
                        } else if (mList.get(position).isPause()) {//暂停中
                            SoundServiceCommand1.controlLiveSound(mContext,3);
                            mList.get(position).setPlay(true);
                            mList.get(position).setPause(false);
                        } else {//直接点击播放按键
                            try {
                                mList.get(position).setPlay(true);
                                mList.get(position).setPause(false);
                                //播放音乐
                                if (mList.get(position).getAttachment() != null) {
                                    SoundServiceCommand1.startLiveSound1(mContext, URLDecoder.decode(mList.get(position).getAttachment().get(0).getAttachment_url(), "utf-8"), position + "", "community");
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        mList.get(i).setPlay(false);
                        mList.get(i).setPause(false);
                    }
                }
                // One redraw after the loop refreshes the play icon and animation of every row
                // from the updated flags.
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    //分享功能
    public void setOnShareClick(OnShareClick onShareClick){
        this.mOnShareClick=onShareClick;
    }
    /**
     * Receives the post id, as a string, of the row whose share icon was tapped.
     */
    public interface OnShareClick{
        void setShareClick(String id);
    }


    /**
     * A first page clears the current rows. An empty or null page then only redraws, so the view
     * shows no stale rows.
     */
    public void notifyDataSetChanged(List<CommunityBean.BbsInfoBean.BbsBean.ListBeanX> list, boolean isFirstPage) {
        if (isFirstPage) {
            mList.clear();
        }
        if (list == null || list.size() == 0) {
            notifyDataSetChanged();
            return;
        }
        // removeAll followed by addAll moves any incoming item already present, as judged by
        // ListBeanX.equals, to the end of the list instead of adding it twice.
        mList.removeAll(list);
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Caches the row's view lookups so findViewById runs only when a row is first inflated.
     * getView keeps it in the view's tag.
     */
    class ViewHolder {
        private ImageView imgAudio; //分享按钮
        private TextView tvTraffic;//正文
        private ImageView imgVideo;//视频截图
        private GridViewForScrollView imgGridview;//显示图片GridView
        private LinearLayout linearAudio;//音频的linearlayout
        private TextView tvFabu; //发布时间
        private ImageView imgZan; //点赞图标
        private TextView tvZanNum;//点赞数量
        private ImageView imgPinglun; //评论图标
        private TextView tvPinglunNum;//评论数量
        private LinearLayout llComment;//评论的linearlayout
        private TextView tvComment1;//第一条评论
        private TextView tvComment2;//第二条评论
        private TextView tvAllComment;//所有评论
        private View view;
        private CircleImageView imgHead;//头像
        private TextView tvName;//名字
        private TextView tvPaixu;//精华/推荐/置顶标签

        private ImageView imgPlayAudio;
        /**
         * The frame animation shown while audio plays is set as this view's background on each
         * bind.
         */
        private ImageView imgAudioDonghua;
        private TextView tvAudioTime;
        private LinearLayout linearPraise;
        private LinearLayout linearComment;

        private RelativeLayout relativeVideo;
    }


}
