/*
 * Pages through the list at getPath() with a cursor: each GET sends currentNumber and stores the
 * value the reply returns. Rows are added to mList as JSON maps, and a SimpleAdapter shows
 * "content" and "create_time" on two lines. The first page loads in onViewCreated, and later pages
 * load when PagingListView calls onLoadMoreItems. Subclasses swap the path and share mList,
 * mAdapter and currentNumber, so resetting those three restarts from the first page.
 */
package org.torteria.dolphin.tv.ahntv.cn.ui.fragment.historyrecord;

import android.os.Bundle;
import android.view.View;
import android.widget.SimpleAdapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.torteria.dolphin.tv.ahntv.cn.R;
import org.torteria.dolphin.tv.ahntv.cn.http.HttpUtils;
import org.torteria.dolphin.tv.ahntv.cn.ui.base.MyBaseFragment;
import org.torteria.dolphin.tv.ahntv.cn.widget.paginte.PagingListView;

/**
 * My comments, newest first, ten a page: each row shows the text and its time.
 */
public class PingLunRecordFragment extends MyBaseFragment implements PagingListView.Pagingable {

    /**
     * Package-visible so the browsing-history subclass can clear it before reloading.
     */
    final List<Map<String, Object>> mList = new ArrayList<>();
    SimpleAdapter mAdapter;
    /**
     * "0" asks for the first page; after each successful reply it holds the server's next cursor.
     */
    String currentNumber = "0";
    private PagingListView mListView;

    public static PingLunRecordFragment newInstance() {
        return new PingLunRecordFragment();
    }

    /**
     * Subclasses override this to page a different endpoint with the same reply format.
     */
    protected String getPath() {
        return "/account/my/myCommentList";
    }

    @Override
    protected int getLayoutView() {
        return R.layout.follow_jiemu_page;
    }

    @Override
    protected void getNeedArguments(Bundle bundle) {
    }

    @Override
    protected void processBusiness() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mListView = view.findViewById(R.id.listView);
        mListView.setEmptyView(view.findViewById(R.id.empty));
        mAdapter = new SimpleAdapter(getActivity(), mList, android.R.layout.simple_list_item_2,
                new String[]{"content", "create_time"}, new int[]{android.R.id.text1, android.R.id.text2});
        mListView.setAdapter(mAdapter);
        mListView.setPagingableListener(this);
        // The list and adapter must exist before this call, because the callback uses both.
        onLoadMoreItems();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onLoadMoreItems() {
        HttpUtils.build(getActivity()).load(getPath()).param("currentNumber", currentNumber).headerToken()
                .get(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        mListView.onFinishLoading(false);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JSONObject json = JSON.parseObject(response);
                        JSONArray list = json.getJSONArray("list");
                        // A code other than "000", or a missing "list", adds nothing and leaves
                        // the cursor as it is, so the next call asks for the same page.
                        if (!"000".equals(json.getString("resultCode")) || list == null) {
                            mListView.onFinishLoading(false);
                            return;
                        }
                        currentNumber = json.getString("currentNumber");
                        for (Object row : list) {
                            // fastjson's JSONObject implements Map, so each row can be given to
                            // SimpleAdapter as is.
                            mList.add((Map<String, Object>) row);
                        }
                        mAdapter.notifyDataSetChanged();
                        // Passes whether the page was full: 10 rows gives true, 7 gives false.
                        mListView.onFinishLoading(list.size() >= 10);
                    }
                });
    }
}
