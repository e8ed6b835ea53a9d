/*
 * Binds a list of comment beans into rows showing avatar, name, text, time and a like count, and
 * lets the user report a comment or toggle its like. getView reuses rows through a ViewHolder kept
 * in the view's tag and sets every listener again on each bind, so a recycled row always acts on
 * its current position. A like tap goes through ZanManager, and only when the parsed reply carries
 * resultCode "000" does the adapter flip the bean's flag, adjust its count and redraw. The list is
 * shared with the caller and changed in place, both by like toggles and by the two-argument
 * notifyDataSetChanged.
 */
package org.torteria.dolphin.tv.ahntv.cn.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.torteria.dolphin.tv.ahntv.cn.R;
import org.torteria.dolphin.tv.ahntv.cn.bean.BaseBean;
import org.torteria.dolphin.tv.ahntv.cn.bean.CommunityDetialBean;
import org.torteria.dolphin.tv.ahntv.cn.manange.ZanManager;

/**
 * 社区评论列表的适配器
 */

public class CommunityCommentAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Caller's list, held by reference: like toggles and merges made here are visible to the
     * caller, and a null list shows zero rows.
     */
    private List<CommunityDetialBean.BbsInfoBean.CommentInfoBean.ListBean> mList;
    private LayoutInflater mLayoutInflater;
    /**
     * Last parsed like or unlike reply; each callback overwrites it before reading resultCode.
     */
    private BaseBean mBaseBean;
    /**
     * Receives the comment id when the report icon is tapped; it must be set through
     * setOnShareClick before any tap.
     */
    OnShareClick mOnShareClick;

    public CommunityCommentAdapter(Context context, List<CommunityDetialBean.BbsInfoBean.CommentInfoBean.ListBean> list) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        mList = list;
    }

    @Override
    public int getCount() {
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
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated only when no recycled view is offered; the holder caches the lookups so
            // later binds skip findViewById.
            convertView = mLayoutInflater.inflate(R.layout.item_community_comment, null);
            viewHolder.linear1 = convertView.findViewById(R.id.linear1);
            viewHolder.imgHead = convertView.findViewById(R.id.img_head);
            viewHolder.tvName = convertView.findViewById(R.id.tv_name);
            viewHolder.imgJubao = convertView.findViewById(R.id.img_jubao);
            viewHolder.tvComment = convertView.findViewById(R.id.tv_comment);
            viewHolder.linear2 = convertView.findViewById(R.id.linear2);
            viewHolder.tvCommentTime = convertView.findViewById(R.id.tv_comment_time);
            viewHolder.imgComment = convertView.findViewById(R.id.img_comment);
            viewHolder.tvCommentNum = convertView.findViewById(R.id.tv_comment_num);
            viewHolder.linearComment = convertView.findViewById(R.id.linear_comment);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // If building the avatar request throws, the catch loads the default avatar drawable
        // instead.
        try {
            Picasso.with(mContext)
                    .load(mList.get(position).getBig_logo())
                    .fit()
                    .placeholder(R.drawable.liveroom_img_me)
                    .into(viewHolder.imgHead);
        } catch (Exception e) {
            Picasso.with(mContext)
                    .load(R.drawable.liveroom_img_me)
                    .fit()
                    .into(viewHolder.imgHead);
        }

        // TextUtils.isEmpty covers both null and "", so either falls back to the fixed anonymous
        // label.
        if(TextUtils.isEmpty(mList.get(position).getNick_name())){
            viewHolder.tvName.setText("匿名网友");
        }else{
            viewHolder.tvName.setText(mList.get(position).getNick_name());
        }

        viewHolder.tvComment.setText(mList.get(position).getContent());
        viewHolder.tvCommentTime.setText(mList.get(position).getCreate_time());
        // Appending "" turns the int count into text; passing the int itself to setText would be
        // read as a string resource id.
        viewHolder.tvCommentNum.setText(mList.get(position).getPraise_count() + "");

        viewHolder.imgJubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The report listener gets the comment id as a string, not the row position.
                mOnShareClick.setShareClick(mList.get(position).getId() + "");
            }
        });

        // The like icon is set from the bean's flag on every bind, so a recycled row switches to
        // this comment's state.
        if (mList.get(position).isIs_praise()) {
            viewHolder.imgComment.setBackgroundResource(R.drawable.home_icon_good_pre);
        } else {
            viewHolder.imgComment.setBackgroundResource(R.drawable.home_icon_good);
        }
        viewHolder.linearComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The branch is chosen at tap time from the bean, not from the icon: a liked
                // comment is unliked, otherwise it is liked.
                if (mList.get(position).isIs_praise()) {
                    //取消点赞
                    ZanManager.getInstance().comment_CancelPraise(mContext, mList.get(position).getId() + "", new ZanManager.Callback() {
                        @Override
                        public void onSuccess(String message) {
                            mBaseBean = new Gson().fromJson(message, BaseBean.class);
                            // Any resultCode other than "000" leaves the bean unchanged and only
                            // shows the server's message.
                            if (mBaseBean.resultCode.equals("000")) {
                                ToastUtils.showShort("取消点赞成功");
                                mList.get(position).setIs_praise(false);
                                // Example: a liked comment with count 5 is unliked successfully,
                                // so the flag becomes false, the count 4, and the redraw shows the
                                // plain icon and "4".
                                mList.get(position).setPraise_count(mList.get(position).getPraise_count() - 1);
                                notifyDataSetChanged();
                            } else {
                                ToastUtils.showShort(mBaseBean.message);
                            }
                        }

                        @Override
                        public void onFail() {
                            // A failed call only shows a toast; the bean and icon stay as they
                            // were.
                            ToastUtils.showShort("取消点赞失败");
                        }
                    });
                } else {
                    // Mirror of the unlike path: on "000" the flag becomes true and the count
                    // rises by one, for example from 5 to 6.
                    ZanManager.getInstance().comment_Praise(mContext, mList.get(position).getId() + "", new ZanManager.Callback() {
                        @Override
                        public void onSuccess(String message) {
                            mBaseBean = new Gson().fromJson(message, BaseBean.class);
                            if (mBaseBean.resultCode.equals("000")) {
                                ToastUtils.showShort("点赞成功");
                                mList.get(position).setIs_praise(true);
                                mList.get(position).setPraise_count(mList.get(position).getPraise_count() + 1);
                                notifyDataSetChanged();
                            } else {
                                ToastUtils.showShort(mBaseBean.message);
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

        return convertView;
    }

    /**
     * Child views looked up once per inflated row and reused across binds.
     */
    class ViewHolder {
        private LinearLayout linear1;
        private CircleImageView imgHead;
        private TextView tvName;
        private ImageView imgJubao;
        private TextView tvComment;
        private LinearLayout linear2;
        private TextView tvCommentTime;
        private ImageView imgComment;
        private TextView tvCommentNum;
        private LinearLayout linearComment;
    }

    public void setOnShareClick(OnShareClick onShareClick) {
        this.mOnShareClick = onShareClick;
    }

    /**
     * Callback for the report icon; its argument is the comment id.
     */
    public interface OnShareClick {
        void setShareClick(String id);
    }

    /**
     * 刷新列表数据
     */
    public void notifyDataSetChanged(List<CommunityDetialBean.BbsInfoBean.CommentInfoBean.ListBean> list, boolean isRefresh) {
        if (isRefresh) {
            mList.clear();
        }
        // A null or empty list only redraws, so cleared rows leave the view.
        if (list == null || list.size() == 0) {
            super.notifyDataSetChanged();
            return;
        }
        // Existing rows that equal an incoming one by the bean's equals are removed and then
        // appended, so a repeated item moves to the end instead of appearing twice. Without
        // isRefresh this appends a page, e.g. [A,B,C] plus [C,D] gives [A,B,C,D].
        mList.removeAll(list);
        mList.addAll(list);
        super.notifyDataSetChanged();
    }
}
