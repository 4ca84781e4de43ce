/*
 * Shows one floor map image and lets the user reset the image view or leave. afterViews loads the
 * image named by the "floor_image" extra with Glide and wires the two buttons. onClick then sends
 * each tap to reset(true) on the image view or to onBackPressed.
 */
package my.fireworks.pohkong.ui.map

import android.view.View

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import kotlinx.android.synthetic.main.activity_floor_map.*

import my.fireworks.pohkong.R
import my.fireworks.pohkong.ui.base.BaseActivityMVP

class FloorMapActivity :BaseActivityMVP<FloorMapPresenter>(),FloorMapView,View.OnClickListener {
    override fun getLayoutId(): Int {
        return R.layout.activity_floor_map
    }

    override fun instantiatePresenter(): FloorMapPresenter {
        return FloorMapPresenter(this)
    }

    override fun afterViews() {
        if (intent!=null){
            val floorimage=intent.getStringExtra("floor_image")
            // The same drawable serves as the placeholder while loading and as the image shown
            // when loading fails.
            Glide.with(this)
                .load(floorimage)
                .apply(
                    RequestOptions()
                        .placeholder(R.drawable.mall_dummy_map)
                        .error(R.drawable.mall_dummy_map)
                )
                .into(iv_main_image)
        }

        tv_floor_reset.setOnClickListener(this)
        iv_back_button.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        if (v == tv_floor_reset){
            // Any exception from reset is printed and the tap is then ignored, so the screen stays
            // open.
            try {
                iv_main_image.reset(true)
            }catch (e : Exception){
                e.printStackTrace()
            }
        }
        else if (v == iv_back_button){
            onBackPressed()
        }
    }
}
