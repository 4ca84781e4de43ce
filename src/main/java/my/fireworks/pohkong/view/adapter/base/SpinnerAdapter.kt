/*
 * Shows a list of strings in a spinner, placing each string in the title view of the layout
 * resource passed in.
 */
package my.fireworks.pohkong.view.adapter.base

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import my.fireworks.pohkong.R

class SpinnerAdapter(context: Context?, val resource: Int, val listItem: MutableList<String>) : ArrayAdapter<String>(context!!, resource, 0, listItem) {

    var inflater : LayoutInflater = LayoutInflater.from(context)

    @SuppressLint("ViewHolder", "SetTextI18n")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A new view is inflated on every call and convertView is not used, so the layout must
        // contain a view with id title.
        val localView = inflater.inflate(resource, parent, false)
        val title: TextView = localView.findViewById(R.id.title)
        title.text = listItem[position]
        return localView
    }

    override fun getCount(): Int {
        return listItem.size
    }
}
