/*
 * Shows a paged list of comment and praise entries (CommentZan) for the signed-in account.
 * processBusiness hands the shared mList to a DianAdatper and the PagingListView, then requests
 * the first page with cursor 0; later pages come from onLoadMoreItems. Each request runs in a
 * DCTaskMonitorCallBack task against "/account/my/myCommentPraiseList". The reply is parsed on the
 * UI thread and appended to mList, and the cursor the server returns is kept in currentNumber for
 * the next request. After every reply the list view is told whether more pages may follow.
 */
package org.torteria.dolphin.tv.ahntv.cn.ui.fragment.centermsg;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.torteria.dolphin.tv.ahntv.cn.R;
import org.torteria.dolphin.tv.ahntv.cn.bean.CommentZan;
import org.torteria.dolphin.tv.ahntv.cn.http.HttpUtils;
import org.torteria.dolphin.tv.ahntv.cn.taskframework.DCTaskMonitorCallBack;
import org.torteria.dolphin.tv.ahntv.cn.ui.base.MyBaseFragment;
import org.torteria.dolphin.tv.ahntv.cn.util.MyUtils;
import org.torteria.dolphin.tv.ahntv.cn.util.ToastUtils;
import org.torteria.dolphin.tv.ahntv.cn.widget.paginte.PagingListView;

public class DianZanFragment extends MyBaseFragment implements PagingListView.Pagingable {

    @BindView(R.id.listView)
    PagingListView mListView;
    /**
     * Holds every loaded entry across all pages; the adapter keeps this same list object, so items
     * appended here appear after notifyDataSetChanged.
     */
    ArrayList<CommentZan> mList = new ArrayList();
    /**
     * Paging cursor sent with each request; it starts at 0 and is overwritten by the
     * "currentNumber" of each successful reply, or by -1 when the reply lacks that key.
     */
    int currentNumber = 0;

    @BindView(R.id.empty)
    LinearLayout empty;

    DianAdatper mAdapter;

    public synchronized static DianZanFragment newInstance() {
        return new DianZanFragment();
    }


    @Override
    protected int getLayoutView() {
        return R.layout.main_message_zan;
    }


    @Override
    protected void getNeedArguments(Bundle bundle) {

    }

    @Override
    protected void processBusiness() {
        // The adapter must exist before the first load, because the reply handler calls
        // notifyDataSetChanged on it.
        mAdapter = new DianAdatper(mList, getActivity());
        mListView.setAdapter(mAdapter);
        mListView.setPagingableListener(this);
        // The list shows this layout while mList has no items, for example when the first page
        // comes back empty.
        mListView.setEmptyView(empty);
        getData(currentNumber);
    }

    /**
     * The paging cursor is sent as the "currentNumber" request parameter.
     */
    private void getData(final int cursor) {
        new DCTaskMonitorCallBack(getActivity(), true, "加载中…") {
            @Override
            protected void handleDone(Object o) {

                final String result = (String) o;
                System.out.println("dianzan mesag getData-:" + result);

                try {
                    // Passes the raw reply to MyUtils.lookLog; any failure there is printed and
                    // ignored, so parsing still goes ahead.
                    MyUtils.lookLog(result, "dianzan_message.txt");
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                // 界面已销毁时不再更新
                if (DianZanFragment.this.getActivity() == null) {
                    return;
                }
                // JSON parsing and every adapter and list view update are posted to the UI thread.
                DianZanFragment.this.getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        try {
                            JSONObject result_jsonObj = new JSONObject(result);
                            String resultCode = result_jsonObj.optString("resultCode", "");

                            // Only resultCode "000" counts as success; a missing code reads as ""
                            // and takes the error branch.
                            if ("000".equals(resultCode)) {
                                currentNumber = result_jsonObj.optInt("currentNumber", -1);
                                System.out.println("load after currentNumber-:" + currentNumber);

                                // Decodes the "list" array string into CommentZan objects with
                                // fastjson; if the key is missing, getString throws and the whole
                                // reply is dropped by the catch below.
                                List<CommentZan> list = JSON.parseArray(result_jsonObj.getString("list"),
                                        CommentZan.class);
                                if (list != null && list.size() > 0) {
                                    mList.addAll(list);
                                    mAdapter.notifyDataSetChanged();
                                    // A page of at least 10 items counts as full: a reply of 10
                                    // keeps paging enabled, a reply of 7 tells the list that no
                                    // more pages follow.
                                    mListView.onFinishLoading(list.size() >= 10);
                                } else {
                                    mAdapter.notifyDataSetChanged();
                                    mListView.onFinishLoading(false);
                                    // The toast appears only when earlier pages exist; an empty
                                    // first page just shows the empty view.
                                    if (mList.size() > 0) {
                                        ToastUtils.showShort(DianZanFragment.this.getActivity(), "没有更多数据了");
                                    }
                                }
                            } else {
                                // A non-success code stops paging, and the server's "message" is
                                // only printed.
                                mListView.onFinishLoading(false);
                                String msg = result_jsonObj.getString("message");
                                System.out.println("msg--:" + msg);
                            }

                        } catch (Exception e) {
                            // Any parse or view error is printed and swallowed, and
                            // onFinishLoading is then not called for this reply.
                            e.printStackTrace();
                        }

                    }
                });

            }

            @Override
            protected void handleFailed(Throwable e) {

                e.printStackTrace();
                System.out.println("ThrowableThrowable ");
                // When an activity is still attached, a failed request ends the loading state on
                // the UI thread so the list stops waiting for this page.
                Activity activity = DianZanFragment.this.getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mListView.onFinishLoading(false);
                        }
                    });
                }

            }
        }.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                // Runs the blocking GET with the cursor and the account token header; any
                // Throwable is rethrown wrapped in an Exception, the only checked type
                // Callable.call allows.
                try {
                    // 获取评论/赞的数据
                    return HttpUtils.build(getActivity()).load("/account/my/myCommentPraiseList")
                            .param("currentNumber", String.valueOf(cursor))
                            .headerToken().getString_Sync();
                } catch (Throwable e) {
                    throw new Exception(e);
                }

            }
        });

    }

    @Override
    public void onLoadMoreItems() {
        // PagingListView calls this for the next page, and it reuses the cursor stored from the
        // last successful reply.
        System.out.println("onLoadMoreItems currentNumber--:" + currentNumber);
        getData(currentNumber);
    }

    /**
     * 自定义适配器
     */
    private class DianAdatper extends BaseAdapter {

        /**
         * Used only to get the LayoutInflater in getView.
         */
        private Context context;// 上下文
        /**
         * The same ArrayList instance as the fragment's mList, passed in through the constructor.
         */
        private ArrayList<CommentZan> mList;

        public DianAdatper(ArrayList<CommentZan> mList, Context context) {
            this.mList = mList;
            this.context = context;
        }

        public ArrayList<CommentZan> getList() {
            return mList;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public CommentZan getItem(int position) {
            return mList.get(position);
        }


        @Override
        public long getItemId(int position) {
            // The row position doubles as its id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder mViewHolder = null;
            // New child views are inflated only for a fresh row; a recycled row reuses the
            // ViewHolder stored in its tag, which avoids repeated findViewById calls.
            if (convertView == null) {
                mViewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.comment_dianzan_item, parent, false);
                mViewHolder.civ_head = (CircleImageView) convertView.findViewById(R.id.civ_head);
                mViewHolder.tv_show_name = convertView.findViewById(R.id.tv_show_name);
                mViewHolder.tv_time = convertView.findViewById(R.id.tv_time);
                mViewHolder.tv_pinglun_content = convertView.findViewById(R.id.tv_pinglun_content);
                convertView.setTag(mViewHolder);

            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }
            CommentZan commentZan = getItem(position);
            try {
                // Picasso loads the small avatar into a 70x70 center-cropped RGB_565 bitmap and
                // shows liveroom_img_me until it arrives; an error here is printed and the row
                // still renders.
                Picasso.with(getActivity())
                        .load(commentZan.getSmall_logo()) //使用small_logo小图

                        .placeholder(R.drawable.liveroom_img_me)  //占位图片
                        .config(Bitmap.Config.RGB_565)
                        .resize(70, 70)
                        .centerCrop()
                        .into(mViewHolder.civ_head);
            } catch (Exception e1) {
                e1.printStackTrace();
            }


            mViewHolder.tv_show_name.setText(commentZan.getNick_name());
            // The content is prefixed with "评论: " ("Comment: ").
            mViewHolder.tv_pinglun_content.setText("评论: " + commentZan.getContent());
            try {
                // Keeps only the text before the first space, so a "yyyy-MM-dd HH:mm:ss" value
                // shows just "yyyy-MM-dd"; a null time throws, is printed, and the field keeps its
                // previous text.
                String[] mysTime = commentZan.getCreate_time().split(" ");
                mViewHolder.tv_time.setText(mysTime[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }

        /**
         * Holds the four child views of one row and is stored as that row view's tag.
         */
        class ViewHolder {
            public ImageView civ_head;
            public TextView tv_show_name;
            public TextView tv_pinglun_content;
            public TextView tv_time;
        }

    }


}
