package com.evdanix.qbank.videoanswer.viewmodel

import com.evdanix.qbank.base.QbankBaseViewModel

/** A question page of the in-lesson video practice; its question and answers live in the practice's view model. */
class QbankVideoTitleViewModel : QbankBaseViewModel()
