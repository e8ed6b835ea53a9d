/*
 * Lists followed entries of object_type "1", each row showing a name, a round head image and
 * joined menu names, and lets the user unfollow one by long-press. processBusiness attaches
 * ZhuChiRenAdatper over mList and calls getData, which POSTs /account/my/followList and passes the
 * raw reply to MyUtils.lookLog. On the UI thread it parses "anchor_info" into ZhuChiRen beans,
 * appends them and arms the long-press listener. Confirming the dialog calls cancelFollow, whose
 * success reply removes the bean. The adapter reads the same mList instance, so each change is
 * followed by notifyDataSetChanged.
 */
package org.torteria.dolphin.tv.ahntv.cn.ui.fragment.follow;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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

import org.json.JSONObject;
import org.torteria.dolphin.tv.ahntv.cn.R;
import org.torteria.dolphin.tv.ahntv.cn.bean.ZhuChiRen;
import org.torteria.dolphin.tv.ahntv.cn.http.HttpUtils;
import org.torteria.dolphin.tv.ahntv.cn.taskframework.DCTaskMonitorCallBack;
import org.torteria.dolphin.tv.ahntv.cn.ui.base.MyBaseFragment;
import org.torteria.dolphin.tv.ahntv.cn.util.MyUtils;
import org.torteria.dolphin.tv.ahntv.cn.util.ToastUtils;
import org.torteria.dolphin.tv.ahntv.cn.widget.paginte.PagingListView;

public class ZhuChiRenFragment extends MyBaseFragment {

    @BindView(R.id.listView)
    PagingListView mListView;
    @BindView(R.id.empty)
    LinearLayout empty;

    /**
     * Shared by reference with ZhuChiRenAdatper; it is changed only inside runOnUiThread blocks
     * and read from UI callbacks, so the adapter never sees it change off the main thread.
     */
    ArrayList<ZhuChiRen> mList = new ArrayList<>();
    /**
     * Null until processBusiness creates it; both response handlers call notifyDataSetChanged on
     * it.
     */
    ZhuChiRenAdatper mAdapter;

    /**
     * A plain fresh instance with no arguments, which getNeedArguments therefore does not read.
     */
    public static synchronized ZhuChiRenFragment newInstance() {
        return new ZhuChiRenFragment();
    }

    @Override
    protected void getNeedArguments(Bundle bundle) {

    }

    /**
     * The adapter and empty view are attached before getData starts, so a reply with no hosts
     * leaves the empty view showing and the handler never finds mAdapter null.
     */
    @Override
    protected void processBusiness() {
        mAdapter = new ZhuChiRenAdatper(mList, getActivity());
        mListView.setAdapter(mAdapter);
        System.out.println("processBusiness");
        mListView.setEmptyView(empty);
        getData();

    }

    /**
     * This and the lifecycle overrides below only call through to the superclass.
     */
    @Override
    public void onStart() {
        super.onStart();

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

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void getData() {
        // The callback is built first and then given the Callable below that performs the request.
        new DCTaskMonitorCallBack(getActivity(), false, "加载中…") {
            @Override
            protected void handleDone(Object obj) {

                // Assumes the task result is a String; another type fails here with
                // ClassCastException before any other step.
                final String result = (String) obj;
                System.out.println("getData2222-:" + result);
                try {
                    // Passes the raw reply and that file name to MyUtils.lookLog. Any exception it
                    // throws is printed and ignored, so parsing still runs.
                    MyUtils.lookLog(result, "zhuchiren1214.txt");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // 界面已销毁时不再更新
                if (ZhuChiRenFragment.this.getActivity() == null) {
                    return;
                }
              // Adapter and view updates must happen on the main thread, so all parsing and list
              // changes are posted there.
              ZhuChiRenFragment.this.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {


                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String resultCode = jsonObject.optString("resultCode", "");
                            // Only "000" counts as success; a reply with no resultCode gets "" and
                            // goes to the else branch.
                            if ("000".equals(resultCode)) {
                                // Each element of the "anchor_info" JSON array becomes a ZhuChiRen
                                // through fastjson; a missing key throws into the catch below,
                                // leaving mList as it was.
                                List<ZhuChiRen> hosts = JSON.parseArray(jsonObject.getString("anchor_info"), ZhuChiRen.class);
                                if (hosts != null && hosts.size() > 0) {
                                    // New hosts are added after any already in mList; nothing is
                                    // cleared first.
                                    mList.addAll(hosts);
                                    mAdapter.notifyDataSetChanged();
                                    // Armed only after a successful, non-empty reply, so before
                                    // that a long-press on a row has no handler from this
                                    // fragment.
                                    mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                                        @Override
                                        public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int posi, long l) {

                                            System.out.println("position-long--:" + posi);
                                            // The dialog cannot be dismissed by back or outside
                                            // taps, so it stays until one of its two buttons is
                                            // pressed.
                                            new AlertDialog.Builder(ZhuChiRenFragment.this.getActivity()).setMessage("确定取消关注吗?").setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                    // The index is resolved when the user confirms, not
                                                    // when the row was pressed.
                                                    ZhuChiRen bean = mList.get(posi);
                                                    String id = bean.getId();
                                                    // String.valueOf leaves a String id as it is, or
                                                    // turns a null id into the text "null".
                                                    cancelFollow(String.valueOf(id), bean);

                                                }
                                            })
                                                    .setNegativeButton("取消",
                                                            new DialogInterface.OnClickListener() {
                                                                // Cancelling needs no action; the button closes the
                                                                // dialog by itself.
                                                                public void onClick(DialogInterface dialog, int id) {


                                                                }
                                                            })
                                                    .show();
                                            // Consumes the long-press, so no ordinary item click
                                            // follows it.
                                            return true;
                                        }
                                    });

                                } else {
                                    // Notifying even on an empty or null array makes the ListView
                                    // re-check its count and keep the empty view in place.
                                    mAdapter.notifyDataSetChanged();
                                }
                            } else {
                                // A non-success reply just prints "message"; if that key is
                                // absent, getString throws and the catch absorbs it.
                                String msg = jsonObject.getString("message");
                                System.out.println("msg--:" + msg);
                            }
                        } catch (Exception e) {
                            // Parse errors are printed and the rows stay unchanged.
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            protected void handleFailed(Throwable throwable) {
                // A failed request is only logged; the list and its listener stay as they were.
                throwable.printStackTrace();
                System.out.println("ThrowableThrowable ");
                ZhuChiRenFragment.this.getActivity();
            }

        }.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                try {
                    return HttpUtils.build(getActivity())
                            .load("/account/my/followList")
                            .param("object_type", "1")
                            .headerToken()

                            .postString_Sync();
                } catch (Throwable e) {
                    // Callable.call may throw only Exception, so any Throwable from the HTTP chain
                    // is wrapped to leave the same way.
                    throw new Exception(e);
                }
            }
        });

    }

    /**
     * 取消关注
     */
    private void cancelFollow(String anchor_id, final ZhuChiRen bean) {
        // Posts anchor_id as object_id with object_type "1" to /index/follow/cancelFollow. bean is
        // kept so the exact entry can be removed after a success reply.
        new DCTaskMonitorCallBack(getActivity(), false, "加载中…") {
            @Override
            protected void handleDone(Object obj) {

                final String result = (String) obj;
                System.out.println("cancelFollow-:" + result);
                // 界面已销毁时不再更新
                if (ZhuChiRenFragment.this.getActivity() == null) {
                    return;
                }
                ZhuChiRenFragment.this.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {


                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String resultCode = jsonObject.optString("resultCode", "");
                            if ("000".equals(resultCode)) {
                                // remove(Object) deletes the first element equal to bean rather
                                // than using an index, so it still works if rows shifted after the
                                // long-press; with no match the list is left alone.
                                mList.remove(bean);
                                mAdapter.notifyDataSetChanged();
                                ToastUtils.showShort(ZhuChiRenFragment.this.getActivity(), "取消关注成功");

                            } else {
                                String msg = jsonObject.getString("message");
                                System.out.println("msg--:" + msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            protected void handleFailed(Throwable throwable) {
                throwable.printStackTrace();
                System.out.println("ThrowableThrowable ");
                ZhuChiRenFragment.this.getActivity();
            }

        }.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                try {
                    return HttpUtils.build(getActivity())
                            .load("/index/follow/cancelFollow")
                            .param("object_id", anchor_id)
                            .param("object_type", "1")
                            .headerToken()
                            .postString_Sync();
                } catch (Throwable e) {
                    throw new Exception(e);
                }
            }
        });

    }


    /**
     * Holds the caller's list rather than a copy, so every change the fragment makes to mList
     * shows up here after notifyDataSetChanged.
     */
    private class ZhuChiRenAdatper extends BaseAdapter {
        private ArrayList<ZhuChiRen> mList;
        private Context context;


        public ZhuChiRenAdatper(ArrayList<ZhuChiRen> list, Context context) {
            this.mList = list;
            this.context = context;
        }

        // 暴露当前内容
        public ArrayList<ZhuChiRen> getList() {
            return mList;
        }

        @Override
        public int getCount() {

            return mList.size();
        }

        @Override
        public ZhuChiRen getItem(int i) {
            return mList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position is used as the id, so ids move when earlier rows are removed.
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {

            ViewHolder holder;
            // Inflates only when no recycled row is offered; the ViewHolder set as the tag lets
            // reused rows skip the findViewById calls.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.follow_zhuchiren_item, viewGroup, false);
                holder = new ViewHolder();
                holder.civ_head = convertView.findViewById(R.id.civ_head);
                holder.tv_menuNames = convertView.findViewById(R.id.tv_menuNames);
                holder.tv_jiemu_name = convertView.findViewById(R.id.tv_jiemu_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            ZhuChiRen zhuChiRen = getItem(position);
            holder.tv_jiemu_name.setText(zhuChiRen.getName());
            try {
                // RGB_565 halves bitmap memory compared with four-byte pixels, and centerCrop
                // needs the 70x70 resize before it. An exception while setting up the request is
                // printed so the menu names are still filled in.
                Picasso.with(getActivity()).load(zhuChiRen.getBig_logo()).placeholder(R.drawable.liveroom_img_me).config(Bitmap.Config.RGB_565).resize(70, 70).centerCrop().into(holder.civ_head);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Joins every menu_name of the host into one comma-separated line.
            List<ZhuChiRen.MenuNameBean> menu_name = zhuChiRen.getMenu_name();
            StringBuilder sb =new StringBuilder();
            // A null or empty list adds nothing, leaving the builder empty.
            if (menu_name!=null && menu_name.size()>0) {
                for (ZhuChiRen.MenuNameBean menuNameBean:menu_name){
                    sb.append(menuNameBean.getMenu_name());
                    sb.append(",");
                }

            }
            // Example: menu names A and B build "A,B,", and removing the last character gives
            // "A,B".
            String s = sb.toString();
            if (!TextUtils.isEmpty(s)) {
                // drop the trailing comma
                String result = s.substring(0,s.length()-1);
                holder.tv_menuNames.setText(result);
            } else {
                // Cleared explicitly because the TextView may come from a recycled row still
                // showing another host's names.
                holder.tv_menuNames.setText("");
            }

            return convertView;
        }


        class ViewHolder {
            public TextView tv_jiemu_name, tv_menuNames;
            public CircleImageView civ_head;
        }
    }

    @Override
    protected int getLayoutView() {
        // Layout for this fragment; it must hold views with ids listView and empty, or binding
        // fails.
        return R.layout.follow_zhuchiren_page;
    }
}
