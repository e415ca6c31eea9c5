/*
 * Pager adapter for the splash screen. Page 0 is a fixed loading image and pages 1 onward show the
 * activity's banner list. Each page is a new stretched ImageView added to the container, and
 * banner pages share the activity's click listener.
 */
package com.renrobex;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import kf156.widget.ViewPagerAdapter;
import unnamed.BannerAd;
import unnamed.ImageLoader;
import unnamed.Logger;

public final class BannerPagerAdapter extends ViewPagerAdapter {
    final SplashActivity activity;

    public BannerPagerAdapter(final SplashActivity activity) {
        this.activity = activity;
    }

    public final int getCount() {
        // The extra page is the loading placeholder; for example, three banners give four pages,
        // and page 3 shows the banner at index 2.
        return this.activity.pages.size() + 1;
    }

    public final boolean isViewForItem(View view, Object object) {
        return view == object;
    }

    public final Object createItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(container.getContext());
        // page 0 shows the loading placeholder, banners start at page 1
        if (position == 0) {
            imageView.setImageResource(R.drawable.loading);
        } else {
            imageView.setOnClickListener(this.activity.clickListener);
            BannerAd item = (BannerAd) this.activity.pages.get(position - 1);
            ImageLoader.getInstance().displayImage(item.imgUrl, imageView);
        }

        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        container.addView(imageView);
        return imageView;
    }

    public final void removeItem(ViewGroup container, int position, Object object) {
        Logger.info("destroyItem:" + position);
        ImageView imageView = (ImageView) object;
        if (imageView != null) {
            // Clears the bitmap before removing the view so the image memory can be reclaimed,
            // then requests a garbage collection.
            imageView.setImageBitmap(null);
            container.removeView(imageView);
            System.gc();
        }

    }
}
