/*
 * Shows a title-less dialog listing tenant branches in a vertical RecyclerView, with a search box
 * that filters the list as the user types. The dialog registers itself as the adapter's
 * TenantChooseListener. A pick from the list therefore goes through chooseTenant here, is
 * forwarded to the caller's listener and closes the dialog. The search box's inner text field is
 * restyled with a gold colour and bold font.
 */
package my.fireworks.pohkong.view.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Window
import android.widget.SearchView
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import my.fireworks.pohkong.R
import my.fireworks.pohkong.data.remote.model.shop.BranchItem
import my.fireworks.pohkong.view.adapter.tenant.TenantAdapter
import my.fireworks.pohkong.view.listener.TenantChooseListener

class SearchTenantDialog(
    private var activity: Activity,
    private var tenants: ArrayList<BranchItem>,
    private val listener: TenantChooseListener
) : Dialog(activity), TenantChooseListener {

    /**
     * Forwards first, then dismisses, so the caller receives the choice while the dialog is still
     * showing.
     */
    override fun chooseTenant(shopId: String, shopName: String) {
        listener.chooseTenant(shopId, shopName)
        this.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_search_tenants)

        // Style the SearchView's internal query text field
        val id: Int = findViewById<SearchView>(R.id.sv_tenant).context.resources
            .getIdentifier("android:id/search_src_text", null, null)
        // The field's id is looked up by name in the platform resources because SearchView does
        // not expose that view directly.
        val textView: TextView = findViewById<SearchView>(R.id.sv_tenant).findViewById(id)
        findViewById<SearchView>(R.id.sv_tenant).queryHint = "Search Tenants"
        val font = ResourcesCompat.getFont(context, R.font.gotham_bold)
        textView.typeface = font
        textView.setTextColor(activity.resources.getColor(R.color.colorGold))
        textView.setHintTextColor(activity.resources.getColor(R.color.colorGold))

        val tenantAdapter = TenantAdapter(tenants, this)
        val linearLayoutManager = LinearLayoutManager(
            activity,
            RecyclerView.VERTICAL, false
        )
        findViewById<RecyclerView>(R.id.rv_tenant).layoutManager = linearLayoutManager
        findViewById<RecyclerView>(R.id.rv_tenant).adapter = tenantAdapter
        findViewById<RecyclerView>(R.id.rv_tenant).setHasFixedSize(true)

        findViewById<SearchView>(R.id.sv_tenant).setOnQueryTextListener(object :
            SearchView.OnQueryTextListener {
            // Returning false leaves submit handling to the SearchView itself, since filtering
            // already happens on each change.
            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                // Each keystroke, including clearing the box, re-runs the adapter's filter with
                // the full current text.
                tenantAdapter.filter.filter(newText)
                return true
            }

        })
    }
}
