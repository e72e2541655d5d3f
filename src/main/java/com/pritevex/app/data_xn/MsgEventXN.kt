package com.pritevex.app.data_xn

/** EventBus message, e.g. "isMember_mine" after a login. */
class MsgEventXN(val msg: String)
