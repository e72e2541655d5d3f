package com.pritevex.app.fragment_xn.ppt_xn.coureseware_xn

/** Sticky EventBus event: the grade and subject whose courseware to show. */
class KJEventXN(val gradeType: Int, val subjectType: Int)
