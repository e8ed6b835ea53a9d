// Stands in for MagicIndicator's IPagerIndicator (not served here): the mark drawn under the
// titles, given their bounds and the pager's position.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

public interface IPagerIndicator {

    void onPositionDataProvide(List<Rect> titleBounds);

    void onPageScrolled(int position, float positionOffset);
}
