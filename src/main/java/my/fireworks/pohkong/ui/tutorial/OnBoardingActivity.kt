/*
 * Shows a full-screen paged onboarding that PaperOnboardingEngine builds from four pages, and
 * opens UserTutorialActivity when the user leaves past the last page. getDataForOnboarding
 * supplies the page list. onCreate passes that list to the engine together with
 * onboardingRootView, taken from the layout it has just set. The engine can only be created after
 * setContentView, because it needs that root view. Page changes are only logged.
 */
package my.fireworks.pohkong.ui.tutorial

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Window
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity

import com.ramotion.paperonboarding.PaperOnboardingEngine
import com.ramotion.paperonboarding.PaperOnboardingPage

import my.fireworks.pohkong.R

import timber.log.Timber

class OnBoardingActivity : AppCompatActivity() {

    /**
     * The list order is the page order. Every page shares the app name as its title, the same
     * colour and the same round icon, so only the text and the large drawable set each page apart.
     */
    private fun getDataForOnboarding(): ArrayList<PaperOnboardingPage> {
        // prepare data
        val scr1 = PaperOnboardingPage(getString(R.string.app_name),
                "All hotels and hostels are sorted by hospitality rating",
                Color.parseColor("#FF0085"), R.drawable.tutorial_1, R.drawable.onboarding_pager_round_icon)
        val scr2 = PaperOnboardingPage(getString(R.string.app_name),
                "We carefully verify all receipts before adding them into your wallet",
                Color.parseColor("#FF0085"), R.drawable.tutorial_2, R.drawable.onboarding_pager_round_icon)
        val scr3 = PaperOnboardingPage(getString(R.string.app_name),
                "All local stores are categorized for your convenience",
                Color.parseColor("#FF0085"), R.drawable.tutorial_3, R.drawable.onboarding_pager_round_icon)
        val scr4 = PaperOnboardingPage(getString(R.string.app_name),
                "All local stores are categorized for your convenience",
                Color.parseColor("#FF0085"), R.drawable.tutorial_4, R.drawable.onboarding_pager_round_icon)

        val elements = ArrayList<PaperOnboardingPage>()
        elements.add(scr1)
        elements.add(scr2)
        elements.add(scr3)
        elements.add(scr4)
        return elements
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Window features must be requested before setContentView adds content, or Android throws,
        // so this and the fullscreen flags come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        getWindow().setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.onboarding_main_layout)
        // The layout set just above must contain onboardingRootView for findViewById to return the
        // container the engine fills.
        val onBoardingEngine = PaperOnboardingEngine(
            findViewById(R.id.onboardingRootView), getDataForOnboarding(),
            applicationContext)

        onBoardingEngine.setOnChangeListener { index, oldPageIndex ->
            Timber.d("Swiped from $index to $oldPageIndex")

        }

        // The engine calls this when the user swipes out beyond the last page. This activity is
        // not finished here, so it stays beneath the tutorial.
        onBoardingEngine.setOnRightOutListener {
            startActivity(Intent(this, UserTutorialActivity::class.java))
        }
    }


}
