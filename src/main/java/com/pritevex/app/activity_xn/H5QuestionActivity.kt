package com.pritevex.app.activity_xn

import com.pritevex.common.base.H5Activity

/** A question page: the "url" extra in a WebView under the "title" extra (see H5Activity). */
class H5QuestionActivity : H5Activity()
