package com.welvavex.unity.compose.content.dropdownpopup

/**
 * Represents download statuses of a work order under the Cityworks
 */
enum class CityworksWorkOrderDownloadStatus {
    // work order is not downloaded yet.
    Download,

    // work order is being downloaded at the moment.
    Downloading,

    // work order has been downloaded
    Downloaded,

    // Do not show download option for this work order
    None
}
