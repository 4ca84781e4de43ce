/*
 * Builds spinner rows that pair a text label with a flag image, taking both from two parallel
 * arrays by position. getView inflates the drop-down layout only when there is no recycled view.
 * It caches the two child views in an ItemRowHolder kept in the view's tag, then fills them for
 * the current position.
 */
package my.fireworks.pohkong.view.adapter.base

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import my.fireworks.pohkong.R

class SpinnerFlagAdapter(val context: Context, var listItemsTxt: Array<String>, var listItemsFlag: Array<Int>) : BaseAdapter() {

    val mInflater: LayoutInflater = LayoutInflater.from(context)

    override fun getCount(): Int {
        // The count comes from the text array alone, so the flag array needs at least as many
        // entries for getView to stay in bounds.
        return listItemsTxt.size
    }

    override fun getItem(position: Int): Any? {
        return null
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val holder: ItemRowHolder
        val v: View
        if (convertView == null) {
            v = mInflater.inflate(R.layout.view_drop_down_menu, parent, false)
            holder = ItemRowHolder(v)
            v.tag = holder
        } else {
            v = convertView
            holder = v.tag as ItemRowHolder
        }

        val layoutParams = v.layoutParams
        // LayoutParams height is in pixels, so every row is forced to 100 px whatever the layout
        // declares.
        layoutParams.height = 100
        v.layoutParams = layoutParams

        holder.label.text = listItemsTxt[position]
        holder.flag.setImageResource(listItemsFlag[position])

        return v
    }

    private class ItemRowHolder(row: View?) {
        val label: TextView = row?.findViewById(R.id.txtDropDownLabel) as TextView
        val flag: ImageView = row?.findViewById(R.id.imgDropDownMenuIcon) as ImageView
    }



}
