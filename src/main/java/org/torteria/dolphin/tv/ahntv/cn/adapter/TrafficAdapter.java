/*
 * Adapter for a list of traffic reports. Each row shows the road, a congestion label chosen by
 * flag, the report text, and the publisher with its time. By type, a row also shows a nested image
 * grid, a video grid or an audio bar. Two controls per row drive playback through
 * SoundServiceCommand1: the audio attachment button and the read-aloud bar. Their state lives in
 * flags on the list items (isAudioDong/isPause and isDong/PP). A tap stops other playback,
 * rewrites the flags of every row and calls notifyDataSetChanged, so getView starts or stops each
 * row's frame animation from those flags. Share taps hand the item id to an OnShareClick listener.
 */
package org.torteria.dolphin.tv.ahntv.cn.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.torteria.dolphin.tv.ahntv.cn.R;
import org.torteria.dolphin.tv.ahntv.cn.bean.TrafficBean;
import org.torteria.dolphin.tv.ahntv.cn.event.HomeAniEnd;
import org.torteria.dolphin.tv.ahntv.cn.util.SoundServiceCommand1;
import org.torteria.dolphin.tv.ahntv.cn.util.StopService;
import org.torteria.dolphin.tv.ahntv.cn.widget.GridViewForScrollView;

public class TrafficAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<TrafficBean.TrafficListBean.ListBean> mList;
    private List<TrafficBean.TrafficListBean.ListBean.AttachmentListBean> mImageList = new ArrayList<>();
    private int mAnchor = 0;
    private int mSpan = 0;
    /**
     * Only the adapter built for the most recently bound image or video row is kept in these
     * fields; each such bind replaces it.
     */
    private TrafficVideoAdapter mTrafficVideoAdapter;
    private TrafficImaViewAdapter trafficImaViewAdapter;
    /**
     * Both animation fields are overwritten on every bind and so point at the last bound row's
     * drawables; per-row playing state is kept in the item flags, not here.
     */
    AnimationDrawable frameAnim;
    private AnimationDrawable frameAnim_audio;

    public TrafficAdapter(Context mContext, List<TrafficBean.TrafficListBean.ListBean> mList) {
        this.mContext = mContext;
        this.mLayoutInflater = LayoutInflater.from(this.mContext);
        // The list is kept by reference, not copied, so the click handlers and
        // notifyDataSetChanged(list, isRefresh) change the caller's list directly.
        this.mList = mList;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows; getItem and getView assume a non-null list once rows
        // exist.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A row view is inflated once and its children are cached in a ViewHolder through setTag.
        // Every child is then reset on each bind, because a recycled view still shows the previous
        // row.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.item_traffic, null);
            holder.tvRoad = convertView.findViewById(R.id.tv_road);
            holder.tvLevel = convertView.findViewById(R.id.tv_level);
            holder.linaerAudio = convertView.findViewById(R.id.linaer_audio);
            holder.imgAudio = convertView.findViewById(R.id.img_audio);
            holder.tvTraffic = convertView.findViewById(R.id.tv_traffic);
            holder.videoGridview = convertView.findViewById(R.id.video_gridview);
            holder.imgGridview = convertView.findViewById(R.id.img_gridview);
            holder.linearAudio = convertView.findViewById(R.id.linear_audio);
            holder.tvFabu = convertView.findViewById(R.id.tv_fabu);
            holder.imgShare = convertView.findViewById(R.id.img_share);
            holder.tvShareNum = convertView.findViewById(R.id.tv_share_num);
            holder.imgStartAudio = convertView.findViewById(R.id.img_start_audio);
            holder.imgDonghuaAudio = convertView.findViewById(R.id.img_donghua_audio);
            holder.tvAudioTime = convertView.findViewById(R.id.tv_audio_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tvRoad.setText(mList.get(position).getRoad_name());
        // Flags 1 to 4 each set a label and a background shape; any other flag sets neither, so a
        // recycled view keeps the previous row's level.
        if (mList.get(position).getFlag() == 1){
            holder.tvLevel.setText("畅通");
            holder.tvLevel.setBackgroundResource(R.drawable.shape_traffic_level_bg);
        }else if (mList.get(position).getFlag() == 2){
            holder.tvLevel.setText("缓行");
            holder.tvLevel.setBackgroundResource(R.drawable.shape_traffic_level_bg1);
        }else if (mList.get(position).getFlag() == 3){
            holder.tvLevel.setText("拥挤");
            holder.tvLevel.setBackgroundResource(R.drawable.shape_traffic_level_bg2);
        }else if (mList.get(position).getFlag() == 4){
            holder.tvLevel.setText("严重拥堵");
            holder.tvLevel.setBackgroundResource(R.drawable.shape_traffic_level_bg3);
        }

        holder.tvTraffic.setText(mList.get(position).getContent());

        // The type decides which one of the image grid, video grid and audio bar is visible; a
        // type outside 1 to 4 leaves visibility as the recycled view had it.
        if (mList.get(position).getType() == 1){//无图
            holder.videoGridview.setVisibility(View.GONE);
            holder.imgGridview.setVisibility(View.GONE);
            holder.linearAudio.setVisibility(View.GONE);
        }else if (mList.get(position).getType() == 2){//有图
            holder.videoGridview.setVisibility(View.GONE);
            holder.imgGridview.setVisibility(View.VISIBLE);
            holder.linearAudio.setVisibility(View.GONE);
            // The nested adapter holds this item's own attachment list, so its
            // notifyDataSetChanged(list, true) would clear that item's attachments as well.
            trafficImaViewAdapter = new TrafficImaViewAdapter(mContext, mList.get(position).getAttachment_list());
            holder.imgGridview.setAdapter(trafficImaViewAdapter);
        }else if (mList.get(position).getType() == 3){//视频
            holder.videoGridview.setVisibility(View.VISIBLE);
            holder.imgGridview.setVisibility(View.GONE);
            holder.linearAudio.setVisibility(View.GONE);
            mTrafficVideoAdapter = new TrafficVideoAdapter(mContext, mList.get(position).getAttachment_list());
            holder.videoGridview.setAdapter(mTrafficVideoAdapter);
        }else if (mList.get(position).getType() == 4){//语音
            holder.videoGridview.setVisibility(View.GONE);
            holder.imgGridview.setVisibility(View.GONE);
            holder.linearAudio.setVisibility(View.VISIBLE);
        }

        holder.tvFabu.setText(mList.get(position).getCompany_name() + "    " + mList.get(position).getCreate_time());

        //动画
        holder.imgDonghuaAudio.setBackgroundResource(R.drawable.traffic_audio_animation);
        // The background just set is the animation drawable; it runs only while this row's
        // attachment audio is marked playing.
        frameAnim_audio = (AnimationDrawable) holder.imgDonghuaAudio.getBackground();
        if (mList.get(position).isAudioDong()){
            holder.imgStartAudio.setImageResource(R.drawable.home_icon_audioplay1);
            frameAnim_audio.start();
        }else {
            holder.imgStartAudio.setImageResource(R.drawable.home_icon_audioplay);
            frameAnim_audio.stop();
        }

        holder.imgStartAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Other playback is stopped and HomeAniEnd is posted on the default EventBus
                // before any flag changes.
                StopService.stop(mContext);
                EventBus.getDefault().post(new HomeAniEnd());

                // Every row's read-aloud flag is cleared, and rows other than the tapped one lose
                // their audio flags. For the tapped row, a first tap starts its first attachment.
                // A second tap pauses it (isAudioDong false, isPause true, live command 2). A
                // third tap takes the isPause branch and sends live command 3 instead of starting
                // over.
                for (int i = 0;i < mList.size();i++){
                    mList.get(i).setDong(false);
                    if (position == i){
                        if (mList.get(i).isAudioDong()){
                            mList.get(i).setAudioDong(false);
                            mList.get(i).setPause(true);
                            SoundServiceCommand1.controlSound(mContext,2);
                            SoundServiceCommand1.controlLiveSound(mContext,2);
                        }else {
                            if (mList.get(position).isPause()){//暂停
                                mList.get(i).setAudioDong(true);
                                mList.get(i).setPause(false);
                                SoundServiceCommand1.controlSound(mContext,2);
                                SoundServiceCommand1.controlLiveSound(mContext,3);
                            }else {//开始
                                mList.get(i).setAudioDong(true);
                                mList.get(i).setPause(false);
                                SoundServiceCommand1.controlSound(mContext,2);
                                try {
                                    // A null attachment list skips the start call, although the
                                    // row is already marked playing. An empty list makes get(0)
                                    // throw IndexOutOfBoundsException, which this catch does not
                                    // handle. The URL is decoded as UTF-8 and sent with the row
                                    // position as a string and the "traffic" tag.
                                    if (mList.get(position).getAttachment_list() != null){
                                        SoundServiceCommand1.startLiveSound1(mContext, URLDecoder.decode(mList.get(position).getAttachment_list().get(0).getAttachment_url(), "utf-8"),position + "","traffic");
                                    }
                                } catch (UnsupportedEncodingException e) {
                                    // UTF-8 is a charset every Java platform must support, so this
                                    // branch is not reached for that name.
                                    e.printStackTrace();
                                }
                            }
                        }
                    }else {
                        mList.get(i).setAudioDong(false);
                        mList.get(i).setPause(false);
                    }
                }

                // Redrawing rebinds every row, which is how the animations of all other rows are
                // stopped.
                notifyDataSetChanged();

            }
        });

        holder.imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setOnShareClick must have been called before a tap, or this line throws
                // NullPointerException; the id is sent as its decimal string.
                mOnShareClick.setShareClick(mList.get(position).getId()+"");
            }
        });

        //朗读声音
        holder.imgAudio.setBackgroundResource(R.drawable.recommend_audio_animation);
        frameAnim = (AnimationDrawable) holder.imgAudio.getBackground();
        // The read-aloud bar animates only while this row's isDong flag is set.
        if (mList.get(position).isDong()) {
            frameAnim.start();
        } else {
            frameAnim.stop();
        }

        holder.linaerAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StopService.stop(mContext);
                EventBus.getDefault().post(new HomeAniEnd());

                // This mirrors the audio button for reading the report text aloud. Every row's
                // attachment flag is cleared first. For the tapped row, a first tap sends command
                // 4 and starts speaking getContent(). The next tap pauses (isDong false, PP true).
                // A tap while PP is set resumes with command 3 instead of restarting. Other rows
                // lose both isDong and PP.
                for (int i = 0;i < mList.size();i++){
                    mList.get(i).setAudioDong(false);
                    if (position == i){
                            if (mList.get(i).isDong()){
                                mList.get(i).setDong(false);
                                mList.get(i).setPP(true);
                                SoundServiceCommand1.controlSound(mContext,2);
                                SoundServiceCommand1.controlLiveSound(mContext,2);
                            }else {
                                if (mList.get(i).isPP()){//暂停
                                    mList.get(i).setDong(true);
                                    mList.get(i).setPP(false);
                                    SoundServiceCommand1.controlSound(mContext,3);
                                    SoundServiceCommand1.controlLiveSound(mContext,2);
                                }else {//开始
                                    mList.get(i).setDong(true);
                                    SoundServiceCommand1.controlSound(mContext,4);
                                    SoundServiceCommand1.startSound(mContext, mList.get(position).getContent(),position + "");
                                    SoundServiceCommand1.controlLiveSound(mContext,2);
                                }
                            }
                    }else {
                        mList.get(i).setDong(false);
                        mList.get(i).setPP(false);
                    }
                }

                notifyDataSetChanged();

            }
        });

        return convertView;
    }

    class ViewHolder {
        private TextView tvRoad;
        private TextView tvLevel;
        private LinearLayout linaerAudio;
        private ImageView imgAudio;
        private TextView tvTraffic;
        private GridViewForScrollView videoGridview;
        private GridViewForScrollView imgGridview;
        private LinearLayout linearAudio;
        private TextView tvFabu;
        private ImageView imgShare;
        private TextView tvShareNum;
        private ImageView imgStartAudio;
        private ImageView imgDonghuaAudio;
        private TextView tvAudioTime;

    }

    OnShareClick mOnShareClick;
    /**
     * Implemented by the host to receive a share request for the row's id.
     */
    public interface OnShareClick{
        void setShareClick(String id);
    }

    public void setOnShareClick(OnShareClick onShareClick){
        mOnShareClick = onShareClick;
    }

    /**
     * With isRefresh, the shared list is cleared first. A null or empty list then only redraws the
     * view. Otherwise the new items are appended and the view is redrawn.
     */
    public void notifyDataSetChanged(List<TrafficBean.TrafficListBean.ListBean> list,boolean isRefresh){
        if(isRefresh){
            // This clears the caller's list as well, since mList is that same list object.
            mList.clear();
        }
        if(list == null || list.size()==0){
            notifyDataSetChanged();
            return;
        }
        if(mList.contains(list)) mList.remove(list);
        // New items are appended with no check for ones already present. For example, 10 rows plus
        // a page of 10 with isRefresh false gives 20 rows.
        mList.addAll(list);
        notifyDataSetChanged();
    }

}
