/*
 * Receives a tapped banner image's view and its one-based page.
 */
package com.galvono.taskbear.weight.banner;

import android.view.View;

/**
 * 轮播图点击；position 从 1 开始（第一张图为 1）。
 */
public interface OnBannerClickListener {
    void OnBannerClick(View view, int position);
}
