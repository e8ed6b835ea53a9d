/*
 * Builds the rows of the home recommendation list from a list of typed beans. Each row is one of
 * four layouts: a news item, a timed interaction show, a horizontal strip of anchors, or a
 * community post. getView picks the layout from the bean's type, reuses or creates a holder, then
 * hands the holder and the bean's object to the matching render method. Click handlers open other
 * activities or post EventBus events. Audio play and pause state, and praise state, are stored on
 * the post beans and redrawn through notifyDataSetChanged. The owner calls
 * notifyDataSetChanged(int, boolean) to choose which row gets the interaction header and whether
 * the anchor strip gets its extra entry again.
 */
package org.torteria.dolphin.tv.ahntv.cn.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.torteria.dolphin.tv.ahntv.cn.R;
import org.torteria.dolphin.tv.ahntv.cn.bean.BaseBean;
import org.torteria.dolphin.tv.ahntv.cn.bean.HomeHotRecommendBean;
import org.torteria.dolphin.tv.ahntv.cn.bean.HomeRecommendTypeBean;
import org.torteria.dolphin.tv.ahntv.cn.event.HomeAniEnd;
import org.torteria.dolphin.tv.ahntv.cn.event.StopSoundEvent;
import org.torteria.dolphin.tv.ahntv.cn.event.SwitchFragmentEvent;
import org.torteria.dolphin.tv.ahntv.cn.manange.LoginManager;
import org.torteria.dolphin.tv.ahntv.cn.manange.ZanManager;
import org.torteria.dolphin.tv.ahntv.cn.ui.ChatRoomActivity;
import org.torteria.dolphin.tv.ahntv.cn.ui.CommunityDetialActivity;
import org.torteria.dolphin.tv.ahntv.cn.ui.LoginActivity;
import org.torteria.dolphin.tv.ahntv.cn.ui.VodActivity;
import org.torteria.dolphin.tv.ahntv.cn.ui.WebViewActivity;
import org.torteria.dolphin.tv.ahntv.cn.util.DensityUtils;
import org.torteria.dolphin.tv.ahntv.cn.util.ScreenUtils;
import org.torteria.dolphin.tv.ahntv.cn.util.SoundServiceCommand1;
import org.torteria.dolphin.tv.ahntv.cn.util.StopService;
import org.torteria.dolphin.tv.ahntv.cn.widget.GridViewForScrollView;
import org.torteria.dolphin.tv.ahntv.cn.widget.HorizontalListView;

/**
 * List adapter that renders HomeRecommendTypeBean rows, using each bean's type field as the
 * Android view type.
 */
public class HomeRecommendAdapter extends BaseAdapter {
    /**
     * View type codes matched against HomeRecommendTypeBean.type in getView; a bean's object must
     * be of the class its render method casts to.
     */
    public static final int TYPE_NEWS = 1;
    public static final int TYPE_MENU = 2;
    public static final int TYPE_BBS_ANCHER = 3;
    public static final int TYPE_BBS = 4;

    private Context mContext = null;

    private LayoutInflater mInflater = null;

    /**
     * Backing rows, held by reference rather than copied, so changes the caller makes, and the
     * anchor entry added in renderBBSAncher, show up in this list.
     */
    List<HomeRecommendTypeBean> dataList;

    int typeNumber = -1;

    /**
     * Index of the interaction row that shows the section title and divider; set only through
     * notifyDataSetChanged(int, boolean) and 0 until then.
     */
    private int hudongPosition;

    /**
     * Receives the post id when a post's follow icon is tapped; it must be set before any such
     * tap, because the listener calls it without a null check.
     */
    OnShareClick mOnShareClick;

    /**
     * Last audio event posted from a post row; it carries that row's position as a string.
     */
    StopSoundEvent mStopSoundEvent;

    /**
     * Keeps the context for inflating rows, loading images and starting activities.
     */
    public HomeRecommendAdapter(Context context, List<HomeRecommendTypeBean> dataList) {
        mContext = context;
        this.dataList = dataList;
        this.mInflater = LayoutInflater.from(mContext);
    }

    public void setTypeNumber(int typeNumber) {
        this.typeNumber = typeNumber;
    }

    @Override
    public int getItemViewType(int position) {
        // The bean's own type is used as the Android view type, so convertView recycling only
        // hands back a view built for the same layout.
        return dataList.get(position).type;
    }

    @Override
    public int getViewTypeCount() {
        // Android requires every getItemViewType result to be at least 0 and below this count; the
        // type codes 1 to 4 fall well inside it.
        return 10000;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id, so ids are not stable when rows are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only the holder for this row's type is filled in; the other three stay null and are
        // never read for this row.
        ViewHolderNews holderNews = null;
        ViewHolderMenu holderMenu = null;
        ViewHolderBBSAncher holderBBSAncher = null;
        ViewHolderBBS holderBBS = null;

        int type = getItemViewType(position);

        // A recycled view already carries a holder of this type in its tag, because view types
        // keep layouts apart.
        if (convertView != null) {
            switch (type) {
                case TYPE_NEWS:
                    holderNews = (ViewHolderNews) convertView.getTag();
                    break;

                case TYPE_MENU:
                    holderMenu = (ViewHolderMenu) convertView.getTag();
                    break;

                case TYPE_BBS_ANCHER:
                    holderBBSAncher = (ViewHolderBBSAncher) convertView.getTag();
                    break;

                case TYPE_BBS:
                    holderBBS = (ViewHolderBBS) convertView.getTag();
                    break;
            }
        } else {
            // First use of this layout: inflate it, look up its child views once, and store them
            // in the tag for later reuse.
            switch (type) {
                case TYPE_NEWS:
                    holderNews = new ViewHolderNews();
                    // Inflating with a null parent means the layout's root layout parameters are
                    // not applied against the list.
                    convertView = mInflater.inflate(R.layout.item_push_advisory, null);
                    holderNews.linearZixun = convertView.findViewById(R.id.linear_zixun);
                    holderNews.imgPush = convertView.findViewById(R.id.img_push);
                    holderNews.tvPushContent = convertView.findViewById(R.id.tv_push_content);
                    holderNews.tvTime = convertView.findViewById(R.id.tv_time);
                    holderNews.tvTitle = convertView.findViewById(R.id.tv_title);
                    holderNews.view = convertView.findViewById(R.id.view);
                    holderNews.viewBottom = convertView.findViewById(R.id.view_bottom);

                    convertView.setTag(holderNews);
                    break;

                case TYPE_MENU:
                    holderMenu = new ViewHolderMenu();
                    convertView = mInflater.inflate(R.layout.item_interaction, null);
                    holderMenu.tvTime = convertView.findViewById(R.id.tv_time);
                    holderMenu.tvLiveStyle = convertView.findViewById(R.id.tv_live_style);
                    holderMenu.relative1 = convertView.findViewById(R.id.relative1);
                    holderMenu.imgInteraction = convertView.findViewById(R.id.img_interaction);
                    holderMenu.viewInteraction = convertView.findViewById(R.id.view_interaction);
                    holderMenu.imgAudio = convertView.findViewById(R.id.img_audio);
                    holderMenu.tvAudio = convertView.findViewById(R.id.tv_audio);
                    holderMenu.tvAnchorName = convertView.findViewById(R.id.tv_anchor_name);
                    holderMenu.tvTopic = convertView.findViewById(R.id.tv_topic);
                    holderMenu.view = convertView.findViewById(R.id.view);
                    holderMenu.tvTitle = convertView.findViewById(R.id.tv_title);
                    holderMenu.linear = convertView.findViewById(R.id.linear);
                    holderMenu.viewDevide = convertView.findViewById(R.id.view_devide);
                    holderMenu.imgYuan = convertView.findViewById(R.id.img_yuan);


                    convertView.setTag(holderMenu);
                    break;

                case TYPE_BBS_ANCHER:
                    holderBBSAncher = new ViewHolderBBSAncher();
                    convertView = mInflater.inflate(R.layout.item_host_recommend, null);
                    holderBBSAncher.llContainer = convertView.findViewById(R.id.ll_container);
                    holderBBSAncher.hlv= convertView.findViewById(R.id.hlv);
                    holderBBSAncher.view= convertView.findViewById(R.id.view);
                    holderBBSAncher.tvMore=convertView.findViewById(R.id.tv_more);

                    convertView.setTag(holderBBSAncher);
                    break;
                case TYPE_BBS:
                    holderBBS = new ViewHolderBBS();
                    convertView = mInflater.inflate(R.layout.item_host_bbs, null);
                    holderBBS.llContainer = convertView.findViewById(R.id.ll_container);
                    holderBBS.civHead = convertView.findViewById(R.id.civ_head);
                    holderBBS.tvName = convertView.findViewById(R.id.tv_name);
                    holderBBS.tvFollow = convertView.findViewById(R.id.tv_follow);
                    holderBBS.tvContent = convertView.findViewById(R.id.tv_content);
                    holderBBS.imgVideo = convertView.findViewById(R.id.img_video);
                    holderBBS.llAudio = convertView.findViewById(R.id.ll_audio);
                    holderBBS.imgAudioSwitch = convertView.findViewById(R.id.img_audio_switch);
                    holderBBS.imgAnimation = convertView.findViewById(R.id.img_animation);
                    holderBBS.tvAudioTime = convertView.findViewById(R.id.tv_audio_time);
                    holderBBS.tvTime = convertView.findViewById(R.id.tv_time);
                    holderBBS.imgZan = convertView.findViewById(R.id.img_zan);
                    holderBBS.tvZanNum = convertView.findViewById(R.id.tv_zan_num);
                    holderBBS.imgCommon = convertView.findViewById(R.id.img_common);
                    holderBBS.tvCommonNum = convertView.findViewById(R.id.tv_common_num);
                    holderBBS.linearZan = convertView.findViewById(R.id.linear_zan);
                    holderBBS.imgGridview = convertView.findViewById(R.id.img_gridview);
                    holderBBS.relativeVideo = convertView.findViewById(R.id.relative_video);

                    convertView.setTag(holderBBS);
                    break;
            }
        }

        // Binding runs on every call, for new and recycled views alike, so each render method must
        // reset every view it may have changed for an earlier bean.
        switch (type) {
            case TYPE_NEWS:
                renderNews(holderNews, dataList.get(position), position);
                break;

            case TYPE_MENU:
                renderMenu(holderMenu, dataList.get(position), position);
                break;

            case TYPE_BBS_ANCHER:
                renderBBSAncher(holderBBSAncher, dataList.get(position));
                break;
            case TYPE_BBS:
                renderBBS(holderBBS, dataList, position);
                break;
        }

        return convertView;
    }

    /**
     * Registers the handler that renderBBS calls when a follow icon is tapped.
     */
    public void setOnShareClick(OnShareClick onShareClick) {
        mOnShareClick = onShareClick;
    }

    /**
     * Holds the image-grid adapter most recently made for an image post; a new one is built for
     * each image post rendered.
     */
    RecommendImaViewAdapter recommendImaViewAdapter;

    /**
     * Cached child views of the news layout.
     */
    public class ViewHolderNews {
        private LinearLayout linearZixun;
        private ImageView imgPush;
        private TextView tvPushContent;
        private TextView tvTime;
        private TextView tvTitle;
        private View view;
        private View viewBottom;
    }

    /**
     * Cached child views of the interaction layout; imgAudio gets the looping animation while a
     * show is live.
     */
    public class ViewHolderMenu {
        private TextView tvTime;
        private TextView tvLiveStyle;
        private ImageView imgInteraction;
        private ImageView imgAudio;
        private RelativeLayout relative1;
        private View viewInteraction;
        private TextView tvAudio;
        private TextView tvAnchorName;
        private TextView tvTopic;
        private View view;
        private TextView tvTitle;
        private LinearLayout linear;
        private View viewDevide;
        private ImageView imgYuan;

    }

    /**
     * Cached child views of the anchor strip layout.
     */
    public class ViewHolderBBSAncher {
        private LinearLayout llContainer;
        private HorizontalListView hlv;
        private View view;
        private TextView tvMore;

    }

    /**
     * Cached child views of the community post layout, with image, video and audio areas that
     * renderBBS shows one at a time by post type.
     */
    public class ViewHolderBBS {
        private LinearLayout llContainer;
        private CircleImageView civHead;
        private TextView tvName;
        private ImageView tvFollow;
        private TextView tvContent;
        private ImageView imgVideo;
        private LinearLayout llAudio;
        private ImageView imgAudioSwitch;
        private ImageView imgAnimation;
        private TextView tvAudioTime;
        private TextView tvTime;
        private ImageView imgZan;
        private TextView tvZanNum;
        private ImageView imgCommon;
        private TextView tvCommonNum;
        private LinearLayout linearZan;
        private GridViewForScrollView imgGridview;
        private RelativeLayout relativeVideo;


    }


    /**
     * Callback that gets the string id of the post whose follow icon was tapped.
     */
    public interface OnShareClick {
        void setShareClick(String id);
    }

    /**
     * Holds the most recent fragment-switch event posted from the anchor strip.
     */
    private SwitchFragmentEvent switchFragmentEvent;
    /**
     * Synthetic "all posts" anchor with id 0 that renderBBSAncher puts at the head of the anchor
     * list.
     */
    private HomeHotRecommendBean.BbsInfoBean.AnchorBean mAnchorBean;
    /**
     * Animation for the live indicator; it is replaced each time a live interaction row is
     * rendered, so it refers to the last one.
     */
    private AnimationDrawable frameAnim;
    /**
     * Animation of the audio icon in the last post row rendered.
     */
    private AnimationDrawable frameAnim_audio;

    /**
     * Fills a news row and makes the whole row open the article in the web view.
     */
    private void renderNews(ViewHolderNews holder, HomeRecommendTypeBean bean, int position) {
        // Only the first row of the list shows the section title and divider, so the header
        // appears once above the news block.
        if (position == 0) {
            holder.tvTitle.setVisibility(View.VISIBLE);
            holder.view.setVisibility(View.VISIBLE);
        } else {
            holder.tvTitle.setVisibility(View.GONE);
            holder.view.setVisibility(View.GONE);
        }
        // The bean's object must be a NewsBean for TYPE_NEWS rows, or the cast throws.
        final HomeHotRecommendBean.NewsBean newsBean = (HomeHotRecommendBean.NewsBean) bean.object;
        holder.tvPushContent.setText(newsBean.getTitle());
        holder.tvTime.setText(newsBean.getCreate_time());

        // If building the image request throws, the catch loads the square default drawable into
        // the same view instead.
        try {
            Picasso.with(mContext)
                    .load(newsBean.getCover_image())
                    .fit()
                    .placeholder(R.drawable.default_img_square)
                    .into(holder.imgPush);
        } catch (Exception e) {
            Picasso.with(mContext)
                    .load(R.drawable.default_img_square)
                    .fit()
                    .into(holder.imgPush);
        }

        // The listener captures this row's newsBean, so a recycled view gets a new listener bound
        // to its current bean on each render.
        holder.linearZixun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the article url, the id as a string, and the marker "zixun" for the web
                // view activity to read.
                Intent in = new Intent(mContext, WebViewActivity.class);
                in.putExtra("url", newsBean.getNews_url());
                in.putExtra("id", newsBean.getId() + "");
                in.putExtra("type", "zixun");
                mContext.startActivity(in);
            }
        });
    }

    /**
     * Fills an interaction row with time range, live status, cover and texts, and opens the chat
     * room on tap once the user is logged in.
     */
    private void renderMenu(ViewHolderMenu holder, HomeRecommendTypeBean bean, int position) {
        // The header shows only at hudongPosition; for example, after notifyDataSetChanged(3,
        // false) only row 3 shows the title and divider.
        if (position == hudongPosition) {
            holder.tvTitle.setVisibility(View.VISIBLE);
            holder.viewDevide.setVisibility(View.VISIBLE);
        } else {
            holder.tvTitle.setVisibility(View.GONE);
            holder.viewDevide.setVisibility(View.GONE);
        }
        final HomeHotRecommendBean.MenuBean menuBean = (HomeHotRecommendBean.MenuBean) bean.object;
        // Shows the slot as start and end joined by a dash, such as "19:00-20:00" for those two
        // values.
        holder.tvTime.setText(menuBean.getStart_time() + "-" + menuBean.getEnd_time());
        // Both branches set the same set of views, so a recycled row never keeps the live look of
        // an earlier bean.
        if (menuBean.isStart()) {
            holder.tvTime.setTextColor(Color.parseColor("#F55118"));
            holder.tvLiveStyle.setText("直播中");
            holder.tvLiveStyle.setTextColor(Color.parseColor("#F55118"));
            holder.imgYuan.setImageResource(R.drawable.home_icon_ring_vis);
            holder.viewInteraction.setVisibility(View.VISIBLE);
            holder.imgAudio.setVisibility(View.VISIBLE);
            // Four frames of 100 ms each with oneShot false give a 400 ms loop that repeats until
            // the view is redrawn.
            frameAnim = new AnimationDrawable();
            frameAnim.addFrame(mContext.getResources().getDrawable(R.drawable.home_list_icn_loading1sw), 100);
            frameAnim.addFrame(mContext.getResources().getDrawable(R.drawable.home_list_icn_loading2sw), 100);
            frameAnim.addFrame(mContext.getResources().getDrawable(R.drawable.home_list_icon_loading3sw), 100);
            frameAnim.addFrame(mContext.getResources().getDrawable(R.drawable.home_list_icn_loading4sw), 100);
            frameAnim.setOneShot(false);
            holder.imgAudio.setBackgroundDrawable(frameAnim);
            frameAnim.start();
        } else {
            holder.tvTime.setTextColor(Color.parseColor("#999999"));
            holder.tvLiveStyle.setText("已结束");
            holder.tvLiveStyle.setTextColor(Color.parseColor("#999999"));
            holder.imgYuan.setImageResource(R.drawable.home_icon_ring_def);
            holder.viewInteraction.setVisibility(View.GONE);
            holder.imgAudio.setVisibility(View.GONE);
        }

        // Same fallback as the news image: an exception while building the request loads the
        // square default drawable.
        try {
            Picasso.with(mContext)
                    .load(menuBean.getCover_image())
                    .fit()
                    .placeholder(R.drawable.default_img_square)
                    .into(holder.imgInteraction);
        } catch (Exception e) {
            Picasso.with(mContext)
                    .load(R.drawable.default_img_square)
                    .fit()
                    .into(holder.imgInteraction);
        }

        holder.tvAudio.setText(menuBean.getMenu_name());
        holder.tvAnchorName.setText(menuBean.getName());
        holder.tvTopic.setText(menuBean.getMenu_description());
        holder.tvAudio.setText(menuBean.getMenu_name());
        // Taps are ignored unless checkLogin returns true; in that case it has already opened the
        // login screen.
        holder.linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkLogin()) {
                    Intent intent = new Intent(mContext, ChatRoomActivity.class);
                    // The menu id is sent as a string, along with the live flag and the play url,
                    // for the chat room to use.
                    intent.putExtra("menu_id", menuBean.getId() + "");
                    intent.putExtra("logo_small", menuBean.getCover_image());
                    intent.putExtra("menu_name", menuBean.getMenu_name());
                    intent.putExtra("start_time", menuBean.getStart_time());
                    intent.putExtra("currentLiving", menuBean.isStart());
                    intent.putExtra("play_url", menuBean.getPlay_url());
                    mContext.startActivity(intent);
                }
            }
        });
    }

    /**
     * Opens LoginActivity when no user is logged in, then returns the login state read again
     * afterwards.
     */
    private boolean checkLogin() {
        if (!LoginManager.getInstance().isLogined()) {
            mContext.startActivity(new Intent(mContext, LoginActivity.class));
        }
        // Reading the state again rather than reusing the first check gives the same result unless
        // the login state changed in between.
        return LoginManager.getInstance().isLogined();
    }

    /**
     * Fills the anchor strip from the bean's list, or hides the container when the bean carries no
     * list.
     */
    private void renderBBSAncher(final ViewHolderBBSAncher holder, HomeRecommendTypeBean bean) {
        if (bean.object!=null){
            holder.llContainer.setVisibility(View.VISIBLE);
            // The cast list is the bean's own list, so the add below changes dataList's contents
            // and stays there across later renders.
            final List<HomeHotRecommendBean.BbsInfoBean.AnchorBean> ancherList = (List<HomeHotRecommendBean.BbsInfoBean.AnchorBean>) bean.object;
            // Prepend the "all posts" entry only once per data refresh
            if (anchorAllAdded==0){
                mAnchorBean = new HomeHotRecommendBean.BbsInfoBean.AnchorBean();
                mAnchorBean.setId(0);
                mAnchorBean.setName("全部帖子");
                mAnchorBean.setNick_name("全部帖子");
                ancherList.add(0, mAnchorBean);
                anchorAllAdded ++ ;
            }

            // A new head adapter is built on every render, so the strip always reflects the
            // current list.
            HomeRecommendHeadAdapter adapter = new HomeRecommendHeadAdapter(mContext, ancherList);
            holder.hlv.setAdapter(adapter);

            // Posts the tapped anchor's id and index; position 0 is the prepended entry, so
            // tapping it sends id "0".
            holder.hlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    switchFragmentEvent = new SwitchFragmentEvent();
                    switchFragmentEvent.setId(ancherList.get(position).getId()+"");
                    switchFragmentEvent.setPosition(position);
                    EventBus.getDefault().post(switchFragmentEvent);
                }
            });

            // "More" posts id "0" with no position set, which asks for the same all-posts id as
            // the first strip entry.
            holder.tvMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switchFragmentEvent = new SwitchFragmentEvent();
                    switchFragmentEvent.setId("0");

                    EventBus.getDefault().post(switchFragmentEvent);
                }
            });
        }else {
            // A null object hides the whole strip, and no click listeners are attached in that
            // case.
            holder.llContainer.setVisibility(View.GONE);
        }

    }

    /**
     * Fills a community post row: avatar, truncated text, counts, media area by type, praise,
     * detail navigation, follow, and audio play control.
     */
    private void renderBBS(final ViewHolderBBS holder, final List<HomeRecommendTypeBean> list, final int position) {

        // The whole list and the position are passed in so listeners can report the row index for
        // detail and audio events.
        final HomeHotRecommendBean.BbsInfoBean.BbsBean bbsBean = (HomeHotRecommendBean.BbsInfoBean.BbsBean) list.get(position).object;
        try {
            Picasso.with(mContext)
                    .load(bbsBean.getBig_logo())
                    .fit()
                    .placeholder(R.drawable.liveroom_img_me)
                    .into(holder.civHead);
        } catch (Exception e) {
            Picasso.with(mContext)
                    .load(R.drawable.liveroom_img_me)
                    .fit()
                    .into(holder.civHead);
        }

        holder.tvName.setText(bbsBean.getName());
        // Text longer than 40 characters is cut to 40 and followed by a "read more" marker.
        if (bbsBean.getContent() != null && bbsBean.getContent().length() > 40) {
            // For a 55-character post this gives the first 40 characters plus the 5-character
            // suffix, 45 characters in all.
            SpannableString spanString = new SpannableString(bbsBean.getContent().substring(0, 40) + "...全文");
            ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#586E9D"));
            // Only the suffix, indices 40 up to the end, is coloured; exclusive flags keep text
            // inserted at either edge from taking the colour.
            spanString.setSpan(span, 40, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tvContent.setText(spanString);
        } else {
            holder.tvContent.setText(bbsBean.getContent());
        }
        holder.tvTime.setText(bbsBean.getCreate_time());
        // The shown count adds the real praise count to a base number; for example, 3 praises on a
        // base of 100 show "103".
        holder.tvZanNum.setText((bbsBean.getPraise_count() + bbsBean.getBase_praise_number()) + "");
        holder.tvCommonNum.setText(bbsBean.getComment_count() + "");
        holder.tvName.setText(bbsBean.getName());

        // Type 1 shows the image grid, 2 the video cover, 3 the audio bar, and any other value
        // hides all three.
        if (bbsBean.getType() == 1) {
            holder.imgGridview.setVisibility(View.VISIBLE);
            holder.relativeVideo.setVisibility(View.GONE);
            holder.llAudio.setVisibility(View.GONE);
            if (bbsBean.getAttachment() != null) {
                // When the attachment list is null the grid stays visible but keeps whatever
                // adapter a recycled view last had.
                recommendImaViewAdapter = new RecommendImaViewAdapter(mContext, bbsBean.getAttachment());
                holder.imgGridview.setAdapter(recommendImaViewAdapter);
            }
        } else if (bbsBean.getType() == 2) {
            holder.imgGridview.setVisibility(View.GONE);
            holder.relativeVideo.setVisibility(View.VISIBLE);
            holder.llAudio.setVisibility(View.GONE);
            try {
                // The cover is resized to the full screen width by a height of 195 dp converted to
                // pixels, then scaled to fit inside that box.
                int h = DensityUtils.dp2px(mContext, 195);
                int w = ScreenUtils.getScreenWidth(mContext);
                if (bbsBean.getAttachment() != null) {
                    Picasso.with(mContext)
                            .load(bbsBean.getAttachment().get(0).getCover_image())
                            .placeholder(R.drawable.default_img_postone)
                            .config(Bitmap.Config.RGB_565)
                            .resize(w, h)
                            .centerInside()
                            .into(holder.imgVideo);
                }

            } catch (Exception e) {
                Picasso.with(mContext)
                        .load(R.drawable.default_img_postone)
                        .fit()
                        .into(holder.imgVideo);
            }

            holder.relativeVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Playback opens only when there is at least one attachment; the first
                    // attachment's cover and url are passed on.
                    if (bbsBean.getAttachment()!=null && bbsBean.getAttachment().size()>0){
                        mContext.startActivity(new Intent(mContext, VodActivity.class)
                                .putExtra("cover_img", bbsBean.getAttachment().get(0).getCover_image())
                                .putExtra("play_url", bbsBean.getAttachment().get(0).getAttachment_url()));
                    }
                }
            });

        } else if (bbsBean.getType() == 3) {
            // Type 3 only shows the audio bar; its switch and animation are wired further down for
            // every post type.
            holder.imgGridview.setVisibility(View.GONE);
            holder.relativeVideo.setVisibility(View.GONE);
            holder.llAudio.setVisibility(View.VISIBLE);
        } else {
            holder.imgGridview.setVisibility(View.GONE);
            holder.relativeVideo.setVisibility(View.GONE);
            holder.llAudio.setVisibility(View.GONE);
        }

        // The icon follows the stored praise flag, which the success handler below sets so the
        // next redraw shows the pressed icon.
        if (bbsBean.isIs_praise()) {
            holder.imgZan.setBackgroundResource(R.drawable.home_icon_good_pre);
        } else {
            holder.imgZan.setBackgroundResource(R.drawable.home_icon_good);
        }

        holder.linearZan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A post already praised only shows a toast, so the request is sent at most once
                // per post until the flag is reset.
                if (bbsBean.isIs_praise()) {
                    ToastUtils.showShort("您已经点过赞了，不能重复点赞哦！");
                } else {
                    // The post id goes as a string; the callback runs when ZanManager reports
                    // success or failure.
                    ZanManager.getInstance().bbs_praise(mContext, bbsBean.getId() + "", new ZanManager.Callback() {
                        @Override
                        public void onSuccess(String response) {
                            baseBean = new Gson().fromJson(response, BaseBean.class);
                            // Only the result code "000" counts as success; any other code shows
                            // the server's message and leaves the bean unchanged.
                            if (baseBean.resultCode.equals("000")) {
                                ToastUtils.showShort("点赞成功");
                                bbsBean.setIs_praise(true);
                                bbsBean.setPraise_count(bbsBean.getPraise_count() + 1);
                                // Redrawing the whole list applies the new flag and count, which
                                // are the only state that changed.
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

        // Opens the post detail with its id and this row's list position, both as strings.
        holder.llContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContext.startActivity(new Intent(mContext, CommunityDetialActivity.class)
                        .putExtra("bbs_id", bbsBean.getId() + "")
                        .putExtra("recommend_position", position + ""));
            }
        });

        // Forwards the post id to the registered OnShareClick.
        holder.tvFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnShareClick.setShareClick(bbsBean.getId() + "");
            }
        });

        // The animation comes from the drawable's own background, so each row gets its own
        // AnimationDrawable from the resource.
        holder.imgAnimation.setBackgroundResource(R.drawable.traffic_audio_animation);
        frameAnim_audio = (AnimationDrawable) holder.imgAnimation.getBackground();

        // The icon and animation follow the bean's play flag, so after notifyDataSetChanged only
        // the playing post animates.
        if (bbsBean.isPlay()) {
            holder.imgAudioSwitch.setImageResource(R.drawable.home_icon_audioplay1);
            frameAnim_audio.start();
        } else {
            holder.imgAudioSwitch.setImageResource(R.drawable.home_icon_audioplay);
            frameAnim_audio.stop();
        }

        holder.imgAudioSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every tap first stops the sound service and posts HomeAniEnd, whichever branch
                // runs next.
                StopService.stop(mContext);
                EventBus.getDefault().post(new HomeAniEnd());

                // The flags form three states: playing goes to paused, paused goes back to
                // playing, and neither starts fresh from the attachment url.
                if (bbsBean.isPlay()) {
                    bbsBean.setPlay(false);
                    bbsBean.setPause(true);
                    // 2: pause playback
                    SoundServiceCommand1.controlLiveSound(mContext, 2);
                    notifyDataSetChanged();
                } else if (bbsBean.isPause()) {
                    bbsBean.setPlay(true);
                    bbsBean.setPause(false);
                    // 3: resume playback
                    SoundServiceCommand1.controlLiveSound(mContext, 3);
                    mStopSoundEvent = new StopSoundEvent();
                    mStopSoundEvent.setPosition(position + "");
                    EventBus.getDefault().post(mStopSoundEvent);
                } else {
                    // A fresh start sets the flags before the attachment check, so a post with no
                    // attachment is still marked as playing.
                    bbsBean.setPlay(true);
                    bbsBean.setPause(false);
                    try {
                        if (bbsBean.getAttachment()!=null){
                            // The first attachment's url is URL-decoded as UTF-8, then passed with
                            // the row position and the source tag "recommend"; exceptions are only
                            // printed.
                            SoundServiceCommand1.startLiveSound1(mContext, URLDecoder.decode(bbsBean.getAttachment().get(0).getAttachment_url(), "utf-8"), position + "", "recommend");
                            mStopSoundEvent = new StopSoundEvent();
                            mStopSoundEvent.setPosition(position + "");
                            EventBus.getDefault().post(mStopSoundEvent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Parsed response of the last praise request, read for its result code and message.
     */
    private BaseBean baseBean;
    /**
     * 0 means the "all posts" entry has not been added since the last reset; renderBBSAncher adds
     * it and raises this, so it is added once per reset.
     */
    private int anchorAllAdded = 0;

    /**
     * Sets the interaction header row and redraws; pass isUpdate true after new data so the anchor
     * strip gets its extra entry again.
     */
    public void notifyDataSetChanged(int position, boolean isUpdate) {
        // Reset only on update; resetting without a fresh anchor list would add the "all posts"
        // entry to the same list a second time.
        if (isUpdate) {
            anchorAllAdded = 0;
        }
        // Stored before the redraw so renderMenu puts the header on this index in the same pass.
        hudongPosition = position;
        this.notifyDataSetChanged();
    }
}
