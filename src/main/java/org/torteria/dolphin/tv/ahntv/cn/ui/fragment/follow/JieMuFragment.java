/*
 * Lists followed entries of object_type "2" and lets the user unfollow one. processBusiness
 * attaches JieMuAdatper over mList and then calls getData. getData POSTs /account/my/followList
 * through DCTaskMonitorCallBack. On the UI thread it parses the "menu_info" array into JieMu
 * beans, appends them to mList and arms a long-press listener. Confirming the long-press dialog
 * calls cancelFollow, and a success reply removes that bean from mList. The adapter reads that
 * same list, so each change is followed by notifyDataSetChanged.
 */
package org.torteria.dolphin.tv.ahntv.cn.ui.fragment.follow;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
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
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.torteria.dolphin.tv.ahntv.cn.R;
import org.torteria.dolphin.tv.ahntv.cn.bean.JieMu;
import org.torteria.dolphin.tv.ahntv.cn.http.HttpUtils;
import org.torteria.dolphin.tv.ahntv.cn.taskframework.DCTaskMonitorCallBack;
import org.torteria.dolphin.tv.ahntv.cn.ui.base.MyBaseFragment;
import org.torteria.dolphin.tv.ahntv.cn.util.ToastUtils;
import org.torteria.dolphin.tv.ahntv.cn.widget.paginte.PagingListView;

public class JieMuFragment extends MyBaseFragment{


    @BindView(R.id.listView)
    PagingListView mListView;
    @BindView(R.id.empty)
    LinearLayout empty;

    /**
     * The same ArrayList instance is handed to JieMuAdatper, so additions and removals here change
     * the rows once notifyDataSetChanged runs. It is only touched from runOnUiThread blocks and UI
     * callbacks.
     */
    ArrayList<JieMu> mList=new ArrayList<>();
    /**
     * Null until processBusiness sets it; the response handlers call it, so it must be set before
     * any request is started.
     */
    JieMuAdatper mAdapter;

    /**
     * Returns a fresh fragment with no arguments, which is why getNeedArguments reads nothing from
     * its Bundle.
     */
    public static synchronized JieMuFragment newInstance() {
        return new JieMuFragment();
    }

    @Override
    protected void getNeedArguments(Bundle bundle) {

    }

    /**
     * Order matters: the adapter and empty view are attached before getData, so the response
     * handler finds mAdapter set and an empty result can show the empty view.
     */
    @Override
    protected void processBusiness() {
        mAdapter = new JieMuAdatper(mList,getActivity());
        mListView.setAdapter(mAdapter);
        mListView.setEmptyView(empty);
        getData();

    }

    private void getData() {
        new DCTaskMonitorCallBack(getActivity(), true,"加载中…") {
            @Override
            protected void handleDone(Object obj) {

                // The cast assumes the task result is a String; any other type throws
                // ClassCastException here, before the activity check.
                final String result = (String) obj;
                // 界面已销毁时不再更新
                if (JieMuFragment.this.getActivity() == null) {
                    return;
                }
                // Views and adapters may only be changed on the main thread, so parsing and every
                // list update are posted there rather than run on the thread that calls
                // handleDone.
                JieMuFragment.this.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {


                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String resultCode = jsonObject.optString("resultCode", "");
                            // "000" is the only resultCode treated as success; a missing field
                            // defaults to "" and so takes the else branch.
                            if ("000".equals(resultCode)) {
                                // fastjson maps each element of the "menu_info" JSON array onto a
                                // JieMu; getString throws if the key is absent, which lands in the
                                // catch below with mList unchanged.
                                List<JieMu> listArray = JSON.parseArray(jsonObject.getString("menu_info"), JieMu.class);
                                if (listArray != null && listArray.size() > 0) {
                                    // Appends to whatever mList already holds rather than
                                    // replacing it.
                                    mList.addAll(listArray);
                                    mAdapter.notifyDataSetChanged();
                                    // The listener is attached only after a successful, non-empty
                                    // response; before that, or after an empty one, a long-press
                                    // on a row triggers nothing from this fragment.
                                    mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                                        @Override
                                        public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int posi, long l) {

                                            System.out.println("position-long--:" +posi );
                                            // setCancelable(false) keeps back presses and outside
                                            // taps from dismissing the dialog, so it closes only
                                            // through one of its two buttons.
                                            new AlertDialog.Builder(JieMuFragment.this.getActivity()).setMessage("确定取消关注吗?").setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                    // posi is read when the user confirms, so the bean
                                                    // is whatever sits at that index of mList at that
                                                    // moment.
                                                    JieMu bean = mList.get(posi);
                                                    String id = bean.getId();
                                                    // String.valueOf on a String id returns it
                                                    // unchanged, or the text "null" when the bean has no
                                                    // id.
                                                    cancelFollow(String.valueOf(id), bean);

                                                }
                                            })
                                                    .setNegativeButton("取消",
                                                            new DialogInterface.OnClickListener() {
                                                                // Nothing to do beyond the dialog's own dismissal.
                                                                public void onClick(DialogInterface dialog, int id) {


                                                                }
                                                            })
                                                    .show();
                                            // Returning true consumes the long-press, so the list
                                            // does not also report an ordinary click for it.
                                            return true;
                                        }
                                    });

                                } else {
                                    // Still notifies on a null or empty array, so the ListView
                                    // re-checks the adapter count and shows the empty view when
                                    // mList has no rows.
                                    mAdapter.notifyDataSetChanged();
                                }
                            } else {
                                // A non-success reply only prints the server's "message";
                                // getString throws when that key is absent, and the catch below
                                // absorbs it too.
                                String msg = jsonObject.getString("message");
                                System.out.println("msg--:" + msg);
                            }
                        } catch (Exception e) {
                            // Any JSON or parsing failure is printed, and the list keeps its
                            // previous contents.
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            protected void handleFailed(Throwable throwable) {
                // A failed request only logs; mList and the rows stay as they were.
                throwable.printStackTrace();
                System.out.println("ThrowableThrowable ");
                JieMuFragment.this.getActivity();
            }

        }.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                try {
                    return HttpUtils.build(getActivity())
                            .load("/account/my/followList")
                            .param("object_type", "2")
                            .headerToken()
                            .postString_Sync();
                } catch (Throwable e) {
                    // call() may only throw Exception, so Errors and other Throwables from the
                    // HTTP chain are wrapped to leave through the same path.
                    throw new Exception(e);
                }
            }
        });

    }
    /**取消关注 */
    private void cancelFollow(String jiemu_id,final JieMu bean){
        // Same flow as getData, but against /index/follow/cancelFollow with object_id set to
        // jiemu_id and object_type "2". The bean is captured so that exact object can be removed
        // once the reply reports success.
        new DCTaskMonitorCallBack(getActivity(), false,"加载中…") {
            @Override
            protected void handleDone(Object obj) {

                final String result = (String) obj;
                System.out.println("cancelFollow-:" + result);
                // 界面已销毁时不再更新
                if (JieMuFragment.this.getActivity() == null) {
                    return;
                }
                JieMuFragment.this.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {


                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String resultCode = jsonObject.optString("resultCode", "");
                            if ("000".equals(resultCode)) {
                                // ArrayList.remove(Object) drops the first element equal to bean,
                                // so the row goes even if its index has shifted since the
                                // long-press; if none matches, the list is unchanged.
                                mList.remove(bean);
                                mAdapter.notifyDataSetChanged();
                                ToastUtils.showShort(JieMuFragment.this.getActivity(), "取消关注成功");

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
                JieMuFragment.this.getActivity();
            }

        }.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                try {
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
     * Reads rows straight from the list it is given and keeps no copy, so the fragment's mList and
     * this mList are one object.
     */
    private class JieMuAdatper extends BaseAdapter {
        private ArrayList<JieMu> mList;
        private Context context;


        public JieMuAdatper(ArrayList<JieMu> list, Context context) {
            this.mList = list;
            this.context = context;
        }

        // 暴露当前内容
        public ArrayList<JieMu> getList() {
            return mList;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public JieMu getItem(int i) {
            return mList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the id, so an item's id changes when earlier rows are
            // removed.
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {

            ViewHolder holder;
            // A row is inflated only when the ListView has none to recycle. The ViewHolder kept as
            // the tag saves the findViewById lookups on reuse, and every field below is rewritten
            // so a recycled row keeps no old data.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.follow_jiemu_item, viewGroup, false);
                holder = new ViewHolder();
                holder.iv_img = convertView.findViewById(R.id.iv_img);
                holder.tv_jiemu_name = convertView.findViewById(R.id.tv_jiemu_name);
                holder.tv_anchor_name = convertView.findViewById(R.id.tv_anchor_name);
                holder.tv_jiemu_desc = convertView.findViewById(R.id.tv_jiemu_desc);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            JieMu jieMu = getItem(position);
            try {
                // RGB_565 stores two bytes per pixel instead of four, and centerCrop needs the
                // 160x160 resize before it. The placeholder shows until the image arrives, and an
                // exception while building the request is printed so the text fields are still
                // filled.
                Picasso.with(getActivity()).load(jieMu.getCover_image()).placeholder(R.drawable.default_img_anchor).config(Bitmap.Config.RGB_565).resize(160, 160).centerCrop().into(holder.iv_img);
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.tv_jiemu_name.setText(jieMu.getMenu_name());
            // The fixed label is prepended to anchor_name; a null name shows as "null" through
            // string concatenation.
            holder.tv_anchor_name.setText("主播:"+jieMu.getAnchor_name());
            holder.tv_jiemu_desc.setText(jieMu.getMenu_description());


            return convertView;
        }


        class ViewHolder {
            public TextView tv_jiemu_name,tv_anchor_name,tv_jiemu_desc;
            public ImageView iv_img;
        }
    }

    @Override
    protected int getLayoutView() {
        // Layout for this fragment; it must contain views with ids listView and empty, or binding
        // fails.
        return R.layout.follow_jiemu_page;
    }
}
