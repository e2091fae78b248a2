/*
 * Serves a prebuilt list of PhotoViewerFragment pages to a ViewPager, taking the page count and
 * each page directly from that list.
 */
package com.brirovio.dd.ui.photo

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class PhotoViewerPagerAdapter(
    private val mData: List<PhotoViewerFragment>,
    fragmentManager: FragmentManager
) : FragmentStatePagerAdapter(fragmentManager) {

    override fun getCount(): Int = mData.size

    override fun getItem(position: Int): Fragment = mData[position]
}
