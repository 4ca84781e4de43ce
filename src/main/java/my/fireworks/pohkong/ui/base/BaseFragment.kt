package my.fireworks.pohkong.ui.base

import androidx.fragment.app.Fragment

/**
 * Plain fragment base, the counterpart of BaseActivity, for screens without a presenter.
 */
abstract class BaseFragment : Fragment()
