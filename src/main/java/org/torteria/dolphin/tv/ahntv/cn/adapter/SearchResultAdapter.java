/*
 * Shows traffic report rows: a road name, a congestion label from the entry's flag, and an
 * attachment area chosen by its type. Each row also has two playback toggles, one for recorded
 * audio and one for spoken text. Tapping either toggle rewrites the playing and paused flags on
 * every bean in the list, drives the sound service, and calls notifyDataSetChanged. getView then
 * restarts or stops each row's frame animation from those flags, so the beans, not the views, hold
 * the playback state. Share taps are forwarded to a listener that must be set through
 * setOnShareClick.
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

public class SearchResultAdapter extends BaseAdapter {

    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private List<TrafficBean.TrafficListBean.ListBean> mList;
    private TrafficImaViewAdapter trafficImaViewAdapter;
    private ArrayList<TrafficBean.TrafficListBean.ListBean.AttachmentListBean> mImageList=new ArrayList<>();
    /**
     * This field and frameAnim_audio are overwritten on every getView, so they only refer to the
     * last bound row's drawables.
     */
    AnimationDrawable frameAnim;
    private AnimationDrawable frameAnim_audio;
    TrafficAdapter.OnShareClick mOnShareClick;
    private TrafficVideoAdapter mTrafficVideoAdapter;
    //构造函数
    public SearchResultAdapter(Context context,List<TrafficBean.TrafficListBean.ListBean> list) {
        super();
        this.mContext= context;
        mLayoutInflater= LayoutInflater.from(this.mContext);
        mList=list;

    }

    @Override
    public int getCount() {
        // A null list reports zero rows. getItem, getView and notifyDataSetChanged still read
        // mList directly.
        return mList==null?0:mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int id) {
        return id;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // The holder caches all fifteen child lookups in the view's tag, so recycled rows only
        // rebind data.
        if (convertView==null){
            viewHolder=new ViewHolder();
            convertView= mLayoutInflater.inflate(R.layout.item_search_result, null);
            viewHolder.tvRoad= convertView.findViewById(R.id.tv_road);
            viewHolder.tvLevel= convertView.findViewById(R.id.tv_level);
            viewHolder.imgAudio= convertView.findViewById(R.id.img_audio);
            viewHolder.tvTraffic= convertView.findViewById(R.id.tv_traffic);
            viewHolder.imgVideo= convertView.findViewById(R.id.img_video);
            viewHolder.imgGridview= convertView.findViewById(R.id.img_gridview);
            viewHolder.linearAudio= convertView.findViewById(R.id.linear_audio);
            viewHolder.tvFabu= convertView.findViewById(R.id.tv_fabu);
            viewHolder.imgShare= convertView.findViewById(R.id.img_share);
            viewHolder.tvShareNum= convertView.findViewById(R.id.tv_share_num);
            viewHolder.videoGridview= convertView.findViewById(R.id.video_gridview);
            viewHolder.imgStartAudio= convertView.findViewById(R.id.img_start_audio);
            viewHolder.imgDonghuaAudio= convertView.findViewById(R.id.img_donghua_audio);
            viewHolder.tvAudioTime= convertView.findViewById(R.id.tv_audio_time);
            viewHolder.linaerAudio= convertView.findViewById(R.id.linaer_audio);

            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.tvRoad.setText(mList.get(position).getRoad_name());
        // Flags 1 to 4 each set a label and a matching background. Any other value sets neither,
        // so a recycled view keeps the label and background of the row it showed before.
        if (mList.get(position).getFlag()==1){
            viewHolder.tvLevel.setText("畅通");
            viewHolder.tvLevel.setBackgroundResource(R.drawable.shape_traffic_level_bg);
        }else if (mList.get(position).getFlag()==2){
            viewHolder.tvLevel.setText("缓行");
            viewHolder.tvLevel.setBackgroundResource(R.drawable.shape_traffic_level_bg1);
        }else if (mList.get(position).getFlag()==3){
            viewHolder.tvLevel.setText("拥挤");
            viewHolder.tvLevel.setBackgroundResource(R.drawable.shape_traffic_level_bg2);
        }else if (mList.get(position).getFlag()==4){
            viewHolder.tvLevel.setText("严重拥堵");
            viewHolder.tvLevel.setBackgroundResource(R.drawable.shape_traffic_level_bg3);
        }

        viewHolder.tvTraffic.setText(mList.get(position).getContent());
        // Type 1 hides all attachment areas, 2 shows the image grid, 3 shows the video grid and 4
        // shows the audio panel. Any other type leaves visibility as the recycled view had it.
        if (mList.get(position).getType()==1){
            viewHolder.videoGridview.setVisibility(View.GONE);
            viewHolder.imgGridview.setVisibility(View.GONE);
            viewHolder.linearAudio.setVisibility(View.GONE);
        }else if (mList.get(position).getType()==2){
            viewHolder.videoGridview.setVisibility(View.GONE);
            viewHolder.imgGridview.setVisibility(View.VISIBLE);
            viewHolder.linearAudio.setVisibility(View.GONE);
            // A fresh image adapter is built on each bind from this row's attachment list. The
            // field only keeps the most recent one.
            trafficImaViewAdapter =new TrafficImaViewAdapter(mContext,mList.get(position).getAttachment_list());
            viewHolder.imgGridview.setAdapter(trafficImaViewAdapter);
        }else if (mList.get(position).getType()==3){
            viewHolder.videoGridview.setVisibility(View.VISIBLE);
            viewHolder.imgGridview.setVisibility(View.GONE);
            viewHolder.linearAudio.setVisibility(View.GONE);
            mTrafficVideoAdapter =new TrafficVideoAdapter(mContext,mList.get(position).getAttachment_list());
            viewHolder.videoGridview.setAdapter(mTrafficVideoAdapter);
        }else if (mList.get(position).getType()==4){
            viewHolder.videoGridview.setVisibility(View.GONE);
            viewHolder.imgGridview.setVisibility(View.GONE);
            viewHolder.linearAudio.setVisibility(View.VISIBLE);

        }

        // The publisher line joins company name and create time with two spaces, so "A" and "B"
        // give "A  B".
        viewHolder.tvFabu.setText(mList.get(position).getCompany_name()+"  "+mList.get(position).getCreate_time());


        // The background is reset before it is read back. The cast requires
        // traffic_audio_animation to be an animation-list drawable, otherwise it throws
        // ClassCastException.
        viewHolder.imgDonghuaAudio.setBackgroundResource(R.drawable.traffic_audio_animation);
        //通过ImageView 对象拿到背景显示的 AnimationDrawable
        frameAnim_audio = (AnimationDrawable) viewHolder.imgDonghuaAudio.getBackground();
        // For a row marked as playing recorded audio, this shows the audioplay1 icon and runs the
        // animation. Otherwise it shows the plain icon and stops it.
        if (mList.get(position).isAudioDong()){

            viewHolder.imgStartAudio.setImageResource(R.drawable.home_icon_audioplay1);
            frameAnim_audio.start();

        }else {
            viewHolder.imgStartAudio.setImageResource(R.drawable.home_icon_audioplay);
            frameAnim_audio.stop();
        }
         // Recorded-audio toggle. Every tap first stops the service and posts HomeAniEnd, then
         // walks the whole list. Every bean's dong flag is cleared, so any spoken-text animation
         // stops. The tapped bean moves through playing, paused and playing again, and all other
         // beans lose both recorded-audio flags.
         viewHolder.imgStartAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StopService.stop(mContext);
                EventBus.getDefault().post(new HomeAniEnd());
                for (int i = 0; i < mList.size(); i++) {
                    mList.get(i).setDong(false);
                    if (position==i){
                        // From playing: pause, with controlLiveSound(2). From paused: resume, with
                        // controlLiveSound(3). From neither: start the first attachment's URL. In
                        // every case controlSound(2) runs first.
                        if (mList.get(i).isAudioDong()){
                            //正在播放
                            mList.get(i).setAudioDong(false);
                            mList.get(i).setPause(true);
                            SoundServiceCommand1.controlSound(mContext, 2);//控制文字语音停止播放
                            SoundServiceCommand1.controlLiveSound(mContext,2);
                        }else if (mList.get(position).isPause()){
                            //被暂停
                            mList.get(i).setAudioDong(true);
                            mList.get(i).setPause(false);
                            SoundServiceCommand1.controlSound(mContext, 2);//控制文字语音停止播放
                            SoundServiceCommand1.controlLiveSound(mContext,3);
                        }else {
                            //正常播放
                            mList.get(i).setAudioDong(true);
                            mList.get(i).setPause(false);
                             SoundServiceCommand1.controlSound(mContext, 2);//控制文字语音停止播放
                            try {

                                // Only a null attachment list is skipped. get(0) needs at least
                                // one attachment.
                                if (mList.get(position).getAttachment_list()!=null){
                                    // The URL is decoded as UTF-8 before it is handed over. The
                                    // row position, as a string, and the tag "traffic" go with it.
                                    SoundServiceCommand1.startLiveSound1(mContext,
                                            URLDecoder.decode(mList.get(position).getAttachment_list().get(0).getAttachment_url(), "utf-8"),position+"","traffic");
                                }
                            } catch (UnsupportedEncodingException e) {
                                // On a decoding failure the bean is already flagged as playing,
                                // yet nothing is started.
                                e.printStackTrace();
                            }

                        }
                    } else {
                        mList.get(i).setAudioDong(false);
                        mList.get(i).setPause(false);
                    }
                }
                // Every visible row is redrawn, so each animation and icon follows the updated
                // flags.
                notifyDataSetChanged();
            }
        });


        viewHolder.imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id becomes a string by concatenation. mOnShareClick starts null, so
                // setOnShareClick must be called before any tap.
                mOnShareClick.setShareClick(mList.get(position).getId()+"");
            }
        });
        viewHolder.imgAudio.setBackgroundResource(R.drawable.recommend_audio_animation);
        //通过ImageView 对象拿到背景显示的 AnimationDrawable
        frameAnim = (AnimationDrawable) viewHolder.imgAudio.getBackground();
        // isDong drives the spoken-text animation on imgAudio, just as isAudioDong drives
        // imgDonghuaAudio above.
        if (mList.get(position).isDong()){
            frameAnim.start();
        }else {
            frameAnim.stop();
        }

        // Spoken-text toggle, mirroring the one above. audioDong is cleared on every bean, while
        // the recorded-audio pause flag is left alone. A row paused there therefore resumes rather
        // than restarts on its next tap.
        viewHolder.linaerAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StopService.stop(mContext);
                EventBus.getDefault().post(new HomeAniEnd());
                for (int i = 0; i < mList.size(); i++) {
                    mList.get(i).setAudioDong(false);
                    if (position==i){
                        // From speaking: stop, with controlSound(2). From PP (paused): resume,
                        // with controlSound(3). From neither: controlSound(4), then startSound
                        // with the bean's content and its position as id. controlLiveSound(2) runs
                        // in all three states.
                        if (mList.get(i).isDong()){
                            //正在播放
                            mList.get(i).setDong(false);
                            mList.get(i).setPP(true);
                            SoundServiceCommand1.controlSound(mContext, 2);//控制文字语音停止播放
                            SoundServiceCommand1.controlLiveSound(mContext,2);
                        }else if (mList.get(i).isPP()){
                            //被暂停
                            mList.get(i).setDong(true);
                            mList.get(i).setPP(false);
                            SoundServiceCommand1.controlSound(mContext, 3);
                            SoundServiceCommand1.controlLiveSound(mContext,2);
                        }else {
                            //正常播放
                            mList.get(i).setDong(true);
                            SoundServiceCommand1.controlSound(mContext, 4);
                            SoundServiceCommand1.startSound(mContext,mList.get(position).getContent(),position+"");
                            SoundServiceCommand1.controlLiveSound(mContext,2);
                        }
                    } else {
                        mList.get(i).setDong(false);
                        mList.get(i).setPP(false);
                    }
                }
                notifyDataSetChanged();
            }
        });



        return convertView;
    }



    public interface OnShareClick{
        public void setShareClick(String id);
    }

    /**
     * The parameter type is TrafficAdapter.OnShareClick, not the interface declared in this class,
     * so callers must supply TrafficAdapter's listener type.
     */
    public void setOnShareClick(TrafficAdapter.OnShareClick onShareClick) {
        mOnShareClick = onShareClick;
    }

    //实体类
    class ViewHolder {

        private TextView tvRoad;          //路名
        private TextView tvLevel;         //等级
        private ImageView imgAudio;       //音频播放
        private TextView tvTraffic;      //交通内容
        private ImageView imgVideo;      //视频播放按钮
        private GridViewForScrollView imgGridview;  //图片列表
        private LinearLayout linearAudio; //音频信息
        private TextView tvFabu;            //发布人
        private ImageView imgShare;      // 分享
        private TextView tvShareNum;       //分享次数
        private GridViewForScrollView videoGridview;    //视频列表
        private ImageView imgStartAudio;  //回放音频
        private ImageView imgDonghuaAudio;   //回放的音轨
        private TextView tvAudioTime;       //音频时间
        /**
         * The tap target for the spoken-text toggle.
         */
        private LinearLayout linaerAudio;

    }

    /**
     * 下拉刷新的情况数据
     *
     * @param list 要添加的数据
     * @param isRefresh true:情况之前的数据，false:不情况之前的数据
     */
    public void notifyDataSetChanged(List<TrafficBean.TrafficListBean.ListBean> list, boolean isRefresh) {
        // Clearing happens before the empty check. With isRefresh set and a null or empty list, the
        // rows are emptied and the list is told so before returning. mList must be non-null here
        // even though getCount() allows null.
        if (isRefresh) {
            this.mList.clear();
        }
        if (list == null || list.size() == 0) {
            notifyDataSetChanged();
            return;
        }
        if (mList.contains(list)) {
            mList.remove(list);
        }
        // Entries are appended after the existing ones unless isRefresh cleared them first.
        mList.addAll(list);
        notifyDataSetChanged();
    }
}
