package io.element.android.features.login.impl.screens.register

import androidx.appcompat.widget.TooltipPopup

/**
 * Only holds the delegate factory it is given. It defines no behaviour.
 */
class `RegisterPresenter$Factory$Impl`(
    val delegateFactory: TooltipPopup,
)
