/*
 * Test screen that sends sound playback commands through SoundServiceCommand.controlSound. Clicks
 * reach onViewClick through the ButterKnife binding; back finishes the screen, and the pause,
 * resume and stop buttons each send their command code. onStop sends the stop code too, so
 * playback ends whenever the screen leaves view, not only when the user presses stop.
 */
package org.torteria.dolphin.tv.ahntv.cn.ui;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import org.torteria.dolphin.tv.ahntv.cn.R;
import org.torteria.dolphin.tv.ahntv.cn.ui.base.BaseActivity;
import org.torteria.dolphin.tv.ahntv.cn.util.SoundServiceCommand;

public class BaiDuSoundTestActivity extends BaseActivity {

    @BindView(R.id.liear_container)
    LinearLayout liear_container;

    private String testContent = "你好啊，今天下雨了，我要回家了，我不出去玩了,好好123456大家都走吧，该干什么干什么去";

    String testUrl = "http://audio.example:443/dls/ra11008.mp3";

    @Override
    protected int getContentLayout() {
        return R.layout.baidu_sound_test;
    }

    @Override
    protected void addHeadColor() {
        addDefaultHeadColor2();
    }

    @Override
    protected void initData() {
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    @OnClick({R.id.rl_back, R.id.bt_start, R.id.bt_pause, R.id.bt_resume, R.id.bt_stop, R.id.bt_play_audio})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.bt_pause:
                // 2: 暂停
                SoundServiceCommand.controlSound(activity, 2);
                break;
            case R.id.bt_resume:
                // 3: 继续
                SoundServiceCommand.controlSound(activity, 3);
                break;

            case R.id.bt_stop:
                // 4: 停止
                SoundServiceCommand.controlSound(activity, 4);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Sent after super.onStop, so leaving or backgrounding the screen, not only the stop
        // button, ends playback.
        SoundServiceCommand.controlSound(activity, 4);
    }
}
