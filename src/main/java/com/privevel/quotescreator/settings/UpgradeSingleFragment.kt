/*
 * Bottom sheet that reads its title, description, image and product sku from its arguments, opens
 * its own billing connection and reports outcomes to the host activity. When setup finishes, it
 * queries owned purchases. The result then completes a restore and closes, marks the item as
 * already owned, or calls purchase with false. The buy button calls purchase with true, and
 * onProductDetails shows the price but launches the billing flow only when its flag is true. The
 * connection ends when the view is destroyed.
 */
package com.privevel.quotescreator.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import billing.BillingManager
import billing.BillingListener
import com.android.billingclient.api.ProductDetails
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.privevel.quotescreator.R
import com.privevel.quotescreator.databinding.FragmentUpgradeSingleBinding

/**
 * The sheet that sells one item (args "sku", "_type_" 3 = ads, 4 = watermark, a background pack) or, with
 * "_is_restore_", restores the purchases. Its host activity hears the outcome through [UpgradeListener].
 */
class UpgradeSingleFragment : BottomSheetDialogFragment() {
    interface UpgradeListener {
        fun onSkusLoaded(skus: ArrayList<String>) {}
        fun onPurchaseCompleted(sku: String) {}
        fun openUpgradePage() {}
        fun showPurchaseMessage(message: String) {}
        fun onPurchaseError(message: String) {}
        fun onPurchasesRestored(addedProducts: ArrayList<String>) {}
    }

    private lateinit var binding: FragmentUpgradeSingleBinding
    private var billingManager: BillingManager? = null
    private var sku: String? = null
    private var restoring = false
    /**
     * Null when the activity does not implement UpgradeListener or the fragment is detached, and
     * every report is then skipped.
     */
    private val host get() = activity as? UpgradeListener

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentUpgradeSingleBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val args = requireArguments()
        sku = args.getString("sku")
        val isRestore = args.getBoolean("_is_restore_")
        binding.title.text = args.getString("_title_")
        binding.description.text = args.getString("_description_")
        // A resource id above 0 wins. Otherwise the "image" string is loaded with Glide, and with
        // neither argument the layout's image stays.
        val imageRes = args.getInt("image_res", -1)
        if (imageRes > 0) binding.image.setImageResource(imageRes)
        else args.getString("image")?.let { Glide.with(this).load(it).into(binding.image) }
        binding.buttonBuy.visibility = if (sku != null) View.VISIBLE else View.GONE
        binding.buttonRestore.visibility = if (isRestore) View.VISIBLE else View.GONE
        // The button is visible only when sku is non-null, which the non-null assertion relies on.
        binding.buttonBuy.setOnClickListener { billingManager?.purchase(sku!!, true) }
        binding.buttonRestore.setOnClickListener {
            // Set before asking for the restore so that the next purchase list takes the restore
            // branch.
            restoring = true
            billingManager?.restorePurchases()
        }
        binding.buttonUnlockAll.setOnClickListener {
            host?.openUpgradePage()
            dismiss()
        }
        billingManager = BillingManager(requireActivity(), Listener()).also { it.startConnection(false) }
    }

    override fun onDestroyView() {
        billingManager?.endConnection()
        super.onDestroyView()
    }

    private inner class Listener : BillingListener() {
        override fun onSetupFinished(flag: Boolean) {
            billingManager?.queryPurchases()
        }

        override fun onPurchasesLoaded(success: Boolean, products: ArrayList<String>) {
            if (restoring) {
                host?.onSkusLoaded(products)
                host?.onPurchasesRestored(products)
                dismiss()
            } else if (sku != null && (products.contains(sku) || products.contains("unloacl_all_backgrounds"))) {
                binding.buttonBuy.setText(R.string.txt_purchased)
                binding.buttonBuy.isEnabled = false
            } else if (sku != null) {
                billingManager?.purchase(sku!!, false)
            }
        }

        override fun onProductDetails(productDetails: ProductDetails, launchFlow: Boolean) {
            productDetails.oneTimePurchaseOfferDetails?.let { binding.buttonBuy.text = it.formattedPrice }
            if (launchFlow) billingManager?.launchBillingFlow(productDetails)
        }

        override fun onPurchaseSuccess(productId: String, title: String?) {
            host?.onPurchaseCompleted(productId)
            host?.showPurchaseMessage(getString(R.string.txt_item_purchase_success, title))
            dismiss()
        }

        override fun onError(error: String) {
            // Errors appear in the sheet's message line and go to the host, and the sheet stays
            // open.
            binding.message.text = error
            host?.onPurchaseError(error)
        }
    }

    companion object {
        /**
         * Sets no arguments, and onViewCreated calls requireArguments, so the caller must attach a
         * Bundle before the sheet is shown.
         */
        @JvmStatic
        fun newInstance() = UpgradeSingleFragment()
    }
}
