/*
 * Builds a fresh GridLayout for each pager position from that page's AppItems, inflating item_app
 * for every item and wiring a click that launches its package. Views are created on demand in
 * instantiateItem and removed in destroyItem. The grid view itself is the key object the ViewPager
 * tracks. The pages list is held as given, and its size drives getCount.
 */
package com.calvirio.ioslauncher;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import model.AppItem;
import model.AppPage;

/**
 * Shows each page's apps in a grid of 4 columns, rows cellSize pixels high. Tapping an app starts
 * it.
 */
public class AppPagerAdapter extends PagerAdapter {
    private final Context context;
    private final List<AppPage> pages;
    private final int cellSize;

    public AppPagerAdapter(Context context, List<AppPage> pages, int cellSize) {
        this.context = context;
        this.pages = pages;
        this.cellSize = cellSize;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the grid view itself as the key, so an identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = LayoutInflater.from(context);
        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(4);
        for (final AppItem item : pages.get(position).getItems()) {
            View cell = inflater.inflate(R.layout.item_app, grid, false);
            ((ImageView) cell.findViewById(R.id.imgAppIcon)).setImageDrawable(item.getIcon());
            ((TextView) cell.findViewById(R.id.txtAppLabel)).setText(item.getLabel());
            // The column spec has weight 1 and the width is 0, so the four columns share the
            // grid's width equally. The row height is fixed at cellSize.
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(
                    GridLayout.spec(GridLayout.UNDEFINED), GridLayout.spec(GridLayout.UNDEFINED, 1f));
            params.width = 0;
            params.height = cellSize;
            cell.setLayoutParams(params);
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The intent is looked up at tap time, so a package removed after the page was
                    // built gives null and nothing starts.
                    Intent intent = context.getPackageManager().getLaunchIntentForPackage(item.getPackageName());
                    if (intent == null)
                        return;
                    // NEW_TASK lets the start succeed even when context is not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
            grid.addView(cell);
        }
        container.addView(grid);
        return grid;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
