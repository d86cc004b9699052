/*
 * Shows a caller-supplied list of prebuilt views as ViewPager pages. instantiateItem attaches the
 * view at a position to the container, and destroyItem detaches it. The page object is the view
 * itself, which isViewFromObject compares by equality. A tap on any page's add-new-card button
 * reaches this adapter's onClick and is passed to the listener's addCardClicked.
 */
package com.payumoney.sdkui.ui.adapters

import android.content.Context
import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import com.payumoney.sdkui.R
import com.payumoney.sdkui.ui.widgets.CustomDrawableTextView

class UnVerifiedSavedCardsAdapter (val context: Context?, var views: ArrayList<View>?, val nitroViewItemClickListener : OnNitroViewItemClickListener) :
        PagerAdapter(), View.OnClickListener{

    /**
     * Index of the page to highlight. -1 matches no position, and the value is read only when a
     * page is instantiated.
     */
    private var selectedPosition = -1

    fun setItemSelectedCurrentPosition(position: Int) {
        selectedPosition = position
    }

    /**
     * A view missing from the list returns POSITION_NONE, so the pager removes that page after
     * notifyDataSetChanged.
     */
    override fun getItemPosition(`object`: Any?): Int {
        val index = views!!.indexOf(`object`)
        return if (index == -1) POSITION_NONE else index
    }

    override fun instantiateItem(container: ViewGroup?, position: Int): Any {
        val v = views!![position]
        val addNewCardButton = v.findViewById<CustomDrawableTextView>(R.id.add_new_card)
        addNewCardButton?.setOnClickListener(this)

        val savedCardLayout = v.findViewById<View>(R.id.saved_card_highlighter_layout) as? RelativeLayout
        // Tags the highlighter layout with its page index, so whoever handles that layout can tell
        // which card it belongs to.
        savedCardLayout?.tag = position
        if (selectedPosition == position) {
            val highlightView = v.findViewById<View>(R.id.highlight_view_saved_card)
            highlightView.visibility = View.VISIBLE
        }
        container!!.addView(v)

        return v
    }

    override fun destroyItem(container: ViewGroup?, position: Int, `object`: Any?) {
        container!!.removeView(`object` as View)
    }

    override fun isViewFromObject(view: View?, `object`: Any?): Boolean {
        return view == `object`
    }

    override fun getCount(): Int {
        return views!!.size
    }

    interface OnNitroViewItemClickListener{
        fun addCardClicked()
    }

    override fun onClick(view: View?) {
        nitroViewItemClickListener.addCardClicked()
    }
}
