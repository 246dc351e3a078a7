/*
 * Sets each page's alpha to 1 - |position|, clamped at 0: the centre page gets 1, a half-slid page
 * 0.5, and a page one slot away or more gets 0.
 */
package transform;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Fades a page out as it slides away from the centre.
 */
public class PagerTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        page.setAlpha(Math.max(0f, 1f - Math.abs(position)));
    }
}
