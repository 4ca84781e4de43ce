/*
 * Lists point-expiry entries in a vertical RecyclerView backed by PointExpiryAdapter, and closes
 * when OK is tapped.
 */
package my.fireworks.pohkong.view.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Window

import androidx.recyclerview.widget.LinearLayoutManager

import kotlinx.android.synthetic.main.dialog_point_expiry.*

import my.fireworks.pohkong.R
import my.fireworks.pohkong.data.remote.model.profile.PointExpiryItem
import my.fireworks.pohkong.view.adapter.PointExpiryAdapter

class PointExpiryDialog(act: Activity, list: ArrayList<PointExpiryItem>): Dialog(act) {

    var mAct = act
    var array = java.util.ArrayList<PointExpiryItem>()
    
    init {
        // Replaces the empty starting list with the caller's list itself, not a copy, so the
        // adapter reads the same instance the caller passed.
        array = list
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_point_expiry)

        val adapter = PointExpiryAdapter(array)
        rv_point_expiry.layoutManager = LinearLayoutManager(mAct, LinearLayoutManager.VERTICAL, false)
        rv_point_expiry.adapter = adapter
        // Fixed size stops the RecyclerView from re-measuring itself when items change, and
        // disabling nested scrolling keeps it from handing scroll gestures to an enclosing scroll
        // container.
        rv_point_expiry.setHasFixedSize(true)
        rv_point_expiry.isNestedScrollingEnabled = false

        tv_expiry_ok.setOnClickListener {
            dismiss()
        }
    }
}
