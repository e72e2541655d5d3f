package com.pritevex.app.data_xn

/** One template category from the type list (typelist2). */
class PptCategoryBeanXN {
    var parentId: String? = null
    var typeDesc: String? = null
    var typeId: String? = null
    var typeName: String? = null
}
