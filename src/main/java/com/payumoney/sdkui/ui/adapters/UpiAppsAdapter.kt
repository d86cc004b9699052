/*
 * Lists UPI apps in a RecyclerView, with single selection and an optional trailing "enter VPA"
 * row. When showEnterVpa is true, the count is one more than the app list and the extra last
 * position is bound as the VPA row. Every other position is bound from the app at that index. A
 * tap on an app row stores its position in mSelectedItem, reports the app to the listener and
 * rebinds every row so that only that row shows as selected. The VPA row has its own click
 * handler, which calls onEnterVpaClicked.
 */
package com.payumoney.sdkui.ui.adapters

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.payumoney.core.models.PackageBean
import com.payumoney.sdkui.R
import com.payumoney.sdkui.ui.listeners.UpiAppOnSelectListener
import com.payumoney.sdkui.ui.utils.Utils

class UpiAppsAdapter(private val context: Context, private val upiAppsList: List<PackageBean>, private val upiAppOnSelectListener: UpiAppOnSelectListener, private val showEnterVpa: Boolean) : RecyclerView.Adapter<UpiAppsAdapter.ViewHolder>() {

    /**
     * -1 matches no adapter position, so no app row starts out selected.
     */
    var mSelectedItem = -1


    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent!!.context)
                .inflate(R.layout.rv_item_upi_apps, parent, false)
        return ViewHolder(itemView)

    }

    override fun getItemCount(): Int {
        // For example, with three apps and showEnterVpa set, the count is 4 and position 3 becomes
        // the VPA row.
        return if (showEnterVpa) {
            upiAppsList.size + 1
        } else {
            upiAppsList.size
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        when {
            position < upiAppsList.size -> {
                bindAppItem(upiAppsList[position], holder, position)
            }
            // Reached only for the extra trailing position, such as index 3 in the three-app
            // example.
            showEnterVpa -> {
                holder.ll_enter_vpa.visibility = View.VISIBLE
                holder.textview_recyclerview_item.visibility = View.GONE
                holder.static_bank_item_layout.setBackgroundDrawable(Utils.makeSelectorStaticBankItem(
                        context,
                        ContextCompat.getColor(context, R.color.light_gray)
                ))

                holder.imageview_recyclerview_item.visibility = View.GONE
                holder.ll_enter_vpa.setOnClickListener { upiAppOnSelectListener.onEnterVpaClicked() }
            }
        }
    }

    private fun bindAppItem(bean: PackageBean, holder: ViewHolder, position: Int) {
        // Holders are recycled between the VPA row and app rows, so this resets every visibility
        // that the VPA branch changes.
        holder.ll_enter_vpa.visibility = View.GONE
        holder.textview_recyclerview_item.visibility = View.VISIBLE
        holder.imageview_recyclerview_item.visibility = View.VISIBLE
        holder.static_bank_item_layout.setBackgroundDrawable(Utils.makeSelectorStaticBankItem(
                context,
                ContextCompat.getColor(context, R.color.light_gray)
        ))
        // The selected state picks the look of the selector background set just above. Comparing
        // with mSelectedItem on every bind stops a recycled holder from keeping a stale selection.
        holder.static_bank_item_layout.isSelected = position == mSelectedItem
        holder.textview_recyclerview_item.text = bean.packageName
        holder.imageview_recyclerview_item.setImageDrawable(bean.drawable)

    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        val textview_recyclerview_item: TextView = itemView.findViewById(R.id.textview_recyclerview_item)
        val ll_enter_vpa: LinearLayout = itemView.findViewById(R.id.ll_enter_vpa)
        val imageview_recyclerview_item: ImageView = itemView.findViewById(R.id.imageview_recyclerview_item)
        val static_bank_item_layout: RelativeLayout = itemView.findViewById(R.id.static_bank_item_layout)

        override fun onClick(v: View?) {
            // A tap on the trailing VPA row has a position equal to the list size, so this check
            // ignores it.
            if (adapterPosition < upiAppsList.size) {
                mSelectedItem = adapterPosition
                // NO_POSITION (-1) passes the size check, so it is filtered out here before the
                // list is indexed.
                if (mSelectedItem != RecyclerView.NO_POSITION) {
                    upiAppOnSelectListener.onUpiAppSelected(upiAppsList[mSelectedItem])
                    // A full rebind, so the previously selected row loses its selected state and
                    // the new row gains it.
                    notifyDataSetChanged()
                }
            }
        }

        init {
            static_bank_item_layout.setOnClickListener(this)
        }
    }
}
