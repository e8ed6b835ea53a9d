/*
 * Shows a program schedule as a pull-to-refresh list and marks the entry airing now.
 * processBusiness wires HuDongAdatper to mListView, requests the schedule with getData, and
 * installs a refresh handler that requests it again. getData fetches the menu list on a monitored
 * background task, turns the response's server time into HH:mm:ss, flags each entry whose start
 * and end bracket that time, then replaces mList on the UI thread; the adapter shares that same
 * list, so notifyDataSetChanged is enough to redraw. Tapping a row opens the chat room for that
 * program once the user is logged in.
 */
package org.torteria.dolphin.tv.ahntv.cn.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.squareup.picasso.Picasso;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.torteria.dolphin.tv.ahntv.cn.R;
import org.torteria.dolphin.tv.ahntv.cn.bean.BroadCastUse;
import org.torteria.dolphin.tv.ahntv.cn.http.HttpUtils;
import org.torteria.dolphin.tv.ahntv.cn.manange.LoginManager;
import org.torteria.dolphin.tv.ahntv.cn.taskframework.DCTaskMonitorCallBack;
import org.torteria.dolphin.tv.ahntv.cn.ui.ChatRoomActivity;
import org.torteria.dolphin.tv.ahntv.cn.ui.LoginActivity;
import org.torteria.dolphin.tv.ahntv.cn.ui.base.MyBaseFragment;
import org.torteria.dolphin.tv.ahntv.cn.util.DensityUtils;
import org.torteria.dolphin.tv.ahntv.cn.util.MyUtils;
import org.torteria.dolphin.tv.ahntv.cn.widget.paginte.PagingListView;

public class InteractionFragment extends MyBaseFragment implements PagingListView.Pagingable {


    @BindView(R.id.fragment_ptr_home_ptr_frame)
    PtrFrameLayout mPtrFrameLayout;
    @BindView(R.id.listView)
    PagingListView mListView;


    /**
     * Holds a reference to mList itself, not a copy, so changes to mList appear after
     * notifyDataSetChanged.
     */
    HuDongAdatper mAdapter;
    ArrayList<BroadCastUse> mList = new ArrayList<>();
    /**
     * Animation of the most recently bound live row; onDestroyView stops only this one.
     */
    AnimationDrawable ivAnimateDrawable;
    /**
     * Side length in pixels of the square cover image, 80 dp converted in processBusiness; 0
     * before that.
     */
    int picWidth = 0;
    /**
     * Formats server epoch time in the device's default time zone; the part after the space
     * becomes serverTime.
     */
    SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_hudong_page;
    }

    @Override
    protected void getNeedArguments(Bundle mBundle) {

    }

    public static synchronized InteractionFragment newInstance() {
        return new InteractionFragment();
    }

    @Override
    protected void processBusiness() {

        mAdapter = new HuDongAdatper(mList, getActivity());
        mListView.setAdapter(mAdapter);
        mListView.setPagingableListener(this);
        getData();
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts only when the list is scrolled to its top, so pulling down
                // mid-list scrolls instead of refreshing.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshData();
            }
        });
        // Horizontal drags are not taken as a refresh pull.
        mPtrFrameLayout.disableWhenHorizontalMove(true);
        picWidth = DensityUtils.dp2px(getActivity(), 80);
    }

    /**
     * The response empties the list before it adds the new rows, so a failed refresh keeps the
     * old ones.
     */
    private void refreshData() {
        getData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the last live-row animation and drops it so it does not outlive the views.
        if (ivAnimateDrawable != null) {
            ivAnimateDrawable.stop();
            ivAnimateDrawable = null;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onLoadMoreItems() {
    }


    /**
     * Opens the login screen when not logged in, then reads the state again; startActivity returns
     * without waiting, so the result normally reflects the state before the tap.
     */
    private boolean checkLogin() {
        if (!LoginManager.getInstance().isLogined()) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        }
        return LoginManager.getInstance().isLogined();
    }

    /**
     * HH:mm:ss from the last successful response, null until then; each program's times are
     * compared against it as strings.
     */
    private String serverTime = null;

    private void getData() {


        DCTaskMonitorCallBack dcTask = new DCTaskMonitorCallBack(getActivity(), false, "请稍后…") {
            @Override
            protected void handleDone(Object o) {
                final String result = (String) o;

                // A failure while logging the raw response is caught so the update still runs.
                try {
                    MyUtils.lookLog(result, "1212.txt");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // 界面已销毁时不再更新
                if (getActivity() == null) {
                    return;
                }
                // runOnUiThread makes the view and adapter changes on the main thread, whatever
                // thread handleDone runs on.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The refresh spinner is ended before parsing, so it stops even when
                            // the response is rejected or throws.
                            mPtrFrameLayout.refreshComplete();
                            JSONObject jsonObject = new JSONObject(result);
                            String resultCode = jsonObject.optString("resultCode", "");
                            // Any other resultCode, or none, leaves the list untouched.
                            if ("000".equals(resultCode)) {

                                String current_time = jsonObject.getString("current_time");
                                try {
                                    // current_time is in seconds and Date takes milliseconds, e.g.
                                    // 3600 becomes 3600000.
                                    long time = Long.parseLong(current_time) * 1000;
                                    String date = mFormat.format(new Date(time));
                                    String[] split = date.split(" ");
                                    // Index 1 of the formatted text split on its space is the
                                    // zero-padded clock time, e.g. "14:30:05". If parsing fails
                                    // serverTime keeps its earlier value; while it is still null
                                    // the compareTo calls below throw and the outer catch drops
                                    // the response.
                                    serverTime = split[1];
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // A missing menu_list throws into the outer catch and an empty one
                                // skips the update; both keep the previous rows on screen.
                                List<BroadCastUse> broadCastUses = JSON.parseArray(jsonObject.getString("menu_list"), BroadCastUse.class);

                                if (broadCastUses != null && broadCastUses.size() > 0) {

                                    for (BroadCastUse broadCastUse : broadCastUses) {
                                        //为了节目单最后一行能正常判断时间重置
                                        String start_time = broadCastUse.getStart_time();
                                        // Forcing "24:00:00" lets any late-evening server time
                                        // compare below the end; an end of "00:00:00" would
                                        // compare below every time, so the slot could never be
                                        // live.
                                        if (start_time.startsWith("23:00")) {
                                            broadCastUse.setEnd_time("24:00:00");
                                        }

                                        String end_time = broadCastUse.getEnd_time();
                                        //对比当前时间是否在start_time与end_time之间
                                        int resultStart = serverTime.compareTo(start_time);
                                        int resultEnd = serverTime.compareTo(end_time);
                                        // Both bounds are strict, and text comparison matches
                                        // clock order for zero-padded HH:mm:ss: with serverTime
                                        // "14:30:00" a "14:00:00"-"15:00:00" slot is live, but at
                                        // exactly "14:00:00" it is not.
                                        if (resultStart > 0 && resultEnd < 0) {
                                            broadCastUse.setCurrentLiving(true);
                                        } else {
                                            broadCastUse.setCurrentLiving(false);
                                        }
                                    }

                                    mList.clear();
                                    mList.addAll(broadCastUses);

                                    mAdapter.notifyDataSetChanged();

                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });

            }

            @Override
            protected void handleFailed(Throwable e) {
                // Only the refresh spinner is ended here, again on the main thread and only while
                // the fragment is attached.
                e.printStackTrace();
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mPtrFrameLayout.refreshComplete();
                    }
                });

            }
        };
        dcTask.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                try {

                    // The string returned by this blocking call is what handleDone receives and
                    // casts to String.
                    return HttpUtils.build(getActivity())
                            .load("/index/menu/getMenuList")
                            .headerToken()
                            .getString_Sync();
                } catch (Throwable throwable) {
                    // Callable.call may only throw Exception, so Errors and other Throwables are
                    // wrapped to still propagate out of call.
                    throw new Exception(throwable);
                }

            }
        });

    }


    /**
     * Adapter whose rows show the time range, live status, names, description and cover image; it
     * holds no data beyond the shared list.
     */
    private class HuDongAdatper extends BaseAdapter {

        private Context context;
        private ArrayList<BroadCastUse> mList;

        public HuDongAdatper(ArrayList<BroadCastUse> mList, Context c) {
            this.mList = mList;
            this.context = c;
        }

        public ArrayList<BroadCastUse> getList() {
            return mList;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public BroadCastUse getItem(int i) {

            return mList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Position doubles as id, so ids change whenever the list is replaced.
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // Rows are recycled: a new row inflates hudong_item and caches its views in a
            // ViewHolder tag, while a reused row takes them from the tag.
            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.hudong_item, viewGroup, false);

                holder.iv_dian = view.findViewById(R.id.iv_dian);
                holder.iv_logo_small = view.findViewById(R.id.iv_logo_small);
                holder.tv_time = view.findViewById(R.id.tv_time);
                holder.tv_status = view.findViewById(R.id.tv_status);
                holder.tv_memu_name = view.findViewById(R.id.tv_memu_name);
                holder.tv_anchor_name = view.findViewById(R.id.tv_anchor_name);
                holder.tv_descrip = view.findViewById(R.id.tv_descrip);
                holder.iv_zhezao = view.findViewById(R.id.iv_zhezao);
                holder.iv_animate = view.findViewById(R.id.iv_animate);
                holder.ll_main = view.findViewById(R.id.ll_main);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            final BroadCastUse bean = getItem(i);
            holder.tv_time.setText(bean.getStart_time() + "-" + bean.getEnd_time());
            holder.tv_memu_name.setText(bean.getMenu_name());
            if (!TextUtils.isEmpty(bean.getName())) {
                // Anchor text is cleared for an empty name so a recycled row does not show the
                // previous one.
                holder.tv_anchor_name.setText("主播:" + bean.getName());
            } else {
                holder.tv_anchor_name.setText("");
            }
            holder.tv_descrip.setText(bean.getMenu_description());

            // Both branches set color, icon, status text and overlay visibility, so a recycled row
            // never keeps the other state.
            if (bean.isCurrentLiving()) {
                holder.tv_time.setTextColor(Color.parseColor("#ea5024"));
                holder.iv_dian.setBackgroundResource(R.drawable.home_icon_ring_vis);
                holder.tv_status.setText("直播中");
                holder.tv_status.setTextColor(Color.parseColor("#ea5024"));
                holder.iv_zhezao.setVisibility(View.VISIBLE);
                holder.iv_animate.setVisibility(View.VISIBLE);
                // Each live row starts its own frame animation; the field keeps only the last one
                // started.
                holder.iv_animate.setBackgroundResource(R.drawable.animation_hudong);
                ivAnimateDrawable = (AnimationDrawable) holder.iv_animate.getBackground();
                ivAnimateDrawable.start();

            } else {
                holder.tv_time.setTextColor(Color.parseColor("#999999"));
                holder.iv_dian.setBackgroundResource(R.drawable.home_icon_ring_def);
                holder.tv_status.setText("已结束");
                holder.tv_status.setTextColor(Color.parseColor("#999999"));
                holder.iv_zhezao.setVisibility(View.GONE);
                holder.iv_animate.setVisibility(View.GONE);

            }
            try {
                // The cover is scaled and center-cropped to a picWidth square in RGB_565, which
                // takes half the memory of ARGB_8888; load errors are caught so the row still
                // renders.
                Picasso.with(getActivity()).load(bean.getCover_image())
                        .placeholder(R.drawable.default_img_anchor)
                        .config(Bitmap.Config.RGB_565)
                        .resize(picWidth, picWidth)
                        .centerCrop()
                        .into(holder.iv_logo_small);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A new listener on each bind captures this row's bean, so a recycled row opens the
            // right program.
            holder.ll_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The chat room opens only for a logged-in user; otherwise checkLogin has
                    // already opened the login screen.
                    if (checkLogin()) {
                        Intent i = new Intent(getActivity(), ChatRoomActivity.class);
                        // menu_id is passed as a string, and currentLiving is the flag computed in
                        // getData at fetch time, not rechecked here.
                        i.putExtra("menu_id", "" + bean.getId());
                        i.putExtra("logo_small", bean.getCover_image());
                        i.putExtra("menu_name", bean.getMenu_name());
                        i.putExtra("start_time", bean.getStart_time());
                        i.putExtra("currentLiving",bean.isCurrentLiving());
                        i.putExtra("play_url",bean.getPlay_url());
                        startActivity(i);
                    }

                }
            });
            return view;
        }

        /**
         * Caches the row's child views so getView does not look them up on every bind.
         */
        class ViewHolder {
            public ImageView iv_dian;
            public ImageView iv_logo_small;
            public TextView tv_time;
            public TextView tv_status;
            public TextView tv_memu_name;
            public TextView tv_anchor_name;
            public TextView tv_descrip;
            public RelativeLayout iv_zhezao;
            public ImageView iv_animate;
            public LinearLayout ll_main;
        }
    }

}
