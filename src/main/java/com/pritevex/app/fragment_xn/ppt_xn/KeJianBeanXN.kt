package com.pritevex.app.fragment_xn.ppt_xn

import java.io.Serializable

/** One courseware item of the assets' ppt/ and doc/ JSON files. */
class KeJianBeanXN : Serializable {
    var global_title = GlobalTitle()
    var ti_items: List<TiItem> = ArrayList()
    var custom_properties = CustomProperties()

    class GlobalTitle : Serializable {
        var title: String = ""
    }

    /** A file of the item: ti_file_flag "thumbnail" or "source", ti_storage its path. */
    class TiItem : Serializable {
        var ti_file_flag: String = ""
        var ti_storage: String = ""
    }

    class CustomProperties : Serializable {
        var preview = Preview()
        var thumbnails: List<String> = ArrayList()
    }

    /** Preview pictures of the slides; an empty string where there is none. */
    class Preview : Serializable {
        var Slide1: String = ""
        var Slide2: String = ""
        var Slide3: String = ""
        var Slide4: String = ""
        var Slide5: String = ""
        var Slide6: String = ""
        var Slide7: String = ""
        var Slide8: String = ""
        var Slide9: String = ""
        var Slide10: String = ""
        var Slide11: String = ""
        var Slide12: String = ""
        var Slide13: String = ""
        var Slide14: String = ""
        var Slide15: String = ""
        var Slide16: String = ""
        var Slide17: String = ""
        var Slide18: String = ""
        var Slide19: String = ""
        var Slide20: String = ""
        var Slide21: String = ""
    }
}
