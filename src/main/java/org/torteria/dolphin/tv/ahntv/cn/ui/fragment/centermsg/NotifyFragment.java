/*
 * Shows the account's notices in a paged list and lets the user mark an unread notice as read.
 * processBusiness hands the shared mList to a NotifyAdatper and loads page 0 from
 * "/account/my/myNoticeList". onLoadMoreItems loads further pages and refreshData starts over,
 * both using the cursor the server returns in currentNumber. After each non-empty page a
 * long-click listener is installed. Long-clicking an unread notice opens a dialog whose tv_text
 * view posts to "/account/my/updateNoticeType"; on success the notice becomes read, the list is
 * redrawn and the host MessageCenterActivity is asked to refresh its unread count.
 */
package org.torteria.dolphin.tv.ahntv.cn.ui.fragment.centermsg;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.torteria.dolphin.tv.ahntv.cn.R;
import org.torteria.dolphin.tv.ahntv.cn.bean.NotifyMessage;
import org.torteria.dolphin.tv.ahntv.cn.http.HttpUtils;
import org.torteria.dolphin.tv.ahntv.cn.taskframework.DCTaskMonitorCallBack;
import org.torteria.dolphin.tv.ahntv.cn.ui.MessageCenterActivity;
import org.torteria.dolphin.tv.ahntv.cn.ui.base.MyBaseFragment;
import org.torteria.dolphin.tv.ahntv.cn.util.ToastUtils;
import org.torteria.dolphin.tv.ahntv.cn.widget.paginte.PagingListView;

/**
 * 通知界面
 */
public class NotifyFragment extends MyBaseFragment implements PagingListView.Pagingable {

    @BindView(R.id.listView)
    PagingListView mListView;
    /**
     * Holds every loaded notice; the adapter and getNotifyList both work on this same object.
     */
    ArrayList<NotifyMessage> mList = new ArrayList();
    /**
     * Cursor for the next request: 0 at start and after refreshData, then the "currentNumber" of
     * the latest successful reply, or -1 when that key is missing.
     */
    int currentNumber = 0;
    @BindView(R.id.empty)
    LinearLayout empty;
    NotifyAdatper mAdapter;
    /**
     * Set in processBusiness and used only to inflate the mark-as-read dialog.
     */
    LayoutInflater inflater;
    /**
     * The dialog currently open for a long-clicked notice; it is dismissed and set to null after
     * its tv_text is clicked.
     */
    Dialog mDialog;

    public synchronized static NotifyFragment newInstance() {
        return new NotifyFragment();
    }


    @Override
    protected int getLayoutView() {
        return R.layout.main_message_notify;
    }


    @Override
    protected void getNeedArguments(Bundle bundle) {

    }

    @Override
    protected void processBusiness() {

        // The adapter must exist before getData runs, because the reply handler calls
        // notifyDataSetChanged on it.
        mAdapter = new NotifyAdatper(mList, getActivity());

        mListView.setAdapter(mAdapter);

        mListView.setPagingableListener(this);
        mListView.setEmptyView(empty);


        getData(currentNumber);

        inflater = LayoutInflater.from(getActivity());

    }

    /**
     * 刷新数据
     */
    public void refreshData() {
        // Clearing the list and notifying the adapter before the reload empties the screen at
        // once, and resetting the cursor to 0 makes the next request start from the first page.
        mList.clear();
        currentNumber = 0;
        mAdapter.notifyDataSetChanged();
        getData(currentNumber);
    }


    /**
     * Returns the live list, so callers see later additions and read-state changes.
     */
    public ArrayList<NotifyMessage> getNotifyList() {
        return mList;
    }

    private void getData(final int cursor) {
        new DCTaskMonitorCallBack(getActivity(), false, "加载中…") {
            @Override
            protected void handleDone(Object o) {

                final String result = (String) o;
                System.out.println("dianzan notify getData-:" + result);
                // 界面已销毁时不再更新
                if (NotifyFragment.this.getActivity() == null) {
                    return;
                }
                // Parsing and all view work are posted to the UI thread.
                NotifyFragment.this.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            JSONObject result_jsonObj = new JSONObject(result);

                            String resultCode = result_jsonObj.optString("resultCode", "");
                            // Only resultCode "000" counts as success; a missing code reads as "".
                            if ("000".equals(resultCode)) {
                                currentNumber = result_jsonObj.optInt("currentNumber", -1);
                                System.out.println("load after currentNumber-:" + currentNumber);

                                // Decodes the "list" array string with fastjson; a missing key
                                // makes getString throw, and the catch below discards the reply.
                                List<NotifyMessage> list = JSON.parseArray(result_jsonObj.getString("list"),
                                        NotifyMessage.class);
                                if (list != null && list.size() > 0) {
                                    mList.addAll(list);
                                    mAdapter.notifyDataSetChanged();
                                    // At least 10 items counts as a full page: a reply of 10 keeps
                                    // paging on, a reply of 4 ends it.
                                    mListView.onFinishLoading(list.size() >= 10);
                                    // The listener is replaced after every non-empty page; it
                                    // looks up mList by the clicked position, so it covers rows
                                    // from all pages loaded so far.
                                    mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

                                        @Override
                                        public boolean onItemLongClick(AdapterView<?> parent, View view,
                                                                       int position, long id) {

                                            final NotifyMessage useBean = mList.get(position);
                                            int type = useBean.getType();
                                            // Only type 1 (unread, per the adapter's mapping)
                                            // opens a dialog; a long-click on any other notice
                                            // does nothing.
                                            if (type == 1) {// 未读
                                                View view_mDialog = inflater.inflate(R.layout.not_read_dialog, null);
                                                // Each qualifying long-click builds a new dialog
                                                // with the dialogTM style and replaces the reference
                                                // held in mDialog.
                                                mDialog = new Dialog(NotifyFragment.this.getActivity(), R.style.dialogTM);
                                                mDialog.setContentView(view_mDialog);
                                                mDialog.setCancelable(true);// 可取消
                                                mDialog.setCanceledOnTouchOutside(true);// 对话框以外的区域是否可以取消
                                                // 非阅读信息
                                                mDialog.findViewById(R.id.tv_text).setOnClickListener(
                                                        new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {

                                                                // Sends the notice id as a string; the row's read
                                                                // state changes only after the server replies with
                                                                // success.
                                                                setNotifyHavedRead(useBean.getId() + "", useBean);
                                                                if (mDialog != null) {
                                                                    mDialog.dismiss();
                                                                    mDialog = null;
                                                                }
                                                            }
                                                        });
                                                mDialog.show();

                                            }

                                            // Returning false leaves the long-click unconsumed.
                                            return false;
                                        }
                                    });

                                } else {
                                    mAdapter.notifyDataSetChanged();
                                    mListView.onFinishLoading(false);
                                    // The toast appears only when some notices are already loaded;
                                    // an empty first page just shows the empty view.
                                    if (mList.size() > 0) {

                                        ToastUtils.showShort(NotifyFragment.this.getActivity(), "没有更多数据了");
                                    }
                                }
                            } else {
                                // A failing code stops paging, and the server's "message" is only
                                // printed.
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
                // the UI thread.
                Activity activity = NotifyFragment.this.getActivity();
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
                try {// 获取通知的数据
                    // Blocking GET with the cursor and the token header; any Throwable is rethrown
                    // wrapped in an Exception, the only checked type Callable.call allows.
                    return HttpUtils.build(getActivity()).load("/account/my/myNoticeList")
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
        // PagingListView calls this for the next page, using the cursor from the last successful
        // reply.
        System.out.println("onLoadMoreItems currentNumber--:" + currentNumber);
        getData(currentNumber);
    }


    /**
     * 消息通知 将未读状态置为已读状态
     *
     * @param notice_id
     */

    private void setNotifyHavedRead(final String notice_id, final NotifyMessage useBean) {

        System.out.println("notice_id--:" + notice_id);
        // useBean is the object held in mList itself, so changing its type here shows up in the
        // row on the next redraw.
        new DCTaskMonitorCallBack(getActivity(), false, "加载中…") {
            @Override
            protected void handleDone(Object o) {

                final String result = (String) o;
                System.out.println("setNotifyHavedRead-:" + result);
                // 界面已销毁时不再更新
                if (NotifyFragment.this.getActivity() == null) {
                    return;
                }
                NotifyFragment.this.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            JSONObject result_jsonObj = new JSONObject(result);
                            String resultCode = result_jsonObj.optString("resultCode", "");
                            if ("000".equals(resultCode)) {
                                // Type 2 means read, which hides the row's text_hongdian view once
                                // the adapter redraws.
                                useBean.setType(2);
                                mAdapter.notifyDataSetChanged();
                                // The cast needs the host activity to be a MessageCenterActivity;
                                // any other host throws here, and the catch below prints it after
                                // the row has already been updated.
                                MessageCenterActivity mCenterActivity = (MessageCenterActivity) NotifyFragment.this.getActivity();
                                mCenterActivity.getNotifyNotRead();
                            } else {
                                String msg = result_jsonObj.getString("message");
                                System.out.println("msg--:" + msg);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });

            }

            @Override
            protected void handleFailed(Throwable e) {

                e.printStackTrace();
                // A failed request is only printed; the notice stays unread and the screen does
                // not change.
                System.out.println("ThrowableThrowable  setNotifyHavedRead");
            }
        }.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                try {
                    // Sends notice_id by POST with the account token header, rethrowing any
                    // Throwable wrapped in an Exception.
                    return HttpUtils.build(getActivity()).load("/account/my/updateNoticeType")
                            .param("notice_id", notice_id)
                            .headerToken().postString_Sync();
                } catch (Throwable e) {
                    throw new Exception(e);
                }
            }
        });

    }


    /**
     * 自定义适配器
     */
    private class NotifyAdatper extends BaseAdapter {

        /**
         * Used only to get the LayoutInflater in getView.
         */
        private Context context;// 上下文
        /**
         * The same list object as the fragment's mList.
         */
        private ArrayList<NotifyMessage> mList;

        public NotifyAdatper(ArrayList<NotifyMessage> mList, Context context) {
            this.mList = mList;
            this.context = context;
        }

        public ArrayList<NotifyMessage> getList() {
            return mList;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public NotifyMessage getItem(int position) {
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
            // Child views are inflated and cached only for a fresh row; a recycled row takes its
            // ViewHolder from the tag.
            if (convertView == null) {
                mViewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.notify_message_item, parent, false);
                mViewHolder.iv_status = convertView.findViewById(R.id.iv_status);
                mViewHolder.tv_name = convertView.findViewById(R.id.tv_name);
                mViewHolder.tv_desc = convertView.findViewById(R.id.tv_desc);
                mViewHolder.tv_time = convertView.findViewById(R.id.tv_time);
                mViewHolder.text_hongdian = convertView.findViewById(R.id.text_hongdian);
                convertView.setTag(mViewHolder);

            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }
            NotifyMessage notify = getItem(position);

            int contentType = notify.getContent_type();
            // content_type 1 gives the member-notice label ("会员通知") and icon, and 2 gives the
            // system-notice label ("系统通知") and icon; any other value sets neither, so a recycled
            // row keeps what it showed before.
            if (contentType == 1) {
                mViewHolder.tv_name.setText("会员通知");
                mViewHolder.iv_status.setBackgroundResource(R.drawable.member_icon_member);

            } else if (contentType == 2) {
                mViewHolder.tv_name.setText("系统通知");
                mViewHolder.iv_status.setBackgroundResource(R.drawable.member_icon_system);
            }

            mViewHolder.tv_desc.setText(notify.getContent());

            try {


                // Shows only the text before the first space, so "yyyy-MM-dd HH:mm:ss" becomes
                // "yyyy-MM-dd"; a null time throws, is printed, and leaves the previous text in
                // place.
                String[] mysTime = notify.getCreate_time().split(" ");
                mViewHolder.tv_time.setText(mysTime[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }

            int type = notify.getType();// 1:未读 2:已读
            System.out.println("type--:" + type);
            // The view is shown for type 1 and hidden for every other type; both branches are
            // needed because rows are recycled.
            if (type == 1) {
                mViewHolder.text_hongdian.setVisibility(View.VISIBLE);
            } else {
                mViewHolder.text_hongdian.setVisibility(View.GONE);
            }

            return convertView;
        }

        /**
         * Holds one row's child views and is kept as that row view's tag.
         */
        class ViewHolder {
            public ImageView iv_status;
            public TextView tv_name;
            public TextView tv_desc;
            public TextView tv_time;
            public TextView text_hongdian;
        }

    }


}
