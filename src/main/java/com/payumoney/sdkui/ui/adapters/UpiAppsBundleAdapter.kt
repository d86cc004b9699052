/*
 * Shows UPI apps as bundle rows, each with a logo and a header text, where one row can be marked
 * as the chosen option. setSelected stores the selected position together with the header text
 * that row should show. On bind, the selected row shows the enabled indicator and that text, while
 * every other row hides the indicator and shows its package name. A tap on a row's header forwards
 * the app and its position to the listener. Neither setList nor setSelected notifies the
 * RecyclerView, so changes appear only after the caller triggers a rebind.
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
import com.payumoney.sdkui.ui.listeners.UpiBundleAppSelectListener

class UpiAppsBundleAdapter(private var upiAppsList: List<PackageBean>, private val upiBundleAppSelectListener: UpiBundleAppSelectListener) : RecyclerView.Adapter<UpiAppsBundleAdapter.ViewHolder>() {

    /**
     * -1 matches no row, so until setSelected is called every row binds in its unselected form.
     */
    private var selectedPosition = -1
    /**
     * Text shown only in the selected row's header. A null value leaves that header empty.
     */
    private var headerText: String? = null

    fun setList(upiAppsList: List<PackageBean>) {
        this.upiAppsList = upiAppsList
    }

    fun setSelected(position: Int, headerText: String?) {
        this.selectedPosition = position
        this.headerText = headerText
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent!!.context)
                .inflate(R.layout.upi_bundle_item, parent, false)
        return ViewHolder(itemView)

    }

    override fun getItemCount(): Int {
        return upiAppsList.size
    }


    override fun onBindViewHolder(holder: ViewHolder?, position: Int) {

        holder?.img_upi_app_logo?.setImageDrawable(upiAppsList[position].drawable)

        if (selectedPosition == position) {
            holder?.upi_bundle_option_enable?.visibility = View.VISIBLE
            holder?.header_upi_bundle_section?.text = headerText
        } else {
            // INVISIBLE rather than GONE keeps the indicator's space, so the row layout does not
            // shift when the selection moves.
            holder?.upi_bundle_option_enable?.visibility = View.INVISIBLE
            holder?.header_upi_bundle_section?.text = upiAppsList[position].packageName
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        val layout_upi_bundle_header: RelativeLayout = itemView.findViewById(R.id.layout_upi_bundle_header)
        val upi_bundle_option_enable: ImageView = itemView.findViewById(R.id.upi_bundle_option_enable)
        val header_upi_bundle_section: TextView = itemView.findViewById(R.id.header_upi_bundle_section)
        val img_upi_app_logo: ImageView = itemView.findViewById(R.id.img_upi_app_logo)

        override fun onClick(v: View?) {
            // Unlike the other adapters, this handler does not rebind. The row's look changes only
            // once setSelected is called and the list is refreshed.
            if (adapterPosition < upiAppsList.size) {
                upiBundleAppSelectListener.onUpiBundleAppSelected(upiAppsList[adapterPosition], adapterPosition)
            }
        }

        init {
            layout_upi_bundle_header.setOnClickListener(this)
        }
    }
}
