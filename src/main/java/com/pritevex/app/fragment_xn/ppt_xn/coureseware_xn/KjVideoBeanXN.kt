package com.pritevex.app.fragment_xn.ppt_xn.coureseware_xn

/** Item type of VideoAdapterXN. */
class KjVideoBeanXN
