/*
 * Binds PayDetail records into rows showing a name, a time and a signed amount. The input time is
 * parsed as full year-month-day-time and redisplayed without the year. If parsing fails for any
 * reason, the raw text is shown. The amount is drawn in #ea5024 with a leading plus when zero or
 * more, and in black otherwise.
 */
package org.torteria.dolphin.tv.ahntv.cn.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.torteria.dolphin.tv.ahntv.cn.R;
import org.torteria.dolphin.tv.ahntv.cn.bean.PayDetail;

public class ZDetailAdapter extends BaseQuickAdapter<PayDetail, BaseViewHolder> {

    /**
     * Both formats use the default locale and time zone and are shared by every row this adapter
     * binds.
     */
    SimpleDateFormat mFormat2 = new SimpleDateFormat("MM-dd HH:mm:ss");
    SimpleDateFormat mFormat3 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public ZDetailAdapter(List data) {
        // The raw list is handed to BaseQuickAdapter together with the row layout it inflates.
        super(R.layout.diamond_month_item_detail3_test, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PayDetail item) {

        helper.setText(R.id.tv_text1, item.getName());
        try {
            String inputtime = item.getInputtime();
            // A null or differently shaped time makes parse throw, and the catch below then shows
            // the stored text unchanged.
            Date date = mFormat3.parse(inputtime);
            helper.setText(R.id.tv_text2, mFormat2.format(date));
        } catch (Exception e) {
            helper.setText(R.id.tv_text2, item.getInputtime());
            e.printStackTrace();
        }

        int virtual_money = item.getVirtual_money();

        TextView textView = helper.getView(R.id.tv_score);
        // Zero counts as a gain. For example, 50 shows "+50", 0 shows "+0", and -20 keeps its own
        // minus sign as "-20".
        if (virtual_money >= 0) {
            textView.setTextColor(Color.parseColor("#ea5024"));
            textView.setText("+" + item.getVirtual_money());
        } else {
            textView.setTextColor(Color.parseColor("#000000"));
            textView.setText(item.getVirtual_money() + "");
        }

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println("tv_score tv_score");
            }
        });

        helper.getView(R.id.tv_text1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println("tv_text1 ");
            }
        });

        helper.getView(R.id.tv_text2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println("tv_text2 ");
            }
        });

    }
}
