/*
 * Binds each bean record row: the title, the record time formatted in the device locale as
 * yyyy-MM-dd HH:mm, and a signed amount colored by its sign.
 */
package com.brirovio.dd.ui.me.wallet.adapter

import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dream.like.lite.R
import com.brirovio.dd.data.model.BeansRecord
import java.text.SimpleDateFormat
import java.util.Date

class BeansRecordAdapter : BaseQuickAdapter<BeansRecord, BaseViewHolder>(R.layout.item_beans_record) {
    override fun convert(helper: BaseViewHolder, item: BeansRecord?) {
        // A null item sets nothing, so the recycled row keeps whatever it showed before.
        item?.let {
            val titleTv = helper.getView<TextView>(R.id.tv_title)
            val dateTv = helper.getView<TextView>(R.id.tv_date)
            val valueTv = helper.getView<TextView>(R.id.tv_value)

            titleTv.text = it.title
            val locale = mContext.resources.configuration.locale
            dateTv.text = SimpleDateFormat("yyyy-MM-dd HH:mm",locale).format(Date(it.time))

            // Only counts above zero get a plus sign and the first color. Zero and negatives are
            // printed as they are in the second color, so 5 shows "+5", -3 shows "-3" and 0 shows
            // "0".
            if(it.count>0){
                valueTv.setTextColor(Color.parseColor("#FF4EBD7A"))
                valueTv.text = "+${it.count}"
            }else{
                valueTv.setTextColor(Color.parseColor("#FFFFA800"))
                valueTv.text = it.count.toString()
            }
        }
    }

}
