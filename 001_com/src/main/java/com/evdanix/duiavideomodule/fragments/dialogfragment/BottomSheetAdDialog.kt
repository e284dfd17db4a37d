package com.evdanix.duiavideomodule.fragments.dialogfragment

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * The video module's ad sheet shown from the bottom of the player; AdCountdownTimer closes it when
 * its countdown ends.
 */
class BottomSheetAdDialog : BottomSheetDialogFragment()
