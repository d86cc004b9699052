/*
 * Shows a plain list of UPI apps in a bottom sheet RecyclerView, with a name and an icon on each
 * row. It keeps no selection state of its own. A tap on a row's layout passes the matching
 * PackageBean to the listener's onUpiAppSelected and then rebinds every row.
 */
package com.payumoney.sdkui.ui.adapters

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.payumoney.core.models.PackageBean
import com.payumoney.sdkui.R
import com.payumoney.sdkui.ui.listeners.UpiAppOnSelectListener

class UpiAppsBottomSheetAdapter(private val upiAppOnSelectListener: UpiAppOnSelectListener, private var upiAppsList: List<PackageBean>) : RecyclerView.Adapter<UpiAppsBottomSheetAdapter.ViewHolder>() {


    /**
     * Replaces only the list reference and does not notify the RecyclerView. Rows already on
     * screen change only after a later notify or rebind.
     */
    fun setList(upiAppsList: List<PackageBean>) {
        this.upiAppsList = upiAppsList
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent!!.context)
                .inflate(R.layout.bottom_sheet_rv_item, parent, false)
        return ViewHolder(itemView)

    }

    override fun getItemCount(): Int {
        return upiAppsList.size
    }


    override fun onBindViewHolder(holder: ViewHolder?, position: Int) {

        // Both views are forced visible on every bind, so a recycled holder always shows a name
        // and an icon.
        holder!!.textview_recyclerview_item.visibility = View.VISIBLE
        holder.imageview_recyclerview_item.visibility = View.VISIBLE
        holder.textview_recyclerview_item.text = upiAppsList[position].packageName
        holder.imageview_recyclerview_item.setImageDrawable(upiAppsList[position].drawable)

    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        val textview_recyclerview_item: TextView = itemView.findViewById(R.id.textview_recyclerview_item)
        val imageview_recyclerview_item: ImageView = itemView.findViewById(R.id.imageview_recyclerview_item)
        val static_bank_item_layout: RelativeLayout = itemView.findViewById(R.id.static_bank_item_layout)


        override fun onClick(v: View?) {
            // Skips positions at or beyond the current list size, which can happen if setList has
            // shortened the list since this row was bound.
            if (adapterPosition < upiAppsList.size) {
                upiAppOnSelectListener.onUpiAppSelected(upiAppsList[adapterPosition])
                // Rebinds every row after the listener runs. This also picks up any list swapped
                // in through setList in the meantime.
                notifyDataSetChanged()
            }
        }

        init {
            static_bank_item_layout.setOnClickListener(this)
        }
    }
}
