/*
 * Shows a purchase dialog with three actions: buy a membership, buy a single PPT, or cancel. Each
 * action plays a click sound, runs its optional callback and closes the dialog. The caller sets
 * `price` and `showBugPpt` before the view is created, because they are read only once, in
 * onViewCreated.
 */
package com.pritevex.app.activity_xn.pptxn

import android.os.Bundle
import android.view.View

import com.pritevex.app.activity_xn.base.BaseDialogXN
import com.pritevex.app.databinding.PptBuyDialogBinding
import com.pritevex.app.view_xn.SoundEffectManagerXN
import com.pritevex.app.view_xn.extend_xn.setGone
import com.pritevex.app.view_xn.extend_xn.setVisible

class BuyPptDialogXN : BaseDialogXN<PptBuyDialogBinding>(PptBuyDialogBinding::inflate) {
    /**
     * Run when the membership button is tapped, before the dialog closes; if null, the tap only
     * closes the dialog.
     */
    var buyMember: (() -> Unit)? = null
    var tvBuyPpt: (() -> Unit)? = null
    var showBugPpt: Boolean? = true
    var price: String? = "3"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.tvBuyMember.setOnClickListener {
            SoundEffectManagerXN.playDialogSaveClick()
            buyMember?.invoke()
            dismissAllowingStateLoss()
        }
        binding.tvBuyPpt.setOnClickListener {
            SoundEffectManagerXN.playDialogSaveClick()
            tvBuyPpt?.invoke()
            dismissAllowingStateLoss()
        }
        binding.tvBuyCancel.setOnClickListener {
            SoundEffectManagerXN.playDialogCancelClick()
            dismissAllowingStateLoss()
        }
        // The price is put in front of the fixed label text, so the default "3" gives "3元单次购买PPT".
        binding.tvBuyPpt.setText(price + "元单次购买PPT")
        // Only an explicit true shows the single-purchase button; false or null hides it with
        // setGone.
        if (showBugPpt == true) {
            binding.tvBuyPpt.setVisible()
        } else {
            binding.tvBuyPpt.setGone()
        }
    }
}
