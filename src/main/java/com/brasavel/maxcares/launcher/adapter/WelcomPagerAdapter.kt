/*
 * Supplies a ViewPager with one full-size, centre-cropped image page for each drawable in a fixed
 * list. The pager asks for the count, has each page built and added on demand, and has it removed
 * once it scrolls out of range.
 */
package com.brasavel.maxcares.launcher.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.viewpager.widget.PagerAdapter
import com.brasavel.maxcares.R

/**
 * The three guide pages of the first launch, one picture each.
 */
class WelcomPagerAdapter(private val context: Context) : PagerAdapter() {
    private val pages = intArrayOf(R.mipmap.welcom_page_1, R.mipmap.welcom_page_2, R.mipmap.welcom_page_3)

    override fun getCount(): Int = pages.size

    /**
     * Each page's key object is the page view itself, so an identity check is enough.
     */
    override fun isViewFromObject(view: View, any: Any): Boolean = view === any

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val page = AppCompatImageView(context)
        page.scaleType = android.widget.ImageView.ScaleType.CENTER_CROP
        page.setImageResource(pages[position])
        // The page must be added to the container here, because the pager only keeps the returned
        // object.
        container.addView(page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
        container.removeView(any as View)
    }
}
