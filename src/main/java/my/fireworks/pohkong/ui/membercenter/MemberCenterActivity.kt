/*
 * Shows the member center screen: afterViews picks a banner image by app language, reads the
 * stored user name and email, and reports a screen view through AppUtil.braroTroAddAction. onClick
 * sends taps on four rows to CommonWebviewActivity, each with a portal page and a toolbar title
 * from string resources. Both methods look up views by id in the layout named by getLayoutId. The
 * presenter created here adds no behaviour, so all screen logic lives in this activity.
 */
package my.fireworks.pohkong.ui.membercenter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import my.fireworks.pohkong.R
import my.fireworks.pohkong.ui.CommonWebviewActivity
import my.fireworks.pohkong.ui.base.BaseActivityMVP
import my.fireworks.pohkong.util.AppUtil

class MemberCenterActivity : BaseActivityMVP<MemberCenterPresenter>(), MemberCenterView, View.OnClickListener {
    /**
     * Both default to empty strings, so the analytics call in afterViews still gets a value when a
     * preference is missing or empty.
     */
    private var name=""
    private var email=""
    override fun instantiatePresenter(): MemberCenterPresenter {
        return MemberCenterPresenter(this)
    }

    override fun afterViews() {
        findViewById<ImageView>(R.id.iv_reward_detail_back).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_member_benefits).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_member_faqs).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_member_events).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_member_tnc).setOnClickListener(this)

        // Any language other than "ms" or "zh" falls back to the default banner; for example, "en"
        // shows membercenter.
        val lang=AppUtil.getLanguage()
        if (lang=="ms")
            findViewById<ImageView>(R.id.iv_reward_detail).setImageResource(R.drawable.membercenter_bm)
        else if (lang=="zh")
            findViewById<ImageView>(R.id.iv_reward_detail).setImageResource(R.drawable.membercenter_zh)
        else
            findViewById<ImageView>(R.id.iv_reward_detail).setImageResource(R.drawable.membercenter)


        // The first read rules out null and empty, which is what makes the !! on the second read
        // hold.
        if(!mPreference.getString("user_name").isNullOrEmpty())
            name=mPreference.getString("user_name")!!

        if(!mPreference.getString("user_email").isNullOrEmpty())
            email=mPreference.getString("user_email")!!

        AppUtil.braroTroAddAction(this, "PK016","Member Center","view_screen",name, email)

    }
    /**
     * Matches the tapped view against a fresh findViewById lookup for each id in turn. A null v,
     * or a view that matches none of them, does nothing.
     */
    override fun onClick(v: View?) {
        if (v == findViewById<ImageView>(R.id.iv_reward_detail_back))
            finish()
        else if (v == findViewById<TextView>(R.id.tv_member_benefits)) {
            // The language is read at tap time and added to the URL as the lang parameter, so the
            // web page follows the app language current at that moment.
            val url =
                "https://rewards.example/portal/why_join_us.php?app_view=1&lang=" + AppUtil.getLanguage()
            val toolbarTitle = resources.getString(R.string.text_benefits)
            CommonWebviewActivity.startCommonWebviewActivity(this, toolbarTitle, url)

        } else if (v == findViewById<TextView>(R.id.tv_member_faqs)) {
            val url =
                "https://rewards.example/portal/faqs.php?app_view=1&lang=" + AppUtil.getLanguage()
            val toolbarTitle = resources.getString(R.string.text_faq)
            CommonWebviewActivity.startCommonWebviewActivity(this, toolbarTitle, url)
        } else if (v == findViewById<TextView>(R.id.tv_member_events)) {
            val url =
                "https://rewards.example/portal/privacy_policy.php?app_view=1&lang=" + AppUtil.getLanguage()
            val toolbarTitle = resources.getString(R.string.privacy_policy)
            CommonWebviewActivity.startCommonWebviewActivity(this, toolbarTitle, url)

        } else if (v == findViewById<TextView>(R.id.tv_member_tnc)) {
            val url =
                "https://rewards.example/portal/tnc.php?app_view=1&lang=" + AppUtil.getLanguage()
            val toolbarTitle = resources.getString(R.string.terms_and_conditions)
            CommonWebviewActivity.startCommonWebviewActivity(this, toolbarTitle, url)

        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_member_center
    }

}
