/*
 * Lists the user's tasks fetched from "/account/My/myNewTask" and lets each unfinished one be
 * started. processBusiness attaches JieMuAdatper, which reads the same mList instance the fragment
 * fills, then calls getData. getData runs a blocking GET inside a DCTaskMonitorCallBack, and its
 * handleDone parses the JSON reply on the UI thread, appends the beans to mList and refreshes the
 * adapter. Each row's go-to button either opens another activity chosen by task id, or closes the
 * host activity with result 100 and posts a DoWork event. cancelFollow posts to
 * "/index/follow/cancelFollow" and removes the given bean from mList on success.
 */
package org.torteria.dolphin.tv.ahntv.cn.ui.fragment.mytask;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.torteria.dolphin.tv.ahntv.cn.R;
import org.torteria.dolphin.tv.ahntv.cn.bean.JieMu;
import org.torteria.dolphin.tv.ahntv.cn.bean.NewTask;
import org.torteria.dolphin.tv.ahntv.cn.event.DoWork;
import org.torteria.dolphin.tv.ahntv.cn.http.HttpUtils;
import org.torteria.dolphin.tv.ahntv.cn.taskframework.DCTaskMonitorCallBack;
import org.torteria.dolphin.tv.ahntv.cn.ui.ChangePassActivity;
import org.torteria.dolphin.tv.ahntv.cn.ui.EditInformationActivity;
import org.torteria.dolphin.tv.ahntv.cn.ui.ReceiptAddressActivity;
import org.torteria.dolphin.tv.ahntv.cn.ui.base.MyBaseFragment;
import org.torteria.dolphin.tv.ahntv.cn.util.SPConstans;
import org.torteria.dolphin.tv.ahntv.cn.util.SharedPreferenceUtil;
import org.torteria.dolphin.tv.ahntv.cn.util.ToastUtils;
import org.torteria.dolphin.tv.ahntv.cn.widget.paginte.PagingListView;

public class TaskOneFragment extends MyBaseFragment{
    @BindView(R.id.listView)
    PagingListView mListView;
    @BindView(R.id.empty)
    LinearLayout empty;
    /**
     * Shared with the adapter by reference: getData appends to this same list, so
     * notifyDataSetChanged alone is enough to show new rows.
     */
    ArrayList<NewTask> mList = new ArrayList<>();
    JieMuAdatper mAdapter;
    /**
     * Takes no arguments, and getNeedArguments ignores its bundle, so the fragment needs no setup
     * before use.
     */
    public static synchronized TaskOneFragment newInstance() {
        return new TaskOneFragment();
    }


    @Override
    protected void processBusiness() {
        // Needs mListView and empty already bound, since both are dereferenced here; the adapter
        // is attached before getData so results have a list to land in.
        mAdapter = new JieMuAdatper(mList, getActivity());
        mListView.setAdapter(mAdapter);
        mListView.setEmptyView(empty);
        getData();

    }


    /**
     * Each call appends to mList without clearing it, so calling getData a second time would show
     * every task twice.
     */
    private void getData() {
        new DCTaskMonitorCallBack(getActivity(), true, "加载中…") {
            @Override
            protected void handleDone(Object result) {
                // The cast matches call() below, which returns the response body as a String.
                final String resultStr = (String) result;
                System.out.println("getData-xinshourenwu-:" + resultStr);
                // 界面已销毁时不再更新
                if (getActivity() == null) {
                    return;
                }
                // mList and the adapter are changed only on the UI thread, where the list view
                // also reads them.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject j;
                        try {
                            j = new JSONObject(resultStr);
                            // optString with an empty default sends a missing resultCode to the
                            // else branch rather than throwing; only exactly "000" counts as
                            // success.
                            if("000".equals(j.optString("resultCode", ""))){
                                // fastjson turns the "data" field, a JSON array string, into
                                // NewTask beans; a missing "data" key makes getString throw, which
                                // the catch below absorbs.
                                List<NewTask> list = JSON.parseArray(j.getString("data"), NewTask.class);
                                // Both branches refresh the adapter; a null or empty list leaves
                                // mList unchanged.
                                if (list != null && list.size() > 0) {
                                    mList.addAll(list);
                                    mAdapter.notifyDataSetChanged();
                                }else {
                                    mAdapter.notifyDataSetChanged();
                                }
                            }else {
                                // On a non-"000" code the message is only logged, not shown;
                                // getString throws if "message" is absent, and that is caught
                                // below.
                                String msg = j.getString("message");
                                System.out.println("msg--:" + msg);
                            }
                        } catch (Exception e) {
                            // A malformed reply is printed and the list is left as it was, with
                            // nothing shown to the user.
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            protected void handleFailed(Throwable e) {
                e.printStackTrace();
                System.out.println("ThrowableThrowable ");
                getActivity();
            }
        }.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                try {
                    // Blocking GET with the user's token header; any Throwable, Errors included,
                    // is wrapped in an Exception to fit Callable's signature.
                    return HttpUtils.build(getActivity())
                            .load("/account/My/myNewTask")
                            .headerToken()
                            .getString_Sync();
                } catch (Throwable e) {
                    throw new Exception(e);
                }

            }
        });
    }


    /**
     * 取消关注
     *
     * @param jiemu_id
     */
    private void cancelFollow(final String jiemu_id, final JieMu bean) {
        new DCTaskMonitorCallBack(getActivity(), false, "加载中…") {
            @Override
            protected void handleDone(Object result) {
                final String resultStr = (String) result;
                System.out.println("cancelFollow-:" + resultStr);
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject j;
                        try {
                            j = new JSONObject(resultStr);
                            if("000".equals(j.optString("resultCode", ""))){
                                // ArrayList.remove(Object) drops the first element equal to bean;
                                // when none matches, the list is unchanged and the toast still
                                // appears.
                                mList.remove(bean);
                                mAdapter.notifyDataSetChanged();
                                ToastUtils.showShort(getActivity(), "取消关注成功");
                            }else {
                                String msg = j.getString("message");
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
                System.out.println("ThrowableThrowable ");
                getActivity();
            }
        }.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                try {
                    // Sends object_id and object_type "2" as POST parameters with the token header
                    // and returns the raw response string.
                    return HttpUtils.build(getActivity())
                            .load("/index/follow/cancelFollow")
                            .param("object_id", jiemu_id)
                            .param("object_type", "2")
                            .headerToken()
                            .postString_Sync();
                } catch (Throwable e) {
                    throw new Exception(e);
                }
            }
        });
    }



    /**
     * Adapter over the fragment's mList instance. It inflates task_one_item rows and reuses them
     * through a ViewHolder kept as the row's tag.
     */
    private class JieMuAdatper extends BaseAdapter {
        private ArrayList<NewTask> mList;
        private Context context;

        public JieMuAdatper(ArrayList<NewTask> mList, Context context) {
            this.mList = mList;
            this.context = context;
        }

        public ArrayList<NewTask> getList() {
            return mList;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public NewTask getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position is the id, so ids shift whenever items are added or removed ahead
            // of a row.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            JieMuAdatper.ViewHolder holder = null;
            // Only a freshly inflated row runs findViewById; a recycled convertView already
            // carries its holder in the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.task_one_item, parent, false);
                holder = new JieMuAdatper.ViewHolder();
                holder.civ_head = convertView.findViewById(R.id.civ_head);
                holder.tv_name = convertView.findViewById(R.id.tv_name);
                holder.tv_show = convertView.findViewById(R.id.tv_show);
                holder.tv_finished = convertView.findViewById(R.id.tv_finished);
                holder.tv_goto_finished = convertView.findViewById(R.id.tv_goto_finished);
                convertView.setTag(holder);
            } else {
                holder = (JieMuAdatper.ViewHolder) convertView.getTag();
            }
            final NewTask bean = getItem(position);
            // Copied into a final local so the click listener can read it after getView returns.
            final int useId = bean.getId();
            // Status 1 shows the finished label; any other value shows the go-to button. Both
            // branches set both visibilities, because a recycled row may carry the other state.
            if (bean.getStatus() == 1) {//已完成
                holder.tv_finished.setVisibility(View.VISIBLE);
                holder.tv_goto_finished.setVisibility(View.GONE);
            } else {
                holder.tv_finished.setVisibility(View.GONE);
                holder.tv_goto_finished.setVisibility(View.VISIBLE);
                // setOnClickListener replaces any listener left on a recycled row, so the captured
                // useId always belongs to the item now bound.
                holder.tv_goto_finished.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        System.out.println("tv_goto_finished");
                        // Ids 5, 11, 12 and 13 each start an activity, then the host returns
                        // result 100 and finishes; 12 and 13 open the same
                        // EditInformationActivity.
                        if (useId==5){//绑定收货地址
                            startActivity(ReceiptAddressActivity.class);
                            getActivity().setResult(100);
                            getActivity().finish();
                        } else if (useId==11){//修改密码
                            startActivity(new Intent(getActivity(),ChangePassActivity.class)
                                    .putExtra("type",SharedPreferenceUtil.getInfoFromShared(SPConstans.IS_PASSWORD)));
                            getActivity().setResult(100);
                            getActivity().finish();
                        }else if(useId==12) {
                            startActivity(EditInformationActivity.class);
                            getActivity().setResult(100);
                            getActivity().finish();
                        }else if(useId==13) {
                            startActivity(EditInformationActivity.class);
                            getActivity().setResult(100);
                            getActivity().finish();
                        } else {//其他
                            // Any other id finishes the host with result 100 first; a new thread
                            // then waits 400 ms and posts DoWork on the default EventBus.
                            getActivity().setResult(100);
                            getActivity().finish();
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    SystemClock.sleep(400);
                                    EventBus.getDefault().post(new DoWork());
                                }
                            }).start();
                        }

                    }
                });
            }
            try {
                // Errors from the image load are caught and printed so that getView still returns
                // the row; the placeholder stays until a 90x90 center-cropped RGB_565 bitmap
                // replaces it.
                Picasso.with(getActivity())
                        .load(bean.getImgUrl())
                        .placeholder(R.drawable.mission_icon_def)
                        .config(Bitmap.Config.RGB_565)
                        .resize(90, 90)
                        .centerCrop()
                        .into(holder.civ_head);
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.tv_name.setText(bean.getName());
            // Points above zero get a "+" prefix, e.g. 5 shows "+5金币". Zero and below show the
            // number as it is, e.g. -5 shows "-5金币".
            if (bean.getPoints()>0){
                holder.tv_show.setText("+"+bean.getPoints()+"金币");
            }else {
                holder.tv_show.setText(bean.getPoints()+"金币");
            }
            return convertView;
        }

        /**
         * Holds the five row views looked up once per inflated row.
         */
        class ViewHolder{
            public CircleImageView civ_head;//头像
            public TextView tv_name;//名字
            public TextView tv_show;//显示
            public TextView tv_finished;//已完成
            public TextView tv_goto_finished;//去完成
        }
    }



    @Override
    protected int getLayoutView() {
        // Both task fragments use this layout, which must contain R.id.listView and R.id.empty or
        // the view binding fails.
        return R.layout.follow_jiemu_page;
    }

    @Override
    protected void getNeedArguments(Bundle argument) {

    }
}
