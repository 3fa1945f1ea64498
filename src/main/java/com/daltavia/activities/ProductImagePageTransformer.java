package com.daltavia.activities;

import android.support.v4.view.ViewPager;
import android.view.View;

public class ProductImagePageTransformer implements ViewPager.PageTransformer {

	final ProductImagePreviewActivity activity;
	
	/**
	 * Scale and alpha a page reaches at one full page width from centre.
	 */
	private float minScale;
    private float minAlpha;
	
    public ProductImagePageTransformer(final ProductImagePreviewActivity activity) {
    	this.activity = activity;
    	this.minScale = 0.85f;
        this.minAlpha = 0.5f;
	}
    
	@Override
	public void transformPage(View view, float position) {
		int pageWidth = view.getWidth();
        int pageHeight = view.getHeight();

        if (position < -1.0f) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            view.setAlpha(0.0f);

        } else if (position <= 1.0f) { // [-1,1]
            // Modify the default slide transition to shrink the page as well
            float scaleFactor = Math.max(minScale, 1.0f - Math.abs(position));
            // Example: at position 0.5, scaleFactor is max(0.85, 0.5) = 0.85. A 1000 px tall, 600
            // px wide page gets vertMargin 75 and horzMargin 45.
            float vertMargin = pageHeight * (1.0f - scaleFactor) / 2;
            float horzMargin = pageWidth * (1.0f - scaleFactor) / 2;
            // Left pages shift right and right pages shift left, pulling the shrunk page back
            // toward centre. Example: 45 - 37.5 = 7.5 px.
            if (position < 0.0f) {
                view.setTranslationX(horzMargin - vertMargin / 2);
            } else {
                view.setTranslationX(-horzMargin + vertMargin / 2);
            }

            // Scale the page down (between minScale and 1)
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);

            // Fade the page relative to its size.
            view.setAlpha(minAlpha +
                    (scaleFactor - minScale) /
                            (1.0f - minScale) * (1.0f - minAlpha));

        } else { // (1,+Infinity]
            // This page is way off-screen to the right.
            view.setAlpha(0.0f);
        }
	}
}
