/*
 * Pager adapter that shows one image per banner, stretched to fill the page, using Glide to load
 * each banner's img into a new ImageView. The page view is itself the key: instantiateItem adds it
 * and returns it, isViewFromObject compares by identity, and destroyItem removes it. The list is
 * kept as passed in, and a null list gives zero pages.
 */
package com.bellabex.cloudwarehouse.ui.workbench;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bellabex.cloudwarehouse.model.entity.BannerEntity;

import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {

    private List<BannerEntity> banners;

    public BannerPagerAdapter(List<BannerEntity> banners) {
        this.banners = banners;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(container.getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(container.getContext()).load(banners.get(position).img).into(imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        return banners == null ? 0 : banners.size();
    }
}
