package com.ixlerel.dev19481.app763147;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The pager of a photo viewer.
 */
public class PhotoViewPager extends ViewPager {

    /**
     * The view of the page on screen, when one is held; dropped when another page is selected.
     */
    public View currentView;

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
