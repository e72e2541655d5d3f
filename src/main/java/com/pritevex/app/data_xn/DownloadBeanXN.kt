package com.pritevex.app.data_xn

/**
 * One entry of the download history, saved as JSON in SPUtils under "DownloadLIstActivity".
 * isSelced marks a file already downloaded, sdURL is its file name under external-files "ppt/".
 * isList is true for an entry made on the download list screen, false for one made on a detail screen.
 */
class DownloadBeanXN(
    var url: String?,
    var title: String?,
    var headUrl: String?,
    var isSelced: Boolean,
    var sdURL: String?,
    var isList: Boolean
)
