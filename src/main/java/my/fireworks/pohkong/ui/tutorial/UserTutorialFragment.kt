/*
 * Inflates one tutorial page and fills its two ImageViews according to the page position. The
 * position arrives through the secondary constructor, which writes it to the field and to the
 * arguments under "position". onCreateView reads the arguments back before choosing the images,
 * and the field is used only when no arguments exist. Every branch sets the same left-arrow swipe
 * hint, and only the main image changes with the position.
 */
package my.fireworks.pohkong.ui.tutorial

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.fragment.app.Fragment

import my.fireworks.pohkong.R

/**
 * Android recreates fragments through this no-argument constructor. Position is also kept in the
 * arguments, which the system restores, so a recreated instance shows its own page.
 */
class UserTutorialFragment constructor() : Fragment() {
    /**
     * Stays 0 when the no-argument constructor is used and no arguments are ever set, so such an
     * instance shows the first page.
     */
    private var position = 0

    constructor(p: Int) : this() {
        position = p
        // The key written here must match the one read in onCreateView, or every recreated page
        // falls back to position 0.
        arguments = Bundle().apply { putInt("position", p) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Bundle.getInt returns 0 for a missing key, so the fallback to the field applies only
        // when arguments is null. For example, an instance given an empty Bundle shows page 0, not
        // its field value.
        position = arguments?.getInt("position") ?: position
        // The view is inflated with attachToRoot false and returned, so the fragment manager
        // attaches it to the container itself.
        val view = inflater.inflate(R.layout.fragment_user_tutorial, container, false)

        // The images map by position: 0 to pk_intro_01, 1 to pk_intro_02, 2 to pk_intro_03, 3 to
        // pk_intro_04 and 4 to tutorial_5. Any other value matches no branch and keeps the images
        // from the layout.
        when (position) {
            0 -> {
                view.findViewById<ImageView>(R.id.iv_swiper).setImageDrawable(
                    resources.getDrawable(
                        R.drawable
                            .arrow_left
                    )
                )
                view.findViewById<ImageView>(R.id.iv_tutorial).setImageDrawable(
                    resources.getDrawable(
                        R.drawable
                            .pk_intro_01
                    )
                )

            }

            1 -> {
                view.findViewById<ImageView>(R.id.iv_swiper).setImageDrawable(
                    resources.getDrawable(
                        R.drawable
                            .arrow_left
                    )
                )
                view.findViewById<ImageView>(R.id.iv_tutorial).setImageDrawable(
                    resources.getDrawable(
                        R.drawable
                            .pk_intro_02
                    )
                )
            }

            2 -> {
                view.findViewById<ImageView>(R.id.iv_swiper).setImageDrawable(
                    resources.getDrawable(
                        R.drawable
                            .arrow_left
                    )
                )
                view.findViewById<ImageView>(R.id.iv_tutorial).setImageDrawable(
                    resources.getDrawable(
                        R.drawable
                            .pk_intro_03
                    )
                )
            }

            3 -> {
                view.findViewById<ImageView>(R.id.iv_swiper).setImageDrawable(
                    resources.getDrawable(
                        R.drawable
                            .arrow_left
                    )
                )
                view.findViewById<ImageView>(R.id.iv_tutorial).setImageDrawable(
                    resources.getDrawable(
                        R.drawable
                            .pk_intro_04
                    )
                )
            }
            4 -> {
                view.findViewById<ImageView>(R.id.iv_swiper).setImageDrawable(
                    resources.getDrawable(
                        R.drawable
                            .arrow_left
                    )
                )
                view.findViewById<ImageView>(R.id.iv_tutorial).setImageDrawable(
                    resources.getDrawable(
                        R.drawable
                            .tutorial_5
                    )
                )
            }
        }

        return view
    }
}
