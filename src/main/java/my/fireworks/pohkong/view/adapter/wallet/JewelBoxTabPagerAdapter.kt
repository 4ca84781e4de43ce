/*
 * Backs a two-page pager whose pages are fragments held by a WalletFragment: page 0 is its jewel
 * box fragment and page 1 its rewards fragment.
 */
package my.fireworks.pohkong.view.adapter.wallet

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import my.fireworks.pohkong.ui.wallet.WalletFragment

class JewelBoxTabPagerAdapter(
    var act: Fragment, fm: FragmentManager
) : FragmentStatePagerAdapter(fm) {

    override fun getItem(pos: Int): Fragment {
        // act must be a WalletFragment, or this cast throws a ClassCastException.
        val walletFragment = act as WalletFragment
        when (pos) {
            0 -> return walletFragment.jewelBoxFragment
            1 -> return walletFragment.myRewardsFragment
        }
        // Any other position falls back to the jewel box page, though getCount limits positions to
        // 0 and 1.
        return walletFragment.jewelBoxFragment
    }

    override fun getCount(): Int {
        return 2
    }
}
