/*
 * Shows the user's receipt addresses in a list, lets them pick one as the default, and opens the
 * address screen for adding or editing. onResume and every successful default change clear the
 * shared list and call getAddressList. getAddressList posts to the account endpoint through the
 * task monitor and, on the UI thread, refills the list with the default first. The edit button
 * turns on a selection mode in which tapping a row marks it locally as the default. The
 * set-default button then sends that choice, and the server's success reply ends the mode and
 * reloads the list.
 */
package org.torteria.dolphin.tv.ahntv.cn.ui;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.torteria.dolphin.tv.ahntv.cn.R;
import org.torteria.dolphin.tv.ahntv.cn.bean.MyAdress;
import org.torteria.dolphin.tv.ahntv.cn.http.HttpUtils;
import org.torteria.dolphin.tv.ahntv.cn.taskframework.DCTaskMonitorCallBack;
import org.torteria.dolphin.tv.ahntv.cn.ui.base.BaseActivity;
import org.torteria.dolphin.tv.ahntv.cn.widget.paginte.PagingListView;

public class ReceiptAddressActivity extends BaseActivity {
    @BindView(R.id.rl_back)
    RelativeLayout rl_back;
    @BindView(R.id.bt_cancel)
    Button bt_cancel;
    @BindView(R.id.bt_edit)
    Button bt_edit;
    @BindView(R.id.bt_setDefault)
    Button bt_setDefault;
    @BindView(R.id.listView)
    PagingListView mListView;
    /**
     * The same LinkedList instance is handed to the adapter, so clearing or filling it here
     * changes what the list shows once notifyDataSetChanged is called.
     */
    LinkedList<MyAdress> mList = new LinkedList<>();
    AddressAdatper mAdapter;
    /**
     * True while selection mode is on; row taps in the adapter change the default only while this
     * is set.
     */
    boolean isExpand = false;

    @Override
    protected void addHeadColor() {
        addDefaultHeadColor2();
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_main_receipt_address;
    }

    @Override
    protected void initData() {

        // Requests dark status bar icons so they stay visible on a light header.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        // onResume dereferences mAdapter, so it relies on this having run before the first resume.
        mAdapter = new AddressAdatper(mList, getMyActivity());
        mListView.setAdapter(mAdapter);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing first matters because getAddressList only appends; without it, returning from
        // the address screen would list every address twice.
        mList.clear();
        mAdapter.notifyDataSetChanged();
        getAddressList();
    }

    @OnClick({R.id.rl_back, R.id.bt_edit, R.id.bt_cancel, R.id.bt_setDefault,
            R.id.bt_add_address})

    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.bt_cancel:
                // Leaving selection mode discards local picks: the list is cleared and fetched
                // again, so type changes made by row taps are replaced by what the server returns.
                isExpand = false;
                System.out.println("bt_cancel");
                rl_back.setVisibility(View.VISIBLE);
                bt_setDefault.setVisibility(View.GONE);
                bt_edit.setVisibility(View.VISIBLE);
                bt_cancel.setVisibility(View.GONE);
                for (MyAdress adress : mList) {
                    adress.setShowCheck(false);
                    adress.setShowEdit(true);
                }
                mList.clear();
                mAdapter.notifyDataSetChanged();
                getAddressList();
                break;
            case R.id.bt_edit:
                isExpand = true;
                System.out.println("bt_edit");
                rl_back.setVisibility(View.GONE);
                bt_setDefault.setVisibility(View.VISIBLE);
                bt_edit.setVisibility(View.GONE);
                bt_cancel.setVisibility(View.VISIBLE);
                for (MyAdress adress : mList) {
                    adress.setShowCheck(true);
                    adress.setShowEdit(false);
                }
                mAdapter.notifyDataSetChanged();
                break;
            case R.id.bt_setDefault:
                System.out.println("bt_setDefault");
                // Sends one request per address whose type is 1. A row tap leaves exactly one such
                // entry, so normally one request goes out. None goes out if the server list had no
                // default and nothing was tapped.
                for (MyAdress adress : mList) {
                    if (adress.getType() == 1) {
                        setDefaultAddress(adress.getId());
                    }
                }
                break;
            case R.id.bt_add_address:
                System.out.println("bt_add_address bt_add_address");
                // No extras are passed here, unlike the row's edit icon, which sends style 1 and
                // the bean.
                startActivity(AddAddressActivity.class);
                break;
        }

    }

    /**
     * Callers must clear mList before calling, since results are appended to whatever it already
     * holds.
     */
    private void getAddressList() {
        new DCTaskMonitorCallBack(getMyActivity(), true, "加载中…") {
            @Override
            protected void handleDone(Object o) {
                final String result = (String) o;
                System.out.println("getAddressList-:" + result);
                // Parsing and adapter updates are posted with runOnUiThread so they run on the
                // main thread whatever thread handleDone is called on.
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // Only resultCode "000" counts as success. optString defaults to
                            // empty, so a missing code falls to the else branch, where getString
                            // throws if message is absent and the catch below logs it.
                            if ("000".equals(jsonObject.optString("resultCode", ""))) {

                                List<MyAdress> mTempList = JSON.parseArray(jsonObject.getString("list"), MyAdress.class);
                                System.out.println("xy go1111");

                                // A null or empty list leaves mList as the caller left it, already
                                // cleared, and the adapter is not notified.
                                if (mTempList != null && mTempList.size() > 0) {
                                    System.out.println("xy go2222");
                                    LinkedList<MyAdress> addresses = new LinkedList<>();
                                    addresses.addAll(mTempList);
                                    // the default address is shown first
                                    MyAdress adressSelect = null;
                                    // Example: server order A, B(type 1), C gives mList B, A, C.
                                    // If several entries have type 1, the loop keeps the last one,
                                    // and only that one moves to the front.
                                    for (MyAdress adress : addresses) {
                                        if (adress.getType() == 1) {
                                            adressSelect = adress;
                                        }
                                    }
                                    if (adressSelect != null) {
                                        addresses.remove(adressSelect);
                                        mList.add(adressSelect);
                                    }
                                    mList.addAll(addresses);
                                    mAdapter.notifyDataSetChanged();
                                }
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
            protected void handleFailed(Throwable t) {
                t.printStackTrace();
                System.out.println("ThrowableThrowable ");
                getMyActivity();
            }
        }.

                executeTaskOnMonitor(new Callable<Object>() {
                    @Override
                    public Object call() throws Exception {
                        try {
                            // Any Throwable from the HTTP call is wrapped in an Exception so it
                            // fits the Callable.call signature.
                            return HttpUtils.build(getMyActivity())
                                    .load("/account/my/getAddressList")
                                    .headerToken()
                                    .postString_Sync();
                        } catch (Throwable e) {
                            throw new Exception(e);
                        }
                    }
                });

    }

    /**
     * Posts the chosen id as address_id. On resultCode "000" it restores the normal header
     * buttons, leaves selection mode and reloads the list. On any other code it only logs the
     * message, so the screen stays in selection mode.
     */
    private void setDefaultAddress(final String id) {
        new DCTaskMonitorCallBack(getMyActivity(), true, "加载中…") {
            @Override
            protected void handleDone(Object o) {
                final String result = (String) o;
                System.out.println("setDefaultAddress-:" + result);
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if ("000".equals(jsonObject.optString("resultCode", ""))) {
                                isExpand = false;
                                rl_back.setVisibility(View.VISIBLE);
                                bt_setDefault.setVisibility(View.GONE);
                                bt_edit.setVisibility(View.VISIBLE);
                                bt_cancel.setVisibility(View.GONE);
                                for (MyAdress adress : mList) {
                                    adress.setShowCheck(false);
                                    adress.setShowEdit(true);
                                }
                                mList.clear();
                                mAdapter.notifyDataSetChanged();
                                getAddressList();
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
            protected void handleFailed(Throwable t) {
                t.printStackTrace();
                System.out.println("ThrowableThrowable ");
                getMyActivity();
            }
        }.

                executeTaskOnMonitor(new Callable<Object>() {
                    @Override
                    public Object call() throws Exception {
                        try {
                            return HttpUtils.build(getMyActivity())
                                    .load("/account/my/updateDefaultAddress")
                                    .param("address_id", id)
                                    .headerToken()
                                    .postString_Sync();
                        } catch (Throwable e) {
                            throw new Exception(e);
                        }
                    }
                });

    }

    /**
     * Adapter over the activity's list. Each row shows either a selection mark or an edit icon
     * depending on the item's flags, and a default tag when type is 1.
     */
    private class AddressAdatper extends BaseAdapter {
        private LinkedList<MyAdress> mList;
        private Context context;

        public AddressAdatper(LinkedList<MyAdress> mList, Context context) {
            this.mList = mList;
            this.context = context;
        }

        public LinkedList<MyAdress> getList() {
            return mList;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public MyAdress getItem(int i) {
            return mList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the id, so ids shift whenever the list is reloaded or
            // reordered.
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewgroup) {
            ViewHolder holder;
            // Inflated rows keep a ViewHolder in their tag, so findViewById runs once per row view
            // and recycled rows reuse the cached children.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.address_item, viewgroup, false);
                holder = new ViewHolder();
                holder.iv_select_address = view.findViewById(R.id.iv_select_address);
                holder.iv_bianji = view.findViewById(R.id.iv_bianji);
                holder.tv_name = view.findViewById(R.id.tv_name);
                holder.tv_default = view.findViewById(R.id.tv_default);
                holder.tv_phone = view.findViewById(R.id.tv_phone);
                holder.tv_address = view.findViewById(R.id.tv_address);
                holder.ll_allContainer = view.findViewById(R.id.ll_allContainer);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // Every visibility and background is set in both branches because a recycled row still
            // carries the state of the item it showed before.
            final MyAdress bean = getItem(i);
            if (bean.isShowCheck()) {
                holder.iv_select_address.setVisibility(View.VISIBLE);
            } else {
                holder.iv_select_address.setVisibility(View.GONE);
            }
            if (bean.isShowEdit()) {
                holder.iv_bianji.setVisibility(View.VISIBLE);
            } else {
                holder.iv_bianji.setVisibility(View.GONE);
            }

            if (bean.isSelect()) {
                holder.iv_select_address.setBackgroundResource(R.drawable.member_icon_selected);
            } else {
                holder.iv_select_address.setBackgroundResource(R.drawable.member_icon_notselected);
            }
            if (bean.getType() == 1) {
                holder.tv_default.setVisibility(View.VISIBLE);
            } else {
                holder.tv_default.setVisibility(View.GONE);
            }
            // Listeners are set again on each bind so they capture the bean now at this position,
            // not the one the recycled row held.
            holder.ll_allContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Example: with A(type 1), B and C in selection mode, tapping C clears select
                    // and type on all three, then marks C selected with type 1. C is left as the
                    // only entry bt_setDefault will send. Outside selection mode the tap does
                    // nothing.
                    if (isExpand) {
                        for (MyAdress adress : mList) {
                            adress.setSelect(false);
                            adress.setType(0);
                        }
                        bean.setSelect(true);
                        bean.setType(1);
                        notifyDataSetChanged();
                    }
                }
            });
            holder.iv_bianji.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    System.out.println("idd--:" + bean.getId());
                    // The address screen gets style 1 and the bean under mBean; putExtra accepts
                    // the bean only because MyAdress is Serializable or Parcelable.
                    Intent intent = new Intent(getMyActivity(), AddAddressActivity.class);
                    intent.putExtra("style", 1);
                    intent.putExtra("mBean", bean);
                    startActivity(intent);
                }
            });

            holder.tv_name.setText(bean.getName());
            holder.tv_phone.setText(bean.getPhone());
            holder.tv_address.setText(bean.getAddress());
            return view;
        }

        class ViewHolder {
            public ImageView iv_select_address;
            public ImageView iv_bianji;
            public TextView tv_name;
            public TextView tv_default;
            public TextView tv_phone;
            public TextView tv_address;
            public LinearLayout ll_allContainer;
        }
    }


}
